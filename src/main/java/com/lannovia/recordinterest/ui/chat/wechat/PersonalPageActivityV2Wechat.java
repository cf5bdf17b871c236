/*
 * Shows a tutor's profile page that is opened with a serialized WechatTeacherInfo extra, loads the
 * full profile through PersonalPageDetailPresenter, and saves or cancels a favourite through
 * LikeStatePresenter. The load request uses the uid that initView reads from that extra, so
 * initView has to run before initPresenter sends it. getDetailSuccess stores the profile and fills
 * the header, labels, rich text, rating and bottom button, and onClick ignores every click until
 * that profile is stored. The liked flag is shared by the like callbacks, the click handler and
 * the scroll listener, so the favourite icon keeps its state while the title bar fades from
 * transparent to white. The bottom button's state comes from the teacher extra's consulting counts
 * and status, not from the loaded profile.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.presenter.LikeStatePresenter;
import com.lannovia.recordinterest.presenter.PersonalPageDetailPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.view.LikeView;
import com.lannovia.recordinterest.model.bean.PersonalPageInfo;
import com.lannovia.recordinterest.model.bean.TextBean;
import com.lannovia.recordinterest.model.bean.WechatTeacherInfo;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.homepage.HisAnswerActivity;
import com.lannovia.recordinterest.ui.homepage.HisCourseActivity;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.viewpager.MyScrollViewOfAllTop;
import com.tencent.TIMConversationType;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

public class PersonalPageActivityV2Wechat extends BaseActivity implements View.OnClickListener, DetailView<PersonalPageInfo>, ReqView, LikeView {
    /**
     * Mirrors the server's favourite state: set true by getDetailSuccess when islike is "1" and by
     * saveLikeSuccess, set false by cancleLikeSuccess; the click handler reads it to pick the "0"
     * or "1" request and the scroll listener reads it to pick the icon.
     */
    private boolean liked = false;

    private MyScrollViewOfAllTop scrollView;
    private ImageView backImg;
    private ImageView collectImg;
    private ImageView shareImg;
    private RichEditor editor;

    private String uid;
    /**
     * Null until getDetailSuccess runs; onClick returns at once while it is null, so no button
     * does anything before the profile arrives.
     */
    private PersonalPageInfo personalInfo;
    /**
     * Read from the launching intent; its uid, consulting counts, price, status and consulting id
     * drive the bottom bar and the chat navigation.
     */
    private WechatTeacherInfo teacherInfo;
    private PersonalPageDetailPresenter detailPresenter;
    private LikeStatePresenter likePresenter;

    // 上方个人基本信息
    private AutoRelativeLayout titleLayout;
    private ImageView userHeader;
    private TextView usernameText;
    private TextView usertagText;
    private TextView userPositionText;
    private TextView label1Text;
    private TextView label2Text;
    private TextView label3Text;
    private TextView addressWhereText;
    private TextView addressServiceText;

    // 底部
    private TextView submitTipText;
    private TextView submitButton;
    private AutoLinearLayout bottomLayout;
    private XLHRatingBar ratingBar;
    private TextView scoreNumText;
    private TextView urgentTagText;

    @Override
    public void initPresenter() {
        // The loading dialog shown here is dismissed by getDetailSuccess or getDetailError,
        // whichever the presenter calls back.
        detailPresenter = new PersonalPageDetailPresenter(this);
        likePresenter = new LikeStatePresenter(this);
        showLoadingDialog();
        detailPresenter.loadPersonalPage(MyApplication.getInstance().getToken(),
                uid);
    }

    @Override
    public void initView() {
        // The extra must be present: every request and navigation on this page uses the uid taken
        // from it.
        teacherInfo = (WechatTeacherInfo) getIntent().getSerializableExtra("WechatTeacherInfo");
        uid = teacherInfo.getUid();

        scrollView = findViewById(R.id.scrollview_personal);
        titleLayout = findViewById(R.id.title_layout);
        backImg = findViewById(R.id.img_back);
        collectImg = findViewById(R.id.img_shoucang);
        collectImg.setOnClickListener(this);
        shareImg = findViewById(R.id.img_share);
        shareImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
        // Called only after titleLayout, scrollView and the three icons are assigned, because the
        // listeners it installs read all of them.
        setupScrollListener();

        editor = findViewById(R.id.editor);
        editor.setPadding(10, 10, 10, 10);
        // The editor only displays the profile's HTML; input is turned off so the user cannot edit
        // it.
        editor.setInputEnabled(false);

        userHeader = findViewById(R.id.user_header);
        usernameText = findViewById(R.id.tv_username);
        usertagText = findViewById(R.id.tv_usertag);
        userPositionText = findViewById(R.id.tv_userposition);
        label1Text = findViewById(R.id.tv_label1);
        label2Text = findViewById(R.id.tv_label2);
        label3Text = findViewById(R.id.tv_label3);
        addressWhereText = findViewById(R.id.tv_address_where);
        addressServiceText = findViewById(R.id.tv_address_fuwu);
        findViewById(R.id.btn_back).setOnClickListener(this);

        AutoRelativeLayout questionLayout = findViewById(R.id.layout_question);
        AutoRelativeLayout quickChatLayout = findViewById(R.id.layout_quickchat);
        AutoRelativeLayout courseLayout = findViewById(R.id.layout_course);
        AutoRelativeLayout circleLayout = findViewById(R.id.layout_circle);
        questionLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        quickChatLayout.setOnClickListener(this);

        ratingBar = findViewById(R.id.ratingbar_pingjia);
        scoreNumText = findViewById(R.id.tv_pingjianum);
        urgentTagText = findViewById(R.id.tv_turgent_tag);
        submitTipText = findViewById(R.id.btn_submit_tip);
        submitTipText.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        bottomLayout = findViewById(R.id.layout_bottom);
        bottomLayout.setOnClickListener(this);
    }

    /**
     * Waits for the first layout pass to learn the title bar's height, then installs a scroll
     * listener that maps the scroll offset y to one of three title styles: transparent, fading, or
     * solid white.
     */
    private void setupScrollListener() {
        // A one-element array lets the anonymous listener store the measured height, since a
        // captured local must be effectively final.
        final int[] height = {0};
        ViewTreeObserver vto = titleLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself means the scroll listener is installed once, not again on every
                // later layout pass.
                titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                height[0] = titleLayout.getHeight();
                scrollView.setScrollViewListener(new MyScrollViewOfAllTop.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(MyScrollViewOfAllTop scrollView, int x, int y, int oldx, int oldy) {
                        // At or near the top the bar is transparent and the back and share icons
                        // are tinted white; the favourite icon uses its white outline unless
                        // liked.
                        if (y <= 1) {
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            backImg.setColorFilter(getResources().getColor(R.color.white));
                            if (!liked) {
                                collectImg.setImageResource(R.drawable.shoucang);
                            } else {
                                collectImg.setImageResource(R.drawable.shoucang_xz);
                            }
                            shareImg.setColorFilter(getResources().getColor(R.color.white));
                        } else if (y > 1 && y <= height[0]) {
                            // Opacity grows linearly with the scroll: with a 100px title and y =
                            // 40, scale is 0.4 and alpha 102, so the bar is white at 102/255 and
                            // the icons are black at the same alpha; the favourite icon swaps
                            // drawables instead of fading.
                            float scale = (float) y / height[0];
                            float alpha = (255 * scale);
                            titleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            backImg.setColorFilter(Color.argb((int) alpha, 0, 0, 0));
                            if (!liked) {
                                collectImg.setImageResource(R.drawable.shoucang_black);
                            } else {
                                collectImg.setImageResource(R.drawable.shoucang_xz);
                            }
                            shareImg.setColorFilter(Color.argb((int) alpha, 0, 0, 0));
                        } else if (y > height[0]) {
                            // Once scrolled past the title height the bar is solid white and the
                            // icons take the dark grey colour.
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            backImg.setColorFilter(getResources().getColor(R.color.color_333333));
                            if (!liked) {
                                collectImg.setImageResource(R.drawable.shoucang_black);
                            } else {
                                collectImg.setImageResource(R.drawable.shoucang_xz);
                            }
                            shareImg.setColorFilter(getResources().getColor(R.color.color_333333));
                        }
                    }
                });
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.activity_personal_page_v2_wechat;
    }

    @Override
    public void onClick(View view) {
        // Every branch needs the loaded profile or the state that comes with it, so clicks before
        // the load finishes are dropped.
        if (personalInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_ask:
                if (personalInfo != null) {
                    String price = personalInfo.getTprice();
                    context.startActivity(
                            new Intent(context, AskActivity.class)
                                    .putExtra("uid", uid)
                                    .putExtra("teacherName", personalInfo.getUnickname())
                                    .putExtra("teacherPrice", price)
                                    .putExtra("teacherUrgent", personalInfo.getTurgent())
                                    .putExtra("hasTeacher", true));
                }
                break;
            case R.id.img_shoucang:
                showLoadingDialog();
                // Sends "0" to cancel an existing favourite and "1" to save one; the result comes
                // back through saveLikeSuccess or cancleLikeSuccess, which flip liked, or through
                // likeError, which leaves it unchanged.
                if (liked) {
                    likePresenter.updateLike(MyApplication.getInstance().getToken(), uid, "0");
                } else {
                    likePresenter.updateLike(MyApplication.getInstance().getToken(), uid, "1");
                }
                break;
            case R.id.img_share:
                // All share fields come from the loaded profile's share block.
                ShareUtil shareUtil = new ShareUtil(
                        this,
                        personalInfo.getShare().getSharelink(),
                        personalInfo.getShare().getShareTitle(),
                        personalInfo.getShare().getSharePic(),
                        personalInfo.getShare().getShareContent(),
                        personalInfo.getShare().getFriendCircle(),
                        personalInfo.getShare().getFriendCirclePic()
                );
                shareUtil.showShareBoard(false);
                break;
            case R.id.layout_question:
                context.startActivity(new Intent(context, HisAnswerActivity.class).putExtra("gid", uid));
                break;
            case R.id.layout_quickchat:
                context.startActivity(new Intent(context, WechatTadeActivity.class).putExtra("uid", uid));
                break;
            case R.id.layout_course:
                context.startActivity(new Intent(context, HisCourseActivity.class).putExtra("gid", uid));
                break;
            case R.id.layout_circle:
                // The circle opens only when is_dredge is "1": a buyer (isbuy "1") goes to the
                // circle detail and anyone else to the subscription page; otherwise a toast is
                // shown.
                if ("1".equals(personalInfo.getIs_dredge())) {
                    if ("1".equals(personalInfo.getIsbuy())) { // 已购买
                        startActivity(new Intent(context, CircleDetailActivity.class)
                                .putExtra("uid", personalInfo.getUid()));
                    } else {
                        startActivity(new Intent(context, SubScribeActivityV2.class)
                                .putExtra("uid", personalInfo.getUid()));
                    }
                } else {
                    ToastUtil.show("导师暂未开通圈子");
                }
                break;
            case R.id.btn_submit:
                // Uses the same teacher-extra counts as the bottom label set in getDetailSuccess,
                // so the click matches the text shown; if either count is empty the click is
                // ignored.
                String confirmNumText = teacherInfo.getConsulting_today_number();
                String sumNumText = teacherInfo.getConsulting_number();
                if (Logger.isEmpty(sumNumText) || Logger.isEmpty(confirmNumText)) {
                    return;
                }
                // An ongoing consultation (status "1") takes precedence over the daily limit and
                // opens the existing group conversation by its consulting id.
                if ("1".equals(teacherInfo.getStatus())) { // 已经有微咨询
                    WechatActivity.navToChat(
                            this,
                            teacherInfo.getLq_consulting_id(),
                            "",
                            TIMConversationType.Group);
                    return;
                }
                // Integer.valueOf throws NumberFormatException if either count is not a decimal
                // integer.
                int sum = Integer.valueOf(sumNumText);
                int confirm = Integer.valueOf(confirmNumText);
                // With consulting_number 5 and consulting_today_number 3 the user goes to the
                // fill-in page with the tutor's uid as "tid"; with 5 and 5 the limit is reached
                // and the page closes, matching the "选择其他导师" label.
                if (sum > confirm) { // 没超过限制
                    context.startActivity(new Intent(context, WechatFillInfoActivity.class)
                            .putExtra("tid", teacherInfo.getUid()));
                } else {
                    onBackPressed();
                }
                break;
            case R.id.btn_back:
            case R.id.img_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void getDetailSuccess(PersonalPageInfo personalInfo) {
        this.personalInfo = personalInfo;
        dismissDialog();
        ImageManager.loadUrlHead(userHeader, personalInfo.getUheader());
        usernameText.setText(personalInfo.getUnickname());
        usertagText.setVisibility(View.VISIBLE);
        // A sign value of "1" shows the red 签约 tag; any other value, including null, shows the
        // blue 认证 tag.
        if ("1".equals(personalInfo.getSign())) {
            usertagText.setText("签约");
            usertagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            usertagText.setText("认证");
            usertagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        userPositionText.setText(personalInfo.getTposition());
        List<TextBean> labels = personalInfo.getLabel();
        // Labels are placed by count: one label goes in the middle slot, two in the outer slots,
        // three fill all slots; zero or more than three sets no label text.
        switch (labels.size()) {
            case 1:
                label2Text.setVisibility(View.VISIBLE);
                label2Text.setText(labels.get(0).getName());
                break;
            case 2:
                label1Text.setVisibility(View.VISIBLE);
                label1Text.setText(labels.get(0).getName());
                label3Text.setVisibility(View.VISIBLE);
                label3Text.setText(labels.get(1).getName());
                break;
            case 3:
                label1Text.setVisibility(View.VISIBLE);
                label1Text.setText(labels.get(0).getName());
                label2Text.setVisibility(View.VISIBLE);
                label2Text.setText(labels.get(1).getName());
                label3Text.setVisibility(View.VISIBLE);
                label3Text.setText(labels.get(2).getName());
                break;
            default:
                break;
        }
        addressWhereText.setText(personalInfo.getUprov() + " " + personalInfo.getUcity());
        StringBuilder buffer = new StringBuilder();
        List<TextBean> addressServices = personalInfo.getServercity();
        // Joins the service city names with "、" and no trailing separator: A, B, C gives "A、B、C";
        // an empty list gives empty text.
        for (int j = 0; j < addressServices.size(); j++) {
            if (j < addressServices.size() - 1) {
                buffer.append(addressServices.get(j).getName()).append("、");
            } else {
                buffer.append(addressServices.get(j).getName());
            }
        }
        addressServiceText.setText(buffer.toString());
        editor.setHtml(personalInfo.getImgtext());
        // Only turns liked on; a profile whose islike is not "1" leaves the flag and icon as they
        // were.
        if ("1".equals(personalInfo.getIslike())) {
            collectImg.setImageResource(R.drawable.shoucang_xz);
            liked = true;
        }
        // scorevalue must parse as an int for the rating bar; non-numeric text throws here.
        ratingBar.setCountSelected(Integer.valueOf(personalInfo.getScorevalue()));
        scoreNumText.setText(personalInfo.getScorenumber() + "人评分");
        if ("1".equals(personalInfo.getTurgent())) {
            urgentTagText.setText("支持加急");
        } else {
            urgentTagText.setText("不支持加急");
        }
        // 底部
        String confirmNumText = teacherInfo.getConsulting_today_number();
        String sumNumText = teacherInfo.getConsulting_number();
        // If either count is empty the method returns before the bottom button text is set,
        // leaving whatever the layout shows.
        if (Logger.isEmpty(sumNumText) || Logger.isEmpty(confirmNumText)) {
            return;
        }
        int sum = Integer.valueOf(sumNumText);
        int confirm = Integer.valueOf(confirmNumText);
        // Checks the same three cases in the same order as the submit click: ongoing consultation,
        // daily limit reached (sum <= confirm), otherwise the price label with the tip hidden.
        if ("1".equals(teacherInfo.getStatus())) { // 已经有微咨询
            submitButton.setText("进入微咨询");
            submitTipText.setText("你有与该老师正在进行的微咨询");
            submitTipText.setVisibility(View.VISIBLE);
        } else if (sum <= confirm) { // 超过限制
            submitButton.setText("选择其他导师");
            submitTipText.setText("名师今日接单已达上限");
            submitTipText.setVisibility(View.VISIBLE);
        } else {
            submitButton.setText("¥" + teacherInfo.getConsulting_price() + " | 进入微咨询");
            submitTipText.setText("");
            submitTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDetailError() {
        // A failed load closes the page, since nothing on it works without the profile.
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void saveLikeSuccess() {
        dismissDialog();
        collectImg.setImageResource(R.drawable.shoucang_xz);
        liked = true;
    }

    @Override
    public void cancleLikeSuccess() {
        dismissDialog();
        // Restores the outline icon that matches the current title style: the white outline at the
        // top, the black outline once scrolled.
        collectImg.setImageResource(scrollView.getScrollY() <= 1 ? R.drawable.shoucang : R.drawable.shoucang_black);
        liked = false;
    }

    @Override
    public void likeError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detailPresenter.detachView(this);
        likePresenter.detachView(this);
    }

    @Override
    public void reqSuccess(String msg) {
        // Confirms a sent invitation with a toast after closing the loading dialog.
        dismissDialog();
        ToastUtil.show("成功发送邀请");
    }

    @Override
    public void reqError() {
        dismissDialog();
    }
}
