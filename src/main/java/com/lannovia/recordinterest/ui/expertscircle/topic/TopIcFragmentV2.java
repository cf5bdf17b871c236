/*
 * Shows a paged, pull-to-refresh list of topics in an XRecyclerView and routes each user action
 * back through presenters whose results arrive in the view callbacks below. The first time the
 * fragment becomes visible it triggers a refresh that loads page 1; scrolling to the bottom loads
 * the next page, and failures roll the page counter back. Likes are applied locally once the
 * server confirms them. Opening a detail screen or posting a comment instead reloads only the page
 * that holds the touched item and swaps that single item in. Opening details, commenting and
 * playing audio all require the topic to be subscribed (isbuy "1").
 */
package com.lannovia.recordinterest.ui.expertscircle.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.CommentPresenter;
import com.lannovia.recordinterest.presenter.TopicListPresenter;
import com.lannovia.recordinterest.presenter.ZanPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.ZanView;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.PagedRefreshView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.TopicInfo;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.PingLunDialog;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:话题Fragment
 */
public class TopIcFragmentV2 extends BaseFragment implements ZanView, PagedListView<TopicInfo>, PagedRefreshView<TopicInfo>, ReqView {

    /**
     * Sent as the type with every page request. pageSize is the string "10", and reloadCurrentPage
     * and showList hard-code 10 when mapping positions to pages, so the two must change together.
     */
    private String type = "1";
    /**
     * One-based number of the last page requested: onRefresh resets it, onLoadMore increments it
     * and loadingError undoes a failed increment.
     */
    private int page = 1;
    private String pageSize = "10";

    private TopicListPresenter topicPresenter;
    private ZanPresenter likePresenter;
    private CommentPresenter commentPresenter;
    private List<TopicInfo> topicList = new ArrayList<>();

    private XRecyclerView recyclerView;
    private TopIcAdapter adapter;

    private View rootView;

    /**
     * Becomes true after the first successful refreshData, so onVisibilityChanged auto-refreshes
     * only until one load has succeeded.
     */
    private boolean loaded = false;
    /**
     * True while a load-more request is in flight, so loadingError knows whether page must be
     * rolled back.
     */
    private boolean loadingMore = false;
    private final int detailRequestCode = 0x30;
    /**
     * Adapter position of the item last opened or commented on; reloadCurrentPage turns it into a
     * page number and showList into a slot within that page.
     */
    private int currentPosition = 0;

    public static Fragment newInstance(String type) {
        TopIcFragmentV2 fragment = new TopIcFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        // Inflated without a parent; initView finds the recycler view inside rootView, so this
        // must run before initView.
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        // Each presenter gets this fragment as its view and answers through the interface
        // callbacks implemented further down.
        topicPresenter = new TopicListPresenter(this);
        likePresenter = new ZanPresenter(this);
        commentPresenter = new CommentPresenter(this);
    }

    //发送请求
    private void loadPage(int page, boolean isReload) {
        // Paging calls pass isReload false; reloadCurrentPage passes true, and showList then picks
        // one item out of the returned page.
        topicPresenter.loadTopicPage(MyApplication.getInstance().getToken(), type, page, pageSize, isReload);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TopIcAdapter(getActivity(), topicList, false);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts again from page 1, and clearing loadingMore keeps a
                // later error from decrementing page.
                loadingMore = false;
                page = 1;
                loadPage(page, false);
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                // The page is advanced before the request is sent; if it fails, loadingError steps
                // it back, e.g. 2 becomes 3 and returns to 2, so the next scroll retries page 3.
                page++;
                loadPage(page, false);
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicInfo>() {
            @Override
            public void onItemClick(View view, int position, TopicInfo data) {
                if ("1".equals(data.getIsbuy())) {
                    // Remembered so that the reload triggered in onActivityResult refreshes this
                    // topic's page.
                    currentPosition = position;
                    startActivityForResult(new Intent(getActivity(), TopIcDetailActivityV2.class)
                            .putExtra("id", data.getId())
                            .putExtra("title", data.getName()), detailRequestCode);
                } else {
                    ToastUtil.show("请先订阅相关专家圈");
                }
            }
        });

        adapter.setOnBtnClickListener(new TopIcAdapter.OnBtnClickListener() {
            @Override
            public void onZanClick(int position) {
                showLoadingDialog(getActivity());
                // An iszan of "1" means the user already liked it, so true asks the presenter to
                // unlike; the position travels with the request so zanSuccess updates the same
                // row.
                if ("1".equals(topicList.get(position).getIszan())) {
                    likePresenter.zan(MyApplication.getInstance().getToken(),
                            "1", topicList.get(position).getId(), true, position);
                } else {
                    likePresenter.zan(MyApplication.getInstance().getToken(),
                            "1", topicList.get(position).getId(), false, position);
                }

            }

            @Override
            public void onCommentClick(int position) {
                // Stored before the dialog opens so that reqSuccess, after the comment posts,
                // reloads the page containing this topic.
                currentPosition = position;
                if ("1".equals(topicList.get(position).getIsbuy())) {
                    new PingLunDialog((BaseActivity) getActivity()).showPinglunLayout
                            (rootView, new PingLunDialog.OnAddCommentBtnClickListerer() {
                                @Override
                                public void onAddCommentBtnClickListerer(String plcontent) {
                                    showLoadingDialog(getActivity());
                                    commentPresenter.addComment(
                                            MyApplication.getInstance().getToken(), "1", topicList.get(position).getId()
                                            , plcontent);

                                }
                            });
                } else {
                    ToastUtil.show("请先订阅相关专家圈");
                }
            }
        });

        adapter.setOnHeaderClickListener(new TopIcAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                startActivity(new Intent(getActivity(), PersonalPageActivityV3.class)
                        .putExtra("uid", topicList.get(position).getUid()));
            }
        });

        adapter.setOnVideoLayoutClickListener(new TopIcAdapter.OnVideoLayoutClickListener() {
            @Override
            public void onVideoClick(int position) {
                // The host activity must be a VideoActivity or these casts throw; the duration is
                // converted from getSecond through DateUtil before playback starts.
                if ("1".equals(topicList.get(position).getIsbuy())) {
                    ((VideoActivity) getActivity()).setVideoViewMargin(150);
                    ((VideoActivity) getActivity()).currentDuration = DateUtil.secondToMinite(topicList.get(position).getSecond());
                    ((VideoActivity) getActivity()).playSound(topicList.get(position).getVoice(), topicList.get(position).getName(), topicList.get(position).getUheader());
                } else {
                    ToastUtil.show("请先订阅相关专家圈");
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        if (isVisibleToUser && !loaded) {
            // Runs the XRecyclerView refresh, which goes through the listener's onRefresh and so
            // loads page 1.
            recyclerView.refresh();
        }
    }

    @Override
    public void refreshData(List<TopicInfo> list) {
        dismissDialog();
        showContentView();
        // Replaces the whole list with page 1 and stops the refresh header.
        topicList.clear();
        topicList.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
        loaded = true;
    }

    @Override
    public void upLoadData(List<TopicInfo> list) {
        dismissDialog();
        loadingMore = false;
        // Appends the next page and stops the load-more footer.
        topicList.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
        // Both are stopped because the failed request may have come from either a refresh or a
        // load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Shows the empty view; topicList itself is left as it was.
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        loadingMore = false;
        // Marks the list as exhausted so the footer stops triggering onLoadMore.
        recyclerView.setNoMore(true);
    }

    @Override
    public void zanSuccess(boolean isUnZan, int position) {
        dismissDialog();
        // Applies the confirmed like locally without reloading: zancount is parsed from its string
        // (a non-numeric value throws NumberFormatException), iszan is flipped, and the user's
        // nickname is added or removed. Example: "5" with a new like becomes "6".
        TopicInfo map = topicList.get(position);
        List<String> zanList = map.getZanlist();
        int zanCount = Integer.parseInt(map.getZancount());
        if (isUnZan) {
            map.setIszan("0");
            --zanCount;
            zanList.remove(MyApplication.getInstance().getUserInfo().getUnickname());
        } else {
            map.setIszan("1");
            zanList.add(MyApplication.getInstance().getUserInfo().getUnickname());
            ++zanCount;
        }
        map.setZancount(zanCount + "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void zanError() {
        dismissDialog();
    }

    @Override
    public void reqSuccess(String msg) {
        dismissDialog();
        // A posted comment refreshes the server copy of the topic at currentPosition.
        reloadCurrentPage();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    // Reloads the page (10 items each) containing the current item
    private void reloadCurrentPage() {
        showLoadingDialog(getActivity());
        // Maps the position to its page of 10, e.g. position 23 gives page 3, and showList later
        // takes index 23 % 10 = 3 from it.
        loadPage(currentPosition / 10 + 1, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads for any request and result code, including a cancelled return from the detail
        // screen.
        reloadCurrentPage();
    }

    @Override
    public void showList(List<TopicInfo> list) {
        dismissDialog();
        // Overwrites only the touched item; the returned page must hold at least currentPosition %
        // 10 + 1 entries, or get throws IndexOutOfBoundsException.
        TopicInfo map = list.get(currentPosition % 10);
        topicList.set(currentPosition, map);
        adapter.notifyDataSetChanged();
    }
}
