/*
 * Shows one user's profile page, identified by the "uid" Intent extra. initView binds the views
 * and reads that id, initPresenter opens a loading dialog and asks PersonalPageDetailPresenter for
 * the page, and getDetailSuccess fills the views and stores the result in pageInfo. Clicks do
 * nothing until pageInfo is set; after that they open related screens, share, or toggle the like
 * state through LikeStatePresenter, whose callbacks update isLiked and the collect icon. isLiked
 * is also read by the scroll listener, which fades the title bar and picks the collect icon from
 * the scroll offset. Each shown presenter callback dismisses the loading dialog.
 */
package com.lannovia.recordinterest.ui.homepage;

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
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.presenter.PersonalPageDetailPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.view.LikeView;
import com.lannovia.recordinterest.model.bean.PersonalPageInfo;
import com.lannovia.recordinterest.model.bean.TextBean;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatTadeActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.viewpager.MyScrollViewOfAllTop;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Serves as the view for three presenters: DetailView receives the page data, LikeView receives
 * the result of a like change, and ReqView receives reqSuccess or reqError.
 */
public class PersonalPageActivityV2 extends BaseActivity implements View.OnClickListener, DetailView<PersonalPageInfo>, ReqView, LikeView {

    private XLHRatingBar ratingBar;
    private TextView ratingCountText;
    private TextView subPriceText;
    private TextView discountPriceText;
    private TextView askButton;
    /**
     * urgentTagText shows whether urgent questions are supported; getDetailSuccess sets
     * urgentTagText2 to GONE in both of its branches.
     */
    private TextView urgentTagText, urgentTagText2;
    private TextView priceLabelText;

    private RichEditor contentEditor;
    private AutoRelativeLayout titleLayout;
    private MyScrollViewOfAllTop scrollView;
    private ImageView backImage;
    private ImageView collectImage;
    private ImageView shareImage;

    /**
     * Read from the "uid" extra in initView, then sent to both presenters and passed on to the
     * screens opened from onClick.
     */
    private String userId;
    private PersonalPageDetailPresenter personalPagePresenter;
    private ImageView userHeaderImage;
    private TextView usernameText;
    private TextView userTagText;
    private TextView userPositionText;
    private TextView label1Text, label2Text, label3Text;
    private TextView addressText;
    private TextView serviceCityText;
    /**
     * Stays null until getDetailSuccess runs, so onClick uses it as a gate and ignores every click
     * before the page has loaded.
     */
    private PersonalPageInfo pageInfo;

    private LikeStatePresenter likePresenter;
    /**
     * Shared between the like callbacks, onClick (which picks the request value from it) and the
     * scroll listener (which picks the collect icon from it).
     */
    private boolean isLiked = false;

    @Override
    public int initLayout() {
        return R.layout.activity_personal_page_v2;
    }

    @Override
    public void initPresenter() {
        personalPagePresenter = new PersonalPageDetailPresenter(this);
        likePresenter = new LikeStatePresenter(this);
        showLoadingDialog();
        // userId is read in initView, so initView must run before this method or the request is
        // sent with a null id.
        personalPagePresenter.loadPersonalPage(MyApplication.getInstance().getToken(), userId);
        // Created after the page request has been sent; its results arrive in reqSuccess and
        // reqError.
        invitePresenter = new CodeRequestPresenter(this);
    }

    @Override
    public void initView() {
        userId = getIntent().getStringExtra("uid");
        scrollView = findViewById(R.id.scrollview_personal);
        titleLayout = findViewById(R.id.title_layout);
        backImage = findViewById(R.id.img_back);
        collectImage = findViewById(R.id.img_shoucang);
        collectImage.setOnClickListener(this);
        shareImage = findViewById(R.id.img_share);
        shareImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        // Called after the title bar, back, collect and share views are found, because the scroll
        // listener recolors all four of them.
        changeTitleUIWithScroll();
        contentEditor = findViewById(R.id.editor);
        contentEditor.setPadding(10, 10, 10, 10);
        // The editor only displays the HTML from getImgtext and takes no input.
        contentEditor.setInputEnabled(false);
        userHeaderImage = findViewById(R.id.user_header);
        usernameText = findViewById(R.id.tv_username);
        userTagText = findViewById(R.id.tv_usertag);
        userPositionText = findViewById(R.id.tv_userposition);
        label1Text = findViewById(R.id.tv_label1);
        label2Text = findViewById(R.id.tv_label2);
        label3Text = findViewById(R.id.tv_label3);
        addressText = findViewById(R.id.tv_address_where);
        serviceCityText = findViewById(R.id.tv_address_fuwu);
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
        ratingCountText = findViewById(R.id.tv_pingjianum);
        subPriceText = findViewById(R.id.tv_price_sub);
        discountPriceText = findViewById(R.id.tv_price_youhui);
        askButton = findViewById(R.id.btn_ask);
        askButton.setOnClickListener(this);
        urgentTagText = findViewById(R.id.tv_turgent_tag);
        urgentTagText2 = findViewById(R.id.tv_turgent_tag2);
        priceLabelText = findViewById(R.id.tv_price_text);
    }

    /**
     * 标题栏随滚动渐变
     */
    private void changeTitleUIWithScroll() {
        //先获取到toolbar的高度
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener makes the setup run once; the height is read here because
                // before layout it would still be zero.
                titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int height = titleLayout.getHeight();
                scrollView.setScrollViewListener(new MyScrollViewOfAllTop.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(MyScrollViewOfAllTop scrollView, int x, int y, int oldx, int oldy) {
                        // At the top (offset 0 or 1) the bar is transparent and the icons are
                        // white so they stand out against the content behind them.
                        if (y <= 1) {   //设置标题的背景颜色
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            backImage.setColorFilter(getResources().getColor(R.color.white));
                            if (!isLiked) {
                                collectImage.setImageResource(R.drawable.shoucang);
                            } else {
                                collectImage.setImageResource(R.drawable.shoucang_xz);
                            }
                            shareImage.setColorFilter(getResources().getColor(R.color.white));
                        } else if (y > 1 && y <= height) { //滑动过程中渐变
                            // Alpha grows linearly with the offset, e.g. height 100 and y 50 give
                            // scale 0.5 and alpha 127 after the int cast, so the white bar and the
                            // black icons are half opaque.
                            float scale = (float) y / height;
                            float alpha = (255 * scale);
                            titleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            backImage.setColorFilter(Color.argb((int) alpha, 0, 0, 0));
                            // The collect icon is chosen again on each scroll event, so a liked
                            // page keeps its filled icon while the bar fades.
                            if (!isLiked) {
                                collectImage.setImageResource(R.drawable.shoucang_black);
                            } else {
                                collectImage.setImageResource(R.drawable.shoucang_xz);
                            }
                            shareImage.setColorFilter(Color.argb((int) alpha, 0, 0, 0));
                        } else if (y > height) {    //将标题栏的颜色重置
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            backImage.setColorFilter(getResources().getColor(R.color.color_333333));
                            if (!isLiked) {
                                collectImage.setImageResource(R.drawable.shoucang_black);
                            } else {
                                collectImage.setImageResource(R.drawable.shoucang_xz);
                            }
                            shareImage.setColorFilter(getResources().getColor(R.color.color_333333));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Even the back buttons are ignored until the page data has arrived.
        if (pageInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_shoucang:
                showLoadingDialog();
                // Sends "0" to remove an existing like and "1" to add one; isLiked changes only
                // when saveLikeSuccess or cancleLikeSuccess reports back.
                if (isLiked) {
                    likePresenter.updateLike(MyApplication.getInstance().getToken(),
                            userId, "0");
                } else {
                    likePresenter.updateLike(MyApplication.getInstance().getToken(),
                            userId, "1");
                }
                break;
            case R.id.img_share:
                // All six share values come from pageInfo.getShare(), so that object must be
                // present in the loaded data.
                new ShareUtil(this,
                        pageInfo.getShare().getSharelink(),
                        pageInfo.getShare().getShareTitle(),
                        pageInfo.getShare().getSharePic(),
                        pageInfo.getShare().getShareContent(),
                        pageInfo.getShare().getFriendCircle(),
                        pageInfo.getShare().getFriendCirclePic()).showShareBoard(false);
                break;
            case R.id.layout_question:
                // The question and course screens receive the id under the key "gid", while the
                // chat, circle and subscribe screens receive it under "uid".
                context.startActivity(new Intent(context, HisAnswerActivity.class).putExtra("gid", userId));
                break;
            case R.id.layout_quickchat:
                context.startActivity(new Intent(context, WechatTadeActivity.class).putExtra("uid", userId));
                break;
            case R.id.layout_circle:
                // Only when is_dredge is "1" does the circle exist; isbuy "1" then opens the
                // circle itself, and any other value opens the subscribe screen.
                if ("1".equals(pageInfo.getIs_dredge())) {  //已有圈子
                    if ("1".equals(pageInfo.getIsbuy())) {  //已订阅
                        startActivity(new Intent(context, CircleDetailActivity.class).putExtra("uid", pageInfo.getUid()));
                    } else {
                        startActivity(new Intent(context, SubScribeActivityV2.class).putExtra("uid", pageInfo.getUid()));
                    }
                } else {
                    ToastUtil.show("导师暂未开通圈子");
                }
                break;
            case R.id.layout_course:
                context.startActivity(new Intent(context, HisCourseActivity.class).putExtra("gid", userId));
                break;
            case R.id.btn_ask:
                if (pageInfo != null) {
                    // The price is passed on as the raw string from the server, together with the
                    // name and the urgent flag.
                    String price = pageInfo.getTprice();
                    context.startActivity(new Intent(context, AskActivity.class)
                            .putExtra("uid", userId)
                            .putExtra("teacherName", pageInfo.getUnickname())
                            .putExtra("teacherPrice", price).
                                    putExtra("teacherUrgent", pageInfo.getTurgent())
                            .putExtra("hasTeacher", true));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getDetailSuccess(PersonalPageInfo bean) {
        pageInfo = bean;
        dismissDialog();
        ImageManager.loadUrlHead(userHeaderImage, bean.getUheader());
        usernameText.setText(bean.getUnickname());
        userTagText.setVisibility(View.VISIBLE);
        // Sign "1" shows the red tag; any other value, null included, shows the blue one.
        if ("1".equals(bean.getSign())) {
            userTagText.setText("签约");
            userTagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            userTagText.setText("认证");
            userTagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        userPositionText.setText(bean.getTposition());
        // With one label only the middle view is used, with two the outer views are used, and with
        // three all of them are; for zero or more than three labels none of the label views is
        // changed.
        switch (bean.getLabel().size()) {
            case 1:
                label2Text.setVisibility(View.VISIBLE);
                label2Text.setText(bean.getLabel().get(0).getName());
                break;
            case 2:
                label1Text.setVisibility(View.VISIBLE);
                label1Text.setText(bean.getLabel().get(0).getName());
                label3Text.setVisibility(View.VISIBLE);
                label3Text.setText(bean.getLabel().get(1).getName());
                break;
            case 3:
                label1Text.setVisibility(View.VISIBLE);
                label1Text.setText(bean.getLabel().get(0).getName());
                label2Text.setVisibility(View.VISIBLE);
                label2Text.setText(bean.getLabel().get(1).getName());
                label3Text.setVisibility(View.VISIBLE);
                label3Text.setText(bean.getLabel().get(2).getName());
                break;
        }
        addressText.setText(bean.getUprov() + " " + bean.getUcity());
        StringBuilder sb = new StringBuilder();
        List<TextBean> servercityList = bean.getServercity();
        // Names are joined with "、" between them, e.g. A, B and C give "A、B、C"; an empty list
        // gives an empty string.
        int size = servercityList.size();
        for (int i = 0; i < size; i++) {
            if (i < size - 1) {
                sb.append(servercityList.get(i).getName()).append("、");
            } else {
                sb.append(servercityList.get(i).getName());
            }
        }
        serviceCityText.setText(sb.toString());
        contentEditor.setHtml(bean.getImgtext());
        // Only sets isLiked to true; any other islike value leaves it at its default of false.
        if ("1".equals(bean.getIslike())) {
            collectImage.setImageResource(R.drawable.shoucang_xz);
            isLiked = true;
        }
        // scorevalue must be a decimal integer string, because Integer.valueOf throws on anything
        // else.
        ratingBar.setCountSelected(Integer.valueOf(bean.getScorevalue()));
        ratingCountText.setText(bean.getScorenumber() + "人评分");
        // Turgent "1" selects the supported text; both branches hide the second tag.
        if ("1".equals(bean.getTurgent())) {
            urgentTagText.setText("支持加急");
            urgentTagText2.setVisibility(View.GONE);
        } else {
            urgentTagText.setText("不支持加急");
            urgentTagText2.setVisibility(View.GONE);
        }
        // The discount line appears only when the circle exists; it shows the saved amount for
        // subscribers and a subscription hint for everyone else, while the question price is shown
        // in all three cases.
        if ("1".equals(bean.getIs_dredge())) {    //开通圈子
            discountPriceText.setVisibility(View.VISIBLE);
            if ("1".equals(bean.getIsbuy())) {   //已订阅圈子
                priceLabelText.setText("提问价");
                subPriceText.setText("¥" + bean.getTprice());
                discountPriceText.setText("已优惠¥" + bean.getYouhuiprice());
            } else {
                priceLabelText.setText("提问价");
                subPriceText.setText("¥" + bean.getTprice());
                discountPriceText.setText("订阅圈子享受8.8折优惠");
            }
        } else {  //未开通
            priceLabelText.setText("提问价");
            subPriceText.setText("¥" + bean.getTprice());
            discountPriceText.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // A failed load closes the page, since no data could be shown.
        onBackPressed();
    }

    @Override
    public void saveLikeSuccess() {
        dismissDialog();
        // The icon is set right away instead of waiting for the next scroll event, which would
        // pick it from isLiked.
        collectImage.setImageResource(R.drawable.shoucang_xz);
        isLiked = true;
    }

    @Override
    public void cancleLikeSuccess() {
        dismissDialog();
        collectImage.setImageResource(R.drawable.shoucang);
        isLiked = false;
    }

    @Override
    public void likeError() {
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the presenters at destroy time keeps late responses from reaching this
        // Activity after it has closed.
        personalPagePresenter.detachView(this);
        likePresenter.detachView(this);
    }

    private CodeRequestPresenter invitePresenter;

    @Override
    public void reqSuccess(String str) {
        // Only dismisses the dialog and shows a toast that the invitation was sent; nothing else
        // on the page changes.
        dismissDialog();
        ToastUtil.show("成功发送邀请");
    }

    @Override
    public void reqError() {
        dismissDialog();
    }
}
