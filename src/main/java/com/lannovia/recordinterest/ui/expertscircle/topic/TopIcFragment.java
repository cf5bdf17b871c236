/*
 * Shows a paged, pull-to-refresh list of topics and handles the actions on each row: opening the
 * detail screen, liking, commenting, opening the author's page and playing a voice clip. The first
 * page is requested when the fragment first becomes visible, and page tracks which page the next
 * request asks for. The list presenter answers through refreshData, upLoadData, emptyData,
 * noMoreData or loadingError. The like and comment presenters answer through zanSuccess and
 * reqSuccess, which patch the row in place or reload from page 1. Opening the detail, commenting
 * and playing voice are allowed only for rows whose isbuy flag is "1".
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
import com.lannovia.recordinterest.presenter.TopicPagePresenter;
import com.lannovia.recordinterest.presenter.ZanPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.view.ZanView;
import com.lannovia.recordinterest.model.bean.TopicInfo;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.PingLunDialog;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TopIcFragment extends BaseFragment implements ZanView,PagedListView<TopicInfo>,ReqView{

    private View rootView;
    private XRecyclerView recyclerView;
    private TopIcAdapter adapter;
    /**
     * Set only after a first page has been shown, so the fragment requests again on each visible
     * change until one load succeeds.
     */
    private boolean loaded = false;

    private TopicPagePresenter listPresenter;
    private ZanPresenter zanPresenter;
    private CommentPresenter commentPresenter;

    /**
     * Request parameters are type "1" and ten items per page. page is 1-based and is advanced
     * before a load-more request.
     */
    private String type = "1";
    private int page = 1;
    private String pageSize = "10";
    private List<TopicInfo> list = new ArrayList<>();

    public static Fragment newInstance(String id){
        TopIcFragment fragment = new TopIcFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId",id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(),R.layout.base_xrecyclerview,null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        listPresenter = new TopicPagePresenter(this);
        zanPresenter = new ZanPresenter(this);
        commentPresenter = new CommentPresenter(this);
    }

    private void loadData(){
        listPresenter.loadTopicPage(MyApplication.getInstance().getToken(),type,page,pageSize);
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TopIcAdapter(getActivity(),list,false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page =1;
                loadData();
            }

            @Override
            public void onLoadMore() {
                // page moves ahead before the request, and loadingError moves it back if the
                // request fails.
                page = page +1;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicInfo>() {
            @Override
            public void onItemClick(View view, int position, TopicInfo data) {
                if ("1".equals(data.getIsbuy())) {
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
                // Passes whether the row is currently liked. zanSuccess receives that flag with
                // the same position and flips the row.
                if ("1".equals(list.get(position).getIszan())) {
                    zanPresenter.zan(MyApplication.getInstance().getToken(),
                            "1", list.get(position).getId(), true,position);
                }else {
                    zanPresenter.zan(MyApplication.getInstance().getToken(),
                            "1", list.get(position).getId(), false,position);
                }
            }

            @Override
            public void onCommentClick(final int position) {
                if ("1".equals(list.get(position).getIsbuy())) {
                    // The comment dialog is anchored to the fragment's root view, and the host
                    // activity must be a BaseActivity for the cast. The captured position picks
                    // the topic the comment is posted to.
                    new PingLunDialog((BaseActivity) getActivity()).showPinglunLayout(rootView, new PingLunDialog.OnAddCommentBtnClickListerer() {
                        @Override
                        public void onAddCommentBtnClickListerer(String comment) {
                            showLoadingDialog(getActivity());
                            commentPresenter.addComment(MyApplication.getInstance().getToken(),
                                    "1",
                                    list.get(position).getId(),
                                    comment);
                        }
                    });
                }else {
                    ToastUtil.show("请先订阅相关专家圈");
                }
            }
        });

        adapter.setOnHeaderClickListener(new TopIcAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                startActivity(new Intent(getActivity(), PersonalPageActivityV3.class)
                        .putExtra("uid",list.get(position).getUid()));
            }
        });

        adapter.setOnVideoLayoutClickListener(new TopIcAdapter.OnVideoLayoutClickListener() {
            @Override
            public void onVideoClick(int position) {
                // The host activity must be a VideoActivity. Its view margin and duration text are
                // set before playback starts.
                if ("1".equals(list.get(position).getIsbuy())) {
                    ((VideoActivity) getActivity()).setVideoViewMargin(150);
                    ((VideoActivity) getActivity()).currentDuration = DateUtil.secondToMinite(list.get(position).getSecond());
                    ((VideoActivity) getActivity()).playSound(list.get(position).getVoice(),
                            list.get(position).getName(),
                            list.get(position).getUheader());
                }else {
                    ToastUtil.show("请先订阅相关专家圈");
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Triggers the first load lazily, on visibility rather than at view creation.
        if (visible && !loaded){
            loadData();
        }
    }

    @Override
    public void refreshData(List<TopicInfo> mList) {
        // Replaces the whole list with the first page of results.
        loaded = true;
        showContentView();
        list.clear();
        list.addAll(mList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<TopicInfo> mList) {
        // Appends the following page to the rows already shown.
        list.addAll(mList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // Undoes the advance made in onLoadMore. A failed request for page 3 leaves page at 2, so
        // the next load-more asks for 3 again; a failed page 1 stays at 1.
        if (page > 1) {
            page = page - 1;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    @Override
    public void zanSuccess(boolean isZaned,int index) {
        dismissDialog();
        // isZaned is the state before the toggle. True clears the flag and removes the current
        // user's nickname from the row's liker names; false sets the flag and appends the
        // nickname. List.remove takes out only the first matching name.
        TopicInfo data = list.get(index);
        List<String> zanList = data.getZanlist();
        if (isZaned){
            data.setIszan("0");
            zanList.remove(MyApplication.getInstance().getUserInfo().getUnickname());
        }else {
            data.setIszan("1");
            zanList.add(MyApplication.getInstance().getUserInfo().getUnickname());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void zanError() {
        dismissDialog();
    }

    @Override
    public void reqSuccess(String s) {
        dismissDialog();
        // After a comment is posted, the topics are fetched again from page 1, which replaces the
        // list.
        page = 1;
        loadData();
    }

    @Override
    public void reqError() {
        dismissDialog();
    }
}
