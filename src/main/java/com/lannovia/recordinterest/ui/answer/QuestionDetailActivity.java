/*
 * Shows one question with its paid main answer and its child answers, and lets the user play or
 * buy each answer. The question id and list position come from the launching intent,
 * QuestionDetailPresenter2 loads the detail, and getDetailSuccess fills the list header and
 * replaces the child answers backing AnswerAdapter. Playing a bought answer can first report the
 * listen through SeeAnswerPresenter, whose callback bumps the shown listen count, then hands the
 * audio to the inherited player. An unbought answer starts payment instead; a successful payment
 * reloads the detail, and going back then returns the reloaded main answer to the caller.
 */
package com.lannovia.recordinterest.ui.answer;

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
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.dialog.ShareDialog;
import com.lannovia.recordinterest.presenter.QuestionDetailPresenter2;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.model.bean.AnswerInfo;
import com.lannovia.recordinterest.model.bean.QuestionDetail;
import com.lannovia.recordinterest.ui.expertscircle.ImageAdapter;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.TextColorUtils;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailActivity extends PayActivity implements View.OnClickListener, PayActivity.PayStatusListener, SeeAnswerView, DetailView<QuestionDetail> {
    private SeeAnswerPresenter seeAnswerPresenter;

    private XRecyclerView recyclerView;
    private AnswerAdapter answerAdapter;
    /**
     * Backing list shared with answerAdapter; its contents are replaced in place on every
     * successful load and then the adapter is notified.
     */
    private List<AnswerInfo> childAnswers = new ArrayList<>();

    private View headerView;
    private ImageView userHeader;
    private TextView userName;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView currentPriceText;
    private TextView questionTagText;
    private TextView questionContentText;
    private TextView certifyTagText;
    private ImageView answerHeader;
    private TextView answerUserName;
    private TextView answerUserDesc;
    private AutoRelativeLayout playerLayout;
    private TextView playButtonText;
    private TextView listenerCountText;
    private TextView answerSecondsText;
    private TextView answerContentView;
    private XLHRatingBar answerRatingBar;
    private AutoLinearLayout scoreLayout;

    private QuestionDetailPresenter2 presenter;

    private RecyclerView questionImgRecycler;
    private ImageAdapter questionImgAdapter;
    private List<String> questionPics = new ArrayList<>();

    private RecyclerView answerImgRecycler;
    private ImageAdapter answerImgAdapter;
    private List<String> answerPics = new ArrayList<>();

    private QuestionDetail questionDetail;
    private String questionId;
    /**
     * List row of this question in the caller, defaulting to -1; it is echoed back in the result
     * from onBackPressed.
     */
    private int questionPosition;

    private final int requestCode = 34;
    /**
     * Set once any payment succeeds; it makes onBackPressed return a result instead of the default
     * back behaviour.
     */
    private boolean paid = false;
    private long timestamp;
    /**
     * Main answer from the most recent load, so after the reload that paySuccess triggers it
     * carries the post-purchase state.
     */
    private AnswerInfo selectedAnswer;

    @Override
    public int initLayout() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void initPresenter() {
        presenter = new QuestionDetailPresenter2(this);
        seeAnswerPresenter = new SeeAnswerPresenter(this);

        showLoadingDialog();
        loadDetail();
    }

    private void loadDetail() {
        presenter.loadQuestionDetail(MyApplication.getInstance().getToken(), questionId);
    }

    @Override
    public void initView() {
        //返回
        ((AutoRelativeLayout) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_share)).setOnClickListener(this);

        questionId = getIntent().getStringExtra("qid");
        questionPosition = getIntent().getIntExtra("position", -1);
        recyclerView = findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The false flag is fixed at construction, unlike answerImgAdapter, whose flag
        // getDetailSuccess updates.
        answerAdapter = new AnswerAdapter(childAnswers, false);
        recyclerView.setAdapter(answerAdapter);

        // Inflated without a parent. initHeader binds its views before it is added as the list
        // header.
        headerView = View.inflate(this, R.layout.header_question_detail, null);
        initHeader();
        recyclerView.addHeaderView(headerView);

        answerAdapter.setonPlayClickListener(new AnswerAdapter.PlayClickListener() {
            @Override
            public void onPlayClick(int position) {
                if (questionDetail != null) {
                    // An isbuy of "1" plays the child answer; any other value starts payment for
                    // that child's id.
                    if ("1".equals(questionDetail.getChildAnswer().get(position).getIsbuy())) {
                        if ("1".equals(questionDetail.getChildAnswer().get(position).getMustpostsee())) {
                            // Passing the row position lets reqSeeAnswerSuccess raise the listen
                            // count of that child; the main answer uses -1 instead.
                            seeAnswerPresenter.seeAnswer(MyApplication.getInstance().getToken(), questionDetail.getChildAnswer().get(position).getId(), position);
                        }
                        // Child answers position the player with a margin of 150, while the main
                        // answer in onClick uses 8.
                        setVideoViewMargin(150);
                        Log.i("===", "===ddd===" + questionDetail.getChildAnswer().get(position).getVoice());
                        // The static duration text is set before playSound so the player can show
                        // it, e.g. a second value formatted by DateUtil.secondToMinite.
                        VideoActivity.currentDuration = DateUtil.secondToMinite(questionDetail.getChildAnswer().get(position).getSecond());
                        playSound(questionDetail.getChildAnswer().get(position).getVoice(), questionDetail.getChildAnswer().get(position).getTeachername(), questionDetail.getChildAnswer().get(position).getTeacherheader());
                    } else {
                        // Registering here routes the payment result to paySuccess, which reloads
                        // the detail.
                        setPayStatusListener(QuestionDetailActivity.this);
                        payAnswer(questionDetail.getChildAnswer().get(position).getId());
                    }
                }
            }
        });
    }

    private void initHeader() {
        userHeader = headerView.findViewById(R.id.img_header);
        userName = headerView.findViewById(R.id.tv_username);
        priceText = headerView.findViewById(R.id.tv_price);
        originalPriceText = headerView.findViewById(R.id.tv_price_1);
        currentPriceText = headerView.findViewById(R.id.tv_price_2);
        questionTagText = headerView.findViewById(R.id.question_tag1);
        questionContentText = headerView.findViewById(R.id.tv_question_content);
        certifyTagText = headerView.findViewById(R.id.tv_tag);
        answerHeader = headerView.findViewById(R.id.answer_header);
        answerUserName = headerView.findViewById(R.id.answer_username);
        answerUserDesc = headerView.findViewById(R.id.answer_userdesc);
        listenerCountText = headerView.findViewById(R.id.answer_listener_count);
        answerContentView = headerView.findViewById(R.id.answer_content);

        answerRatingBar = headerView.findViewById(R.id.answer_ratingbar);

        questionImgRecycler = headerView.findViewById(R.id.recycler_question_img);
        // itemDecoration and context are inherited from the base activity; both image grids use
        // three columns.
        questionImgRecycler.addItemDecoration(itemDecoration);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        questionImgRecycler.setLayoutManager(manager);
        questionImgAdapter = new ImageAdapter(questionPics, true);
        questionImgRecycler.setAdapter(questionImgAdapter);

        answerImgRecycler = headerView.findViewById(R.id.recycler_img);
        GridLayoutManager manager1 = new GridLayoutManager(context, 3);
        answerImgRecycler.addItemDecoration(itemDecoration);
        answerImgRecycler.setLayoutManager(manager1);
        // While no detail has loaded yet questionDetail is null, so the adapter starts
        // unpurchased; getDetailSuccess later corrects it through setPurchased.
        if (questionDetail != null && questionDetail.getAnswer() != null && "1".equals(questionDetail.getAnswer().getIsbuy())) {
            answerImgAdapter = new ImageAdapter(answerPics, true);
        } else {
            answerImgAdapter = new ImageAdapter(answerPics, false);
        }
        answerImgRecycler.setAdapter(answerImgAdapter);

        playerLayout = headerView.findViewById(R.id.layout_player);
        // Clicks on the player go to onClick under layout_player, which plays or pays for the main
        // answer.
        playerLayout.setOnClickListener(this);
        playButtonText = headerView.findViewById(R.id.answer_btn_text);
        scoreLayout = headerView.findViewById(R.id.score_layout);
        answerSecondsText = headerView.findViewById(R.id.answer_seconds);
    }

    @Override
    public void getDetailSuccess(QuestionDetail detail) {
        dismissDialog();
        recyclerView.setVisibility(View.VISIBLE);
        this.questionDetail = detail;
        ImageManager.loadUrlHead(userHeader, detail.getUheader());
        userName.setText(detail.getUnickname());
        questionTagText.setText(detail.getQname());
        questionContentText.setText(detail.getInfo());
        priceText.setText("¥" + detail.getPrice());

        // An isown of "1" hides both price lines; otherwise both show, with only the "¥" plus
        // price part coloured.
        if ("1".equals(detail.getIsown())) {
            originalPriceText.setVisibility(View.GONE);
            currentPriceText.setVisibility(View.GONE);
        } else {
            originalPriceText.setVisibility(View.VISIBLE);
            currentPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setText(TextColorUtils.getNewString("价值¥" + detail.getPrice() + ",", "¥" + detail.getPrice(), context.getResources().getColor(R.color.color_main_e36b61)));
            currentPriceText.setText(TextColorUtils.getNewString("当前¥" + detail.getAnswer().getNowprice() + "听", "¥" + detail.getAnswer().getNowprice(), context.getResources().getColor(R.color.color_main_e36b61)));
        }
        // A bought main answer overrides the previous branch: the current-price line is hidden and
        // the value line is rewritten without its trailing comma.
        if ("1".equals(detail.getAnswer().getIsbuy())) {
            currentPriceText.setVisibility(View.GONE);
            originalPriceText.setText(TextColorUtils.getNewString("价值¥" + detail.getPrice(), "¥" + detail.getPrice(), context.getResources().getColor(R.color.color_main_e36b61)));
        }
        // A tcontract of "1" shows the red signed tag; any other value shows the blue certified
        // tag.
        if ("1".equals(detail.getAnswer().getTcontract())) {
            certifyTagText.setText("签约");
            certifyTagText.setBackgroundResource(R.drawable.bg_tag_red);
        } else {
            certifyTagText.setText("认证");
            certifyTagText.setBackgroundResource(R.drawable.bg_tag_blue);
        }
        ImageManager.loadUrlHead(answerHeader, detail.getAnswer().getTeacherheader());
        // Some views hidden here are not made visible again by a later reload.
        if (TextUtils.isEmpty(detail.getAnswer().getInfo())) {
            answerContentView.setVisibility(View.GONE);
        } else {
            answerContentView.setVisibility(View.VISIBLE);
        }
        answerContentView.setText(detail.getAnswer().getInfo());
        answerUserName.setText(detail.getAnswer().getTeachername());
        answerUserDesc.setText(detail.getAnswer().getTposition());
        // An empty star or "0" hides the rating; otherwise the text is parsed with parseInt, so
        // "4" selects four stars and a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(detail.getAnswer().getStar()) && !"0".equals(detail.getAnswer().getStar())) {
            scoreLayout.setVisibility(View.VISIBLE);
            int score = Integer.parseInt(detail.getAnswer().getStar());
            answerRatingBar.setCountSelected(score);
        } else {
            scoreLayout.setVisibility(View.GONE);
        }

        selectedAnswer = detail.getAnswer();
        if (TextUtils.isEmpty(detail.getAnswer().getVoice())) {
            playerLayout.setVisibility(View.GONE);
        }

        answerPics.clear();
        // The picture lists are cleared before refilling, so a reload never duplicates images.
        answerPics.addAll(detail.getAnswer().getPics());
        if (answerPics.size() > 0) {
            answerImgRecycler.setVisibility(View.VISIBLE);
            answerImgAdapter.notifyDataSetChanged();
        } else {
            answerImgRecycler.setVisibility(View.GONE);
        }

        questionPics.clear();
        questionPics.addAll(detail.getPics());
        if (questionPics.size() > 0) {
            questionImgAdapter.notifyDataSetChanged();
        } else {
            questionImgRecycler.setVisibility(View.GONE);
        }
        // A bought answer shows the play prompt; otherwise the button shows the answer's price
        // string.
        if ("1".equals(detail.getAnswer().getIsbuy())) {
            playButtonText.setText("点击播放");
        } else {
            playButtonText.setText(detail.getAnswer().getPrice());
        }
        // The listen count is kept as a string, which reqSeeAnswerSuccess parses and increments.
        listenerCountText.setText(detail.getAnswer().getShowtimes());
        answerSecondsText.setText(DateUtil.secondToMinite(detail.getAnswer().getSecond()));
        // Keeps the answer image grid's purchase flag in step with isbuy on every load.
        if (questionDetail != null && questionDetail.getAnswer() != null && "1".equals(questionDetail.getAnswer().getIsbuy())) {
            answerImgAdapter.setPurchased(true);
        } else {
            answerImgAdapter.setPurchased(false);
        }
        childAnswers.clear();
        childAnswers.addAll(detail.getChildAnswer());
        answerAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }

    @Override
    public void onClick(View view) {
        // Both cases do nothing until a detail has loaded, because they read questionDetail.
        switch (view.getId()) {
            case R.id.tv_share:
                if (questionDetail != null) {
                    // The dialog receives the share link, titles, pictures and content that come
                    // with the loaded detail.
                    new ShareDialog(this, "你收听后分享问答给好友，当好友收听后\n你可获得40%旁听费用奖励", questionDetail.getShare().getSharelink(), questionDetail.getShare().getShareTitle(), questionDetail.getShare().getSharePic(), questionDetail.getShare().getShareContent(), questionDetail.getShare().getFriendCircle(), questionDetail.getShare().getFriendCirclePic());
                }
                break;
            case R.id.layout_player:
                if (questionDetail != null) {
                    // Same rule as for child answers: isbuy "1" plays, anything else pays; -1
                    // tells reqSeeAnswerSuccess to update the main answer's count.
                    if ("1".equals(questionDetail.getAnswer().getIsbuy())) {
                        if ("1".equals(questionDetail.getAnswer().getMustpostsee())) {
                            seeAnswerPresenter.seeAnswer(MyApplication.getInstance().getToken(), questionDetail.getAnswer().getId(), -1);
                        }
                        setVideoViewMargin(8);
                        currentDuration = DateUtil.secondToMinite(questionDetail.getAnswer().getSecond());
                        playSound(questionDetail.getAnswer().getVoice(), questionDetail.getAnswer().getTeachername(), questionDetail.getAnswer().getTeacherheader());
                    } else {
                        setPayStatusListener(this);
                        payAnswer(questionDetail.getAnswer().getId());
                    }
                }
                break;
        }
    }

    @Override
    public void paySuccess() {
        // The reload refreshes the purchase state, and paid makes the next back press return it to
        // the caller.
        showLoadingDialog();
        loadDetail();
        paid = true;
    }

    @Override
    public void payError() {
    }

    @Override
    public void onBackPressed() {
        // After a purchase, hand the updated answer back to the caller
        if (paid) {
            // Without a loaded answer no result is set, so the caller receives the default
            // RESULT_CANCELED after finish.
            if (selectedAnswer != null) {
                Intent intent = new Intent();
                intent.putExtra("answer", selectedAnswer);
                intent.putExtra("position", questionPosition);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void reqSeeAnswerSuccess(int index) {
        if (-1 == index) {
            Integer showtimes = Integer.valueOf(questionDetail.getAnswer().getShowtimes());
            questionDetail.getAnswer().setShowtimes(String.valueOf(showtimes + 1));
            listenerCountText.setText(String.valueOf(showtimes + 1));
        } else {
            AnswerInfo secondAnswerInfo = questionDetail.getChildAnswer().get(index);
            secondAnswerInfo.setShowtimes(String.valueOf(Integer.valueOf(secondAnswerInfo.getShowtimes()) + 1));
            answerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reqSeeAnswerError() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 34 reloads the detail; anything else is ignored after
        // the superclass handles it.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 34:
                loadDetail();
                break;
        }
    }
}
