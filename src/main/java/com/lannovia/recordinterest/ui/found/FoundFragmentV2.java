/*
 * Builds the home discovery screen: a pull-to-refresh list of hot questions under a header that
 * holds a banner carousel, expert circles, answers, recommended courses, a large-live entry and
 * shortcut buttons. Presenters load each section and call back into the matching show methods,
 * which refill the shared lists and notify their adapters. Opening a course or the large live
 * needs an IM login first, and the chosen course is kept in a field until loginSucc picks it up.
 * The fragment also checks for an app update and resolves the user's city from saved preferences,
 * the profile or a Baidu location fix. Plays of paid answers go through the inherited payment
 * flow.
 */
package com.lannovia.recordinterest.ui.found;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayFragment;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.dialog.DialogManager;
import com.lannovia.recordinterest.dialog.StyledDialog;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.event.Subscribe;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.lannovia.recordinterest.view.StringView;
import com.lannovia.recordinterest.view.HomeView;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.view.BannerView;
import com.lannovia.recordinterest.model.api.ApiClient;
import com.lannovia.recordinterest.model.bean.BannerInfo;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.LargeLiveInfo;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.model.bean.UpdateInfo;
import com.lannovia.recordinterest.presenter.BannerPresenter;
import com.lannovia.recordinterest.presenter.HomePresenter;
import com.lannovia.recordinterest.presenter.LiveDetailPresenter;
import com.lannovia.recordinterest.presenter.LocationPresenter;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest.presenter.UpdatePresenter;
import com.lannovia.recordinterest.ui.address.ChooseProvinceActivity;
import com.lannovia.recordinterest.ui.answer.QuestionActivityV2;
import com.lannovia.recordinterest.ui.answer.QuestionAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.ask.TextAdapter;
import com.lannovia.recordinterest.ui.chat.largelive.LargeLiveActivity;
import com.lannovia.recordinterest.ui.chat.wechat.WechatListActivityV2;
import com.lannovia.recordinterest.ui.course.CourseActivityV2;
import com.lannovia.recordinterest.ui.course.CourseAdapter;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.ExpertCircleActivity;
import com.lannovia.recordinterest.ui.homepage.FreeAreaActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.other.HtmlActivity;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.ui.search.SearchAllActivityV2;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.GlideImageLoader;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.LogUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.baidumap.LocationService;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.utils.permission.DialogUtil;
import com.lannovia.recordinterest.utils.permission.XPermissionUtilsV2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the view for the six presenters created in initPresenter, so it receives every
 * home-screen callback. It is also its own click listener, the pay-state listener and the object
 * passed to ImLoginHelper. The hosting activity must be a VideoActivity, because the answer play
 * handlers cast getActivity() to it.
 */
public class FoundFragmentV2 extends PayFragment
        implements View.OnClickListener, PayFragment.PayStateListener,
        SeeAnswerView, StringView, BannerView, HomeView, DetailView, LoginView, ReqView {
    private AutoLinearLayout titleLayout;
    private ImageView locationIcon;
    private TextView locationText;
    private ImageView locationArrow;
    private AutoLinearLayout searchLayout;
    private ImageView searchIcon;
    private TextView searchText;
    private Banner banner;

    private RecyclerView answerRecycler;
    /**
     * Backs the answers list inside the header; showQuestions fills it from answerList.
     */
    private QuestionAdapter answerAdapter;
    /**
     * Backs the main list body below the header; showHotQuestions fills it from recommendList. Its
     * play clicks send negative positions so that reqSeeAnswerSuccess can tell them apart from
     * answer clicks.
     */
    private QuestionAdapter recommendAdapter;

    private RecyclerView circleRecycler;
    private HomeCircleAdapterV2 circleAdapter;

    private RecyclerView courseRecycler;
    private CourseAdapter courseAdapter;

    private TextView freeButton;
    private TextView answerButton;
    private TextView courseButton;
    private TextView quickChatButton;
    private TextView toolButton;
    private AutoRelativeLayout getOtherLayout;
    private AutoRelativeLayout circleLayout;

    private LiveDetailPresenter liveDetailPresenter;

    private HomePresenter homePresenter;
    private BannerPresenter bannerPresenter;
    private SeeAnswerPresenter answerPresenter;
    private UpdatePresenter updatePresenter;
    private LocationPresenter cityPresenter;

    /**
     * Token seen at the last full load. onResume compares it with the current token and reloads
     * every section when they differ, as after logging in or out.
     */
    private String token = "";
    /**
     * Nothing in this class changes it, and load-more is turned off, so every request asks for the
     * first page.
     */
    private int page = 1;
    /**
     * Page size passed to the course and question requests, so each of those sections asks for
     * three items.
     */
    private String pageSize = "3";
    /**
     * Category sent with the question and answer loads and passed to CoursePlayActivity.
     */
    private String courseType = "0";
    /**
     * The show methods clear and refill these lists in place and then notify the adapters built
     * from them in initView and initHeader.
     */
    private List<CirecleInfo> circleList = new ArrayList<>();
    private List<QuestionInfoNew> answerList = new ArrayList<>();
    private List<QuestionInfoNew> recommendList = new ArrayList<>();
    private List<CourseInfo> courseList = new ArrayList<>();
    private List<String> bannerImages = new ArrayList<>();

    private StyledDialog updateDialog;
    private AutoLinearLayout recommendedCourseLayout;

    private XRecyclerView mainRecycler;

    private LocationService locationService;
    /**
     * Both permission callbacks assign the array they receive to it, so after a denial it holds
     * the denied permissions.
     */
    private String[] permissionsGranted;
    /**
     * The course tapped most recently before an IM login. Null means the login was started from
     * the large-live entry.
     */
    private CourseInfo selectedCourse;
    /**
     * Created on the first tap that needs an IM login and reused for later taps.
     */
    private ImLoginHelper quickChatHelper;

    private View largeLiveLayout;
    private ImageView largeLiveBanner;
    private View rootView;

    /**
     * Opens the store page for the given package through a market URI. If no app can handle the
     * URI, ActivityNotFoundException is caught and only its trace is printed, so the tap has no
     * visible effect.
     */
    private static void openAppMarket(Context context, String packageName) {
        String url = "market://details?id=" + packageName;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the layout without a parent and keeps it in rootView, where initView and initHeader
     * look up their views.
     */
    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.fragment_found_v2, null);
        return rootView;
    }

    /**
     * Creates the presenters, starts the update check and payment setup, loads every section and
     * the large-live entry, then records the token and resolves the city. loadHomeData needs
     * homePresenter and bannerPresenter, so the presenters are created before it. locate() writes
     * to locationText, so initView must have run before this method.
     */
    @Override
    public void initPresenter() {
        updatePresenter = new UpdatePresenter(this);
        checkUpdate();

        homePresenter = new HomePresenter(this);
        bannerPresenter = new BannerPresenter(this);
        answerPresenter = new SeeAnswerPresenter(this);
        liveDetailPresenter = new LiveDetailPresenter(this);
        cityPresenter = new LocationPresenter(this);

        // Prepares the inherited pay flow that the answer play handler starts with startPayOrder.
        initPayment(getActivity());

        loadHomeData();
        // 大直播入口
        liveDetailPresenter.loadLiveDetail();

        // Stored after the first load so that onResume reloads only if the token changes later.
        token = MyApplication.getInstance().getToken();
        locate();
    }

    /**
     * Registers with the event bus so that the tagged locate() can receive events; onDestroy
     * unregisters. The main list uses the hot-questions adapter as its body and gets the header
     * built by initHeader. Pull-to-refresh and the title-bar scroll listener are installed last.
     */
    @Override
    public void initView() {
        EventBus.getInstance().register(this);

        titleLayout = rootView.findViewById(R.id.titlelayout);

        locationIcon = rootView.findViewById(R.id.dingwei_img);
        locationText = rootView.findViewById(R.id.dingwei_text);
        locationArrow = rootView.findViewById(R.id.dingwei_jiantou);

        searchIcon = rootView.findViewById(R.id.search_img);

        searchLayout = rootView.findViewById(R.id.edittext_layout);
        searchLayout.setOnClickListener(this);
        searchText = rootView.findViewById(R.id.edittext_found);

        mainRecycler = rootView.findViewById(R.id.recycler_found_v2);
        mainRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only the first page is ever requested, so the load-more footer stays off and onLoadMore
        // does nothing.
        mainRecycler.setLoadingMoreEnabled(false);
        recommendAdapter = new QuestionAdapter(recommendList);
        mainRecycler.setAdapter(recommendAdapter);
        // Tapping a hot question opens its detail screen, keyed by the question id.
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int i, QuestionInfoNew questionInfo) {
                startActivity(new Intent(getActivity(), QuestionDetailActivity.class)
                        .putExtra("qid", questionInfo.getId()));
            }
        });

        // The header is inflated without a parent and wired by initHeader before the main list
        // takes it.
        View headerView = View.inflate(getActivity(), R.layout.header_fragment_found, null);
        initHeader(headerView);
        mainRecycler.addHeaderView(headerView);
        // Pull-to-refresh reloads every section. The refresh animation ends only when
        // showHotQuestions calls refreshComplete.
        mainRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadHomeData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        initScrollListener();
    }

    /**
     * 初始化头部
     */
    private void initHeader(View headerView) {
        // 广告栏
        banner = headerView.findViewById(R.id.banner_found);

        // 圈子
        circleRecycler = headerView.findViewById(R.id.recycler_circle);
        LinearLayoutManager circleLayoutManager = new LinearLayoutManager(getActivity());
        circleLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        circleRecycler.setLayoutManager(circleLayoutManager);//布局
        circleRecycler.setFocusable(false);
        circleAdapter = new HomeCircleAdapterV2(circleList);
        circleRecycler.setAdapter(circleAdapter);
        // A circle the user has bought (isbuy "1") opens its detail page; any other value opens
        // the subscribe page. Both are keyed by the circle's uid.
        circleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CirecleInfo>() {
            @Override
            public void onItemClick(View view, int position, CirecleInfo data) {
                if ("1".equals(data.getIsbuy())) {
                    startActivity(new Intent(getActivity(), CircleDetailActivity.class)
                            .putExtra("uid", data.getUid()));
                } else {
                    startActivity(new Intent(getActivity(), SubScribeActivityV2.class)
                            .putExtra("uid", data.getUid()));
                }
            }
        });

        // 回答
        answerRecycler = headerView.findViewById(R.id.recycler_answer);
        answerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        answerRecycler.setFocusable(false);
        answerAdapter = new QuestionAdapter(answerList);
        answerRecycler.setAdapter(answerAdapter);
        answerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int i, QuestionInfoNew questionInfo) {
                startActivity(new Intent(getActivity(), QuestionDetailActivity.class)
                        .putExtra("qid", questionInfo.getId()));
            }
        });

        // 微课
        courseRecycler = headerView.findViewById(R.id.recycler_course);
        courseRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseAdapter = new CourseAdapter(courseList);
        courseRecycler.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(View view, int i, CourseInfo data) {
                // Stored before any login, because loginSucc reads it to open playback once the IM
                // login finishes.
                selectedCourse = data;
                // With an AV context and a logged-in IM user, the course opens at once, but a
                // missing app token still sends the user to the login screen.
                if (ILiveSDK.getInstance().getAVContext() != null
                        && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                        CoursePlayActivity.navToCoursePlay(getActivity(), data.getGroupid(),
                                data.getLq_course_id(), courseType);
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                } else {
                    // Otherwise the chat SDK is initialised and an IM login is tried with the
                    // cached user id and signature; the result arrives in loginSucc or loginFail.
                    ChatSdkInitHelper.init2(MyApplication.getInstance());
                    if (quickChatHelper == null) {
                        quickChatHelper = new ImLoginHelper(getActivity(), FoundFragmentV2.this);
                    }
                    if (!TextUtils.isEmpty(UserInfoCache.getInstance().getUserId())
                            && !TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                        quickChatHelper.login(UserInfoCache.getInstance().getUserId(),
                                UserInfoCache.getInstance().getUserSig());
                    } else {
                        // Without cached IM credentials the user is asked to log in. The activity
                        // is started from the application context, which is not an Activity, so
                        // FLAG_ACTIVITY_NEW_TASK is required.
                        ToastUtil.showAtCenter("请登录");
                        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }
            }
        });

        freeButton = headerView.findViewById(R.id.btn_free);
        answerButton = headerView.findViewById(R.id.btn_answer);
        courseButton = headerView.findViewById(R.id.btn_course);
        quickChatButton = headerView.findViewById(R.id.btn_quickchat);
        toolButton = headerView.findViewById(R.id.btn_tool);

        freeButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        courseButton.setOnClickListener(this);
        quickChatButton.setOnClickListener(this);
        toolButton.setOnClickListener(this);
        // The experts button has no field; onClick handles it in the same branch as the circle
        // buttons.
        headerView.findViewById(R.id.btn_experts).setOnClickListener(this);

        largeLiveLayout = headerView.findViewById(R.id.rl_largelive_layout);
        largeLiveBanner = headerView.findViewById(R.id.iv_largelive_banner);

        TextView circleButton = headerView.findViewById(R.id.btn_to_circle);
        AutoRelativeLayout toQuestionButton = headerView.findViewById(R.id.btn_to_question);
        AutoRelativeLayout toCourseButton = headerView.findViewById(R.id.btn_to_course);
        recommendedCourseLayout = headerView.findViewById(R.id.layout_recommended_course);
        AutoRelativeLayout toFreeButton = headerView.findViewById(R.id.btn_to_freequestionanswer);

        circleButton.setOnClickListener(this);
        toQuestionButton.setOnClickListener(this);
        toCourseButton.setOnClickListener(this);
        toFreeButton.setOnClickListener(this);

        answerAdapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int position) {
                // A bought answer is reported as viewed first when mustpostsee is "1". The list
                // position is passed along so reqSeeAnswerSuccess can raise that item's count. The
                // audio then plays in the host VideoActivity with a margin of 150 and a duration
                // formatted from seconds.
                if ("1".equals(answerList.get(position).getIsbuy())) {
                    if ("1".equals(answerList.get(position).getMustpostsee())) {
                        answerPresenter.seeAnswer(MyApplication.getInstance().getToken(),
                                answerList.get(position).getAid(), position);
                    }
                    ((VideoActivity) getActivity()).setVideoViewMargin(150);
                    ((VideoActivity) getActivity()).currentDuration = DateUtil.secondToMinite(answerList.get(position).getSecond());
                    ((VideoActivity) getActivity()).playSound(answerList.get(position).getVoice(), answerList.get(position).getTeachername(), answerList.get(position).getTeacherheader());
                } else {
                    // An unbought answer starts the inherited pay flow. Registering this fragment
                    // as the listener makes onPaid reload the answers after payment.
                    setStateListener(FoundFragmentV2.this);
                    startPayOrder(answerList.get(position).getAid());
                }
            }
        });
        recommendAdapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int position) {
                // Hot items play without a purchase check. Their position is encoded as -1 -
                // position, so item 0 is sent as -1 and item 2 as -3, and every encoded value is
                // negative.
                if ("1".equals(recommendList.get(position).getMustpostsee())) {
                    answerPresenter.seeAnswer(MyApplication.getInstance().getToken(),
                            recommendList.get(position).getAid(), -1 - position);
                }
                ((VideoActivity) getActivity()).setVideoViewMargin(150);
                ((VideoActivity) getActivity()).currentDuration = DateUtil.secondToMinite(recommendList.get(position).getSecond());
                ((VideoActivity) getActivity()).playSound(recommendList.get(position).getVoice(), recommendList.get(position).getTeachername(), recommendList.get(position).getTeacherheader());
            }
        });

        //    定位按钮添加监听事件
        AutoLinearLayout getlocation = rootView.findViewById(R.id.btn_address);
        // The location button is in the title bar, so it is found in rootView and not in the
        // header.
        getlocation.setOnClickListener(this);

        getOtherLayout = headerView.findViewById(R.id.btn_getother);
        // showCircles makes this visible, and tapping it reloads the circles.
        getOtherLayout.setOnClickListener(this);
        circleLayout = headerView.findViewById(R.id.layout_circle);
        circleLayout.setOnClickListener(this);
    }

    /**
     * Called with the live-detail result. If the info is null, the large-live entry is hidden and
     * the five shortcut buttons get their default icons. Otherwise the entry shows the cover image
     * and the buttons switch to an alternate icon set. The click listener is set only in the
     * second branch, so the entry can be tapped only while it is shown.
     */
    public void bindLargeLive(LargeLiveInfo liveInfo) {
        if (liveInfo.getInfo() == null) {
            largeLiveLayout.setVisibility(View.GONE);

            Drawable free = MyApplication.getContext().getResources().getDrawable(R.drawable.mianfei);
            Drawable answer = MyApplication.getContext().getResources().getDrawable(R.drawable.wenda);
            Drawable course = MyApplication.getContext().getResources().getDrawable(R.drawable.sy_xiaoke_icon);
            Drawable quickChat = MyApplication.getContext().getResources().getDrawable(R.drawable.homewzx);
            Drawable tool = MyApplication.getContext().getResources().getDrawable(R.drawable.gongju);

            freeButton.setCompoundDrawablesWithIntrinsicBounds(null, free, null, null);
            answerButton.setCompoundDrawablesWithIntrinsicBounds(null, answer, null, null);
            courseButton.setCompoundDrawablesWithIntrinsicBounds(null, course, null, null);
            quickChatButton.setCompoundDrawablesWithIntrinsicBounds(null, quickChat, null, null);
            toolButton.setCompoundDrawablesWithIntrinsicBounds(null, tool, null, null);
        } else {
            largeLiveLayout.setVisibility(View.VISIBLE);
            ImageManager.loadCornersUrlImage(largeLiveBanner, liveInfo.getInfo().getBiglive_cover());

            Drawable free = MyApplication.getContext().getResources().getDrawable(R.drawable.six);
            Drawable answer = MyApplication.getContext().getResources().getDrawable(R.drawable.seven);
            Drawable course = MyApplication.getContext().getResources().getDrawable(R.drawable.gao);
            Drawable quickChat = MyApplication.getContext().getResources().getDrawable(R.drawable.kao);
            Drawable tool = MyApplication.getContext().getResources().getDrawable(R.drawable.jie);

            freeButton.setCompoundDrawablesWithIntrinsicBounds(null, free, null, null);
            answerButton.setCompoundDrawablesWithIntrinsicBounds(null, answer, null, null);
            courseButton.setCompoundDrawablesWithIntrinsicBounds(null, course, null, null);
            quickChatButton.setCompoundDrawablesWithIntrinsicBounds(null, quickChat, null, null);
            toolButton.setCompoundDrawablesWithIntrinsicBounds(null, tool, null, null);

            // Uses the same gate as a course tap: it opens directly when IM is ready and an app
            // token exists, and otherwise logs in first.
            largeLiveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ILiveSDK.getInstance().getAVContext() != null
                            && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                        if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                            LargeLiveActivity.navToLargeLiveActivity(getActivity());
                        } else {
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }
                    } else {
                        ChatSdkInitHelper.init2(MyApplication.getInstance());
                        // Cleared so that loginSucc sends the user to the large live and not to a
                        // course tapped earlier.
                        selectedCourse = null;
                        if (quickChatHelper == null) {
                            quickChatHelper = new ImLoginHelper(getActivity(), FoundFragmentV2.this);
                        }
                        if (!TextUtils.isEmpty(UserInfoCache.getInstance().getUserId())
                                && !TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                            quickChatHelper.login(UserInfoCache.getInstance().getUserId(),
                                    UserInfoCache.getInstance().getUserSig());
                        } else {
                            ToastUtil.showAtCenter("请登录");
                            MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化首页数据
     */
    private void loadHomeData() {
        // Sends five separate requests with the current token, and each result returns through its
        // own show callback, so sections fill in whatever order the responses arrive. Courses are
        // asked for with the current page and page size and the other filters left empty.
        homePresenter.loadCourses(MyApplication.getInstance().getToken(), "1", "", "", "" + page, "", pageSize, "0");

        bannerPresenter.loadBanners(MyApplication.getInstance().getToken());
        homePresenter.loadCircles(MyApplication.getInstance().getToken());

        homePresenter.loadHotQuestions(MyApplication.getInstance().getToken(), courseType, page, pageSize);
        homePresenter.loadAnswers(MyApplication.getInstance().getToken(), courseType, page, pageSize);
    }

    @Override
    public void loginSucc() {
        // selectedCourse is assigned in the course item click before an IM login is started, and
        // the login result comes back here. The large-live entry clears it before its login.
        if (selectedCourse == null) {
            LargeLiveActivity.navToLargeLiveActivity(getActivity());
            return;
        }
        CoursePlayActivity.navToCoursePlay(getActivity(), selectedCourse.getGroupid(),
                selectedCourse.getLq_course_id(), courseType);
    }

    /**
     * Logs the IM failure code and message, tells the user, and opens the login screen from the
     * application context with NEW_TASK.
     */
    @Override
    public void loginFail(String data, int code, String msg) {
        Logger.e("IM群聊登录失败" + code + "  errMsg==" + msg);
        ToastUtil.showAtCenter("登录失败 请您重新登录");
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View view) {
        // Several ids share a branch. The answer and to-question buttons both open the question
        // list. The to-circle, experts and circle-layout views all open the expert circle screen
        // with its activation dialog turned off.
        switch (view.getId()) {
            case R.id.btn_getother://换一换
                homePresenter.loadCircles(MyApplication.getInstance().getToken());
                break;
            case R.id.btn_address: // 切换城市
                startActivity(new Intent(getActivity(), ChooseProvinceActivity.class)
                        .putExtra("hasNext", true)
                        .putExtra("isFromDingwei", true)
                );
                break;
            case R.id.btn_free: // 免费入口
                getActivity().startActivity(new Intent(getActivity(), FreeAreaActivity.class));
                break;
            case R.id.btn_course:
                getActivity().startActivity(new Intent(getActivity(), CourseActivityV2.class));
                break;
            case R.id.btn_answer:
            case R.id.btn_to_question:
                getActivity().startActivity(new Intent(getActivity(), QuestionActivityV2.class));
                break;
            case R.id.btn_quickchat:
                // Quick chat and tools need an app token. Without one, the user is sent to the
                // login screen and the click handling stops there.
                if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), WechatListActivityV2.class));
                break;
            case R.id.btn_tool: // 工具
                if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                    return;
                }
                // Opens the tool page in a web view with the user's uid added as the userId query.
                // It reads getUserInfo() directly, so user info must be present whenever a token
                // exists.
                HtmlActivity.startHtmlActivity(getActivity(),"http://h5.app-tools.example/userTool/dist/index.html#/homePage?userId=" + MyApplication.getInstance().getUserInfo().getUid(),true);
                break;

            case R.id.btn_to_circle:
            case R.id.btn_experts:
            case R.id.layout_circle:
                Intent circleIntent = new Intent(getActivity(), ExpertCircleActivity.class);
                circleIntent.putExtra("showActivationDialog", false);
                startActivity(circleIntent);
                break;

            case R.id.btn_to_course:
                getActivity().startActivity(new Intent(getActivity(), CourseActivityV2.class));
                break;
            case R.id.btn_to_freequestionanswer:
                getActivity().startActivity(new Intent(getActivity(), FreeAreaActivity.class));
                break;
            case R.id.edittext_layout:
                startActivity(new Intent(getActivity(), SearchAllActivityV2.class));
                break;
            default:
                break;
        }
    }

    /**
     * 滚动条变化
     */
    private void initScrollListener() {
        // Restyles the title bar on every scroll event. While the header is fully at the top, the
        // bar is transparent with white icons, text and hint; once the list moves, the bar turns
        // white with dark icons.
        mainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isListAtTop(recyclerView)) {
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                    locationIcon.setColorFilter(getResources().getColor(R.color.white));
                    locationArrow.setColorFilter(getResources().getColor(R.color.white));
                    searchIcon.setColorFilter(getResources().getColor(R.color.white));
                    locationText.setTextColor(getResources().getColor(R.color.white));
                    searchLayout.setBackgroundResource(R.drawable.circle40_white_transparent50);
                    searchText.setHintTextColor(getActivity().getResources().getColor(R.color.transparent_white_65));
                } else {
                    titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    locationIcon.setColorFilter(getResources().getColor(R.color.color_333333));
                    locationText.setTextColor(getResources().getColor(R.color.color_333333));
                    locationArrow.setColorFilter(getResources().getColor(R.color.color_333333));
                    searchIcon.setColorFilter(getResources().getColor(R.color.color_333333));
                    searchLayout.setBackgroundResource(R.drawable.circle40_f7f7f7);
                    searchText.setHintTextColor(getActivity().getResources().getColor(R.color.color_d2d2d2));
                }

            }
        });
    }

    /**
     * 列表是否停在顶部（头部完整可见）
     */
    private boolean isListAtTop(RecyclerView recyclerView) {
        // An empty list, with no child view, counts as being at the top. Otherwise the first
        // visible adapter position must be 1, which this code treats as the header added in
        // initView, and that child's top must be exactly 0. Any scroll offset, or a layout manager
        // that is not linear, gives false.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            View firstVisibleItem = recyclerView.getChildAt(0);
            return firstVisibleItem == null || (firstVisibleItemPosition == 1 && firstVisibleItem.getTop() == 0);
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads everything only when the token has changed since the last load, then stores the
        // new token; an unchanged token leaves the sections as they are.
        if (!token.equals(MyApplication.getInstance().getToken())) {
            loadHomeData();
            token = MyApplication.getInstance().getToken();
        }
    }

    /**
     * The presenters' empty and error callbacks have no effect on this screen.
     */
    @Override
    public void showNetworkError() {
    }

    @Override
    public void showEmpty() {

    }

    public void showLoadError() {

    }

    @Override
    public void showError() {

    }

    /**
     * 展示问题
     */
    @Override
    public void showQuestions(List<QuestionInfoNew> beans) {
        // Replaces the header answers. beans must not be null, because addAll would throw on a
        // null argument.
        dismissDialog();
        answerList.clear();
        answerList.addAll(beans);
        answerAdapter.notifyDataSetChanged();
    }

    /**
     * 展示微课
     */
    @Override
    public void showCourses(List<CourseInfo> beans) {
        // An empty result hides the recommended-course section and leaves courseList untouched, so
        // the old items stay in the adapter while the section is hidden.
        if (beans.size() > 0) {
            recommendedCourseLayout.setVisibility(View.VISIBLE);
            courseList.clear();
            courseList.addAll(beans);
            courseAdapter.notifyDataSetChanged();
        } else {
            recommendedCourseLayout.setVisibility(View.GONE);
        }
        dismissDialog();
    }

    /**
     * 展示圈子
     */
    @Override
    public void showCircles(List<CirecleInfo> beans) {
        dismissDialog();
        circleList.clear();
        // A null result is treated as empty and clears the circles. The getOtherLayout button is
        // shown in either case.
        if (null != beans) {
            circleList.addAll(beans);
        }
        circleAdapter.notifyDataSetChanged();

        getOtherLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 展示 热门回答
     */
    @Override
    public void showHotQuestions(List<QuestionInfoNew> beans) {
        dismissDialog();
        recommendList.clear();
        recommendList.addAll(beans);
        recommendAdapter.notifyDataSetChanged();
        // This is the only call that ends the pull-to-refresh indicator, so the spinner waits for
        // the hot questions and not for the other sections.
        mainRecycler.refreshComplete();
    }

    @Override
    public void showLoading() {
        // The course section stays hidden until showCourses receives a non-empty list.
        recommendedCourseLayout.setVisibility(View.GONE);
    }

    /**
     * 展示广告列表
     */
    @Override
    public void showBanners(final List<BannerInfo> banners) {
        // Collects the image URLs in banner order, so each carousel position is also an index into
        // banners, which the click listener reads.
        bannerImages.clear();
        for (int i = 0; i < banners.size(); i++) {
            bannerImages.add(banners.get(i).getPic());
        }
        //设置图片集合
        banner.isAutoPlay(true);
        banner.setImages(bannerImages);
        //设置图片加载方式
        banner.setImageLoader(new GlideImageLoader());
        //轮播指示器位置
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //轮播样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //广告条点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Insert type "1" opens the banner URL in a web page. Type "2" opens a circle by
                // its tid: the detail page if it is bought, the subscribe page otherwise. Any
                // other type does nothing.
                if ("1".equals(banners.get(position).getInserttype())) {
                    HtmlActivity.startHtmlActivity(getActivity(), banners.get(position).getUrl(), false);
                }
                if ("2".equals(banners.get(position).getInserttype())) {
                    if ("1".equals(banners.get(position).getIsbuy())) {
                        startActivity(new Intent(getActivity(), CircleDetailActivity.class)
                                .putExtra("uid", banners.get(position).getTid()));
                    } else {
                        startActivity(new Intent(getActivity(), SubScribeActivityV2.class)
                                .putExtra("uid", banners.get(position).getTid()));
                    }
                }
            }
        });
        // Restarts the carousel with the new images each time banners arrive.
        banner.start();
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The loading dialog shown here is closed by dismissDialog, which showResult2 and the
        // section callbacks all call.
        showLoadingDialog(getActivity(), "检查更新");
        updatePresenter.checkUpdate();
    }

    /**
     * 升级弹框
     */
    @Override
    public void showResult2(String data) {
        dismissDialog();
        // Unwraps the data field and then its user field before parsing the result as UpdateInfo.
        data = JsonUtil.getFieldValue(data, "data");
        String userinfo = JsonUtil.getFieldValue(data, "user");
        UpdateInfo updateInfo = JsonUtil.parseJsonToBean(userinfo, UpdateInfo.class);

        // No dialog appears unless the update is marked online with "1" and its version differs
        // from the one compared below.
        if (!"1".equals(updateInfo.getOnline())) return;
        if ("2.2.7".equals(updateInfo.getVersion())) {
            return;
        }

        // Kept in a field so that the close button and onDestroy can reach it. Each line of the
        // update content becomes a row in its list.
        updateDialog = DialogManager.showCenterDialog(
                getActivity(), R.layout.dialog_updata, false);

        RecyclerView recyclerView = updateDialog.findViewById(R.id.recycler_version);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        TextAdapter textAdapter = new TextAdapter(updateInfo.getContent());
        recyclerView.setAdapter(textAdapter);

        ImageView closeButton = updateDialog.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateDialog.dismiss();
            }
        });
        // A mandatory update (mustup "1") hides the close button, which leaves only the store
        // button.
        if ("1".equals(updateInfo.getMustup())) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        TextView updataButton = updateDialog.findViewById(R.id.btn_updata);
        updataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the user to this app's own store page.
                openAppMarket(getActivity(), MyApplication.getInstance().getPackageName());
            }
        });
    }

    /**
     * Detaches each presenter from this view, with null checks in case initPresenter never ran. It
     * then cancels a showing update dialog, closes the loading dialog and leaves the event bus.
     */
    @Override
    public void onDestroy() {
        Log.e("foundlog", "onDestroy: FoundFragmentV2");
        super.onDestroy();
        if (updatePresenter != null) {
            updatePresenter.detachView(this);
        }
        if (homePresenter != null) {
            homePresenter.detachView(this);
        }
        if (bannerPresenter != null) {
            bannerPresenter.detachView(this);
        }
        if (liveDetailPresenter != null) {
            liveDetailPresenter.detachView(this);
        }
        if (answerPresenter != null) {
            answerPresenter.detachView(this);
        }
        if (cityPresenter != null) {
            cityPresenter.detachView(this);
        }

        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.cancel();
        }
        dismissDialog();
        EventBus.getInstance().unregister(this);
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermission() {
        // Requests coarse location and storage together. The no-argument grant callback starts
        // location updates and, when the log flag is on, sets up the logger, crash capture and
        // LogUtil. The array callback does the same per permission, so location starts only when
        // location is in the array, and logging only when storage is.
        XPermissionUtilsV2.requestPermissions(getActivity(), 16,
                new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new XPermissionUtilsV2.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        locationService = new LocationService(getActivity());
                        // 注册监听
                        locationService.registerListener(new BaiduLocationListener());
                        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                        // Each grant creates a new LocationService, and its fixes arrive in
                        // BaiduLocationListener.
                        locationService.start();
                        // 打开日志开关
                        if (Logger.initOpenFlag()) {
                            Logger.initLogger(getActivity());
                            Logger.catchUncaughtException(MyApplication.getContext());
                            LogUtil.init();
                        }
                    }

                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        permissionsGranted = permissions;
                        for (String permission : permissions) {
                            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                                locationService = new LocationService(getActivity());
                                // 注册监听
                                locationService.registerListener(new BaiduLocationListener());
                                locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                                locationService.start();
                            }
                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                // 打开日志开关
                                if (Logger.initOpenFlag()) {
                                    Logger.initLogger(getActivity());
                                    Logger.catchUncaughtException(MyApplication.getContext());
                                    LogUtil.init();
                                }
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions) {
                        // Counts only denied permissions for which the system still reports a
                        // rationale. The dialog names storage, location or both; if neither
                        // qualifies, nothing is shown.
                        permissionsGranted = permissions;
                        boolean storageRationale = false;
                        boolean locationRationale = false;
                        for (String permission : permissionsGranted) {
                            boolean shouldShowRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
                            if (shouldShowRequestPermission) {
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                    storageRationale = true;
                                }
                                if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                                    locationRationale = true;
                                }
                            }
                        }
                        if (storageRationale && locationRationale) {
                            DialogUtil.showPermissionManagerDialog(getActivity(), "存储和位置");
                        } else if (storageRationale) {
                            DialogUtil.showPermissionManagerDialog(getActivity(), "存储");
                        } else if (locationRationale) {
                            DialogUtil.showPermissionManagerDialog(getActivity(), "位置");
                        }
                    }
                });
    }

    /**
     * Picks the city shown in the title. Saved location preferences come first, then the logged-in
     * user's profile city, and only when neither exists is a location request made. Every value
     * found is copied into AppFlags and followed by ApiClient.resetRetrofit(). The Subscribe tag
     * lets a bus event with that tag run it again.
     */
    @Subscribe(tags = "foundfragment_location")
    private void locate() {
        // Placeholder label until a city is known; it stays when location is requested and fails.
        locationText.setText("定位");
        if (Logger.isEmpty(SpUtil.getString("Location_city"))) {
            if (MyApplication.getInstance().getUserInfo() != null) {
                if (TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getUcity())) {
                    requestLocationPermission();
                } else {
                    AppFlags.province = MyApplication.getInstance().getUserInfo().getUprov();
                    AppFlags.city = MyApplication.getInstance().getUserInfo().getUcity();
                    ApiClient.resetRetrofit();
                    locationText.setText(AppFlags.city);
                }
            } else {
                requestLocationPermission();
            }
        } else {
            AppFlags.province = SpUtil.getString("Location_province");
            AppFlags.city = SpUtil.getString("Location_city");
            AppFlags.adcode = SpUtil.getString("Location_adcode");
            ApiClient.resetRetrofit();
            locationText.setText(AppFlags.city);
            // If a user is logged in but has no city stored in the user prefs, the saved adcode is
            // sent to the server, and reqSuccess stores the province and city that come back.
            if (MyApplication.getInstance().getUserInfo() != null && TextUtils.isEmpty(SpUtil.getString("user", "user_ucity"))) {
                cityPresenter.updateCity(MyApplication.getInstance().getToken(), AppFlags.adcode);
            }
        }
    }

    /**
     * After a successful payment only the answers are reloaded, so the new purchase shows as
     * bought.
     */
    @Override
    public void onPaid() {
        homePresenter.loadAnswers(MyApplication.getInstance().getToken(), courseType, page, pageSize);
    }

    @Override
    public void getDetailSuccess(Object data) {
        // The presenter passes an Object, which must be a LargeLiveInfo here.
        bindLargeLive((LargeLiveInfo) data);
    }

    @Override
    public void getDetailError() {

    }

    @Override
    public void onPayUnpaid() {

    }

    @Override
    public void reqSeeAnswerSuccess(int position) {
        // position indexes answerList and must still be in range when the response arrives. A
        // negative value -1 - i stands for item i of recommendList.
        boolean hot = position < 0;
        QuestionInfoNew questionInfo = hot ? recommendList.get(-1 - position) : answerList.get(position);
        // showtimes is parsed as a number, raised by one and written back, so "12" becomes "13". A
        // non-numeric value would make Integer.valueOf throw.
        Integer currentShowTimes = Integer.valueOf(questionInfo.getShowtimes());
        questionInfo.setShowtimes(String.valueOf(++currentShowTimes));
        if (hot) {
            recommendAdapter.notifyDataSetChanged();
        } else {
            answerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reqSeeAnswerError() {

    }

    /**
     * Receives fixes from LocationService; only the province, city and adcode of each fix are
     * used.
     */
    class BaiduLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            location.getAddrStr();
            location.getCountry();
            String province = location.getProvince();
            String city = location.getCity();
            location.getDistrict();
            location.getStreet();
            String adcode = location.getAdCode();

            // A fix that lacks the province or the city counts as a failure, and the user is
            // offered a retry or a manual choice.
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                //定位失败
                showLocationFailDialog();
            } else {
                // If the profile already has a city, the new adcode is sent to the server and
                // reqSuccess applies the server's reply. Otherwise the fix is applied locally.
                if (MyApplication.getInstance().getUserInfo() != null && !TextUtils.isEmpty(MyApplication.getInstance().getUserInfo().getUcity())) {
                    cityPresenter.updateCity(MyApplication.getInstance().getToken(), adcode);
                } else {
                    AppFlags.province = province;
                    // Removes every 市 character before storing, so 杭州市 becomes 杭州.
                    if (city.contains("市")) {
                        city = city.replace("市", "");
                    }
                    AppFlags.city = city;

                    // locate() reads these keys first, so later runs use them instead of
                    // requesting location again.
                    SpUtil.putString("Location_province", province);
                    SpUtil.putString("Location_city", city);
                    SpUtil.putString("Location_adcode", adcode);
                    ApiClient.resetRetrofit();
                    locationText.setText(AppFlags.city);
                }
            }
        }
    }

    @Override
    public void reqSuccess(String data) {
        // Takes uprov and ucity from the data field of the update-city response. It writes them to
        // AppFlags, the user prefs and the in-memory user info, which must exist at this point.
        String userinfo = JsonUtil.getFieldValue(data, "data");
        AppFlags.province = JsonUtil.getFieldValue(userinfo, "uprov");
        AppFlags.city = JsonUtil.getFieldValue(userinfo, "ucity");
        SpUtil.putString("user", "user_uprov", AppFlags.province);
        SpUtil.putString("user", "user_ucity", AppFlags.city);
        MyApplication.getInstance().getUserInfo().setUprov(AppFlags.province);
        MyApplication.getInstance().getUserInfo().setUcity(AppFlags.city);
        ApiClient.resetRetrofit();
        locationText.setText(AppFlags.city);
    }

    @Override
    public void reqError() {

    }

    /**
     * The cancel button asks for the permissions again, which starts a new location request if
     * they are granted. The confirm button opens the manual province picker with the same extras
     * as the title's location button.
     */
    private void showLocationFailDialog() {
        DialogHelper.showFailDialog(getActivity(),
                R.drawable.tanhao, "抱歉！获取定位失败",
                "", "重新获取", "手动设置", new DialogHelper.ActionCallback() {
                    @Override
                    public void onCancel() {
                        requestLocationPermission();
                    }

                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(getActivity(), ChooseProvinceActivity.class)
                                .putExtra("hasNext", true)
                                .putExtra("isFromDingwei", true)
                        );
                    }
                });
    }
}
