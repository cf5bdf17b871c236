/*
 * Shows one user's profile page. The user id comes from the "uid" intent extra. initPresenter asks
 * PersonalPageDetailPresenter for the page data, and getDetailSuccess fills the header, tags,
 * labels, areas, rich-text intro, rating and urgent tag, then keeps the result in info. Until that
 * result arrives onClick ignores every tap, so each click path can read info without a null check.
 * While the scroll view moves, the title bar fades from transparent to white. The favourite icon
 * is drawn both by that fade and by the like callbacks, and both read the shared is_love flag.
 * Each request starts with showLoadingDialog, and each result callback calls dismissDialog.
 */
package com.lannovia.recordinterest.ui.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.dialog.DialogManager;
import com.lannovia.recordinterest.dialog.StyledDialog;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.presenter.LikeStatePresenter;
import com.lannovia.recordinterest.presenter.PersonalPageDetailPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.view.LikeView;
import com.lannovia.recordinterest.model.bean.PersonalPageInfo;
import com.lannovia.recordinterest.model.bean.TextBean;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatFillInfoActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatTadeActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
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

/**
 * Acts as the view for three presenters: page detail (DetailView), favourite state (LikeView) and
 * invite requests (ReqView). It is also the single click listener for every tappable view on the
 * page.
 */
public class PersonalPageActivityV3 extends BaseActivity implements View.OnClickListener, DetailView<PersonalPageInfo>, ReqView, LikeView {

    /**
     * Id of the profile being shown. It is read from the intent in initView and used for the page
     * request, the favourite toggle and the extras that start other screens.
     */
    private String userId;
    private PersonalPageDetailPresenter personalPagePresenter;
    private CodeRequestPresenter invitePresenter;
    private ImageView userHeader;
    private TextView username;
    private TextView utag;
    private TextView uposition;
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView where;
    private TextView fuwuqu;
    /**
     * Page data from the last successful load. It stays null until getDetailSuccess runs, and
     * onClick returns early while it is null.
     */
    private PersonalPageInfo info;
    private XLHRatingBar xlhRatingbar;
    private TextView pjCount;

    /**
     * Description: 加急
     */
    private TextView tagJiaji;
    private TextView btnAsk;

    private RichEditor editor;
    private ImageView shoucang;
    /**
     * Whether the profile is currently favourited. The favourite click reads it to choose which
     * state to send. The scroll listener reads it to pick the icon. getDetailSuccess,
     * saveLikeSuccess and cancleLikeSuccess write it.
     */
    private boolean is_love = false;
    private ImageView img_back;
    private ImageView img_share;
    private MyScrollViewOfAllTop scrollview;
    /**
     * Sends favourite and unfavourite requests. Its result arrives in saveLikeSuccess,
     * cancleLikeSuccess or likeError.
     */
    private LikeStatePresenter likePresenter;
    private AutoRelativeLayout titlelayout;


    /**
     * Layout inflated for this screen by BaseActivity.
     */
    @Override
    public int initLayout() {
        return R.layout.activity_personal_page_v3;
    }

    /**
     * Creates the presenters and starts loading the page. It reads userId, so initView must
     * already have run, or the request is sent with a null id.
     */
    @Override
    public void initPresenter() {
        personalPagePresenter = new PersonalPageDetailPresenter(this);
        likePresenter = new LikeStatePresenter(this);
        // The loading dialog stays up until getDetailSuccess or getDetailError calls
        // dismissDialog.
        showLoadingDialog();
        // The token may be empty for a user who is not logged in. It is passed as is, and the
        // result comes back through getDetailSuccess or getDetailError.
        personalPagePresenter.loadPersonalPage(MyApplication.getInstance().getToken(), userId);
        invitePresenter = new CodeRequestPresenter(this);
    }

    /**
     * Reads the profile id, binds views and wires click listeners. The text fields stay empty here
     * and are only filled when the detail result arrives.
     */
    @Override
    public void initView() {
        userId = getIntent().getStringExtra("uid");
        scrollview = findViewById(R.id.scrollview_personal);
        titlelayout = findViewById(R.id.title_layout);
        img_back = findViewById(R.id.img_back);
        shoucang = findViewById(R.id.img_shoucang);
        shoucang.setOnClickListener(this);
        img_share = findViewById(R.id.img_share);
        img_share.setOnClickListener(this);
        img_back.setOnClickListener(this);
        // Called after titlelayout, scrollview, img_back, shoucang and img_share are bound,
        // because the listeners it installs use those fields.
        changeTitleUIWithScroll();
        editor = findViewById(R.id.editor);
        editor.setPadding(10, 10, 10, 10);
        // The intro editor is used only to display HTML, so input is turned off.
        editor.setInputEnabled(false);
        userHeader = findViewById(R.id.user_header);
        username = findViewById(R.id.tv_username);
        utag = findViewById(R.id.tv_usertag);
        uposition = findViewById(R.id.tv_userposition);
        label1 = findViewById(R.id.tv_label1);
        label2 = findViewById(R.id.tv_label2);
        label3 = findViewById(R.id.tv_label3);
        where = findViewById(R.id.tv_address_where);
        fuwuqu = findViewById(R.id.tv_address_fuwu);
        findViewById(R.id.btn_back).setOnClickListener(this);
        AutoRelativeLayout layoutQuestion = findViewById(R.id.layout_question);
        AutoRelativeLayout layoutQuickChat = findViewById(R.id.layout_quickchat);
        AutoRelativeLayout layoutCourse = findViewById(R.id.layout_course);
        AutoRelativeLayout layoutCircle = findViewById(R.id.layout_circle);
        layoutQuestion.setOnClickListener(this);
        layoutCourse.setOnClickListener(this);
        layoutCircle.setOnClickListener(this);
        layoutQuickChat.setOnClickListener(this);
        xlhRatingbar = findViewById(R.id.ratingbar_pingjia);
        pjCount = findViewById(R.id.tv_pingjianum);
        btnAsk = findViewById(R.id.btn_ask);
        btnAsk.setOnClickListener(this);
        tagJiaji = findViewById(R.id.tv_turgent_tag);
    }

    /**
     * The title bar height is only known after layout, so this waits for the first global layout,
     * reads the height, and then installs the scroll listener. The listener uses that height as
     * the fade distance.
     */
    private void changeTitleUIWithScroll() {
        //获取标题栏的高度
        titlelayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener makes this run once, so only one scroll listener
                        // is installed and the first measured height is kept.
                        titlelayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int height = titlelayout.getHeight();
                        // The scroll offset y picks one of three states: at the top (y of 1 or
                        // less), fading (up to the bar height), or fully opaque past it. In each
                        // state the favourite icon follows is_love, so a favourited profile always
                        // shows the filled icon.
                        scrollview.setScrollViewListener(new MyScrollViewOfAllTop.ScrollViewListener() {
                            @Override
                            public void onScrollChanged(MyScrollViewOfAllTop scrollView,
                                                        int x, int y, int oldx, int oldy) {
                                if (y <= 1) {   //处理scrollview下拉的情况
                                    titlelayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    img_back.setColorFilter(getResources().getColor(R.color.white));
                                    if (!is_love) {
                                        shoucang.setImageResource(R.drawable.shoucang);
                                    } else {
                                        shoucang.setImageResource(R.drawable.shoucang_xz);
                                    }
                                    img_share.setColorFilter(getResources().getColor(R.color.white));
                                } else if (y > 1 && y <= height) { //滑动距离不超过标题栏高度时，背景和图标颜色透明度渐变
                                    // Alpha grows linearly with the offset. For example, with a
                                    // bar 200 px high and y = 50, scale is 0.25 and alpha is
                                    // (int)63.75 = 63. Background and icons then use that alpha.
                                    float scale = (float) y / height;
                                    int alpha = (int) (255 * scale);
                                    // The background fades in as white while the back and share
                                    // icons fade in as black. The favourite icon is swapped, not
                                    // faded.
                                    titlelayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                                    img_back.setColorFilter(Color.argb(alpha, 0, 0, 0));
                                    if (!is_love) {
                                        shoucang.setImageResource(R.drawable.shoucang_black);
                                    } else {
                                        shoucang.setImageResource(R.drawable.shoucang_xz);
                                    }
                                    img_share.setColorFilter(Color.argb(alpha, 0, 0, 0));
                                } else if (y > height) {    //滑动距离超过标题栏高度时设置普通颜色
                                    titlelayout.setBackgroundColor(getResources().getColor(R.color.white));
                                    img_back.setColorFilter(getResources().getColor(R.color.color_333333));
                                    if (!is_love) {
                                        shoucang.setImageResource(R.drawable.shoucang_black);
                                    } else {
                                        shoucang.setImageResource(R.drawable.shoucang_xz);
                                    }
                                    img_share.setColorFilter(getResources().getColor(R.color.color_333333));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Until the page data has loaded, every tap is ignored, including the back buttons.
        // Because of this, every branch below can read info.
        if (info == null) {
            return;
        }
        // The top back icon and the in-page back button share one case.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_share:
                // The share board gets the link, title, picture and text, plus a separate text and
                // picture for the friend-circle target, all taken from the share block of the
                // loaded data.
                ShareUtil share = new ShareUtil(this, info.getShare().getSharelink(),
                        info.getShare().getShareTitle(), info.getShare().getSharePic(),
                        info.getShare().getShareContent(), info.getShare().getFriendCircle(),
                        info.getShare().getFriendCirclePic());
                share.showShareBoard(false);
                break;
            case R.id.img_shoucang:
                //点击收藏
                showLoadingDialog();
                //点赞
                if (is_love) {
                    // The flag sent is the opposite of the current state: "0" when already
                    // favourited, "1" otherwise. The icon and is_love change only in the success
                    // callbacks, not here.
                    likePresenter.updateLike(MyApplication.getInstance().getToken(), userId, "0");
                } else {
                    likePresenter.updateLike(MyApplication.getInstance().getToken(), userId, "1");
                }
                break;
            // A circle exists only when is_dredge is "1". Users who bought it (isbuy "1") open the
            // circle detail, others are sent to the subscribe screen, both keyed by the profile's
            // uid. Without a circle a toast is shown.
            case R.id.layout_circle: //导师的圈子
                if ("1".equals(info.getIs_dredge())) {
                    if ("1".equals(info.getIsbuy())) {
                        startActivity(new Intent(context, CircleDetailActivity.class)
                                .putExtra("uid", info.getUid()));
                    } else {
                        //没有购买跳购买界面
                        startActivity(new Intent(context, SubScribeActivityV2.class)
                                .putExtra("uid", info.getUid()));
                    }
                } else {
                    ToastUtil.show("导师暂未开通圈子");
                }
                break;
            case R.id.layout_course:
                // Course and answer lists receive the profile id under the "gid" key, not "uid".
                context.startActivity(new Intent(context, HisCourseActivity.class).putExtra("gid", userId));
                break;
            case R.id.layout_question:
                context.startActivity(new Intent(context, HisAnswerActivity.class).putExtra("gid", userId));
                break;
            case R.id.btn_ask:
                showAdvisoryDialog();
                break;
            case R.id.layout_quickchat:
                // Quick chat needs a login. With an empty token the user is prompted and sent to
                // the login screen instead.
                if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    ToastUtil.showAtCenter("请登录");
                    startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                context.startActivity(new Intent(context, WechatTadeActivity.class).putExtra("uid", userId));
                break;
        }
    }

    /**
     * Stores the result in info first, because click handlers and the advisory dialog read it
     * later. Then it closes the loading dialog and fills every profile view from the data.
     */
    @Override
    public void getDetailSuccess(PersonalPageInfo personalPageInfo) {
        this.info = personalPageInfo;
        dismissDialog();
        ImageManager.loadUrlHead(userHeader, personalPageInfo.getUheader());
        username.setText(personalPageInfo.getUnickname());
        //認證，簽約只能夠展示一個
        utag.setVisibility(View.VISIBLE);
        // Only the exact string "1" counts as signed. Any other value, including null, shows the
        // certified tag.
        if ("1".equals(personalPageInfo.getSign())) {
            utag.setText("签约");
            utag.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            utag.setText("认证");
            utag.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        uposition.setText(personalPageInfo.getTposition());
        // The label count decides which of the three slots are shown. One label goes into the
        // middle slot. Two labels go into the outer slots. Three fill all slots in order. Any
        // other count leaves the slots as the layout defines them. getLabel() must not return
        // null.
        switch (personalPageInfo.getLabel().size()) {
            // A single label sits in the centre slot.
            case 1:
                label2.setVisibility(View.VISIBLE);
                label2.setText(personalPageInfo.getLabel().get(0).getName());
                break;
            // Two labels skip the middle slot so they sit left and right.
            case 2:
                label1.setVisibility(View.VISIBLE);
                label1.setText(personalPageInfo.getLabel().get(0).getName());
                label3.setVisibility(View.VISIBLE);
                label3.setText(personalPageInfo.getLabel().get(1).getName());
                break;
            case 3:
                label1.setVisibility(View.VISIBLE);
                label1.setText(personalPageInfo.getLabel().get(0).getName());
                label2.setVisibility(View.VISIBLE);
                label2.setText(personalPageInfo.getLabel().get(1).getName());
                label3.setVisibility(View.VISIBLE);
                label3.setText(personalPageInfo.getLabel().get(2).getName());
                break;
        }
        where.setText(personalPageInfo.getUprov() + " " + personalPageInfo.getUcity());
        //服务区数据处理
        StringBuilder fuwuquString = new StringBuilder();
        // Joins the service-area names with "、" between them. For example, A, B, C gives "A、B、C",
        // one name gives just that name, and an empty list gives an empty text.
        List<TextBean> servercity = personalPageInfo.getServercity();
        // Every name except the last is followed by a separator, so the result never ends with
        // one.
        for (int i = 0; i < servercity.size(); i++) {
            if (i < servercity.size() - 1) {
                fuwuquString.append(servercity.get(i).getName()).append("、");
            } else {
                fuwuquString.append(servercity.get(i).getName());
            }
        }
        fuwuqu.setText(fuwuquString.toString());
        // The intro is HTML and is rendered by the read-only editor.
        editor.setHtml(personalPageInfo.getImgtext());
        //展示收藏状态
        if ("1".equals(personalPageInfo.getIslike())) {
            shoucang.setImageResource(R.drawable.shoucang_xz);
            is_love = true;
        }
        // The score arrives as a string and is parsed here. A non-numeric or null value throws and
        // stops the rest of this method.
        xlhRatingbar.setCountSelected(Integer.valueOf(personalPageInfo.getScorevalue()));
        // Shows the number of people who rated.
        pjCount.setText(personalPageInfo.getScorenumber() + "人评分");
        // Only "1" marks the teacher as accepting urgent questions. Any other value shows the
        // not-supported text.
        if ("1".equals(personalPageInfo.getTurgent())) {
            tagJiaji.setText("支持加急");
        } else {
            tagJiaji.setText("不支持加急");
        }
    }

    //咨询弹出框
    private StyledDialog advisoryDialog;

    /**
     * Views inside the current advisory dialog. bindAdvisoryDialogViews reassigns them each time
     * the dialog is shown.
     */
    private ImageView askDialogCloseIcon; //关闭的按钮

    /**
     * Paid-question card: its layout, discount note, price row, label, divider, price and tip.
     */
    private AutoRelativeLayout askLayout;
    private TextView askDiscountText;
    private AutoLinearLayout askPriceLayout;
    private TextView askText;
    private View askVerticalLine;
    private TextView askPriceText;
    private TextView askTipText;

    /**
     * Consulting card for when the count allows a new consultation, based on consulting_number
     * versus consulting_today_number.
     */
    private AutoRelativeLayout wechatNormalLayout;
    private TextView wechatNormalDiscountText;
    private AutoLinearLayout wechatNormalPriceLayout;
    private TextView wechatNormalText;
    private View wechatNormalVerticalLine;
    private TextView wechatNormalPriceText;
    private TextView wechatNormalTipText;

    /**
     * Consulting card for when a consultation is already in progress (consulting_status "1"), with
     * extra bottom tip texts.
     */
    private AutoRelativeLayout wechatDoingLayout;
    private TextView wechatDoingDiscountText;
    private AutoLinearLayout wechatDoingPriceLayout;
    private TextView wechatDoingText;
    private View wechatDoingVerticalLine;
    private TextView wechatDoingPriceText;
    private TextView wechatDoingTipText;
    private AutoRelativeLayout wechatDoingBottomLayout;
    private TextView wechatDoingBottomTipText;
    private TextView wechatDoingBottomTipText2;

    /**
     * Consulting card for when consulting_number is not above consulting_today_number.
     */
    private AutoRelativeLayout wechatLimitedLayout;
    private TextView wechatLimitedDiscountText;
    private AutoLinearLayout wechatLimitedPriceLayout;
    private TextView wechatLimitedText;
    private View wechatLimitedVerticalLine;
    private TextView wechatLimitedPriceText;
    private TextView wechatLimitedTipText;
    private AutoRelativeLayout wechatLimitedBottomLayout;
    private TextView wechatLimitedBottomTipText;

    /**
     * Binds the views of the dialog_advisory layout. It has to run after advisoryDialog is
     * created, and again for every new dialog, because each call to showAdvisoryDialog replaces the
     * dialog.
     */
    private void bindAdvisoryDialogViews() {
        askDialogCloseIcon = advisoryDialog.findViewById(R.id.iv_close);
        askLayout = advisoryDialog.findViewById(R.id.rl_ask);
        askDiscountText = advisoryDialog.findViewById(R.id.tv_ask_youhui);
        askPriceLayout = advisoryDialog.findViewById(R.id.ll_ask_price);
        askText = advisoryDialog.findViewById(R.id.tv_ask);
        askVerticalLine = advisoryDialog.findViewById(R.id.view_aks_vitical_line);
        askPriceText = advisoryDialog.findViewById(R.id.tv_ask_price);
        askTipText = advisoryDialog.findViewById(R.id.tv_ask_tip);
        wechatNormalLayout = advisoryDialog.findViewById(R.id.rl_wechat_normal);
        wechatNormalDiscountText = advisoryDialog.findViewById(R.id.tv_wechat_normal_youhui);
        wechatNormalPriceLayout = advisoryDialog.findViewById(R.id.ll_wechat_normal_price);
        wechatNormalText = advisoryDialog.findViewById(R.id.tv_wechat_normal);
        wechatNormalVerticalLine = advisoryDialog.findViewById(R.id.view_wechat_normal_vitical_line);
        wechatNormalPriceText = advisoryDialog.findViewById(R.id.tv_wechat_normal_price);
        wechatNormalTipText = advisoryDialog.findViewById(R.id.tv_wechat_normal_tip);
        wechatDoingLayout = advisoryDialog.findViewById(R.id.rl_wechat_doing);
        wechatDoingDiscountText = advisoryDialog.findViewById(R.id.tv_wechat_doing_youhui);
        wechatDoingPriceLayout = advisoryDialog.findViewById(R.id.ll_wechat_doing_price);
        wechatDoingText = advisoryDialog.findViewById(R.id.tv_wechat_doing);
        wechatDoingVerticalLine = advisoryDialog.findViewById(R.id.view_wechat_doing_vitical_line);
        wechatDoingPriceText = advisoryDialog.findViewById(R.id.tv_wechat_doing_price);
        wechatDoingTipText = advisoryDialog.findViewById(R.id.tv_wechat_doing_tip);
        wechatDoingBottomLayout = advisoryDialog.findViewById(R.id.rl_wechat_doing_bottom);
        wechatDoingBottomTipText = advisoryDialog.findViewById(R.id.tv_wechat_doing_bottom_tip);
        wechatDoingBottomTipText2 = advisoryDialog.findViewById(R.id.tv_wechat_doing_bottom_tip2);
        wechatLimitedLayout = advisoryDialog.findViewById(R.id.rl_wechat_limited);
        wechatLimitedDiscountText = advisoryDialog.findViewById(R.id.tv_wechat_limited_youhui);
        wechatLimitedPriceLayout = advisoryDialog.findViewById(R.id.ll_wechat_limited_price);
        wechatLimitedText = advisoryDialog.findViewById(R.id.tv_wechat_limited);
        wechatLimitedVerticalLine = advisoryDialog.findViewById(R.id.view_wechat_limited_vitical_line);
        wechatLimitedPriceText = advisoryDialog.findViewById(R.id.tv_wechat_limited_price);
        wechatLimitedTipText = advisoryDialog.findViewById(R.id.tv_wechat_limited_tip);
        wechatLimitedBottomLayout = advisoryDialog.findViewById(R.id.rl_wechat_limited_bottom);
        wechatLimitedBottomTipText = advisoryDialog.findViewById(R.id.tv_wechat_limited_bottom_tip);
    }

    /**
     * Builds a fresh bottom dialog and fills it from info. It is only reached through the ask
     * button, so info is non-null here. The ask card is always shown, and at most one of the three
     * consulting cards is made visible, chosen from consulting_status, is_consulting and the two
     * counts.
     */
    private void showAdvisoryDialog() {
        // A new dialog replaces the previous one each time. This is why the views are bound again
        // right after.
        advisoryDialog = DialogManager.showBottomFullWidthDialog(this, R.layout.dialog_advisory, true);
        bindAdvisoryDialogViews();
        askDialogCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advisoryDialog.dismiss();
            }
        });

        // The paid-question card is always shown. Its click passes the teacher's id, nickname,
        // price and urgent flag to AskActivity, with hasTeacher set to true.
        askLayout.setVisibility(View.VISIBLE);
        askLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advisoryDialog.dismiss();
                context.startActivity(new Intent(context, AskActivity.class)
                        .putExtra("uid", userId)
                        .putExtra("teacherName", info.getUnickname())
                        .putExtra("teacherPrice", info.getTprice())
                        .putExtra("teacherUrgent", info.getTurgent())
                        .putExtra("hasTeacher", true));
            }
        });
        // One listener serves all three consulting cards. It dismisses the dialog, then does
        // nothing more unless both counts are non-empty.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                advisoryDialog.dismiss();
                String consulting_today_number = info.getConsulting_today_number();
                String consulting_number = info.getConsulting_number();
                if (!Logger.isEmpty(consulting_number) && !Logger.isEmpty(consulting_today_number)) {
                    // With a consultation in progress, tapping opens the group chat for
                    // consulting_id.
                    if ("1".equals(info.getConsulting_status())) {
                        WechatActivity.navToChat(PersonalPageActivityV3.this, info.getConsulting_id(), "",
                                TIMConversationType.Group);
                    } else {
                        // Otherwise the counts decide. If consulting_number is not above
                        // consulting_today_number (for example 3 and 3), this profile page is
                        // closed. If it is above (for example 3 and 2), the info form opens with
                        // the teacher's uid as "tid". Non-numeric counts throw here.
                        if (Integer.valueOf(consulting_number) <= Integer.valueOf(consulting_today_number)) {
                            onBackPressed();
                        } else {
                            context.startActivity(new Intent(context, WechatFillInfoActivity.class)
                                    .putExtra("tid", info.getUid()));
                        }
                    }
                }
            }
        };
        // All three cards get the listener even though only one is visible, so the listener
        // re-checks the data rather than trusting which card was tapped.
        wechatDoingLayout.setOnClickListener(onClickListener);
        wechatLimitedLayout.setOnClickListener(onClickListener);
        wechatNormalLayout.setOnClickListener(onClickListener);


        // The outer split is whether the teacher has a circle (is_dredge "1"). With a circle, the
        // split is whether it was bought, which sets the discount wording. Inside each, the same
        // card choice is repeated: in progress, then limit reached or not, then none.
        if ("1".equals(info.getIs_dredge())) {
            //如果圈子开通
            if ("1".equals(info.getIsbuy())) {
                //已购买
                askDiscountText.setText("已优惠¥" + info.getYouhuiprice());
                askDiscountText.setVisibility(View.VISIBLE);
                askPriceText.setText("¥" + info.getTprice());
                // Bought circle: discount texts show the saved amount (youhuiprice for questions,
                // consulting_yprice for consulting) and prices come from tprice and cprice.
                if ("1".equals(info.getConsulting_status())) {
                    //开通微咨询，3进行中
                    wechatNormalLayout.setVisibility(View.GONE);
                    wechatDoingLayout.setVisibility(View.VISIBLE);
                    wechatLimitedLayout.setVisibility(View.GONE);
                    wechatDoingBottomTipText.setText("你与"+ info.getUnickname()+"老师正在进行微咨询，");
                    wechatDoingDiscountText.setText("已优惠¥" + info.getConsulting_yprice());
                    wechatDoingDiscountText.setVisibility(View.VISIBLE);
                    wechatDoingPriceText.setText("¥" + info.getCprice());
                }else if ("1".equals(info.getIs_consulting())) {
                    String consulting_today_number = info.getConsulting_today_number();
                    String consulting_number = info.getConsulting_number();
                    if (Logger.isEmpty(consulting_number) || Logger.isEmpty(consulting_today_number)) {
                        wechatNormalLayout.setVisibility(View.GONE);
                        wechatDoingLayout.setVisibility(View.GONE);
                        wechatLimitedLayout.setVisibility(View.GONE);
                    } else {
                        if (Integer.valueOf(consulting_number) <= Integer.valueOf(consulting_today_number)) {
                            //3已达上限
                            wechatNormalLayout.setVisibility(View.GONE);
                            wechatDoingLayout.setVisibility(View.GONE);
                            wechatLimitedLayout.setVisibility(View.VISIBLE);
                            wechatLimitedDiscountText.setText("已优惠¥" + info.getConsulting_yprice());
                            wechatLimitedDiscountText.setVisibility(View.VISIBLE);
                            wechatLimitedPriceText.setText("¥" + info.getCprice());
                        } else {
                            //2未达上限
                            wechatNormalLayout.setVisibility(View.VISIBLE);
                            wechatDoingLayout.setVisibility(View.GONE);
                            wechatLimitedLayout.setVisibility(View.GONE);
                            wechatNormalDiscountText.setText("已优惠¥" + info.getConsulting_yprice());
                            wechatNormalDiscountText.setVisibility(View.VISIBLE);
                            wechatNormalPriceText.setText("¥" + info.getCprice());
                        }
                    }
                }else {
                    //不开通微咨询
                    wechatNormalLayout.setVisibility(View.GONE);
                    wechatDoingLayout.setVisibility(View.GONE);
                    wechatLimitedLayout.setVisibility(View.GONE);
                }

            } else {
                //未购买
                askPriceText.setText("¥" + info.getTprice());
                askDiscountText.setVisibility(View.VISIBLE);
                askDiscountText.setText("订阅圈子享受8.8折优惠");
                if ("1".equals(info.getConsulting_status())) {
                    //开通微咨询，3进行中
                    wechatNormalLayout.setVisibility(View.GONE);
                    wechatDoingLayout.setVisibility(View.VISIBLE);
                    wechatLimitedLayout.setVisibility(View.GONE);
                    wechatDoingDiscountText.setText("订阅圈子享受8.8折优惠");
                    wechatDoingDiscountText.setVisibility(View.VISIBLE);
                    wechatDoingPriceText.setText("¥" + info.getCprice());
                    wechatDoingBottomTipText.setText("你与"+ info.getUnickname()+"老师正在进行微咨询，");
                }else if ("1".equals(info.getIs_consulting())) {
                    String consulting_today_number = info.getConsulting_today_number();
                    String consulting_number = info.getConsulting_number();
                    if (Logger.isEmpty(consulting_number) || Logger.isEmpty(consulting_today_number)) {
                        wechatNormalLayout.setVisibility(View.GONE);
                        wechatDoingLayout.setVisibility(View.GONE);
                        wechatLimitedLayout.setVisibility(View.GONE);
                    } else {
                        if (Integer.valueOf(consulting_number) <= Integer.valueOf(consulting_today_number)) {
                            //3已达上限
                            wechatNormalLayout.setVisibility(View.GONE);
                            wechatDoingLayout.setVisibility(View.GONE);
                            wechatLimitedLayout.setVisibility(View.VISIBLE);
                            wechatLimitedDiscountText.setText("订阅圈子享受8.8折优惠");
                            wechatLimitedDiscountText.setVisibility(View.VISIBLE);
                            wechatLimitedPriceText.setText("¥" + info.getCprice());
                        } else {
                            //2未达上限
                            wechatNormalLayout.setVisibility(View.VISIBLE);
                            wechatDoingLayout.setVisibility(View.GONE);
                            wechatLimitedLayout.setVisibility(View.GONE);
                            wechatNormalDiscountText.setText("订阅圈子享受8.8折优惠");
                            wechatNormalDiscountText.setVisibility(View.VISIBLE);
                            wechatNormalPriceText.setText("¥" + info.getCprice());
                        }
                    }
                }else {
                    //不开通微咨询
                    wechatNormalLayout.setVisibility(View.GONE);
                    wechatDoingLayout.setVisibility(View.GONE);
                    wechatLimitedLayout.setVisibility(View.GONE);
                }
            }
            // Runs after the branches above and overrides their discount visibility. is_disable
            // "0" hides all four discount texts but keeps their space (INVISIBLE). Any other value
            // shows all four, including texts on cards that are hidden.
            if ("0".equals(info.getIs_disable())) {
                askDiscountText.setVisibility(View.INVISIBLE);
                wechatDoingDiscountText.setVisibility(View.INVISIBLE);
                wechatNormalDiscountText.setVisibility(View.INVISIBLE);
                wechatLimitedDiscountText.setVisibility(View.INVISIBLE);
            } else {
                askDiscountText.setVisibility(View.VISIBLE);
                wechatDoingDiscountText.setVisibility(View.VISIBLE);
                wechatNormalDiscountText.setVisibility(View.VISIBLE);
                wechatLimitedDiscountText.setVisibility(View.VISIBLE);
            }
        } else {
            //如果圈子没开通
            askPriceText.setText("¥" + info.getTprice());
            // Without a circle, the discount text is set but kept invisible, and the same applies
            // to the consulting card chosen below.
            askDiscountText.setVisibility(View.INVISIBLE);
            askDiscountText.setText("订阅圈子享受8.8折优惠");
            if ("1".equals(info.getConsulting_status())) {
                //开通微咨询，3进行中
                wechatNormalLayout.setVisibility(View.GONE);
                wechatDoingLayout.setVisibility(View.VISIBLE);
                wechatLimitedLayout.setVisibility(View.GONE);
                wechatDoingDiscountText.setText("订阅圈子享受8.8折优惠");
                wechatDoingDiscountText.setVisibility(View.INVISIBLE);
                wechatDoingPriceText.setText("¥" + info.getCprice());
            } else if ("1".equals(info.getIs_consulting())) {
                String consulting_today_number = info.getConsulting_today_number();
                String consulting_number = info.getConsulting_number();
                if (Logger.isEmpty(consulting_number) || Logger.isEmpty(consulting_today_number)) {
                    wechatNormalLayout.setVisibility(View.GONE);
                    wechatDoingLayout.setVisibility(View.GONE);
                    wechatLimitedLayout.setVisibility(View.GONE);
                } else {
                    if (Integer.valueOf(consulting_number) <= Integer.valueOf(consulting_today_number)) {
                        //3已达上限
                        wechatNormalLayout.setVisibility(View.GONE);
                        wechatDoingLayout.setVisibility(View.GONE);
                        wechatLimitedLayout.setVisibility(View.VISIBLE);
                        wechatLimitedDiscountText.setText("订阅圈子享受8.8折优惠");
                        wechatLimitedDiscountText.setVisibility(View.INVISIBLE);
                        wechatLimitedPriceText.setText("¥" + info.getCprice());
                    } else {
                        //2未达上限
                        wechatNormalLayout.setVisibility(View.VISIBLE);
                        wechatDoingLayout.setVisibility(View.GONE);
                        wechatLimitedLayout.setVisibility(View.GONE);
                        wechatNormalDiscountText.setText("订阅圈子享受8.8折优惠");
                        wechatNormalDiscountText.setVisibility(View.INVISIBLE);
                        wechatNormalPriceText.setText("¥" + info.getCprice());
                    }
                }
            }else {
                //不开通微咨询
                wechatNormalLayout.setVisibility(View.GONE);
                wechatDoingLayout.setVisibility(View.GONE);
                wechatLimitedLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * On a failed load the loading dialog is closed and the page is left, since there is no data
     * to show.
     */
    @Override
    public void getDetailError() {
        dismissDialog();
        onBackPressed(); //返回
    }

    /**
     * Favourite saved: filled icon and is_love true, so the next tap sends "0".
     */
    @Override
    public void saveLikeSuccess() {
        dismissDialog();
        shoucang.setImageResource(R.drawable.shoucang_xz);
        is_love = true;
    }

    /**
     * Favourite removed: outline icon and is_love false. The white outline is used regardless of
     * scroll position until the next scroll event redraws it.
     */
    @Override
    public void cancleLikeSuccess() {
        dismissDialog();
        shoucang.setImageResource(R.drawable.shoucang);
        is_love = false;
    }

    /**
     * A failed toggle only closes the loading dialog. Icon and is_love keep their previous state.
     */
    @Override
    public void likeError() {
        dismissDialog();
    }

    /**
     * Detaches the detail and like presenters from this view when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        personalPagePresenter.detachView(this);
        likePresenter.detachView(this);
    }

    /**
     * Invite request succeeded: closes the loading dialog and shows a toast saying the invitation
     * was sent.
     */
    @Override
    public void reqSuccess(String data) {
        dismissDialog();
        ToastUtil.show("成功发送邀请");
    }

    /**
     * Invite request failed: only the loading dialog is closed.
     */
    @Override
    public void reqError() {
        dismissDialog();
    }
}
