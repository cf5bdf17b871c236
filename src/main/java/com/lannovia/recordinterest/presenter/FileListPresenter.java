/*
 * Loads one page of a group's files into a paged list view. It picks one of four view callbacks
 * from the page number and from whether the page came back empty. The page number is sent as a
 * string, and errors go through the base handler and then to loadingError.
 */
package com.lannovia.recordinterest.presenter;

import com.lannovia.recordinterest.base.BaseObserver;
import com.lannovia.recordinterest.base.BasePresenter;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.FileInfo;
import com.lannovia.recordinterest.view.PagedListView;

import java.util.List;

/**
 * 圈子文档列表 group/groupdynamicfile
 */
public class FileListPresenter extends BasePresenter<PagedListView<FileInfo>> {

    public FileListPresenter(PagedListView<FileInfo> view) {
        attachView(view);
    }

    public void getFileList(String utoken, String gid, final int page, String limit) {
        subscribe(ApiClient.createTopicApi().getGroupFiles(utoken, gid, page + "", limit), new BaseObserver<List<FileInfo>>() {
            @Override
            protected void onSuccess(List<FileInfo> files) {
                // A page of 1 or less replaces the list, and later pages append to it. For
                // example, page 2 with no files calls noMoreData, while page 1 with no files calls
                // emptyData.
                if (page > 1) {
                    if (files.size() > 0) {
                        view.upLoadData(files);
                    } else {
                        view.noMoreData();
                    }
                } else {
                    if (files.size() > 0) {
                        view.refreshData(files);
                    } else {
                        view.emptyData();
                    }
                }
            }

            @Override
            protected void showError(int code, String msg) {
                super.showError(code, msg);
                view.loadingError();
            }
        });
    }
}
