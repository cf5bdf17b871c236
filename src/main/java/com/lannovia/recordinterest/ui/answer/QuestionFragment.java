/*
 * Shows one page-by-page list of questions for the tag and keys passed in the fragment arguments,
 * loading on first visibility and on pull-to-refresh or load-more. Tapping a row opens
 * QuestionDetailActivity for a result, and the returned answer patches that row in place. A play
 * tap on a bought row can report the listen, then plays through the host VideoActivity, while an
 * unbought row starts payment. After a successful payment it reloads and swaps a single row, then
 * opens the detail screen for it.
 */
package com.lannovia.recordinterest.ui.answer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayFragment;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.QuestionListPresenter2;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.AnswerInfo;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends HeaderViewPagerFragment implements PayFragment.PayListener, SeeAnswerView, PagedListView<QuestionInfoNew> {

    private QuestionListPresenter2 listPresenter;
    private SeeAnswerPresenter seeAnswerPresenter;

    private View rootView;
    private XRecyclerView recyclerView;
    private QuestionAdapter adapter;
    /**
     * One-based page index; loadingError and noMoreData step it back after a failed or empty
     * load-more.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * Row whose payment was started; onPaySuccess and the row-replacing loads use it.
     */
    private int clickPosition = 0;
    /**
     * Non-zero means the next loaded page replaces one row instead of the list; onPaySuccess sets
     * it and the load handlers reset it to 0.
     */
    private int updatePosition = 0;
    private int updateIndex = 0;
    private String tagId;
    private String keys;
    private List<QuestionInfoNew> questions = new ArrayList<>();
    /**
     * False until a first page arrives; while false, becoming visible triggers a refresh.
     */
    private boolean dataLoaded = false;
    private boolean loadingMore = false;

    private final int requestCode = 33;

    /**
     * Packs tagId and keys into the arguments, which onVisibilityChanged reads back.
     */
    public static Fragment newInstance(String tagId, String keys) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        bundle.putString("keys", keys);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = inflater.inflate(R.layout.base_xrecyclerview, container, false);
        return rootView;
    }

    private void loadData(int currentPage) {
        // A keys value of "1" selects the typed question query; any other value, empty or null
        // uses the plain one.
        if (!TextUtils.isEmpty(keys) && "1".equals(keys)) {
            listPresenter.loadQuestionsWithType(MyApplication.getInstance().getToken(), tagId, currentPage, pageSize);
        } else {
            listPresenter.loadQuestions(MyApplication.getInstance().getToken(), tagId, currentPage, pageSize);
        }
    }

    @Override
    public void initPresenter() {
        listPresenter = new QuestionListPresenter2(this);
        seeAnswerPresenter = new SeeAnswerPresenter(this);
    }

    @Override
    public void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new QuestionAdapter(questions);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, and clearing loadingMore keeps a later error
                // from decrementing the page.
                page = 1;
                loadingMore = false;
                loadData(page);
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                page++;
                loadData(page);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View v, int position, QuestionInfoNew bean) {
                // The row position travels to the detail screen and comes back in onActivityResult
                // to find the row to patch.
                startActivityForResult(new Intent(getActivity(), QuestionDetailActivity.class).putExtra("qid", bean.getId()).putExtra("position", position), requestCode);
            }
        });
        adapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int posiiton) {
                // Same play-or-pay rule as the detail screen; the casts require the host activity
                // to be a VideoActivity.
                if ("1".equals(questions.get(posiiton).getIsbuy())) {
                    if ("1".equals(questions.get(posiiton).getMustpostsee())) {
                        seeAnswerPresenter.seeAnswer(MyApplication.getInstance().getToken(), questions.get(posiiton).getAid(), posiiton);
                    }
                    ((VideoActivity) getActivity()).setVideoViewMargin(8);
                    VideoActivity.currentDuration = DateUtil.secondToMinite(questions.get(posiiton).getSecond());
                    ((VideoActivity) getActivity()).playSound(questions.get(posiiton).getVoice(), questions.get(posiiton).getTeachername(), questions.get(posiiton).getTeacherheader());
                } else {
                    // Remembered so the payment callback knows which row was bought.
                    clickPosition = posiiton;
                    setPayListener(QuestionFragment.this);
                    requestPayWithIndex(questions.get(posiiton).getAid(), posiiton);
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible) {
            // Arguments are reread each time the fragment becomes visible, before any refresh uses
            // them.
            tagId = getArguments().getString("tagId");
            keys = getArguments().getString("keys");
            if (!dataLoaded) {
                recyclerView.refresh();
            }
        }
    }

    @Override
    public void refreshData(List<QuestionInfoNew> questionInfos) {
        dataLoaded = true;
        dismissDialog();
        // After onPaySuccess(2, 5), page 2 is loaded and its item 5 replaces row clickPosition;
        // the reset then restores normal list loading.
        if (updatePosition > 0) {
            questions.set(clickPosition, questionInfos.get(updateIndex));
            updatePosition = 0;
        } else {
            questions.clear();
            questions.addAll(questionInfos);
        }
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<QuestionInfoNew> questionInfos) {
        // Load-more appends the page unless a single-row replacement is pending.
        dismissDialog();
        loadingMore = false;
        if (updatePosition > 0) {
            questions.set(clickPosition, questionInfos.get(updateIndex));
            updatePosition = 0;
        } else {
            questions.addAll(questionInfos);
        }
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // A failed load-more asks for the same page again next time.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        loadingMore = false;
        // The requested page held nothing, so the index goes back to the last page that had data.
        page--;
        recyclerView.setNoMore(true);
    }

    @Override
    public View getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onPaySuccess(int position, int index) {
        // Clearing dataLoaded makes the next visibility refresh the whole list; the stored
        // position and index drive the single-row replacement in the load handlers.
        dataLoaded = false;
        updateIndex = index;
        updatePosition = position;
        loadData(position);
        startActivityForResult(new Intent(getActivity(), QuestionDetailActivity.class).putExtra("qid", questions.get(clickPosition).getId()).putExtra("position", clickPosition), requestCode);
    }

    @Override
    public void onPayFailed() {

    }

    @Override
    public void reqSeeAnswerSuccess(int index) {
        // index is the row passed to seeAnswer; its string listen count is parsed, raised by one
        // and redrawn.
        QuestionInfoNew questionInfoNew = questions.get(index);
        questionInfoNew.setShowtimes(String.valueOf(Integer.valueOf(questionInfoNew.getShowtimes()) + 1));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carries data; the detail screen sends one only after a purchase,
        // together with position and answer.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 33:
                int position = data.getIntExtra("position", -1);
                if (position >= 0) {
                    AnswerInfo answerInfo = (AnswerInfo) data.getSerializableExtra("answer");
                    QuestionInfoNew questionInfo = questions.get(position);
                    // Copying isbuy, price and voice lets a later play tap on this row play
                    // without reloading the list.
                    questionInfo.setIsbuy(answerInfo.getIsbuy());
                    questionInfo.setPrice(answerInfo.getPrice());
                    questionInfo.setVoice(answerInfo.getVoice());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
