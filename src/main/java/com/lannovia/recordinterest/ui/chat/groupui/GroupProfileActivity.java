/*
 * Shows a group chat's profile: tutor and member previews, the group name, the latest bulletin
 * title, a message-push switch and a clear-history action. Every onResume asks the detail
 * presenter for the group, and getDetailSuccess stores the answer in groupInfo and fills the
 * views. The tutor grid's item click reads from groupInfo, so it works only after a load. Count
 * and bulletin taps open other screens keyed by the group id from "identify". The switch posts a
 * push request answered in reqSuccess or reqError, and clearing asks for confirmation before the
 * delete presenter answers in delGroupMsgRecordSuccess.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.greendao.db.GroupMsgBeanManagr;
import com.lannovia.recordinterest.model.bean.ChatProfileInfo;
import com.lannovia.recordinterest.model.bean.GroupProfileInfo;
import com.lannovia.recordinterest.presenter.DelGroupMsgPresenter;
import com.lannovia.recordinterest.presenter.GroupDetailPresenter;
import com.lannovia.recordinterest.presenter.GroupRequestPresenter;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.DelGroupMsgRecordView;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.widget.CustomSwitch;
import com.lannovia.recordinterest.widget.MyGridView;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GroupProfileActivity extends BaseActivity implements View.OnClickListener,DelGroupMsgRecordView ,DetailView<GroupProfileInfo>, ReqView{
    private final String TAG="GroupProfileActivity";
    private AutoRelativeLayout rootLayout;
    private TextView tutorTitle;
    private TextView tutorCount;
    private MyGridView tutorGrid;
    private TextView memberTitle;
    private TextView memberCount;
    private MyGridView memberGrid;
    private TextView nameTip;
    private TextView groupName;
    private TextView bulletinTitle;
    private TextView bulletinEntry;
    private TextView msgRemindTitle;
    private CustomSwitch pushSwitch;
    private TextView clearMsgButton;

    /**
     * Null until the first getDetailSuccess, and replaced by each resume's reload.
     */
    private GroupProfileInfo groupInfo;
    private GroupDetailPresenter detailPresenter;
    private DelGroupMsgPresenter clearPresenter;
    private GroupRequestPresenter pushPresenter;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    private String groupId;
    /**
     * Reused field; each click builds a new Intent in it.
     */
    private Intent intent;

    @Override
    public void initPresenter() {
        detailPresenter=new GroupDetailPresenter(this);
        clearPresenter = new DelGroupMsgPresenter(this);
        pushPresenter=  new GroupRequestPresenter(this);
    }



    @Override
    public void initView() {

        showTitle("群聊资料");
        // The group id is also used by every presenter call here and passed on to child screens as
        // "identify".
        groupId=getIntent().getStringExtra("identify");
        initViews();
        tutorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto the teacher list because the grid shows that
                // list's first ten entries in order.
                startActivity(new Intent(GroupProfileActivity.this, PersonalPageActivityV3.class).putExtra("uid", groupInfo.getTeacher().getList().get(position).getUid()));
            }
        });
        pushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within the double-click window is dropped, so one tap sends one request.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // The switch flips before the server answers. reqSuccess and reqError only show a
                // toast, and the next resume sets the switch again from getPush.
                pushSwitch.setChecked(!pushSwitch.getChecked(), true);
                pushPresenter.submitGroupRequest(MyApplication.getInstance().getToken(),groupId);
            }
        });
        clearMsgButton.setOnClickListener(this);
        bulletinEntry.setOnClickListener(this);

        tutorCount.setOnClickListener(this);
        memberCount.setOnClickListener(this);
    }



    private void populateViews() {
        // The counts come from the server's count field, not the list size, so "共23人" can sit
        // above a grid showing ten entries.
        tutorCount.setText("共" + groupInfo.getTeacher().getCount() + "人");
        memberCount.setText("共" + groupInfo.getMember().getCount() + "人");
        if (groupInfo.getTeacher().getCount() == 0) {
            tutorGrid.setVisibility(View.GONE);
        } else {
            ChatProfileAdapter adapter = new ChatProfileAdapter(context);
            // Shows at most ten tutors. subList is only a view over the server list, so it is
            // copied into a new ArrayList; for example, 14 tutors become entries 0 to 9.
            if (groupInfo.getTeacher().getList().size() > 10) {
                adapter.setProfiles(new ArrayList<>(groupInfo.getTeacher().getList().subList(0, 10)));
            } else {
                adapter.setProfiles(groupInfo.getTeacher().getList());
            }

            tutorGrid.setVisibility(View.VISIBLE);
            tutorGrid.setAdapter(adapter);

        }
        // Visibility follows the count field, not the list, so a zero count hides the grid and any
        // nonzero count shows it.
        if (groupInfo.getMember().getCount() == 0) {
            memberGrid.setVisibility(View.GONE);
        } else {
            GroupMemberAdapter memberAdapter = new GroupMemberAdapter(context);
            List<ChatProfileInfo> slist = new ArrayList<>();
            // Applies the same ten-entry cap to members, copied into slist so the adapter does not
            // hold a view of the server list.
            if (groupInfo.getMember().getList().size() > 10) {
                slist.addAll(groupInfo.getMember().getList().subList(0, 10));
                memberAdapter.setItems(slist);
            } else {
                memberAdapter.setItems(groupInfo.getMember().getList());
            }

            memberGrid.setVisibility(View.VISIBLE);
            memberGrid.setAdapter(memberAdapter);
        }
        groupName.setText(groupInfo.getTitle());
        bulletinEntry.setText(groupInfo.getNotice().getSxb_ntitle());

        // Only "1" turns the switch on; any other value, null included, turns it off.
        if ("1".equals(groupInfo.getPush())) {
            pushSwitch.setChecked(true,false);
        } else {
            pushSwitch.setChecked(false,false);
        }
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root);
        tutorTitle = findViewById(R.id.tv_grouptutor);
        tutorCount=(TextView) findViewById(R.id.tv_tutorcount);
        tutorGrid = findViewById(R.id.gv_tutor);
        divider1=findViewById(R.id.line_groupprofile);
        memberTitle = findViewById(R.id.tv_groupmember);
        memberCount=(TextView) findViewById(R.id.tv_groupmembercount);
        memberGrid = findViewById(R.id.gv_groupmember);
        divider2=findViewById(R.id.line_groupprofile2);
        nameTip = findViewById(R.id.tv_groupnametip);
        groupName = findViewById(R.id.tv_groupname);
        divider3=findViewById(R.id.line_groupprofile3);
        bulletinTitle = findViewById(R.id.tv_groupbulletin);
        bulletinEntry = findViewById(R.id.iv_enterbulletin);
        divider4=findViewById(R.id.line_groupprofile4);
        msgRemindTitle = findViewById(R.id.tv_groupmsgremind);
        pushSwitch = findViewById(R.id.cs_animator);
        divider5=findViewById(R.id.line_groupprofile5);
        clearMsgButton = findViewById(R.id.tv_groupmsgclear);
    }




    @Override
    public int initLayout() {
        return R.layout.activity_chatgroup_profile;
    }

    @Override
    public void onClick(View view) {
        Logger.e(TAG, "onClick: v.getId()"+view.getId());
        if (ClickUtil.isFastDoubleClick()){
            return;
        }
        // The member-list intent is built before the switch because both count taps share it; the
        // bulletin tap builds its own.
        intent = new Intent(this, GroupMemberListActivityV2.class);
        intent.putExtra("identify",groupId);

        switch (view.getId()) {

            // "tutor" opens the unpaged tutor list, and "user" opens the paged member list.
            case R.id.tv_tutorcount:
                intent.putExtra("type","tutor");
                startActivity(intent);
                break;
            case R.id.tv_groupmembercount:
                intent.putExtra("type","user");
                startActivity(intent);
                break;
            case R.id.iv_enterbulletin://进入群公告页面
                intent = new Intent(this, GroupBulletinListActivity.class);
                intent.putExtra("identify",groupId);
                startActivity(intent);
                break;
            case R.id.tv_groupmsgclear:
                // Nothing is deleted until the user confirms; cancelling does nothing.
                DialogHelper.showFailDialog(this, R.drawable.qingli, "是否确定清空聊天记录？", null, "放弃",
                        "确认清空", new DialogHelper.ActionCallback() {
                            @Override
                            public void onConfirm() {
                                clearPresenter.deleteGroupMsgRecord(MyApplication.getInstance().getToken(),groupId);
                            }
                            @Override
                            public void onCancel() {

                            }
                        });
                break;
        }
    }

    @Override
    public void getDetailSuccess(GroupProfileInfo groupProfileInfo) {
        groupInfo=groupProfileInfo;
        populateViews();
    }

    @Override
    public void getDetailError() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the counts, grids and switch after returning from a
        // child screen.
        detailPresenter.loadGroupDetail(MyApplication.getInstance().getToken(),groupId);

    }
    /**
     * 新消息推送开关回调
     */
    @Override
    public void reqSuccess(String s) {
        // The answer is a JSON string, and only a "status" of "1" counts as success.
        if ("1".equals(JsonUtil.getFieldValue(s, "status"))) {
            ToastUtil.show("群消息提醒设置成功");
        } else {
            ToastUtil.show("群消息提醒设置失败");
        }

    }
    /**
     * 新消息推送开关错误
     */
    @Override
    public void reqError() {
        ToastUtil.show("群消息提醒设置失败");
    }


    /**
     *  聊天记录
     * @param s
     * 清空聊天记录--删除消息缓存
     */

    @Override
    public void delGroupMsgRecordSuccess(String s) {
        if ("1".equals(JsonUtil.getFieldValue(s, "status"))) {
          // The local copy of this group's messages is deleted only after the server reports
          // success, and the rest runs only if that local delete returns true.
          if(GroupMsgBeanManagr.getInstance().deleteGroupMsg(groupId)){
              String data= JsonUtil.getFieldValue(s,"data");
              if(!TextUtils.isEmpty(data)){
                  // msgseq is read from the nested "data" JSON and stored under the token, the
                  // group id and "_msgseq". For example, token "t1" and group "g9" give the key
                  // "t1_g9_msgseq".
                  String msgseq=JsonUtil.getFieldValue(data,"msgseq");
                      SpUtil.putString(MyApplication.getInstance().getToken()+"_"+groupId+"_msgseq",msgseq);

                  // Sets the shared AppFlags.clearGroupChat flag. If the local delete fails or
                  // data is empty, no toast is shown at all.
                  AppFlags.clearGroupChat=true;
                  ToastUtil.show("删除聊天记录成功");
              }
          }

        } else {
            ToastUtil.show("删除聊天记录失败");
        }
    }

    @Override
    public void delGroupMsgRecordError() {
        ToastUtil.show("删除聊天记录失败");
    }
}
