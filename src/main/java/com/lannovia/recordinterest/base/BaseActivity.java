/*
 * Base activity that wraps each subclass layout in a RelativeLayout, with a shared title bar above
 * a content container, and drives setup through abstract hooks. onCreate runs initWindow and
 * builds the title. It then inflates initLayout() into the container, sets the content view and
 * hides the title. After that it calls initView, initPresenter and doOnCreate in that order, and
 * finally registers a forced-offline listener that logs the user out. The container holds either
 * the subclass view or a lazily inflated empty view, swapped by showContentView and showEmptyView.
 * Each instance is pushed onto ActivityStackManager when created and removed in onDestroy, and at
 * most one loading dialog is held at a time.
 */
package com.lannovia.recordinterest.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.event.EventNames;
import com.lannovia.recordinterest.global.ActivityStackManager;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.UmengUtils;
import com.lannovia.recordinterest.utils.ViewUtil;
import com.lannovia.recordinterest.utils.permission.XPermissionUtils;
import com.lannovia.recordinterest.utils.permission.XPermissionUtilsV2;
import com.lannovia.recordinterest.widget.mstatusbar.StatusBarHelper;
import com.lannovia.recordinterest.widget.mstatusbar.StatusBarUtil;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * Activity基类
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * These are the types read by bindEmptyView. A type that matches none of them leaves the empty
     * view's image and text as they were.
     */
    protected static final int EMPTY_TYPE_DEFAULT = 2004;
    private static final int EMPTY_TYPE_NETWORK = 2003;
    private static final int EMPTY_TYPE_SEARCH = 2005;
    protected static final int EMPTY_TYPE_MESSAGE = 2007;

    protected static final int EMPTY_TYPE_EXPERT = 2008;

    // 钱包交易记录
    private static final int EMPTY_TYPE_TRANSACTION = 2009;

    // 钱包充值记录
    protected static final int EMPTY_TYPE_RECHARGE = 2010;

    // 群公告
    protected static final int EMPTY_TYPE_NOTICE = 2011;

    /**
     * Assigned only after initLayout has been called and before initView, so it is still null
     * inside initLayout.
     */
    protected Context context;
    private LayoutInflater layoutInflater;

    /**
     * 页面标题栏
     */
    private View titleView;
    private AutoLinearLayout titleBar;
    private TextView titleText;
    private ImageView backButton;
    private ImageView rightImage;
    private ImageView rightImage2;
    private TextView rightText;
    private View titleLine;

    /**
     * Given to the title view so the content container can be placed BELOW it in the
     * RelativeLayout.
     */
    private final int titleBarId = 1;
    private RelativeLayout titleContainer;

    // 内容布局容器
    private RelativeLayout contentContainer;
    /**
     * Inflated on the first showEmptyView call and reused after that.
     */
    private View emptyView;
    /**
     * The subclass layout from initLayout, kept so showContentView can put it back after the empty
     * view has replaced it.
     */
    private View contentView;

    /**
     * Non-null only while a dialog from createLoadingDialog has not been dismissed.
     */
    private AlertDialog loadingDialog;

    protected GridSpacingItemDecoration itemDecoration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any content is set, which the requestWindowFeature call inside it requires.
        initWindow();

        itemDecoration = new GridSpacingItemDecoration(3, 10, false);
        layoutInflater = LayoutInflater.from(this);
        titleView = layoutInflater.inflate(R.layout.title, null);
        // 标题栏背景
        titleBar = titleView.findViewById(R.id.rl_title);
        titleText = titleView.findViewById(R.id.tv_title_text);
        titleView.setId(titleBarId);

        // 标题栏回退键
        backButton = titleView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivity.this.onBackPressed();
            }
        });

        // 标题栏图片右按钮
        rightImage = titleView.findViewById(R.id.title_right_img);
        rightImage2 = titleView.findViewById(R.id.title_right_img2);
        // 标题栏右文字按钮
        rightText = titleView.findViewById(R.id.title_right_text);
        titleLine = titleView.findViewById(R.id.title_line);
        // 初始化布局容器
        titleContainer = new RelativeLayout(this);
        contentContainer = new RelativeLayout(this);
        contentContainer.setPadding(0, 0, 0, 0);
        // 初始化标题布局
        LinearLayout.LayoutParams titelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleContainer.addView(titleView, titelParams);
        titleView.setVisibility(View.VISIBLE);

        // 初始化内容布局
        contentView = layoutInflater.inflate(initLayout(), null);
        contentContainer.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Content sits below the title view; the content container's height wraps its content.
        contentParams.addRule(RelativeLayout.BELOW, titleView.getId());
        titleContainer.addView(contentContainer, contentParams);

        setContentView(titleContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // The title starts hidden, and subclasses call showTitle or showTitleBar to reveal it.
        hideTitleBar();
        context = this;
        // The hooks run after setContentView, so initView can find the layout's views with
        // findViewById.
        initView();
        initPresenter();
        doOnCreate();

        ILiveLoginManager.getInstance().setUserStatusListener(new ILiveLoginManager.TILVBStatusListener() {
            @Override
            public void onForceOffline(int error, String message) {
                // Only error codes 8050 and 8051 log the user out; any other forced-offline code
                // is ignored.
                switch (error) {
                    case 8050:
                    case 8051:
                        forceLogout();
                        break;
                }
            }
        });
    }

    private void forceLogout() {
        // Stored user data, the in-memory user info and the chat user cache are cleared before the
        // event is posted. The method then finishes every activity above MainActivity and opens
        // LoginActivity with the offline extra set to true.
        SpUtil.clearData("user");
        SpUtil.clearData();

        MyApplication.getInstance().setUserInfo(null);
        UserInfoCache.getInstance().clearCache(context);
        EventBus.getInstance().post(EventNames.FOUND_FRAGMENT_LOCATION, new Object[0]);
        ActivityStackManager.getInstance().finishActivitiesAbove(MainActivity.class);
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.putExtra("offline", true);
        startActivity(loginIntent);
    }

    /**
     * 设置窗口style及个别参数
     */
    private void initWindow() {
        // Paired with finishActivity in onDestroy.
        ActivityStackManager.getInstance().pushActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Enter animation; onBackPressed sets the matching close animation.
        overridePendingTransition(R.anim.open_enter_horizontal, R.anim.open_exit_horizontal);
    }

    /**
     * 初始化UI
     */
    protected abstract void initView();

    /**
     * 加载布局文件
     */
    protected abstract int initLayout();

    /**
     * 初始化数据(包括请求网络等事件)
     */
    protected abstract void initPresenter();

    protected void doOnCreate() {
        // A subclass that overrides doOnCreate without calling super skips this chat SDK
        // initialization.
        ChatSdkInitHelper.init2(this.getApplicationContext());
    }

    /**
     * 隐藏标题栏
     */
    protected void hideTitleBar() {
        titleView.setVisibility(View.GONE);
    }

    protected void showTitle(String text) {
        titleView.setVisibility(View.VISIBLE);
        titleText.setText(text);
    }

    /**
     * 显示标题栏
     */
    protected void showTitleBar() {
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏返回按钮
     */
    public void hideBackView() {
        backButton.setVisibility(View.GONE);
    }

    /**
     * 设置titleView背景色
     */
    public void setTitleViewBgColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    /**
     * 隐藏头部标题底部线
     */
    public void hideTitleLine() {
        titleLine.setVisibility(View.GONE);
    }


    /**
     * Returns the content container, not the window root. Views added to it are removed by
     * showContentView and showEmptyView, which clear all of its children.
     */
    public RelativeLayout getRootView() {
        return contentContainer;
    }

    /**
     * 设置标题文字颜色
     */
    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    // 设置title布局颜色
    public void setTitleLayoutColor(int color) {
        titleBar.setBackgroundColor(color);
    }

    /**
     * 设置标题栏右侧图片按钮
     *
     * @param id 右侧图片按钮图片id
     */
    protected void setTitleRightResource(int id) {
        // The image setters leave visibility unchanged, whereas setTitleRightText also makes the
        // text button visible.
        rightImage.setImageResource(id);
    }

    /**
     * 设置标题栏右侧图片按钮监听
     */
    protected void setTitleRightClick(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    /**
     * 设置标题栏右侧第二个图片按钮
     *
     * @param id 图片id
     */
    public void setTitleRightResource2(int id) {
        rightImage2.setImageResource(id);
    }

    /**
     * 设置标题栏右侧第二个图片按钮监听
     */
    public void setTitleRightClick2(View.OnClickListener listener) {
        rightImage2.setOnClickListener(listener);
    }

    /**
     * 获取标题栏右侧文字按钮
     */
    public TextView getTitleRightTextView() {
        return rightText;
    }

    /**
     * 设置标题栏右侧文字按钮
     */
    protected void setTitleRightText(String text) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
    }

    /**
     * 设置标题栏右侧文字颜色
     */
    protected void setTitleRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * 设置右侧文字颜色
     */
    protected void setRightTextColor(int color) {
        rightText.setTextColor(color);
    }

    /**
     * 设置标题栏右侧文字按钮监听
     */
    protected void setTitleRightTextClick(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    /**
     * 展示加载框
     */
    public void showLoadingDialog() {
        // An empty string hides the tip text, which gives a bare loading indicator.
        createLoadingDialog("");
    }

    protected void createLoadingDialog(String text) {
        // Any dialog already held is dismissed first, so only one loading dialog exists per
        // activity.
        dismissDialog();
        loadingDialog = new AlertDialog.Builder(this, R.style.MyDialog2).create();
        // The dialog is shown before setContentView because AlertDialog builds its default content
        // on first show, and this custom view then replaces that content.
        loadingDialog.show();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.view_loading_dialog, null);
        TextView tipTextView = dialogView.findViewById(R.id.tipTextView);
        tipTextView.setSingleLine(true);
        if (TextUtils.isEmpty(text)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
            tipTextView.setText(text);
        }
        loadingDialog.setContentView(dialogView);
        // Touches outside the dialog do not close it; dismissDialog does.
        loadingDialog.setCanceledOnTouchOutside(false);
        Window window = loadingDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        loadingDialog.show();
    }

    /**
     * 关闭进度对话框
     */
    public void dismissDialog() {
        if (loadingDialog != null) {
            // If dismiss throws, the exception is swallowed and loadingDialog keeps its reference,
            // so a later call tries again.
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置沉浸式状态栏
     */
    protected void setStatusBarMainColor() {
        StatusBarHelper
                .setColor(this, getResources().getColor(R.color.color_main_e36b61));
    }

    /**
     * 设置沉浸式状态栏 带颜色
     */
    protected void setStatusBarColor(int colorId) {
        StatusBarUtil
                .setColor(this, colorId);
    }


    protected void setStatusBarStyle() {
        StatusBarUtil
                .setImmersive(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause are reported in pairs through UmengUtils.
        UmengUtils.onResumeToActivity(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPauseToActivity(context);
    }

    /**
     * 初始化空布局
     */
    private void initEmptyView() {
        emptyView = layoutInflater.inflate(R.layout.layout_empty, null);
    }

    /**
     * 显示内容布局
     */
    protected void showContentView() {
        // Returns early when the content view is already shown, which avoids removing and
        // re-adding the same view.
        if (contentContainer.getChildCount() > 0 && contentView == contentContainer.getChildAt(0)) {
            return;
        }
        contentContainer.removeAllViews();
        // A view may have only one parent, so it is detached before being added again.
        ViewUtil.removeSelfFromParent(contentView);
        contentContainer.addView(contentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示空布局
     */
    protected void showEmptyView(int type) {
        // When the empty view is already shown, only its image and text are rebound for the new
        // type.
        if (contentContainer.getChildCount() > 0 && emptyView == contentContainer.getChildAt(0)) {
            bindEmptyView(emptyView, type);
            return;
        }
        contentContainer.removeAllViews();
        if (emptyView == null) {
            initEmptyView();
        }
        bindEmptyView(emptyView, type);
        ViewUtil.removeSelfFromParent(emptyView);
        contentContainer.addView(emptyView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 按类型设置空布局的图片和文字（BaseFragment 也用）
     */
    static void bindEmptyView(View emptyView, int type) {
        ImageView imageView = emptyView.findViewById(R.id.empty_img);
        TextView textView = emptyView.findViewById(R.id.empty_text);
        // Example: type 2005, EMPTY_TYPE_SEARCH, shows the search image with its no-results text.
        // A type without a case keeps the previous or layout-default content.
        switch (type) {
            case EMPTY_TYPE_DEFAULT:
                imageView.setImageResource(R.drawable.empty_yigou);
                textView.setText("这里一片荒土啥都没有");
                break;
            case EMPTY_TYPE_SEARCH:
                imageView.setImageResource(R.drawable.empty_sousuo);
                textView.setText("什么都没有搜索到哦...");
                break;
            case EMPTY_TYPE_NETWORK:
                imageView.setImageResource(R.drawable.empty_wifi);
                textView.setText("网络异常，请重新尝试");
                break;
            case EMPTY_TYPE_EXPERT:
                imageView.setImageResource(R.drawable.empty_zhuanjia);
                textView.setText("快去把喜欢的专家添加进来");
                break;
            case EMPTY_TYPE_MESSAGE:
                imageView.setImageResource(R.drawable.empty_wuxiaoxi);
                textView.setText("你还没有收到任何消息");
                break;
            case EMPTY_TYPE_TRANSACTION:
                imageView.setImageResource(R.drawable.qianbaobeijing);
                textView.setText("你还没有交易记录哦～");
                break;
            case EMPTY_TYPE_RECHARGE:
                imageView.setImageResource(R.drawable.qianbaobeijing);
                textView.setText("你还没有充值过哦～");
                break;
            case EMPTY_TYPE_NOTICE:
                imageView.setImageResource(R.drawable.announcement);
                textView.setText("群内还未发布任何群公告～");
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Every result is passed to both permission helpers and then to the superclass handler.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        XPermissionUtilsV2
                .onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the activity is destroyed, so its window is not
        // left attached to a finished activity.
        dismissDialog();
        super.onDestroy();
        ActivityStackManager.getInstance().finishActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which may already have finished the activity, so the close animation
        // applies to that exit.
        overridePendingTransition(R.anim.close_enter_horizontal, R.anim.close_exit_horizontal);
    }
}
