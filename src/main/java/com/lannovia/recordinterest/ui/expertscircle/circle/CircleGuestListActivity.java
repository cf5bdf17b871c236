/*
 * Shows the guest list of one circle, whose id arrives as the "gid" intent extra, using
 * TeacherListPresenter2 and a TeacherAdapter. The whole list comes from one request:
 * pull-to-refresh repeats it and load-more is disabled. Results come back through upLoadData,
 * which replaces the rows or shows the empty view. Tapping a guest opens their personal page by
 * uid.
 */
package com.lannovia.recordinterest.ui.expertscircle.circle;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.TeacherListPresenter2;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.teacher.TeacherAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CircleGuestListActivity extends BaseActivity implements PagedListView<TeacherInfo> {

    private XRecyclerView recyclerView;
    private TeacherListPresenter2 presenter;
    private TeacherAdapter adapter;
    private String gid;
    private List<TeacherInfo> data = new ArrayList<>();

    @Override
    public void initPresenter() {
        // Shows the loading dialog before the first request; each result callback closes it.
        presenter = new TeacherListPresenter2(this);
        showLoadingDialog();
        loadTeachers();
    }

    private void loadTeachers() {
        // Sends gid as set in initView, so that must have run before this request goes out.
        presenter.loadTeachers(MyApplication.getInstance().getToken(), gid);
    }

    @Override
    public void initView() {
        showTitle("嘉宾");
        gid = getIntent().getStringExtra("gid");
        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        // Load-more is turned off, so the empty onLoadMore below is not needed.
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new TeacherAdapter(data);
        adapter.setHideExtra(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TeacherInfo>() {
            @Override
            public void onItemClick(View itemView, int position, TeacherInfo teacherInfo) {
                startActivity(new Intent(CircleGuestListActivity.this, PersonalPageActivityV3.class).putExtra("uid", teacherInfo.getUid()));
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadTeachers();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void refreshData(List<TeacherInfo> list) {

    }

    @Override
    public void upLoadData(List<TeacherInfo> list) {
        dismissDialog();
        recyclerView.refreshComplete();
        // A non-empty list replaces all rows; an empty one leaves data as it was and shows the
        // default empty view.
        if (list.size() > 0) {
            data.clear();
            data.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            showEmptyView(EMPTY_TYPE_DEFAULT);
        }
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Ends the pull-to-refresh animation; rows already shown stay.
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {

    }

    @Override
    public void emptyData() {
        // Only closes the loading dialog; the list and the refresh indicator are left as they are.
        dismissDialog();
    }

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }
}
