/*
 * Shows one course's details. The course id comes from the launching intent, the presenter fetches
 * the detail with the user token and the device id, and getDetailSuccess fills the views and keeps
 * the result in detail. The title bar fades from transparent to white as the page scrolls, using
 * the bar height measured once after the first layout. The submit and share buttons act on the
 * stored detail, so they do nothing until a detail has loaded. After a payment is reported through
 * a shared flag, coming back to this screen closes it.
 */
package com.lannovia.recordinterest.ui.course;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.global.Constant;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.CourseDetail;
import com.lannovia.recordinterest.model.bean.ShareInfo;
import com.lannovia.recordinterest.presenter.CourseDetailPresenter;
import com.lannovia.recordinterest.ui.chat.RongCloud;
import com.lannovia.recordinterest.utils.PayUtil;
import com.lannovia.recordinterest.utils.PhoneUtils;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.view.IDetailView;
import com.lannovia.recordinterest.widget.viewpager.MyScrollViewOfAllTop;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zzhoujay.richtext.RichText;

public class CourseDetailActivity extends BaseActivity implements View.OnClickListener, IDetailView<CourseDetail> {

    /**
     * Created in initPresenter and detached in onDestroy.
     */
    private CourseDetailPresenter courseDetailPresenter;

    private String courseId;

    private MyScrollViewOfAllTop mScrollview;
    private AutoRelativeLayout titleLayout;
    private ImageView backImg;
    private ImageView shareImg;

    private TextView courseTitle;
    private TextView courseTime;
    private TextView lookCount;
    private TextView baomingCount;

    private ImageView userheader;
    private TextView isContract;
    private TextView username;
    private TextView userposition;
    private AutoRelativeLayout userdescLayout;
    private ImageView moreView;
    private TextView richTextView;
    private TextView submitBtn;
    private ImageView iv_pic;

    /**
     * Last loaded detail; it stays null until the first successful load, and submit and share are
     * skipped while it is null.
     */
    private CourseDetail detail;

    @Override
    public int initLayout() {
        return R.layout.activity_course_detail;
    }

    @Override
    public void initPresenter() {
        courseDetailPresenter = new CourseDetailPresenter(this);
        showLoadingDialog();
        // courseId must already have been read from the intent in initView, or the request goes
        // out with null. The loading dialog opened just before is closed by both getDetailSuccess
        // and getDetailError.
        courseDetailPresenter.getCourseDetail(
                MyApplication.getInstance().getToken(), courseId, PhoneUtils.getUniqueId(this));
    }

    @Override
    public void initView() {
        courseId = getIntent().getStringExtra("courseId");
        mScrollview = findViewById(R.id.scrollview_course_detail);
        titleLayout = findViewById(R.id.titlelayout);
        backImg = findViewById(R.id.img_back);
        shareImg = findViewById(R.id.img_share);
        backImg.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        // Called after backImg and shareImg are found, because the scroll listener it installs
        // recolours them.
        changeTitleUIWithScroll();

        courseTitle = findViewById(R.id.course_title);
        courseTime = findViewById(R.id.course_time);
        lookCount = findViewById(R.id.course_count_look);
        baomingCount = findViewById(R.id.course_count_baoming);
        userheader = findViewById(R.id.course_userheader);
        username = findViewById(R.id.course_username);
        isContract = findViewById(R.id.tag_iscontract);
        userposition = findViewById(R.id.course_userposition);
        richTextView = findViewById(R.id.richtextview);
        userdescLayout = findViewById(R.id.layout_userdesc);
        moreView = findViewById(R.id.iv_more);
        // The arrow always listens; the description row only gets a listener in getDetailSuccess,
        // when the position text overflows one line.
        moreView.setOnClickListener(this);
        moreView.setColorFilter(getResources().getColor(R.color.color_main_e36b61));
        submitBtn = findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(this);
        iv_pic=(ImageView)findViewById(R.id.iv_pic);
    }

    /*****
     * 滚动监听，滚动的时候改变导航栏的透明度
     *
     * */
    private void changeTitleUIWithScroll() {
        ViewTreeObserver vto = titleLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call, so the bar height is read only once, after layout has
                // given the bar a real size, and only one scroll listener is installed.
                titleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int titleLayoutHeight = titleLayout.getHeight();
                /*****
                 * 监听滚动
                 * */
                mScrollview.setScrollViewListener(new MyScrollViewOfAllTop.ScrollViewListener() {

                    @Override
                    public void onScrollChanged(MyScrollViewOfAllTop scrollView, int x, int y, int oldx, int oldy) {
                        // At the very top (y of 0 or 1) the bar is fully transparent and the icons
                        // are white.
                        if (y <= 1) {
                            //透明度设置
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                            shareImg.setColorFilter(getResources().getColor(R.color.white));
                            backImg.setColorFilter(getResources().getColor(R.color.white));
                        } else if (y > 1 && y <= titleLayoutHeight) {
                            // Example: y = 50 with a 100 px bar gives scale 0.5 and alpha 127, so
                            // the bar is half-opaque white and the icons are half-opaque black.
                            // Alpha reaches 255 when y equals the bar height.
                            float scale = (float) y / titleLayoutHeight;
                            float alpha = (255 * scale);
                            titleLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                            shareImg.setColorFilter(Color.argb((int) alpha, 0, 0, 0));
                            backImg.setColorFilter(Color.argb((int) alpha, 0, 0, 0));
                        } else if (y > titleLayoutHeight) {
                            //将标题栏的颜色设置为完全不透明状态
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            shareImg.setColorFilter(getResources().getColor(R.color.color_333333));
                            backImg.setColorFilter(getResources().getColor(R.color.color_333333));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                if (detail!=null){
                    // An isbuy of "1" means the course is already bought, and the course name is
                    // passed as both the conversation target and its title. Any other value,
                    // including null, starts payment for this courseId.
                    if ("1".equals(detail.getIsbuy())){
                        RongCloud.startConversation(mContext,detail.getName(),detail.getName());
                    }else {
                        PayUtil util =new PayUtil(this);
                        util.payCourse(courseId);
                    }
                }
                break;

            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.layout_userdesc:
            case R.id.iv_more:
                // Lets the position text grow to ten lines and hides the arrow so it cannot be
                // tapped again.
                userposition.setMaxLines(10);
                moreView.setVisibility(View.GONE);
                break;

            case R.id.img_share:
                if (detail!=null){
                    ShareInfo share=detail.getShare();
                    ShareUtil shareUtil =new ShareUtil(this,share.getSharelink(),
                            share.getShareTitle(),share.getSharePic(),share.getShareContent());
                    shareUtil.showShareBoard(false);
                }
                break;
        }
    }

    @Override
    public void getDetailSuccess(CourseDetail detail) {
        dismissDialog();
        // Kept so the click handlers can act on the loaded course.
        this.detail=detail;

        courseTitle.setText(detail.getName());
        lookCount.setText("浏览"+detail.getSeecount());
        baomingCount.setText("报名"+detail.getCount());
        courseTime.setText(detail.getStart());

        ImageManager.loadUrlHead(userheader,detail.getUheader());
        username.setText(detail.getUnickname());
        userposition.setText(detail.getTposition());
        // Measured right after setText against the view's current width. When the text overflows
        // one line, the arrow is shown and tapping the whole row also expands the text.
        if (judgeFull(userposition,1)) {
            moreView.setVisibility(View.VISIBLE);
            userdescLayout.setOnClickListener(this);
        } else {
            moreView.setVisibility(View.GONE);
        }
        // The info field is rendered as rich text, bound to this activity.
        RichText.from(detail.getInfo()).bind(this).into(richTextView);

        // A bought course shows an enter label; otherwise the button shows the price and a buy
        // label, e.g. price 99 gives ¥99 | 立即购买.
        if ("1".equals(detail.getIsbuy())){
            submitBtn.setText("进入小课");
        }else {
            submitBtn.setText("¥"+detail.getPrice()+" | 立即购买");
        }

        ImageManager.loadUrlImage(iv_pic,detail.getPic());
        // A tcontract of "1" gives the red 签约 tag; any other value gives the blue 认证 tag.
        if ("1".equals(detail.getTcontract())){
            isContract.setText("签约");
            isContract.setBackgroundResource(R.drawable.bg_tag_red);
        }else {
            isContract.setText("认证");
            isContract.setBackgroundResource(R.drawable.bg_tag_blue);
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // On failure the dialog closes and the screen exits, so the views are never left empty.
        onBackPressed();
    }

    /*****
     * textview内容是否超出范围，如果超出宽度范围就
     * 返回true,如果没有返回false;
     *
     * */
    private boolean judgeFull(TextView textView, int maxLine) {
        // Compares the text's width on a single line with the content width times maxLine. For
        // example, 600 px of text in a 300 px view with 20 px of padding on each side gives 600 >
        // 260 × 1, so it returns true.
        return textView.getPaint().measureText(textView.getText().toString()) > (textView.getWidth()
                - textView.getPaddingRight() - textView.getPaddingLeft()) * maxLine;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is shared, so it is cleared before leaving; otherwise every later resume of a
        // detail screen would also close it.
        if (Constant.PAY_SUCCESS){
            //重置标志位
            Constant.PAY_SUCCESS=false;
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter so a late result is not delivered to a destroyed
        // screen.
        courseDetailPresenter.detachView(this);
    }
}
