/*
 * Shows one course and its video: reads the course id, group id and optional type from the
 * launching intent, builds an intro page and, when a group id is known, a discussion page, then
 * waits for process() to deliver the player model and course detail. process() chooses between
 * playing the video, showing a status line over a cover image, or showing the pay bar with prices.
 * Clicks on the pay bar start payment through PayActivity, and paySuccess asks the intro fragment
 * to reload its detail. Lifecycle callbacks forward resume, pause and release to the player,
 * except that play mode 3 is not paused or reset.
 */
package com.lannovia.recordinterest.ui.course;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.CourseDetail;
import com.lannovia.recordinterest.ui.video.VideoDataManager;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.widget.mlayout.FragmentAdapter;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.tencent.TIMConversationType;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CoursePlayActivity extends PayActivity implements View.OnClickListener, PayActivity.PayStatusListener
        , CourseProcessCallback
        , SuperPlayerView.PlayerViewCallback {
    private ImageView backImage;
    private SuperPlayerView playerView;
    private AutoRelativeLayout headerBackgroundLayout;
    private TextView beginTimeText;
    private ZTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Always holds exactly two titles after initTabs, even when the pager only has the intro
     * fragment.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;
    private List<Fragment> fragments;
    private AutoLinearLayout bottomPayLayout;
    private String courseId;
    /**
     * May be empty at launch and filled later in process() from the course detail; non-empty also
     * marks that a discussion fragment exists.
     */
    private String groupId;
    private AutoRelativeLayout coursePriceLayout;
    private View freeTipLayout;
    private View freeTipText;
    private TextView priceText;
    private TextView newPriceText;
    /**
     * Null until process() runs, so pay clicks and the discussion fragment's detail wait on it.
     */
    private CourseDetail courseDetail;
    private SuperPlayerModel playerModel;
    /**
     * Only the value "3" changes behaviour: process() then skips the pay-state checks.
     */
    private String courseType;

    /**
     * 课程跳转
     */
    public static void navToCoursePlay(Context context, String group_id, String courseId, String type) {
        // The "type" extra is only put when non-empty, so getStringExtra returns null for it
        // otherwise.
        Intent intent = new Intent(context, CoursePlayActivity.class);
        intent.putExtra("groupId", group_id);
        intent.putExtra("courseId", courseId);
        if (!Logger.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        // 推送（JPushReceiver）传入的不是Activity，需要新任务
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);


    }

    /**
     * Writes into the player's global singleton, so it must run before the player view is looked
     * up in initWindow and it affects every player that reads this config.
     */
    private void initPlayerConfig() {
        SuperPlayerGlobalConfig.getInstance().enableFloatWindow = false;
        SuperPlayerGlobalConfig.TXRect rect = new SuperPlayerGlobalConfig.TXRect();
        rect.x = 0;
        rect.y = 0;
        rect.width = 810;
        rect.height = 540;
        SuperPlayerGlobalConfig.getInstance().floatViewRect = rect;
        SuperPlayerGlobalConfig.getInstance().maxCacheItem = 5;
        SuperPlayerGlobalConfig.getInstance().enableHWAcceleration = true;
        SuperPlayerGlobalConfig.getInstance().renderMode = 0;
        SuperPlayerGlobalConfig.getInstance().playShiftDomain = "vcloudtimeshift.qcloud.com";
    }

    @Override
    public int initLayout() {
        return R.layout.activity_course_play;
    }

    @Override
    public void initView() {
        initPlayerConfig();
        // Extras are read before initViewPager, because the fragments are built from courseId and
        // groupId.
        courseId = getIntent().getStringExtra("courseId");
        groupId = getIntent().getStringExtra("groupId");
        courseType = getIntent().getStringExtra("type");
        initWindow();
        initTabs();
        initViewPager();
    }

    @Override
    public void initPresenter() {

    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        bottomPayLayout = findViewById(R.id.layout_bottom_pay);
        freeTipLayout = findViewById(R.id.layout_freetip);
        coursePriceLayout = findViewById(R.id.layout_course_price);
        playerView = findViewById(R.id.superVodPlayerView);
        freeTipText = findViewById(R.id.tv_freetip);
        // Registers this activity so the player reports hideViews, showViews and onQuit back here.
        playerView.setPlayerViewCallback(this);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        priceText = findViewById(R.id.tv_course_price);
        newPriceText = findViewById(R.id.tv_course_price_new);
        backImage = findViewById(R.id.iv_back_courseplay);
        backImage.setOnClickListener(this);
        headerBackgroundLayout = findViewById(R.id.layout_header_background);
        beginTimeText = findViewById(R.id.tv_coursebegintimetip);
        // The price layout and its text share one click case, as do the free-tip layout and its
        // text, so a tap on either child or container behaves the same.
        priceText.setOnClickListener(this);
        coursePriceLayout.setOnClickListener(this);
        freeTipText.setOnClickListener(this);
        freeTipLayout.setOnClickListener(this);
    }


    /**
     * 检测检测权限
     */
    private void checkPermissions() {
        // Runtime requests only exist from API 23; below that nothing is asked.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> list = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Only permissions not yet granted are requested, under request code 100; with all
            // granted no dialog appears.
            if (list.size() != 0) {
                ActivityCompat.requestPermissions(this, list.toArray(new String[0]), 100);
            }
        }
    }

    /**
     * 初始化标签
     */
    private void initTabs() {
        // Cleared first so calling this again does not duplicate the tabs.
        tabItems.clear();
        TabItem introTab = new TabItem();
        introTab.setTitle("介绍");
        tabItems.add(introTab);
        TabItem discussTab = new TabItem();
        discussTab.setTitle("讨论");
        tabItems.add(discussTab);
        tabLayout.setDataList(tabItems);
    }


    /**
     * 初始化页面
     */
    private void initViewPager() {
        // Reuses the same list object because the adapter built below keeps a reference to it, and
        // process() later adds to it.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        Fragment fragment = CourseDetailFragment.newInstance(courseId, "");
        fragments.add(fragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        if (!Logger.isEmpty(groupId)) {
            // On the call from initView, courseDetail has not been set yet, so this fragment
            // receives null and is handed the detail later through updateCourseDetail in
            // process().
            Fragment discussFragment = CourseDiscussFragment.newInstance(groupId, TIMConversationType.Group, courseDetail);
            fragments.add(discussFragment);
            fragmentAdapter.notifyDataSetChanged();
        }
        viewPager.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_courseplay:
                onBackPressed();
                break;
            // Both pay paths need courseDetail; taps before process() has run do nothing. The
            // listener is set per tap and cleared again in paySuccess.
            case R.id.layout_course_price:
            case R.id.tv_course_price:
                if (courseDetail != null) {
                    setPayStatusListener(this);
                    requestPayInfo(courseDetail.getLq_course_id());
                }
                break;
            case R.id.layout_freetip:
            case R.id.tv_freetip:
                if (courseDetail != null) {
                    setPayStatusListener(this);
                    requestPayParams(courseDetail.getTid());
                }
                break;
            default:
                break;
        }
    }


    /**
     * 界面Resume
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Only acts when the play state is 1; a mode-3 player is brought back to mode 1, and a
        // mode-2 player re-enters full screen.
        if (playerView.getPlayState() == 1) {
            playerView.onResume();
            if (playerView.getPlayMode() == 3) {
                playerView.requestPlayMode(1);
            }
            if (playerView.getPlayMode() == 2) {
                playerView.fullScreen(true);
            }
        }
    }

    /**
     * 界面Pause
     */
    @Override
    protected void onPause() {
        super.onPause();
        // A player in mode 3 keeps running while this screen is paused.
        if (playerView.getPlayMode() != 3) {
            playerView.onPause();
        }
    }

    /**
     * 界面Destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release always runs; the reset is skipped for mode 3, matching onPause.
        playerView.release();
        if (playerView.getPlayMode() != 3) {
            playerView.resetPlayer();
        }
        // Clears the singleton's listener so it no longer points at this finished screen.
        VideoDataManager.getInstance().setVideoListListener(null);
    }

    @Override
    public void hideViews() {
        hideTitleBar();
    }

    @Override
    public void showViews() {

    }

    /**
     * 退出
     */
    @Override
    public void onQuit(int playMode) {
        // Only modes 3 and 1 reset and close the screen; any other mode ignores the quit request.
        if (playMode == 3) {
            playerView.resetPlayer();
            finish();
        } else if (playMode == 1) {
            playerView.resetPlayer();
            finish();
        }

    }


    @Override
    public void process(SuperPlayerModel model, CourseDetail courseDetail) {
        this.playerModel = model;
        this.courseDetail = courseDetail;
        if (this.courseDetail != null) {

            // Adds the discussion page late when the intent had no group id but the detail has
            // one; storing groupId afterwards keeps a repeated process() call from adding a second
            // page.
            if (Logger.isEmpty(groupId) && !Logger.isEmpty(this.courseDetail.getGroupid())) {
                Fragment fragment = CourseDiscussFragment.newInstance(this.courseDetail.getGroupid(), TIMConversationType.Group, this.courseDetail);
                fragments.add(fragment);
                fragmentAdapter.notifyDataSetChanged();
                groupId = this.courseDetail.getGroupid();
            }

            // Index 1 is the discussion page whenever one was added, either in initViewPager or
            // just above.
            if (fragments.size() > 1 && !Logger.isEmpty(fragments.get(1)) && fragments.get(1) instanceof CourseDiscussFragment) {
                ((CourseDiscussFragment) fragments.get(1)).updateCourseDetail(this.courseDetail);
            }

            // Glide is bound to the application, so the load follows the app's lifecycle rather
            // than this activity's.
            Glide.with(MyApplication.getInstance()).asBitmap().load(courseDetail.getCover_pic())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            setBackgrounds(resource, transition);
                        }

                        public void setBackgrounds(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Skips the cover when the player has flagged that its background must
                            // stay unset.
                            if (playerView.mIsSetBackgroundNull)
                                return;

                            // The same bitmap becomes the header background and the background of
                            // both controllers, each with its own drawable.
                            headerBackgroundLayout.setBackground(new BitmapDrawable(getResources(), resource));
                            playerView.getmVodControllerSmall().setBackground(new BitmapDrawable(getResources(), resource));
                            playerView.getmVodControllerLarge().setBackground(new BitmapDrawable(getResources(), resource));
                        }
                    });

            // Type "3" goes straight to updateProgress without looking at the pay state.
            if (!TextUtils.isEmpty(courseType) && "3".equals(courseType)) {
                updateProgress();
            } else {
                // Pay states 1 and 2 show the course; state 3 shows the pay bar; any other state
                // changes nothing here.
                if (1 == this.courseDetail.getPaystates() || 2 == this.courseDetail.getPaystates()) {
                    updateProgress();
                }


                if (3 == this.courseDetail.getPaystates()) {
                    // Group state 1 shows the free tip, 2 hides it, other values leave its
                    // visibility as it was.
                    if (1 == this.courseDetail.getGroupstate()) {
                        freeTipLayout.setVisibility(View.VISIBLE);
                    }
                    if (2 == this.courseDetail.getGroupstate()) {
                        freeTipLayout.setVisibility(View.GONE);
                    }
                    if (!Logger.isEmpty(this.courseDetail.getOprice())) {
                        // Double.valueOf throws NumberFormatException for text that is not a
                        // number; "0" or "0.00" counts as free and hides the old price.
                        if (Double.valueOf(this.courseDetail.getOprice()) == 0) {
                            priceText.setText("免费");
                            priceText.setVisibility(View.GONE);
                        } else {
                            // The old price is struck through, e.g. "99" shows as a crossed-out
                            // "¥99".
                            priceText.setText("¥" + this.courseDetail.getOprice());
                            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            priceText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        priceText.setVisibility(View.GONE);
                    }

                    if (!Logger.isEmpty(this.courseDetail.getPrice())) {
                        // A zero price hides the buy button text; e.g. "49.9" shows as "购买 ¥49.9".
                        if (Double.valueOf(this.courseDetail.getPrice()) == 0) {
                            newPriceText.setVisibility(View.GONE);
                        } else {
                            newPriceText.setText("购买 ¥" + this.courseDetail.getPrice());
                            newPriceText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        newPriceText.setVisibility(View.GONE);
                    }
                    bottomPayLayout.setVisibility(View.VISIBLE);
                    // Marks the player as unpaid so it does not treat the course as bought.
                    playerView.setPayStatus(false);
                }
            }
        }
    }


    /**
     * Picks what the header area shows from the course's release status string and always hides
     * the pay bar at the end, whichever case ran.
     */
    private void updateProgress() {
        switch (courseDetail.getRelease_status()) {
            case "2":
                // Statuses "2", "5" and "7" behave identically: with a player model, the cover is
                // hidden and the video starts; without one, nothing changes.
                if (playerModel != null) {
                    playerView.setVisibility(View.VISIBLE);
                    headerBackgroundLayout.setVisibility(View.GONE);
                    playerView.setPayStatus(true);
                    playerView.playWithMode(playerModel);
                }
                break;
            case "4":
                // With no release time the views stay as they were; the countdown text is only set
                // when the time helper returns a non-empty string.
                if (!Logger.isEmpty(courseDetail.getRelease_time())) {
                    // A true result means the release time is still ahead, so the remaining time
                    // is shown; otherwise the start time has passed and a waiting message is
                    // shown.
                    boolean isBeforeNow = DateUtil.isLateFromNow(courseDetail.getRelease_time(), System.currentTimeMillis());
                    if (isBeforeNow) {
                        String time = DateUtil.getDistanceTimeV3(courseDetail.getRelease_time(), System.currentTimeMillis());
                        if (!Logger.isEmpty(time)) {
                            beginTimeText.setText("距开课时间还有：" + time);
                        }
                    } else {
                        beginTimeText.setText("导师正在积极备课,请耐心等待");
                    }
                    playerView.setVisibility(View.GONE);
                    headerBackgroundLayout.setVisibility(View.VISIBLE);
                }
                break;
            case "5":
                if (playerModel != null) {
                    playerView.setVisibility(View.VISIBLE);
                    headerBackgroundLayout.setVisibility(View.GONE);
                    playerView.setPayStatus(true);
                    playerView.playWithMode(playerModel);
                }
                break;
            case "6":
                // The player is hidden and put back to mode 1 while the ended message is shown
                // over the cover.
                playerView.setVisibility(View.GONE);
                headerBackgroundLayout.setVisibility(View.VISIBLE);
                beginTimeText.setText("直播已结束，稍后可观看回放");
                playerView.requestPlayMode(1);
                break;
            case "7":
                if (playerModel != null) {
                    playerView.setVisibility(View.VISIBLE);
                    headerBackgroundLayout.setVisibility(View.GONE);
                    playerView.setPayStatus(true);
                    playerView.playWithMode(playerModel);
                }
                break;
            default:
                break;
        }

        bottomPayLayout.setVisibility(View.GONE);
    }


    @Override
    public void paySuccess() {
        // Dropped first so later pay callbacks no longer reach this screen.
        setPayStatusListener(null);
        // Reloading the detail fragment is how the screen picks up the paid state; index 0 is
        // always that fragment.
        if (!Logger.isEmpty(fragments.get(0)) && fragments.get(0) instanceof CourseDetailFragment) {
            ((CourseDetailFragment) fragments.get(0)).loadDetail();
        }
    }

    @Override
    public void payError() {
        // Keeps the player marked as unpaid after a failed payment.
        playerView.setPayStatus(false);
    }


    @Override
    public void onBackPressed() {
        // A fast second press finishes at once, but the checks below still run afterwards.
        if (ClickUtil.isFastDoubleClick()) {
            finish();
        }
        // In mode 2 back drops the player to mode 1 instead of leaving.
        if (playerView.getPlayMode() == 2) {
            playerView.requestPlayMode(1);
        } else {
            finish();
        }
    }
}
