/*
 * Shows the full list of expert circles. It loads page 1 of tag "0" as soon as the presenter is
 * created and supports pull-to-refresh and load-more, with the same page rollback as
 * CircleFragment. A search icon in the title bar opens the circle search screen. An activation
 * dialog is shown on entry unless the caller passes showActivationDialog as false, as
 * ExpertsCircleFragment does. Item taps are routed by purchase state, as in CircleFragment.
 */
package com.lannovia.recordinterest.ui.expertscircle.circle;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.presenter.CircleListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.ui.search.SearchCircleActivityV2;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部专家圈
 */
public class ExpertCircleActivity extends BaseActivity implements PagedListView<CirecleInfo> {
    private XRecyclerView recyclerView;
    private CircleAdapter adapter;
    private CircleListPresenter presenter;
    /**
     * Fixed at "0"; unlike CircleFragment, it is never read from the intent.
     */
    private String tagId = "0";
    private int page = 1;
    private String pageSize = "10";
    private List<CirecleInfo> data = new ArrayList<>();

    @Override
    public void initPresenter() {
        // The default of true means a launch without this extra shows the dialog.
        if (getIntent().getBooleanExtra("showActivationDialog", true)) {
            DialogHelper.showActivationDialog(this);
        }
        presenter = new CircleListPresenter(this);
        // The loading dialog covers the first load; each result callback calls dismissDialog.
        showLoadingDialog();
        loadData(tagId);
    }


    /**
     * Same request as in CircleFragment: the app's token, the tag, the current page and a page
     * size of 10.
     */
    private void loadData(String tagId) {
        presenter.getCircleList(MyApplication.getInstance().getToken(),
                tagId, page, pageSize);
    }

    @Override
    public void initView() {
        showTitle("全部专家圈");
        setTitleRightResource(R.drawable.sousuo_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SearchCircleActivityV2.class));
            }
        });
        recyclerView = this.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CircleAdapter(data);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(tagId);
            }

            @Override
            public void onLoadMore() {
                // Incremented before sending; loadingError takes it back by one on failure.
                page++;
                loadData(tagId);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CirecleInfo>() {
            @Override
            public void onItemClick(View itemView, int position, CirecleInfo info) {
                if ("1".equals(info.getIsbuy())) {
                    startActivity(new Intent(context, CircleDetailActivity.class).putExtra("uid", info.getUid()));
                } else {
                    startActivity(new Intent(context, SubScribeActivityV2.class).putExtra("uid", info.getUid()));
                }
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void refreshData(List<CirecleInfo> list) {
        // Replaces all rows with the returned page and ends the pull-to-refresh animation.
        dismissDialog();
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<CirecleInfo> list) {
        dismissDialog();
        data.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Example: if page 2 fails, page returns to 1 and the next load-more asks for page 2
        // again.
        if (page > 1) {
            page--;
        }
        // Both indicators are stopped because the failure may follow either a refresh or a
        // load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void noMoreData() {
        // Marks the list as having no further pages, so load-more stops being offered.
        recyclerView.setNoMore(true);
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Unlike CircleFragment, no empty view is shown; the dialog closes and the refresh
        // indicator stops.
        recyclerView.refreshComplete();
    }
}
