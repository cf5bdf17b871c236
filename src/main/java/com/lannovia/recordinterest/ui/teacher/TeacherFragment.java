/*
 * Shows one category's tutors as a pull-to-refresh, load-more list. The factory methods store the
 * category id and flags as arguments. The first time the page becomes visible it triggers a
 * refresh, and the XRecyclerView listener asks TeacherListPresenter2 for the page at the current
 * number. The presenter answers through the PagedListView callbacks, which replace or extend the
 * shared teachers list and end the loading indicators. A tap either sends the tutor to the ask
 * screen or opens that tutor's personal page.
 */
package com.lannovia.recordinterest.ui.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.TeacherListPresenter2;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TeacherFragment extends BaseFragment implements PagedListView<TeacherInfo> {

    private View rootView;                                                //基view，加载布局
    private XRecyclerView recyclerView;                                    //RV列表，显示导师列表

    private TeacherAdapter adapter;

    private TeacherListPresenter2 presenter;

    /**
     * The same list object is handed to the adapter, so callbacks change it in place and then
     * notify.
     */
    private List<TeacherInfo> teachers = new ArrayList<>();

    private String tagId;

    private boolean fromChooseTeacher = false;

    private boolean fromTutorFragment = false; //从专家fragment跳过来

    /**
     * Only refreshData sets this, so an empty or failed first load retries the next time the page
     * becomes visible.
     */
    private boolean dataLoaded = false;

    /**
     * Page numbers start at 1; onRefresh resets to 1 and onLoadMore increments before loading.
     */
    private int page = 1;                                                  //页码

    private String pageSize = "10";  //一页10条数据


    public TeacherFragment() {
    }

    public static Fragment newInstance(String tagId, boolean fromChooseTeacher) {

        Fragment fragment = new TeacherFragment();
        Bundle aBundle = new Bundle();
        aBundle.putString("tagId", tagId);
        aBundle.putBoolean("fromChooseTeacher", fromChooseTeacher);
        fragment.setArguments(aBundle);
        return fragment;
    }

    /**
     *  从专家页面过来
     */
    public static Fragment newInstanceForTutor(String tagId, boolean fromChooseTeacher, boolean fromTutorFragment) {

        Fragment fragment = new TeacherFragment();
        Bundle aBundle = new Bundle();
        aBundle.putString("tagId", tagId);
        aBundle.putBoolean("fromChooseTeacher", fromChooseTeacher);
        // The key "fromTurtorFragment" is read back under the same spelling in initView; both must
        // match or prices stay visible.
        aBundle.putBoolean("fromTurtorFragment", fromTutorFragment);
        fragment.setArguments(aBundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new TeacherListPresenter2(this);
    }

    private void loadData() {
        // The token comes from the application; the empty string and the page size are passed to
        // the presenter as they stand.
        presenter.loadTeacherPage(MyApplication.getInstance().getToken()
                , "", tagId, page, pageSize);
    }


    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        if (visible) {
            // Arguments are read here, before the refresh below, so tagId is set by the time
            // loadData runs.
            tagId = getArguments().getString("tagId");
            fromChooseTeacher = getArguments().getBoolean("fromChooseTeacher", false);
            if ( ! dataLoaded) {
                // XRecyclerView.refresh() fires the onRefresh listener from initView, which resets
                // page to 1 and loads.
                recyclerView.refresh();
            }
        }
    }

    @Override
    public void initView() {

        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TeacherAdapter(teachers);
        fromTutorFragment = getArguments().getBoolean("fromTurtorFragment", false);
        // Pages built through newInstanceForTutor hide the price on every card.
        adapter.setHidePrice(fromTutorFragment);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TeacherInfo>() {
            @Override
            public void onItemClick(View view, int position, TeacherInfo item) {

                // In choose mode the tapped tutor is handed to AskActivity and the host is backed
                // out of; otherwise the tutor's personal page opens by uid.
                if (fromChooseTeacher) {

                    Intent intent = new Intent(getActivity(), AskActivity.class);
                    intent.putExtra("teacherInfo", item);
                    startActivity(intent);
                    getActivity().onBackPressed();


                } else {

                    //进入个人主页
                    startActivity(new Intent(getActivity(), PersonalPageActivityV3.class)
                            .putExtra("uid", item.getUid()));

                }

            }

        });


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {

                page = 1;

                loadData();
            }

            @Override
            public void onLoadMore() {

                page ++;

                loadData();

            }
        });

    }

    @Override
    public void refreshData(List<TeacherInfo> list) {
        dismissDialog();

        // Replaces the whole list, so a refresh never keeps rows from earlier pages.
        teachers.clear();
        teachers.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

        dataLoaded = true;
    }

    @Override
    public void upLoadData(List<TeacherInfo> list) {
        dismissDialog();

        // Appends the next page after the rows already shown.
        teachers.addAll(list);
        adapter.notifyDataSetChanged();

        recyclerView.loadMoreComplete();

    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Both indicators are ended because the failed request may have come from either a refresh
        // or a load-more.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        // Refresh always requests page 1, so a page above 1 means a load-more failed.
        if (page > 1) {
            page --;
        }

    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Clears the rows so an empty category shows no tutors left from an earlier load.
        teachers.clear();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // Tells the list to stop asking for further pages.
        recyclerView.setNoMore(true);
    }

}
