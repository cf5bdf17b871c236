/*
 * Searches circles by keyword and shows the results in a list that supports pull-to-refresh and
 * load-more. A tapped item opens the circle detail screen when its isbuy value is "1", and the
 * subscribe screen otherwise. The search button, the refresh gesture and the load-more gesture all
 * send the same ResultPresenter request with the current keyword and page. The presenter answers
 * through getResultSuccess or getResultError. Both callbacks read the shared page field to decide
 * whether to replace the rows or append to them, so page must be set before each request is sent.
 */
package com.lannovia.recordinterest.ui.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.ResultPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.ResultView;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleAdapter;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchCircleActivityV2 extends BaseActivity implements View.OnClickListener, ResultView {

    /**
     * Backing list shared with the adapter; the shown code only changes it in place and then
     * notifies the adapter, so the adapter always sees this same list.
     */
    private List<CirecleInfo> list = new ArrayList<>();
    private CircleAdapter adapter;
    private ResultPresenter presenter;
    /**
     * Last keyword that passed the empty check, reused by refresh and load-more so later pages
     * stay within the same search; a refresh before any search sends the empty string.
     */
    private String keyword = "";
    private String type = "3";
    /**
     * 1-based page of the request in flight; the result callbacks compare it with 1 to choose
     * between replacing and appending.
     */
    private int page = 1;
    private String pageSize = "10";

    private ImageView btnBack;
    private TextView btnCancel;
    private EditText searchEdit;
    private ImageView searchImg;
    private XRecyclerView recyclerView;
    private AutoRelativeLayout layoutEmpty;
    private boolean fromChooseTeacher;

    @Override
    public void initPresenter() {
        presenter = new ResultPresenter(this);
    }

    @Override
    public void initView() {
        fromChooseTeacher = getIntent().getBooleanExtra("fromChooseTeacher", false);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        searchEdit = findViewById(R.id.edittext_found);
        searchImg = findViewById(R.id.search_img);
        searchImg.setOnClickListener(this);
        btnCancel = findViewById(R.id.btn_cancle);
        btnCancel.setOnClickListener(this);
        layoutEmpty = findViewById(R.id.layout_empty);
        recyclerView = findViewById(R.id.recycler_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        adapter = new CircleAdapter(list);
        recyclerView.setAdapter(adapter);

        // Refresh resets page to 1 so the result replaces the rows; load-more increments page
        // first, e.g. from 1 to 2, so the result is appended.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestList();
            }

            @Override
            public void onLoadMore() {
                page++;
                requestList();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CirecleInfo>() {
            @Override
            public void onItemClick(View view, int position, CirecleInfo cirecleInfo) {
                // Only an isbuy of exactly "1" opens the detail screen; any other value, null
                // included, goes to the subscribe screen, and both screens receive the circle's
                // uid.
                if ("1".equals(cirecleInfo.getIsbuy())) {
                    startActivity(new Intent(SearchCircleActivityV2.this, CircleDetailActivity.class)
                            .putExtra("uid",cirecleInfo.getUid()));
                } else {
                    startActivity(new Intent(SearchCircleActivityV2.this, SubScribeActivityV2.class)
                            .putExtra("uid",cirecleInfo.getUid()));
                }
            }
        });
    }

    /**
     * Trims the input and stops with a toast if nothing is left; otherwise stores the keyword for
     * later pages, hands it to the adapter, shows the loading dialog that either result callback
     * dismisses, and requests page 1.
     */
    private void search() {
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("请输入要搜索的内容");
            return;
        }

        this.keyword = keyword;
        adapter.setKeyword(keyword);
        showLoadingDialog();
        page = 1;
        presenter.getResult(MyApplication.getInstance().getToken(), this.keyword, type, page, pageSize);
    }

    private void requestList() {
        presenter.getResult(MyApplication.getInstance().getToken(), keyword, type, page, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img:
                search();
                break;
            case R.id.btn_back:
            case R.id.btn_cancle:
                onBackPressed();
                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void getResultSuccess(String content) {
        dismissDialog();
        // Only the response's data field is parsed into the list of circles.
        String data = JsonUtil.getFieldValue(content, "data");
        List<CirecleInfo> infoList = JsonUtil.parseJsonToList(data, new TypeToken<ArrayList<CirecleInfo>>() {
        }.getType());

        // On a later page, a non-empty result is appended and an empty one marks the list as
        // having no more pages.
        if (page > 1) {
            if (infoList.size() > 0) {
                list.addAll(infoList);
                recyclerView.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setNoMore(true);
            }
        } else {
            // On page 1, a non-empty result replaces every row and hides the empty view; an empty
            // result shows the empty view in place of the list.
            if (infoList.size() > 0) {
                layoutEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                list.clear();
                list.addAll(infoList);
                recyclerView.refreshComplete();
                adapter.notifyDataSetChanged();
            } else {
                layoutEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerView.refreshComplete();
            }
        }

    }

    @Override
    public void getResultError() {
        dismissDialog();
        // A failed load-more rolls page back, e.g. from 3 to 2, so the next load-more asks for
        // page 3 again; a failed first page only stops the refresh indicator.
        if (page > 1) {
            page--;
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }
}
