/*
 * Shows the details of one course, given by the "cid" argument, once the fragment first becomes
 * visible. loadDetail asks CourseDetailPresenter2 for the detail using the app token. The
 * presenter replies through getDetailSuccess, which fills the views and builds a SuperPlayerModel
 * for the hosting activity. The fragment observes MessageNotifier from initView until
 * onDestroyView, and group system messages of event type "1" or "2" trigger a fresh load. The
 * loaded flag stops a shown detail from being fetched again on every visibility change.
 */
package com.lannovia.recordinterest.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.event2.MessageNotifier;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.CourseDetail;
import com.lannovia.recordinterest.model.bean.GroupSystemMsgInfo;
import com.lannovia.recordinterest.presenter.CourseDetailPresenter2;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.view.DetailView;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.Observable;
import java.util.Observer;

import jp.wasabeef.richeditor.RichEditor;

public class CourseDetailFragment extends BaseFragment implements DetailView, Observer{

    private View rootView;

    private String courseId;// 课程id
    private CourseDetailPresenter2 presenter;
    /**
     * Set only in showDetail, so a failed or pending request leaves it false and the next
     * visibility change retries.
     */
    private boolean loaded = false;

    private CourseDetail courseDetail;
    private TextView tvCourseName;// 课程标题
    private TextView tvCourseTime;// 课程起始时间
    private TextView tvCourseType;// 课程类型
    private ImageView ivUserHeader;// 用户头像/讲师头像
    private AutoRelativeLayout layoutUserDesc;
    private TextView tvUserName;// 用户名
    private TextView tvContract;// 是否签约讲师
    private TextView tvUserPosition;// 用户描述
    private RichEditor editor;
    /**
     * Hosting activity, assigned in onAttach; receives the player model and the full bean after
     * each successful load.
     */
    private CourseProcessCallback callback;

    public static Fragment newInstance(String cid,String keys) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("keys", keys);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_course_detail, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        presenter = new CourseDetailPresenter2(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejects any host that does not implement CourseProcessCallback, so callback is non-null
        // once the fragment is attached.
        if (!(context instanceof CourseProcessCallback)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        callback = (CourseProcessCallback) context;
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away so that later notifications do not reload into
        // released views; pairs with addObserver in initView.
        MessageNotifier.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void initView() {
        MessageNotifier.getInstance().addObserver(this);

        courseId = getArguments().getString("cid");

        tvCourseName = rootView.findViewById(R.id.tv_course_name);
        tvCourseTime = rootView.findViewById(R.id.course_time);
        tvCourseType = rootView.findViewById(R.id.course_type);
        ivUserHeader = rootView.findViewById(R.id.course_userheader);
        layoutUserDesc = rootView.findViewById(R.id.layout_userdesc);
        tvUserName = rootView.findViewById(R.id.course_username);
        tvContract = rootView.findViewById(R.id.tag_iscontract);
        tvUserPosition = rootView.findViewById(R.id.course_userposition);

        editor = rootView.findViewById(R.id.editor);
        editor.setPadding(10, 10, 10, 10);
        // Turns the rich editor into a read-only display of the course HTML.
        editor.setInputEnabled(false);
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Example: on first visibility loaded is false, so the detail is requested; after success
        // it is true and later visibility changes do nothing.
        if (isVisibleToUser && !loaded) {
            loadDetail();
        }
    }

    public void loadDetail() {
        // The result arrives asynchronously through getDetailSuccess or getDetailError.
        presenter.getCourseDetail(MyApplication.getInstance().getToken(), courseId);
    }

    @Override
    public void getDetailSuccess(Object bean) {
        // The cast assumes the presenter delivers a CourseDetail; any other type throws
        // ClassCastException.
        showDetail((CourseDetail) bean);
    }

    @Override
    public void getDetailError() {

    }


    public void showDetail(CourseDetail bean) {
        loaded = true;
        courseDetail = bean;
        tvCourseName.setText(bean.getCourse_name());
        // The release time is formatted to minute precision and prefixed with the start-time
        // label.
        tvCourseTime.setText("开课时间：" + DateUtil.timestamp2Date(bean.getRelease_time(), "yyyy-MM-dd HH:mm"));
        tvUserName.setText(bean.getUnickname());
        tvUserPosition.setText(bean.getTposition());
        editor.setHtml(bean.getInfo());
        // An empty or null type name hides the type tag. A non-empty name shows it again on a
        // later reload.
        if (TextUtils.isEmpty(bean.getName())) {
            tvCourseType.setVisibility(View.GONE);
        } else {
            tvCourseType.setVisibility(View.VISIBLE);
        }
        tvCourseType.setText(bean.getName());

        ImageManager.loadUrlHead(ivUserHeader, bean.getUheader());
        // Only the exact string "1" gives the signed tag on red. Null or any other value gives the
        // certified tag on blue, and "1".equals avoids a null dereference.
        if ("1".equals(bean.getTcontract())) {
            tvContract.setText("签约");
            tvContract.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            tvContract.setText("认证");
            tvContract.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        // A new model is built on every show, so each reload hands the host fresh title, cover,
        // URL and status values.
        SuperPlayerModel model = new SuperPlayerModel();
        model.title = bean.getCourse_name();
        model.placeholderImage = bean.getCover_pic();
        model.videoURL = bean.getCourse_url();
        model.course_style=bean.getCourse_style();
        model.release_status=bean.getRelease_status();
        if(!Logger.isEmpty(callback)){
            callback.process(model,bean);
        }

    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof GroupSystemMsgInfo) {
            GroupSystemMsgInfo backMsg = (GroupSystemMsgInfo) arg;
            // Only event types "1" and "2" reload. The reload ignores both the loaded flag and
            // visibility, so it can run while the fragment is hidden.
            if ("1".equals(backMsg.getEvent_type())||"2".equals(backMsg.getEvent_type())){
                if(presenter!=null){
                    loadDetail();
                }
            }
        }
    }
}
