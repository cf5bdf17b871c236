/*
 * Shows a paged list of questions for tag id "0" under a fixed title, and answers play directly
 * with no purchase step. Pulling to refresh reloads page 1 and scrolling to the end loads the next
 * page through QuestionListPresenter2. Results arrive in refreshData, which replaces the list, or
 * upLoadData, which appends to it. Taps open the question detail, play the answer's voice through
 * the inherited VideoActivity player, or open the teacher's personal page.
 */
package com.lannovia.recordinterest.ui.answer;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.presenter.QuestionListPresenter2;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FreeQuestionActivity extends VideoActivity implements SeeAnswerView, PagedListView<QuestionInfoNew> {

    private XRecyclerView recyclerView;
    private QuestionAdapter adapter;
    private QuestionListPresenter2 presenter;
    private SeeAnswerPresenter videoPresenter;

    private String tagId = "0";
    private int pageNum = 1;
    private String pageSize = "10";

    private List<QuestionInfoNew> questions = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    /**
     * The presenter is created before recyclerView.refresh(), so a refresh that reaches
     * loadQuestions finds it set. initView must already have assigned recyclerView.
     */
    @Override
    public void initPresenter() {
        presenter = new QuestionListPresenter2(this);
        recyclerView.refresh();
        videoPresenter = new SeeAnswerPresenter(this);
    }

    /**
     * Reads pageNum at call time, so each listener sets pageNum before calling.
     */
    private void loadQuestions() {
        presenter.loadQuestionsWithType(MyApplication.getInstance().getToken(), tagId, pageNum, pageSize);
    }

    @Override
    public void initView() {
        showTitle("免费专区");
        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new QuestionAdapter(questions);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadQuestions();
            }

            @Override
            public void onLoadMore() {
                // Each load-more asks for the page after the last one requested.
                pageNum++;
                loadQuestions();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew item) {
                context.startActivity(new Intent(context, QuestionDetailActivity.class).putExtra("qid", item.getId()));
            }
        });
        adapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int position) {
                // There is no purchase check here. When mustpostsee is "1" the play is also
                // reported through SeeAnswerPresenter, and on success that report bumps the show
                // count.
                if (("1").equals(questions.get(position).getMustpostsee())) {
                    videoPresenter.seeAnswer(MyApplication.getInstance().getToken(), questions.get(position).getAid(), position);
                }

                setVideoViewMargin(View.GONE);
                // The duration string is stored in the shared VideoActivity field before playback
                // starts.
                currentDuration = DateUtil.secondToMinite(questions.get(position).getSecond());
                playSound(questions.get(position).getVoice(),
                        questions.get(position).getTeachername(),
                        questions.get(position).getTeacherheader());
            }
        });
        adapter.setOnHeaderClickListener(new QuestionAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                // Opens the personal page of the question's teacher and passes the teacher field
                // as the uid extra.
                context.startActivity(new Intent(context, PersonalPageActivityV3.class).putExtra("uid",
                        questions.get(position).getTeacher()));
            }
        });
    }

    @Override
    public void refreshData(List<QuestionInfoNew> newList) {
        dismissDialog();
        questions.clear();
        questions.addAll(newList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<QuestionInfoNew> newList) {
        dismissDialog();
        questions.addAll(newList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // An empty result clears the shown list. loadingError, by contrast, leaves the current
        // items in place.
        questions.clear();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        // Only marks the end of the list; no dialog is dismissed and nothing is added.
        recyclerView.setNoMore(true);
    }

    @Override
    public void reqSeeAnswerSuccess(int position) {
        QuestionInfoNew questionInfoNew = questions.get(position);
        // The count is kept as text, so "7" becomes "8", and text that is not numeric makes
        // Integer.valueOf throw NumberFormatException.
        questionInfoNew.setShowtimes(String.valueOf(Integer.valueOf(questionInfoNew.getShowtimes())+1));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {

    }
}
