/*
 * Builds the discovery tab: a scrolling page with a title bar, an image banner, a vertical notice
 * ticker and three short lists of circles, questions and courses. BannerPresenter fills the banner
 * and ticker once, when the presenters are created. FoundListPresenter refetches all three lists
 * on every onResume, and each success or error callback closes the loading dialog. Each list
 * callback refills the same list object its adapter was built around in initView. The location
 * lookup, started from initView after a permission request, writes province and city into static
 * fields on Constant, and onResume reads the city back into the title.
 */
package com.lannovia.recordinterest.ui.found;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.lannovia.recordinterest.MainActivity;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.dialog.NoticeDialog;
import com.lannovia.recordinterest.global.Constant;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.BannerInfo;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.HomeAdInfo;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.presenter.BannerPresenter;
import com.lannovia.recordinterest.presenter.FoundListPresenter;
import com.lannovia.recordinterest.ui.address.ChooseProvinceActivity;
import com.lannovia.recordinterest.ui.answer.QuestionActivity;
import com.lannovia.recordinterest.ui.answer.QuestionAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity2;
import com.lannovia.recordinterest.ui.course.CourseActivity;
import com.lannovia.recordinterest.ui.course.CourseAdapter;
import com.lannovia.recordinterest.ui.course.CourseDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.other.HtmlActivity;
import com.lannovia.recordinterest.ui.search.SearchActivity;
import com.lannovia.recordinterest.ui.teacher.TeacherActivity;
import com.lannovia.recordinterest.utils.GlideImageLoader;
import com.lannovia.recordinterest.utils.PayUtil;
import com.lannovia.recordinterest.utils.baidumap.LocationService;
import com.lannovia.recordinterest.utils.permission.XPermissionUtils;
import com.lannovia.recordinterest.view.BannerView;
import com.lannovia.recordinterest.view.FoundView;
import com.lannovia.recordinterest.widget.VerticalTextview;
import com.lannovia.recordinterest.widget.viewpager.MyScrollViewOfAllTop;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class FoundFragment extends BaseFragment implements View.OnClickListener,FoundView,BannerView {

    /**
     * Root view created in createView; every findViewById in initView runs against it, so
     * createView must have run first.
     */
    private View view;
    private MyScrollViewOfAllTop mScrollview;
    private RecyclerView circleRecycleView, questionRecyclerView, courseRecyclerView;
    private ImageView searchImg;
    private AutoLinearLayout edittextLayout,titleLayout;
    private TextView mEditText;
    private Banner banner;
    private VerticalTextview gonggaoView;

    /**
     * Each adapter wraps one of the list fields below, and the callbacks refill those lists in
     * place so the adapters always see current data.
     */
    private HomeCircleAdapter circleAdapter;
    private CourseAdapter courseAdapter;
    private QuestionAdapter questionAdapter;

    private FoundListPresenter foundListPresenter;
    private BannerPresenter bannerPresenter;

    //定位相关
    private LocationService locationService;
    /**
     * Location icon, arrow and city label in the title bar; the scroll listener recolours them and
     * the location listener sets the label.
     */
    private ImageView dingweiImg,dingweiJiantou;
    private TextView dingweiText;


    /**
     * Paging values sent with the course and question requests: page 1, limit "3", type "0".
     * pageIndex is never advanced here, so each resume fetches the same first page.
     */
    private int pageIndex = 1;
    private String limit = "3";
    private String type = "0";

    /**
     * The first three lists are shared by reference with their adapters; bannerList and
     * gonggaoList hold only the picture URLs and notice texts taken from the presenter beans.
     */
    private List<CirecleInfo> circleList = new ArrayList<>();
    private List<QuestionInfoNew> questionList = new ArrayList<>();
    private List<CourseInfo> courseList = new ArrayList<>();
    private List<String> bannerList = new ArrayList<>();
    private List<String> gonggaoList = new ArrayList<>();


    @Override
    public View createView() {
        view = View.inflate(getActivity(), R.layout.fragment_found,null);
        return view;
    }

    @Override
    public void initPresenter() {
        // Both presenters take this fragment as their view and report back through the success and
        // error callbacks below.
        foundListPresenter = new FoundListPresenter(this);
        // The loading dialog opened here is dismissed by whichever list request returns first.
        showLoadingDialog(getActivity());

        bannerPresenter = new BannerPresenter(this);
        // Banner and notice data are requested only here, not in onResume, so they are not
        // refreshed when the fragment resumes.
        bannerPresenter.getBanner();
        bannerPresenter.getAds();
    }

    @Override
    public void initView() {

        openLocation();

        mScrollview = view.findViewById(R.id.scrollview_found);
        dingweiImg = view.findViewById(R.id.dingwei_img);
        dingweiText = view.findViewById(R.id.dingwei_text);
        dingweiJiantou = view.findViewById(R.id.dingwei_jiantou);
        searchImg = view.findViewById(R.id.search_img);
        edittextLayout = view.findViewById(R.id.edittext_layout);
        edittextLayout.setOnClickListener(this);
        mEditText = view.findViewById(R.id.edittext_found);

        banner = view.findViewById(R.id.banner_found);
        gonggaoView = view.findViewById(R.id.tv_gonggao);

        circleRecycleView = view.findViewById(R.id.recycler_circle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation puts the circles in one sideways row, unlike the vertical
        // question and course lists.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        circleRecycleView.setLayoutManager(layoutManager);
        circleAdapter = new HomeCircleAdapter(circleList);
        circleRecycleView.setAdapter(circleAdapter);
        circleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CirecleInfo>() {
            @Override
            public void onItemClick(View view, int position, CirecleInfo model) {
                startActivity(new Intent(getActivity(), CircleDetailActivity.class).putExtra("uid",model.getUid()));
            }
        });

        questionRecyclerView = view.findViewById(R.id.recycler_answer);
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionAdapter = new QuestionAdapter(questionList);
        questionRecyclerView.setAdapter(questionAdapter);
        questionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew model) {
                startActivity(new Intent(getActivity(), QuestionDetailActivity2.class).putExtra("qid",model.getId()));
            }
        });

        courseRecyclerView = view.findViewById(R.id.recycler_course);
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        courseAdapter = new CourseAdapter(courseList);
        courseRecyclerView.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(View view, int position, CourseInfo model) {
                startActivity(new Intent(getActivity(), CourseDetailActivity.class).putExtra("courseId",model.getId()));
            }
        });

        titleLayout = view.findViewById(R.id.titlelayout);
        // Must run after titleLayout is found, because it registers a layout listener on that view
        // to read its measured height.
        changeTitleUIWithScroll();

        TextView answerBtn = view.findViewById(R.id.btn_answer);
        TextView courseBtn = view.findViewById(R.id.btn_course);
        TextView expertsBtn = view.findViewById(R.id.btn_experts);
        TextView toolBtn = view.findViewById(R.id.btn_tool);
        answerBtn.setOnClickListener(this);
        courseBtn.setOnClickListener(this);
        expertsBtn.setOnClickListener(this);
        toolBtn.setOnClickListener(this);

        TextView btn_to_circle = view.findViewById(R.id.btn_to_circle);
        TextView btn_to_question = view.findViewById(R.id.btn_to_question);
        TextView btn_to_course = view.findViewById(R.id.btn_to_course);
        btn_to_circle.setOnClickListener(this);
        btn_to_question.setOnClickListener(this);
        btn_to_course.setOnClickListener(this);

        questionAdapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int position) {
                // Only an isbuy value of exactly "1" plays the answer's voice; any other value,
                // including null, starts payment for the answer's aid instead.
                if ("1".equals(questionList.get(position).getIsbuy())){
                    ((VideoActivity) getActivity()).setVideoViewMargin(150);
                    ((VideoActivity) getActivity()).playSound(questionList.get(position).getVoice(),questionList.get(position).getTeachername(),questionList.get(position).getTeacherheader());
                }else{
                    // Both branches cast the host activity: playback needs a VideoActivity and
                    // payment a BaseActivity, otherwise a ClassCastException is thrown.
                    new PayUtil((BaseActivity) getActivity()).payAnswer(questionList.get(position).getAid());
                }
            }
        });


        AutoLinearLayout addressBtn = view.findViewById(R.id.btn_address);
        addressBtn.setOnClickListener(this);

    }

    /**
     * Sends three independent requests with the current token, and only the circle request takes
     * no paging values. Responses may return in any order, because each callback touches only its
     * own list.
     */
    private void loadData() {
        foundListPresenter.getCourseList(MyApplication.getInstance().getToken(),type,pageIndex,limit);
        foundListPresenter.getQueationList(MyApplication.getInstance().getToken(),type,pageIndex,limit);
        foundListPresenter.getCircleList(MyApplication.getInstance().getToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edittext_layout://搜索

                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.btn_course://趣味课程
            // Falls through from btn_course, so both buttons open the course list; the question
            // buttons below share a handler the same way.
            case R.id.btn_to_course://查看更多--课程
                getActivity().startActivity(new Intent(getActivity(), CourseActivity.class));
                break;
            case R.id.btn_answer://趣味答疑
            case R.id.btn_to_question://查看更多--答疑
                getActivity().startActivity(new Intent(getActivity(), QuestionActivity.class));
                break;
            case R.id.btn_experts://金牌师资
                getActivity().startActivity(new Intent(getActivity(), TeacherActivity.class));
                break;
            case R.id.btn_tool://成长工具
                // An empty or null token means no user is logged in, so the login screen opens
                // instead of the tool page, which needs the user's uid.
                if (TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                    getActivity().startActivity(new Intent(getActivity(),LoginActivity.class));
                } else {
                    // The current user's uid is appended as the userId query parameter of the tool
                    // page address.
                    HtmlActivity.Start(getActivity(), "http://h5.app.example/userTool/dist/index.html#/homePage?userId="+MyApplication.getInstance().getUserInfo().getUid());
                }
                break;
            case R.id.btn_to_circle://查看更多-专家圈
                // Sets a static flag on Constant, then asks the host to switch to its "quanzi"
                // page; the host must be a MainActivity or the cast fails.
                Constant.isTurnTo_circle = true;
                ((MainActivity)getActivity()).setCurrentPage("quanzi");
                break;
            case R.id.btn_address://定位

                // Same extras as the manual option in showGetLocationError, so both paths open
                // province selection in the same mode.
                startActivity(new Intent(getActivity(), ChooseProvinceActivity.class).putExtra("hasNext",true).putExtra("isFromDingwei",true));
                break;
        }
    }

    private void changeTitleUIWithScroll(){
        ViewTreeObserver vto = titleLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first layout pass, so the scroll listener is installed
                // only once, and only after titleLayout has been measured.
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //获取顶部文字layout高度
                int titleLayoutHeight = titleLayout.getHeight();


                //设置滑动监听
                mScrollview.setScrollViewListener(new MyScrollViewOfAllTop. ScrollViewListener(){
                    @Override
                    public void onScrollChanged(MyScrollViewOfAllTop scrollView, int x, int y, int oldx, int oldy) {

                        //滑动之后的处理
                        //几乎未滑动时titleLayout保持透明
                        if (y<=1){
                            // Near the top, with y of 0 or 1, the bar is transparent with white
                            // icons and text so the banner shows through.
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            dingweiImg.setColorFilter(getResources().getColor(R.color.white));
                            dingweiJiantou.setColorFilter(getResources().getColor(R.color.white));
                            searchImg.setColorFilter(getResources().getColor(R.color.white));
                            dingweiText.setTextColor(getResources().getColor(R.color.white));
                            edittextLayout.setBackgroundResource(R.drawable.circle40_white_transparent50);
                            mEditText.setHintTextColor(getActivity().getResources().getColor(R.color.transparent_white_65));
                        }else if (y>1&&y<=titleLayoutHeight){//滑动距离在标题栏高度以内时，颜色随滑动逐渐变深
                            //百分比
                            float scale = (float)y/titleLayoutHeight;
                            //当前颜色的透明度
                            float alpha = (255*scale);
                            // Alpha grows linearly with scroll. For a 120 px bar and y = 60, scale
                            // is 0.5 and alpha is 127.5, cast to 127, giving a half-opaque white
                            // background and half-opaque black icons.
                            titleLayout.setBackgroundColor(Color.argb((int)alpha,255,255,255));
                            dingweiImg.setColorFilter(Color.argb((int)alpha,0,0,0));
                            dingweiJiantou.setColorFilter(Color.argb((int)alpha,0,0,0));
                            searchImg.setColorFilter(Color.argb((int)alpha,0,0,0));

                            // Text colour and the search box switch straight to the dark style
                            // rather than fading, so they already match the final state once y
                            // passes 1.
                            dingweiText.setTextColor(getResources().getColor(R.color.color_333333));
                            edittextLayout.setBackgroundResource(R.drawable.circle40_f7f7f7);
                            mEditText.setHintTextColor(getActivity().getResources().getColor(R.color.color_d2d2d2));
                            
                        }else if (y>titleLayoutHeight){//滑动距离大于标题栏高度的时候，顶部颜色就是深色
                            // Past the bar's height the colours are fixed, so a fast fling that
                            // skips the middle range still ends in a consistent state.
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            dingweiImg.setColorFilter(getResources().getColor(R.color.color_333333));
                            dingweiJiantou.setColorFilter(getResources().getColor(R.color.color_333333));
                            searchImg.setColorFilter(getResources().getColor(R.color.color_333333));
                            dingweiText.setTextColor(getResources().getColor(R.color.color_333333));
                            edittextLayout.setBackgroundResource(R.drawable.circle40_f7f7f7);
                            mEditText.setHintTextColor(getActivity().getResources().getColor(R.color.color_d2d2d2));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Guarded because gonggaoView is only assigned in initView; onPause stops the ticker
        // again.
        if (gonggaoView != null)
            gonggaoView.startAutoScroll();


        // The lists are refetched on every resume, so returning from a detail or pay screen shows
        // fresh data.
        loadData();
        // An empty or null city leaves the label unchanged; otherwise it shows whatever the
        // location listener last stored.
        if (!TextUtils.isEmpty(Constant.BAIDU_CITY)){
            dingweiText.setText(Constant.BAIDU_CITY);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gonggaoView != null)
            gonggaoView.stopAutoScroll();
    }

    @Override
    public void getQuestionSuccess(List<QuestionInfoNew> questionInfos) {
        dismissDialog();
        // Clear followed by addAll keeps the list object the adapter holds; assigning a new list
        // here would leave the adapter showing old data.
        questionList.clear();
        questionList.addAll(questionInfos);
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCourseSuccess(List<CourseInfo> courseInfos) {
        dismissDialog();
        courseList.clear();
        courseList.addAll(courseInfos);
        courseAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCircleSuccess(List<CirecleInfo> circleInfos) {
        dismissDialog();
        circleList.clear();
        circleList.addAll(circleInfos);
        circleAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCourseError() {
        dismissDialog();
    }

    @Override
    public void getQuestionError() {
        dismissDialog();
    }

    @Override
    public void getCircleError() {
        dismissDialog();
    }

    @Override
    public void getBannerSuccess(final List<BannerInfo> bannerInfos) {
        bannerList.clear();
        // Only each bean's picture URL goes into bannerList; a click looks up the matching bean by
        // position in bannerInfos, which is why that parameter is final.
        for (int i=0;i<bannerInfos.size();i++){
            bannerList.add(bannerInfos.get(i).getPic());
        }

        banner.setImages(bannerList);
        banner.setImageLoader(new GlideImageLoader());
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                HtmlActivity.Start(getActivity(),bannerInfos.get(position).getUrl());
            }
        });

        // Called after all settings so the banner starts with the images, loader, indicator and
        // click listener already in place.
        banner.start();

    }

    @Override
    public void getBannerError() {

    }

    @Override
    public void getAdsSuccess(List<HomeAdInfo> adInfos) {
        gonggaoList.clear();
        for (int i=0;i<adInfos.size();i++){
            gonggaoList.add(adInfos.get(i).getInfo());
        }
        // The cast works only because gonggaoList was created as an ArrayList.
        gonggaoView.setTextList((ArrayList<String>) gonggaoList);
        gonggaoView.setText(14, 5, Color.parseColor("#333333"));//设置属性
        gonggaoView.setTextStillTime(3000);//设置停留时长间隔
        gonggaoView.setAnimTime(300);//设置进入和退出的时间间隔
        gonggaoView.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        // Starts scrolling as soon as the notices arrive; after that, onResume and onPause start
        // and stop it.
        gonggaoView.startAutoScroll();

    }

    @Override
    public void getAdsError() {

    }

    /**
     * 定位--start
     */
    private void openLocation(){
        // Requests coarse location with request code 1. A LocationService is created only when
        // permission is granted, so locationService stays null after a denial.
        XPermissionUtils.requestPermissions(getActivity(), 1,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                        locationService = new LocationService(getActivity());
                        locationService.registerListener(new MyLocationListener());
                        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
                        locationService.start();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {

                    }
                });
    }
    /**
     * Receives Baidu location results and keeps only the province and city.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            location.getAddrStr();    //获取详细地址信息
            location.getCountry();    //获取国家
            String province = location.getProvince();
            String city = location.getCity();    //获取城市
            location.getDistrict();
            location.getStreet();    //获取街道信息

            // Stored in static fields so that onResume can show the city again on later resumes.
            Constant.BAIDU_PROVINCE = province;
            Constant.BAIDU_CITY = city;

            // Sets the label even when city is null or empty, then offers a retry when either the
            // province or the city is missing.
            dingweiText.setText(Constant.BAIDU_CITY);
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)){
                showGetLocationError();
            }

        }
    }

    /**
     * 显示定位失败
     */
    private void showGetLocationError(){
        // The first button retries with the same LocationService; the second opens province
        // selection in the same mode as the title's address button.
        NoticeDialog.showTwoBtnDialog(getActivity(), R.drawable.tanhao, "抱歉！获取定位失败", "", "重新获取", "手动设置", new NoticeDialog.TwoBtnClickListener() {
            @Override
            public void onBtnOneClick() {
                // locationService is non-null here, because this dialog is shown only from the
                // listener that this service delivers to.
                locationService.start();
            }

            @Override
            public void onBtnTwoClick() {
                startActivity(new Intent(getActivity(), ChooseProvinceActivity.class).putExtra("hasNext",true).putExtra("isFromDingwei",true));

            }
        });
    }
    /**
     * 定位--end
     */
}
