/*
 * Provides a search screen that keeps a comma-separated history of recent keywords in SpUtil,
 * shows them as tappable labels, and sends the keyword and the selected result tab to
 * SearchPresenter. The type field picks one of five result tabs. resetBtn sets it, styles the tab,
 * resets paging and starts a new search; search requests page 1 and loadData requests later pages.
 * Results come back through reqSuccess, which parses the data field of the JSON into the list that
 * matches type, replacing that list on page 1 and appending to it on later pages. When the
 * activity is started with searchTeacher true, searches from the input or a history label go to
 * the teacher tab, and picking a teacher opens AskActivity.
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
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.dialog.NoticeDialog;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.CirecleInfo;
import com.lannovia.recordinterest.model.bean.CourseInfo;
import com.lannovia.recordinterest.model.bean.QuestionInfoNew;
import com.lannovia.recordinterest.model.bean.TeacherInfo;
import com.lannovia.recordinterest.model.bean.TopicInfo;
import com.lannovia.recordinterest.presenter.SearchPresenter;
import com.lannovia.recordinterest.ui.answer.QuestionAdapter;
import com.lannovia.recordinterest.ui.answer.QuestionDetailActivity2;
import com.lannovia.recordinterest.ui.ask.AskActivity;
import com.lannovia.recordinterest.ui.course.CourseAdapter;
import com.lannovia.recordinterest.ui.course.CourseDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleAdapter;
import com.lannovia.recordinterest.ui.expertscircle.circle.CircleDetailActivity;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcAdapter;
import com.lannovia.recordinterest.ui.expertscircle.topic.TopIcDetailActivity;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivity;
import com.lannovia.recordinterest.ui.teacher.TeacherAdapter;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.view.ISimpleView;
import com.lannovia.recordinterest.widget.FlowLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements ISimpleView so the presenter can report back through reqSuccess and reqError, and
 * View.OnClickListener so that one onClick handles the search icon, back, cancel, clear and the
 * five tab buttons.
 */
public class SearchActivity extends BaseActivity implements ISimpleView, View.OnClickListener {

    /**
     * Created in initPresenter with this activity as its view, and detached in onDestroy.
     */
    private SearchPresenter searchPresenter;
    private EditText searchEt;
    private TextView cancleBtn;
    private ImageView clearBtn;
    private ImageView searchImg;
    private ImageView backBtn;
    private AutoLinearLayout historyLayout;
    /**
     * Stored oldest first. It is reread from SpUtil after each save so the field matches the
     * stored value.
     */
    private String history; // 历史搜索记录
    //流式标签
    private FlowLayout flowLayout;
    /**
     * Trimmed text of the last search. It is also set directly from a tapped history label, and
     * loadData reuses it for further pages.
     */
    private String keys = "";
    private String type = "1"; //1问题,2话题,3圈子,4老师,5课程
    /**
     * Shared by all five lists: search and resetBtn reset it to 1, and each onLoadMore raises it.
     * Only the tab for type is shown, so it tracks that tab's page. reqSuccess treats any value
     * above 1 as a load-more response.
     */
    private int pageIndex = 1;
    /**
     * Page size, passed to the presenter as a string.
     */
    private String limit = "10";

    private TextView questionBtn;
    private TextView topicBtn;
    private TextView circleBtn;
    private TextView teacherBtn;
    private TextView courseBtn;
    private XRecyclerView questionRecyclerView;
    private XRecyclerView topicRecyclerView;
    private XRecyclerView circleRecyclerView;
    private XRecyclerView teacherRecyclerView;
    private XRecyclerView courseRecyclerView;
    private AutoLinearLayout resultLayout;
    private AutoRelativeLayout emptyLayout;

    private QuestionAdapter questionAdapter;
    private TopIcAdapter topIcAdapter;
    private CircleAdapter circleAdapter;
    private TeacherAdapter teacherAdapter;
    private CourseAdapter courseAdapter;

    /**
     * Each list is handed to its adapter in initView. reqSuccess clears or extends these lists in
     * place and then calls notifyDataSetChanged on the matching adapter.
     */
    private List<QuestionInfoNew> questionList = new ArrayList<>();
    private List<TopicInfo> topIcList = new ArrayList<>();
    private List<CirecleInfo> circleList = new ArrayList<>();
    private List<TeacherInfo> teacherList = new ArrayList<>();
    private List<CourseInfo> courseList = new ArrayList<>();

    /**
     * True when the launching intent carries searchTeacher. In that mode, input and label searches
     * open the teacher tab, item clicks on the other tabs do nothing, and a teacher click goes to
     * AskActivity.
     */
    private boolean isChooseTeacher = false;

    @Override
    public int initLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initPresenter() {
        searchPresenter = new SearchPresenter(this);
    }

    @Override
    public void initView() {
        // Defaults to false when the extra is absent, which gives the normal browse mode.
        isChooseTeacher = getIntent().getBooleanExtra("searchTeacher", false);

        historyLayout = findViewById(R.id.search_history_layout);
        resultLayout = findViewById(R.id.layout_result);
        emptyLayout = findViewById(R.id.layout_empty);

        questionRecyclerView = findViewById(R.id.xrecycler_question);
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off and load-more is on, so the onRefresh callbacks below are empty.
        // All five lists are set up the same way.
        questionRecyclerView.setPullRefreshEnabled(false);
        questionRecyclerView.setLoadingMoreEnabled(true);
        questionAdapter = new QuestionAdapter(questionList);
        questionRecyclerView.setAdapter(questionAdapter);
        questionRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Advances the shared page counter before loadData, which requests the next page
                // with the current keys and type. reqSuccess then sees pageIndex above 1 and
                // appends.
                pageIndex++;
                loadData();
            }
        });

        topicRecyclerView = findViewById(R.id.xrecycler_topic);
        topicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        topicRecyclerView.setPullRefreshEnabled(false);
        topicRecyclerView.setLoadingMoreEnabled(true);
        topIcAdapter = new TopIcAdapter(topIcList);
        topicRecyclerView.setAdapter(topIcAdapter);
        topicRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadData();
            }
        });

        circleRecyclerView = findViewById(R.id.xrecycler_circle);
        circleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        circleRecyclerView.setPullRefreshEnabled(false);
        circleRecyclerView.setLoadingMoreEnabled(true);
        circleAdapter = new CircleAdapter(circleList);
        circleRecyclerView.setAdapter(circleAdapter);
        circleRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadData();
            }
        });

        teacherRecyclerView = findViewById(R.id.xrecycler_teacher);
        teacherRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        teacherRecyclerView.setPullRefreshEnabled(false);
        teacherRecyclerView.setLoadingMoreEnabled(true);
        teacherAdapter = new TeacherAdapter(teacherList);
        teacherRecyclerView.setAdapter(teacherAdapter);
        teacherRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadData();
            }
        });

        courseRecyclerView = findViewById(R.id.xrecycler_course);
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        courseRecyclerView.setPullRefreshEnabled(false);
        courseRecyclerView.setLoadingMoreEnabled(true);
        courseAdapter = new CourseAdapter(courseList);
        courseRecyclerView.setAdapter(courseAdapter);
        courseRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                pageIndex++;
                loadData();
            }
        });

        flowLayout = findViewById(R.id.activity_search_flowlayout);

        backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);

        searchEt = findViewById(R.id.edittext_found);
        searchImg = findViewById(R.id.search_img);
        searchImg.setOnClickListener(this);
        cancleBtn = findViewById(R.id.btn_cancle);
        cancleBtn.setOnClickListener(this);
        clearBtn = findViewById(R.id.btn_clear);
        clearBtn.setOnClickListener(this);

        // SpUtil holds the history as one comma-separated string. TextUtils.isEmpty covers both
        // null and empty, so a never-saved or cleared history hides the panel.
        history = SpUtil.getString("history");
        if (TextUtils.isEmpty(history)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            setHistoryCache(history);
        }

        questionBtn = findViewById(R.id.text_question);
        topicBtn = findViewById(R.id.text_topic);
        circleBtn = findViewById(R.id.text_circle);
        teacherBtn = findViewById(R.id.text_teacher);
        courseBtn = findViewById(R.id.text_course);

        questionBtn.setOnClickListener(this);
        topicBtn.setOnClickListener(this);
        circleBtn.setOnClickListener(this);
        teacherBtn.setOnClickListener(this);
        courseBtn.setOnClickListener(this);

        questionAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuestionInfoNew>() {
            @Override
            public void onItemClick(View view, int position, QuestionInfoNew model) {
                // Taps on question items are ignored in teacher-choosing mode. The same guard is
                // used on the topic, circle and course lists.
                if (!isChooseTeacher) {
                    startActivity(new Intent(mContext, QuestionDetailActivity2.class)
                            .putExtra("qid", model.getId()));
                }
            }
        });

        topIcAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TopicInfo>() {
            @Override
            public void onItemClick(View view, int position, TopicInfo model) {
                if (!isChooseTeacher) {
                    // Comparing against the literal first keeps a null isbuy value from throwing.
                    // Only a value of "1" opens the topic detail; any other value shows a toast
                    // instead.
                    if ("1".equals(model.getIsbuy())) {
                        startActivity(new Intent(mContext, TopIcDetailActivity.class)
                                .putExtra("id", model.getId())
                                .putExtra("title", model.getName()));
                    } else {
                        ToastUtil.show("请先订阅相关圈子");
                    }
                }
            }
        });

        circleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CirecleInfo>() {
            @Override
            public void onItemClick(View view, int position, CirecleInfo model) {
                if (!isChooseTeacher) {
                    startActivity(new Intent(mContext, CircleDetailActivity.class)
                            .putExtra("uid", model.getUid()));
                }
            }
        });

        teacherAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TeacherInfo>() {
            @Override
            public void onItemClick(View view, int position, TeacherInfo model) {
                // Passes the whole TeacherInfo to AskActivity, then calls onBackPressed to leave
                // this screen. Outside that mode, the teacher's personal page opens by uid.
                if (isChooseTeacher) {
                    startActivity(new Intent(mContext, AskActivity.class).putExtra("teacherInfo", model));
                    onBackPressed();
                } else
                    startActivity(new Intent(mContext, PersonalPageActivity.class)
                            .putExtra("uid", model.getUid()));
            }
        });

        courseAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CourseInfo>() {
            @Override
            public void onItemClick(View view, int position, CourseInfo model) {
                if (!isChooseTeacher) {
                    startActivity(new Intent(mContext, CourseDetailActivity.class)
                            .putExtra("courseId", model.getId()));
                }
            }
        });
    }

    //动态来添加流式标签
    private void setHistoryCache(String history) {
        // Entries are stored oldest first, so the loop runs backwards to show the newest label
        // first: "a,b,c" yields labels c, b, a. The labels are built once, from the history read
        // in initView; later saves in onClick add no labels here.
        String[] split = history.split(",");
        for (int i = split.length - 1; i >= 0; i--) {
            TextView tv = (TextView) LayoutInflater.
                    from(SearchActivity.this).
                    inflate(R.layout.search_label_tv, flowLayout, false);
            tv.setText(split[i]);
            // Captured as a final local so that each label's listener keeps its own keyword.
            final String str = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets keys directly instead of reading searchEt, so the label text is
                    // searched as it is and the history is not updated.
                    keys = str;
                    searchEt.setText(str);
                    // Teacher-choosing mode goes through resetBtn(3), which switches to the
                    // teacher tab and then calls search itself.
                    if (isChooseTeacher)
                        resetBtn(3);
                    else
                        search();
                }
            });
            flowLayout.addView(tv);
        }
    }

    /**
     * Shows the loading dialog, which reqSuccess or reqError dismisses. It starts again from
     * page 1.
     */
    private void search() {
        // Resetting to 1 here makes reqSuccess take the replace branch, which clears the current
        // tab's list and toggles the empty view.
        pageIndex = 1;
        showLoadingDialog();
        // Swaps the history panel for the result panel before the request, so results show even
        // when this is reached from a history label.
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        searchPresenter.getSearchResult(MyApplication.getInstance().getToken(), keys, type, pageIndex, limit);
    }

    // 加载更多
    private void loadData() {
        // Shows no loading dialog and changes no panels. It only asks for pageIndex with the
        // current keys and type, and reqSuccess appends the result.
        searchPresenter.getSearchResult(MyApplication.getInstance().getToken(), keys, type, pageIndex, limit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img:
                // Trimmed before the empty check, so input made only of spaces counts as empty and
                // shows a toast.
                keys = searchEt.getText().toString().trim();
                if (!TextUtils.isEmpty(keys)) {
                    historyLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                    // The first saved key becomes the whole history string, with no separator.
                    if (TextUtils.isEmpty(history)) { // 历史记录为空
                        SpUtil.putString("history", keys);
                    } else {
                        // Duplicates are filtered only when the stored history already holds more
                        // than one entry. With a single stored entry, the key is appended only
                        // when it differs from that entry.
                        if (history.contains(",")) { // 历史记录有多条
                            String[] split = history.split(",");
                            if (!Arrays.asList(split).contains(keys)) {
                                // Caps the history at ten entries. With ten stored, e.g. "a,...,j"
                                // plus "k", the text up to and including the first comma is
                                // dropped, giving "b,...,j,k", which is still ten entries.
                                if (split.length > 9) {
                                    String withoutOldest = history.substring(history.indexOf(",") + 1, history.length());
                                    SpUtil.putString("history", withoutOldest + "," + keys);
                                } else {
                                    SpUtil.putString("history", history + "," + keys);
                                }
                            }
                        } else if (!history.equals(keys)) {
                            SpUtil.putString("history", history + "," + keys);
                        }
                    }
                    // Rereads the stored string so that the duplicate and size checks of the next
                    // search see what was just saved.
                    history = SpUtil.getString("history");

                    if (isChooseTeacher)
                        resetBtn(3);
                    else
                        search();
                } else {
                    ToastUtil.show("请输入搜索内容");
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_cancle:
                // Clears only the input; keys, the history and the shown results stay as they are.
                searchEt.setText("");
                break;
            case R.id.btn_clear:
                // Nothing changes until the second button confirms; the first button's callback is
                // empty.
                NoticeDialog.showTwoBtnDialog(mContext, 0, "是否要清空历史记录", "", "取消", "确定", new NoticeDialog.TwoBtnClickListener() {
                    @Override
                    public void onBtnOneClick() {

                    }

                    @Override
                    public void onBtnTwoClick() {
                        // Storing an empty string makes the next search take the empty-history
                        // branch and start a new list. The labels already added are not removed;
                        // only the panel is hidden.
                        SpUtil.putString("history", "");
                        history = "";
                        historyLayout.setVisibility(View.GONE);
                    }
                });
                break;
            case R.id.text_question:
                resetBtn(0);
                break;
            case R.id.text_topic:
                resetBtn(1);
                break;
            case R.id.text_circle:
                resetBtn(2);
                break;
            case R.id.text_teacher:
                resetBtn(3);
                break;
            case R.id.text_course:
                resetBtn(4);
                break;
        }
    }

    /**
     * checkPosition 0 to 4 maps to type "1" to "5"; e.g. the teacher tab is position 3 and type
     * "4". A value outside that range leaves type unchanged and every list hidden before the
     * search.
     */
    private void resetBtn(int checkPosition) {
        // loadMoreComplete on every list ends any load-more state left from the previous tab,
        // since the shared page counter restarts at 1.
        pageIndex = 1;
        questionRecyclerView.loadMoreComplete();
        topicRecyclerView.loadMoreComplete();
        circleRecyclerView.loadMoreComplete();
        teacherRecyclerView.loadMoreComplete();
        courseRecyclerView.loadMoreComplete();

        // Every tab is reset to the plain style first, so only the chosen one ends up highlighted.
        questionBtn.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        questionBtn.setBackgroundResource(R.color.white);
        topicBtn.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        topicBtn.setBackgroundResource(R.color.white);
        circleBtn.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        circleBtn.setBackgroundResource(R.color.white);
        teacherBtn.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        teacherBtn.setBackgroundResource(R.color.white);
        courseBtn.setTextColor(getResources().getColor(R.color.color_8e8e8e));
        courseBtn.setBackgroundResource(R.color.white);

        // All lists are hidden and only the chosen one is shown below. reqSuccess sets the final
        // visibility once page 1 arrives.
        questionRecyclerView.setVisibility(View.GONE);
        topicRecyclerView.setVisibility(View.GONE);
        circleRecyclerView.setVisibility(View.GONE);
        teacherRecyclerView.setVisibility(View.GONE);
        courseRecyclerView.setVisibility(View.GONE);

        switch (checkPosition) {
            case 0:
                questionBtn.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                questionBtn.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                type = "1";
                questionRecyclerView.setVisibility(View.VISIBLE);
                break;
            case 1:
                topicBtn.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                topicBtn.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                type = "2";
                topicRecyclerView.setVisibility(View.VISIBLE);
                break;
            case 2:
                circleBtn.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                circleBtn.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                type = "3";
                circleRecyclerView.setVisibility(View.VISIBLE);
                break;
            case 3:
                teacherBtn.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                teacherBtn.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                type = "4";
                teacherRecyclerView.setVisibility(View.VISIBLE);
                break;
            case 4:
                courseBtn.setTextColor(getResources().getColor(R.color.color_main_e36b61));
                courseBtn.setBackgroundResource(R.drawable.circle40_slide_e36b61_white);
                type = "5";
                courseRecyclerView.setVisibility(View.VISIBLE);
                break;
        }

        questionRecyclerView.setVisibility(View.GONE);
        search();
    }

    @Override
    public void reqSuccess(String json) {
        // Dismisses the dialog for every response, including load-more responses, for which none
        // was shown.
        dismissDialog();
        // Only the data field of the response is parsed. The switch uses the current type field,
        // so the items go to whichever tab is selected when the response arrives.
        String data = JsonUtil.getFieldValue(json, "data");
        List dataList;
        switch (type) {
            case "1":
                Type type1 = new TypeToken<ArrayList<QuestionInfoNew>>() {
                }.getType();
                // The raw List is shared across the branches; each TypeToken fixes the element
                // class for its tab.
                dataList = JsonUtil.parseJsonToList(data, type1);
                // A later page is appended after loadMoreComplete ends the footer state. Page 1
                // replaces the list and, when it is empty, swaps the list for emptyLayout; the
                // load-more branch never touches emptyLayout.
                if (pageIndex > 1) {
                    questionRecyclerView.loadMoreComplete();
                    questionList.addAll(dataList);
                } else {
                    questionList.clear();
                    questionList.addAll(dataList);
                    if (questionList.size() == 0) {
                        questionRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        questionRecyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                questionAdapter.notifyDataSetChanged();
                break;
            case "2":
                Type type2 = new TypeToken<ArrayList<TopicInfo>>() {
                }.getType();
                dataList = JsonUtil.parseJsonToList(data, type2);
                // Same replace-or-append rule as the question branch, applied to the topic list.
                if (pageIndex > 1) {
                    topicRecyclerView.loadMoreComplete();
                    topIcList.addAll(dataList);
                } else {
                    topIcList.clear();
                    topIcList.addAll(dataList);
                    if (topIcList.size() == 0) {
                        topicRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        topicRecyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                topIcAdapter.notifyDataSetChanged();
                break;
            case "3":
                Type type3 = new TypeToken<ArrayList<CirecleInfo>>() {
                }.getType();
                dataList = JsonUtil.parseJsonToList(data, type3);
                if (pageIndex > 1) {
                    circleRecyclerView.loadMoreComplete();
                    circleList.addAll(dataList);
                } else {
                    circleList.clear();
                    circleList.addAll(dataList);
                    if (circleList.size() == 0) {
                        circleRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        circleRecyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                circleAdapter.notifyDataSetChanged();
                break;
            case "4":
                Type type4 = new TypeToken<ArrayList<TeacherInfo>>() {
                }.getType();
                // Same rule again for teachers; this is the list used in teacher-choosing mode.
                dataList = JsonUtil.parseJsonToList(data, type4);
                if (pageIndex > 1) {
                    teacherRecyclerView.loadMoreComplete();
                    teacherList.addAll(dataList);
                } else {
                    teacherList.clear();
                    teacherList.addAll(dataList);
                    if (teacherList.size() == 0) {
                        teacherRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        teacherRecyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                teacherAdapter.notifyDataSetChanged();
                break;
            case "5":
                Type type5 = new TypeToken<ArrayList<CourseInfo>>() {
                }.getType();
                dataList = JsonUtil.parseJsonToList(data, type5);
                if (pageIndex > 1) {
                    courseRecyclerView.loadMoreComplete();
                    courseList.addAll(dataList);
                } else {
                    courseList.clear();
                    courseList.addAll(dataList);
                    if (courseList.size() == 0) {
                        courseRecyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        courseRecyclerView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                courseAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void reqError() {
        // Only dismisses the dialog. The lists, pageIndex and any load-more state are left as they
        // were.
        dismissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view that was given to the presenter in initPresenter.
        searchPresenter.detachView(this);
    }
}
