/*
 * Shows one question and its answer, fetched by the id passed in the intent extra "qid".
 * initPresenter sends the request with qid, which initView reads, so the base class must call
 * initView first for the request to carry an id. The presenter answers through getDetailSuccess or
 * getDetailError. Success fills the asker block and the answer block and keeps the detail for the
 * share button and the player. A tap on the player plays the voice through VideoActivity when the
 * answer is bought, or else starts payment. onResume fetches again when the shared
 * Constant.PAY_SUCCESS flag is set.
 */
package com.lannovia.recordinterest.ui.answer;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.global.Constant;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.QuestionDetail;
import com.lannovia.recordinterest.model.bean.ShareInfo;
import com.lannovia.recordinterest.presenter.QuestionDetailPresenter;
import com.lannovia.recordinterest.ui.expertscircle.ImageAdapter;
import com.lannovia.recordinterest.utils.PayUtil;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.view.IDetailView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailActivity2 extends VideoActivity implements IDetailView<QuestionDetail>, View.OnClickListener {

    private QuestionDetailPresenter detailPresenter;
    /**
     * Null until the first successful load; the share and player click handlers test it, so taps
     * before data arrives do nothing.
     */
    private QuestionDetail detail;

    private String qid;
    private ImageView headerImg;
    private TextView userName;
    private TextView timeView;
    private TextView answer_seconds;
    private TextView priceView;
    private TextView questionTag;
    private TextView questionContent;
    private RecyclerView imgRecyclerView;
    private ImageAdapter imageAdapter;
    /**
     * The same list instance is handed to imageAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<String> picList = new ArrayList<>();
    private AutoRelativeLayout playerLayout;
    private TextView answer_btn_text;

    private ImageView answer_header;
    private TextView answer_username;
    private TextView answer_userdesc;
    private TextView answer_listener_count;
    private TextView answer_content;
    private XLHRatingBar answer_ratingbar;
    private AutoLinearLayout scoreLayout;

    @Override
    public int initLayout() {
        return R.layout.activity_question2;
    }

    @Override
    public void initPresenter() {
        // The presenter holds this activity as its view until onDestroy detaches it.
        detailPresenter = new QuestionDetailPresenter(this);
        // The dialog is closed in both getDetailSuccess and getDetailError, whichever the request
        // ends in.
        showLoadingDialog();
        detailPresenter.getQuestionDetail(MyApplication.getInstance().getToken(), qid);
    }

    @Override
    public void initView() {
        // A missing extra leaves qid null, and that null is sent with the request.
        qid = getIntent().getStringExtra("qid");

        showTitleView("详情");
        setTitleRightResource(R.drawable.fenxiang_black);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    ShareInfo share = detail.getShare();
                    new ShareUtil(QuestionDetailActivity2.this,
                            share.getSharelink(),
                            share.getShareTitle(),
                            share.getSharePic(),
                            share.getShareContent())
                            .showShareBoard(false);
                }
            }
        });

        headerImg = ((ImageView) findViewById(R.id.img_header));
        userName = ((TextView) findViewById(R.id.tv_username));
        priceView = ((TextView) findViewById(R.id.tv_price));
        timeView = ((TextView) findViewById(R.id.tv_time));
        questionTag = ((TextView) findViewById(R.id.question_tag1));
        questionContent = ((TextView) findViewById(R.id.tv_question_content));

        answer_header = ((ImageView) findViewById(R.id.answer_header));
        answer_username = ((TextView) findViewById(R.id.answer_username));
        answer_userdesc = ((TextView) findViewById(R.id.answer_userdesc));
        answer_listener_count = ((TextView) findViewById(R.id.answer_listener_count));
        answer_content = ((TextView) findViewById(R.id.answer_content));

        answer_ratingbar = findViewById(R.id.answer_ratingbar);

        imgRecyclerView = findViewById(R.id.recycler_img);
        // Three columns, so for example five answer pictures lay out as a row of three and a row
        // of two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        imgRecyclerView.setLayoutManager(gridLayoutManager);
        // Shares picList with the adapter; getDetailSuccess must call notifyDataSetChanged after
        // changing it.
        imageAdapter = new ImageAdapter(picList, true);
        imgRecyclerView.setAdapter(imageAdapter);

        playerLayout = findViewById(R.id.layout_player);
        // The whole player area is the click target; onClick dispatches on its id.
        playerLayout.setOnClickListener(this);

        answer_btn_text = findViewById(R.id.answer_btn_text);
        scoreLayout = findViewById(R.id.score_layout);
        answer_seconds = findViewById(R.id.answer_seconds);
    }

    @Override
    public void getDetailSuccess(QuestionDetail detail) {
        dismissDialog();
        this.detail = detail;

        // Asker fields come from the top level of the detail, answer fields from
        // detail.getAnswer().
        ImageManager.loadUrlHead(headerImg, detail.getUheader());
        userName.setText(detail.getUnickname());
        questionTag.setText(detail.getQname());
        timeView.setText(detail.getCreated());
        questionContent.setText(detail.getInfo());
        priceView.setText("¥" + detail.getPrice());

        ImageManager.loadUrlHead(answer_header, detail.getAnswer().getTeacherheader());
        // Some views are only ever set to GONE here and never back to VISIBLE, so such a view
        // hidden on one load stays hidden on later reloads.
        if (TextUtils.isEmpty(detail.getAnswer().getInfo())) {
            answer_content.setVisibility(View.GONE);
        } else {
            answer_content.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so an empty answer leaves an empty, gone
        // view.
        answer_content.setText(detail.getAnswer().getInfo());
        answer_username.setText(detail.getAnswer().getTeachername());
        answer_userdesc.setText(detail.getAnswer().getTposition());

        // The star string is parsed as a whole number and used as the count of selected stars, so
        // "4" selects four; an empty value hides the whole score row instead.
        if (!TextUtils.isEmpty(detail.getAnswer().getStar())) {
            Integer stars = Integer.valueOf(detail.getAnswer().getStar());
            answer_ratingbar.setCountSelected(stars);
        } else {
            scoreLayout.setVisibility(View.GONE);
        }

        // With no voice URL the player is hidden, so neither play nor pay can be reached from this
        // screen.
        if (TextUtils.isEmpty(detail.getAnswer().getVoice())) {
            playerLayout.setVisibility(View.GONE);
        }

        // Clearing first keeps a reload after payment from appending a second copy of the
        // pictures.
        picList.clear();
        picList.addAll(detail.getAnswer().getPics());
        if (picList.size() > 0) {
            imgRecyclerView.setVisibility(View.VISIBLE);
            imageAdapter.notifyDataSetChanged();
        } else {
            imgRecyclerView.setVisibility(View.GONE);
        }

        // Only the exact string "1" counts as bought; any other value, null included, shows the
        // answer's price on the button and makes a tap start payment.
        if ("1".equals(detail.getAnswer().getIsbuy())) {
            answer_btn_text.setText("立即播放");
        } else {
            answer_btn_text.setText(detail.getAnswer().getPrice());
        }

        answer_listener_count.setText(detail.getAnswer().getShowtimes());
        // Appends a double quote as the seconds mark, so 45 shows as 45".
        answer_seconds.setText(detail.getAnswer().getSecond() + "\"");
    }

    @Override
    public void getDetailError() {
        dismissDialog();
        // A failed load closes the screen rather than showing an empty page.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_player:
                if (detail != null) {
                    if ("1".equals(detail.getAnswer().getIsbuy())) {
                        // The margin is set before playSound starts playback with the voice URL,
                        // teacher name and teacher avatar.
                        setVideoViewMargin(8);
                        playSound(detail.getAnswer().getVoice(), detail.getAnswer().getTeachername(), detail.getAnswer()
                                .getTeacherheader());
                    } else {
                        // The outcome is not handled here; a successful payment is seen through
                        // Constant.PAY_SUCCESS when this activity resumes.
                        new PayUtil(this).payAnswer(detail.getAnswer().getId());
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static and shared, so it is reset right after the reload is requested; that
        // way one payment triggers one reload.
        if (Constant.PAY_SUCCESS) {
            showLoadingDialog();
            detailPresenter.getQuestionDetail(MyApplication.getInstance().getToken(), qid);
            Constant.PAY_SUCCESS = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in initPresenter and removes this activity as its view.
        detailPresenter.detachView(this);
    }
}
