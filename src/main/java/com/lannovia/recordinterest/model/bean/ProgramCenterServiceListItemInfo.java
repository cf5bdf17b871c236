/*
 * Read-only service report entry: name, create time, pdf_name, report_link and scheme_type as
 * strings. report_link is returned unchecked, so a caller opening it must handle null or empty.
 */
package com.lannovia.recordinterest.model.bean;

/**
 * 方案中心服务报告
 */
public class ProgramCenterServiceListItemInfo {
    private String name;
    private String gmt_create;
    private String pdf_name;
    private String report_link;
    private String scheme_type;

    public String getName() {
        return name;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public String getPdf_name() {
        return pdf_name;
    }

    public String getReport_link() {
        return report_link;
    }

    public String getScheme_type() {
        return scheme_type;
    }
}
