/*
 * Lets the user search for teachers by keyword and shows paged results in a pull-to-refresh list.
 * A tap on the search icon stores the trimmed keyword, resets to page 1 and asks ResultPresenter
 * for results. Pull-to-refresh and load-more reuse that stored keyword and the shared page
 * counter. Replies arrive in getResultSuccess or getResultError, which use page to decide whether
 * to append, replace or roll back. Tapping a teacher either hands it to AskActivity and closes
 * this screen, or opens that teacher's personal page, depending on an intent flag.
 */
package com.lannovia.recordinterest.ui.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.ResultPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.ResultView;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.teacher.TeacherAdapter;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :搜名师
 */
public class SearchTeacherActivity extends BaseActivity implements View.OnClickListener, ResultView {

    private XRecyclerView recyclerView;

    private ImageView backButton; // 返回
    private EditText searchEdit; // 搜索框
    private ImageView searchImage; // 搜索
    private TextView cancelButton; // 取消
    private AutoRelativeLayout emptyLayout;  // 空白页

    private ResultPresenter presenter;
    private TeacherAdapter adapter;

    private String keyword = "";
    /**
     * Fixed search category sent unchanged with every request; the topic search screen passes a
     * different value to the same presenter type.
     */
    private String searchType = "4";
    /**
     * One-based page of the current query; load-more raises it before the request and a failed
     * load-more lowers it again.
     */
    private int page = 1;
    private String pageSize = "10";

    /**
     * Backing list shared with the adapter; it is changed in place, so the adapter only needs
     * notifyDataSetChanged after each change.
     */
    private List<TeacherInfo> teacherList = new ArrayList<>();

    /**
     * Read once from the launching intent in initView; it decides what a tapped result does.
     */
    private boolean fromChooseTeacher = false; // 从选名师过来的

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {
        presenter = new ResultPresenter(this);
    }

    @Override
    public void initView() {

        // Defaults to false, so a plain launch opens personal pages on tap.
        fromChooseTeacher = getIntent().getBooleanExtra("fromChooseTeacher", false);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        searchEdit = findViewById(R.id.edittext_found);

        searchImage = findViewById(R.id.search_img);
        searchImage.setOnClickListener(this);

        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);

        emptyLayout = findViewById(R.id.layout_empty);

        recyclerView = findViewById(R.id.recycler_search);
        recyclerView.setLayoutManager(new LinearLayoutManager((this)));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        adapter = new TeacherAdapter(teacherList);
        adapter.setHidePrice(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page with the last submitted keyword;
                // before any search that keyword is the empty string.
                page = 1;
                loadTeachers();
            }

            @Override
            public void onLoadMore() {
                // Example: after page 2 is shown, load-more requests page 3; if that request
                // fails, getResultError puts page back to 2.
                page++;
                loadTeachers();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TeacherInfo>() {
            @Override
            public void onItemClick(View view, int position, TeacherInfo data) {

                if (fromChooseTeacher) {
                    // The tapped teacher is passed to AskActivity and this screen is closed at
                    // once, so going back from the ask screen skips the search.
                    startActivity(new Intent(context, AskActivity.class).putExtra("teacherInfo", data));
                    onBackPressed();
                } else {
                    startActivity(new Intent(context, PersonalPageActivityV3.class).putExtra("uid", data.getUid()));
                }
            }
        });
    }

    private void searchTeachers() {

        // Local copy shadows the field, so a blank entry leaves the previous keyword and list
        // untouched.
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show("请输入要搜索的内容");
        } else {
            this.keyword = keyword;
            page = 1;
            adapter.setKeyword(keyword);
            // Only explicit searches show the loading dialog; refresh and load-more rely on the
            // list's own indicators, while both result callbacks dismiss the dialog either way.
            showLoadingDialog();
            presenter.getResult(MyApplication.getInstance().getToken(), this.keyword, searchType, page, pageSize);
        }
    }

    private void loadTeachers() {
        presenter.getResult(MyApplication.getInstance().getToken(), keyword, searchType, page, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img:
                searchTeachers();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            // Cancel closes the screen here, the same as back.
            case R.id.btn_cancle:
                onBackPressed();
                break;
        }
    }

    @Override
    public void getResultSuccess(String json) {
        dismissDialog();
        String data = JsonUtil.getFieldValue(json, "data");
        List<TeacherInfo> teacherInfoList = JsonUtil.parseJsonToList(data, new TypeToken<ArrayList<TeacherInfo>>() {
        }.getType());

        // A page above 1 means a load-more reply: items are appended, and an empty page marks the
        // list as having no more data.
        if (page > 1) {
            if (teacherInfoList.size() > 0) {
                teacherList.addAll(teacherInfoList);
                recyclerView.loadMoreComplete();
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setNoMore(true);
            }
        } else {
            // Page 1 replaces the whole list; an empty first page swaps the list for the
            // empty-state layout instead.
            if (teacherInfoList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                teacherList.clear();
                teacherList.addAll(teacherInfoList);
                recyclerView.refreshComplete();
                adapter.notifyDataSetChanged();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerView.refreshComplete();
            }
        }
    }

    @Override
    public void getResultError() {
        dismissDialog();
        // Rolling page back keeps the next load-more on the page that failed.
        if (page > 1) {
            page--;
            recyclerView.loadMoreComplete();
        } else {
            recyclerView.refreshComplete();
        }
    }
}
