/*
 * Shows search results for one kind of item, chosen by the "tagId" argument: questions ("1"),
 * topics ("2"), circles ("3"), teachers ("4") or courses ("12"). initView builds the adapter and
 * click handlers for that tag only. refreshData pushes the keyword into whichever adapter exists
 * and asks ResultPresenter for the current page, and getResultSuccess parses the reply into the
 * matching list. The host calls setKeyword, and the fetch runs when the fragment becomes visible,
 * on pull-to-refresh or on load-more. Course clicks may need an IM login first, so the clicked
 * course is parked in selectedCourse until loginSucc navigates to it.
 */
package com.lannovia.recordinterest.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.base.VideoActivity;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.model.bean.TopicInfo;
import com.lannovia.recordinterest.presenter.CommentPresenter;
import com.lannovia.recordinterest.presenter.ResultPresenter;
import com.lannovia.recordinterest.presenter.SeeAnswerPresenter;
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
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.ReqView;
import com.lannovia.recordinterest.view.ResultView;
import com.lannovia.recordinterest.view.SeeAnswerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.ILiveSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部状态的搜索
 */
public class SearchAllFragment extends BaseFragment implements PayActivity.PayStatusListener, ResultView, SeeAnswerView, LoginView, ReqView {

    /**
     * Inflated in createView and read by initView to find the recycler view, so createView must
     * run before initView.
     */
    private View rootView;
    private XRecyclerView recyclerView;
    /**
     * Delivers search replies back to getResultSuccess and getResultError.
     */
    private ResultPresenter searchPresenter;
    /**
     * Only the adapter matching tagId is ever created; the others stay null, which is why
     * refreshData checks each one.
     */
    private QuestionAdapter questionAdapter;
    private TopIcAdapter topicAdapter;
    private CircleAdapter circleAdapter;
    private TeacherAdapter teacherAdapter;
    private CourseAdapter courseAdapter;
    private SeeAnswerPresenter seeAnswerPresenter;
    private CommentPresenter commentPresenter;
    /**
     * Set on every course click, before the login check, so loginSucc can still reach the course
     * after the asynchronous IM login finishes.
     */
    private CourseInfo selectedCourse;
    /**
     * Created lazily on the first course click that needs an IM login, then reused.
     */
    private ImLoginHelper quickChat;

    /**
     * The keyword starts empty, so onVisibilityChanged sends no request until setKeyword supplies
     * one. The "1" default is overwritten from the arguments in initView.
     */
    private String keyword = "", tagId = "1";
    /**
     * One-based page number. Load-more raises it before the request, and an empty or failed
     * load-more steps it back.
     */
    private int page = 1;
    private String pageSize = "10";
    /**
     * The fragment owns these lists and hands them to the adapters. Only the list for the current
     * tagId is ever filled.
     */
    private List<QuestionInfoNew> questions = new ArrayList<>();
    private List<TopicInfo> topics = new ArrayList<>();
    private List<CirecleInfo> circles = new ArrayList<>();
    private List<TeacherInfo> teachers = new ArrayList<>();
    private List<CourseInfo> courses = new ArrayList<>();

    /**
     * Stores tagId in the arguments, where initView and onVisibilityChanged read it. A tag outside
     * "1", "2", "3", "4" and "12" leaves the list without an adapter, and getResultSuccess ignores
     * its replies because neither switch has a default.
     */
    public static SearchAllFragment newInstance(String tagId) {
        SearchAllFragment searchAllFragment = new SearchAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tagId", tagId);
        searchAllFragment.setArguments(bundle);
        return searchAllFragment;
    }

    @Override
    public View createView() {
        rootView = View.inflate(getActivity(), R.layout.base_xrecyclerview, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        searchPresenter = new ResultPresenter(this);
        commentPresenter = new CommentPresenter(this);
        seeAnswerPresenter = new SeeAnswerPresenter(this);
    }

    /**
     * Sends the request for whatever page is already set. Callers reset page to 1 or advance it
     * first, and getResultSuccess uses that same value to choose between replacing and appending.
     */
    public void refreshData() {
        if (questionAdapter != null) {
            questionAdapter.setKeyword(keyword);
        }
        if (topicAdapter != null) {
            topicAdapter.setKeyword(keyword);
        }
        if (circleAdapter != null) {
            circleAdapter.setKeyword(keyword);
        }
        if (teacherAdapter != null) {
            teacherAdapter.setKeyword(keyword);
        }
        if (courseAdapter != null) {
            courseAdapter.setKeyword(keyword);
        }

        searchPresenter.getResult(MyApplication.getInstance().getToken(), keyword, tagId, page, pageSize);
    }

    /**
     * Only stores the keyword and resets paging; no request is sent here. The search runs on the
     * next visibility change or refresh.
     */
    public void setKeyword(String keyword) {
        page = 1;
        this.keyword = keyword;
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Refetches only while still on the first page. With keyword "abc" and page 1, each return
        // to this tab reloads page 1. After one load-more (page 2) nothing is fetched, so the
        // appended rows are kept.
        if (isVisible) {
            // Requires arguments to be set, which newInstance guarantees.
            tagId = getArguments().getString("tagId");
            if (searchPresenter != null && !TextUtils.isEmpty(keyword) && page <= 1) {
                refreshData();
            }
        }
    }

    @Override
    public void initView() {
        tagId = getArguments().getString("tagId");
        recyclerView = rootView.findViewById(R.id.xrecyclerview_base);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The tag fixes both the adapter and the click behaviour for the life of the view.
        switch (tagId) {
            case "1":
                questionAdapter = new QuestionAdapter(questions);
                recyclerView.setAdapter(questionAdapter);
                questionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
                    @Override
                    public void onItemClick(View View, int position, QuestionInfoNew o) {
                        startActivity(new Intent(getActivity(), QuestionDetailActivity.class).putExtra("qid", o.getId()));
                    }
                });
                questionAdapter.setOnHeaderClickListener(new QuestionAdapter.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(int position) {
                        // The position indexes straight into the questions list, so the list and
                        // the adapter rows must stay in step.
                        startActivity(new Intent(getActivity(), PersonalPageActivityV3.class).putExtra("uid", questions.get(position).getTeacher()));
                    }
                });
                questionAdapter.setOnPlayVideoClickListener(new QuestionAdapter.OnPlayVideoClickListener() {
                    @Override
                    public void onPlayVideoClick(int position) {
                        // A bought answer ("1") is played in the host activity. If it also has
                        // mustpostsee "1", the view is reported with the row position, which
                        // reqSeeAnswerSuccess later uses to bump that row's count. An unbought
                        // answer registers this fragment as the pay listener and starts payment by
                        // answer id.
                        if ("1".equals(questions.get(position).getIsbuy())) {
                            if ("1".equals(questions.get(position).getMustpostsee())) {
                                seeAnswerPresenter.seeAnswer(MyApplication.getInstance().getToken(), questions.get(position).getAid(), position);
                            }
                            // Logs the voice URL before playback, which needs the host to be
                            // SearchAllActivityV2, a VideoActivity.
                            Log.i("===", "===url===" + questions.get(position).getVoice());
                            ((SearchAllActivityV2) getActivity()).setVideoViewMargin(View.GONE);
                            ((VideoActivity) getActivity()).currentDuration = DateUtil.secondToMinite(questions.get(position).getSecond());
                            ((SearchAllActivityV2) getActivity()).playSound(questions.get(position).getVoice(), questions.get(position).getTeachername(), questions.get(position).getTeacherheader());
                        } else {
                            ((SearchAllActivityV2) getActivity()).setPayStatusListener(SearchAllFragment.this);
                            ((SearchAllActivityV2) getActivity()).payAnswer(questions.get(position).getAid());
                        }
                    }
                });
                break;
            case "2":
                // Topic rows can only be opened or commented on once their isbuy flag is "1";
                // otherwise a toast asks the user to subscribe.
                topicAdapter = new TopIcAdapter(getActivity(), topics, false);
                recyclerView.setAdapter(topicAdapter);
                topicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicInfo>() {
                    @Override
                    public void onItemClick(View View, int position, TopicInfo o) {
                        if ("1".equals(o.getIsbuy())) {
                            startActivity(new Intent(getActivity(), TopIcDetailActivityV2.class).putExtra("id", o.getId()).putExtra("title", o.getName()));
                        } else {
                            ToastUtil.show("请先订阅相关圈子");
                        }
                    }
                });
                topicAdapter.setOnHeaderClickListener(new TopIcAdapter.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(int position) {
                        startActivity(new Intent(getActivity(), PersonalPageActivityV3.class).putExtra("uid", topics.get(position).getUid()));
                    }
                });
                topicAdapter.setOnBtnClickListener(new TopIcAdapter.OnBtnClickListener() {
                    @Override
                    public void onCommentClick(final int position) {
                        // The comment dialog is anchored to the recycler view. On submit, a
                        // loading dialog is shown first, then the comment is sent with type "1"
                        // and the topic id from the tapped row.
                        if ("1".equals(topics.get(position).getIsbuy())) {
                            new PingLunDialog((SearchAllActivityV2) getActivity()).showPinglunLayout(recyclerView, new PingLunDialog.OnAddCommentBtnClickListerer() {
                                @Override
                                public void onAddCommentBtnClickListerer(String content) {
                                    showLoadingDialog(getActivity());
                                    commentPresenter.addComment(MyApplication.getInstance().getToken(), "1", topics.get(position).getId(), content);
                                }
                            });
                        } else {
                            ToastUtil.show("请先订阅相关专家圈");
                        }
                    }

                    @Override
                    public void onZanClick(int position) {

                    }
                });
                break;
            case "3":
                circleAdapter = new CircleAdapter(circles);
                recyclerView.setAdapter(circleAdapter);
                circleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CirecleInfo>() {
                    @Override
                    public void onItemClick(View View, int position, CirecleInfo o) {
                        // Both branches pass the circle's uid. A subscribed circle opens its
                        // detail page, and an unsubscribed one opens the subscribe screen instead.
                        if ("1".equals(o.getIsbuy())) {
                            startActivity(new Intent(getActivity(), CircleDetailActivity.class).putExtra("uid", o.getUid()));
                        } else {
                            startActivity(new Intent(getActivity(), SubScribeActivityV2.class).putExtra("uid", o.getUid()));
                        }
                    }
                });
                break;
            case "4":
                teacherAdapter = new TeacherAdapter(teachers);
                recyclerView.setAdapter(teacherAdapter);
                teacherAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TeacherInfo>() {
                    @Override
                    public void onItemClick(View View, int position, TeacherInfo o) {
                        // Teacher rows always open the personal page, with no purchase check.
                        startActivity(new Intent(getActivity(), PersonalPageActivityV3.class).putExtra("uid", o.getUid()));
                    }
                });
                break;
            case "12":
                courseAdapter = new CourseAdapter(courses);
                recyclerView.setAdapter(courseAdapter);
                courseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseInfo>() {
                    @Override
                    public void onItemClick(View View, int position, CourseInfo o) {
                        selectedCourse = o;
                        // Two gates apply. If the AV context exists and an IM user is logged in,
                        // only the app token is checked before opening the course. Otherwise the
                        // chat SDK is initialised and an IM login is tried with the cached user id
                        // and signature, and loginSucc or loginFail continues from there.
                        if (ILiveSDK.getInstance().getAVContext() != null && !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                            if (!TextUtils.isEmpty(MyApplication.getInstance().getToken())) {
                                CoursePlayActivity.navToCoursePlay(getActivity(), o.getGroupid(), o.getLq_course_id(), tagId);
                            } else {
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        } else {
                            ChatSdkInitHelper.init2(MyApplication.getInstance());
                            if (quickChat == null) {
                                quickChat = new ImLoginHelper(getActivity(), SearchAllFragment.this);
                            }
                            if (!TextUtils.isEmpty(UserInfoCache.getInstance().getUserId()) && !TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                                // Runs asynchronously; navigation happens later in loginSucc.
                                quickChat.login(UserInfoCache.getInstance().getUserId(), UserInfoCache.getInstance().getUserSig());//登录
                            } else {
                                ToastUtil.showAtCenter("请登录");
                                // Started from the application context rather than an Activity,
                                // which is why FLAG_ACTIVITY_NEW_TASK is set.
                                MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                    }
                });
                break;
        }
        // Pull-to-refresh resets to page 1 and load-more advances the page. Both reuse
        // refreshData, and getResultSuccess tells them apart only by the page value.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                refreshData();
            }

            @Override
            public void onLoadMore() {
                page++;
                refreshData();
            }
        });
    }

    /**
     * Takes the "data" field of the reply and parses it into the bean type for the current tag. On
     * page 1 the list is replaced, and the content view or empty view (code 2005) is shown. On
     * later pages rows are appended, and an empty page ends paging: page 3 returning [] sets page
     * back to 2 and marks no more. Both refreshComplete and loadMoreComplete run, because either
     * gesture could have started the request.
     */
    @Override
    public void getResultSuccess(String msg) {
        String fieldValue = JsonUtil.getFieldValue(msg, "data");
        // A raw List, since each branch parses a different element type.
        List list;
        switch (tagId) {
            case "1":
                list = JsonUtil.parseJsonToList(fieldValue, new TypeToken<ArrayList<QuestionInfoNew>>() {
                }.getType());
                // Other tags follow the same steps as this question branch.
                if (page > 1) {
                    questions.addAll(list);
                    if (list.size() == 0) {
                        page--;
                        recyclerView.setNoMore(true);
                    }
                } else {
                    questions.clear();
                    questions.addAll(list);
                    if (questions.size() > 0) {
                        showContentView();
                    } else {
                        showEmptyView(2005);
                    }
                }
                // The whole list may have changed, so the adapter is told to redraw everything.
                questionAdapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                break;
            // Topics: same replace-or-append handling as questions.
            case "2":
                list = JsonUtil.parseJsonToList(fieldValue, new TypeToken<ArrayList<TopicInfo>>() {
                }.getType());
                if (page > 1) {
                    topics.addAll(list);
                    if (list.size() == 0) {
                        page--;
                        recyclerView.setNoMore(true);
                    }
                } else {
                    topics.clear();
                    topics.addAll(list);
                    if (topics.size() > 0) {
                        showContentView();
                    } else {
                        showEmptyView(2005);
                    }
                }
                topicAdapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                break;
            // Circles: same replace-or-append handling as questions.
            case "3":
                list = JsonUtil.parseJsonToList(fieldValue, new TypeToken<ArrayList<CirecleInfo>>() {
                }.getType());
                if (page > 1) {
                    circles.addAll(list);
                    if (list.size() == 0) {
                        page--;
                        recyclerView.setNoMore(true);
                    }
                } else {
                    circles.clear();
                    circles.addAll(list);
                    if (circles.size() > 0) {
                        showContentView();
                    } else {
                        showEmptyView(2005);
                    }
                }

                circleAdapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                break;
            // Teachers: same replace-or-append handling as questions.
            case "4":
                list = JsonUtil.parseJsonToList(fieldValue, new TypeToken<ArrayList<TeacherInfo>>() {
                }.getType());
                if (page > 1) {
                    teachers.addAll(list);
                    if (list.size() == 0) {
                        page--;
                        recyclerView.setNoMore(true);
                    }
                } else {
                    teachers.clear();
                    teachers.addAll(list);
                    if (teachers.size() > 0) {
                        showContentView();
                    } else {
                        showEmptyView(2005);
                    }
                }
                teacherAdapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                break;
            // Courses: same replace-or-append handling as questions.
            case "12":
                list = JsonUtil.parseJsonToList(fieldValue, new TypeToken<ArrayList<CourseInfo>>() {
                }.getType());
                if (page > 1) {
                    courses.addAll(list);
                    if (list.size() == 0) {
                        page--;
                        recyclerView.setNoMore(true);
                    }
                } else {
                    courses.clear();
                    courses.addAll(list);
                    if (courses.size() > 0) {
                        showContentView();
                    } else {
                        showEmptyView(2005);
                    }
                }
                courseAdapter.notifyDataSetChanged();
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                break;
        }
    }

    @Override
    public void getResultError() {
        // A failed load-more steps the page back, so the next scroll asks for the same page again.
        if (page > 1) {
            page--;
        }
        // Stops both spinners, since the failed request could have come from either gesture.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void reqSuccess(String message) {
        // Reloads from the first page with the current keyword.
        page = 1;
        refreshData();
    }

    @Override
    public void reqError() {

    }

    /**
     * After an answer is paid for, the list is reloaded from page 1, dropping any appended pages
     * so the rows carry fresh data.
     */
    @Override
    public void paySuccess() {
        page = 1;
        refreshData();
    }

    @Override
    public void payError() {

    }

    /**
     * The position is the one passed to seeAnswer at click time. The showtimes string is parsed,
     * raised by one and stored back, so "7" becomes "8". A non-numeric value makes Integer.valueOf
     * throw NumberFormatException.
     */
    @Override
    public void reqSeeAnswerSuccess(int position) {
        QuestionInfoNew item = questions.get(position);
        int showtimes = Integer.valueOf(item.getShowtimes()) + 1;
        item.setShowtimes(String.valueOf(Integer.valueOf(showtimes)));
        questionAdapter.notifyDataSetChanged();
    }

    @Override
    public void reqSeeAnswerError() {

    }

    //群聊im登录成功后跳转群聊
    @Override
    public void loginSucc() {
        // Relies on selectedCourse having been set by the course click that started the IM login.
        CoursePlayActivity.navToCoursePlay(getActivity(), selectedCourse.getGroupid(), selectedCourse.getLq_course_id(), tagId);
    }

    /**
     * Logs the error code and message, then sends the user to the login screen from the
     * application context.
     */
    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        Logger.e("IM群聊登录失败" + errCode + "  errMsg==" + errMsg);
        ToastUtil.showAtCenter("登录失败 请您重新登录");
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
