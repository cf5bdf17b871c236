/*
 * Shows the rating screen for one consultation: it loads that consultation's evaluation details,
 * then either lets the user pick one to five stars and write up to 200 characters, or shows an
 * existing rating read-only. initView wires the views and reads the consultation id from the
 * intent. initPresenter then creates both presenters and requests the details when the id is
 * present. Loaded details come back through the DetailView callbacks, which choose between the
 * editable and read-only layouts. Request replies come back through the ReqView callbacks, which
 * post two events and close the screen.
 */
package com.lannovia.recordinterest.ui.order.wechat;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.event.EventBus;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.presenter.EvaluationDetailPresenter;
import com.lannovia.recordinterest.presenter.QuadRequestPresenter;
import com.lannovia.recordinterest.model.bean.WechatEvaluationDetail;
import com.lannovia.recordinterest.ui.chat.groupui.MaxLengthInputFilter;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.ReqView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 填写点评内容
 */
public class OrderWechatjudgeActivity extends PayActivity 
            implements View.OnClickListener, View.OnTouchListener, XLHRatingBar.OnRatingChangeListener, DetailView<WechatEvaluationDetail>, ReqView{

    /**
     * Used by submitEvaluation to send the token, the star count, the trimmed text and the
     * consultation id.
     */
    private QuadRequestPresenter submitPresenter;
    private EvaluationDetailPresenter detailPresenter;

    private TextView fastTypeText;
    private TextView subscribeTypeText;
    private ImageView moreImage;
    private TextView teacherPrice;
    private TextView teacherTag;
    private TextView teacherNameText;
    private TextView teacherPriceTag;
    private TextView teacherInfoText;
    private ImageView headerImage;
    private View divider;
    private TextView evaluationTip;
    private TextView submitButton;
    private AutoRelativeLayout rootLayout;
    /**
     * Read-only bar, shown only when the consultation already has a comment. Its star count comes
     * from the stored grade divided by 20.
     */
    private XLHRatingBar ratingNoEdit;
    /**
     * Editable bar, shown only while no comment exists. Its selected count is what
     * submitEvaluation sends.
     */
    private XLHRatingBar ratingCanEdit;
    private EditText descriptionEdit;
    private TextView textCountView;
    private AutoRelativeLayout editLayout;
    private TextView descriptionText;
    private TextView descriptionTime;
    private AutoLinearLayout topLayout;
    private String consultingId; //咨询id

    @Override
    public int initLayout() {
        return R.layout.activity_wechat_evaluation;
    }

    @Override
    public void initPresenter() {
        submitPresenter = new QuadRequestPresenter(this);
        detailPresenter = new EvaluationDetailPresenter(this);
        // The loading dialog is dismissed by getDetailSuccess or getDetailError.
        showLoadingDialog();
        // consultingId is assigned only in initView, so the request goes out only if initView has
        // already run and the extra was non-empty.
        if(!Logger.isEmpty(consultingId)){
            detailPresenter.loadDetail(MyApplication.getInstance().getToken(), consultingId);
        }
    }

    @Override
    public void initView() {
        showTitle("评价");
        headerImage = findViewById(R.id.header_teacher);
        headerImage.setOnClickListener(this);
        teacherNameText = findViewById(R.id.tv_teacher_name);
        teacherNameText.setOnClickListener(this);
        teacherTag = findViewById(R.id.tv_teacher_tag);
        teacherTag.setOnClickListener(this);
        teacherInfoText = findViewById(R.id.tv_teacher_info);
        teacherInfoText.setOnClickListener(this);
        divider = findViewById(R.id.line);
        divider.setOnClickListener(this);
        teacherPrice = findViewById(R.id.tv_teacher_price);
        teacherPrice.setOnClickListener(this);
        teacherPriceTag = findViewById(R.id.tv_teacher_price_tag);
        teacherPriceTag.setOnClickListener(this);
        moreImage = findViewById(R.id.iv_teacher_more);
        moreImage.setOnClickListener(this);
        subscribeTypeText = findViewById(R.id.tv_type_subscribe);
        subscribeTypeText.setOnClickListener(this);
        fastTypeText = findViewById(R.id.tv_type_fast);
        fastTypeText.setOnClickListener(this);
        evaluationTip = findViewById(R.id.tv_wechat_tip_evaluation);
        evaluationTip.setOnClickListener(this);
        ratingNoEdit = findViewById(R.id.ratingbar_pingjia_noEdit);
        ratingCanEdit = findViewById(R.id.ratingbar_pingjia_canEdit);
        ratingCanEdit.setOnRatingChangeListener(this);
        descriptionEdit = findViewById(R.id.et_wechat_description);
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's full length rather than the change counts, so pasting or
                // deleting a block still gives the right total; for example 37 characters shows
                // "37/200".
                int textCount = descriptionEdit.getText().length();
                textCountView.setText(textCount + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        descriptionEdit.setOnTouchListener(this);
        // The limit given to the filter is the same 200 the counter shows as its maximum.
        descriptionEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(200)});
        // The watcher above dereferences textCountView, so this assignment must happen before any
        // text change reaches the watcher.
        textCountView = findViewById(R.id.tv_wechat_decription_textcount);
        textCountView.setOnClickListener(this);
        editLayout = findViewById(R.id.layout_edit);
        editLayout.setOnClickListener(this);
        descriptionText = findViewById(R.id.tv_wechat_decription);
        descriptionText.setOnClickListener(this);
        descriptionTime = findViewById(R.id.tv_wechat_decription_time);
        descriptionTime.setOnClickListener(this);
        topLayout = findViewById(R.id.layout_evaluation_top);
        topLayout.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        rootLayout = findViewById(R.id.activity_wechat_evaluation_root);
        rootLayout.setOnClickListener(this);
        consultingId = getIntent().getStringExtra("lq_consulting_id");
    }

    @Override
    public void onClick(View v) {
        // Only the submit button acts; every other view given this listener falls through the
        // switch with no effect.
        switch (v.getId()) {
          case R.id.btn_submit:
            submitEvaluation();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void submitEvaluation() {
        String description = descriptionEdit.getText().toString().trim();
        // The score is sent as the raw star count in string form, for example "4" for four stars,
        // with no scaling.
        String score = "" + ratingCanEdit.getCountSelected();
        submitPresenter.submit(MyApplication.getInstance().getToken(),
                score,
                description,
                consultingId
        );
    }

    @Override
    public void getDetailSuccess(WechatEvaluationDetail detail) {
        dismissDialog();
        ImageManager.loadCircleImage(headerImage, detail.getTeacher().getUheader());
        teacherNameText.setText(detail.getTeacher().getUnickname());
        teacherInfoText.setText(detail.getTeacher().getTposition());
        // Any value other than "1", including null, gets the blue certified tag.
        if("1".equals(detail.getTeacher().getTcontract())){
            teacherTag.setText("签约");
            teacherTag.setBackgroundResource(R.drawable.bg_tag_red);
        }else{
            teacherTag.setText("认证");
            teacherTag.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        // The price is cleared and its tag hidden in both the rated and unrated cases.
        teacherPrice.setText("");
        teacherPriceTag.setVisibility(View.GONE);
        // An empty comment id means there is no evaluation yet, so the editable bar, the text box
        // and the submit button are shown. Otherwise the stored comment is shown read-only.
        if(Logger.isEmpty(detail.getInfo().getLq_consulting_comment_id())){//未评价
            ratingNoEdit.setVisibility(View.GONE);
            ratingCanEdit.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            descriptionTime.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.VISIBLE);
        }else { //已评价
            String score = detail.getInfo().getComment_grade();
            ratingNoEdit.setVisibility(View.VISIBLE);
            ratingCanEdit.setVisibility(View.GONE);
            try {
                // Integer.valueOf throws NumberFormatException for null or non-numeric text, and
                // the catch below handles it.
                int total = Integer.valueOf(score);
                // Integer division maps the grade to stars: 80 gives 4 and 99 also gives 4.
                // Anything below 20 gives 0, which matches no case and leaves the tip unchanged.
                total = total / 20;
                ratingNoEdit.setCountSelected(total);
                switch (total){
                    case 1:
                        evaluationTip.setText("\"不满意，感觉导师很敷衍\"");
                        break;
                    case 2:
                        evaluationTip.setText("\"一般，希望导师更认真专业一些\"");
                        break;
                    case 3:
                        evaluationTip.setText("\"基本满意，但仍有些不足\"");
                        break;
                    case 4:
                        evaluationTip.setText("\"较满意，帮助我解答了疑惑\"");
                        break;
                    case 5:
                        evaluationTip.setText("\"非常满意，非常感谢导师\"");
                        break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                // On a bad grade the read-only bar is hidden rather than showing a wrong count.
                // The comment text and time below are still filled in.
                ratingNoEdit.setVisibility(View.GONE);
            }
            descriptionText.setText(detail.getInfo().getComment_content());
            // create_time is formatted to minute precision with the pattern passed here.
            descriptionTime.setText(DateUtil.timestamp2Date(detail.getInfo().getCreate_time(), "yyyy-MM-dd HH:mm"));
            submitButton.setVisibility(View.GONE);
            editLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }

    @Override
    public void reqSuccess(String content) {
        JsonUtil.getFieldValue(content, "status");
        // Both event strings are posted before onBackPressed closes the screen; listeners match on
        // these exact strings.
        EventBus.getInstance().post("OrderWechatjudgeActivity_EVALUATION_SUCCESS");
        EventBus.getInstance().post("OrderWechatjudgeActivity_EVALUATION_TOPREADNUM");
        onBackPressed();
    }

    @Override
    public void reqError() {

    }

    @Override
    public void onChange(int score) {
        // Each case sets the bar to the reported score and shows the matching tip, the same texts
        // getDetailSuccess uses for stored grades. Scores outside 1 to 5 change nothing.
        switch (score){
            case 1:
                ratingCanEdit.setCountSelected(1);
                evaluationTip.setText("\"不满意，感觉导师很敷衍\"");
                break;
            case 2:
                ratingCanEdit.setCountSelected(2);
                evaluationTip.setText("\"一般，希望导师更认真专业一些\"");
                break;
            case 3:
                ratingCanEdit.setCountSelected(3);
                evaluationTip.setText("\"基本满意，但仍有些不足\"");
                break;
            case 4:
                ratingCanEdit.setCountSelected(4);
                evaluationTip.setText("\"较满意，帮助我解答了疑惑\"");
                break;
            case 5:
                ratingCanEdit.setCountSelected(5);
                evaluationTip.setText("\"非常满意，非常感谢导师\"");
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()){
          case R.id.et_wechat_description:
            if (isEditTextScrollable(descriptionEdit)) {//判断内容是否可以滚动
              // While the text can scroll, the parent is told not to take the gesture, so dragging
              // scrolls the text instead of the page.
              v.getParent().requestDisallowInterceptTouchEvent(true);//禁止父容器拦截，其他地方依然执行父容器处理
              //  判断什么时候拿回父容器处理的触摸事件（在内容可滚动区只进行内容滚动，其它区父容器滚动）
            
              switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                  // On release the parent gets interception back, so the next gesture outside
                  // scrollable text can scroll the page again.
                  v.getParent().requestDisallowInterceptTouchEvent(false);
                  break;
              }
            }
            break;
        }
        // Returning false lets the EditText still handle the event itself, for cursor placement
        // and its own scrolling.
        return false;
    }

    /**
     * 解决EditText与ScrollView的滚动冲突
     */
    private boolean isEditTextScrollable(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        // Visible text height: the view height minus the top and bottom compound padding.
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        // How far the text can scroll. For example, a layout height of 500, a view height of 300
        // and padding of 20 and 20 give an extent of 260 and a difference of 240.
        int scrollDifference = scrollRange - scrollExtent;
    
        // Zero means the text exactly fits. Shorter text gives a negative difference, and then
        // both tests below fail while scrollY is 0.
        if (scrollDifference == 0) {
            return false;
        }
    
        // True when the text is already scrolled down or not yet at the bottom; with the numbers
        // above, scrollY 0 gives 0 < 239, which is true.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

}
