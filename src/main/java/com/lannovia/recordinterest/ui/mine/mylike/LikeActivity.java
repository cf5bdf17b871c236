/*
 * Shows the experts the user likes in a paged list, opens an expert's personal page on tap, and
 * removes a like after the user confirms a dialog. LikeListPresenter loads pages of ten into the
 * likes list shared with LikeAdapter. Pull-to-refresh resets page to 1 and load-more moves it
 * forward. Cancelling goes through LikeStatePresenter.updateLike with state "0". The row is
 * removed locally only when cancleLikeSuccess reports back, using the position remembered in
 * removePosition.
 */
package com.lannovia.recordinterest.ui.mine.mylike;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.presenter.LikeStatePresenter;
import com.lannovia.recordinterest.presenter.LikeListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.LikeView;
import com.lannovia.recordinterest.model.bean.LikeInfo;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/* 我的喜欢 */

public class LikeActivity extends BaseActivity implements PagedListView<LikeInfo>, LikeView {

    private LikeListPresenter presenter;
    private XRecyclerView recyclerView;
    private LikeAdapter adapter;
    private LikeStatePresenter deletePresenter;

    private int page = 1;
    private String pageSize = "10";

    private List<LikeInfo> likes = new ArrayList<>();

    /**
     * Stays -1 until a cancel is confirmed. It then holds the row index sent to updateLike, which
     * cancleLikeSuccess reads back.
     */
    private int removePosition = -1; // 移除的位置

    @Override
    public int initLayout() {
        return R.layout.activity_mine_message;
    }

    @Override
    public void initPresenter() {
        presenter = new LikeListPresenter(this);
        presenter.loadLikes(MyApplication.getInstance().getToken(), page, pageSize);

        deletePresenter = new LikeStatePresenter(this);
    }

    @Override
    public void initView() {
        showTitle("我喜欢的专家");

        recyclerView = findViewById(R.id.recycler_message);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LikeAdapter(likes);
        recyclerView.setAdapter(adapter);

        // 取消喜欢监听
        adapter.setOnCancleBtnClikeListener(new LikeAdapter.OnCancelClickListener() {
            @Override
            public void onCancelClick(final int position) {
                // The dialog names the expert by nickname, and nothing is sent unless the user
                // confirms.
                DialogHelper.showFailDialog(context,
                        R.drawable.wenhao_dialog,
                        "您确定取消喜欢 \""+likes.get(position).getUnickname()+"\" 吗？", "", "放弃", "确定取消",
                        new DialogHelper.ActionCallback() {
                            @Override
                            public void onConfirm() {
                                // The position is saved here because the success callback arrives
                                // later and does not carry it.
                                removePosition = position;
                                showLoadingDialog();
                                // The expert is identified by uid, and "0" is the state used to
                                // cancel the like.
                                deletePresenter.updateLike(MyApplication.getInstance().getToken(),
                                        likes.get(position).getUid(), "0");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<LikeInfo>() {
            @Override
            public void onItemClick(View view, int position, LikeInfo item) {
                // The personal page is opened by the tapped expert's uid.
                startActivity(new Intent(context, PersonalPageActivityV3.class).putExtra("uid", item.getUid()));
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                presenter.loadLikes(MyApplication.getInstance().getToken(), page, pageSize);
            }

            @Override
            public void onLoadMore() {
                page++;
                presenter.loadLikes(MyApplication.getInstance().getToken(), page, pageSize);
            }
        });
    }

    @Override
    public void refreshData(List<LikeInfo> list) {
        // A refresh or the first page replaces the whole list.
        likes.clear();
        likes.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<LikeInfo> list) {
        // Load-more pages are appended after the rows already shown.
        likes.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // A failure may come from either refresh or load-more, so both indicators are stopped.
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) {
            page--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_EXPERT);
    }

    @Override
    public void noMoreData() {
        recyclerView.setNoMore(true);
    }

    @Override
    public void saveLikeSuccess() {
        // Saving a like changes no row here, so only the dialog is closed.
        dismissDialog();
    }

    @Override
    public void cancleLikeSuccess() {
        dismissDialog();
        // removePosition is an int, so remove(int) drops the row by index. For example, confirming
        // on row 2 gives removePosition 2 and likes.remove(2). The whole list is then redrawn
        // because every later row shifts up by one.
        likes.remove(removePosition);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void likeError() {
        dismissDialog();
    }

}
