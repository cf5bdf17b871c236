/*
 * Collects a review for one quick-chat order: two star ratings and a free-text comment. These are
 * submitted through SxbEvaluationPresenter together with the order id from the Intent key oid and
 * the app token. The presenter answers through ReqView. Success shows a toast and closes the
 * screen, and failure shows a toast and keeps the input for another try.
 */
package com.lannovia.recordinterest.ui.order.quickchat;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.presenter.SxbEvaluationPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class OrderQuickchatJudgeActivity extends BaseActivity implements ReqView {

    private AutoLinearLayout layoutFirst;
    private XLHRatingBar ratingBarTeacher;
    private AutoLinearLayout layoutSecond;
    private XLHRatingBar ratingBarCall;
    private AutoRelativeLayout layoutFeedback;
    private TextView btnSubmit;
    private EditText feedbackEdit;

    private String orderId;
    private SxbEvaluationPresenter presenter;

    @Override
    public void initPresenter() {
        presenter = new SxbEvaluationPresenter(this);
    }

    @Override
    public void initView() {
        showTitle("评价");
        // The id stays a string here and is converted to a number only at submit time.
        orderId = getIntent().getStringExtra("oid");

        layoutFirst = findViewById(R.id.layout_first);
        ratingBarTeacher = findViewById(R.id.ratingBarteacher);
        layoutSecond = findViewById(R.id.layout_second);
        ratingBarCall = findViewById(R.id.ratingBarcall);
        layoutFeedback = findViewById(R.id.layout_feedback);
        btnSubmit = findViewById(R.id.btn_submit);
        feedbackEdit = findViewById(R.id.edit_back);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.valueOf requires oid to be a decimal integer string. The arguments go in
                // this order: order id, token, call rating, then counterpart rating, then the
                // comment.
                presenter.submitSxbEvaluation(Integer.valueOf(orderId)
                        , MyApplication.getInstance().getToken()
                        , ratingBarCall.getCountSelected()
                        , ratingBarTeacher.getCountSelected()
                        , feedbackEdit.getText().toString());
            }
        });
    }

    @Override
    public void reqSuccess(String success) {
        ToastUtil.show("订单评价成功");
        // Closing returns to the caller, and the list fragment reloads when it started this screen
        // for a result.
        finish();
    }

    @Override
    public void reqError() {
        // The screen stays open with the ratings and text intact, so the user can submit again.
        ToastUtil.show("订单评价失败，请稍后重试");
    }

    @Override
    public int initLayout() {
        return R.layout.activity_quickchat_pingjia;
    }
}
