/*
 * Shows one question order in full and lets the user act on it according to its status. initView
 * binds the views and reads the order id from the intent; initPresenter then requests the detail,
 * and getDetailSuccess stores it in orderDetail and fills every section. Every click handler reads
 * orderDetail, so clicks that arrive before the first successful load do nothing or are guarded.
 * Paying and rating both end in a fresh detail request, so the screen is redrawn from the server's
 * new state. Playing an answer needs it to be bought first; otherwise the payment flow starts.
 */
package com.lannovia.recordinterest.ui.order.question;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.dialog.CancelOrderDialog;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.presenter.CancelInfoPresenter;
import com.lannovia.recordinterest.presenter.CancelOrderStatusPresenter;
import com.lannovia.recordinterest.presenter.EvaluationPresenter;
import com.lannovia.recordinterest.presenter.QuestionDetailPresenter;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.CancelInfoView;
import com.lannovia.recordinterest.view.OrderCancelIntView;
import com.lannovia.recordinterest.view.EvaluateView;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.model.bean.AnswerInfo;
import com.lannovia.recordinterest.model.bean.OrderCancle;
import com.lannovia.recordinterest.model.bean.OrderDetailQuestion;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.ui.answer.AnswerAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.ImageAdapter;
import com.lannovia.recordinterest.ui.order.OrderTrackingActivity;
import com.lannovia.recordinterest.ui.other.BigImageViewPagerActivity;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 问题详情
 */

public class OrderQuestionDetailActivity extends PayActivity
        implements View.OnClickListener, PayActivity.PayStatusListener, CancelInfoView, OrderCancelIntView,
        EvaluateView, SeeAnswerView, DetailView<OrderDetailQuestion> {

    private TextView orderTypeText, noPayTimeText;
    // 底部状态视图
    private AutoRelativeLayout bottomLayout;
    private TextView shareButton, commentButton, cancelButton, payButton;
    // 回答视图
    private AutoLinearLayout answerLayout;
    private XLHRatingBar ratingBar;
    private TextView answerContentText;
    private RecyclerView answerImageList;
    // 评价视图
    private AutoLinearLayout scoreLayout;
    // 问题视图
    private AutoLinearLayout questionLayout;
    private TextView questionTagText, questionContentText, orderNumberText, teacherNameText,
            urgentText, questionType;
    private TextView priceText, timeText;
    private ImageView adImage;
    private RecyclerView otherQuestionList;
    private AutoRelativeLayout urgentLayout;
    // 问题所在订单视图
    private AutoRelativeLayout orderLayout;
    // 播放器视图
    private AutoRelativeLayout playerLayout;
    // 回答秒数、播放按钮文字
    private TextView answerSeconds, answerBtnText;
    private RecyclerView questionImageList;
    private TextView shareOverButton;

    private AnswerAdapter answerAdapter;
    private QuestionAdapter questionAdapter;
    /**
     * Backing lists handed to the adapters by reference; they are cleared and refilled in place on
     * each load so the adapters see the new rows without a new list object.
     */
    private List<AnswerInfo> childAnswers = new ArrayList<>();
    private List<QuestionInfoNew> questionList = new ArrayList<>();
    private RecyclerView supplementList;
    /**
     * Order id from the "id" intent extra; every detail reload and the cancel request use it.
     */
    private String orderId;
    /**
     * Null until the first getDetailSuccess, then replaced on every reload; the click guards test
     * it.
     */
    private OrderDetailQuestion orderDetail;
    private QuestionDetailPresenter detailPresenter;
    private CancelOrderStatusPresenter cancelPresenter;
    private CancelInfoPresenter cancelInfoPresenter;
    private EvaluationPresenter commentPresenter;
    private SeeAnswerPresenter playPresenter;


    @Override
    public int initLayout() {
        return R.layout.activity_order_detail_question;
    }

    /**
     * Creates the presenters and starts the first detail load; relies on initView having already
     * set orderId, or the request would carry null.
     */
    @Override
    public void initPresenter() {
        detailPresenter = new QuestionDetailPresenter(this);
        // Closed again by dismissDialog in getDetailSuccess or getDetailError.
        showLoadingDialog();
        detailPresenter.loadQuestionDetail(MyApplication.getInstance().getToken(), orderId);

        cancelPresenter = new CancelOrderStatusPresenter(this);
        commentPresenter = new EvaluationPresenter(this);
        playPresenter = new SeeAnswerPresenter(this);
        cancelInfoPresenter = new CancelInfoPresenter(this);
    }

    @Override
    public void initView() {
        showTitle("问题详情");
        orderId = getIntent().getStringExtra("id");

        orderTypeText = findViewById(R.id.order_type);
        noPayTimeText = findViewById(R.id.nopay_time);

        bottomLayout = findViewById(R.id.layout_bottom);
        shareButton = findViewById(R.id.btn_share1);  //分享
        commentButton = findViewById(R.id.btn_pinglun); //评论
        cancelButton = findViewById(R.id.btn_cancle);
        payButton = findViewById(R.id.btn_pay);    //支付
        shareOverButton = findViewById(R.id.btn_share_over);   //分享

        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        shareOverButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        answerLayout = findViewById(R.id.layout_answer);
        ratingBar = findViewById(R.id.answer_ratingbar);
        answerContentText = findViewById(R.id.tv_answer_content);
        answerImageList = findViewById(R.id.recycler_img);
        // Answer pictures are laid out three per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        answerImageList.setLayoutManager(manager);

        scoreLayout = findViewById(R.id.score_layout);

        questionLayout = findViewById(R.id.layout_question);
        questionTagText = findViewById(R.id.tv_question_tag);  //标签
        questionContentText = findViewById(R.id.tv_question_content);  //问题内容
        orderNumberText = findViewById(R.id.tv_order_num);
        teacherNameText = findViewById(R.id.tv_order_teacher);  //老师名
        urgentLayout = findViewById(R.id.layout_urgent);    //加急
        urgentText = findViewById(R.id.tv_order_urgent);    //是否加急
        questionType = findViewById(R.id.tv_question_type);  //公开/私密
        priceText = findViewById(R.id.tv_price);  //价格
        timeText = findViewById(R.id.tv_time);    //发布时间

        adImage = findViewById(R.id.iv_adpic);     //广告banner
        otherQuestionList = findViewById(R.id.xrecycler_other_question);  //本订单其他问题
        otherQuestionList.setLayoutManager(new LinearLayoutManager(this));

        orderLayout = findViewById(R.id.layout_order);   //订单内容
        // Opens order tracking with the whole loaded detail as the "detail" extra; ignored until a
        // load has succeeded.
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderDetail != null) {
                    startActivity(new Intent(OrderQuestionDetailActivity.this, OrderTrackingActivity.class)
                            .putExtra("detail", orderDetail));
                }
            }
        });

        playerLayout = findViewById(R.id.layout_bg_player);
        playerLayout.setOnClickListener(this);
        answerSeconds = findViewById(R.id.answer_seconds);
        answerBtnText = findViewById(R.id.answer_btn_text);
        questionImageList = findViewById(R.id.recycler_img_question);
        GridLayoutManager manager1 = new GridLayoutManager(context, 3);
        questionImageList.setLayoutManager(manager1);

        supplementList = findViewById(R.id.recycler_buchong);   //补充回答
        supplementList.setLayoutManager(new LinearLayoutManager(this));
        answerAdapter = new AnswerAdapter(childAnswers, true);
        supplementList.setAdapter(answerAdapter);
        // Plays a supplementary answer if it is bought ("1"), otherwise starts paying for it by
        // its id.
        answerAdapter.setonPlayClickListener(new AnswerAdapter.PlayClickListener() {
            @Override
            public void onPlayClick(int position) {
                if (orderDetail != null) {
                    if ("1".equals(orderDetail.getChildAnswer().get(position).getIsbuy())) {
                        Log.i("===", "===1===" + orderDetail.getChildAnswer().get(position).getMustpostsee());
                        // When the answer must report a view, seeAnswer is sent with position -1,
                        // so reqSeeAnswerSuccess leaves the question list counters alone.
                        if ("1".equals(orderDetail.getChildAnswer().get(position).getMustpostsee())) {
                            playPresenter.seeAnswer(MyApplication.getInstance().getToken(), orderDetail.getChildAnswer().get(position).getId(), -1);
                        }
                        setVideoViewMargin(View.GONE);
                        // currentDuration is set before playSound so the player shows this
                        // answer's length, e.g. its seconds converted by secondToMinite.
                        currentDuration = DateUtil.secondToMinite(orderDetail.getChildAnswer().get(position).getSecond());
                        playSound(orderDetail.getChildAnswer().get(position).getVoice(),
                                orderDetail.getChildAnswer().get(position).getTeachername(),
                                orderDetail.getChildAnswer().get(position).getTeacherheader());
                    } else {

                        // Registering this activity means a successful payment calls paySuccess,
                        // which reloads the detail and so shows the answer as bought.
                        setPayStatusListener(OrderQuestionDetailActivity.this);
                        payAnswer(orderDetail.getChildAnswer().get(position).getId());
                    }
                }
            }
        });
        answerAdapter.setonPingjiaClickListener(new AnswerAdapter.PingjiaClickListener() {
            @Override
            public void onPingjiaClick(final int position) {
                // Rates the supplementary answer at the tapped row; the result comes back in
                // PingjiaSuccess or PingjiaError.
                DialogHelper.showRatingDialog(context, new DialogHelper.RatingCallback() {
                    @Override
                    public void onRate(int score) {
                        showLoadingDialog();
                        // The score is sent as text, e.g. 4 becomes "4".
                        commentPresenter.submitEvaluation(MyApplication.getInstance().getToken(), orderDetail.getChildAnswer().get(position).getId(), score + "", 0);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * Fills the whole screen from one loaded order; it runs again after each payment or rating, so
     * each step overwrites what the last load set.
     */
    @Override
    public void getDetailSuccess(OrderDetailQuestion bean) {
        dismissDialog();
        orderDetail = bean;
        List<QuestionInfoNew> newList = bean.getQuestionList();

        // Clear then addAll keeps the same list object the question adapter holds.
        questionList.clear();
        questionList.addAll(newList);

        noPayTimeText.setText(bean.getCreated());
        // Sets the status label and which bottom buttons show; "1" unpaid shows pay and cancel,
        // "2" unanswered hides the whole bottom bar, "3" shows share and rate, "4" shows the
        // finished share button and the score section. Any other status leaves the views as they
        // were.
        switch (bean.getOrderstatus()) {
            case "1":   //待付款
                orderTypeText.setText("待支付");
                bottomLayout.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
                shareOverButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);
                // Before an answer exists the play button text shows the price; statuses "3" and
                // "4" show the play prompt instead.
                answerBtnText.setText(bean.getPrice());
                break;
            case "2":   //待回答
                orderTypeText.setText("待回答");
                bottomLayout.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);
                answerBtnText.setText(bean.getPrice());
                break;
            case "3":   //待评价
                orderTypeText.setText("待评价");
                bottomLayout.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
                shareOverButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.VISIBLE);
                answerBtnText.setText("点击播放");
                break;
            case "4":   //已完成
                orderTypeText.setText("已完成");
                bottomLayout.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                shareOverButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.GONE);
                // Only status "4" changes scoreLayout here; no branch hides it again.
                scoreLayout.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.VISIBLE);
                answerBtnText.setText("点击播放");
                break;
        }

        orderNumberText.setText(bean.getOrdernumber());
        teacherNameText.setText(bean.getTeachername());
        // Question type "1" is shown as public; any other value, null included, as private.
        if ("1".equals(bean.getQuestiontype())) {    //问题类型
            questionType.setText("公开");
        } else {
            questionType.setText("私密");
        }

        priceText.setText("¥" + bean.getPrice());
        timeText.setText(bean.getCreated());

        // The tag is hidden when the type name is null or empty.
        if (TextUtils.isEmpty(bean.getTypename())) {
            questionTagText.setVisibility(View.GONE);
        } else {
            questionTagText.setVisibility(View.VISIBLE);
            questionTagText.setText(bean.getTypename());
        }

        questionContentText.setText(bean.getInfo());
        // A star string such as "4" selects four stars; null or empty selects none.
        if (!TextUtils.isEmpty(bean.getStar())) {
            int star = Integer.parseInt(bean.getStar());
            ratingBar.setCountSelected(star);
        } else {
            ratingBar.setCountSelected(0);
        }

        ImageManager.loadUrlImage(adImage, bean.getAdpic());  //用来做banner的图片

        // A new adapter is made on each load and bound to the same questionList.
        questionAdapter = new QuestionAdapter(questionList);
        otherQuestionList.setAdapter(questionAdapter);    //本订单其他问题
        questionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew item) {
                context.startActivity(new Intent(context, QuestionDetailActivity.class)
                        .putExtra("qid", item.getId()));
            }
        });
        questionAdapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int position) {
                // Rows of orderDetail's question list match questionList one to one, since both
                // were filled from the same list in this load.
                if ("1".equals(orderDetail.getQuestionList().get(position).getIsbuy())) {
                    if ("1".equals(orderDetail.getQuestionList().get(position).getMustpostsee())) {
                        // The row position is passed so reqSeeAnswerSuccess can raise that row's
                        // view count.
                        playPresenter.seeAnswer(MyApplication.getInstance().getToken(), orderDetail.getQuestionList().get(position).getAid(), position);
                    }
                    setVideoViewMargin(View.GONE);
                    currentDuration = DateUtil.secondToMinite(orderDetail.getQuestionList().get(position).getSecond());
                    playSound(orderDetail.getQuestionList().get(position).getVoice(),
                            orderDetail.getQuestionList().get(position).getTeachername(),
                            orderDetail.getQuestionList().get(position).getTeacherheader());
                } else {
                    setPayStatusListener(OrderQuestionDetailActivity.this);
                    payAnswer(orderDetail.getQuestionList().get(position).getAid());
                }
            }
        });

        // Without a main answer the answer views keep whatever they showed before.
        if (bean.getAnswer() != null) {
            answerSeconds.setText(DateUtil.secondToMinite(bean.getAnswer().getSecond()));
            answerContentText.setText(bean.getAnswer().getContent());

            answerImageList.setAdapter(new ImageAdapter(bean.getAnswer().getPics(), true));
        }

        ImageAdapter adapter = new ImageAdapter(bean.getPics(), true);
        questionImageList.setAdapter(adapter); //问题图片
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {   //输入内容展示图，可点击查看大图
            @Override
            public void onItemClick(View view, int position, String picUrl) {
                Intent intent = new Intent(OrderQuestionDetailActivity.this, BigImageViewPagerActivity.class);
                // The viewer gets every question picture and opens at the tapped one.
                intent.putExtra("urlList", (Serializable) orderDetail.getPics());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        childAnswers.clear();
        // Supplementary answers refill the list the AnswerAdapter made in initView, so only a
        // notify is needed.
        childAnswers.addAll(bean.getChildAnswer());   //补充回答
        answerAdapter.notifyDataSetChanged();

        // Urgent "1" reads as yes; any other value as no.
        if ("1".equals(bean.getUrgent())) {
            urgentText.setText("是");
        } else {
            urgentText.setText("否");
        }
    }

    /**
     * A failed load closes the screen, since nothing can be shown.
     */
    @Override
    public void getDetailError() {
        dismissDialog();

        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every button needs the loaded order, so taps before the first load are ignored.
        if (orderDetail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancle:
                showLoadingDialog();
                // Fetches the cancel reasons first; getCancleInfoSuccess then shows the reason
                // dialog.
                cancelInfoPresenter.loadCancelInfo(-1);
                break;
            case R.id.btn_pay:
                // With this activity as listener, a completed payment reloads the detail through
                // paySuccess.
                setPayStatusListener(this);
                requestOrderIdByNumber(orderDetail.getId());
                break;
            case R.id.btn_share1:
            case R.id.btn_share_over:
                // Both share buttons build the same share board from the order's share data.
                new ShareUtil(this,
                        orderDetail.getShare().getSharelink(),
                        orderDetail.getShare().getShareTitle(),
                        orderDetail.getShare().getSharePic(),
                        orderDetail.getShare().getShareContent(),
                        orderDetail.getShare().getFriendCircle(),
                        orderDetail.getShare().getFriendCirclePic())
                        .showShareBoard(false);
                break;
            case R.id.btn_pinglun:
                DialogHelper.showRatingDialog(context, new DialogHelper.RatingCallback() {   //提交评价
                    @Override
                    public void onRate(int score) {  //评分
                        showLoadingDialog();
                        // Rates the main answer by its id; PingjiaSuccess then reloads the detail.
                        commentPresenter.submitEvaluation(MyApplication.getInstance().getToken(),
                                orderDetail.getAnswer().getId(), score + "", 0);
                    }

                    @Override
                    public void onCancel() { //取消

                    }
                });
                break;
            case R.id.layout_bg_player:
                // Nothing is played when the order has no main answer yet.
                if (orderDetail.getAnswer() == null) {
                    break;
                }
                if ("1".equals(orderDetail.getAnswer().getMustpostsee())) {
                    // -1 stands for an answer that is not a row of questionList.
                    playPresenter.seeAnswer(MyApplication.getInstance().getToken(), orderDetail.getAnswer().getId(), -1);
                }
                setVideoViewMargin(View.GONE);
                // Uses the main answer's length and voice, with the order's teacher name.
                currentDuration = DateUtil.secondToMinite(orderDetail.getAnswer().getSecond());
                playSound(orderDetail.getAnswer().getVoice(),
                        orderDetail.getTeachername(),
                        orderDetail.getAnswer().getTeacherheader());
                break;
        }
    }

    @Override
    public void handleError() {

    }

    @Override
    public void payError() {

    }

    /**
     * A cancelled order closes this screen.
     */
    @Override
    public void cancleOrder(int position) {
        dismissDialog();
        onBackPressed();
    }

    /**
     * Reloading after a rating lets the status, buttons and stars update.
     */
    @Override
    public void PingjiaSuccess(int position) {
        dismissDialog();
        detailPresenter.loadQuestionDetail(MyApplication.getInstance().getToken(), orderId);
    }

    @Override
    public void PingjiaError() {
        dismissDialog();
    }

    /**
     * Reloads so the bought answer or paid order shows its new status.
     */
    @Override
    public void paySuccess() {
        detailPresenter.loadQuestionDetail(MyApplication.getInstance().getToken(), orderId);
    }

    /**
     * Negative positions come from the main or supplementary answers and change nothing; a valid
     * row has its view count raised by one, e.g. "12" becomes "13", and the list is redrawn.
     */
    @Override
    public void reqSeeAnswerSuccess(int position) {
        if (position < 0) {
            return;
        }
        QuestionInfoNew bean = questionList.get(position);
        int times = Integer.valueOf(bean.getShowtimes()) + 1;
        int newTimes = Integer.valueOf(times);
        bean.setShowtimes(String.valueOf(newTimes));
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {

    }

    /**
     * The dialog lists the loaded reasons; picking one cancels this order with that reason's id
     * and the reasonType given here, and cancleOrder follows on success.
     */
    @Override
    public void getCancleInfoSuccess(final List<OrderCancle> cancelList, final int reasonType) {
        dismissDialog();
        new CancelOrderDialog(this, cancelList, new CancelOrderDialog.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(int position) {
                showLoadingDialog();
                cancelPresenter.cancelOrderById(MyApplication.getInstance().getToken(),
                        orderId, cancelList.get(position).getId(), reasonType);
            }
        });
    }

    /**
     * The loading dialog from the cancel tap is closed; no reason dialog appears.
     */
    @Override
    public void getCancleInfoError() {
        dismissDialog();
    }
}
