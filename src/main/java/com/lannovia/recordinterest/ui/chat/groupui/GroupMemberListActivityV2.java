/*
 * Shows either the paged members of a group chat or its unpaged tutors in a five-column grid. The
 * choice comes from the "type" extra ("user" or "tutor"), and the group id comes from "identify".
 * For members, onResume and the loading listener set page and call loadMembers. The presenter then
 * answers through refreshData for page 1, upLoadData for later pages, or loadingError, emptyData
 * or noMoreData, all sharing the members list and page counter. For tutors, the presenter answers
 * through getDataSuccess or getDataError, and each answer builds a fresh adapter.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest.presenter.ChatProfileListPresenter;
import com.lannovia.recordinterest.presenter.ChatProfilePresenter;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.view.DataListView;
import com.lannovia.recordinterest.view.PagedListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.itemdecoration.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListActivityV2 extends BaseActivity implements View.OnClickListener, PagedListView<ChatProfileInfo>, DataListView<ChatProfileInfo> {


    private XRecyclerView recyclerView;

    private List<ChatProfileInfo> members=new ArrayList<>();
    private GroupMemberUserlistAdapter memberAdapter;
    private GroupMemberTutorlisttAdapter tutorAdapter;

    private GridItemDecoration gridDecoration;
    private MarginItemDecoration marginDecoration;
    private ChatProfileListPresenter memberPresenter;
    private ChatProfilePresenter tutorPresenter;
    private String groupId;
    /**
     * One-based page number of the member list; loadingError steps it back after a failed
     * load-more.
     */
    private int page=1;
    private String type;
    @Override
    public void initPresenter() {
        showLoadingDialog();
        // Reads type and recyclerView, so it relies on initView having run first. A missing "type"
        // extra makes this switch on a null string throw.
        switch (type) {
            //群聊用户列表 分页
            case "user":
                recyclerView.setPullRefreshEnabled(true);
                recyclerView.setLoadingMoreEnabled(true);
                memberPresenter=new ChatProfileListPresenter(this);
                // members is handed to this adapter, so refreshData and upLoadData change its rows
                // by editing members and then notifying.
                memberAdapter = new GroupMemberUserlistAdapter(members);
                recyclerView.setAdapter(memberAdapter);
                break;
            case "tutor":
                //群聊导师 不分页
                recyclerView.setPullRefreshEnabled(true);
                recyclerView.setLoadingMoreEnabled(false);
                tutorPresenter=new ChatProfilePresenter(this);
                tutorPresenter.loadChatProfile(MyApplication.getInstance().getToken(),groupId);
                // When initView has run first, this listener replaces the page-based one, so
                // pull-to-refresh reloads tutors and load-more does nothing.
                recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        if(tutorPresenter!=null)
                            tutorPresenter.loadChatProfile(MyApplication.getInstance().getToken(),groupId);
                    }

                    @Override
                    public void onLoadMore() {

                    }
                });
                break;
            default:
                break;
        }


    }

    @Override
    public void initView() {

        groupId=getIntent().getStringExtra("identify");
        type=getIntent().getStringExtra("type");

        switch (type) {
            case "user":
                showTitle("群聊成员");
                break;
            case "tutor":
                showTitle("群聊导师");
                break;
            default:
                break;
        }

        recyclerView=findViewById(R.id.xrecyclerview_base);
        recyclerView.setPadding(0,32,0,0);
        // Five columns per row; the 32 of top padding is in raw pixels, as setPadding takes
        // pixels.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        gridDecoration=new GridItemDecoration(this);
        marginDecoration=new MarginItemDecoration(5);
        recyclerView.addItemDecoration(marginDecoration);
        // Drives member paging: refresh restarts at page 1, and load-more asks for the next page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page=1;
                loadMembers();

            }

            @Override
            public void onLoadMore() {
                page++;
                loadMembers();
            }
        });
    }
    /**
     * Members reload from page 1 on every resume. Tutors are loaded from
     * initPresenter and on pull-to-refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        switch (type) {
            case "user":
                page=1;
                loadMembers();
                break;
            default:
                break;
        }

    }

    /**
     * Creates the presenter on demand so the call also works when initPresenter has not built one.
     */
    private void loadMembers() {
        if(memberPresenter==null)
            memberPresenter=new ChatProfileListPresenter(this);
        memberPresenter.loadChatProfiles(MyApplication.getInstance().getToken(),groupId,page);
    }
    //刷新数据
    @Override
    public void refreshData(List<ChatProfileInfo> data) {
        dismissDialog();
        // Page 1 replaces the whole list rather than appending to it, so a refresh or resume does
        // not duplicate rows.
        members.clear();
        members.addAll(data);
        memberAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }
    //加载更多数据
    @Override
    public void upLoadData(List<ChatProfileInfo> data) {
        dismissDialog();
        members.addAll(data);
        memberAdapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();

    }
    //加载数据出错
    @Override
    public void loadingError() {
        dismissDialog();
        // Undoes the increment from onLoadMore so the next load-more asks for the same page again.
        // For example, if page 3 fails, page returns to 2 and the next scroll asks for 3. Page 1
        // is never lowered.
        if(page>1)
            page--;
        // Both indicators are stopped because the error may come from either a refresh or a
        // load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    //没有数据
    @Override
    public void emptyData() {
        dismissDialog();
        recyclerView.refreshComplete();
        //没有数据--显示空布局
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    //没有更多数据加载
    @Override
    public void noMoreData() {
        dismissDialog();
        // Turns off further load-more in the list view.
        recyclerView.setNoMore(true);
    }

    /**
     *
     * 　获取群聊导师的状态  有可能是在线 或者其他 需要动态显示
     */
    @Override
    public void getDataSuccess(List<ChatProfileInfo> data) {
        dismissDialog();
        // Each tutor load builds a new adapter on the returned list and swaps it in, so a refresh
        // replaces the rows wholesale. Tapping a tutor opens their personal page by uid.
        tutorAdapter=new GroupMemberTutorlisttAdapter(data);
        tutorAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ChatProfileInfo>() {
            @Override
            public void onItemClick(View view, int position, ChatProfileInfo item) {
                startActivity(new Intent(GroupMemberListActivityV2.this, PersonalPageActivityV3.class).putExtra("uid", item.getUid()));
            }
        });
        recyclerView.setAdapter(tutorAdapter);
        recyclerView.refreshComplete();
    }
    //获取导师网络出错回调
    @Override
    public void getDataError() {
        dismissDialog();
        recyclerView.refreshComplete();
    }
    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void onClick(View v) {

    }

}
