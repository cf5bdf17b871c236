/*
 * Settings screen that shows the combined cache size and lets the user change the password, clear
 * caches or sign out. Clearing and signing out both go through a confirm dialog from DialogHelper,
 * and its onConfirm does the work. Sign-out also ends the chat session through ImLoginHelper,
 * which reports back to this activity, as its LogoutView, through logoutSucc or logoutFail.
 */
package com.lannovia.recordinterest.ui.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.DataCleanManager;
import com.lannovia.recordinterest.utils.GlideCacheUtil;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.media.DeleteListener;
import com.lannovia.recordinterest.utils.media.IMAudioManager;
import com.lannovia.recordinterest.utils.media.VoiceFileUtils;
import com.lannovia.recordinterest.view.LogoutView;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.zhy.autolayout.AutoRelativeLayout;

/*
* 设置界面
* */
public class SetActivity extends BaseActivity implements View.OnClickListener, LogoutView {

    private AutoRelativeLayout weixinLayout, modifyLayout, cleanLayout;

    private Button signOutButton;
    private TextView cacheSizeView;
    private Intent intent;

    /**
     * Created on the first sign-out confirmation and reused afterwards.
     */
    private ImLoginHelper quickChatLogin;//登出聊天服务器

    @Override
    public int initLayout() {
        return R.layout.activity_set;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        showTitle("设置");

        weixinLayout = findViewById(R.id.relative_weixin);
        modifyLayout = findViewById(R.id.relative_modify);
        cleanLayout = findViewById(R.id.relative_clean);
        signOutButton = findViewById(R.id.btn_signOut);
        weixinLayout.setOnClickListener(this);
        modifyLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
        signOutButton.setOnClickListener(this);

        TextView weixinNumberView = findViewById(R.id.tv_weixin);
        cacheSizeView = findViewById(R.id.tv_cache_size);

        // Stays 0 if reading the external cache size throws, so the shown total then counts only
        // the Glide and voice caches.
        long size = 0;
        long glideCacheSize = GlideCacheUtil.getInstance().getCacheSize2(this);//glide缓存
        long voiceCacheSize = new VoiceFileUtils().getCacheSize();//语音缓存

        try {
            size = DataCleanManager.getExternalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The three byte counts are summed before formatting, so the label shows one total rather
        // than a figure per cache.
        cacheSizeView.setText(GlideCacheUtil.getInstance().getFormatSize(glideCacheSize + voiceCacheSize + size));
        TextView visionView = findViewById(R.id.tv_vision);
        visionView.setText("当前版本号: V2.2.7");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_modify://密码修改
                intent = new Intent(this, PassOneActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_clean://清除缓存
                DialogHelper.showFailDialog(this, R.drawable.qingli, "即将清除缓存", null, "放弃", "确认清除", new DialogHelper.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        // The Glide, recorded-audio and external caches are cleared in turn. The
                        // audio delete reports through a listener that only logs its outcome.
                        GlideCacheUtil.getInstance().clearImageAllCache(context);

                        IMAudioManager.instance().delete(new DeleteListener() {
                            @Override
                            public void success() {
                                Log.i("===", "===delMedia===success===");
                            }

                            @Override
                            public void failed(String msg) {
                                Log.i("===", "===delMedia===error===");
                            }
                        });

                        DataCleanManager.cleanExternalCacheDAF(SetActivity.this);
                        // The label is set to "0B" directly rather than measured again, so it does
                        // not wait for the audio delete listener.
                        cacheSizeView.setText("0B");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.btn_signOut: //退出登录
                DialogHelper.showFailDialog(this, 0, "确定要退出登录吗？", "", "取消", "确定", new DialogHelper.ActionCallback() {
                    @Override
                    public void onConfirm() {
                        // The "user" preferences and the default preferences are both cleared and
                        // the in-memory user is dropped before the chat logout. A
                        // "foundfragment_location" event with no arguments is then posted on the
                        // app's EventBus.
                        SpUtil.clearData("user");
                        SpUtil.clearData();
                        MyApplication.getInstance().setUserInfo(null);
                        EventBus.getInstance().post("foundfragment_location", new Object[0]);

                        if (quickChatLogin == null) {
                            quickChatLogin = new ImLoginHelper(SetActivity.this, SetActivity.this);
                        }

                        // The chat logout is sent only when the ILive SDK reports a logged-in
                        // session, and it uses the user id from UserInfoCache.
                        if (ILiveLoginManager.getInstance().isLogin()) { //已登录
                            quickChatLogin.logout(UserInfoCache.getInstance().getUserId());
                        }

                        // RESULT_OK is set before onBackPressed so the starting screen can tell
                        // that sign-out happened.
                        setResult(
                                RESULT_OK);
                        onBackPressed();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }



    @Override
    public void logoutSucc() {
        // On a successful chat logout the "living" flag in the private "data" preferences is
        // stored as false; apply writes it asynchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("living", false);
        editor.apply();
    }

    @Override
    public void logoutFail() {
    }

}
