/*
 * Searches topics by keyword and shows paged results in a pull-to-refresh list, following the same
 * flow as the teacher search. A tap on the search icon stores the trimmed keyword, resets page to
 * 1 and queries ResultPresenter with this screen's search category. Pull-to-refresh and load-more
 * repeat the query with the stored keyword. getResultSuccess appends to or replaces topicList
 * depending on page, and getResultError rolls back a failed load-more.
 */
package com.lannovia.recordinterest.ui.search;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.presenter.ResultPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.ResultView;
import com.lannovia.recordinterest.model.bean.TopicInfo;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcAdapter;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 搜话题
 */
public class SearchTopicActivity extends BaseActivity implements View.OnClickListener, ResultView {

    private XRecyclerView recyclerView;

    private ImageView backButton; // 返回
    private EditText searchEdit; // 搜索框
    private ImageView searchImage; // 搜索
    private TextView cancelButton; // 取消
    private AutoRelativeLayout emptyLayout;  // 空白页

    private ResultPresenter presenter;
    private TopIcAdapter adapter;

    private String keyword = "";
    /**
     * Search category sent with every request; the teacher search uses the same presenter type
     * with another value.
     */
    private String searchType = "1";
    /**
     * One-based page counter shared by refresh, load-more and both result callbacks.
     */
    private int page = 1;
    private String pageSize = "10";

    /**
     * The adapter holds this list, so it is changed in place and followed by notifyDataSetChanged.
     */
    private List<TopicInfo> topicList = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {
        presenter = new ResultPresenter(this);
    }

    @Override
    public void initView() {

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        searchEdit = findViewById(R.id.edittext_found);

        searchImage = findViewById(R.id.search_img);
        searchImage.setOnClickListener(this);

        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);

        emptyLayout = findViewById(R.id.layout_empty);

        recyclerView = findViewById(R.id.recycler_search);
        recyclerView.setLayoutManager(new LinearLayoutManager((this)));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        adapter = new TopIcAdapter(this, topicList, false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadTopics();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; getResultError undoes it if the request fails.
                page++;
                loadTopics();
            }
        });
    }

    private void searchTopics() {

        // Blank input shows a prompt and keeps the previous keyword, page and results.
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("请输入要搜索的内容");
        } else {
            this.keyword = keyword;
            page = 1;
            // Only explicit searches show the dialog, but both callbacks dismiss it.
            showLoadingDialog();
            presenter.getResult(MyApplication.getInstance().getToken(), this.keyword, searchType, page, pageSize);
        }
    }

    private void loadTopics() {
        presenter.getResult(MyApplication.getInstance().getToken(), keyword, searchType, page, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img:
                searchTopics();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_cancle:
                // Unlike the teacher search, cancel only clears the input and keeps the screen and
                // current results.
                searchEdit.setText("");
                break;
        }
    }

    @Override
    public void getResultSuccess(final String json) {
        dismissDialog();
        String data = JsonUtil.getFieldValue(json, "data");
        List<TopicInfo> topicInfoList = JsonUtil.parseJsonToList(data, new TypeToken<ArrayList<TopicInfo>>() {
        }.getType());

        // Load-more reply: a non-empty page is appended, and an empty one tells the list there is
        // no more data.
        if (page > 1) {
            if (topicInfoList.size() > 0) {
                topicList.addAll(topicInfoList);
                recyclerView.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setNoMore(true);
            }
        } else {
            // First-page reply: results replace the list, or the empty-state layout is shown when
            // nothing matched.
            if (topicInfoList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                topicList.clear();
                topicList.addAll(topicInfoList);
                recyclerView.refreshComplete();
                adapter.notifyDataSetChanged();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerView.refreshComplete();
            }
        }
    }

    @Override
    public void getResultError() {
        dismissDialog();
        if (page > 1) {
            // Example: a failed request for page 4 sets page back to 3, so the next load-more asks
            // for page 4 again.
            page--;
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }
}
