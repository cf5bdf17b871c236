/*
 * Searches questions by keyword and lists them with paging; a tapped row opens the question
 * detail, and its play control either plays the answer's voice or, if the answer is not bought,
 * starts a payment. Searches, refreshes and load-mores all go through ResultPresenter into
 * getResultSuccess, which appends or replaces rows according to the page field. After a payment,
 * paySuccess sets pendingReplace and replaceIndex and reloads the reported page. The next
 * getResultSuccess then swaps the row at clickedPosition for the reloaded item instead of paging.
 * When mustpostsee is "1", SeeAnswerPresenter reports the view and reqSeeAnswerSuccess raises that
 * row's showtimes count.
 */
package com.lannovia.recordinterest.ui.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.ResultPresenter;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.ResultView;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.ui.answer.QuestionAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索问答
 */

public class SearchQusetionActivity extends PayActivity implements View.OnClickListener,PayActivity.PayResultListener,
        ResultView, SeeAnswerView {

    /**
     * Last keyword that passed the empty check; loadPage reuses it so later pages and reloads
     * belong to the same search.
     */
    private String keyword = "";
    private String type = "1";
    /**
     * 1-based page of the last list request; getResultSuccess and getResultError both branch on
     * it.
     */
    private int page = 1;
    private String pageSize = "10";

    private List<QuestionInfoNew> list = new ArrayList<>();
    private QuestionAdapter adapter;

    private ImageView btnBack;
    private TextView btnCancel;
    private EditText searchEdit;
    private ImageView searchImg;
    private ResultPresenter presenter;
    private XRecyclerView recyclerView;
    private AutoRelativeLayout layoutEmpty;
    private SeeAnswerPresenter seeAnswerPresenter;
    /**
     * Row whose answer is being paid for; it is the row replaced when the reload from paySuccess
     * arrives.
     */
    private int clickedPosition = 0;
    /**
     * Non-zero while a reload after payment is pending. It holds the page passed to paySuccess and
     * is reset to 0 once the row is replaced.
     */
    private int pendingReplace = 0;
    /**
     * Index, within the reloaded page's list, of the item that replaces the paid row.
     */
    private int replaceIndex = 0;

    @Override
    public void initPresenter() {
        presenter = new ResultPresenter(this);
        seeAnswerPresenter = new SeeAnswerPresenter(this);
    }

    @Override
    public void initView() {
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
        adapter = new QuestionAdapter(list);
        recyclerView.setAdapter(adapter);
        // Refresh resets page to 1 and load-more increments it, e.g. from 2 to 3, before asking
        // for that page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage(page);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadPage(page);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(final View view, int position, final QuestionInfoNew qin) {
                startActivity(new Intent(context, QuestionDetailActivity.class).putExtra
                        ("qid", qin.getId()));
            }
        });
        adapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int position) {
                // A bought answer ("1") plays at once, and a mustpostsee of "1" also reports the
                // view through SeeAnswerPresenter, whose success bumps the row's showtimes.
                // Otherwise the position is saved and a payment is started with this activity as
                // listener, so paySuccess later reloads the row.
                if ("1".equals(list.get(position).getIsbuy())) {
                    if ("1".equals(list.get(position).getMustpostsee())) {
                        seeAnswerPresenter.seeAnswer(MyApplication.getInstance().getToken(),
                                list.get(position).getAid(), position);
                    }
                    setVideoViewMargin(View.GONE);
                    // The answer's length in seconds is converted by DateUtil and written to the
                    // static VideoActivity.currentDuration before playback begins.
                    VideoActivity.currentDuration = DateUtil.secondToMinite(list.get(position).getSecond());
                    playSound(list.get(position).getVoice(), list.get(position).getTeachername(), list.get(position).getTeacherheader());
                } else {
                    clickedPosition = position;
                    setPayResultListener(SearchQusetionActivity.this);
                    payWithIndex(list.get(position).getAid(),position);
                }
            }

        });
    }

    private void search() {
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("请输入要搜索的内容");
            return;
        }

        this.keyword = keyword;
        adapter.setKeyword(keyword);
        showLoadingDialog();
        // The list is cleared and the page reset so that the result takes the first-page branch
        // and replaces the old rows; the adapter is told at once, as the old rows are gone.
        list.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        presenter.getResult(MyApplication.getInstance().getToken(), this.keyword, type, page, pageSize);
    }

    /**
     * Takes the page as a parameter so paySuccess can reload a page without moving the page field
     * that the result callbacks read.
     */
    private void loadPage(int page) {
        presenter.getResult(MyApplication.getInstance().getToken(), this.keyword, this.type, page, pageSize);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    /**
     * Does nothing when a payment fails, so the row stays as it was.
     */
    @Override
    public void payError() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_cancle:
                onBackPressed();
                break;
            case R.id.search_img:
                search();
                break;
        }
    }

    @Override
    public void getResultSuccess(String content) {
        dismissDialog();
        String data = JsonUtil.getFieldValue(content, "data");
        List<QuestionInfoNew> questionInfos = JsonUtil.parseJsonToList(data, new TypeToken<ArrayList<QuestionInfoNew>>() {
        }.getType());

        // The branch follows the page field, not the page that paySuccess reloaded, so a pending
        // replacement is applied in whichever branch that field selects; otherwise later pages
        // append and page 1 replaces all rows.
        if (page > 1) {
            if (questionInfos.size() > 0) {
                if (pendingReplace > 0) {
                    // Swaps only the paid row, e.g. clickedPosition 12 takes item 2 of the
                    // reloaded page; clearing pendingReplace lets the next result page normally.
                    list.set(clickedPosition, questionInfos.get(replaceIndex));
                    pendingReplace = 0;
                } else {
                    list.addAll(questionInfos);
                }
                recyclerView.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setNoMore(true);
            }
        } else {
            if (questionInfos.size() > 0) {
                layoutEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (pendingReplace > 0) {
                    list.set(clickedPosition, questionInfos.get(replaceIndex));
                    pendingReplace = 0;
                } else {
                    list.clear();
                    list.addAll(questionInfos);
                }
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
    public void reqSeeAnswerSuccess(int position) {
        QuestionInfoNew questionInfo = list.get(position);
        // showtimes is kept as a string, so it is parsed, incremented and written back, e.g. "4"
        // becomes "5"; a non-numeric value makes Integer.valueOf throw NumberFormatException.
        int showTime = Integer.valueOf(questionInfo.getShowtimes()) + 1;
        questionInfo.setShowtimes(String.valueOf(Integer.valueOf(showTime)));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {
    }

    @Override
    public void paySuccess(int currentPage,int upDatePosition) {
        replaceIndex = upDatePosition;
        pendingReplace = currentPage;
        Log.i("===","===upDatePosition==="+upDatePosition);
        Log.i("===","===currentPage==="+currentPage);
        loadPage(currentPage);
    }

    @Override
    public void getResultError() {
        dismissDialog();
        // Only a failed load-more rolls page back, e.g. from 3 to 2. While a replacement is
        // pending, page is left alone and pendingReplace stays set, so the next successful result
        // is applied as the row replacement.
        if (page > 1 && pendingReplace == 0) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }
}
