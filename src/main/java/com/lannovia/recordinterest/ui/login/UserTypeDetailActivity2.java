/*
 * Lets the user pick one sub-identity of a user type from tags in a FlowLayout and submits it. The
 * header text and image come straight from intent extras, and only the child list is requested
 * through UserTypeDetailPresenter. Each tag tap updates selectedIndex and selectedTypeId and
 * rebuilds every tag so the highlight moves. On a successful submit it saves the user's fields,
 * posts a "foundfragment_location" event and asks ActivityStackManager to finish the activities
 * above MainActivity.
 */
package com.lannovia.recordinterest.ui.login;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.presenter.UserTypeDetailPresenter;
import com.lannovia.recordinterest.presenter.SimpleRequestPresenter3;
import com.lannovia.recordinterest.global.ActivityStackManager;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.model.bean.UserTypeDetail;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.ViewUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份选择
 */
public class UserTypeDetailActivity2 extends BaseActivity implements DetailView<UserTypeDetail>, ReqView {

    private UserTypeDetailPresenter presenter;
    private SimpleRequestPresenter3 submitPresenter;

    private String typeId;
    private UserInfo userInfo;

    private TextView tvTypeName;
    private TextView tvTypeDesc;
    private ImageView imgType;

    private FlowLayout flowLayout;
    private List<UserTypeDetail.ChildBean> childList = new ArrayList<>();
    /**
     * Empty means nothing is chosen; the submit button checks it with TextUtils.isEmpty.
     */
    private String selectedTypeId = "";

    /**
     * Index of the highlighted tag in childList; -1 matches no position, so no tag starts
     * highlighted.
     */
    private int selectedIndex = -1;

    @Override
    public int initLayout() {
        return R.layout.activity_usertype_detail2;
    }

    @Override
    public void initPresenter() {
        presenter = new UserTypeDetailPresenter(this);
        submitPresenter = new SimpleRequestPresenter3(this);

        // The dialog is dismissed by getDetailSuccess or getDetailError.
        showLoadingDialog();
        // typeId is set in initView, so this request depends on initView having run first.
        presenter.getUserTypeDetail(typeId);
    }

    @Override
    public void initView() {
        typeId = getIntent().getStringExtra("typeId");
        String typeName = getIntent().getStringExtra("typeName");
        String typeDesc = getIntent().getStringExtra("typeDesc");
        String typeImg = getIntent().getStringExtra("typeImg");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

        tvTypeName = findViewById(R.id.tv_type_name);
        tvTypeDesc = findViewById(R.id.tv_type_desc);
        imgType = findViewById(R.id.img_type);

        // These extras come from the tapped row in UserTypeListActivity, so the header is filled
        // before the detail request returns.
        tvTypeName.setText(typeName);
        tvTypeDesc.setText(typeDesc);
        ImageManager.loadUrlImage(imgType, typeImg);

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(selectedTypeId)) {
                    ToastUtil.show("请选择身份");
                } else {
                    showLoadingDialog();
                    // The answer arrives in reqSuccess or reqError, both of which dismiss the
                    // dialog.
                    submitPresenter.submit(userInfo.getUtoken(), selectedTypeId);
                }
            }
        });
        flowLayout = findViewById(R.id.flowlayout_usertype);

    }

    @Override
    public void getDetailSuccess(UserTypeDetail typeDetail) {
        dismissDialog();

        // The list is cleared first so a repeated response replaces the tags instead of adding to
        // them.
        childList.clear();
        childList.addAll(typeDetail.getChild());
        renderChildren(childList);
    }

    /**
     * Rebuilds every tag from scratch on each call, so the highlight is taken only from
     * selectedIndex. For example, tapping the third tag sets selectedIndex to 2, and the rebuild
     * gives that tag the e36b61 background and a visible check icon while every other tag gets
     * e0e0e0 and a hidden icon.
     */
    private void renderChildren(List<UserTypeDetail.ChildBean> childList) {
        // Without removing the old tags, each rebuild would add a second full set.
        flowLayout.removeAllViews();
        for (int i = 0; i < childList.size(); i++) {
            // Copied into a final local so each click listener keeps its own tag's index.
            final int position = i;
            View tagView = LayoutInflater.from(context).inflate(R.layout.adapter_usertype_child, flowLayout, false);
            TextView tagName = tagView.findViewById(R.id.tv_type);
            ImageView tagIcon = tagView.findViewById(R.id.iv_checked);
            if (selectedIndex == position) {
                tagView.setBackgroundResource(R.drawable.circle40_slide_e36b61);
                tagIcon.setVisibility(View.VISIBLE);
            } else {
                tagView.setBackgroundResource(R.drawable.circle40_slide_e0e0e0);
                // INVISIBLE keeps the icon's space, so a tag does not change size when it becomes
                // selected.
                tagIcon.setVisibility(View.INVISIBLE);
            }
            tagName.setText(childList.get(i).getName());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    // Reads the field rather than the parameter, which shadows it;
                    // getDetailSuccess passes that same field, so both refer to one list.
                    selectedTypeId = UserTypeDetailActivity2.this.childList.get(selectedIndex).getId();
                    // A full rebuild is how the old highlight is cleared.
                    renderChildren(UserTypeDetailActivity2.this.childList);
                }
            });
            ViewUtil.removeSelfFromParent(tagView);
            flowLayout.addView(tagView);
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        // The chosen sub-identity is stored on the UserInfo before it is published to
        // MyApplication.
        userInfo.setUtype(selectedTypeId);

        SpUtil.putString("user", "user_token", userInfo.getUtoken());
        SpUtil.putString("user", "user_nickname", userInfo.getUnickname());
        SpUtil.putString("user", "user_header", userInfo.getUheader());
        SpUtil.putString("user", "user_info", userInfo.getUinfo());
        SpUtil.putString("user", "user_rtoken", userInfo.getRtoken());
        SpUtil.putString("user", "user_uid", userInfo.getUid());
        // Unlike UserTypeDetailActivity, this version also saves the phone under user_uphone.
        SpUtil.putString("user", "user_uphone", userInfo.getUphone());
        SpUtil.putString("user", "user_uprov", userInfo.getUprov());
        SpUtil.putString("user", "user_ucity", userInfo.getUcity());

        // The location keys are written only when the value is not empty by Logger.isEmpty, so an
        // empty province or city leaves any earlier location in place.
        if (!Logger.isEmpty(userInfo.getUprov())) {
            SpUtil.putString("Location_province", userInfo.getUprov());
        }
        if (!Logger.isEmpty(userInfo.getUcity())) {
            SpUtil.putString("Location_city", userInfo.getUcity());
        }
        MyApplication.getInstance().setUserInfo(userInfo);
        // Posts a "foundfragment_location" event with no arguments after the new province and city
        // have been saved.
        EventBus.getInstance().post("foundfragment_location", new Object[0]);
        // Calls finishActivitiesAbove with MainActivity rather than starting a new MainActivity as
        // UserTypeDetailActivity does.
        ActivityStackManager.getInstance().finishActivitiesAbove(MainActivity.class);
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the detail presenter when the activity is destroyed.
        presenter.detachView(this);
    }

}
