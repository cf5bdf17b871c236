/*
 * Shows the user's own page in one of two panels, a signed-in panel with avatar, nickname and bio,
 * or a signed-out panel with a login button, picked by whether the application's token is empty.
 * initPresenter fetches the profile from the server when a token exists. getUserInfoSuccess stores
 * that profile in the application object and in preferences, and onResume redraws the panels from
 * the stored copy. Most menu taps check the token first and send a signed-out user to
 * LoginActivity with loginRequestCode; onActivityResult then switches panels by request code. The
 * customer-service row requests a code, and reqSuccess turns the reply into a dialog.
 */
package com.lannovia.recordinterest.ui.mine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.presenter.UserInfoPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.UserInfoView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.UserInfo;
import com.lannovia.recordinterest.ui.expertscircle.circle.ExpertCircleActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.mine.message.MessageActivity;
import com.lannovia.recordinterest.ui.mine.mylike.LikeActivity;
import com.lannovia.recordinterest.ui.other.ContentActivity;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Acts as the click listener for every menu view and as the callback for both presenters:
 * UserInfoView for profile loads and ReqView for the customer-service request.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,
        UserInfoView, ReqView {

    //当前根布局
    private View rootView;
    private Button btnLogIn;
    //跳转对象
    private Intent intent;
    //未登录页面
    private AutoLinearLayout layoutNO;
    //登录后页面
    private AutoLinearLayout layout;

    private ImageView shezhi, xiaoxi;
    //头像
    private ImageView userHeader;

    /**
     * Request codes that onActivityResult switches on. They are final with constant initializers,
     * which lets them serve as case labels there.
     */
    private final int loginRequestCode = 34;
    private final int setRequestCode = 35;
    private final int infoRequestCode = 36;

    private TextView userName, userInfo, qianbao, daoshi;
    private AutoRelativeLayout relativeXihuan, relativeKefu, relativeGuanyu, relativeFankui,
            relativeXiaolu, vipCardLayout;

    //是否有未读消息标记
    private View tagMessage;

    /**
     * Created in initPresenter and used again after the profile editor returns; its results arrive
     * in getUserInfoSuccess or getUserInfoError.
     */
    private UserInfoPresenter userInfoPresenter;
    /**
     * Reports to reqSuccess or reqError, and both of them close the loading dialog that the
     * customer-service click opens.
     */
    private CodeRequestPresenter serviceCallPresenter;

    @Override
    public View createView() {
        // Kept in rootView because initView looks up every child view through it.
        rootView = View.inflate(getActivity(), R.layout.fragment_mine, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        userInfoPresenter = new UserInfoPresenter(this);
        // A signed-out user gets no fetch here; refreshUserState shows the signed-out panel
        // instead.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            userInfoPresenter.getUserInfo(MyApplication.getInstance().getToken(),"0");
        }
        serviceCallPresenter = new CodeRequestPresenter(this);
    }

    @Override
    public void initView() {

        btnLogIn = rootView.findViewById(R.id.tv_login);

        qianbao = rootView.findViewById(R.id.qianbao);
        daoshi = rootView.findViewById(R.id.daoshi);

        relativeXihuan = rootView.findViewById(R.id.relative_xihuan);//喜欢
        relativeGuanyu = rootView.findViewById(R.id.relative_guanyu);//关于
        relativeKefu = rootView.findViewById(R.id.relative_kefu);//客服中心
        relativeFankui = rootView.findViewById(R.id.relative_fankui);//意见反馈
        layout = rootView.findViewById(R.id.mine_layout_logined);
        layoutNO = rootView.findViewById(R.id.mine_layout_notlogin);
        relativeXiaolu = rootView.findViewById(R.id.relative_xiaolu);

        shezhi = rootView.findViewById(R.id.shezhi);
        xiaoxi = rootView.findViewById(R.id.xiaoxi);
        // Every clickable view shares this fragment's onClick, which tells them apart by view id.
        btnLogIn.setOnClickListener(this);
        shezhi.setOnClickListener(this);
        xiaoxi.setOnClickListener(this);
        qianbao.setOnClickListener(this);
        daoshi.setOnClickListener(this);
        relativeXihuan.setOnClickListener(this);
        relativeGuanyu.setOnClickListener(this);
        relativeKefu.setOnClickListener(this);
        relativeFankui.setOnClickListener(this);
        layout.setOnClickListener(this);
        relativeXiaolu.setOnClickListener(this);

        userHeader = rootView.findViewById(R.id.user_header);
        userName = rootView.findViewById(R.id.user_name);
        userInfo = rootView.findViewById(R.id.user_info);
        tagMessage = rootView.findViewById(R.id.img_message_tag);
        vipCardLayout = rootView.findViewById(R.id.relative_vipcard);
        vipCardLayout.setOnClickListener(this);
    }

    /**
     * 刷新用户显示信息
     */
    private void refreshUserState() {
        // TextUtils.isEmpty treats a null token and an empty token alike as signed out. The
        // signed-in branch reads the profile cached in the application object and does not call
        // the server.
        if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
            layoutNO.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
        } else {
            layoutNO.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
            //动态设置用户信息

            UserInfo userInfo = MyApplication.getInstance().getUserInfo();

            //用户头像
            ImageManager.loadUrlHead(userHeader, userInfo.getUheader());

            userName.setText(userInfo.getUnickname());
            //用户信息
            this.userInfo.setText(userInfo.getUinfo());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
                    case R.id.qianbao:
                                         // A signed-in user goes straight to the wallet. Anyone
                                         // else goes to login with loginRequestCode, so a
                                         // successful login flips this page to the signed-in panel
                                         // in onActivityResult; the wallet is not opened
                                         // afterwards.
                                         if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                                             intent = new Intent(getActivity(), WalletActivity.class);
                                             startActivity(intent);
                                        } else {
                                              intent = new Intent(getActivity(), LoginActivity.class);
                                             //跳转到登录界面登录，登录后返回mine界面
                                             startActivityForResult(intent, loginRequestCode);
                                         }

                                 break;

            case R.id.daoshi:
                // Needs no sign-in; openMarket sends the store a details link for the package
                // named here.
                openMarket(getActivity(),"com.lannovia.recordinterest_teacher");
                break;
            case R.id.tv_login:
                // When ClickUtil.isFastDoubleClick reports true, the tap is dropped by return
                // before any screen opens.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent(getActivity(), LoginActivity.class);
                //跳转到登录界面登录，登录后返回mine界面
                startActivityForResult(intent, loginRequestCode);
                break;
            case R.id.shezhi:
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                // Settings is opened for a result with setRequestCode; an OK result from it is
                // handled below by showing the signed-out panel.
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    intent = new Intent(getActivity(), SetActivity.class);
                    startActivityForResult(intent, setRequestCode);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    //跳转到登录界面登录，登录后返回mine界面
                    startActivityForResult(intent, loginRequestCode);
                }
                break;
            case R.id.xiaoxi:
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    intent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    //跳转到登录界面登录，登录后返回mine界面
                    startActivityForResult(intent, loginRequestCode);
                }

                break;
            case R.id.relative_xihuan:
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    intent = new Intent(getActivity(), LikeActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    //跳转到登录界面登录，登录后返回mine界面
                    startActivityForResult(intent, loginRequestCode);
                }

                break;
            case R.id.relative_kefu:
                // The loading dialog opens before the request, and reqSuccess and reqError each
                // dismiss it. There is no token check, so signed-out users can also reach this
                // row.
                showLoadingDialog(getActivity());
                serviceCallPresenter.getCustomerServiceCode();

                break;

            case R.id.relative_guanyu:
                startActivity(new Intent(getActivity(), ContentActivity.class));
                break;
            case R.id.relative_fankui:
                // Unlike the other rows, a signed-out tap here opens nothing at all.
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    intent = new Intent(getActivity(), FeedbackActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.relative_xiaolu:
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    startActivity(new Intent(getActivity(), ChongZhiActivity.class));
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    //跳转到登录界面登录，登录后返回mine界面
                    startActivityForResult(intent, loginRequestCode);
                }
                break;
            // The whole signed-in panel is clickable. It passes the cached UserInfo as the
            // "userInfo" extra, which MineInfoActivity reads with getSerializableExtra, and waits
            // for infoRequestCode.
            case R.id.mine_layout_logined:
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
                intent = new Intent(getActivity(), MineInfoActivity.class);
                intent.putExtra("userInfo", MyApplication.getInstance().getUserInfo());
                startActivityForResult(intent, infoRequestCode);
                break;
            case R.id.relative_vipcard:
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    startActivity(new Intent(getActivity(), ExpertCircleActivity.class));
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, loginRequestCode);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to this fragment, including after screens opened with plain
        // startActivity, so the panels follow the current token.
        super.onResume();
        //判断token更新用户登录状态
        refreshUserState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果是正确码，再判断是登录页返回还是设置页返回
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            // Repeats the signed-in branch of refreshUserState. It relies on the application
            // object already holding the signed-in user's UserInfo when login returns OK.
            case loginRequestCode:
                layout.setVisibility(View.VISIBLE);
                layoutNO.setVisibility(View.GONE);
                UserInfo userInfo=MyApplication.getInstance().getUserInfo();

                ImageManager.loadUrlHead(userHeader, userInfo.getUheader());
                userName.setText(userInfo.getUnickname());
                //用户信息
                this.userInfo.setText(userInfo.getUinfo());
                break;
            // Only the visibility changes here; the next onResume redraws both panels from the
            // token.
            case setRequestCode:
                layout.setVisibility(View.GONE);
                layoutNO.setVisibility(View.VISIBLE);
                break;
            // First redraws from the cached profile that MineInfoActivity updated on save, then
            // refetches from the server so getUserInfoSuccess can overwrite it with the server
            // copy.
            case infoRequestCode:
                //更新用户信息
                refreshUserState();
                //重新获取下服务器用户数据
                if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    userInfoPresenter.getUserInfo(MyApplication.getInstance().getToken(),"0");
                }
                break;
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // The profile goes into the application object first, so refreshUserState and later
        // screens read it. Nickname, avatar and bio are then mirrored into preferences under group
        // "user".
        MyApplication.getInstance().setUserInfo(userInfo);
        ImageManager.loadUrlHead(userHeader, userInfo.getUheader());
        userName.setText(userInfo.getUnickname());
        this.userInfo.setText(userInfo.getUinfo());
        SpUtil.putString("user", "user_nickname", userInfo.getUnickname());
        SpUtil.putString("user", "user_header", userInfo.getUheader());
        SpUtil.putString("user", "user_info", userInfo.getUinfo());
    }

    @Override
    public void getUserInfoError() {
    }

    @Override
    public void reqSuccess(String result) {
        dismissDialog();
        // The reply is read as JSON whose data object carries url and wxcode. url is handed to the
        // dialog and, on confirm, to ImageManager.saveImageFile; wxCode is put into the prompt
        // text.
        String data = JsonUtil.getFieldValue(result, "data");
        String url = JsonUtil.getFieldValue(data, "url");
        String wxCode = JsonUtil.getFieldValue(data, "wxcode");
        String message = "添加微信号码" + wxCode + "咨询或扫码进行咨询";
        //弹出dialog_online
        DialogHelper.showOnlineDialog(getActivity(), url, message, new DialogHelper.ActionCallback() {
            @Override
            public void onConfirm() {
                ImageManager.saveImageFile(getActivity(), url);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void reqError() {
        dismissDialog();
    }

    //App跳转应用市场
    private static void openMarket(Context context, String appPackageName) {


        // The market: scheme goes to whichever store app can handle it. If none can, startActivity
        // throws ActivityNotFoundException, which is caught and printed, so the tap does nothing
        // instead of crashing.
        Uri marketUri = Uri.parse("market://details?id=" + appPackageName);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);

        try {
            context.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
