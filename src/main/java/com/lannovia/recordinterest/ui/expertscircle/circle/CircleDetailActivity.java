/*
 * Shows one circle's detail screen: a collapsing header with cover, host, subscriber count, trial
 * audio and up to six guest avatars, above four tabbed pages. The circle id comes from the
 * intent's uid extra. onResume asks CircleDetailPresenter for the detail on every resume, and
 * getDetailSuccess stores the result in circleDetail and fills the header. onClick ignores every
 * click until that first result arrives, so each action can read circleDetail. The group chat
 * action may first log in to the IM SDK, and then continues in loginSucc. As the header scrolls
 * away, the title bar fades from transparent to white.
 */
package com.lannovia.recordinterest.ui.expertscircle.circle;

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
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.dialog.CustomDialog;
import com.lannovia.recordinterest.dialog.DialogManager;
import com.lannovia.recordinterest.dialog.ShareDialog;
import com.lannovia.recordinterest.presenter.CircleDetailPresenter;
import com.lannovia.recordinterest.presenter.CodeRequestPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.CircleDetail;
import com.lannovia.recordinterest.model.bean.ShareInfo;
import com.lannovia.recordinterest.ui.answer.CircleQuestionFragment;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.chat.groupui.GroupChatActivity;
import com.lannovia.recordinterest.ui.course.CourseFragment;
import com.lannovia.recordinterest.ui.expertscircle.document.FileFragment;
import com.lannovia.recordinterest.ui.expertscircle.topic.AutoTopIcFragment;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.other.ContentActivity;
import com.lannovia.recordinterest.ui.other.HtmlActivity;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.ui.search.SearchCircleActivity;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.mlayout.TabItem;
import com.lannovia.recordinterest.widget.mlayout.ZTabLayout;
import com.lannovia.recordinterest.widget.viewpager.HeaderFragmentAdapter;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPager;
import com.lannovia.recordinterest.widget.viewpager.HeaderViewPagerFragment;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The three view interfaces are its callback channels: DetailView gets results from
 * CircleDetailPresenter, ReqView gets invite-code results from CodeRequestPresenter, and LoginView
 * gets IM login results from ImLoginHelper, which is built with this activity as its listener.
 */
public class CircleDetailActivity extends VideoActivity implements View.OnClickListener, DetailView<CircleDetail>, LoginView, ReqView {
    private HeaderViewPager headerPager;
    private ImageView imgBg, imgHeader, ivSearch, ivShare, ivBack,
            imgHeader1, imgHeader2, imgHeader3, imgHeader4, imgHeader5, imgHeader6,
            ivAsk, ivToolbag, ivGroupchatCircle;
    private ZTabLayout tabLayout;
    private TextView btnSubscribe, btnIntroduce, btnCode, tvTitle, tvCountSubscribe, tvShare, tvSeconds,
            tvGuestNum, tvName1, tvName2, tvName3, tvName4, tvName5, tvName6, tvAsk, tvToolbag, tvGrouptip, tvMsgCount, tvTitleDetail;
    private AutoRelativeLayout layoutVideo, layoutGuestNum, subTitleLayout,
            layoutHeader, layoutGroupchatCircle, layoutAsk, layoutToolbag, groupChatLayout;
    private AutoLinearLayout layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive, layoutSix, btnAsk;
    private ViewPager viewPager;
    private List<HeaderViewPagerFragment> fragments;
    /**
     * Tab models handed to ZTabLayout. initTabs clears the list before filling it, so calling it
     * again does not stack up duplicate tabs.
     */
    private List<TabItem> tabItems = new ArrayList<>();
    private CircleDetailPresenter presenter;
    /**
     * Circle id read from the "uid" extra. It is passed to each tab fragment, to the detail and
     * invite-code requests, to search, subscribe and ask, and as the "gid" extra of the guest
     * list.
     */
    private String uid;
    /**
     * Created lazily on the first group chat click that needs an IM login, then reused by later
     * clicks.
     */
    private ImLoginHelper quickChatHelper;
    /**
     * Null until the first successful detail load. onClick returns at once while it is null, and
     * every later use in this class relies on that guard.
     */
    private CircleDetail circleDetail;
    /**
     * Kept in fields rather than locals so the dialog's button listeners, which run later, can
     * reach the dialog and its input box.
     */
    private CustomDialog inviteDialog;
    private View lineTitle;
    private EditText etCode;
    private CodeRequestPresenter bindPresenter;

    @Override
    public int initLayout() {
        return R.layout.activity_experts_detail_2;
    }

    @Override
    public void initPresenter() {
        presenter = new CircleDetailPresenter(this);
        bindPresenter = new CodeRequestPresenter(this);

    }

    @Override
    public void initView() {
        // A missing extra leaves uid null. It is still passed on as is to the fragments and
        // requests below.
        uid = getIntent().getStringExtra("uid");
        subTitleLayout = findViewById(R.id.sub_titlelayout);
        lineTitle = findViewById(R.id.line_title);
        tvTitleDetail = findViewById(R.id.tv_title_detail);
        tvTitleDetail.setAlpha(0);
        AutoRelativeLayout btnBack = findViewById(R.id.btn_back);
        ivBack = findViewById(R.id.img_back);
        ivSearch = findViewById(R.id.iv_search);
        ivShare = findViewById(R.id.iv_share);
        btnBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewpager_layout);
        btnSubscribe = findViewById(R.id.btn_subscribe);
        btnSubscribe.setOnClickListener(this);
        imgBg = findViewById(R.id.img_bg);
        imgHeader = findViewById(R.id.img_header);
        btnCode = findViewById(R.id.btn_code);
        btnCode.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        tvCountSubscribe = findViewById(R.id.tv_count_subscribe);
        btnIntroduce = findViewById(R.id.btn_introduce);
        btnIntroduce.setOnClickListener(this);
        layoutVideo = findViewById(R.id.layout_video);
        layoutVideo.setOnClickListener(this);
        tvSeconds = findViewById(R.id.tv_seconds);
        tvShare = findViewById(R.id.tv_share);
        tvShare.setOnClickListener(this);
        groupChatLayout = findViewById(R.id.groupchat_layout);
        layoutGuestNum = findViewById(R.id.layout_guest_num);
        tvGuestNum = findViewById(R.id.tv_guest_num);
        layoutOne = findViewById(R.id.layout_one);
        imgHeader1 = findViewById(R.id.img_header1);
        tvName1 = findViewById(R.id.tv_name1);
        layoutTwo = findViewById(R.id.layout_two);
        imgHeader2 = findViewById(R.id.img_header2);
        tvName2 = findViewById(R.id.tv_name2);
        layoutThree = findViewById(R.id.layout_three);
        imgHeader3 = findViewById(R.id.img_header3);
        tvName3 = findViewById(R.id.tv_name3);
        layoutFour = findViewById(R.id.layout_four);
        imgHeader4 = findViewById(R.id.img_header4);
        tvName4 = findViewById(R.id.tv_name4);
        layoutFive = findViewById(R.id.layout_five);
        imgHeader5 = findViewById(R.id.img_header5);
        tvName5 = findViewById(R.id.tv_name5);
        layoutSix = findViewById(R.id.layout_six);
        imgHeader6 = findViewById(R.id.img_header6);
        tvName6 = findViewById(R.id.tv_name6);
        layoutGuestNum.setOnClickListener(this);
        imgHeader1.setOnClickListener(this);
        imgHeader2.setOnClickListener(this);
        imgHeader3.setOnClickListener(this);
        imgHeader4.setOnClickListener(this);
        imgHeader5.setOnClickListener(this);
        imgHeader6.setOnClickListener(this);
        layoutOne.setOnClickListener(this);
        layoutTwo.setOnClickListener(this);
        layoutThree.setOnClickListener(this);
        layoutFour.setOnClickListener(this);
        layoutFive.setOnClickListener(this);
        layoutSix.setOnClickListener(this);
        btnAsk = findViewById(R.id.btn_ask);
        layoutAsk = findViewById(R.id.layout_ask);
        ivAsk = findViewById(R.id.iv_ask);
        tvAsk = findViewById(R.id.tv_ask);
        layoutToolbag = findViewById(R.id.layout_toolbag);
        ivToolbag = findViewById(R.id.iv_toolbag);
        tvToolbag = findViewById(R.id.tv_toolbag);
        layoutGroupchatCircle = findViewById(R.id.layout_groupchat_circle);
        ivGroupchatCircle = findViewById(R.id.iv_groupchat_circle);
        tvGrouptip = findViewById(R.id.tv_grouptip);
        tvMsgCount = findViewById(R.id.tv_msg_count);
        // The unread badge text arrives as a string extra. When it is absent or empty the badge is
        // hidden, otherwise its text is shown as given.
        String intExtra = getIntent().getStringExtra("msgCount");
        if (TextUtils.isEmpty(intExtra)) {
            tvMsgCount.setVisibility(View.GONE);
        } else {
            tvMsgCount.setText(intExtra);
            tvMsgCount.setVisibility(View.VISIBLE);
        }
        layoutAsk.setOnClickListener(this);
        layoutToolbag.setOnClickListener(this);
        layoutGroupchatCircle.setOnClickListener(this);
        // Tab titles must stay in the same order as the fragments built by initViewPager: topic, Q&A,
        // course, document. Tab index i selects fragments.get(i), so reordering one list without
        // the other makes tabs open the wrong page.
        initTabs();
        // This must run before the next two lines. fragments stays null until initViewPager fills it,
        // and fragments.get(0) below would throw without it.
        initViewPager();
        // The header pager needs a scroll container at once, so the first tab's fragment is set
        // here. Later switches are handled by the page change listener that initViewPager adds.
        headerPager = findViewById(R.id.scrollableLayout);
        headerPager.setCurrentScrollableContainer(fragments.get(0));
        // View heights are still zero while initView runs, so the offset and scroll listener are
        // set in the first global layout pass. The listener removes itself first, so this setup
        // runs only once. layoutHeader is read inside the callback, after initView has finished,
        // so it is already assigned even though it is looked up further down.
        subTitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                subTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int top = subTitleLayout.getMeasuredHeight();
                // The top offset equals the title bar's height, so the pinned header stops just
                // below the title bar and is not hidden behind it.
                headerPager.setTopOffset(top);
                int subtabbarHeight = subTitleLayout.getMeasuredHeight();
                int headerHeight = layoutHeader.getMeasuredHeight();
                headerPager.setOnScrollListener(new HeaderViewPager.OnScrollListener() {
                    @Override
                    public void onScroll(int currentY, int maxY) {
                        // The scroll position falls into one of three bands. At the top (0 or 1
                        // px) the bar is transparent with white icons. In the middle band it fades
                        // in. Past the header minus the title bar height it is solid white with
                        // dark icons and a divider line.
                        if (currentY <= 1) {
                            subTitleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            ivBack.setColorFilter(getResources().getColor(R.color.white));
                            ivSearch.setColorFilter(getResources().getColor(R.color.white));
                            // The white share drawable is shown without a tint, so any dark filter
                            // left from the fully scrolled state is cleared first.
                            ivShare.clearColorFilter();
                            ivShare.setImageResource(R.drawable.fenxiang_white_v2);
                            tvShare.setTextColor(context.getResources().getColor(R.color.white));
                            tvTitleDetail.setAlpha(0);
                            lineTitle.setVisibility(View.GONE);
                        } else if (currentY > 1 && currentY <= headerHeight - subtabbarHeight) {
                            // Fade amount, from just above 0 to 1 across the band. For example,
                            // with a header of 600 px and a title bar of 120 px the band is 480
                            // px. At currentY 240 the scale is 0.5, giving alpha (int)(255 * 0.5)
                            // = 127 for the bar background and icon tints, and 0.5 opacity for the
                            // title.
                            float scale = (float) currentY / (headerHeight - subtabbarHeight);
                            subTitleLayout.setBackgroundColor(Color.argb((int) (255 * scale), 255, 255, 255));
                            ivBack.setColorFilter(Color.argb((int) (255 * scale), 0, 0, 0));
                            ivSearch.setColorFilter(Color.argb((int) (255 * scale), 0, 0, 0));
                            ivShare.setImageResource(R.drawable.fenxiang_main);
                            tvShare.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                            lineTitle.setVisibility(View.GONE);
                            tvTitleDetail.setAlpha(scale);
                        } else if (currentY > headerHeight - subtabbarHeight) {
                            subTitleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            ivBack.setColorFilter(getResources().getColor(R.color.color_333333));
                            ivSearch.setColorFilter(getResources().getColor(R.color.color_333333));
                            ivShare.setColorFilter(getResources().getColor(R.color.color_333333));
                            lineTitle.setVisibility(View.VISIBLE);
                            tvTitleDetail.setTextColor(getResources().getColor(R.color.color_333333));
                            ivShare.setImageResource(R.drawable.fenxiang_main);
                            tvShare.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
                            tvTitleDetail.setAlpha(1);
                        }
                    }
                });
            }
        });

        // Looked up here but only read inside the layout callback above, which runs after this
        // point.
        layoutHeader = findViewById(R.id.layout_header);
        AutoLinearLayout autoLinearLayout = findViewById(R.id.btn_ask);
        autoLinearLayout.setOnClickListener(this);
    }

    /**
     * Builds the four tab titles: topic, Q&A, course and document. Each call replaces the previous
     * list on the tab layout.
     */
    private void initTabs() {
        tabItems.clear();
        TabItem tabItem = new TabItem();
        tabItem.setTitle("话题");
        tabItems.add(tabItem);
        TabItem tabItem1 = new TabItem();
        tabItem1.setTitle("问答");
        tabItems.add(tabItem1);
        TabItem tabItem2 = new TabItem();
        tabItem2.setTitle("小课");
        tabItems.add(tabItem2);
        TabItem tabItem3 = new TabItem();
        tabItem3.setTitle("文档");
        tabItems.add(tabItem3);
        tabLayout.setDataList(tabItems);

    }

    private void initViewPager() {
        // The list is reused rather than replaced. Its contents are rebuilt in the same tab order
        // used by initTabs.
        if (null == fragments) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        // Each newInstance result is cast to HeaderViewPagerFragment, which the header pager needs
        // as a scroll container. A fragment of any other type would make the cast throw
        // ClassCastException here.
        HeaderViewPagerFragment fragment = (HeaderViewPagerFragment) AutoTopIcFragment.newInstance(uid, "");
        fragments.add(fragment);
        HeaderViewPagerFragment fragment1 = (HeaderViewPagerFragment) CircleQuestionFragment.newInstance(uid, "");
        fragments.add(fragment1);
        // The course and document fragments take the same argument pattern: "4", an empty string,
        // the circle id and another empty string.
        HeaderViewPagerFragment fragment2 = (HeaderViewPagerFragment) CourseFragment.newInstance("4", "", uid, "");
        fragments.add(fragment2);
        HeaderViewPagerFragment fragment3 = (HeaderViewPagerFragment) FileFragment.newInstance("4", "", uid, "");
        fragments.add(fragment3);

        HeaderFragmentAdapter adapter = new HeaderFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Binds the tab strip to the pager, so tab selection and page swipes follow each other.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the collapsing header scrolling together with the list of whichever page
                // is now visible. Position indexes the same list the adapter was built from.
                headerPager.setCurrentScrollableContainer(fragments.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click, including back, is ignored until the detail has loaded. This is why the
        // later branches can dereference circleDetail without checking.
        if (circleDetail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_introduce:
                //点击简介
                if (circleDetail != null) {
                    // Opens the circle's introduction text in a separate content screen.
                    context.startActivity(new Intent(context, ContentActivity.class)
                            .putExtra("info", circleDetail.getInfo()));
                }
                break;
            case R.id.btn_subscribe: //点击订阅
                // The "type" extra is sent as "0" together with the circle id. Because details
                // reload in onResume, the subscribe button label is refreshed when the user comes
                // back.
                context.startActivity(new Intent(context, SubScribeActivityV2.class)
                        .putExtra("uid", uid)
                        .putExtra("type", "0"));
                break;
            case R.id.iv_search: //点击搜索
                startActivity(new Intent(context, SearchCircleActivity.class)
                        .putExtra("uid", uid));
                break;
            case R.id.iv_share:  //点击分享
                if (circleDetail != null) {
                    // Both share entry points use the share block of the loaded detail: link,
                    // title, picture, content and the moments text and picture.
                    ShareInfo share = circleDetail.getShare();
                    ShareUtil shareUtil = new ShareUtil(this, share.getSharelink(),
                            share.getShareTitle(), share.getSharePic(),
                            share.getShareContent(), share.getFriendCircle(), share.getFriendCirclePic());
                    shareUtil.showShareBoard(false);
                }
                break;
            case R.id.layout_guest_num:
                //查看嘉宾列表
                startActivity(new Intent(this, CircleGuestListActivity.class).putExtra("gid", uid));
                break;
            case R.id.btn_code:
                //点击邀请码
                inviteDialog = DialogManager.showCenterDialog(this, R.layout.dialog_yaoqingma, false);
                etCode = inviteDialog.findViewById(R.id.et_code);
                TextView btnCancle = inviteDialog.findViewById(R.id.btn_cancle);
                TextView btnSure = inviteDialog.findViewById(R.id.btn_sure);
                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inviteDialog.dismiss();
                    }
                });
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Input is trimmed, so a code made only of spaces counts as empty. An
                        // empty code shows a toast and leaves the dialog open.
                        String code = etCode.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.show("请输入邀请码");
                            return;
                        }
                        // The loading dialog is closed in reqSuccess or reqError when the request
                        // finishes. The input dialog itself is dismissed right away without
                        // waiting for the result.
                        showLoadingDialog();
                        bindPresenter.requestCodeWithScore(MyApplication.getInstance().getToken(), code,uid);
                        inviteDialog.dismiss();
                    }
                });
                break;
            case R.id.layout_one:
                break;
            case R.id.layout_two:
                break;
            case R.id.layout_three:
                break;
            case R.id.layout_four:
                break;
            case R.id.layout_five:
                break;
            case R.id.layout_six:
                break;
            case R.id.tv_share:  //点击邀请分享
                if (circleDetail != null) {
                    ShareInfo share = circleDetail.getShare();
                    ShareDialog shareDialog = new ShareDialog(this, "订阅后分享专家圈给好友，当好友订阅后，你可获得20%订阅费用奖励",
                            share.getSharelink(), share.getShareTitle(), share.getSharePic(),
                            share.getShareContent(), share.getFriendCircle(), share.getFriendCirclePic());
                }
                break;
            case R.id.layout_video:
                //试听
                if (circleDetail != null) {
                    // Plays the circle's trial audio through VideoActivity's player. The inherited
                    // currentDuration is set to the formatted length before playback starts.
                    setVideoViewMargin(View.GONE);
                    currentDuration = DateUtil.secondToMinite(circleDetail.getVoicesecond());
                    playSound(circleDetail.getVoiceinfo(), circleDetail.getUnickname(), circleDetail.getUheader());
                }
                break;
            case R.id.layout_ask:
                //点击提问
                String price = circleDetail.getTprice();
                context.startActivity(new Intent(context, AskActivity.class)
                        .putExtra("uid", uid)
                        .putExtra("teacherName", circleDetail.getUnickname())
                        .putExtra("teacherPrice", price)
                        .putExtra("teacherUrgent", circleDetail.getTurgent())
                        .putExtra("hasTeacher", true));
                break;
            case R.id.layout_toolbag:
                // The tool page needs a logged-in user, so a missing token opens the login screen
                // instead. Otherwise an in-app web page is opened with the current user's uid
                // appended to its query string.
                if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                HtmlActivity.startHtmlActivity(this,
                        "http://h5.app.example/userTool/dist/index.html#/homePage?userId="
                                + MyApplication.getInstance().getUserInfo().getUid(), true);
                break;
            case R.id.layout_groupchat_circle:

                //群聊
                if (circleDetail != null) {
                    // The IM side counts as logged in only when the AV context exists and the IM
                    // manager reports a login user. If either is missing, the SDK is initialised
                    // and a login is started first.
                    if (ILiveSDK.getInstance().getAVContext() == null
                            || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                        //没有登录
                        ChatSdkInitHelper.init2(MyApplication.getInstance());
                        if (quickChatHelper == null) {
                            quickChatHelper = new ImLoginHelper(this, this);
                        }
                        // Without a cached IM user id and signature no IM login is possible, so
                        // the app login screen is opened. It is started from the application
                        // context, which needs FLAG_ACTIVITY_NEW_TASK.
                        if (TextUtils.isEmpty(UserInfoCache.getInstance().getUserId())
                                || TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                            MyApplication.getContext().
                                    startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).
                                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            // Asynchronous. The result comes back through loginSucc or loginFail,
                            // and loginSucc then opens the group chat.
                            quickChatHelper.login(UserInfoCache.getInstance().getUserId(),
                                    UserInfoCache.getInstance().getUserSig());
                        }
                    } else {
                        // Entering the chat clears the unread badge. A circle without group data
                        // opens nothing.
                        tvMsgCount.setVisibility(View.GONE);
                        tvMsgCount.setText("");
                        if (circleDetail.getGroup() != null) {
                            GroupChatActivity.navToChat(this,
                                    circleDetail.getGroup().getGroupid(),
                                    circleDetail.getGroup().getRole(), TIMConversationType.Group);
                        }
                    }
                }
                // Uses return instead of break, which has the same effect here because nothing
                // follows the switch.
                return;
            default:
                break;
        }
    }

    @Override
    public void getDetailSuccess(CircleDetail data) {
        dismissDialog();
        circleDetail = data;
        // A circle that has a group ("1") hides the tool entry. Any other value shows it.
        if ("1".equals(data.getHas_group())) {
            layoutToolbag.setVisibility(View.GONE);
        } else {
            layoutToolbag.setVisibility(View.VISIBLE);
        }
        ImageManager.loadUrlImage(imgBg, data.getPic());
        ImageManager.loadUrlHead(imgHeader, data.getUheader());
        tvTitle.setText(data.getName());
        // Shows the like count with the "subscribed" suffix, as one concatenated string.
        tvCountSubscribe.setText(data.getLikes() + "订阅");
        // "1" in has means the user already subscribes, so the button reads "renew" instead of
        // "subscribe".
        if ("1".equals(data.getHas())) {
            btnSubscribe.setText("续订");
        } else {
            btnSubscribe.setText("订阅");
        }
        // Only "1" shows the subscribe button. Any other value sets it to INVISIBLE, which hides
        // it but keeps its space in the layout.
        if ("1".equals(data.getIs_disable())) {
            btnSubscribe.setVisibility(View.VISIBLE);
        } else {
            btnSubscribe.setVisibility(View.INVISIBLE);
        }
        // The trial audio row is shown only when there is audio info. Its label is the voice
        // length in seconds, formatted by DateUtil.
        if (TextUtils.isEmpty(data.getVoiceinfo())) {
            layoutVideo.setVisibility(View.GONE);
        } else {
            layoutVideo.setVisibility(View.VISIBLE);
            tvSeconds.setText(DateUtil.secondToMinite(data.getVoicesecond()));
        }
        // Without group data the guest row is left exactly as the layout or the previous load left
        // it.
        if (data.getGroup() == null) {
            return;
        }
        // Exactly one of these size branches runs. A guest list of n people fills slots 1 to n and
        // sets the remaining slots to INVISIBLE, so the row keeps its width. For example, a list
        // of 3 shows slots one to three and hides four to six. An empty list matches no branch and
        // changes nothing.
        if (data.getGroup().getTeacher().size() == 1) {
            ImageManager.loadUrlHead(imgHeader1, data.getGroup().getTeacher().get(0).getUheader());
            tvName1.setText(data.getGroup().getTeacher().get(0).getUnickname());
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.INVISIBLE);
            layoutThree.setVisibility(View.INVISIBLE);
            layoutFour.setVisibility(View.INVISIBLE);
            layoutFive.setVisibility(View.INVISIBLE);
            layoutSix.setVisibility(View.INVISIBLE);
            tvGuestNum.setVisibility(View.VISIBLE);
            // The "N people in total" label uses the group's count field, not the list size, so it
            // can be larger than the six slots shown.
            tvGuestNum.setText("共" + data.getGroup().getCount() + "人");
        }
        if (data.getGroup().getTeacher().size() == 2) {
            ImageManager.loadUrlHead(imgHeader1, data.getGroup().getTeacher().get(0).getUheader());
            ImageManager.loadUrlHead(imgHeader2, data.getGroup().getTeacher().get(1).getUheader());
            tvName1.setText(data.getGroup().getTeacher().get(0).getUnickname());
            tvName2.setText(data.getGroup().getTeacher().get(1).getUnickname());
            tvName1.setText(data.getGroup().getTeacher().get(0).getUnickname());
            tvName2.setText(data.getGroup().getTeacher().get(1).getUnickname());
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.VISIBLE);
            layoutThree.setVisibility(View.INVISIBLE);
            layoutFour.setVisibility(View.INVISIBLE);
            layoutFive.setVisibility(View.INVISIBLE);
            layoutSix.setVisibility(View.INVISIBLE);
            tvGuestNum.setVisibility(View.VISIBLE);
            tvGuestNum.setText("共" + data.getGroup().getCount() + "人");
        }
        if (data.getGroup().getTeacher().size() == 3) {
            ImageManager.loadUrlHead(imgHeader1, data.getGroup().getTeacher().get(0).getUheader());
            ImageManager.loadUrlHead(imgHeader2, data.getGroup().getTeacher().get(1).getUheader());
            ImageManager.loadUrlHead(imgHeader3, data.getGroup().getTeacher().get(2).getUheader());
            tvName1.setText(data.getGroup().getTeacher().get(0).getUnickname());
            tvName2.setText(data.getGroup().getTeacher().get(1).getUnickname());
            tvName3.setText(data.getGroup().getTeacher().get(2).getUnickname());
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.VISIBLE);
            layoutThree.setVisibility(View.VISIBLE);
            layoutFour.setVisibility(View.INVISIBLE);
            layoutFive.setVisibility(View.INVISIBLE);
            layoutSix.setVisibility(View.INVISIBLE);
            tvGuestNum.setVisibility(View.VISIBLE);
            tvGuestNum.setText("共" + data.getGroup().getCount() + "人");
        }
        if (data.getGroup().getTeacher().size() == 4) {
            ImageManager.loadUrlHead(imgHeader1, data.getGroup().getTeacher().get(0).getUheader());
            ImageManager.loadUrlHead(imgHeader2, data.getGroup().getTeacher().get(1).getUheader());
            ImageManager.loadUrlHead(imgHeader3, data.getGroup().getTeacher().get(2).getUheader());
            ImageManager.loadUrlHead(imgHeader4, data.getGroup().getTeacher().get(3).getUheader());
            tvName1.setText(data.getGroup().getTeacher().get(0).getUnickname());
            tvName2.setText(data.getGroup().getTeacher().get(1).getUnickname());
            tvName3.setText(data.getGroup().getTeacher().get(2).getUnickname());
            tvName4.setText(data.getGroup().getTeacher().get(3).getUnickname());
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.VISIBLE);
            layoutThree.setVisibility(View.VISIBLE);
            layoutFour.setVisibility(View.VISIBLE);
            layoutFive.setVisibility(View.INVISIBLE);
            layoutSix.setVisibility(View.INVISIBLE);
            tvGuestNum.setVisibility(View.VISIBLE);
            tvGuestNum.setText("共" + data.getGroup().getCount() + "人");
        }
        if (data.getGroup().getTeacher().size() == 5) {
            ImageManager.loadUrlHead(imgHeader1, data.getGroup().getTeacher().get(0).getUheader());
            ImageManager.loadUrlHead(imgHeader2, data.getGroup().getTeacher().get(1).getUheader());
            ImageManager.loadUrlHead(imgHeader3, data.getGroup().getTeacher().get(2).getUheader());
            ImageManager.loadUrlHead(imgHeader4, data.getGroup().getTeacher().get(3).getUheader());
            ImageManager.loadUrlHead(imgHeader5, data.getGroup().getTeacher().get(4).getUheader());
            tvName1.setText(data.getGroup().getTeacher().get(0).getUnickname());
            tvName2.setText(data.getGroup().getTeacher().get(1).getUnickname());
            tvName3.setText(data.getGroup().getTeacher().get(2).getUnickname());
            tvName4.setText(data.getGroup().getTeacher().get(3).getUnickname());
            tvName5.setText(data.getGroup().getTeacher().get(4).getUnickname());
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.VISIBLE);
            layoutThree.setVisibility(View.VISIBLE);
            layoutFour.setVisibility(View.VISIBLE);
            layoutFive.setVisibility(View.VISIBLE);
            layoutSix.setVisibility(View.INVISIBLE);
            tvGuestNum.setVisibility(View.VISIBLE);
            tvGuestNum.setText("共" + data.getGroup().getCount() + "人");
        }
        // Lists longer than six show only the first six guests. The full list is reached through
        // the guest number row, which opens CircleGuestListActivity.
        if (data.getGroup().getTeacher().size() >= 6) {
            ImageManager.loadUrlHead(imgHeader1, data.getGroup().getTeacher().get(0).getUheader());
            ImageManager.loadUrlHead(imgHeader2, data.getGroup().getTeacher().get(1).getUheader());
            ImageManager.loadUrlHead(imgHeader3, data.getGroup().getTeacher().get(2).getUheader());
            ImageManager.loadUrlHead(imgHeader4, data.getGroup().getTeacher().get(3).getUheader());
            ImageManager.loadUrlHead(imgHeader5, data.getGroup().getTeacher().get(4).getUheader());
            ImageManager.loadUrlHead(imgHeader6, data.getGroup().getTeacher().get(5).getUheader());
            tvName1.setText(data.getGroup().getTeacher().get(0).getUnickname());
            tvName2.setText(data.getGroup().getTeacher().get(1).getUnickname());
            tvName3.setText(data.getGroup().getTeacher().get(2).getUnickname());
            tvName4.setText(data.getGroup().getTeacher().get(3).getUnickname());
            tvName5.setText(data.getGroup().getTeacher().get(4).getUnickname());
            tvName6.setText(data.getGroup().getTeacher().get(5).getUnickname());
            layoutOne.setVisibility(View.VISIBLE);
            layoutTwo.setVisibility(View.VISIBLE);
            layoutThree.setVisibility(View.VISIBLE);
            layoutFour.setVisibility(View.VISIBLE);
            layoutFive.setVisibility(View.VISIBLE);
            layoutSix.setVisibility(View.VISIBLE);
            tvGuestNum.setVisibility(View.VISIBLE);
            tvGuestNum.setText("共" + data.getGroup().getCount() + "人");
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // A failed detail load closes the screen, since every action here needs the loaded detail.
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one, so the header, subscription state and
        // group info refresh after returning from another screen. Each success overwrites
        // circleDetail.
        presenter.getCircleDetail(MyApplication.getInstance().getToken(), uid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the detail presenter is detached here.
        presenter.detachView(this);
    }

    @Override
    public void reqSuccess(String orderId) {
        dismissDialog();
        // Confirms that the invite code was bound. The order id passed in is not used.
        ToastUtil.show("绑定成功");
    }

    @Override
    public void reqError() {
        dismissDialog();

    }

    @Override
    public void loginSucc() {
        // This is reached only through the group chat click, which runs after circleDetail has
        // been loaded. A circle without a group has no chat to enter.
        if (circleDetail.getGroup() != null) {
            GroupChatActivity
                    .navToChat(this,
                            circleDetail.getGroup().getGroupid(),
                            circleDetail.getGroup().getRole(), TIMConversationType.Group);
        }
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        // Every IM login failure is logged with its module, code and message.
        Logger.e("IM群聊登录失败" + errCode + "  errMsg==" + errMsg);
        // Only these two error codes send the user back to the app login screen with a centred
        // toast. Other codes are logged and nothing else happens.
        if (errCode == 70009 || errCode == 70001) {
            ToastUtil.showAtCenter("登录失败 请您重新登录");
            MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
