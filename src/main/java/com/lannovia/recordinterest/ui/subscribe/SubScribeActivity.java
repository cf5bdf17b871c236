/*
 * Shows the detail page of one subscription, identified by the uid extra, and lets the user pay
 * for it or unlock it with an activation code. initPresenter asks SubscribeDetailPresenter for the
 * detail. getDetailSuccess fills the views and keeps the info object that the audio and price taps
 * require. A type extra of "1" swaps the price bar for the activation entry, whose dialog sends
 * the code through CodeRequestPresenter. Payment uses the inherited PayActivity flow, and
 * paySuccess reloads the detail. The title bar fades from transparent to white on scroll.
 */
package com.lannovia.recordinterest.ui.subscribe;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.dialog.DialogManager;
import com.lannovia.recordinterest.dialog.ShareDialog;
import com.lannovia.recordinterest.dialog.StyledDialog;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.presenter.SubscribeDetailPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.SubScribeInfo;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.viewpager.MyScrollViewOfAllTop;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Description :订阅详情
 */
public class SubScribeActivity extends PayActivity implements View.OnClickListener, PayActivity.PayStatusListener, DetailView<SubScribeInfo>, ReqView {

    private AutoRelativeLayout titleLayout; // 标题背景
    private MyScrollViewOfAllTop scrollView; // 滚动容器
    private AutoRelativeLayout backLayout; // 返回

    private ImageView headerImage; // 头像
    private TextView titleText; // 标题
    private TextView descText; // 描述
    private TextView topicCountText; // 话题数
    private TextView answerCountText; // 答疑数
    private TextView courseCountText; // 微课数
    private RichEditor contentEditor; // 详情
    private TextView priceText; // 价格
    private AutoLinearLayout activationLayout; // 激活码布局
    private AutoLinearLayout priceLayout; // 价格布局
    private View videoLayout; // 音频布局
    private TextView videoSecondsText; // 音频时长
    private TextView noticeText; // 订阅须知

    private StyledDialog inviteDialog;
    private EditText codeEdit;

    /**
     * Identifier from the "uid" extra, used for the detail request, the code request and the pay
     * request.
     */
    private String uid; // 用户id
    /**
     * Only the value "1" is checked, to show the activation entry instead of the price.
     */
    private String subscribeType; // 订阅类型
    /**
     * Null until the detail loads; the audio and price taps do nothing while it is null.
     */
    private SubScribeInfo subscribeInfo;

    private SubscribeDetailPresenter detailPresenter;
    private CodeRequestPresenter codePresenter;

    @Override
    public int initLayout() {
        return R.layout.activity_subscribe;
    }

    @Override
    public void initPresenter() {
        detailPresenter = new SubscribeDetailPresenter(this);
        codePresenter = new CodeRequestPresenter(this);
        // The loading dialog is dismissed by whichever detail callback arrives.
        showLoadingDialog();
        detailPresenter.loadSubscribeDetail(MyApplication.getInstance().getToken(), uid);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        subscribeType = intent.getStringExtra("type");

        scrollView = findViewById(R.id.sub_scrollview);
        titleLayout = findViewById(R.id.sub_titlelayout);
        backLayout = findViewById(R.id.btn_back);
        backLayout.setOnClickListener(this);
        setupTitleBackground();

        contentEditor = findViewById(R.id.editor);
        contentEditor.setPadding(10, 10, 10, 10);
        // Input is disabled so the editor only displays the detail HTML.
        contentEditor.setInputEnabled(false);

        headerImage = findViewById(R.id.sub_header);
        titleText = findViewById(R.id.sub_title);
        descText = findViewById(R.id.sub_desc);
        topicCountText = findViewById(R.id.tv_count_topic);
        answerCountText = findViewById(R.id.tv_count_answer);
        courseCountText = findViewById(R.id.tv_count_course);

        priceText = findViewById(R.id.tv_price);
        priceText.setOnClickListener(this);
        activationLayout = findViewById(R.id.linear_activation);
        activationLayout.setOnClickListener(this);
        priceLayout = findViewById(R.id.linear_price);

        videoLayout = findViewById(R.id.layout_video);
        videoLayout.setOnClickListener(this);
        videoSecondsText = findViewById(R.id.tv_video_seconds);

        // Any other type, including a missing extra, keeps the price layout.
        if ("1".equals(subscribeType)) { // 显示激活码布局
            priceLayout.setVisibility(View.GONE);
            activationLayout.setVisibility(View.VISIBLE);
        }

        noticeText = findViewById(R.id.tv_dingyuexuzhi);
        TextView shareButton = findViewById(R.id.tv_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog(SubScribeActivity.this, "", "", "", "",
                        "", "", "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.layout_video:
                if (subscribeInfo != null) {
                    setVideoViewMargin(View.GONE);

                    // Formats the stored seconds into the inherited playback state before starting
                    // the sound.
                    currentDuration = DateUtil.secondToMinite(subscribeInfo.getVoicesecond());
                    playSound(subscribeInfo.getVoiceinfo(),
                            subscribeInfo.getUnickname(), subscribeInfo.getUheader());
                }
                break;
            case R.id.linear_activation: // 使用激活码
                // A new dialog is built on each tap, replacing the previous inviteDialog and
                // codeEdit references that the confirm listener reads.
                inviteDialog = DialogManager.showCenterDialog(this, R.layout.dialog_yaoqingma, false);
                codeEdit = inviteDialog.findViewById(R.id.et_code);
                TextView cancelButton = inviteDialog.findViewById(R.id.btn_cancle);
                TextView confirmButton = inviteDialog.findViewById(R.id.btn_sure);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inviteDialog.dismiss();
                    }
                });

                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String code = codeEdit.getText().toString().trim();
                        // An empty code returns before dismiss, so the dialog stays open for
                        // another try.
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.show("请输入邀请码");
                            return;
                        } else {
                            showLoadingDialog();
                            // The dialog closes right after the request is sent; the outcome
                            // arrives in reqSuccess or reqError.
                            codePresenter.requestCodeWithScore(MyApplication.getInstance().getToken(), code, uid);
                        }
                        inviteDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_price:
                if (subscribeInfo != null) {
                    // Registers this activity for the pay result before requesting pay parameters
                    // for this subscription's uid.
                    setPayStatusListener(this);
                    requestPayParams(uid);
                }
                break;
        }
    }

    private void setupTitleBackground() {
        // Waits for the first layout pass so getHeight returns the laid-out height, and removes
        // itself so the scroll listener is installed only once.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int layoutHeight = titleLayout.getHeight();

                scrollView.setScrollViewListener(new MyScrollViewOfAllTop.ScrollViewListener() {
                    @Override
                    public void onScroll(MyScrollViewOfAllTop scrollView,
                                         int x, int y, int oldx, int oldy) {

                        // Scroll offsets up to 1 pixel keep the bar transparent, and offsets past
                        // the bar's height make it white. Between them, the alpha rises in
                        // proportion.
                        if (y <= 1) {
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        } else if (y > 1 && y <= layoutHeight) {
                            // Example: with a bar 200 px high and y = 50, scale is 0.25 and alpha
                            // is 63.75, cast to 63 on a white base.
                            float scale = (float) y / layoutHeight;
                            float alpha = (255 * scale);
                            // 在范围内，改变背景色的透明度
                            titleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        } else if (y > layoutHeight) {
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void getDetailSuccess(SubScribeInfo info) {
        dismissDialog();
        subscribeInfo = info;
        ImageManager.loadUrlHead(headerImage, info.getUheader());
        titleText.setText(info.getName());
        // The text shows the days since creation and the number of subscribers.
        descText.setText("已创立" + info.getCreated() + "天 | 订阅" + info.getLikes() + "人");
        topicCountText.setText(info.getDynamicCount());
        answerCountText.setText(info.getQuestionCount());
        courseCountText.setText(info.getSmallCount());
        contentEditor.setHtml(info.getInfo());

        // A "has" value of "1" labels the button as a renewal, and anything else as a new
        // subscription.
        if ("1".equals(info.getHas())) {
            priceText.setText("¥" + info.getPrice() + " | 续订");
        } else {
            priceText.setText("¥" + info.getPrice() + " | 订阅");
        }

        // The duration is set even when there is no audio; the layout is then hidden.
        videoSecondsText.setText(DateUtil.secondToMinite(info.getVoicesecond()));
        if (TextUtils.isEmpty(info.getVoiceinfo())) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
        }

        noticeText.setText(info.getDingyuenotice());
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // A failed load closes the screen, since the taps on it need the detail.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases this activity from both presenters when it is destroyed.
        detailPresenter.detachView(this);
        codePresenter.detachView(this);
    }

    @Override
    public void paySuccess() {
        // Reloading refreshes the price label and counts after payment; no loading dialog is shown
        // for this reload.
        detailPresenter.loadSubscribeDetail(MyApplication.getInstance().getToken(), uid);
    }

    @Override
    public void payError() {

    }

    @Override
    public void reqSuccess(String json) { // 激活码成功
        dismissDialog();
        // The screen closes once the user confirms the success dialog.
        DialogHelper.showIknowDialog(SubScribeActivity.this, R.drawable.duigou, "激活成功!", "", new DialogHelper.OkCallback() {
            @Override
            public void onConfirm() {
                onBackPressed();
            }
        });
    }

    @Override
    public void reqError() {
        // Only the loading dialog is cleared; the invite dialog was already dismissed when the
        // code was sent.
        dismissDialog();
    }
}
