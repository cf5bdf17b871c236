/*
 * A fragment version of the paged teacher list, hosted in a header view pager. The newInstance
 * factories store a tag id and search keys, plus an optional type and group id, in the arguments;
 * initView reads them back and builds the list. Loading waits for onVisibilityChanged: the first
 * time the page is prepared and has not yet loaded, it passes keys and type to the adapter, shows
 * the loading dialog and requests the current page. Paging, refresh and error handling use one
 * pageNo cursor, as in the activity. Tapping a row opens PersonalPageActivityV2Wechat with the
 * whole WechatTeacherInfo as an extra, which requires that class to be Parcelable or Serializable.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.TeacherListPresenter3;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.WechatTeacherInfo;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WechatTeacherListFragment extends HeaderViewPagerFragment implements PagedListView<WechatTeacherInfo> {

    private XRecyclerView recyclerView;
    private WechatTeacherListAdapter adapter;

    private TeacherListPresenter3 presenter;

    private WechatTeacherInfo selectedTeacher;
    private int pageNo = 1;
    private String pageSize = "10";
    private String tagId;
    private String type = "";
    private String groupId = "";
    private List<WechatTeacherInfo> teachers = new ArrayList<>();
    private ImLoginHelper quickChatManager;
    private boolean hasLoaded = false;

    private String tag = getClass().getSimpleName();
    private View rootView = null;
    private String searchKeys = "";


    /**
     * This factory sets no "type" or "gid" argument, so initView reads null for both.
     */
    public static Fragment newInstance(String id, String searchKeys) {
        Fragment fragment = new WechatTeacherListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", id);
        bundle.putString("keys", searchKeys);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Note that cityId is stored under the "tagId" key and id under "gid".
     */
    public static Fragment newInstance(String type, String cityId, String id, String searchKeys) {
        Fragment fragment = new WechatTeacherListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("tagId", cityId);
        bundle.putString("gid", id);
        bundle.putString("keys", searchKeys);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View createView() {
        // The inflated root is kept because initView looks up the recycler inside it. initView
        // therefore depends on createView having run first.
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        // Only creates the presenter. The first request waits for onVisibilityChanged.
        presenter = new TeacherListPresenter3(this);
    }

    @Override
    public void initView() {
        // These reads replace the field defaults. Any key the factory did not put in the arguments
        // comes back as null.
        tagId = getArguments().getString("tagId");
        searchKeys = getArguments().getString("keys");
        type = getArguments().getString("type");
        groupId = getArguments().getString("gid");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        adapter = new WechatTeacherListAdapter(teachers);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadTeachers();
            }

            @Override
            public void onLoadMore() {
                // pageNo is advanced before the request is sent. loadingError steps it back if the
                // request fails.
                pageNo++;
                loadTeachers();
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<WechatTeacherInfo>() {
            @Override
            public void onItemClick(View view, int position, WechatTeacherInfo data) {
                selectedTeacher = data;
                startActivity(new Intent(getActivity(), PersonalPageActivityV2Wechat.class).
                        putExtra("WechatTeacherInfo", selectedTeacher));
            }
        });
    }

    private void loadTeachers() {
        presenter.loadTeachers(MyApplication.getInstance().getToken(), pageNo, pageSize);
    }

    @Override
    protected void onVisibilityChanged(boolean isPrepared) {
        super.onVisibilityChanged(isPrepared);
        // hasLoaded becomes true only in refreshData. After an error or an empty result it stays
        // false, so the next time the page becomes visible the load is tried again.
        if (isPrepared && !hasLoaded) {
            // The keyword is passed only when the search keys are non-empty. A null or "" value
            // leaves the adapter's keyword untouched.
            if (!TextUtils.isEmpty(searchKeys)) {
                adapter.setKeyword(searchKeys);
            }
            adapter.setFilterKey(type);
            showLoadingDialog(getActivity());
            loadTeachers();
        }
    }

    @Override
    public void refreshData(List<WechatTeacherInfo> data) {
        // Marking the first successful load stops onVisibilityChanged from reloading on later
        // visibility changes.
        hasLoaded = true;
        showContentView();
        dismissDialog();
        teachers.clear();
        teachers.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<WechatTeacherInfo> data) {
        dismissDialog();
        teachers.addAll(data);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Both loading states are ended because the failed request may have come from either a
        // refresh or a load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // A failed load of page 3 returns pageNo to 2, so the next load-more retries page 3. The
        // guard keeps a failed refresh at page 1.
        if (pageNo > 1) {
            pageNo--;
        }
    }

    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        recyclerView.setNoMore(true);
    }

    @Override
    public View getScrollableView() {
        // Gives the header pager the list to coordinate scrolling with. It is null until initView
        // has run.
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the link made when the presenter was constructed with this fragment.
        if (!Logger.isEmpty(presenter)) {
            presenter.detachView(this);
        }
    }
}
