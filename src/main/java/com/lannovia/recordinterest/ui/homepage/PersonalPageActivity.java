/*
 * Shows one user's personal page, found by the "uid" extra of the launching intent. From it the
 * viewer can ask the user a question, favourite them, share the page, enter their circle or invite
 * them to open one, and browse their answers and courses. initView reads the id and wires the
 * views; initPresenter then builds three presenters and starts the detail load with the app token.
 * Taps do nothing until getDetailSuccess stores the result. The liked flag is shared by the like
 * callbacks, the click handler that picks which state to request, and the scroll listener that
 * picks the favourite icon.
 */
package com.lannovia.recordinterest.ui.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.PersonalPageInfo;
import com.lannovia.recordinterest.model.bean.TextBean;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.presenter.LikeStatePresenter;
import com.lannovia.recordinterest.presenter.PersonalPageDetailPresenter;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.LikeView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.widget.viewpager.MyScrollViewOfAllTop;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 个人主页页面 uid用户id
 */
public class PersonalPageActivity extends BaseActivity implements View.OnClickListener,
        DetailView<PersonalPageInfo>, ReqView, LikeView {

    /**
     * Taken from the "uid" extra and passed unchanged to every presenter call and to the intents
     * this page starts.
     */
    private String userId;
    /**
     * Stays null until getDetailSuccess, and onClick ignores every tap while it is null.
     */
    private PersonalPageInfo personalPageInfo;
    private PersonalPageDetailPresenter detailPresenter;
    private MyScrollViewOfAllTop scrollView;
    private AutoRelativeLayout titleLayout, askLayout, answerLayout, courseLayout;
    private ImageView backImage, collectImage, shareImage;
    /**
     * True when the viewer has favourited this user. It is set from the detail's islike field and
     * by the like callbacks, and read by onClick and the scroll listener.
     */
    private boolean liked = false;
    private LikeStatePresenter collectPresenter;
    private RichEditor editor;
    // 头部控件
    private ImageView headerImage;
    private TextView usernameText, tagText, positionText, label1Text, label2Text,
            label3Text, addressText, serviceAreaText;
    // 圈子按钮
    private TextView circleButton;
    private AutoLinearLayout centerLayout;
    private CodeRequestPresenter invitePresenter;

    @Override
    public void initPresenter() {
        // initPresenter reads userId, so it relies on initView having already run.
        detailPresenter = new PersonalPageDetailPresenter(this);
        collectPresenter = new LikeStatePresenter(this);
        // The dialog opened here is closed by getDetailSuccess or getDetailError.
        showLoadingDialog();
        detailPresenter.loadPersonalPage(MyApplication.getInstance().getToken(), userId);
        // Used only when the viewer taps the circle button on a user whose circle is not opened.
        invitePresenter = new CodeRequestPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_personal_page;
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
        // Must come after the title views and scrollView are found, because the listener it
        // installs uses all of them.
        changeTitleUIWithScroll();

        // 内容
        editor = findViewById(R.id.editor);
        // The editor only displays the user's HTML text, so input is turned off.
        editor.setPadding(10, 10, 10, 10);
        editor.setInputEnabled(false);
        answerLayout = findViewById(R.id.layout_answer);
        courseLayout = findViewById(R.id.layout_course);
        answerLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);

        headerImage = findViewById(R.id.user_header);
        usernameText = findViewById(R.id.tv_username);
        tagText = findViewById(R.id.tv_usertag);
        positionText = findViewById(R.id.tv_userposition);
        label1Text = findViewById(R.id.tv_label1);
        label2Text = findViewById(R.id.tv_label2);
        label3Text = findViewById(R.id.tv_label3);
        addressText = findViewById(R.id.tv_address_where);
        serviceAreaText = findViewById(R.id.tv_address_fuwu);

        askLayout = findViewById(R.id.btn_ask);
        askLayout.setOnClickListener(this);
        findViewById(R.id.btn_yuyue).setOnClickListener(this);
        circleButton = findViewById(R.id.btn_circle);
        circleButton.setOnClickListener(this);
        centerLayout = findViewById(R.id.layout_center);

        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    // 标题栏随滚动距离渐变显示
    private void changeTitleUIWithScroll() {
        // Before the first layout pass the title height is 0, so the scroll listener is installed
        // only once layout gives a real height. The listener removes itself so this setup runs
        // once.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        final int headHeight = titleLayout.getHeight();
                        scrollView.setScrollViewListener(new MyScrollViewOfAllTop.ScrollViewListener() {
                            @Override
                            public void onScrollChanged(MyScrollViewOfAllTop scrollView,
                                                        int x, int y, int oldx, int oldy) {
                                // At the very top the bar is transparent and its icons are white.
                                if (y <= 1) {
                                    titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                                    backImage.setColorFilter(getResources().getColor(R.color.white));
                                    if (!liked)
                                        collectImage.setImageResource(R.drawable.shoucang);
                                    else
                                        collectImage.setImageResource(R.drawable.shoucang_xz);
                                    shareImage.setColorFilter(getResources().getColor(R.color.white));
                                } else if (y > 1 && y <= headHeight) {
                                    // The fade runs across the title bar's own height. For
                                    // example, a height of 120 and a scroll of 60 give scale 0.5
                                    // and alpha 127.5, cast to 127. The background becomes
                                    // half-opaque white and the icons half-opaque black.
                                    float scale = (float) y / headHeight;
                                    float alpha = 255 * scale;
                                    titleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                                    backImage.setColorFilter(Color.argb((int) alpha, 0, 0, 0));
                                    if (!liked)
                                        collectImage.setImageResource(R.drawable.shoucang_black);
                                    else
                                        collectImage.setImageResource(R.drawable.shoucang_xz);
                                    shareImage.setColorFilter(Color.argb((int) alpha, 0, 0, 0));
                                } else if (y > headHeight) {
                                    titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                                    backImage.setColorFilter(getResources().getColor(R.color.color_333333));
                                    if (!liked)
                                        collectImage.setImageResource(R.drawable.shoucang_black);
                                    else
                                        collectImage.setImageResource(R.drawable.shoucang_xz);
                                    shareImage.setColorFilter(getResources().getColor(R.color.color_333333));
                                }
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        // The click cases below read the loaded detail, so nothing runs before it arrives.
        if (personalPageInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_ask: {
                if (personalPageInfo != null) {
                    String price = personalPageInfo.getTprice();
                    // When isbuy is "1", the price passed on is 0.88 of the listed one, written in
                    // Double's string form. A listed "100" therefore becomes roughly 88 with a
                    // decimal point.
                    if ("1".equals(personalPageInfo.getIsbuy()))
                        price = "" + Double.valueOf(price) * 0.88;
                    context.startActivity(new Intent(context, AskActivity.class)
                            .putExtra("uid", userId)
                            .putExtra("teacherName", personalPageInfo.getUnickname())
                            .putExtra("teacherPrice", price)
                            .putExtra("teacherUrgent", personalPageInfo.getTurgent())
                            .putExtra("hasTeacher", true)
                    );
                }
                break;
            }
            case R.id.btn_back:
            case R.id.img_back: {
                onBackPressed();
                break;
            }

            case R.id.btn_circle: {
                // An is_dredge of "1" means the circle is open, so the page opens it with the
                // detail's uid. Otherwise it sends an invitation, and reqSuccess or reqError
                // closes the dialog.
                if ("1".equals(personalPageInfo.getIs_dredge())) {
                    context.startActivity(new Intent(context, CircleDetailActivity.class)
                            .putExtra("uid", personalPageInfo.getUid()));
                } else {
                    showLoadingDialog();
                    invitePresenter.inviteTeacher(MyApplication.getInstance().getToken(), userId);
                }
                break;
            }
            case R.id.btn_yuyue: {
                ToastUtil.show("敬请期待");
                break;
            }
            case R.id.img_share: {
                // All six share values come from the detail's share object.
                new ShareUtil(this,
                        personalPageInfo.getShare().getSharelink(),
                        personalPageInfo.getShare().getShareTitle(),
                        personalPageInfo.getShare().getSharePic(),
                        personalPageInfo.getShare().getShareContent(),
                        personalPageInfo.getShare().getFriendCircle(),
                        personalPageInfo.getShare().getFriendCirclePic()
                ).showShareBoard(false);
                break;
            }
            case R.id.img_shoucang: {
                showLoadingDialog();
                // The request sent is the opposite of the current state: "0" to cancel and "1" to
                // favourite. The icon and flag change only when the matching callback arrives.
                if (liked) {
                    collectPresenter.updateLike(MyApplication.getInstance().getToken(), userId, "0");
                } else {
                    collectPresenter.updateLike(MyApplication.getInstance().getToken(), userId, "1");
                }
                break;
            }
            // ta的回答
            case R.id.layout_answer: {
                // The answers and courses pages receive the same user id under the key "gid".
                context.startActivity(new Intent(context, HisAnswerActivity.class)
                        .putExtra("gid", userId));
                break;
            }
            // ta的课程
            case R.id.layout_course: {
                context.startActivity(new Intent(context, HisCourseActivity.class)
                        .putExtra("gid", userId));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void getDetailSuccess(PersonalPageInfo detail) {
        // Stored before anything else so that clicks start working.
        personalPageInfo = detail;
        dismissDialog();
        ImageManager.loadUrlHead(headerImage, detail.getUheader());
        usernameText.setText(detail.getUnickname());
        tagText.setVisibility(View.VISIBLE);
        if ("1".equals(detail.getSign())) {
            tagText.setText("签约");
            tagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            tagText.setText("认证");
            tagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        positionText.setText(detail.getTposition());
        List<TextBean> labels = detail.getLabel();
        // One label goes in the middle slot, two go in the outer slots, and three fill all slots.
        // With zero or more than three labels, no label view is touched here.
        switch (labels.size()) {
            case 1: {
                label2Text.setVisibility(View.VISIBLE);
                label2Text.setText(labels.get(0).getName());
                break;
            }
            case 2: {
                label1Text.setVisibility(View.VISIBLE);
                label1Text.setText(labels.get(0).getName());
                label3Text.setVisibility(View.VISIBLE);
                label3Text.setText(labels.get(1).getName());
                break;
            }
            case 3: {
                label1Text.setVisibility(View.VISIBLE);
                label1Text.setText(labels.get(0).getName());
                label2Text.setVisibility(View.VISIBLE);
                label2Text.setText(labels.get(1).getName());
                label3Text.setVisibility(View.VISIBLE);
                label3Text.setText(labels.get(2).getName());
                break;
            }
            default:
                break;
        }
        // Province and city are joined by a single space.
        addressText.setText(detail.getUprov() + " " + detail.getUcity());

        // 服务地区
        StringBuilder serviceAreas = new StringBuilder();
        List<TextBean> areaList = detail.getServercity();
        // Names are joined with "、" and nothing follows the last one, so A, B, C becomes "A、B、C".
        // An empty list leaves the text empty.
        for (int i = 0; i < areaList.size(); i++) {
            if (i < areaList.size() - 1) {
                serviceAreas.append(areaList.get(i).getName()).append("、");
            } else {
                serviceAreas.append(areaList.get(i).getName());
            }
        }
        serviceAreaText.setText(serviceAreas.toString());

        editor.setHtml(detail.getImgtext());
        // This only ever sets liked to true. A value other than "1" leaves the default false.
        if ("1".equals(detail.getIslike())) {
            collectImage.setImageResource(R.drawable.shoucang_xz);
            liked = true;
        }

        // An opened circle changes the button to "enter" and hides the center section. Otherwise
        // the button reads "invite" and the section is shown.
        if ("1".equals(detail.getIs_dredge())) {
            circleButton.setText("进入TA的圈子");
            centerLayout.setVisibility(View.GONE);
        } else {
            circleButton.setText("邀请TA开通圈子");
            centerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDetailError() {
        // A failed load closes the page instead of showing it empty.
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void saveLikeSuccess() {
        dismissDialog();
        collectImage.setImageResource(R.drawable.shoucang_xz);
        liked = true;
    }

    @Override
    public void cancleLikeSuccess() {
        dismissDialog();
        // Uses the drawable the scroll listener shows at the top of the page.
        collectImage.setImageResource(R.drawable.shoucang);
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
        collectPresenter.detachView(this);
        invitePresenter.detachView(this);
    }

    @Override
    public void reqSuccess(String msg) {
        dismissDialog();
        ToastUtil.show("成功发送邀请");
    }

    @Override
    public void reqError() {
        dismissDialog();
    }
}
