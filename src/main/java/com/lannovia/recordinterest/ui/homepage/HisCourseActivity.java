/*
 * Lists the short courses of the user whose id arrives in the "gid" intent extra, page by page,
 * and opens course playback when a row is tapped. Paging follows the same pattern as the other
 * list screens: refresh resets page to 1, load-more raises it, and the presenter callbacks
 * replace, append, clear or roll back. Before a course can open, the tap handler checks the
 * instant-messaging session. If there is no AV context or no logged-in IM user, it sets up the SDK
 * and logs in with cached credentials. Playback then starts from loginSucc, which uses the course
 * saved in selectedCourse. If the session already exists, it navigates at once, as long as the app
 * token is present.
 */
package com.lannovia.recordinterest.ui.homepage;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.CourseListPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.PagedListView;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.ui.course.CourseAdapter;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;

import java.util.ArrayList;
import java.util.List;

public class HisCourseActivity extends BaseActivity implements PagedListView<CourseInfo>, LoginView {
    private String userId;
    private XRecyclerView listView;
    private CourseAdapter adapter;
    private CourseListPresenter presenter;

    private int page = 1;
    private String pageSize = "10";
    private String keyword = "";
    /**
     * The same type is used for the list request and for the navToCoursePlay calls.
     */
    private String courseType = "5";
    private List<CourseInfo> courses = new ArrayList<>();
    /**
     * Set on each tap before any IM login starts, so loginSucc can open that course once the login
     * finishes.
     */
    private CourseInfo selectedCourse;

    /**
     * Created on the first tap that needs an IM login and reused on later taps.
     */
    private ImLoginHelper loginHelper;//im登录受控类

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initPresenter() {
        showLoadingDialog();
        presenter = new CourseListPresenter(this);
        loadCourses();
    }

    private void loadCourses() {
        // The literal "" and "0" arguments are passed through unchanged.
        presenter.getCourseList(MyApplication.getInstance().getToken(),
                courseType, "", userId, page, keyword, pageSize, "0");
    }

    @Override
    public void initView() {
        showTitle("TA的小课");
        userId = getIntent().getStringExtra("gid");

        listView = findViewById(R.id.xrecyclerview_base);
        listView.setLayoutManager(new LinearLayoutManager(HisCourseActivity.this));
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadCourses();
            }

            @Override
            public void onLoadMore() {
                page = page + 1;
                loadCourses();
            }
        });
        adapter = new CourseAdapter(courses);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(View view, int position, CourseInfo data) {
                selectedCourse = data;
                // Either a missing AV context or an empty IM login user sends the tap through the
                // setup-and-login path.
                if (ILiveSDK.getInstance().getAVContext() == null
                        || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    //初始化sdk
                    ChatSdkInitHelper.init2(MyApplication.getInstance());
                    if (loginHelper == null) {
                        loginHelper = new ImLoginHelper(HisCourseActivity.this,
                                HisCourseActivity.this);
                    }
                    // With no cached IM user id or signature, there is nothing to log in with. The
                    // user is sent to the login screen instead.
                    if (TextUtils.isEmpty(UserInfoCache.getInstance().getUserId()) ||
                            TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                        ToastUtil.showAtCenter("请登录");
                        // Started from the application context, which has no task of its own, so
                        // FLAG_ACTIVITY_NEW_TASK is needed.
                        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        // Returning here keeps loginHelper.login from running with empty
                        // credentials.
                        return;
                    }
                    // This activity, handed to the helper when it was built, implements the
                    // loginSucc and loginFail callbacks below.
                    loginHelper.login(UserInfoCache.getInstance().getUserId(),
                            UserInfoCache.getInstance().getUserSig());
                } else {
                    // On this branch the app token is also required. The IM-login branch reaches
                    // navToCoursePlay through loginSucc without this check.
                    if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                        CoursePlayActivity.navToCoursePlay(HisCourseActivity.this,
                                data.getGroupid(), data.getLq_course_id(), courseType);
                    } else {
                        startActivity(new Intent(HisCourseActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    //im账号登录成功执行回调
    @Override
    public void loginSucc() {
        // Relies on selectedCourse, which the tap handler set before starting the login.
        CoursePlayActivity.navToCoursePlay(HisCourseActivity.this, selectedCourse.getGroupid(),
                selectedCourse.getLq_course_id(), courseType);
    }

    //im登录失败执行回调
    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        // Logs the error code and message, then sends the user to the login screen from the
        // application context.
        Logger.e("IM群聊登录失败" + errCode + "  errMsg==" + errMsg);
        ToastUtil.showAtCenter("登录失败 请您重新登录");
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(),
                LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void refreshData(List<CourseInfo> courseInfos) {
        dismissDialog();
        // Replaces the list, so page 1 results after a refresh do not pile up on old rows.
        courses.clear();
        courses.addAll(courseInfos);
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
    }

    @Override
    public void upLoadData(List<CourseInfo> courseInfos) {
        // Appends the next page to the rows already shown.
        courses.addAll(courseInfos);
        adapter.notifyDataSetChanged();
        listView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        dismissDialog();
        // A failed load-more gives its page back, so the next attempt asks for it again.
        if (page > 1) {
            page = page - 1;
        }
        listView.refreshComplete();
        listView.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Clears the rows before showing the default empty view.
        courses.clear();
        adapter.notifyDataSetChanged();
        listView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        // Stops further load-more requests. Unlike HisAnswerActivity, page is left as it is here.
        listView.setNoMore(true);
    }
}
