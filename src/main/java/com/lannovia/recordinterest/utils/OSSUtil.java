/*
 * Uploads a list of local image files to an OSS bucket and reports their public URLs through
 * UploadListener. The constructor reads cached values stored with SpUtil under "user_oss". It asks
 * CodeRequestPresenter for a new base URL when the stored stamp is missing or more than 24 whole
 * hours old. It asks OssPresenter for fresh STS credentials when none are cached or they have
 * expired, and otherwise starts uploading at once. getDetailSuccess stores new credentials and
 * then starts the uploads, and getScale reads the image size back out of an uploaded file's URL.
 */
package com.lannovia.recordinterest.utils;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.OSSInfo;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.presenter.OssPresenter;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.ReqView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OSSUtil implements DetailView<OSSInfo>,ReqView {
    private static OSSUtil ossUtil;
    private CodeRequestPresenter ossBaseUrlPresenter;
    private OssPresenter ossPresenter;
    private List<String> paths; //文件本地绝对路径的list
    private String fileType; //文件类型
    private UploadListener uploadListener;
    private List<OSSAsyncTask> ossAsyncTasks = new ArrayList<>();
    private List<String> success = new ArrayList<>();
    /**
     * Counts finished uploads, both successes and failures, and is compared with paths.size() to
     * tell when the whole batch is done.
     */
    private int number; //记录已结束上传的文件数

    public OSSUtil(List<String> filePaths, String type) {
        paths = filePaths;
        fileType = type;
        ossPresenter = new OssPresenter(this);
        ossBaseUrlPresenter = new CodeRequestPresenter(this);

        // reqSuccess writes this value as epoch milliseconds. For example, a stored 0 with a
        // current time of 90,000,000 gives 25 hours, so the base URL is fetched again.
        String ossBaseUrls = SpUtil.getString("user_oss", "last_time_two");
        if (!TextUtils.isEmpty(ossBaseUrls)) {
            long currentTime = System.currentTimeMillis();
            long tempTime = currentTime - Long.parseLong(ossBaseUrls);
            //获取当前时间戳与上次相隔的小时数
            long hours = tempTime / 1000 / 60 / 60;
            // Integer division truncates, so 24 h 59 min counts as 24 and does not refresh; only
            // 25 or more whole hours do.
            if (hours > 24) {
                ossBaseUrlPresenter.getOssBaseUrl();
            }
        } else {
            ossBaseUrlPresenter.getOssBaseUrl();
        }

        // "last_time" is the credential expiry in epoch seconds, as stored by getDetailSuccess,
        // and "only_number" is the id sent on the first credential request.
        String lastTime = SpUtil.getString("user_oss", "last_time");
        String onlyNumber = SpUtil.getString("user_oss", "only_number");
        if (TextUtils.isEmpty(lastTime)) {
            //生成[10000000, 99999999]内的随机数
            int i = (int) ((Math.random() * 9 + 1) * 10000000);
            // The id is saved before the request so that later refreshes reuse the same value.
            SpUtil.putString("user_oss", "only_number", i + "");
            ossPresenter.loadOssInfo(i + "");
        } else if (System.currentTimeMillis() / 1000 >= Integer.parseInt(lastTime)) {
            ossPresenter.loadOssInfo(onlyNumber);
        } else {
            // The cached credentials are still valid, so uploads begin inside the constructor.
            initOSS();
        }
    }
    /**
     * Builds a client from the cached STS keys and starts one asynchronous put for each path. It
     * first resets the task list, counter and success list so that this batch counts from zero.
     * The callbacks use uploadListener, so the listener must be set before any upload finishes.
     */
    private void initOSS() {
        com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider credentialProvider;
        String ossAccessKey = SpUtil.getString("user_oss", "accessKey");
        String ossScrectKey = SpUtil.getString("user_oss", "screctKey");
        String ossSecurityToken = SpUtil.getString("user_oss", "SecurityToken");
        credentialProvider = new com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider(ossAccessKey, ossScrectKey, ossSecurityToken);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog();

        // The endpoint comes from the app.backend system property, with a fixed default when the
        // property is unset.
        OSS ossClient = new OSSClient(MyApplication.getContext(), System.getProperty("app.backend", "https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf);
        ossAsyncTasks.clear();
        number = 0;
        success.clear();
        for (String path : paths) {
            File file = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; //只获取图片的大小信息，而不是将整张图片载入在内存中，避免内存溢出
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in and no bitmap
            // is allocated. These two sizes go into the object key.
            BitmapFactory.decodeFile(path, options);

            // 构造上传请求
            String objectKey = getImageObjectKey(fileType, options);
            PutObjectRequest put = new PutObjectRequest("example-bucket", objectKey, file.getPath());
            // 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                }
            });
            OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(put, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Callbacks for parallel uploads can arrive concurrently, so the counter and
                    // the list are updated while holding this instance's lock.
                    synchronized (OSSUtil.this) {
                        number++;
                        Log.d("aliPath", "success");
                        String aliPath = formAliPath(request);
                        Log.d("aliPath", aliPath);
                        success.add(aliPath);
                        // Fires only when the upload that finishes last succeeds. success then
                        // holds only the succeeded files' URLs, in the order they completed rather
                        // than the order of paths.
                        if (number == paths.size()) {
                            uploadListener.onUploadComplete(success);
                        }
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, com.alibaba.sdk.android.oss.ClientException clientException, ServiceException serviceException) {
                    synchronized (OSSUtil.this) {
                        // A failure also counts toward the total, and each failed file calls
                        // onUploadError separately, so one batch can report several errors.
                        number++;
                    }
                    ToastUtil.show("上传失败");
                    uploadListener.onUploadError();
                }
            });
            ossAsyncTasks.add(task);
        }
    }
    /**
     * fileType is appended right after the millisecond stamp with no separator, so any dot before
     * the extension has to be part of fileType.
     */
    private String getImageObjectKey(String fileType, BitmapFactory.Options options) {
        Date nowTime = new Date();
        //创建一个格式化日期对象
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        String date = dateFormat.format(nowTime);//将日期时间格式化
        long s = System.currentTimeMillis();
        return date + "/" + "android$$" + options.outWidth + "$$" + options.outHeight + "$$" + s + fileType;
    }
    private String formAliPath(PutObjectRequest request) {
        // Prefixes the key with the cached base URL, which comes from reqSuccess or from the
        // fallback written by reqError.
        return SpUtil.getString("user_oss", "ossbaseurl") + request.getObjectKey();
    }
    public static OSSUtil getInstance() {
        return ossUtil;
    }
    @Override
    public void getDetailSuccess(OSSInfo ossInfo) {
        SpUtil.putString("user_oss", "accessKey", ossInfo.getAppkey());
        SpUtil.putString("user_oss", "screctKey", ossInfo.getAppsecret());
        SpUtil.putString("user_oss", "SecurityToken", ossInfo.getToken());
        // The server expiry is in seconds and is stored 600 s (10 minutes) early, so credentials
        // are renewed before they actually lapse.
        SpUtil.putString("user_oss", "last_time", (Integer.parseInt(ossInfo.getLasttime()) - 600) + "");
        initOSS();
    }

    @Override
    public void getDetailError() {
        if (uploadListener != null)
            uploadListener.onUploadError();
    }
    @Override
    public void reqSuccess(String result) {
        // Stores the response's "data" field together with a millisecond stamp for the 24-hour
        // check. reqError writes no stamp, so the next construction tries the request again.
        SpUtil.putString("user_oss", "ossbaseurl", JsonUtil.getFieldValue(result, "data"));
        SpUtil.putString("user_oss", "last_time_two", System.currentTimeMillis() + "");
    }

    @Override
    public void reqError() {
        SpUtil.putString("user_oss", "ossbaseurl", "http://files.app-storage.example/");
    }

    //上传完成的回调
    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    //文件上传结果回调
    public interface UploadListener {
        void onUploadComplete(List<String> urlList);

        void onUploadError();
    }

    //从图片地址解析图片的宽高
    public static Point getScale(String url) {
        //例：.../2019/01/09/android$$1000$$2000$$1547028477658.jpg
        Point point = new Point();
        // Splits on the literal "$$", which is escaped because $ is special in regular
        // expressions. For ".../android$$1000$$2000$$1547028477658.jpg" the split gives 4 parts,
        // so x=1000 and y=2000. Empty input or any other part count returns null, and non-numeric
        // parts make Integer.valueOf throw.
        if (!Logger.isEmpty(url)) {
            String[] split = url.split("\\$\\$");
            if (split.length == 4) {
                point.x = Integer.valueOf(split[1]);
                point.y = Integer.valueOf(split[2]);
                return point;
            }
        }
        return null;
    }
}
