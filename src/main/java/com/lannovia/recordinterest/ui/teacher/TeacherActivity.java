/*
 * Shows a pull-to-refresh, load-more list of teachers, and lets the user open a teacher's personal
 * page or, when launched for choosing, return the tapped teacher to the caller. initPresenter asks
 * TeacherListPresenter for page 1. The presenter answers through the IListView callbacks, which
 * replace the list on a refresh, append later pages and end the spinner states of the
 * XRecyclerView. pageIndex is the shared cursor: refresh resets it, load-more advances it before
 * the request, and loadingError steps it back. The callbacks use expertRecyclerView and
 * teacherAdapter, so initView must have set them up before any response arrives.
 */
package com.lannovia.recordinterest.ui.teacher;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.model.bean.TypeInfo;
import com.lannovia.recordinterest.presenter.TeacherListPresenter;
import com.lannovia.recordinterest.presenter.TypePresenter;
import com.lannovia.recordinterest.ui.expertscircle.circle.TypeAdapter;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivity;
import com.lannovia.recordinterest.ui.search.SearchActivity;
import com.lannovia.recordinterest.view.IListView;
import com.lannovia.recordinterest.view.ISimpleListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TeacherActivity extends BaseActivity implements ISimpleListView<TypeInfo>, IListView<TeacherInfo> {

    /**
     * Passed as the third argument of getTeacherList; "0" matches the id of the default entry
     * added in initView.
     */
    private String type = "0";
    /**
     * One-based page number sent with every request.
     */
    private int pageIndex = 1;
    /**
     * Page size, sent to the presenter as a string.
     */
    private String limit = "10";

    private List<TeacherInfo> teacherList = new ArrayList<>();
    private List<TypeInfo> typeInfoList = new ArrayList<>();

    private XRecyclerView expertRecyclerView;
    private RecyclerView tagRecyclerView;
    private TypeAdapter tagAdapter;
    private TeacherAdapter teacherAdapter;

    /**
     * Read from the launching intent; when true, tapping a row returns that teacher instead of
     * opening their page.
     */
    private boolean fromChooseTeacher = false;

    private TeacherListPresenter teacherListPresenter;
    private TypePresenter typePresenter;

    @Override
    public int initLayout() {
        return R.layout.base_recycler_two;
    }

    @Override
    public void initPresenter() {
        teacherListPresenter = new TeacherListPresenter(this);
        // The loading dialog is dismissed by refreshData, loadingError or emptyData.
        showLoadingDialog();
        loadData(type);
    }

    private void loadData(String type) {
        teacherListPresenter.getTeacherList(MyApplication.getInstance().getToken(), "", type, pageIndex, limit);
    }

    @Override
    public void initView() {
        fromChooseTeacher = getIntent().getBooleanExtra("fromChooseTeacher", false);

        showTitleView("专家");
        setTitleRightResource(R.drawable.sousuo_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search in teacher mode, then closes this screen so that back from search
                // does not return here.
                mContext.startActivity(new Intent(mContext, SearchActivity.class).putExtra("searchTeacher",true));
                onBackPressed();
            }
        });
        // Default type entry with id "0", the same as the initial type; getDataSuccess appends
        // fetched types after it.
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.setId("0");
        typeInfo.setName("精选");
        typeInfoList.add(typeInfo);
        expertRecyclerView = findViewById(R.id.recycler_content);
        expertRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        expertRecyclerView.setPullRefreshEnabled(true);
        expertRecyclerView.setLoadingMoreEnabled(true);
        expertRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1 with the current type.
                pageIndex = 1;
                loadData(type);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; loadingError undoes this if the page fails.
                pageIndex++;
                loadData(type);
            }
        });
        teacherAdapter = new TeacherAdapter(teacherList);
        expertRecyclerView.setAdapter(teacherAdapter);
        teacherAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TeacherInfo>() {
            @Override
            public void onItemClick(View view, int position, TeacherInfo model) {
                if (fromChooseTeacher) {
                    Intent intent = new Intent();
                    // putExtra needs TeacherInfo to be Serializable or Parcelable for the caller
                    // to read it back under "teacherInfo".
                    intent.putExtra("teacherInfo", model);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else {
                    startActivity(new Intent(mContext, PersonalPageActivity.class).putExtra("uid", model.getUid()));
                }
            }
        });
        tagRecyclerView = findViewById(R.id.recycler_tag);
        // The tag row is hidden, so only the teacher list is shown.
        tagRecyclerView.setVisibility(View.GONE);

    }

    @Override
    public void getDataSuccess(List<TypeInfo> list) {
        // Appends after the default entry instead of replacing the list.
        typeInfoList.addAll(list);
        tagAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDataError() {

    }

    @Override
    public void refreshData(List<TeacherInfo> list) {
        dismissDialog();
        // A refresh replaces the whole list instead of appending.
        teacherList.clear();
        teacherList.addAll(list);
        teacherAdapter.notifyDataSetChanged();
        expertRecyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<TeacherInfo> list) {
        teacherList.addAll(list);
        teacherAdapter.notifyDataSetChanged();
        expertRecyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // Restores the page that failed, so the next load-more asks for it again; for example, a
        // failed page 3 leaves pageIndex at 2, and the next load-more requests 3.
        if (pageIndex > 1) {
            pageIndex--;
        }
        // Both completions are called because either a refresh or a load-more may be the one that
        // failed.
        expertRecyclerView.refreshComplete();
        expertRecyclerView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        expertRecyclerView.refreshComplete();
    }

    @Override
    public void noMoreData() {
        // Marks the list as exhausted so that load-more stops triggering.
        expertRecyclerView.setNoMore(true);
    }
}
