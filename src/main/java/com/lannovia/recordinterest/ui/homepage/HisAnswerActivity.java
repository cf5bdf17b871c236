/*
 * Lists the questions and answers of the user whose id arrives in the "gid" intent extra, page by
 * page. The viewer can play an answer's audio if it is bought, or else start paying for it.
 * initPresenter shows a loading dialog and sends the first request, which uses the userId that
 * only initView sets. Pull-to-refresh resets page to 1, and load-more raises it. The presenter
 * answers through refreshData, upLoadData, emptyData, loadingError or noMoreData, which update the
 * answers list shown by QuestionAdapter. A successful payment reports to paySuccess, which reloads
 * the current page.
 */
package com.lannovia.recordinterest.ui.homepage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.QuestionListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.ui.answer.QuestionAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.utils.DateUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HisAnswerActivity extends PayActivity implements PayActivity.PayStatusListener,PagedListView<QuestionInfoNew>{
    private String userId;
    private XRecyclerView listView;
    private QuestionAdapter adapter;
    private QuestionListPresenter presenter;

    /**
     * Page number of the last page requested, starting at 1. The loading callbacks move it back
     * when a request fails or comes back empty.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * An empty keyword is sent on every request.
     */
    private String keyword = "";
    private List<QuestionInfoNew> answers = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_hisanswer;
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
        // Closed by refreshData, emptyData or loadingError, whichever the first request ends in.
        showLoadingDialog();
        loadAnswers();
    }

    @Override
    public void initView() {
        showTitle("他的问答");
        userId = getIntent().getStringExtra("gid");

        listView = findViewById(R.id.xrecyclerview_base);
        listView.setLayoutManager(new LinearLayoutManager(HisAnswerActivity.this));
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 means the result comes through refreshData and replaces the
                // whole list.
                page = 1;
                loadAnswers();

            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                loadAnswers();
            }
        });
        adapter = new QuestionAdapter(answers);
        listView.setAdapter(adapter);
        adapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int position) {
                // Only "1" plays the audio. Any other value, including null, takes the payment
                // path, and equals on the literal does not throw on null.
                if ("1".equals(answers.get(position).getIsbuy())) {
                    setVideoViewMargin(View.GONE);
                    // The static duration is set before playSound starts. It is converted from the
                    // answer's seconds by DateUtil.
                    VideoActivity.currentDuration = DateUtil.secondToMinite(answers.get(position).getSecond());
                    playSound(answers.get(position).getVoice(),
                            answers.get(position).getTeachername(),
                            answers.get(position).getTeacherheader());
                } else {

                    // Registers this activity so the payment outcome reaches payError or
                    // paySuccess.
                    setPayStatusListener(HisAnswerActivity.this);
                    payAnswer(answers.get(position).getAid());
                }
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew data) {
                // Opens the detail screen, passing the tapped answer's id as "qid".
                startActivity(new Intent(context, QuestionDetailActivity.class).putExtra("qid", answers.get(position).getId()));
            }
        });
    }

    private void loadAnswers() {
        presenter.loadQuestions(MyApplication.getInstance().getToken(),
                userId, page, pageSize, keyword);
    }

    @Override
    public void refreshData(List<QuestionInfoNew> questionInfoNews) {
        dismissDialog();
        answers.clear();
        // Replaces the list contents, so a refresh or a reload of page 1 leaves no stale rows.
        answers.addAll(questionInfoNews);
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
    }

    @Override
    public void upLoadData(List<QuestionInfoNew> questionInfoNews) {
        // Appends a later page below the rows already shown.
        answers.addAll(questionInfoNews);
        adapter.notifyDataSetChanged();
        listView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Clears old rows before the empty view is shown, so no stale answers stay under it.
        answers.clear();
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // A failed load-more gives its page back, so the next attempt asks for it again.
        if (page > 1) {
            page = page - 1;
        }
        listView.refreshComplete();
        listView.loadMoreComplete();
    }

    @Override
    public void noMoreData() {
        // If load-more asks for page 4 and gets nothing, page goes back to 3 and further load-more
        // is switched off.
        page = page - 1;
        listView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the presenter built in initPresenter.
        presenter.detachView(this);
    }

    @Override
    public void payError() {

    }

    @Override
    public void paySuccess() {
        // Reloads using the current page counter, so the list picks up the answer's new bought
        // state.
        loadAnswers();
    }
}
