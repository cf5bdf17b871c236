/*
 * Shows the current user's questions for one large live session as a paged, pull-to-refresh list,
 * and opens the red-envelope page from a button. newInstance stores the session id in the
 * arguments, initView reads it and wires the list, and the first load waits until the fragment
 * first becomes visible. loadData asks the presenter for the current page. The presenter answers
 * through the PagedListView callbacks, which replace or append to dataList, show the empty layout,
 * or end the load-more state. The page counter is shared between the loading listener and
 * loadingError, which rolls it back after a failed load-more.
 */
package com.lannovia.recordinterest.ui.chat.largelive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.event.Subscribe;
import com.lannovia.recordinterest.presenter.LiveQuestionListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.LargeLiveAllQuestionBean;
import com.lannovia.recordinterest.utils.Logger;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class LargeLiveQuestionWithMeFragment extends BaseFragment
        implements View.OnClickListener,PagedListView<LargeLiveAllQuestionBean> {
    private View rootView;
    private XRecyclerView recyclerView;
    private View emptyLayout;
    private ImageView redEnvelopeButton;
    private LargeLiveQuestionWithMeAdapter adapter;

    private LiveQuestionListPresenter presenter;
    private String bigLiveId;
    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore raises
     * it before loading.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * This same list instance is passed to the adapter's constructor. The callbacks edit it in
     * place with clear and addAll and then notify the adapter, instead of assigning a new list.
     */
    private List<LargeLiveAllQuestionBean> dataList = new ArrayList<>();
    /**
     * Set only in refreshData, so an empty result or an error leaves it false, and the next time
     * the fragment becomes visible it requests again.
     */
    private boolean loaded=false;//是否已经加载过

    /**
     * The session id is stored under "lq_biglive_id", which initView reads back; the keyword is
     * stored under "keys".
     */
    public static Fragment newInstance(String bigLiveId, String keyWord) {
        LargeLiveQuestionWithMeFragment fragment = new LargeLiveQuestionWithMeFragment();

        Bundle bundle = new Bundle();
        bundle.putString("lq_biglive_id", bigLiveId);
        bundle.putString("keys", keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_largelive_question_with_me, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new LiveQuestionListPresenter(this);
    }

    @Override
    public void initView() {
        // Paired with the unregister call in onDestroy, so the fragment receives
        // "hotdiscuss_sendask" events from here until it is destroyed.
        EventBus.getInstance().register(this);
        bigLiveId = getArguments().getString("lq_biglive_id");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        emptyLayout = rootView.findViewById(R.id.rl_empty_layout);
        redEnvelopeButton = rootView.findViewById(R.id.iv_my_red_envelope);
        redEnvelopeButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new LargeLiveQuestionWithMeAdapter(dataList);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            //刷新
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }

            //加载更多
            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });

        //adapterItemClick
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<LargeLiveAllQuestionBean>() {
            @Override
            public void onItemClick(View view, int position, LargeLiveAllQuestionBean bean) {
            }
        });
    }


    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisible && !loaded) {
            //第一次显示时加载数据
            loadData();
        }
    }

    /**
     * Also runs when the bus posts the "hotdiscuss_sendask" tag, so a newly sent question triggers
     * a request. That request uses whatever page the counter holds at the time, not necessarily
     * page 1.
     */
    @Subscribe(tags = "hotdiscuss_sendask")
    //收到提问事件时重新加载
    public void loadData() {
        presenter.loadLiveQuestions(MyApplication.getInstance().getToken(), page, pageSize, bigLiveId);
    }

    //刷新数据
    @Override
    public void refreshData(List<LargeLiveAllQuestionBean> dataList) {
        // Replaces the whole list. It hides the empty layout and shows the list again if emptyData
        // had swapped them, then ends the pull-to-refresh animation.
        loaded = true;
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        dismissDialog();
        this.dataList.clear();
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<LargeLiveAllQuestionBean> dataList) {
        dismissDialog();
        // Appends the further page after the existing rows, then ends the load-more footer.
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Undoes the increment from onLoadMore so a retry asks for the same page: if page 3 fails,
        // the counter returns to 2 and the next load-more requests 3 again. Both completion calls
        // run because the failed request may have come from either gesture.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        // Swaps the list for the empty layout; refreshData reverses this.
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // Tells XRecyclerView to stop offering load-more at the end of the list.
        recyclerView.setNoMore(true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only when Logger.isEmpty reports it as present.
        if (!Logger.isEmpty(presenter)) {
            presenter.destroy(this);
        }
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //红包
            case R.id.iv_my_red_envelope:
                getActivity().startActivity(new Intent(getActivity(), largeLiveMyRedEnvelopeActivity.class));
                break;
        }
    }
}
