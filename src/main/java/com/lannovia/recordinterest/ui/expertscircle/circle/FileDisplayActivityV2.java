/*
 * Shows one remote file's name, size and type icon, downloads it into the app's external downloads
 * directory, and opens it in another app through a content URI. The intent extras fill four string
 * fields in initView. The target File is also fixed there from fileName, so the button label, the
 * download and openFile all refer to the same path. The task field doubles as an in-progress flag:
 * onClick ignores taps while it is set, taskEnd clears it, and onDestroy cancels a download still
 * running.
 */
package com.lannovia.recordinterest.ui.expertscircle.circle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;

/**
 * 文件详情：显示文件名、大小和类型，下载到本应用的下载目录后交给系统中能打开该类型的应用打开。
 * 已下载过的同名文件直接打开。
 */
public class FileDisplayActivityV2 extends BaseActivity implements View.OnClickListener {

    private ImageView typeImage;
    private TextView nameText;
    private TextView sizeText;
    private ProgressBar progressBar;
    private TextView actionButton;

    private String fileUrl;
    private String fileName;
    private String fileSize;
    /**
     * Lower-cased only where it is used. When the extra is empty, initView fills it from the
     * name's extension: "report.PDF" gives "PDF", which typeIcon and openFile treat as "pdf".
     */
    private String fileType;

    /**
     * Download target and the file openFile hands out, set once in initView as the downloads
     * directory plus fileName.
     */
    private File file;
    /**
     * Non-null only while a download runs; it blocks further taps and is cancelled in onDestroy.
     */
    private DownloadTask task;

    /**
     * Puts the four extras readFile reads; fileSize must be a decimal byte count or empty, and any
     * of them may be absent.
     */
    public static void actionStart(Context context, String fileUrl, String fileName, String fileSize, String fileType) {
        Intent intent = new Intent(context, FileDisplayActivityV2.class);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("fileName", fileName);
        intent.putExtra("fileSize", fileSize);
        intent.putExtra("fileType", fileType);
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_file_display;
    }

    /**
     * 从 intent 读出文件地址、名称、大小、类型
     */
    private void readFile(Intent intent) {
        fileUrl = intent.getStringExtra("fileUrl");
        fileName = intent.getStringExtra("fileName");
        fileSize = intent.getStringExtra("fileSize");
        fileType = intent.getStringExtra("fileType");
    }

    @Override
    public void initView() {
        readFile(getIntent());
        // Takes the text after the last dot, so "a.b.docx" gives "docx"; a name with no dot leaves
        // the type empty and the icon falls back to the text one.
        if (TextUtils.isEmpty(fileType) && fileName != null && fileName.contains(".")) {
            fileType = fileName.substring(fileName.lastIndexOf('.') + 1);
        }
        showTitle(fileName);

        typeImage = findViewById(R.id.iv_file_type);
        nameText = findViewById(R.id.tv_file_name);
        sizeText = findViewById(R.id.tv_file_size);
        progressBar = findViewById(R.id.progress_file);
        actionButton = findViewById(R.id.btn_file_action);
        actionButton.setOnClickListener(this);

        nameText.setText(fileName);
        sizeText.setText(formatFileSize(fileSize));
        typeImage.setImageResource(typeIcon(fileType));

        // Any file already at this path counts as downloaded; nothing checks its size or content.
        file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        actionButton.setText(file.exists() ? "打开文件" : "下载文件");
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Matching is case-insensitive, so "PDF" and "pdf" give the same icon; null and any unlisted
     * extension get the text icon.
     */
    private int typeIcon(String type) {
        if (type == null) {
            return R.drawable.txt;
        }
        switch (type.toLowerCase()) {
            case "doc":
            case "docx":
                return R.drawable.word;
            case "xls":
            case "xlsx":
                return R.drawable.excle;
            case "ppt":
            case "pptx":
                return R.drawable.ppt;
            case "pdf":
                return R.drawable.pdf;
            case "jpg":
            case "jpeg":
            case "png":
                return R.drawable.pic;
            default:
                return R.drawable.txt;
        }
    }

    /**
     * 字节数显示为 B/KB/MB/GB，空的不显示
     */
    private String formatFileSize(String size) {
        if (TextUtils.isEmpty(size)) {
            return "";
        }
        // A value that is not a plain integer makes parseLong throw NumberFormatException here,
        // while initView is running.
        long bytes = Long.parseLong(size);
        // Units are 1024-based and truncated by integer division: 1536 gives "1KB", and 5,000,000
        // gives "4MB".
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return bytes / 1024 + "KB";
        } else if (bytes < 1024 * 1024 * 1024) {
            return bytes / (1024 * 1024) + "MB";
        }
        return bytes / (1024 * 1024 * 1024) + "GB";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_file_action) {
            return;
        }
        // While task is set nothing happens; otherwise an existing file is opened and a missing
        // one is downloaded.
        if (task == null && file.exists()) {
            openFile();
        } else if (task == null) {
            download();
        }
    }

    private void download() {
        if (TextUtils.isEmpty(fileUrl)) {
            ToastUtil.show("文件地址无效");
            return;
        }
        actionButton.setText("正在下载...");
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        // Saves into the same directory and name as file, so openFile finds the result. Progress
        // callbacks come at most every 100 ms, and a file completed earlier is fetched again
        // rather than reported as done at once.
        task = new DownloadTask.Builder(fileUrl, file.getParentFile())
                .setFilename(fileName)
                .setMinIntervalMillisCallbackProcess(100)
                .setPassIfAlreadyCompleted(false)
                .build();
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                // Skips an unknown length (0 or less). The multiplication is done in long before
                // the cast, e.g. 512 of 2048 bytes gives 25.
                if (totalLength > 0) {
                    progressBar.setProgress((int) (currentOffset * 100 / totalLength));
                }
            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, Exception realCause,
                                @NonNull Listener1Assist.Listener1Model model) {
                // Cleared first so the button accepts taps again whatever the outcome.
                FileDisplayActivityV2.this.task = null;
                progressBar.setVisibility(View.INVISIBLE);
                // Every other end cause, a cancel included, takes the failure branch.
                if (cause == EndCause.COMPLETED) {
                    actionButton.setText("打开文件");
                    openFile();
                } else {
                    // 下载失败时删掉不完整的文件，下次重新下载
                    file.delete();
                    actionButton.setText("下载文件");
                    ToastUtil.show("下载失败");
                }
            }
        });
    }

    /**
     * 通过 FileProvider 交给能打开该类型文件的应用
     */
    private void openFile() {
        // The authority must match a provider declared for the app whose paths cover the downloads
        // directory, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.lannovia.recordinterest.FileProvider", file);
        String mimeType = fileType == null ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
        // Gives the receiving app temporary read access to the content URI; without it, the viewer
        // cannot read the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Checking for a handler first avoids ActivityNotFoundException when no installed app
        // takes this type.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtil.show("没有可以打开该文件的应用");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a download still running when the screen closes; task is already null once taskEnd
        // has run.
        if (task != null) {
            task.cancel();
        }
    }
}
