/*
 * Shows a topic list for the tag passed in newInstance inside a header view pager, as a plain
 * RecyclerView without paging or pull-to-refresh. The whole list is fetched once, the first time
 * the fragment becomes visible, and refreshData replaces it. Likes are updated locally after the
 * presenter confirms them. A posted comment reloads the entire list. Opening details, commenting
 * and playing audio are allowed only for subscribed topics (isbuy "1"). The paging callbacks other
 * than refreshData and upLoadData only dismiss the loading dialog.
 */
package com.lannovia.recordinterest.ui.expertscircle.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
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
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:话题Fragment
 */
public class TopIcPreviewFragment extends HeaderViewPagerFragment implements ZanView, PagedListView<TopicInfo>, PagedRefreshView<TopicInfo>, ReqView {

    /**
     * Read from the fragment arguments in initView and sent with every load.
     */
    private String tagId;

    private TopicListPresenter topicPresenter;
    private ZanPresenter likePresenter;
    private CommentPresenter commentPresenter;
    private List<TopicInfo> topicList = new ArrayList<>();

    private RecyclerView recyclerView;
    private TopIcAdapter adapter;

    private View rootView;

    /**
     * Set only in refreshData, so a failed or empty first load leaves it false and the next time
     * the fragment becomes visible it retries.
     */
    private boolean loaded = false;

    public static Fragment newInstance(String type) {
        TopIcPreviewFragment fragment = new TopIcPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        // Inflated without a parent; initView looks up the recycler view inside rootView, so this
        // must run first.
        rootView = View.inflate(getActivity(), R.layout.base_recyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        topicPresenter = new TopicListPresenter(this);
        likePresenter = new ZanPresenter(this);
        commentPresenter = new CommentPresenter(this);
    }

    @Override
    public void initView() {
        // getArguments is non-null only when the fragment was built through newInstance; otherwise
        // this line throws.
        tagId = getArguments().getString("tagId");
        recyclerView = rootView.findViewById(R.id.recyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Same adapter and listener set as the paged list, but constructed with the flag set to
        // true.
        adapter = new TopIcAdapter(getActivity(), topicList, true);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicInfo>() {
            @Override
            public void onItemClick(View view, int position, TopicInfo data) {
                if("1".equals(data.getIsbuy())) {
                    // Started without a request code, so returning from details does not reload
                    // the list.
                    startActivity(new Intent(getActivity(), TopIcDetailActivityV2.class)
                            .putExtra("id", data.getId())
                            .putExtra("title", data.getName()));
                }else {
                    ToastUtil.show("请先订阅相关专家圈");
                }
            }
        });

        adapter.setOnBtnClickListener(new TopIcAdapter.OnBtnClickListener() {
            @Override
            public void onZanClick(int position) {
                showLoadingDialog(getActivity());
                // An iszan of "1" means the user already liked it, so true requests an unlike; the
                // position is passed back to zanSuccess.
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
                // No position is stored here because reqSuccess reloads the whole list instead of
                // a single item.
                if ("1".equals(topicList.get(position).getIsbuy())) {
                    new PingLunDialog((BaseActivity) getActivity()).showPinglunLayout(rootView, new PingLunDialog.OnAddCommentBtnClickListerer() {
                        @Override
                        public void onAddCommentBtnClickListerer(String plcontent) {
                            showLoadingDialog(getActivity());
                            commentPresenter.addComment(MyApplication.getInstance().getToken(), "1", topicList.get(position).getId(), plcontent);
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
                // The host must be a VideoActivity or the casts throw; the margin of 8 is passed
                // before the duration is set and playback starts.
                if("1".equals(topicList.get(position).getIsbuy())) {
                    ((VideoActivity) getActivity()).setVideoViewMargin(8);
                    ((VideoActivity) getActivity()).currentDuration = DateUtil.secondToMinite(topicList.get(position).getSecond());
                    ((VideoActivity) getActivity()).playSound(topicList.get(position).getVoice(), topicList.get(position).getName(), topicList.get(position).getUheader());
                }else {
                    ToastUtil.show("请先订阅相关专家圈");
                }

            }
        });

    }

    private void loadData() {
        // A single request with no page arguments; the result arrives in refreshData.
        topicPresenter.loadTopics(MyApplication.getInstance().getToken(), tagId);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Loads only until a first refreshData has succeeded.
        if(isVisibleToUser && !loaded) {
            loadData();
        }
    }

    @Override
    public void refreshData(List<TopicInfo> list) {
        loaded = true;
        // Replaces the whole list; unlike the paged fragment this does not dismiss the loading
        // dialog.
        topicList.clear();
        topicList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadData(List<TopicInfo> list) {
        // Appends whatever the presenter delivers through this callback.
        topicList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showList(List<TopicInfo> list) {

    }

    @Override
    public void loadingError() {
        // Errors, empty results and end-of-data only close the dialog and leave the list as it is.
        dismissDialog();
    }

    @Override
    public void emptyData() {
        dismissDialog();
    }

    @Override
    public void noMoreData() {
        dismissDialog();
    }

    @Override
    public void zanSuccess(boolean isUnZan, int position) {
        dismissDialog();
        // Same local update as a confirmed like: parse zancount, flip iszan, adjust the count and
        // the nickname list, then redraw.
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
        // A posted comment triggers a full reload, which replaces every item through refreshData.
        loadData();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
