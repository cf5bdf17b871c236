/*
 * Shows the introduction page of a subscription circle identified by the "uid" intent extra, and
 * lets the user pay for it or unlock it with an invite code. initView looks up the views, and
 * initPresenter starts the detail request with whatever uid the activity holds. The reply arrives
 * in getDetailSuccess, which fills the header and price labels and builds three tabs with matching
 * fragments inside the scrolling header layout. Clicks either play the voice intro, open the
 * invite-code dialog, start payment or open sharing. A successful payment or code activation opens
 * CircleDetailActivity for the same uid.
 */
package com.lannovia.recordinterest.ui.subscribe;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.dialog.DialogManager;
import com.lannovia.recordinterest.dialog.ShareDialog;
import com.lannovia.recordinterest.dialog.StyledDialog;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.SubScribeInfo;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.presenter.SubscribeDetailPresenter;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcPreviewFragment;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.other.BindingPhoneActivity;
import com.lannovia.recordinterest.ui.other.ContentFragment;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.TextColorUtils;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest.widget.viewpager.HeaderFragmentAdapter;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPager;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家圈子介绍页面
 */
public class SubScribeActivityV2 extends PayActivity implements View.OnClickListener, PayActivity.PayStatusListener
        , DetailView<SubScribeInfo>, ReqView {


    /**
     * Loads the circle detail; it reports back through the DetailView callbacks getDetailSuccess
     * and getDetailError.
     */
    private SubscribeDetailPresenter subScribePresenter;
    /**
     * Circle id taken from the intent extra; it is null if the extra is absent. It is passed to
     * the detail request, the topic fragment, the payment request, the code request and
     * CircleDetailActivity.
     */
    private String uid;
    private HeaderViewPager scrollLayout;
    private AutoRelativeLayout titleLayout, headerLayout, backButton;
    private ImageView headerImage;
    private TextView titleText, descText, priceText, codeText, videoSeconds;

    /**
     * Stays null until getDetailSuccess runs, so the video, price and share clicks check it first
     * and do nothing before the detail has loaded.
     */
    private SubScribeInfo info;
    private View videoLayout;
    /**
     * Kept in tab order (introduction, subscription rights, topic preview), because onPageSelected
     * looks up the current fragment by the pager position.
     */
    private List<HeaderViewPagerFragment> fragments;
    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    private List<TabItem> tabItems = new ArrayList<>();
    /**
     * Sends the invite code; its outcome comes back through reqSuccess or reqError.
     */
    private CodeRequestPresenter bindPresenter;
    private EditText codeEditText;
    /**
     * Kept as a field so the dialog's own cancel and confirm listeners can dismiss it.
     */
    private StyledDialog codeDialog;

    @Override
    public int initLayout() {
        return R.layout.activity_subscribe_v2;
    }

    @Override
    public void initPresenter() {
        subScribePresenter = new SubscribeDetailPresenter(this);
        // The loading dialog shown here is closed in getDetailSuccess or getDetailError.
        showLoadingDialog();
        subScribePresenter.loadSubscribeDetail(MyApplication.getInstance().getToken(),uid);

        bindPresenter=new CodeRequestPresenter(this);
    }

    @Override
    public void initView() {
        uid = getIntent().getStringExtra("uid");
        scrollLayout = findViewById(R.id.scrollableLayout);
        titleLayout = findViewById(R.id.sub_titlelayout);
        headerLayout = findViewById(R.id.layout_header);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        TextView shareText = findViewById(R.id.tv_share);
        shareText.setOnClickListener(this);
        headerImage = findViewById(R.id.sub_header);
        titleText = findViewById(R.id.sub_title);
        descText = findViewById(R.id.sub_desc);
        videoLayout = findViewById(R.id.layout_video);
        videoLayout.setOnClickListener(this);
        videoSeconds = findViewById(R.id.tv_video_seconds);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        priceText = findViewById(R.id.tv_price);
        priceText.setOnClickListener(this);
        codeText = findViewById(R.id.tv_code);
        codeText.setOnClickListener(this);
        // Measured heights are only valid after layout, so they are read in a global layout
        // listener.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this block run once instead of on every later
                // layout pass.
                titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int topOffset = titleLayout.getMeasuredHeight();
                context.getResources().getIdentifier("status_bar_height", "dimen", "android");
                // The title bar height is given to the scroll layout as its top offset.
                scrollLayout.setTopOffset(topOffset);
                final int titleHeight = titleLayout.getMeasuredHeight();
                final int headerHeight = headerLayout.getMeasuredHeight();

                // Fade the title bar in while the header scrolls out of view
                scrollLayout.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
                    @Override
                    public void onScroll(int currentY, int maxY) {
                        // Example with a header of 600 and a title bar of 120: the fade range is
                        // 480, so at currentY 240 the scale is 0.5 and alpha is (int) 127.5 = 127
                        // (half-opaque white). At 1 or less the bar is transparent, and past 480
                        // it is solid white.
                        if (currentY <= 1) {
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        } else if (currentY > 1 && currentY <= headerHeight - titleHeight) {
                            float scale = (float) currentY / (headerHeight - titleHeight);
                            float alpha = (255 * scale);
                            titleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        } else if (currentY > headerHeight - titleHeight) {
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                    }
                });

            }
        });

    }


    //初始化导航栏
    private void setupTabs() {
        // Clearing first keeps a repeated detail load from appending a second set of three tabs.
        tabItems.clear();
        TabItem item = new TabItem();
        item.setTitle("圈子介绍");
        tabItems.add(item);
        item = new TabItem();
        item.setTitle("订阅权益");
        tabItems.add(item);
        item = new TabItem();
        item.setTitle("话题预览");
        tabItems.add(item);
        tabLayout.setDataList(tabItems);
    }

    private void setupFragments(SubScribeInfo info) {
        // The list is reused and emptied rather than replaced, so it stays the same object the
        // page listener reads from.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        ContentFragment introFragment = ContentFragment.newInstance(info.getInfo());
        fragments.add(introFragment);
        ContentFragment timeFragment = ContentFragment.newInstance(info.getCourseArrange());
        fragments.add(timeFragment);
        // The cast is needed because the adapter and the scroll layout work with
        // HeaderViewPagerFragment.
        HeaderViewPagerFragment topicFragment = (HeaderViewPagerFragment) TopIcPreviewFragment.newInstance(uid);
        fragments.add(topicFragment);
        HeaderFragmentAdapter adapter = new HeaderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Points the scroll layout at the visible fragment's scrolling content so the header
        // follows the selected tab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                scrollLayout.setCurrentScrollableContainer(fragments.get(position));
            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.layout_video:
                if (info != null) {
                    // Formats the voice length from seconds with DateUtil into the inherited
                    // currentDuration before playback starts.
                    setVideoViewMargin(8);
                    currentDuration = DateUtil.secondToMinite(info.getVoicesecond());
                    playSound(info.getVoiceinfo(), info.getUnickname(), info.getUheader());
                }
                break;
            case R.id.tv_code:
                // An invite code needs a logged-in user, so without a token this opens the login
                // screen and stops. With a token but no bound phone, it sends the current user
                // info to the phone-binding screen instead of opening the dialog.
                if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    return;
                } else {
                    if (TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getUphone())) {
                        ToastUtil.show("请先绑定手机号");
                        Intent intent = new Intent(context, BindingPhoneActivity.class);
                        intent.putExtra("userInfo",MyApplication.getInstance().getUserInfo());
                        startActivity(intent);
                        return;
                    }
                }
                codeDialog=DialogManager.showCenterDialog(this,R.layout.dialog_yaoqingma,false);
                codeEditText= codeDialog.findViewById(R.id.et_code);
                TextView cancle= codeDialog.findViewById(R.id.btn_cancle);
                TextView sure= codeDialog.findViewById(R.id.btn_sure);
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        codeDialog.dismiss();
                    }
                });
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Input is trimmed, so a code made only of spaces counts as empty and is
                        // rejected with a prompt.
                        String code=codeEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(code)){
                            ToastUtil.show("请输入邀请码");
                            return;
                        }
                        // The loading dialog stays up until reqSuccess or reqError. The code
                        // dialog closes right after the request is sent, not when the reply
                        // arrives.
                        showLoadingDialog();
                        bindPresenter.requestCodeWithScore(MyApplication.getInstance().getToken(),code,uid);
                        codeDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_price:
                if (info != null){
                    // This activity is registered as the pay listener before the request, so the
                    // result reaches paySuccess or payError.
                    setPayStatusListener(this);
                    requestPayParams(uid);
                }
                break;
            case R.id.tv_share:
                // The null check guards only the ShareDialog construction, since all its share
                // fields come from info.
                if (info != null)
                new ShareDialog(this, "订阅后分享专家圈给好友，当好友订阅后，你可获得20%订阅费用奖励", info.getShare().getSharelink(),
                        info.getShare().getShareTitle(), info.getShare().getSharePic(),
                        info.getShare().getShareContent(),info.getShare().getFriendCircle(),info.getShare().getFriendCirclePic());
                break;
        }
    }


    @Override
    public void getDetailSuccess(SubScribeInfo data) {
        dismissDialog();
        info = data;
        ImageManager.loadUrlHead(headerImage, data.getUheader());
        titleText.setText(data.getName());

        // With a price of 199 this shows "¥199/年", with the "¥199" part in the main accent color.
        descText.setText(TextColorUtils.getNewString("¥" + data.getPrice() + "/年", "¥" + data.getPrice(), context.getResources().getColor(R.color.color_main_e36b61)));
        videoSeconds.setText(DateUtil.secondToMinite(data.getVoicesecond()));
        // The voice section is hidden when the detail has no voice info, so its click cannot fire
        // without audio.
        if (TextUtils.isEmpty(data.getVoiceinfo())) {
            videoLayout.setVisibility(View.GONE);
        } else {
            videoLayout.setVisibility(View.VISIBLE);
        }
        // "1" in has selects the renewal label, and any other value, including null, selects
        // subscribe. For example, price 199 gives "¥199 | 续订".
        if ("1".equals(data.getHas())){
            priceText.setText("¥" + data.getPrice() + " | 续订");
        }else {
            priceText.setText("¥" + data.getPrice() + " | 订阅");
        }
        setupTabs();
        setupFragments(data);
        scrollLayout = findViewById(R.id.scrollableLayout);
        // The pager starts on page 0 and onPageSelected is not called for the initial page, so the
        // first fragment is set as the scroll container here.
        scrollLayout.setCurrentScrollableContainer(fragments.get(0));

    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }

    @Override
    public void paySuccess() {
        dismissDialog();
        // Sets a global flag that other screens can read to notice the subscription has changed.
        AppFlags.subscribeChanged =true;
        startActivity(new Intent(context,CircleDetailActivity.class).putExtra("uid",uid));
        // Opens the circle detail and then leaves this page, so going back from the circle does
        // not return here.
        onBackPressed();
    }

    @Override
    public void payError() {

    }

    @Override
    public void reqSuccess(String msg) {
        dismissDialog();
        ToastUtil.show("激活成功!");
        // Unlike paySuccess, code activation opens the circle detail but leaves this page in the
        // back stack.
        startActivity(new Intent(context,CircleDetailActivity.class).putExtra("uid",uid));
    }

    @Override
    public void reqError() {
        // Only closes the loading dialog, so the user gets no message on failure from this code.
        dismissDialog();
    }
}
