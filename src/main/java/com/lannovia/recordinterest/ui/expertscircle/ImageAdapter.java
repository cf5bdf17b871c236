/*
 * Shows a list of image URLs as thumbnails. A tap opens a full-size, swipeable browser when the
 * content is marked as purchased; otherwise it only shows a toast asking the user to buy. Inside
 * the browser, tapping an image downloads it into the app's external Downloads folder with
 * OkDownload, inserts it into the system image store and asks the media scanner to index it. The
 * purchased flag can be changed through setPurchased and is read at tap time, so rows already
 * bound follow the new value without rebinding.
 */
package com.lannovia.recordinterest.ui.expertscircle;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.image.GlideImageLoader2;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.FileUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ImageAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Image engine handed to the full-size browser; created once per adapter.
     */
    private com.maning.imagebrowserlibrary.ImageEngine purchasable;
    /**
     * Read inside each click handler rather than at bind time, so changes apply to the next tap.
     */
    private boolean purchased;

    public ImageAdapter(List<String> data, boolean purchased) {
        super(data);
        this.purchasable = new GlideImageLoader2();
        this.purchased = purchased;
    }

    public boolean getPurchased(){
        return purchased;
    }

    public void setPurchased(boolean purchased){
        this.purchased = purchased;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, final int position) {
        final ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Appends a resize query asking for a copy 200 wide, used only for the thumbnail request;
        // the browser gets the unmodified URLs from dataList.
        String imageUrl = dataList.get(position) + "?x-oss-process=image/resize,w_200";
        ImageManager.loadUrlImage(viewHolder.imageView, imageUrl);
        // position is captured as final so the browser opens at the tapped image.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastDoubleClick())
                    return;
                if (purchased) {
                    // The browser gets every URL in dataList, starts at the tapped position, keeps
                    // its index indicator visible and uses a custom loading layout; it is shown
                    // from the tapped thumbnail view.
                    com.maning.imagebrowserlibrary.MNImageBrowser.with(MyApplication.getContext())
                            .setIndicatorHide(false)
                            .setCustomProgressViewLayoutID(R.layout.view_loading_dialog)
                            .setCurrentPosition(position)
                            .setImageEngine(purchasable)
                            .setImageList(dataList)
                            .setOnClickListener(new com.maning.imagebrowserlibrary.listeners.OnClickListener() {
                                @Override
                                public void onClick(FragmentActivity activity, ImageView imageView, int position, String imagePath) {
                                    if (ClickUtil.isFastDoubleClick())
                                        return;
                                    // imagePath comes from the unmodified list given to the
                                    // browser, so the full-size image is what gets saved.
                                    downloadImage(imagePath);
                                }
                            })
                            .show(viewHolder.imageView);
                } else {
                    ToastUtil.show("请购买后查看大图");
                }
            }
        });
    }

    /**
     * 保存图片到相册
     */
    private void downloadImage(String url) {
        // Files go into the app's external Downloads folder, named after the last path segment of
        // the URL.
        File file = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Example: a URL ending in "/b/pic.jpg" gives the file name "pic.jpg"; a URL with no slash
        // is used whole as the name.
        String[] name = url.split("/");
        String filename = name[name.length - 1];
        // An existing file with that name counts as already saved, and no download starts.
        if (FileUtil.isFileExist(filename, Environment.DIRECTORY_DOWNLOADS)) {
            ToastUtil.showAtCenter("图片已保存");
        } else {
            DownloadTask task = new DownloadTask.Builder(url, file)
                    .setFilename(filename)
                    .setMinIntervalMillisCallbackProcess(16)  //下载进度回调的间隔时间（毫秒）
                    .setPassIfAlreadyCompleted(false)    //任务过去已完成是否要重新下载
                    .build();
            // Only taskEnd has a body; the progress and connection callbacks are left empty.
            task.enqueue(new DownloadListener4WithSpeed() {
                @Override
                public void taskStart(@NonNull DownloadTask task) {
                }

                @Override
                public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
                }

                @Override
                public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                }

                @Override
                public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {

                }

                @Override
                public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {

                }

                @Override
                public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                    // Clears the marker tag that was set right after enqueue.
                    task.setTag(null);
                    // Any end cause other than COMPLETED, such as an error or a cancel, shows the
                    // failure toast instead.
                    if (cause == EndCause.COMPLETED) {
                        if (!Logger.isEmpty(task.getFile())) {
                            try {
                                // Copies the downloaded file into the system image store, titled
                                // with its file name; if the file cannot be found the method
                                // returns and no toast is shown.
                                MediaStore.Images.Media.insertImage(MyApplication.getContext().getContentResolver(),
                                        task.getFile().getAbsolutePath(), task.getFile().getName(), null);
                            } catch (FileNotFoundException e) {
                                return;
                            }
                            // Asks the media scanner to index the downloaded file itself so it
                            // shows up in gallery apps.
                            MyApplication.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.fromFile(new File(task.getFile().getPath()))));
                            ToastUtil.show("保存成功");
                        }
                    } else {
                        ToastUtil.show("保存失败");
                    }
                }
            });
            // Tags the task as started once it is queued; taskEnd resets the tag to null.
            task.setTag("mark-task-started");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.adapter_image, null);
        return new ImageViewHolder(view);
    }

    /**
     * Holds the single ImageView of the row layout, which onBindItem loads and makes clickable.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
