/*
 * Lists the top-level user types and forwards the tapped one to UserTypeDetailActivity2 together
 * with the UserInfo received from the intent. The list loads through UserTypeListPresenter and
 * fills typeList in getDataSuccess. The Back key is consumed so the screen can't be left by Back
 * without choosing an identity.
 */
package com.lannovia.recordinterest.ui.login;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.presenter.UserTypeListPresenter;
import com.lannovia.recordinterest.view.DataListView;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.model.bean.UserType;
import com.lannovia.recordinterest.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份选择
 */
public class UserTypeListActivity extends BaseActivity implements DataListView<UserType> {

    private UserTypeListPresenter presenter;
    private UserTypeGroupAdapter adapter;

    private UserInfo userInfo;
    /**
     * Handed to the adapter in initView and refilled in place by getDataSuccess.
     */
    private List<UserType> typeList = new ArrayList<>();


    @Override
    public int initLayout() {
        return R.layout.activity_usertype_list;
    }

    @Override
    public void initPresenter() {
        presenter = new UserTypeListPresenter(this);
        // No loading dialog is shown here, and the result comes back in getDataSuccess or
        // getDataError.
        presenter.getUserTypeList();
    }

    @Override
    public void initView() {
        // The UserInfo is kept only to be forwarded to the detail screen on each tap.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");

        RecyclerView recyclerView = findViewById(R.id.recycler_usertype);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserTypeGroupAdapter(typeList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<UserType>() {
            @Override
            public void onItemClick(View view, int position, UserType item) {
                // Name, summary and picture travel along so UserTypeDetailActivity2 can draw its
                // header without a second lookup.
                context.startActivity(new Intent(context, UserTypeDetailActivity2.class)
                        .putExtra("typeId", item.getId())
                        .putExtra("typeName", item.getName())
                        .putExtra("typeDesc", item.getChildStr())
                        .putExtra("typeImg", item.getPic())
                        .putExtra("userInfo", userInfo));
            }
        });
    }

    @Override
    public void getDataSuccess(List<UserType> dataList) {
        // Clearing before adding makes a repeated response replace the list rather than extend it.
        typeList.clear();
        typeList.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    /**
     * A failed load leaves the list as it was, empty if nothing has loaded yet.
     */
    @Override
    public void getDataError() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event with a repeat count of 0 is consumed and answered with the
        // prompt; held-key repeats and other keys go to super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            ToastUtil.show("请选择身份");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the list presenter when the activity is destroyed.
        presenter.detachView(this);
    }
}
