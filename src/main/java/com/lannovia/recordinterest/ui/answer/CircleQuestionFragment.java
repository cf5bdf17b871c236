/*
 * Shows a paged list of questions for one circle, optionally filtered by keywords, inside a header
 * view pager, and lets the user play an answer's voice or pay for it first. initView reads the
 * circle id and keywords from the arguments and wires up the list. initPresenter then asks
 * QuestionListPresenter for page 1, and results come back through refreshData, upLoadData,
 * emptyData, noMoreData or loadingError. pageNum, loadingMore, howToRefresh, position and
 * position2 are shared between those callbacks and the pay flow, which after a purchase reloads a
 * page and swaps in a single updated item.
 */
package com.lannovia.recordinterest.ui.answer;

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
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.presenter.QuestionListPresenter;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CircleQuestionFragment extends HeaderViewPagerFragment
        implements PayFragment.PayListener, SeeAnswerView, PagedListView<QuestionInfoNew> {

    private XRecyclerView recyclerView;
    private QuestionAdapter adapter;
    private QuestionListPresenter presenter;
    private SeeAnswerPresenter videoPresenter;
    private View contentView;

    private int pageNum = 1;
    private String pageSize = "10";
    private String tagId;
    private String keys = "";

    /**
     * Index in questions of the item being paid for. position2 is that item's index within the
     * reloaded page.
     */
    private int position = 0;
    /**
     * Zero means a normal load. A positive value, set by onPaySuccess, makes the next list result
     * replace one item instead of the whole list.
     */
    private int howToRefresh = 0;
    private int position2 = 0;
    private List<QuestionInfoNew> questions = new ArrayList<>();
    /**
     * Set by the first refreshData and cleared again after a purchase, so the next time the page
     * becomes visible it refreshes.
     */
    private boolean hasLoadData = false;
    /**
     * True only while a load-more request is pending, so loadingError knows whether to step
     * pageNum back.
     */
    private boolean loadingMore = false;

    /**
     * The circle id and keywords reach the fragment only through these arguments, and initView
     * reads them back under the same keys.
     */
    public static Fragment newInstance(String circleId, String keys) {
        CircleQuestionFragment circleQuestionFragment = new CircleQuestionFragment();
        Bundle args = new Bundle();
        args.putString("tagId", circleId);
        args.putString("keys", keys);
        circleQuestionFragment.setArguments(args);
        return circleQuestionFragment;
    }

    @Override
    public View createView() {
        contentView = inflater.inflate(R.layout.base_xrecyclerview, container, false);
        return contentView;
    }

    /**
     * Needs initView to have run first, since it uses the adapter, tagId and keys set there. A
     * non-empty keyword is also handed to the adapter before the request.
     */
    private void requestData(int pagenum) {
        if (!TextUtils.isEmpty(keys)) {
            adapter.setKeyword(keys);
        }
        presenter.loadQuestions(MyApplication.getInstance().getToken(), tagId, pagenum, pageSize, keys);
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionListPresenter(this);
        videoPresenter = new SeeAnswerPresenter(this);
        requestData(1);
    }

    @Override
    public void initView() {
        tagId = getArguments().getString("tagId");
        keys = getArguments().getString("keys");
        recyclerView = contentView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is off and onRefresh is empty, so loading more is the only gesture that
        // fetches data.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);

        adapter = new QuestionAdapter(questions);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // pageNum is bumped before the request. loadingError and noMoreData step it back,
                // so the next attempt asks for the same page again.
                loadingMore = true;
                pageNum++;
                requestData(pageNum);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew item) {
                startActivity(new Intent(getActivity(), QuestionDetailActivity.class).putExtra("qid", item.getId()));
            }
        });
        adapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(final int position) {
                // A bought answer plays at once through the host activity, which must be a
                // VideoActivity for the casts to succeed. When mustpostsee is "1", the play is
                // also reported through SeeAnswerPresenter.
                if (("1").equals(questions.get(position).getIsbuy())) {
                    if (("1").equals(questions.get(position).getMustpostsee())) {
                        videoPresenter.seeAnswer(MyApplication.getInstance().getToken(), questions.get(position).getAid(), position);
                    }
                    ((VideoActivity) getActivity()).setVideoViewMargin(View.GONE);
                    VideoActivity.currentDuration = DateUtil.secondToMinite(questions.get(position).getSecond());
                    ((VideoActivity) getActivity()).playSound(questions.get(position).getVoice(),
                            questions.get(position).getTeachername(),
                            questions.get(position).getTeacherheader());
                } else {
                    // Otherwise the index is saved for the reload after payment, and this fragment
                    // registers itself as the pay listener before the payment request starts.
                    CircleQuestionFragment.this.position = position;
                    setPayListener(CircleQuestionFragment.this);
                    requestPayWithIndex(questions.get(position).getAid(), position);
                }
            }
        });

    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Refreshes only until data has arrived once.
        if (isVisibleToUser && !hasLoadData) {
            recyclerView.refresh();
        }
    }

    @Override
    public void refreshData(List<QuestionInfoNew> data) {
        hasLoadData = true;
        dismissDialog();
        if (howToRefresh > 0) {
            // Example: with position 5, onPaySuccess(2, 3) reloads page 2, then item 3 of that
            // page replaces item 5 of questions and the rest of the list stays as it was.
            questions.set(position,data.get(position2));
            howToRefresh = 0;
        }else{
            questions.clear();
            questions.addAll(data);
        }
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<QuestionInfoNew> data) {
        dismissDialog();
        loadingMore = false;
        if (howToRefresh > 0) {
            questions.set(position,data.get(position2));
            howToRefresh = 0;
        }else{
            questions.addAll(data);
        }
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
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
        // Steps back past the page that returned nothing, so pageNum stays at the last page that
        // had data.
        pageNum--;
        recyclerView.setNoMore(true);
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    @Override
    public void onPaySuccess(int entrance, int position) {
        // Clearing hasLoadData and storing entrance and position makes the next list result take
        // the single-item path in refreshData or upLoadData. entrance is also passed to
        // requestData as the page number to load.
        hasLoadData = false;
        howToRefresh = entrance;
        position2 = position;
        requestData(entrance);
    }

    @Override
    public void onPayFailed() {

    }

    @Override
    public void reqSeeAnswerSuccess(int position) {
        QuestionInfoNew questionInfoNew = questions.get(position);
        // The show count is stored as text, so "12" becomes "13". A count that is not numeric
        // makes Integer.valueOf throw NumberFormatException.
        questionInfoNew.setShowtimes(String.valueOf(Integer.valueOf(questionInfoNew.getShowtimes())+1));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {

    }

}
