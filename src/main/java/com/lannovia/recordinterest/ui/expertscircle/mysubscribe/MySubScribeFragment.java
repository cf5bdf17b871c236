/*
 * Shows the subscriptions feed: a horizontal header strip of subscribed users above a
 * pull-to-refresh, paged list of topics, each with like, comment, author and media actions.
 * TopicListPresenter and SubScribeListPresenter fill topicList and subscribeList through the view
 * callbacks, while ZanPresenter and CommentPresenter handle actions on single topics. The loading
 * listener and the callbacks share page, loadingMore and currentPosition: load-more advances page,
 * failures and end-of-data step it back, and after a comment or a return from the topic detail
 * screen, the single page holding currentPosition is fetched again and that topic is swapped in by
 * showList.
 */
package com.lannovia.recordinterest.ui.expertscircle.mysubscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.SubScribeListPresenter;
import com.lannovia.recordinterest.presenter.TopicListPresenter;
import com.lannovia.recordinterest.presenter.ZanPresenter;
import com.lannovia.recordinterest.presenter.CommentPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.ZanView;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.PagedRefreshView;
import com.lannovia.recordinterest.view.DataListView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.SubScribeInfo;
import com.lannovia.recordinterest.model.bean.TopicInfo;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcAdapter;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcDetailActivityV2;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.PingLunDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家圈-我的订阅
 */
public class MySubScribeFragment extends BaseFragment implements
        ZanView, PagedListView<TopicInfo>, PagedRefreshView<TopicInfo>,
        DataListView<SubScribeInfo>, ReqView {

    private View rootView;
    private XRecyclerView recyclerView;

    private View headerView;
    private RecyclerView headerRecycler;

    private TopIcAdapter topicAdapter;
    private UserAdapter userAdapter;

    private TopicListPresenter topicPresenter;
    private ZanPresenter likePresenter;
    private CommentPresenter commentPresenter;
    private SubScribeListPresenter subscribePresenter;

    /**
     * Set once topics arrive in refreshData or a non-empty subscription list arrives; until then,
     * becoming visible starts a refresh.
     */
    private boolean loaded = false;
    private String categoryId = "0";

    private int page = 1;
    private String pageSize = "10";
    /**
     * True while a load-more request is pending, so that loadingError knows page was advanced and
     * must step it back.
     */
    private boolean loadingMore = false;

    private List<TopicInfo> topicList = new ArrayList<>();
    private List<SubScribeInfo> subscribeList = new ArrayList<>();

    private final int requestCode = 0x30;
    /**
     * Both reloadCurrentPage and showList split this index into a page and an offset, assuming 10
     * topics per page.
     */
    private int currentPosition = 0;  //选中动态的位置

    public MySubScribeFragment() {

    }

    public static Fragment newInstance(String tagId) {
        Fragment fragment = new MySubScribeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        topicPresenter = new TopicListPresenter(this);
        subscribePresenter = new SubScribeListPresenter(this);
        likePresenter = new ZanPresenter(this);
        commentPresenter = new CommentPresenter(this);
    }

    /**
     * Every call also reloads the subscribed-users header, so each load-more refetches it too.
     * showList goes straight to the presenter: false for pull and scroll loads, true when reloading
     * a single page.
     */
    private void loadTopics(int page, boolean showList) {
        topicPresenter.loadTopicPageByType(MyApplication.getInstance().getToken(),
                categoryId, page, pageSize, showList);
        subscribePresenter.loadSubScribes(MyApplication.getInstance().getToken());
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);// 允许下拉刷新
        recyclerView.setLoadingMoreEnabled(true);

        headerView = View.inflate(getActivity(), R.layout.header_subscribe, null);
        headerRecycler = headerView.findViewById(R.id.recycler_header);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        headerRecycler.setLayoutManager(manager);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadingMore = false;
                // A refresh always restarts from page 1 and clears the load-more flag, so an error
                // during refresh leaves page alone.
                page = 1;
                loadTopics(page, false);
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                // Page advances before the request; loadingError or noMoreData step it back.
                page++;
                loadTopics(page, false);
            }
        });

        // The users strip becomes a header row of the topic list and scrolls with it.
        recyclerView.addHeaderView(headerView);
        topicAdapter = new TopIcAdapter(getActivity(), topicList, false);
        recyclerView.setAdapter(topicAdapter);
        userAdapter = new UserAdapter(subscribeList);
        headerRecycler.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SubScribeInfo>() {
            @Override
            public void onItemClick(View view, int position, SubScribeInfo object) {
                startActivity(new Intent(getActivity(), CircleDetailActivity.class)
                        .putExtra("uid", object.getId()));
            }
        });

        topicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicInfo>() {
            @Override
            public void onItemClick(View view, int position, TopicInfo object) {
                // Remembered so that onActivityResult can reload this topic's page when the detail
                // screen returns.
                currentPosition = position;
                startActivityForResult(new Intent(getActivity(), TopIcDetailActivityV2.class)
                        .putExtra("id", object.getId())
                        .putExtra("title", object.getName()), requestCode);
            }
        });

        topicAdapter.setOnBtnClickListener(new TopIcAdapter.OnBtnClickListener() {
            @Override
            public void onZanClick(int position) {
                showLoadingDialog(getActivity());
                // An iszan of "1" means the user already liked the topic, so true asks the
                // presenter to cancel; the position goes along with the request and matches the
                // adapterPosition that zanSuccess receives.
                if ("1".equals(topicList.get(position).getIszan())) {
                    likePresenter.zan(MyApplication.getInstance().getToken(), "1",
                            topicList.get(position).getId(), true, position);
                } else {
                    likePresenter.zan(MyApplication.getInstance().getToken(), "1",
                            topicList.get(position).getId(), false, position);
                }
            }

            @Override
            public void onCommentClick(int position) {
                // Stored before the dialog opens because a successful request reloads the page of
                // currentPosition.
                currentPosition = position;
                PingLunDialog dialog = new PingLunDialog((BaseActivity) getActivity());
                dialog.showPinglunLayout(rootView, new PingLunDialog.OnAddCommentBtnClickListerer() {
                    @Override
                    public void onAddCommentBtnClickListerer(String content) {
                        showLoadingDialog(getActivity());
                        commentPresenter.addComment(MyApplication.getInstance().getToken(), "1",
                                topicList.get(position).getId(), content);
                    }
                });
            }
        });

        topicAdapter.setOnHeaderClickListener(new TopIcAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                startActivity(new Intent(getActivity(), PersonalPageActivityV3.class)
                        .putExtra("uid", topicList.get(position).getUid()));
            }
        });

        topicAdapter.setOnVideoLayoutClickListener(new TopIcAdapter.OnVideoLayoutClickListener() {
            // The host activity must be a VideoActivity, or the casts throw ClassCastException; it
            // gets the topic's duration, converted by DateUtil, along with its voice, name and
            // author header.
            @Override
            public void onVideoClick(int position) {
                ((VideoActivity)getActivity()).setVideoViewMargin(150);
                ((VideoActivity)getActivity()).currentDuration = DateUtil.secondToMinite(topicList.get(position).getSecond());
                ((VideoActivity)getActivity()).playSound(topicList.get(position).getVoice(), topicList.get(position).getName(), topicList.get(position).getUheader());
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // recyclerView.refresh() goes through the loading listener's onRefresh, so the first
        // visible moment loads page 1 of the topics and the users header.
        if (isVisible && !loaded) {
            recyclerView.refresh();
        }
    }

    @Override
    public void refreshData(List<TopicInfo> result) {
        // Replaces every row; topicList is the adapter's own list, so it is cleared in place
        // rather than replaced with a new list.
        loaded = true;
        topicList.clear();
        topicList.addAll(result);
        topicAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<TopicInfo> data) {
        loadingMore = false;
        topicList.addAll(data);
        topicAdapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Only a failed load-more advanced page; a failed refresh leaves it at 1.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {

    }

    @Override
    public void noMoreData() {
        // Steps back unconditionally: if page 3 came back empty, page returns to 2, so a later
        // load-more asks for page 3 again.
        page--;
        loadingMore = false;
        recyclerView.setNoMore(true);
    }

    @Override
    public void showList(List<TopicInfo> topics) {
        dismissDialog();
        // Expects topics to be the page reloadCurrentPage asked for, with currentPosition % 10 as
        // the offset inside it: position 23 was reloaded as page 23/10+1 = 3 and is item 3 there.
        // That page must hold that many entries, or get throws IndexOutOfBoundsException.
        TopicInfo topicInfo = topics.get(currentPosition % 10);
        topicList.set(currentPosition, topicInfo);
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void zanSuccess(boolean isCancelZan, int adapterPosition) {
        dismissDialog();
        // Updates the like state locally instead of fetching again: a cancel sets iszan to "0",
        // lowers the parsed count and removes the user's nickname from zanlist, and a like does
        // the reverse.
        TopicInfo info = topicList.get(adapterPosition);
        List<String> likes = info.getZanlist();
        // zancount must parse as an int, or parseInt throws NumberFormatException.
        int likesCount = Integer.parseInt(info.getZancount());
        if (isCancelZan) {
            info.setIszan("0");
            likesCount--;
            likes.remove(MyApplication.getInstance().getUserInfo().getUnickname());
        } else {
            info.setIszan("1");
            likes.add(MyApplication.getInstance().getUserInfo().getUnickname());
            likesCount++;
        }
        info.setZancount(likesCount + "");
        topicAdapter.notifyDataSetChanged();
    }

    @Override
    public void zanError() {
        dismissDialog();
    }

    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        // A successful request reloads the page holding currentPosition, so that topic's data is
        // fetched again.
        reloadCurrentPage();
    }

    private void reloadCurrentPage() {
        showLoadingDialog(getActivity());
        // Pages are 1-based with 10 items each, so positions 0 to 9 are page 1 and position 15 is
        // page 15/10+1 = 2.
        loadTopics(currentPosition / 10 + 1, true);
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public void getDataSuccess(List<SubScribeInfo> result) {
        subscribeList.clear();
        subscribeList.addAll(result);
        // Only a non-empty list marks the fragment loaded and refreshes the header strip; an empty
        // one shows the default empty view.
        if (subscribeList.size() > 0) {
            loaded = true;
            userAdapter.notifyDataSetChanged();
            showContentView();
        } else {
            showEmptyView(EMPTY_TYPE_DEFAULT);
        }
    }

    @Override
    public void getDataError() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returning activity whatever the requestCode or resultCode, reloading the
        // page around currentPosition.
        reloadCurrentPage();
    }
}
