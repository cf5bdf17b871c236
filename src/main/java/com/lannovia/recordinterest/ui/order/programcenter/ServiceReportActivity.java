/*
 * Opens the parent file screen with a link and a name only. With no size or type extra, the size
 * line is blank and the type comes from the name's extension, e.g. "plan.pdf" gives "pdf".
 */
package com.lannovia.recordinterest.ui.order.programcenter;

import android.content.Context;
import android.content.Intent;

import com.lannovia.recordinterest.ui.expertscircle.circle.FileDisplayActivityV2;

/**
 * 服务报告：规划中心服务的报告文件（pdf），由服务列表或推送（fileUrl、fileName、course_style）打开，
 * 和文件详情一样下载后打开。
 */
public class ServiceReportActivity extends FileDisplayActivityV2 {

    public static void actionStart(Context context, String reportLink, String pdfName, String schemeType) {
        Intent intent = new Intent(context, ServiceReportActivity.class);
        intent.putExtra("fileUrl", reportLink);
        intent.putExtra("fileName", pdfName);
        intent.putExtra("course_style", schemeType);
        context.startActivity(intent);
    }
}
