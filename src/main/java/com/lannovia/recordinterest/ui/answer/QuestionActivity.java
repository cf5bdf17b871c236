/*
 * Shows a paged list of answered questions, filtered by a horizontal row of type tags.
 * Pull-to-refresh, load-more and tag taps change the shared page and typeId fields and then ask
 * QuestionListPresenter2 for a page. Results come back through refreshData, upLoadData, emptyData,
 * noMoreData or loadingError, and each of these edits dataList, the list behind the adapter.
 * Tapping play either plays a bought answer or starts a payment. After payment succeeds,
 * paySuccess sets pendingPage and pendingIndex so that the next list result replaces only the paid
 * row.
 */
package com.lannovia.recordinterest.ui.answer;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.QuestionListPresenter2;
import com.lannovia.recordinterest.presenter.QuestionTypePresenter;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest.presenter.TypeListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.lannovia.recordinterest.view.TypeListView;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.model.bean.TypeInfo;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.search.SearchQusetionActivity;
import com.lannovia.recordinterest.utils.DateUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答
 * <p>
 * 筛选
 */
public class QuestionActivity extends PayActivity implements PayActivity.PayResultListener, SeeAnswerView, TypeListView, PagedListView<QuestionInfoNew> {

    private QuestionListPresenter2 questionPresenter;
    private QuestionTypePresenter questionTypePresenter;
    private TypeListPresenter typePresenter;
    private XRecyclerView xRecyclerView;
    private AutoLinearLayout askButton;
    private RecyclerView tagRecycler;
    /**
     * Starts at "0", the same id as the built-in 精选 tag, so the first load and a tap on that tag
     * request the same category.
     */
    private String typeId = "0";
    /**
     * One-based page number. Refresh and tag changes reset it to 1, and load-more increments it.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * A value above zero marks the next list callback as the reload after a payment. Zero means an
     * ordinary refresh or append.
     */
    private int pendingPage = 0;
    /**
     * Index, within the page returned after payment, of the row that replaces
     * dataList[clickedPosition].
     */
    private int pendingIndex = 0;
    private QuestionAdapter adapter;
    private QuestionTypeAdapter typeAdapter;
    private List<QuestionInfoNew> dataList = new ArrayList<>();
    private List<TypeInfo> typeList = new ArrayList<>();
    private SeeAnswerPresenter seeAnswerPresenter;
    //记录点击位置
    private int clickedPosition = -1;

    @Override
    public int initLayout() {
        return R.layout.activity_question;
    }

    @Override
    public void initPresenter() {
        questionPresenter = new QuestionListPresenter2(this);
        typePresenter = new TypeListPresenter(this);
        // The answer arrives in getTypeListSuccess or getTypeListError.
        typePresenter.getTypeList("");

        showLoadingDialog();
        loadQuestions(typeId, page);

        seeAnswerPresenter = new SeeAnswerPresenter(this);
    }

    private void loadQuestions(String typeId, int page) {
        questionPresenter.loadQuestions(MyApplication.getInstance().getToken(), typeId, page, pageSize);
    }

    @Override
    public void initView() {
        showTitle("问答");
        setTitleRightResource(R.drawable.sousuo_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchQusetionActivity.class));
            }
        });

        TypeInfo typeInfo = new TypeInfo();
        typeInfo.setId("0");
        typeInfo.setName("精选");
        // 精选 is added here first, so it stays at position 0 and the server types from
        // getTypeListSuccess are appended after it.
        typeList.add(typeInfo);

        xRecyclerView = findViewById(R.id.recycler_content);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply go through refreshData, which replaces the
                // whole list.
                page = 1;
                loadQuestions(typeId, page);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so upLoadData appends the next page
                // after the rows already shown.
                page++;
                loadQuestions(typeId, page);
            }
        });

        adapter = new QuestionAdapter(dataList);
        xRecyclerView.setAdapter(adapter);

        tagRecycler = findViewById(R.id.recycler_tag);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagRecycler.setLayoutManager(linearLayoutManager);
        tagRecycler.setFocusable(false);

        typeAdapter = new QuestionTypeAdapter(typeList);
        tagRecycler.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TypeInfo>() {
            @Override
            public void onItemClick(View view, int position, TypeInfo typeInfo) {
                // A tag tap switches the category and starts again from page 1.
                typeId = typeInfo.getId();

                typeAdapter.setSelectedPosition(position);

                // Rows from the old category are cleared at once, so they are not shown while the
                // first page of the new one loads.
                dataList.clear();
                adapter.notifyDataSetChanged();

                page = 1;

                showLoadingDialog();

                loadQuestions(typeId, page);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, final QuestionInfoNew questionInfo) {
                context.startActivity(new Intent(context, QuestionDetailActivity.class)
                        .putExtra("qid", questionInfo.getId()));
            }
        });

        adapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int position) {
                //是否已购买偷听权限
                if ("1".equals(dataList.get(position).getIsbuy())) {
                    //是否要求必须偷听完成
                    if ("1".equals(dataList.get(position).getMustpostsee())) {
                        //跟新浏览次数
                        seeAnswerPresenter.seeAnswer(MyApplication.getInstance().getToken(), dataList.get(position).getAid(), position);
                    }

                    setVideoViewMargin(View.GONE);
                    // The duration text is set from the item's seconds before playSound starts
                    // playback.
                    VideoActivity.currentDuration = DateUtil.secondToMinite(dataList.get(position).getSecond());
                    playSound(dataList.get(position).getVoice(),
                            dataList.get(position).getTeachername(),
                            dataList.get(position).getTeacherheader());
                } else {
                    //付费偷听
                    clickedPosition = position;
                    // clickedPosition is recorded above so that paySuccess and refreshData or
                    // upLoadData know which row was paid for.
                    setPayResultListener(QuestionActivity.this);
                    payWithIndex(dataList.get(position).getAid(), position);
                }
            }
        });

        adapter.setOnHeaderClickListener(new QuestionAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                context.startActivity(new Intent(context, PersonalPageActivityV3.class)
                        .putExtra("uid", dataList.get(position).getTeacher()));
            }
        });

        askButton = findViewById(R.id.btn_ask);
        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, AskActivity.class).putExtra("hasTeacher", false));
            }
        });
    }

    @Override
    public void refreshData(List<QuestionInfoNew> data) {
        // A post-payment reload swaps in a single row. For example, with clickedPosition 13 and
        // pendingIndex 3, data[3] replaces dataList[13] and every other row is left alone.
        // Otherwise the whole list is replaced.
        dismissDialog();

        //点击播放后返回，只需更新更新播放次数的那条数据
        if (pendingPage > 0) {
            dataList.set(clickedPosition, data.get(pendingIndex));
            pendingPage = 0;
        } else {
            //下拉刷新
            dataList.clear();
            dataList.addAll(data);
        }
        adapter.notifyDataSetChanged();
        xRecyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<QuestionInfoNew> data) {
        // Same single-row swap as refreshData after a payment. Otherwise the new page is appended
        // to the end.
        dismissDialog();

        //点击播放后返回，只需更新更新播放次数的那条数据
        if (pendingPage > 0) {
            dataList.set(clickedPosition, data.get(pendingIndex));
            pendingPage = 0;
        } else {
            //上拉加载
            dataList.addAll(data);
        }
        adapter.notifyDataSetChanged();
        xRecyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // Either spinner may be active, so both the refresh and the load-more indicators are
        // stopped.
        dismissDialog();
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // No results for the current filter means the list is emptied, not left showing the old
        // rows.
        dataList.clear();
        adapter.notifyDataSetChanged();
        xRecyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        // Turns off further load-more triggers.
        xRecyclerView.setNoMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter callbacks from reaching this activity after it is destroyed.
        typePresenter.detachView(this);
        questionPresenter.detachView(this);
    }

    @Override
    public void paySuccess(int page, int index) {
        //支付成功后刷新数据
        this.pendingIndex = index;
        this.pendingPage = page;
        loadQuestions(typeId, page);

        //跳转至问题详情
        startActivity(new Intent(context, QuestionDetailActivity.class)
                .putExtra("qid", dataList.get(clickedPosition).getId()));
    }

    @Override
    public void payError() {

    }

    @Override
    public void getTypeListSuccess(List<TypeInfo> typeList) {
        // Server types are appended after the fixed 精选 entry.
        this.typeList.addAll(typeList);
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void getTypeListError() {

    }

    @Override
    public void reqSeeAnswerSuccess(int position) {
        // The list may have been cleared or reloaded, for example by a tag switch, since the
        // request was sent with this position.
        if (position < 0 || position >= dataList.size()) {
            return;
        }
        QuestionInfoNew q = dataList.get(position);
        // Expects showtimes to be a decimal integer string. For example, "41" becomes "42".
        Integer count = Integer.valueOf(q.getShowtimes());
        count++;
        q.setShowtimes(String.valueOf(count));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {

    }
}
