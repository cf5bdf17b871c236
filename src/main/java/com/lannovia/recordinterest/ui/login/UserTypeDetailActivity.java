/*
 * Shows the sub-identities of one user type in a three-column grid and submits the one the user
 * taps. initView reads the typeId and UserInfo extras and wires the grid and submit button, and
 * initPresenter then asks UserTypeDetailPresenter for the detail, which comes back through
 * getDetailSuccess or getDetailError. A tap stores the item's id in selectedTypeId, and the submit
 * button sends it with the user's token through SimpleRequestPresenter3. reqSuccess saves the
 * user's fields with SpUtil, publishes the UserInfo on MyApplication and opens MainActivity.
 */
package com.lannovia.recordinterest.ui.login;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.SimpleRequestPresenter3;
import com.lannovia.recordinterest.presenter.UserTypeDetailPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.model.bean.UserTypeDetail;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份选择
 */
public class UserTypeDetailActivity extends BaseActivity implements DetailView<UserTypeDetail>, ReqView {

    private UserTypeDetailPresenter presenter;
    private SimpleRequestPresenter3 submitPresenter;

    private String typeId;
    private UserInfo userInfo;

    private TextView tvTypeName;
    private TextView tvTypeDesc;
    private ImageView imgType;

    private RecyclerView recyclerView;
    /**
     * Handed to the adapter once in initView and later refilled in place by getDetailSuccess
     * before notifyDataSetChanged.
     */
    private List<UserTypeDetail.ChildBean> childList = new ArrayList<>();
    private UserTypeChildAdapter adapter;
    /**
     * An empty string means nothing is chosen yet; the submit check uses TextUtils.isEmpty, so an
     * item whose id is empty also counts as no choice.
     */
    private String selectedTypeId = "";

    @Override
    public int initLayout() {
        return R.layout.activity_usertype_detail;
    }

    @Override
    public void initPresenter() {
        presenter = new UserTypeDetailPresenter(this);
        submitPresenter = new SimpleRequestPresenter3(this);

        // The dialog stays up until getDetailSuccess or getDetailError dismisses it.
        showLoadingDialog();
        // typeId is read from the intent in initView, so this request depends on initView having
        // run first.
        presenter.getUserTypeDetail(typeId);
    }

    @Override
    public void initView() {
        typeId = getIntent().getStringExtra("typeId");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

        tvTypeName = findViewById(R.id.tv_type_name);
        tvTypeDesc = findViewById(R.id.tv_type_desc);
        imgType = findViewById(R.id.img_type);

        recyclerView = findViewById(R.id.recycler_usertype);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserTypeChildAdapter(childList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<UserTypeDetail.ChildBean>() {
            @Override
            public void onItemClick(View view, int position, UserTypeDetail.ChildBean item) {
                // Only the highlight and selectedTypeId change here; nothing is sent until the
                // submit button is pressed.
                adapter.setSelectedPosition(position);
                selectedTypeId = item.getId();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting is blocked with a prompt until a grid item has been tapped.
                if (TextUtils.isEmpty(selectedTypeId)) {
                    ToastUtil.show("请选择身份");
                } else {
                    showLoadingDialog();
                    // The answer arrives in reqSuccess or reqError, and both dismiss the dialog
                    // shown here.
                    submitPresenter.submit(userInfo.getUtoken(), selectedTypeId);
                }
            }
        });
    }

    @Override
    public void getDetailSuccess(UserTypeDetail typeDetail) {
        dismissDialog();

        // Clearing first makes a repeated detail response replace the grid instead of appending to
        // it.
        childList.clear();
        childList.addAll(typeDetail.getChild());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // With no detail to show, the screen closes itself after hiding the dialog.
        onBackPressed();
    }

    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        // The chosen sub-identity is set on the local UserInfo before that object is published to
        // MyApplication.
        userInfo.setUtype(selectedTypeId);

        // Each field goes to the "user" group under its own key.
        SpUtil.putString("user", "user_token", userInfo.getUtoken());
        SpUtil.putString("user", "user_nickname", userInfo.getUnickname());
        SpUtil.putString("user", "user_header", userInfo.getUheader());
        SpUtil.putString("user", "user_info", userInfo.getUinfo());
        SpUtil.putString("user", "user_rtoken", userInfo.getRtoken());
        SpUtil.putString("user", "user_uid", userInfo.getUid());
        SpUtil.putString("user", "user_uprov", userInfo.getUprov());
        SpUtil.putString("user", "user_ucity", userInfo.getUcity());

        // The location keys use the two-argument form of putString and are written only when the
        // value is not empty by Logger.isEmpty, so an empty province or city leaves any earlier
        // location in place.
        if (!Logger.isEmpty(userInfo.getUprov())) {
            SpUtil.putString("Location_province", userInfo.getUprov());
        }
        if (!Logger.isEmpty(userInfo.getUcity())) {
            SpUtil.putString("Location_city", userInfo.getUcity());
        }
        // The app-wide UserInfo is set before MainActivity starts, so it already carries the new
        // type.
        MyApplication.getInstance().setUserInfo(userInfo);
        startActivity(new Intent(this, MainActivity.class));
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
