/*
 * Implements a search screen: a typed or remembered keyword is searched in one of five result
 * categories (questions, topics, circles, teachers, courses), each shown in its own paged list
 * with its own adapter. Past keywords are kept as one comma-joined string under the "history" key
 * through SpUtil and shown as tappable labels. Tabs and the search button call search(), which
 * sends the keyword, the current searchType and page to the result presenter. getResultSuccess
 * then fills the list that matches searchType at the time the response arrives. The list items can
 * also start playback or payment, post comments, open subscriptions and log in to the chat SDK
 * before opening a course. A single page counter and a single searchType are shared by all five
 * lists.
 */
package com.lannovia.recordinterest.ui.search;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.presenter.CommentPresenter;
import com.lannovia.recordinterest.presenter.ResultPresenter;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.view.ResultView;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.model.bean.TopicInfo;
import com.lannovia.recordinterest.ui.answer.QuestionAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity;
import com.lannovia.recordinterest.ui.course.CourseAdapter;
import com.lannovia.recordinterest.ui.course.CoursePlayActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleAdapter;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcAdapter;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcDetailActivityV2;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.ui.subscribe.SubScribeActivityV2;
import com.lannovia.recordinterest.ui.teacher.TeacherAdapter;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.PingLunDialog;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.widget.FlowLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索页面
 */

public class SearchAllActivity extends PayActivity implements View.OnClickListener, PayActivity.PayStatusListener, ResultView, SeeAnswerView, LoginView, ReqView {

    private ImageView searchButton;
    private EditText searchInput;
    private TextView cancelButton;
    private ImageView clearHistoryButton;
    private FlowLayout historyFlowLayout;

    private AutoLinearLayout historyLayout;
    private AutoLinearLayout resultLayout;
    private AutoRelativeLayout emptyLayout;

    private TextView questionTab;
    private TextView topicTab;
    private TextView circleTab;
    private TextView teacherTab;
    private TextView courseTab;

    private XRecyclerView questionList;

    private XRecyclerView topicList;
    private XRecyclerView circleList;
    private XRecyclerView teacherList;
    private XRecyclerView courseList;

    /**
     * Three presenters share this activity as their view. Results come back through
     * getResultSuccess or getResultError, and see-answer results through reqSeeAnswerSuccess or
     * reqSeeAnswerError.
     */
    private ResultPresenter searchPresenter;
    private CommentPresenter commentPresenter;
    private SeeAnswerPresenter seeAnswerPresenter;
    private QuestionAdapter questionAdapter;
    private TopIcAdapter topicAdapter;
    private CircleAdapter circleAdapter;
    private TeacherAdapter teacherAdapter;
    private CourseAdapter courseAdapter;

    /**
     * Cached copy of the persisted comma-joined history. It is re-read from SpUtil after each
     * change so the duplicate and size checks in onClick work on the stored value.
     */
    private String searchHistory;
    /**
     * Starts empty, so a tab tapped before any search sends a request with an empty keyword.
     */
    private String keyword = "";
    /**
     * Category code sent with every request and used to pick the parsing branch in
     * getResultSuccess. selectTab maps tab index 0..4 to "1".."5".
     */
    private String searchType = "1";
    /**
     * One 1-based counter for all five lists. It is reset to 1 by search, selectTab, paySuccess
     * and reqSuccess, and advanced by any list's load-more.
     */
    private int page = 1;
    private String pageSize = "10";

    /**
     * These backing lists are handed to the adapters in initView. The click handlers below index
     * into them with the adapter position, and getResultSuccess mutates them in place before
     * notifying.
     */
    private List<QuestionInfoNew> questions = new ArrayList<>();
    private List<TopicInfo> topics = new ArrayList<>();
    private List<CirecleInfo> circles = new ArrayList<>();
    private List<TeacherInfo> teachers = new ArrayList<>();
    private List<CourseInfo> courses = new ArrayList<>();
    private ImageView backButton;
    /**
     * Remembered on a course tap so loginSucc can open that course once the asynchronous chat
     * login completes.
     */
    private CourseInfo selectedCourse;
    /**
     * Created lazily on the first course tap that needs a chat login, then reused.
     */
    private ImLoginHelper quickChatHelper;

    @Override
    public void initPresenter() {
        searchPresenter = new ResultPresenter(this);
        commentPresenter = new CommentPresenter(this);
        seeAnswerPresenter = new SeeAnswerPresenter(this);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_search_all;
    }

    @Override
    public void initView() {
        //控件初始化
        historyLayout = findViewById(R.id.search_history_layout);
        resultLayout = findViewById(R.id.layout_result);
        emptyLayout = findViewById(R.id.layout_empty);

        //问答列表初始化
        questionList = findViewById(R.id.xrecycler_question);
        // Pull-to-refresh is off and load-more is on. Each load-more advances the shared page and
        // fetches with whatever searchType is current; the same handler is attached to the other
        // four lists.
        questionList.setLayoutManager(new LinearLayoutManager(this));
        questionList.setPullRefreshEnabled(false);
        questionList.setLoadingMoreEnabled(true);
        questionAdapter = new QuestionAdapter(questions);
        questionList.setAdapter(questionAdapter);
        questionList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });


        //话题列表初始化
        topicList = findViewById(R.id.xrecycler_topic);
        topicList.setLayoutManager(new LinearLayoutManager(this));
        topicList.setPullRefreshEnabled(false);
        topicList.setLoadingMoreEnabled(true);
        topicAdapter = new TopIcAdapter(this, topics, false);
        topicList.setAdapter(topicAdapter);
        topicList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });


        //专家圈列表初始化
        circleList = findViewById(R.id.xrecycler_circle);
        circleList.setLayoutManager(new LinearLayoutManager(this));
        circleList.setPullRefreshEnabled(false);
        circleList.setLoadingMoreEnabled(true);
        circleAdapter = new CircleAdapter(circles);
        circleList.setAdapter(circleAdapter);
        circleList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });

        //专家列表初始化
        teacherList = findViewById(R.id.xrecycler_teacher);
        teacherList.setLayoutManager(new LinearLayoutManager(this));
        teacherList.setPullRefreshEnabled(false);
        teacherList.setLoadingMoreEnabled(true);
        teacherAdapter = new TeacherAdapter(teachers);
        teacherList.setAdapter(teacherAdapter);
        teacherList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });

        //课程列表初始化
        courseList = findViewById(R.id.xrecycler_course);
        courseList.setLayoutManager(new LinearLayoutManager(this));
        courseList.setPullRefreshEnabled(false);
        courseList.setLoadingMoreEnabled(true);
        courseAdapter = new CourseAdapter(courses);
        courseList.setAdapter(courseAdapter);
        courseList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                page++;
                loadData();
            }
        });

        //控件初始化
        historyFlowLayout = findViewById(R.id.activity_search_flowlayout);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        searchInput = findViewById(R.id.edittext_found);
        searchButton = findViewById(R.id.search_img);
        searchButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(this);
        clearHistoryButton = findViewById(R.id.btn_clear);
        clearHistoryButton.setOnClickListener(this);

        // No stored history hides the history panel. Otherwise labels are built once here;
        // keywords added later in this session are persisted but not added as labels until the
        // screen is reopened.
        searchHistory = SpUtil.getString("history");
        if (TextUtils.isEmpty(searchHistory)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            showHistoryLabels(searchHistory);
        }

        questionTab = findViewById(R.id.text_question);
        topicTab = findViewById(R.id.text_topic);
        circleTab = findViewById(R.id.text_circle);
        teacherTab = findViewById(R.id.text_teacher);
        courseTab = findViewById(R.id.text_course);

        questionTab.setOnClickListener(this);
        topicTab.setOnClickListener(this);
        circleTab.setOnClickListener(this);
        teacherTab.setOnClickListener(this);
        courseTab.setOnClickListener(this);

        // Opens the question detail for the tapped question, passing its id as "qid".
        questionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew data) {
                startActivity(new Intent(context, QuestionDetailActivity.class).putExtra("qid", data.getId()));
            }
        });

        questionAdapter.setOnHeaderClickListener(new QuestionAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                // Position indexes straight into questions, which is the list the adapter renders,
                // to get the teacher id for the profile page.
                startActivity(new Intent(context, PersonalPageActivityV3.class).putExtra("uid", questions.get(position).getTeacher()));
            }
        });

        questionAdapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
            @Override
            public void onPlayVideoClick(int position) {
                // A bought answer (isbuy "1") plays at once. If mustpostsee is "1", a view is
                // first reported with the position so reqSeeAnswerSuccess can bump that row's
                // count. Duration is converted from the item's seconds before playback starts. An
                // unbought answer registers this activity for pay callbacks and starts payment,
                // and paySuccess then reloads page 1.
                if ("1".equals(questions.get(position).getIsbuy())) {
                    if ("1".equals(questions.get(position).getMustpostsee())) {
                        seeAnswerPresenter.seeAnswer(MyApplication.getInstance().getToken(), questions.get(position).getAid(), position);
                    }
                    setVideoViewMargin(View.GONE);
                    VideoActivity.currentDuration = DateUtil.secondToMinite(questions.get(position).getSecond());
                    playSound(questions.get(position).getVoice(), questions.get(position).getTeachername(), questions.get(position).getTeacherheader());
                } else {
                    setPayStatusListener(SearchAllActivity.this);
                    payAnswer(questions.get(position).getAid());
                }
            }
        });

        topicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicInfo>() {
            @Override
            public void onItemClick(View view, int position, TopicInfo data) {
                // Topics open only when isbuy is "1"; otherwise a toast asks the user to subscribe
                // first.
                if ("1".equals(data.getIsbuy())) {
                    startActivity(new Intent(context, TopIcDetailActivityV2.class).putExtra("id", data.getId()).putExtra("title", data.getName()));
                } else {
                    ToastUtil.show("请先订阅相关圈子");
                }
            }
        });

        topicAdapter.setOnHeaderClickListener(new TopIcAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(int position) {
                startActivity(new Intent(context, PersonalPageActivityV3.class).putExtra("uid", topics.get(position).getUid()));
            }
        });

        topicAdapter.setOnBtnClickListener(new TopIcAdapter.OnBtnClickListener() {
            @Override
            public void onZanClick(int position) {
            }

            @Override
            public void onCommentClick(final int position) {
                // Commenting also requires isbuy "1". The dialog is anchored to topicList, and on
                // submit a loading dialog is shown before addComment is called with "1", the topic
                // id and the text.
                if ("1".equals(topics.get(position).getIsbuy())) {
                    new PingLunDialog(SearchAllActivity.this).showPinglunLayout(topicList, new PingLunDialog.OnAddCommentBtnClickListerer() {
                        @Override
                        public void onAddCommentBtnClickListerer(String content) {
                            showLoadingDialog();
                            commentPresenter.addComment(MyApplication.getInstance().getToken(), "1", topics.get(position).getId(), content);
                        }
                    });
                } else {
                    ToastUtil.show("请先订阅相关专家圈");
                }
            }
        });
        circleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CirecleInfo>() {
            @Override
            public void onItemClick(View view, int position, CirecleInfo data) {
                // A subscribed circle opens its detail page; an unsubscribed one opens the
                // subscribe page. Both receive the circle's uid.
                if ("1".equals(data.getIsbuy())) {
                    startActivity(new Intent(context, CircleDetailActivity.class).putExtra("uid", data.getUid()));
                } else {
                    startActivity(new Intent(context, SubScribeActivityV2.class).putExtra("uid", data.getUid()));
                }
            }
        });

        teacherAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TeacherInfo>() {
            @Override
            public void onItemClick(View view, int position, TeacherInfo data) {
                startActivity(new Intent(context, PersonalPageActivityV3.class).putExtra("uid", data.getUid()));
            }
        });


        courseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(View view, int position, CourseInfo data) {
                // A chat login is attempted when the live SDK has no AV context or the messaging
                // SDK has no logged-in user. If the cached user id or signature is missing, the
                // user is sent to LoginActivity and the flow stops. NEW_TASK is set because that
                // start uses the application context. After a successful chat login, loginSucc
                // continues with selectedCourse.
                selectedCourse = data;
                if (ILiveSDK.getInstance().getAVContext() == null || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                    //需要登录IM
                    ChatSdkInitHelper.init2(MyApplication.getInstance());
                    if (quickChatHelper == null) {
                        quickChatHelper = new ImLoginHelper(SearchAllActivity.this, SearchAllActivity.this);
                    }
                    if (TextUtils.isEmpty(UserInfoCache.getInstance().getUserId()) || TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                        ToastUtil.showAtCenter("请登录");
                        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        return;
                    }

                    quickChatHelper.login(UserInfoCache.getInstance().getUserId(), UserInfoCache.getInstance().getUserSig());

                } else {
                    // With the chat SDK already logged in, an app token is still required; without
                    // one the user is sent to the plain login screen instead of the course.
                    if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                        CoursePlayActivity.navToCoursePlay(SearchAllActivity.this, data.getGroupid(), data.getLq_course_id(), searchType);
                    } else {
                        startActivity(new Intent(SearchAllActivity.this, LoginActivity.class));
                    }

                }

            }
        });
    }

    @Override
    public void loginSucc() {
        // Reached after quickChatHelper.login, so selectedCourse was set by the course tap that
        // started the login.
        CoursePlayActivity.navToCoursePlay(SearchAllActivity.this, selectedCourse.getGroupid(), selectedCourse.getLq_course_id(), searchType);
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        // Logs the error code and message, then sends the user to the login screen from the
        // application context, hence NEW_TASK.
        Logger.e("IM群聊登录失败" + errCode + "  errMsg==" + errMsg);
        ToastUtil.showAtCenter("登录失败 请您重新登录");
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    //历史标签
    private void showHistoryLabels(String history) {
        // The history is in oldest-to-newest order, because new keywords are appended. Walking the
        // array backwards puts the newest first: "a,b,c" yields labels c, b, a. A label tap
        // re-runs the search without touching the stored history.
        String[] datas = history.split(",");
        for (int i = datas.length - 1; i >= 0; i--) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.search_label_tv, historyFlowLayout, false);
            view.setText(datas[i]);
            final String label = view.getText().toString();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyword = label;
                    searchInput.setText(label);
                    search();
                }
            });
            historyFlowLayout.addView(view);
        }
    }

    /**
     * Every adapter receives the current keyword before the request, whichever tab is active. The
     * request starts again at page 1 and uses the current searchType.
     */
    private void search() {
        // Besides resetting the page, this is the only path that shows the loading dialog before a
        // request. Load-more goes through loadData and shows none.
        page = 1;
        questionAdapter.setKeyword(keyword);
        topicAdapter.setKeyword(keyword);
        circleAdapter.setKeyword(keyword);
        teacherAdapter.setKeyword(keyword);
        courseAdapter.setKeyword(keyword);

        showLoadingDialog();
        // Leaving the history panel for the result panel is repeated here so label taps and tab
        // switches also land on the results.
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        searchPresenter.getResult(MyApplication.getInstance().getToken(), keyword, searchType, page, pageSize);
    }

    private void loadData() {
        // Uses the current page as is; a page of 1 makes getResultSuccess replace the list rather
        // than append to it.
        searchPresenter.getResult(MyApplication.getInstance().getToken(), keyword, searchType, page, pageSize);
    }

    @Override
    public void paySuccess() {
        // Reloads page 1 after a payment so the list replaces its items and the bought state can
        // refresh.
        page = 1;
        loadData();
    }

    @Override
    public void payError() {

    }

    @Override
    public void reqSeeAnswerSuccess(int position) {
        // showtimes is held as a decimal string: "7" is parsed, incremented and stored back as
        // "8", and then the whole adapter is redrawn.
        int num = Integer.valueOf(questions.get(position).getShowtimes());
        questions.get(position).setShowtimes(String.valueOf(++num));
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {

    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id. Tab indices passed to selectTab are 0 to 4, matching the order of
        // the switch in that method.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.text_question:
                selectTab(0);
                break;

            case R.id.text_topic:
                selectTab(1);
                break;

            case R.id.text_circle:
                selectTab(2);
                break;

            case R.id.text_teacher:
                selectTab(3);
                break;

            case R.id.text_course:
                selectTab(4);
                break;

            case R.id.btn_cancle:
                // Clears only the input; keyword, results and history stay unchanged.
                searchInput.setText("");
                break;

            case R.id.btn_clear:
                // After confirmation the persisted history and its cached copy are both emptied
                // and the panel is hidden. The label views already in the flow layout are not
                // removed, so they stay hidden with the panel.
                DialogHelper.showFailDialog(context, 0, "是否要清空历史记录", "", "取消", "确定", new DialogHelper.ActionCallback() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        SpUtil.putString("history", "");
                        searchHistory = "";
                        historyLayout.setVisibility(View.GONE);
                    }
                });
                break;

            case R.id.search_img:
                // The keyword is trimmed, and a blank one stops here with a toast before history
                // or results are touched.
                keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.show("请输入搜索内容");
                    return;
                }
                //加入历史标签并刷新数据
                historyLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                // History update rules. Empty history stores the keyword alone. A single stored
                // entry gets the keyword appended unless it is the same word. With several
                // entries, a keyword already present leaves the history unchanged and its position
                // is not moved. When more than 9 entries exist, the oldest (text up to the first
                // comma) is dropped before appending: "a,b,c,d,e,f,g,h,i,j" plus "k" becomes
                // "b,c,d,e,f,g,h,i,j,k".
                if (TextUtils.isEmpty(searchHistory)) {
                    SpUtil.putString("history", keyword);
                } else if (searchHistory.contains(",")) {
                    String[] arrays = searchHistory.split(",");
                    List list = Arrays.asList(arrays);
                    if (!list.contains(keyword)) {
                        if (arrays.length > 9) {
                            SpUtil.putString("history", searchHistory.substring(searchHistory.indexOf(",") + 1, searchHistory.length()) + "," + keyword);
                        } else {
                            SpUtil.putString("history", searchHistory + "," + keyword);
                        }
                    }
                } else if (!searchHistory.equals(keyword)) {
                    SpUtil.putString("history", searchHistory + "," + keyword);
                }
                // Re-reads the stored value so the next search's checks run against what was
                // actually saved.
                searchHistory = SpUtil.getString("history");
                search();
                break;
        }
    }

    /**
     * Closes any pending load-more footer on all five lists, then resets every tab to grey on
     * white and hides every list, so only the chosen one is highlighted and shown.
     */
    private void selectTab(int type) {
        page = 1;
        questionList.loadMoreComplete();
        topicList.loadMoreComplete();
        circleList.loadMoreComplete();
        teacherList.loadMoreComplete();
        courseList.loadMoreComplete();

        questionTab.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        questionTab.setBackgroundResource(R.color.white);

        topicTab.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        topicTab.setBackgroundResource(R.color.white);

        circleTab.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        circleTab.setBackgroundResource(R.color.white);

        teacherTab.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        teacherTab.setBackgroundResource(R.color.white);

        courseTab.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        courseTab.setBackgroundResource(R.color.white);

        questionList.setVisibility(View.GONE);
        topicList.setVisibility(View.GONE);
        circleList.setVisibility(View.GONE);
        teacherList.setVisibility(View.GONE);
        courseList.setVisibility(View.GONE);

        // Each case sets the searchType code and makes its list visible. An index outside 0 to 4
        // leaves every list hidden and searchType unchanged, and the search below still runs.
        switch (type) {
            case 0:
                questionTab.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                questionTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                searchType = "1";
                questionList.setVisibility(View.VISIBLE);
                break;
            case 1:
                topicTab.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                topicTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                searchType = "2";
                topicList.setVisibility(View.VISIBLE);
                break;
            case 2:
                circleTab.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                circleTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                searchType = "3";
                circleList.setVisibility(View.VISIBLE);
                break;
            case 3:
                teacherTab.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                teacherTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                searchType = "4";
                teacherList.setVisibility(View.VISIBLE);
                break;
            case 4:
                courseTab.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                courseTab.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                searchType = "5";
                courseList.setVisibility(View.VISIBLE);
                break;
        }
        // Re-runs the current keyword in the newly selected category from page 1.
        search();
    }

    @Override
    public void getResultSuccess(String response) {
        dismissDialog();
        String dataJson = JsonUtil.getFieldValue(response, "data");
        switch (searchType) {
            case "1": // 问答
                List qs = JsonUtil.parseJsonToList(dataJson, new TypeToken<ArrayList<QuestionInfoNew>>() {
                }.getType());
                // For pages after the first, results are appended. An empty page steps page back,
                // so the next load-more asks for the same page again: page 3 returning nothing
                // resets page to 2, and the following load-more requests 3 once more.
                if (page > 1) {
                    questions.addAll(qs);
                    if (qs.size() == 0) {
                        page--;
                    }
                } else {
                    // Page 1 replaces the list. An empty result hides the list and shows the
                    // shared empty layout; any results show the list and hide the empty layout.
                    questions.clear();
                    questions.addAll(qs);
                    if (questions.size() == 0) {
                        questionList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        questionList.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                questionAdapter.notifyDataSetChanged();
                // Ends the load-more footer so the list can trigger the next load.
                questionList.loadMoreComplete();
                break;
            case "2": //话题
                // Same append, step-back and replace rules as the question branch, applied to
                // topics.
                List ts = JsonUtil.parseJsonToList(dataJson, new TypeToken<ArrayList<TopicInfo>>() {
                }.getType());
                if (page > 1) {
                    topics.addAll(ts);
                    if (ts.size() == 0) {
                        page--;
                    }
                } else {
                    topics.clear();
                    topics.addAll(ts);
                    if (topics.size() == 0) {
                        topicList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        topicList.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }

                topicAdapter.notifyDataSetChanged();
                topicList.loadMoreComplete();
                break;
            case "3": //专家圈
                // Same paging and empty-state handling, for circles.
                List cs = JsonUtil.parseJsonToList(dataJson, new TypeToken<ArrayList<CirecleInfo>>() {
                }.getType());
                if (page > 1) {
                    circles.addAll(cs);
                    if (cs.size() == 0) {
                        page--;
                    }
                } else {
                    circles.clear();
                    circles.addAll(cs);
                    if (circles.size() == 0) {
                        circleList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        circleList.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                circleAdapter.notifyDataSetChanged();
                circleList.loadMoreComplete();
                break;
            case "4": //专家
                // Same paging and empty-state handling, for teachers.
                List as = JsonUtil.parseJsonToList(dataJson, new TypeToken<ArrayList<TeacherInfo>>() {
                }.getType());
                if (page > 1) {
                    teachers.addAll(as);
                    if (as.size() == 0) {
                        page--;
                    }
                } else {
                    teachers.clear();
                    teachers.addAll(as);
                    if (teachers.size() == 0) {
                        teacherList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        teacherList.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                teacherAdapter.notifyDataSetChanged();
                teacherList.loadMoreComplete();
                break;
            case "5": // 课程
                // Same paging and empty-state handling, for courses.
                List cos = JsonUtil.parseJsonToList(dataJson, new TypeToken<ArrayList<CourseInfo>>() {
                }.getType());
                if (page > 1) {
                    courses.addAll(cos);
                    if (cos.size() == 0) {
                        page--;
                    }
                } else {
                    courses.clear();
                    courses.addAll(cos);
                    if (courses.size() == 0) {
                        courseList.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        courseList.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                courseAdapter.notifyDataSetChanged();
                courseList.loadMoreComplete();
                break;
        }
    }

    @Override
    public void getResultError() {
        // Only the loading dialog is closed. The page counter stays at the value load-more
        // advanced it to, and the lists keep their current items.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and detaches the search presenter from this view.
        searchPresenter.detachView(this);
    }

    @Override
    public void reqSuccess(String response) {
        // A ReqView success reloads the current category from page 1. The next getResultSuccess or
        // getResultError then closes any loading dialog still open, such as the one shown when a
        // comment is submitted.
        page = 1;
        loadData();
    }

    @Override
    public void reqError() {
        // Closes the loading dialog without reloading, so the list keeps its current items.
        dismissDialog();
    }
}
