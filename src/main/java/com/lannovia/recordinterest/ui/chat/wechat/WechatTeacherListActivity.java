/*
 * Shows a paged list of teachers in an activity with pull-to-refresh and load-more. initPresenter
 * builds TeacherListPresenter3 and requests the first page right away. Results come back through
 * the PagedListView callbacks: refreshData replaces the contents of teachers and upLoadData
 * appends to it. Because the adapter wraps that same list, notifyDataSetChanged is enough to
 * redraw. pageNo is the single page cursor shared by the loading listener and the error callback.
 * Tapping a row opens PersonalPageActivityV3 with the teacher's uid.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.TeacherListPresenter3;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.WechatTeacherInfo;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.utils.Logger;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WechatTeacherListActivity extends VideoActivity implements PagedListView<WechatTeacherInfo> {

    private XRecyclerView recyclerView;
    private WechatTeacherListAdapter adapter;

    private TeacherListPresenter3 presenter;

    private WechatTeacherInfo selectedTeacher;
    /**
     * Starts at 1 and is reset to 1 on refresh. The guard in loadingError keeps it from dropping
     * below 1.
     */
    private int pageNo = 1;
    private String pageSize = "10";
    private String tagId = "";
    private String type = "";
    private String groupId = "";
    /**
     * The same instance is handed to the adapter. It is only cleared and appended to, never
     * reassigned, so the adapter always sees the current rows.
     */
    private List<WechatTeacherInfo> teachers = new ArrayList<>();
    private ImLoginHelper quickChatManager;
    private boolean hasLoaded = false;

    private String tag = getClass().getSimpleName();
    private View contentView2;
    private String searchKey;

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initPresenter() {
        // The presenter must exist before loadTeachers runs, because that method calls it
        // directly.
        presenter = new TeacherListPresenter3(this);
        showLoadingDialog();
        loadTeachers();
    }

    private void loadTeachers() {
        // Each request sends the current token together with pageNo and the page size of "10".
        presenter.loadTeachers(MyApplication.getInstance().getToken(), pageNo, pageSize);
    }

    @Override
    public void initView() {
        showTitle("选择导师");
        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new WechatTeacherListAdapter(teachers);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh restarts from the first page.
                pageNo = 1;
                loadTeachers();
            }

            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request is sent. loadingError steps it back if the
                // request fails.
                pageNo++;
                loadTeachers();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<WechatTeacherInfo>() {
            @Override
            public void onItemClick(View view, int position, WechatTeacherInfo data) {
                selectedTeacher = data;
                startActivity(new Intent(WechatTeacherListActivity.this, PersonalPageActivityV3.class).
                        putExtra("uid", selectedTeacher.getUid()));
            }
        });
    }


    @Override
    public void refreshData(List<WechatTeacherInfo> data) {
        hasLoaded = true;
        showContentView();
        dismissDialog();
        // Clearing before adding leaves the list holding exactly the returned rows, with no
        // leftovers from earlier pages.
        teachers.clear();
        teachers.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<WechatTeacherInfo> data) {
        dismissDialog();
        // Appends the next page after the rows already shown.
        teachers.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Both loading states are ended because the failed request may have come from either a
        // refresh or a load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // If loading page 3 fails, pageNo drops back to 2, so the next load-more asks for page 3
        // again. After a failed refresh, pageNo is already 1 and stays there.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // Marks the list as having no further pages.
        recyclerView.setNoMore(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the link made when the presenter was constructed with this view.
        if (!Logger.isEmpty(presenter)) {
            presenter.detachView(this);
        }
    }
}
