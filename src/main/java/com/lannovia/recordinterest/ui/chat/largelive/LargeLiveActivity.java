/*
 * Shows one large live broadcast. On start it registers on the event bus, writes the shared player
 * settings, finds the views and fills five fixed tab titles. It then asks LiveDetailPresenter to
 * load the detail. When getDetailSuccess delivers a LargeLiveInfo, the activity stores it and
 * paints the cover image behind the header and the player controllers. It then picks, by status, a
 * countdown header, live playback, replay playback or a processing notice, and builds the tab
 * pages once. Lifecycle callbacks pause, resume and release the player according to its play mode,
 * and onDestroy reports the seconds spent on the page.
 */
package com.lannovia.recordinterest.ui.chat.largelive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.event.Subscribe;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.LargeLiveInfo;
import com.lannovia.recordinterest.presenter.LiveDetailPresenter;
import com.lannovia.recordinterest.ui.video.VideoDataManager;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.CountDownUtilV2;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.KeyboardUtils;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 大直播页面
 */
public class LargeLiveActivity extends PayActivity implements View.OnClickListener, DetailView<LargeLiveInfo>,
        SuperPlayerView.PlayerViewCallback {
    private ImageView backView, shareView, headerShareView;
    private SuperPlayerView playerView;//播放器
    /**
     * Set in initPresenter just before the detail request; onDestroy subtracts it from the destroy
     * time to get the viewing duration.
     */
    private long startTime;
    private long endTime;
    /**
     * Null until getDetailSuccess runs, so the share buttons do nothing before that; initFragments
     * dereferences it without a check.
     */
    private LargeLiveInfo liveInfo;
    private LiveDetailPresenter presenter;
    /**
     * Always holds exactly the five titles from initTabs; its size also sets how many pages the
     * ViewPager keeps alive.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentAdapter fragmentAdapter;
    /**
     * Stays null until the first successful detail load; the null check in initFragments makes
     * later loads reuse the existing pages.
     */
    private List<Fragment> fragments;
    private AutoRelativeLayout headerLayout;
    private TextView timeTipView;
    /**
     * Created only when the start is less than a day away; it is cancelled before being replaced
     * and again in onDestroy.
     */
    private CountDownUtilV2 countDownUtilV2;

    public static void navToLargeLiveActivity(Context context) {
        context.startActivity(new Intent(context, LargeLiveActivity.class));
    }

    /**
     * Shows the loading dialog and starts the detail request; the result comes back through
     * getDetailSuccess or getDetailError, and both dismiss the dialog.
     */
    @Subscribe(tags = "hotdiscuss_common")
    @Override
    public void initPresenter() {
        presenter = new LiveDetailPresenter(this);
        showLoadingDialog();
        startTime = System.currentTimeMillis();
        presenter.loadLiveDetail();
    }

    @Override
    public void showViews() {
    }

    @Override
    public int initLayout() {
        return R.layout.activity_large_live;
    }

    /**
     * Writes into the SuperPlayerGlobalConfig singleton rather than into this activity's player,
     * so the values persist for the whole process; the float window is switched off even though
     * its rectangle is still set.
     */
    private void initPlayerConfig() {
        //设置点播参数
        SuperPlayerGlobalConfig prefs = SuperPlayerGlobalConfig.getInstance();
        //关闭悬浮窗播放
        prefs.enableFloatWindow = false;
        //设置悬浮窗口位置
        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.x = 0;
        rect.y = 0;
        rect.width = 810;
        rect.height = 540;
        prefs.floatViewRect = rect;
        //设置播放器缓存策略
        prefs.maxCacheItem = 5;

        //设置播放器渲染模式
        prefs.enableHWAcceleration = true;
        prefs.renderMode = 0;

        //设置时移域名
        prefs.playShiftDomain = "vcloudtimeshift.qcloud.com";
    }

    @Override
    public void initView() {
        // initTabs must run after findViews because it needs tabLayout; registration is undone in
        // onDestroy.
        EventBus.getInstance().register(this);//注册事件总线
        // Player settings are applied before findViews looks up the player view.
        initPlayerConfig();//设置播放器
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        findViews();
        initTabs();
    }

    private void findViews() {
        playerView = findViewById(R.id.superVodPlayerView);
        playerView.setPlayerViewCallback(this);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        backView = findViewById(R.id.iv_back_courseplay);
        shareView = findViewById(R.id.iv_share_large_live);
        headerShareView = findViewById(R.id.iv_header_share_large_live);
        // Both share icons go to the same onClick branch; only this one is forced visible here.
        shareView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        headerShareView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        headerLayout = findViewById(R.id.layout_header_background);
        timeTipView = findViewById(R.id.tv_coursebegintimetip);
    }

    @Override
    public void hideViews() {
        hideTitleBar();
    }

    /**
     * Fills the tab bar with fixed titles before any detail data arrives. The position of each
     * title pairs with the fragment list in initFragments.
     */
    private void initTabs() {
        // Clearing first keeps the list at exactly five entries if this runs again.
        tabItems.clear();
        TabItem tabItem = new TabItem();
        tabItem.setTitle("热议");
        tabItems.add(tabItem);
        TabItem tabItem2 = new TabItem();
        tabItem2.setTitle("简介");
        tabItems.add(tabItem2);
        TabItem tabItem3 = new TabItem();
        tabItem3.setTitle("问答");
        tabItems.add(tabItem3);
        TabItem tabItem4 = new TabItem();
        tabItem4.setTitle("我的");
        tabItems.add(tabItem4);
        TabItem tabItem5 = new TabItem();
        tabItem5.setTitle("线下咨询");
        tabItems.add(tabItem5);
        tabLayout.setDataList(tabItems);
    }

    /**
     * Builds the five pages from liveInfo.getInfo() and binds them to the tab bar; it must only
     * run after liveInfo is set.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
            Fragment introductionFragment = LargeLiveIntroductionFragment.newInstance(liveInfo.getInfo().getBiglive_info(), null);
            Fragment hotDiscussFragment = LargeLiveHotDiscussFragment.newInstance(liveInfo.getInfo().getLq_biglive_id(),
                    liveInfo.getInfo().getGroupid(), liveInfo.getInfo().getBiglive_number());
            Fragment allQuestionFragment = LargeLiveAllQuestionFragment.newInstance(liveInfo.getInfo().getLq_biglive_id(), "");
            Fragment myQuestionFragment = LargeLiveQuestionWithMeFragment.newInstance(liveInfo.getInfo().getLq_biglive_id(), "");
            Fragment advisoryFragment = LargeLiveAdvisoryFragment.newInstance("","");
            // This order must match the tab titles in initTabs: 热议, 简介, 问答, 我的, 线下咨询.
            fragments.add(hotDiscussFragment);
            fragments.add(introductionFragment);
            fragments.add(allQuestionFragment);
            fragments.add(myQuestionFragment);
            fragments.add(advisoryFragment);
            fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(fragmentAdapter);
            //预加载全部标签页
            int size = tabItems.size();
            // With five tabs the limit is 5, which is more than the four other pages on either
            // side of any page, so every page stays created once the adapter is set.
            viewPager.setOffscreenPageLimit(size);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Back goes through onBackPressed so its play-mode handling applies; the two share ids
        // share one branch.
        switch (view.getId()) {
            case R.id.iv_back_courseplay:
                onBackPressed();
                break;
            case R.id.iv_header_share_large_live:
            case R.id.iv_share_large_live:
                // Nothing can be shared before the detail has loaded, because every share field
                // comes from liveInfo.getShare().
                if (liveInfo == null) {
                    break;
                }
                ShareUtil shareUtil = new ShareUtil(this, liveInfo.getShare().getSharelink(), liveInfo.getShare().getShareTitle(),
                        liveInfo.getShare().getSharePic(), liveInfo.getShare().getShareContent(), liveInfo.getShare().getFriendCircle(),
                        liveInfo.getShare().getFriendCirclePic());
                shareUtil.showShareBoard(false, new ShareUtil.UMShareListenerInterface() {
                    @Override
                    public void onSuccess(SHARE_MEDIA share_media) {
                        // Only a WeChat moments share is logged as WechatFriendshipCircle; every
                        // other successful platform is counted as wechatFriends.
                        if (SHARE_MEDIA.WEIXIN_CIRCLE == share_media) {
                            MobclickAgent.onEvent(LargeLiveActivity.this.context, "WechatFriendshipCircle");
                        } else {
                            MobclickAgent.onEvent(LargeLiveActivity.this.context, "wechatFriends");
                        }
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player is resumed only when getPlayState returns 1. Mode 3 is then moved back to
        // mode 1, and mode 2 is put back into full screen.
        if (playerView.getPlayState() == 1) {
            playerView.onResume();
            if (playerView.getPlayMode() == 3) {
                playerView.requestPlayMode(1);
            }
            if (playerView.getPlayMode() == 2) {
                playerView.fullScreen(true);
            }
        }
        // Hides any soft keyboard on return, using the player view to reach the window.
        KeyboardUtils.hideKeyboard(playerView);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 播放界面小窗口模式则不暂停
        if (playerView.getPlayMode() != 3) {
            playerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is always released, but it is reset only when it is not in mode 3, which
        // onPause treats as the small-window mode.
        playerView.release();
        if (playerView.getPlayMode() != 3) {
            playerView.resetPlayer();
        }
        EventBus.getInstance().unregister(this);//解绑事件总线
        if (countDownUtilV2 != null) {
            countDownUtilV2.cancel();
        }
        VideoDataManager.getInstance().setVideoListListener(null);
        endTime = System.currentTimeMillis();
        // The cast applies to the difference before dividing, so integer division drops the
        // milliseconds: 95,400 ms becomes 95 seconds.
        int seconds = (int) (endTime - startTime) / 1000;
        MobclickAgent.onEventValue(context, "BigLiveTime", null, seconds);
    }

    /**
     * Only modes 3 and 1 reset the player and close the page; any other mode leaves both
     * unchanged.
     */
    @Override
    public void onQuit(int playMode) {
        if (playMode == 3) {
            playerView.resetPlayer();
            this.finish();
        } else if (playMode == 1) {
            playerView.resetPlayer();
            this.finish();
        }
    }

    @Override
    public void getDetailSuccess(LargeLiveInfo liveInfo) {
        // Stored before anything else so that the share buttons and initFragments can read it.
        this.liveInfo = liveInfo;
        dismissDialog();
        playerView.setPayStatus(true);
        // Loading through the application instance ties the Glide request to the application's
        // lifetime instead of this activity's.
        Glide.with(MyApplication.getInstance())
                .asBitmap()
                .load(liveInfo.getInfo().getBiglive_pics())
                .into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        applyBackground((Bitmap) resource, transition);
                    }

                    public void applyBackground(Bitmap resource, Transition<? super Bitmap> transition) {
                        // When the player has set this flag, none of the four views receives the
                        // cover image.
                        if (playerView.mIsSetBackgroundNull) {
                            return;
                        }
                        headerLayout.setBackground(new BitmapDrawable(getResources(), resource));
                        // Each view gets its own BitmapDrawable wrapping the same bitmap.
                        playerView.getmVodControllerSmall().setBackground(new BitmapDrawable(getResources(), resource));
                        playerView.getmVodControllerLarge().setBackground(new BitmapDrawable(getResources(), resource));
                        //重头播放
                        playerView.getmVodControllerSmall().mLayoutReplay.setBackground(new BitmapDrawable(getResources(), resource));
                    }
                });
        // Status "1" shows the header with a start tip and "2" plays the live URL. Status "3"
        // plays the playback URL and "4" shows a processing notice; any other value changes no
        // view, but the pages are still built afterwards.
        switch (liveInfo.getInfo().getBiglive_status()) {
            case "1":
                // With an empty begin time, status 1 leaves both the player and header visibility
                // as they were.
                if (!Logger.isEmpty(liveInfo.getInfo().getBegin_time())) {
                    // When isLateFromNow is false, the tip only says the broadcast is about to
                    // start, and no countdown is made.
                    if (DateUtil.isLateFromNow(liveInfo.getInfo().getBegin_time(), System.currentTimeMillis())) {
                        String remainTime = DateUtil.getDistanceTimeV3(liveInfo.getInfo().getBegin_time(), System.currentTimeMillis());
                        if (!Logger.isEmpty(remainTime)) {
                            //如果是一天之内的，那么直接使用和当前系统时间作比较
                            long timeStartBegin = (Long.valueOf(liveInfo.getInfo().getBegin_time()) * 1000) - System.currentTimeMillis();
                            if (timeStartBegin < (24 * 60 * 60 * 1000)) {
                                if (countDownUtilV2 != null) {
                                    countDownUtilV2.cancel();
                                }
                                // Ticks every 1000 ms from the remaining time; each tick rewrites
                                // the tip, and the finish callback switches it to the
                                // about-to-start text.
                                countDownUtilV2 = new CountDownUtilV2(timeStartBegin, 1000, 0, new CountDownUtilV2.OnTimeStartListener() {
                                    @Override
                                    public void onTimeTick(long millisUntilFinished) {
                                        timeTipView.setText("距离大直播开始：" + CountDownUtilV2.getCountTimeByLong(millisUntilFinished));
                                    }

                                    @Override
                                    public void onTimeFinish(int new_type) {
                                        timeTipView.setText("大直播即将开始");
                                    }
                                });
                                countDownUtilV2.start();
                            } else {
                                timeTipView.setText("距离大直播开始：" + remainTime);
                            }
                        }
                    } else {
                        timeTipView.setText("大直播即将开始");
                    }
                    // Before the start, the cover header replaces the player.
                    playerView.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "2":    //直播中
                SuperPlayerModel superPlayerModel = new SuperPlayerModel();
                superPlayerModel.title = liveInfo.getInfo().getBiglive_title();
                superPlayerModel.placeholderImage = liveInfo.getInfo().getBiglive_pics();
                superPlayerModel.videoURL = liveInfo.getInfo().getBiglive_play_url();
                // Live and replay differ only in the URL source and in course_style, which is "1"
                // here and "2" for replay.
                superPlayerModel.course_style = "1";
                playerView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                playerView.playWithMode(superPlayerModel);
                break;
            case "3":
                playerView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.GONE);
                SuperPlayerModel superPlayerModel2 = new SuperPlayerModel();
                superPlayerModel2.title = liveInfo.getInfo().getBiglive_title();
                superPlayerModel2.placeholderImage = liveInfo.getInfo().getBiglive_pics();
                superPlayerModel2.videoURL = liveInfo.getInfo().getBiglive_playback_url();
                superPlayerModel2.course_style = "2";
                playerView.playWithMode(superPlayerModel2);
                break;
            case "4":
                playerView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                timeTipView.setText("视频正在处理中  请稍后查看");
                // The player is hidden here, but it is still asked for mode 1.
                playerView.requestPlayMode(1);
                break;
            default:
                break;
        }
        // Must stay after liveInfo is assigned, because initFragments reads liveInfo to build the
        // fragments.
        initFragments();
    }

    @Override
    public void getDetailError() {
        // On failure the dialog is the only thing handled; liveInfo stays null, so no pages are
        // built and sharing stays inert.
        dismissDialog();
    }

    @Override
    public void onBackPressed() {
        // A fast second tap closes the page directly. Otherwise mode 2 drops back to mode 1
        // instead of leaving, and any other mode finishes.
        if (ClickUtil.isFastDoubleClick()) {
            finish();
        }
        if (playerView.getPlayMode() == 2) {
            playerView.requestPlayMode(1);
        } else {
            finish();
        }
    }
}
