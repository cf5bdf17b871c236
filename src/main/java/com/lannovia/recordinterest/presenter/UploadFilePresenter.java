/*
 * Uploads a batch of local image files as one multipart form request and returns the URLs the
 * server lists back. Each path becomes a form part, the built body goes to the other-service
 * upload call, and the reply is unpacked from data.lists into a list of strings for the
 * UpLoadFileView; a failure calls getUrlError instead.
 */
package com.lannovia.recordinterest.presenter;

import com.google.gson.reflect.TypeToken;
import com.lannovia.recordinterest.base.BaseObserverForJson;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.service.ServiceFactory;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.view.UpLoadFileView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * @describe 文件上传协调器
 */
public class UploadFilePresenter extends BasePresenter<UpLoadFileView> {

    /**
     * Every uploaded part is labelled with this content type.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    public UploadFilePresenter(UpLoadFileView view) {
        attachView(view);
    }

    public void uploadFiles(List<String> mImgUrls) {
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
        multipartBodyBuilder.setType(MultipartBody.FORM);
        // An empty path list leaves the form with no parts, and OkHttp's build() then throws
        // IllegalStateException before any request is made.
        for (int i = 0; i < mImgUrls.size(); i++) {
            File file = new File(mImgUrls.get(i));
            if (file != null) {
                // All parts share the field name files[] and keep the local file name as their
                // filename.
                multipartBodyBuilder.addFormDataPart("files[]", file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
            }
        }
        RequestBody requestBody = multipartBodyBuilder.build();

        addApiSubscribeForJson(ServiceFactory.getOtherService().upLoadFiles(requestBody), new BaseObserverForJson() {
            @Override
            protected void onHandleSuccess(String json) {
                Type type = new TypeToken<ArrayList<String>>() {}.getType();
                // The URL array sits two levels down: a reply like {"data":{"lists":["a","b"]}}
                // yields the text ["a","b"], which the next line turns into a two-item list using
                // the ArrayList<String> type above.
                String lists = JsonUtil.getFieldValue(JsonUtil.getFieldValue(json, "data"), "lists");
                List<String> imageList = JsonUtil.parseJsonToList(lists, type);
                attachedView.getUrlList(imageList);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
                // The error code and message are not passed on; the view only gets a failure
                // signal.
                attachedView.getUrlError();
            }
        });
    }
}
