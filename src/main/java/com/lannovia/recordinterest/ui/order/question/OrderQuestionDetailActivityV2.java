/*
 * Shows one paid-question order on a single screen: a header view with the order's status,
 * question, main answer, extra answers and action buttons sits above a list of question rows. One
 * QuestionDetailPresenter request fills everything through getDetailSuccess, which stores the
 * result in orderDetail; click handlers read orderDetail and return early while it is still null.
 * Playing an answer either starts audio through the inherited playSound or, if the answer is not
 * bought, starts the inherited pay flow. Pay, rating and view-count results come back through the
 * implemented view callbacks, and most successes reload the whole detail with the same orderId.
 * Cancelling first loads the reasons, then sends the chosen reason, then closes the screen.
 */
package com.lannovia.recordinterest.ui.order.question;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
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
import com.lannovia.recordinterest.image.GlideImageLoader2;
import com.lannovia.recordinterest.presenter.CancelInfoPresenter;
import com.lannovia.recordinterest.presenter.CancelOrderStatusPresenter;
import com.lannovia.recordinterest.presenter.EvaluationPresenter;
import com.lannovia.recordinterest.presenter.QuestionDetailPresenter;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.CancelInfoView;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.EvaluateView;
import com.lannovia.recordinterest.view.OrderCancelIntView;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.lannovia.recordinterest.model.bean.AnswerInfo;
import com.lannovia.recordinterest.model.bean.OrderCancle;
import com.lannovia.recordinterest.model.bean.OrderDetailQuestion;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.ui.answer.AnswerAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.chat.groupui.GridSpacingItemDecoration;
import com.lannovia.recordinterest.ui.expertscircle.ImageAdapter;
import com.lannovia.recordinterest.ui.order.OrderTrackingActivity;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.FileUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.ShareUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.maning.imagebrowserlibrary.ImageEngine;
import com.maning.imagebrowserlibrary.MNImageBrowser;
import com.maning.imagebrowserlibrary.listeners.OnClickListener;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderQuestionDetailActivityV2 extends PayActivity implements View.OnClickListener, PayActivity.PayStatusListener,
        CancelInfoView, OrderCancelIntView, EvaluateView, SeeAnswerView, DetailView<OrderDetailQuestion> {

    /**
     * Holds every order widget below. It is added as the list header, so the list rows themselves
     * are only the question items.
     */
    private View headerView;
    private XRecyclerView listView;

    // 头部
    private TextView orderTypeText;
    private TextView nopayTimeText;
    private AutoRelativeLayout bottomLayout;
    private TextView shareText;
    private TextView commentText;
    private TextView cancelText;
    private TextView payText;
    private TextView shareOverText;
    private AutoLinearLayout answerLayout;
    private XLHRatingBar ratingBar;
    private TextView answerContentText;
    private RecyclerView answerImageList;
    private AutoLinearLayout scoreLayout;
    private AutoLinearLayout questionLayout;
    private TextView questionTagText;
    private TextView questionContentText;
    private TextView orderNumText;
    private TextView teacherText;
    private AutoRelativeLayout urgentLayout;
    private TextView urgentText;
    private TextView questionTypeText;
    private TextView priceText;
    private TextView timeText;
    private ImageView adImage;
    private AutoRelativeLayout orderLayout;
    private AutoRelativeLayout playerLayout;
    private TextView answerSecondsText;
    private TextView answerBtnText;
    private RecyclerView questionImageList;
    private RecyclerView additionalAnswerList;

    /**
     * Read once from the intent. Every detail reload and the cancel request reuse it, so it must
     * stay the same for the life of the screen.
     */
    private String orderId;
    /**
     * Null until the first getDetailSuccess. onClick, the order layout and the extra-answer play
     * handler check it so that taps before loading do nothing.
     */
    private OrderDetailQuestion orderDetail;
    private QuestionDetailPresenter detailPresenter;
    private CancelOrderStatusPresenter cancelOrderPresenter;
    private EvaluationPresenter commentPresenter;
    private QuestionAdapter questionAdapter;
    private AnswerAdapter answerAdapter;
    /**
     * This is the list object given to answerAdapter, so it is refilled in place and never
     * replaced. A new list would leave the adapter showing stale rows.
     */
    private List<AnswerInfo> childAnswers = new ArrayList<>();
    /**
     * This is the list object given to questionAdapter and is refilled in place for the same
     * reason. Row positions here match orderDetail.getQuestionList(), which the play handler
     * indexes.
     */
    private List<QuestionInfoNew> questions = new ArrayList<>();
    private SeeAnswerPresenter seeAnswerPresenter;
    private CancelInfoPresenter cancelInfoPresenter;
    /**
     * One image engine is created here and reused for every image browser opened from the question
     * pictures.
     */
    private ImageEngine imageBrowserLoader = new GlideImageLoader2();

    @Override
    public int initLayout() {
        return R.layout.base_xrecyclerview;
    }

    @Override
    public void initPresenter() {
        detailPresenter = new QuestionDetailPresenter(this);
        showLoadingDialog();
        // orderId must already hold the intent's "id" extra, which initView assigns. Otherwise
        // the detail request goes out with a null id.
        detailPresenter.loadQuestionDetail(MyApplication.getInstance().getToken(), orderId);
        cancelOrderPresenter = new CancelOrderStatusPresenter(this);
        commentPresenter = new EvaluationPresenter(this);
        seeAnswerPresenter = new SeeAnswerPresenter(this);
        cancelInfoPresenter = new CancelInfoPresenter(this);
    }

    @Override
    public void initView() {
        showTitle("问题详情");
        // Assigned here because initPresenter sends this id with the first detail request.
        orderId = getIntent().getStringExtra("id");

        listView = findViewById(R.id.xrecyclerview_base);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // Refresh and load-more are both off because the whole page comes from one detail response
        // and has no paging.
        listView.setPullRefreshEnabled(false);
        listView.setLoadingMoreEnabled(false);
        // The header is inflated without a parent and its widgets are bound before it is handed to
        // the list, so every field is set before the first detail arrives.
        headerView = View.inflate(this, R.layout.header_order_question, null);
        bindViews(headerView);
        listView.addHeaderView(headerView);
        questionAdapter = new QuestionAdapter(questions);
        listView.setAdapter(questionAdapter);

        // Opens the single-question screen, passing the row's question id as "qid".
        questionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew qin) {
                context.startActivity(new Intent(context, QuestionDetailActivity.class).putExtra("qid", qin.getId()));
            }
        });
        // position is a row index into orderDetail.getQuestionList(). That list is the same data
        // copied into questions, so the two indexes agree.
        questionAdapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int position) {
                // "1" means the answer is already bought and can be played. Any other value, null
                // included, goes to payment for that answer's aid.
                if ("1".equals(orderDetail.getQuestionList().get(position).getIsbuy())) {
                    // The real row position is passed here so that reqSeeAnswerSuccess can raise
                    // that row's view count. Playback below starts whether or not this report is
                    // sent.
                    if ("1".equals(orderDetail.getQuestionList().get(position).getMustpostsee())) {
                        seeAnswerPresenter.seeAnswer(MyApplication.getInstance().getToken()
                                , orderDetail.getQuestionList().get(position).getAid(), position);
                    }
                    setVideoViewMargin(View.GONE);
                    // The inherited currentDuration is set from the answer's seconds, formatted by
                    // DateUtil, before playback starts.
                    currentDuration = DateUtil.secondToMinite(orderDetail.getQuestionList().get(position).getSecond());
                    playSound(orderDetail.getQuestionList().get(position).getVoice(),
                            orderDetail.getQuestionList().get(position).getTeachername(),
                            orderDetail.getQuestionList().get(position).getTeacherheader());
                } else {
                    // Registers this screen for pay results so that paySuccess can reload the
                    // detail and show the answer as bought.
                    setPayStatusListener(OrderQuestionDetailActivityV2.this);
                    payAnswer(orderDetail.getQuestionList().get(position).getAid());
                }
            }
        });
    }

    /**
     * Binds the header's widgets and wires their listeners. Buttons that go through onClick do
     * nothing until orderDetail is loaded.
     */
    private void bindViews(View view) {
        orderTypeText = view.findViewById(R.id.order_type);
        nopayTimeText = view.findViewById(R.id.nopay_time);
        bottomLayout = view.findViewById(R.id.layout_bottom);
        shareText = view.findViewById(R.id.btn_share1);
        commentText = view.findViewById(R.id.btn_pinglun);
        cancelText = view.findViewById(R.id.btn_cancle);
        payText = view.findViewById(R.id.btn_pay);
        shareOverText = view.findViewById(R.id.btn_share_over);
        payText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        shareOverText.setOnClickListener(this);
        shareText.setOnClickListener(this);
        commentText.setOnClickListener(this);

        answerLayout = view.findViewById(R.id.layout_answer);
        ratingBar = view.findViewById(R.id.answer_ratingbar);
        answerContentText = view.findViewById(R.id.tv_answer_content);
        answerImageList = view.findViewById(R.id.recycler_img);
        // The spacing decoration uses 3 columns, the same span count as the grid layout manager
        // below, so items are spaced per column.
        answerImageList.addItemDecoration(new GridSpacingItemDecoration(3, 10, false));
        // Not focusable, so the nested image grid does not take focus from the outer list.
        answerImageList.setFocusable(false);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        answerImageList.setLayoutManager(manager);

        scoreLayout = view.findViewById(R.id.score_layout);
        questionLayout = view.findViewById(R.id.layout_question);
        questionTagText = view.findViewById(R.id.tv_question_tag);
        questionContentText = view.findViewById(R.id.tv_question_content);
        orderNumText = view.findViewById(R.id.tv_order_num);
        teacherText = view.findViewById(R.id.tv_order_teacher);
        urgentLayout = view.findViewById(R.id.layout_urgent);
        urgentText = view.findViewById(R.id.tv_order_urgent);
        questionTypeText = view.findViewById(R.id.tv_question_type);
        priceText = view.findViewById(R.id.tv_price);
        timeText = view.findViewById(R.id.tv_time);
        adImage = view.findViewById(R.id.iv_adpic);

        orderLayout = view.findViewById(R.id.layout_order);
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking screen gets the whole detail object as the "detail" extra, so it
                // can open only after a successful load.
                if (orderDetail != null){
                    startActivity(new Intent(OrderQuestionDetailActivityV2.this, OrderTrackingActivity.class).putExtra("detail", orderDetail));
                }
            }
        });

        playerLayout = view.findViewById(R.id.layout_bg_player);
        playerLayout.setOnClickListener(this);
        answerSecondsText = view.findViewById(R.id.answer_seconds);
        answerBtnText = view.findViewById(R.id.answer_btn_text);

        questionImageList = view.findViewById(R.id.recycler_img_question);
        // itemDecoration and context are inherited. Like the answer grid, this question-image grid
        // uses 3 columns.
        questionImageList.addItemDecoration(itemDecoration);
        GridLayoutManager manager1 = new GridLayoutManager(context, 3);
        questionImageList.setLayoutManager(manager1);

        additionalAnswerList = view.findViewById(R.id.recycler_buchong);
        additionalAnswerList.setLayoutManager(new LinearLayoutManager(this));
        // The extra-answer list is nested in the header and does not take focus.
        additionalAnswerList.setFocusable(false);
        answerAdapter = new AnswerAdapter(childAnswers, true);
        additionalAnswerList.setAdapter(answerAdapter);
        answerAdapter.setonPlayClickListener(new AnswerAdapter.PlayClickListener() {
            @Override
            public void onPlayClick(int position) {
                // position indexes orderDetail.getChildAnswer(), which holds the same items copied
                // into childAnswers.
                if (orderDetail != null) {
                    if ("1".equals(orderDetail.getChildAnswer().get(position).getIsbuy())) {
                        Log.i("===", "===1===" + orderDetail.getChildAnswer().get(position).getMustpostsee());
                        // Extra answers report with position -1, so reqSeeAnswerSuccess skips the
                        // question-row count update. Playback still starts below.
                        if ("1".equals(orderDetail.getChildAnswer().get(position).getMustpostsee())) {
                            seeAnswerPresenter.seeAnswer(MyApplication.getInstance().getToken(),
                                    orderDetail.getChildAnswer().get(position).getId(), -1);
                        }
                        setVideoViewMargin(View.GONE);
                        currentDuration = DateUtil.secondToMinite(orderDetail.getChildAnswer().get(position).getSecond());
                        playSound(orderDetail.getChildAnswer().get(position).getVoice(),
                                orderDetail.getChildAnswer().get(position).getTeachername(),
                                orderDetail.getChildAnswer().get(position).getTeacherheader());
                    } else {
                        setPayStatusListener(OrderQuestionDetailActivityV2.this);
                        // An extra answer is paid by its own id, not by an aid as question rows
                        // are.
                        payAnswer(orderDetail.getChildAnswer().get(position).getId());
                    }
                }
            }
        });

        answerAdapter.setonPingjiaClickListener(new AnswerAdapter.PingjiaClickListener() {
            @Override
            public void onPingjiaClick(final int position) {
                // position is final so that the rating callback can look up the same extra answer
                // once the user picks a star count.
                DialogHelper.showRatingDialog(context, new DialogHelper.RatingCallback() {
                    @Override
                    public void onRate(int star) {
                        showLoadingDialog();
                        // The star count is sent as a string, for example 4 becomes "4".
                        // PingjiaSuccess or PingjiaError closes the loading dialog shown just
                        // before.
                        commentPresenter.submitEvaluation(MyApplication.getInstance().getToken(), orderDetail.getChildAnswer().get(position).getId(), star + "", 0);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }

    // 获取订单详情成功
    @Override
    public void getDetailSuccess(OrderDetailQuestion detailQuestion) {
        // Runs both on first load and on every reload after a pay or rating success, so each view
        // below is set again each time.
        dismissDialog();
        this.orderDetail = detailQuestion;

        // The two lists shared with the adapters are cleared and then refilled, so no duplicate
        // rows build up across reloads.
        questions.clear();
        questions.addAll(detailQuestion.getQuestionList());
        questionAdapter.notifyDataSetChanged();

        nopayTimeText.setText(detailQuestion.getQuestionlogtime());
        // Status codes "1" to "4" map to pending payment, awaiting answer, awaiting rating and
        // completed. Any other code leaves the status text and button visibility as they were
        // before.
        switch (detailQuestion.getOrderstatus()) {
            case "1":  // 待支付
                orderTypeText.setText("待支付");
                // Pending payment shows only pay and cancel in the bottom bar. The player label
                // shows the price because the answer cannot be played yet.
                bottomLayout.setVisibility(View.VISIBLE);
                payText.setVisibility(View.VISIBLE);
                cancelText.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.GONE);
                shareOverText.setVisibility(View.GONE);
                commentText.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);
                answerBtnText.setText(detailQuestion.getPrice());
                break;
            case "2": // 待回答
                orderTypeText.setText("待回答");
                // While awaiting an answer, the bottom bar and the answer block are both hidden,
                // so no action buttons can be reached.
                bottomLayout.setVisibility(View.GONE);
                answerLayout.setVisibility(View.GONE);
                answerBtnText.setText(detailQuestion.getPrice());
                break;
            // Once answered, the player label switches to a play prompt, and share and rate become
            // available.
            case "3": // 待评价
                orderTypeText.setText("待评价");
                bottomLayout.setVisibility(View.VISIBLE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                shareText.setVisibility(View.VISIBLE);
                shareOverText.setVisibility(View.GONE);
                commentText.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.VISIBLE);
                answerBtnText.setText("点击播放");
                break;
            case "4": // 已完成
                orderTypeText.setText("已完成");
                bottomLayout.setVisibility(View.VISIBLE);
                payText.setVisibility(View.GONE);
                cancelText.setVisibility(View.GONE);
                shareText.setVisibility(View.GONE);
                shareOverText.setVisibility(View.VISIBLE);
                commentText.setVisibility(View.GONE);
                // Set here but not final: the star check further down sets scoreLayout again for
                // every status.
                scoreLayout.setVisibility(View.VISIBLE);
                answerLayout.setVisibility(View.VISIBLE);
                answerBtnText.setText("点击播放");
                break;
        }

        orderNumText.setText(detailQuestion.getOrdernumber());
        teacherText.setText(detailQuestion.getTeachername());
        // "1" shows as public. Any other value, null included, shows as private.
        if ("1".equals(detailQuestion.getQuestiontype())) {
            questionTypeText.setText("公开");
        } else {
            questionTypeText.setText("私密");
        }
        // The price string is shown as it comes, with only a currency sign in front, for example
        // "9.9" becomes "¥9.9".
        priceText.setText("¥" + detailQuestion.getPrice());
        timeText.setText(detailQuestion.getCreated());
        // The tag is hidden when the type name is null or empty, so no empty tag appears.
        if (TextUtils.isEmpty(detailQuestion.getTypename())) {
            questionTagText.setVisibility(View.GONE);
        } else {
            questionTagText.setVisibility(View.VISIBLE);
            questionTagText.setText(detailQuestion.getTypename());
        }
        questionContentText.setText(detailQuestion.getInfo());

        // A star value such as "4" selects 4 stars and shows the score row. A null, empty or "0"
        // value hides the score row, even for a completed order.
        if (!TextUtils.isEmpty(detailQuestion.getStar()) && !"0".equals(detailQuestion.getStar())) {
            int star = Integer.parseInt(detailQuestion.getStar());
            ratingBar.setCountSelected(star);
            scoreLayout.setVisibility(View.VISIBLE);
        } else {
            scoreLayout.setVisibility(View.GONE);
        }

        ImageManager.loadUrlImage(adImage, detailQuestion.getAdpic());

        // With no main answer, the answer widgets keep whatever they showed before, which is
        // nothing on the first load.
        if (detailQuestion.getAnswer() != null) {
            answerSecondsText.setText(DateUtil.secondToMinite(detailQuestion.getAnswer().getSecond()));
            answerContentText.setText(detailQuestion.getAnswer().getContent());
            answerImageList.setAdapter(new ImageAdapter(detailQuestion.getAnswer().getPics(), true));
        }

        // A new image adapter is built on each load because the picture list can change between
        // reloads.
        ImageAdapter adapter = new ImageAdapter(detailQuestion.getPics(), true);
        questionImageList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int position, String message) {
                MNImageBrowser.with(OrderQuestionDetailActivityV2.this)
                        .setIndicatorHide(false)
                        .setCustomProgressViewLayoutID(R.layout.view_loading_dialog)
                        .setCurrentPosition(position)
                        .setImageEngine(imageBrowserLoader)
                        .setImageList(orderDetail.getPics())
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(FragmentActivity activity, ImageView view, int position, String url) {
                                // A fast second tap is ignored, so one tap inside the browser
                                // starts at most one download.
                                if (ClickUtil.isFastDoubleClick()) {
                                    return;
                                }
                                downloadImage(url);
                            }
                        }).show(view);
            }
        });

        // Same in-place refill as the question list, for the extra answers.
        childAnswers.clear();
        childAnswers.addAll(detailQuestion.getChildAnswer());
        answerAdapter.notifyDataSetChanged();

        // "1" shows as urgent ("是"). Any other value shows as not urgent ("否").
        if ("1".equals(detailQuestion.getUrgent())) {
            urgentText.setText("是");
        } else {
            urgentText.setText("否");
        }
    }

    // 下载图片并保存到相册
    private void downloadImage(String url) {
        // Files go into the app's own downloads directory on external storage.
        final File parentFile = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file name is the last segment of the URL path, for example "a/b/c.jpg" gives
        // "c.jpg". Two URLs with the same last segment therefore share one file name.
        String[] names = url.split("/");
        final String name = names[names.length - 1];
        // If FileUtil reports a file of that name in the downloads directory, the user is told it
        // is already saved and nothing is downloaded.
        if (FileUtil.isFileExist(name, Environment.DIRECTORY_DOWNLOADS)) {
            ToastUtil.showAtCenter("图片已保存");
        } else {
            DownloadTask task = new DownloadTask.Builder(url, parentFile)
                    .setFilename(name)
                    // the minimal interval millisecond for callback progress
                    .setMinIntervalMillisCallbackProcess(16)
                    // do re-download even if the task has already been completed
                    .setPassIfAlreadyCompleted(false)
                    .build();

            // Only taskEnd acts. The other callbacks are left empty because no progress is shown.
            task.enqueue(new DownloadListener4WithSpeed() {
                @Override
                public void taskStart(@NonNull DownloadTask task) {
                }

                @Override
                public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {
                }

                @Override
                public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
                }

                @Override
                public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
                }

                @Override
                public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {
                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
                }

                @Override
                public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @org.jetbrains.annotations.Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                    // Clears the tag set after enqueue, so the task no longer carries the started
                    // mark.
                    task.setTag(null);
                    if (cause == EndCause.COMPLETED) {
                        // The image is added to the gallery only when Logger.isEmpty returns false
                        // for the downloaded file.
                        if (!Logger.isEmpty(task.getFile())) {
                            try {
                                // Copies the file into the system image store, using the file name
                                // as the title.
                                MediaStore.Images.Media.insertImage(getContentResolver(), task.getFile()
                                        .getAbsolutePath(), task.getFile().getName(), null);
                            } catch (FileNotFoundException e) {
                                // If the insert fails, the method returns before the scan
                                // broadcast and the success toast, so the user sees no message.
                                return;
                            }
                            // Asks the media scanner to index the downloaded file so it shows up
                            // in gallery apps.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(task.getFile().getPath()))));
                            ToastUtil.show("保存成功");
                        }
                    } else {
                        // Any end cause other than COMPLETED, such as an error or a cancel, shows
                        // a save-failed toast.
                        ToastUtil.show("保存失败");
                    }
                }
            });
            // Tags the task once it is queued. taskEnd clears the tag again.
            task.setTag("mark-task-started");
        }
    }

    // 获取订单详情失败
    @Override
    public void getDetailError() {
        // Without a detail the screen has nothing to show, so it closes.
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // All header buttons depend on the loaded detail, so taps before the first success are
        // ignored.
        if (orderDetail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_cancle:
                showLoadingDialog();
                // Loads the cancel reasons first. The cancel itself is sent only after a reason is
                // chosen in getCancleInfoSuccess.
                cancelInfoPresenter.loadCancelInfo(-1);
                break;
            case R.id.btn_pay:
                setPayStatusListener(this);
                // Payment starts from the order's id through the inherited requestOrderIdByNumber.
                // The result comes back through paySuccess or payError because this screen is the
                // pay listener.
                requestOrderIdByNumber(orderDetail.getId());
                break;
            case R.id.btn_pinglun:
                DialogHelper.showRatingDialog(context, new DialogHelper.RatingCallback() {
                    @Override
                    public void onRate(int star) {
                        showLoadingDialog();
                        // Rates the main answer by its id. The star count becomes a string, and op
                        // 0 is passed back to PingjiaSuccess.
                        commentPresenter.submitEvaluation(MyApplication.getInstance().getToken(), orderDetail.getAnswer().getId(), star + "", 0);
                    }
                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.btn_share1:
            // Both share buttons open the same share board, built from the order's share data.
            case R.id.btn_share_over:
                ShareUtil shareUtil = new ShareUtil(this, orderDetail.getShare().getSharelink(),
                        orderDetail.getShare().getShareTitle(), orderDetail.getShare().getSharePic(),
                        orderDetail.getShare().getShareContent(), orderDetail.getShare().getFriendCircle(), orderDetail.getShare().getFriendCirclePic());
                shareUtil.showShareBoard(false);
                break;
            case R.id.layout_bg_player:
                // The main answer reports with -1 because it has no row in questions.
                if ("1".equals(orderDetail.getAnswer().getMustpostsee())) {
                    seeAnswerPresenter.seeAnswer(MyApplication.getInstance().getToken(), orderDetail.getAnswer().getId(), -1);
                }
                setVideoViewMargin(View.GONE);
                currentDuration = DateUtil.secondToMinite(orderDetail.getAnswer().getSecond());
                // The teacher name comes from the order, while the avatar comes from the answer.
                playSound(orderDetail.getAnswer().getVoice(), orderDetail.getTeachername(), orderDetail.getAnswer().getTeacherheader());
                break;
        }
    }

    @Override
    public void handleError() {

    }

    @Override
    public void cancleOrder(int op) {
        // A successful cancel closes the screen and closes the loading dialog shown when the
        // reason was chosen.
        dismissDialog();
        onBackPressed();
    }

    @Override
    public void PingjiaSuccess(int op) {
        // Reloads the detail so the new rating and status are shown. getDetailSuccess redraws
        // every view.
        dismissDialog();
        detailPresenter.loadQuestionDetail(MyApplication.getInstance().getToken(), orderId);
    }

    @Override
    public void PingjiaError() {
        // A failed rating only closes the loading dialog, and the screen keeps its current data.
        dismissDialog();
    }

    @Override
    public void payError() {

    }

    @Override
    public void paySuccess() {
        // Reloads after paying so that the isbuy flags and order status reflect the purchase.
        detailPresenter.loadQuestionDetail(MyApplication.getInstance().getToken(), orderId);
    }

    @Override
    public void reqSeeAnswerSuccess(int position) {
        if (position < 0) {
            // -1 is the main answer (layout_bg_player) or a supplementary answer, neither of which
            // has a row in `questions`
            return;
        }
        // position is the question row index passed by the play handler, so it points into
        // questions.
        QuestionInfoNew qin = questions.get(position);
        // The count is a numeric string raised by one in the local model, for example "12" becomes
        // "13", and the list is redrawn without a reload.
        int times = Integer.valueOf(qin.getShowtimes());
        qin.setShowtimes(String.valueOf(times + 1));
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {

    }

    @Override
    public void getCancleInfoSuccess(final List<OrderCancle> orderCancles, final int status) {
        dismissDialog();
        // The position is the index of the chosen reason in orderCancles. Its id is sent with
        // orderId and the status that came with the list.
        new CancelOrderDialog(this, orderCancles, new CancelOrderDialog.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(int position) {
                // The loading dialog stays open until cancleOrder closes it on success.
                showLoadingDialog();
                cancelOrderPresenter.cancelOrderById(MyApplication.getInstance().getToken(), orderId, orderCancles.get(position).getId(), status);
            }
        });
    }

    @Override
    public void getCancleInfoError() {
        // If the reasons fail to load, only the loading dialog closes, and the order stays
        // unchanged.
        dismissDialog();
    }

}
