/*
 * Shows a paged list of topics for one tag and optional search keyword inside a header view pager,
 * and handles likes, comments, author taps and voice playback for each row. Loading starts the
 * first time the fragment becomes visible. TopicListPresenter then calls back refreshData to
 * replace the list, upLoadData to append a page, or noMoreData, emptyData or loadingError. The
 * topics list is passed to TopIcAdapter once and changed in place before each
 * notifyDataSetChanged. After a comment is added, or the detail screen returns, the page holding
 * selectedPosition is requested again and showList swaps that one row.
 */
package com.lannovia.recordinterest.ui.expertscircle.topic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.presenter.CommentPresenter;
import com.lannovia.recordinterest.presenter.TopicListPresenter;
import com.lannovia.recordinterest.presenter.ZanPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.PagedRefreshView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.view.ZanView;
import com.lannovia.recordinterest.model.bean.TopicInfo;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.PingLunDialog;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AutoTopIcFragment extends HeaderViewPagerFragment implements ZanView, PagedListView<TopicInfo>,
        PagedRefreshView<TopicInfo>, ReqView {

    private View rootView;
    private XRecyclerView recyclerView;
    private TopIcAdapter adapter;

    private TopicListPresenter topicPresenter;
    private ZanPresenter zanPresenter;
    private CommentPresenter commentPresenter;

    /**
     * Page number of the last page asked for, starting at 1; it is stepped back on a failed
     * load-more or when the server reports no more data.
     */
    private int page = 1;
    /**
     * Sent to the presenter as a string; reloadCurrentPage and showList divide by a literal 10, so
     * changing this alone breaks the row lookup.
     */
    private String pageSize = "10";
    private String tagId;
    private String keys = "";
    /**
     * Handed to TopIcAdapter in initView; callbacks change its contents, never the reference, so
     * the adapter sees every update.
     */
    private List<TopicInfo> topics = new ArrayList<>();

    /**
     * Set only in refreshData, so each time the fragment is shown it retries the first page until
     * one full result has arrived.
     */
    private boolean dataLoaded = false;

    /**
     * True while the latest request was started by load-more, so a failed one can step page back.
     */
    private boolean loadingMore = false;

    /**
     * onActivityResult does not compare against this code; any returning result triggers a reload.
     */
    private final int requestCode = 0x30;

    /**
     * Adapter position of the last row opened or commented on; it selects which page to reload and
     * which row showList replaces.
     */
    private int selectedPosition = 0;

    /**
     * initView reads tagId and keys back from these arguments, so the fragment must be created
     * through this factory.
     */
    public static Fragment newInstance(String id, String keys) {
        AutoTopIcFragment fragment = new AutoTopIcFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", id);
        bundle.putString("keys", keys);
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
        zanPresenter = new ZanPresenter(this);
        commentPresenter = new CommentPresenter(this);
    }

    @Override
    public void initView() {
        tagId = getArguments().getString("tagId");
        keys = getArguments().getString("keys");

        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Pull-to-refresh is off, which is why onRefresh below does nothing; only load-more drives
        // paging.
        recyclerView.setPullRefreshEnabled(false);
        adapter = new TopIcAdapter(getActivity(), topics, true);
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // page advances before the call, and loadingMore is set after it because
                // loadTopics clears the flag. If page 2 then fails, loadingError moves page back
                // to 1 and the next scroll asks for page 2 again.
                page++;
                loadTopics(page, false);
                loadingMore = true;
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicInfo>() {
            @Override
            public void onItemClick(View view, final int position, TopicInfo data) {
                // Remembered so the reload after returning from the detail screen targets this
                // row's page.
                selectedPosition = position;
                if ("1".equals(data.getIsbuy())) {
                    Intent intent = new Intent(getActivity(), TopIcDetailActivityV2.class);
                    intent.putExtra("id", data.getId());
                    intent.putExtra("title", data.getName());
                    // The result comes back through onActivityResult, which reloads the page for
                    // selectedPosition.
                    startActivityForResult(intent, requestCode);
                } else {
                    ToastUtil.show("请先订阅相关专家圈");
                }
            }
        });

        adapter.setOnBtnClickListener(new TopIcAdapter.OnBtnClickListener() {
            @Override
            public void onZanClick(final int position) {
                // The dialog is closed in zanSuccess or zanError.
                showLoadingDialog(getActivity());
                // A row that is already liked sends true, which comes back to zanSuccess as
                // isCancel and undoes the like.
                if ("1".equals(topics.get(position).getIszan())) {
                    zanPresenter.zan(MyApplication.getInstance().getToken(), "1", topics.get(position).getId(),
                            true, position);
                } else {
                    zanPresenter.zan(MyApplication.getInstance().getToken(), "1", topics.get(position).getId(),
                            false, position);
                }
            }

            @Override
            public void onCommentClick(final int position) {
                // Set before the dialog opens so reqSuccess reloads the page that holds this row.
                selectedPosition = position;
                if ("1".equals(topics.get(position).getIsbuy())) {
                    new PingLunDialog((BaseActivity) getActivity()).showPinglunLayout(rootView,
                            new PingLunDialog.OnAddCommentBtnClickListerer() {
                                @Override
                                public void onAddCommentBtnClickListerer(String content) {
                                    showLoadingDialog(getActivity());
                                    // position is captured from the click, so the comment goes to
                                    // the row that was tapped even if selectedPosition changes
                                    // later.
                                    commentPresenter.addComment(MyApplication.getInstance().
                                            getToken(), "1", topics.get(position).getId(), content);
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
                        .putExtra("uid", topics.get(position).getUid()));
            }
        });

        adapter.setOnVideoLayoutClickListener(new TopIcAdapter.OnVideoLayoutClickListener() {
            @Override
            public void onVideoClick(int position) {
                if ("1".equals(topics.get(position).getIsbuy())) {
                    ((VideoActivity) getActivity()).setVideoViewMargin(8);
                    VideoActivity.currentDuration = DateUtil.secondToMinite(topics.get(position).getSecond());
                    ((VideoActivity) getActivity()).playSound(topics.get(position).getVoice(),
                            topics.get(position).getName(), topics.get(position).getUheader());
                } else {
                    ToastUtil.show("请先订阅相关专家圈");
                }
            }
        });
    }

    /**
     * Clears loadingMore first, so only a caller that sets it after this returns gets page stepped
     * back on failure. The keyword goes to the adapter before the request, so rows bound from the
     * result are highlighted.
     */
    private void loadTopics(int page, boolean refresh) {
        loadingMore = false;
        if (!TextUtils.isEmpty(keys)) {
            adapter.setKeyword(keys);
        }
        topicPresenter.loadTopicPageFiltered(MyApplication.getInstance().getToken(), tagId,
                page, pageSize, keys, refresh);
    }

    @Override
    protected void onVisibilityChanged(boolean b) {
        super.onVisibilityChanged(b);
        // Fires on every show until dataLoaded is set; a first page that failed or came back empty
        // is retried the next time.
        if (b && !dataLoaded) {
            loadTopics(1, false);
        }
    }

    @Override
    public void refreshData(List<TopicInfo> topicInfoList) {
        dataLoaded = true;
        dismissDialog();
        // Replaces the whole list; used for the first page.
        topics.clear();
        topics.addAll(topicInfoList);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<TopicInfo> topicInfoList) {
        // Each existing row whose id also appears in the new page is removed, so the fresh copy
        // ends up at the end. After a removal, i-- keeps the loop on the row that shifted into
        // slot i. Example: ids [a,b,c] plus page [b,d] gives [a,c] and then [a,c,b,d].
        dismissDialog();
        //去掉重复
        if (topics != null && topics.size() > 0) {
            for (int i = 0; i < topics.size(); i++) {
                if (topicInfoList != null && topicInfoList.size() > 0) {
                    for (int j = 0; j < topicInfoList.size(); j++) {
                        if (topics.get(i).getId().equals(topicInfoList.get(j).getId())) {
                            topics.remove(topics.get(i));
                            i--;
                            break;
                        }
                    }
                }
            }
        }
        topics.addAll(topicInfoList);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Only a load-more failure steps page back; a failure of the first page or of a reload
        // leaves page alone.
        if (loadingMore) {
            loadingMore = false;
            page--;
        }
        // Both are called because the failed request may have been either kind.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // The empty page is not counted, so page again names the last page that had data.
        page--;
        recyclerView.setNoMore(true);
    }

    @Override
    public void showList(List<TopicInfo> topicInfoList) {
        dismissDialog();
        // Expects the page that holds selectedPosition with ten items per page. For position 23,
        // the reload asked for page 3 (23/10+1), and item 3 of that page (23%10) replaces
        // topics[23].
        TopicInfo topicInfo = topicInfoList.get(selectedPosition % 10);
        topics.set(selectedPosition, topicInfo);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void zanSuccess(boolean isCancel, int position) {
        dismissDialog();
        TopicInfo info = topics.get(position);
        List<String> list = info.getZanlist();
        // zancount is kept as a string, so it is parsed, adjusted by one and written back below.
        int count = Integer.parseInt(info.getZancount());
        if (isCancel) {
            info.setIszan("0");
            count--;
            // The like names hold nicknames, so the current user's nickname is removed or added to
            // match the new state.
            list.remove(MyApplication.getInstance().getUserInfo().getUnickname());
        } else {
            info.setIszan("1");
            list.add(MyApplication.getInstance().getUserInfo().getUnickname());
            count++;
        }
        info.setZancount(count + "");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void zanError() {
        dismissDialog();
    }

    @Override
    public void reqSuccess(String str) {
        dismissDialog();
        reloadCurrentPage();
    }

    private void reloadCurrentPage() {
        showLoadingDialog(getActivity());
        // Maps the row to its page: positions 0 to 9 give page 1, and 15 gives page 2. The refresh
        // flag is passed through to the presenter.
        loadTopics(selectedPosition / 10 + 1, true);
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code, including a cancelled return.
        reloadCurrentPage();
    }
}
