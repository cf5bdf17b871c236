/*
 * Represents a file chat message built on a TIMMessage whose first element is a TIMFileElem. The
 * bubble shows the file name, and the summary prefers the revocation text when there is one.
 * Saving fetches the file's bytes asynchronously, writes them under the downloads directory
 * through FileUtil and reports each outcome with a toast.
 */
package com.lannovia.recordinterest.model.bean;

import android.content.Context;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.chat.groupui.ChatAdapter;
import com.lannovia.recordinterest.utils.FileUtil;
import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import java.io.File;

/**
 * 文件消息
 */
public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String filePath) {
        message = new TIMMessage();
        TIMFileElem e = new TIMFileElem();
        e.setPath(filePath);
        // The name is the text after the last slash, so "/sdcard/docs/a.pdf" gives "a.pdf"; a path
        // with no slash gives lastIndexOf -1, and the whole path is used.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        e.setFileName(fileName);
        message.addElement(e);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder, context);

        if (checkRevoke(holder)) {
            return;
        }

        TIMFileElem e = (TIMFileElem) message.getElement(0);

        TextView text = new TextView(MyApplication.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Own messages get white text and all others black.
        text.setTextColor(MyApplication.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        text.setText(e.getFileName());

        getBubbleView(holder, context).addView(text);

        // Skipped when the message was revoked, because that branch returns early.
        showStatus(holder);
    }


    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) {
            return revoke;
        }
        return MyApplication.getContext().getString(R.string.summary_file);
    }

    @Override
    public void save() {
        if (message == null) {
            return;
        }
        final TIMFileElem fileElem = (TIMFileElem) message.getElement(0);
        // getFile delivers the bytes through this callback, so save returns before the file is
        // written and the result is reported only by toast.
        fileElem.getFile(new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(MyApplication.getContext(),
                        MyApplication.getContext().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(byte[] data) {
                // Only the last path segment is kept, so "docs/a.pdf" saves as "a.pdf"; split
                // drops trailing empty strings, so "docs/" gives "docs".
                String[] fileNames = fileElem.getFileName().split("/");
                String fileName = fileNames[fileNames.length - 1];
                // An existing file with the same name is never overwritten; the save stops with
                // the save_exist message.
                if (FileUtil.isFileExist(fileName, Environment.DIRECTORY_DOWNLOADS)) {
                    Toast.makeText(MyApplication.getContext(),
                            MyApplication.getContext().getString(R.string.save_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                File file = FileUtil.createFile(data, fileName, Environment.DIRECTORY_DOWNLOADS);
                if (file != null) {
                    Toast.makeText(MyApplication.getContext(),
                            MyApplication.getContext().getString(R.string.save_succ)+"path : "+file.getAbsolutePath(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApplication.getContext(),
                            MyApplication.getContext().getString(R.string.save_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
