/*
 * Shows a paged, pull-to-refresh list of quick chat teachers and turns a tap on a teacher's chat
 * button into the next step: opening login, retrying the IM login, entering a paid live room,
 * loading goods to pay for, or loading the room to audit. Presenters answer through the view
 * interfaces it implements, and PayActivity reports payment results through PayStatusListener.
 * currentTeacher, set on each tap, is the state these later callbacks read, while page and
 * loadingMore keep paging consistent across refresh, load more and failure. Teacher, room and
 * duration details go into QuickchatSession and UserInfoCache before QuickchatLiveActivity starts.
 */
package com.lannovia.recordinterest.ui.quickchat;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.base.PayActivity;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.QuichchatGoodsInfo;
import com.lannovia.recordinterest.model.bean.QuichchatTeacherInfo;
import com.lannovia.recordinterest.model.bean.QuickchatCallInfo;
import com.lannovia.recordinterest.presenter.LiveLoginPresenter;
import com.lannovia.recordinterest.presenter.QuichchatGoodsPresenter;
import com.lannovia.recordinterest.presenter.QuickchatCallInfoPresenter;
import com.lannovia.recordinterest.presenter.QuickchatTeacherPagePresenter;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.utils.NetworkUtil;
import com.lannovia.recordinterest.utils.SxbLog;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.permission.DialogUtil;
import com.lannovia.recordinterest.utils.permission.XPermissionUtils;
import com.lannovia.recordinterest.view.CallInfosView;
import com.lannovia.recordinterest.view.DataListView;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.PagedListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.ilivesdk.ILiveSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 快聊功能的老师列表
 */
public class QuickchatTeacherListActivity extends PayActivity
        implements PayActivity.PayStatusListener,
        PagedListView<QuichchatTeacherInfo>,
        CallInfosView<QuickchatCallInfo>,
        LoginView,
        DataListView<QuichchatGoodsInfo> {
    private static final String LOG_TAG = QuickchatTeacherListActivity.class.getSimpleName();

    private XRecyclerView recyclerView;
    private QuickchatTeacherAdapter adapter;
    private QuickchatTeacherPagePresenter teacherListPresenter;
    private LiveLoginPresenter callInfoPresenter;
    private QuichchatGoodsPresenter payPresenter;                           // 支付
    private QuickchatCallInfoPresenter teacherCallPresenter;                // 旁听房间信息的获取
    /**
     * Null until the first tap; loginSucc, getDataSuccess, getCallInfosDataSuccess and
     * enterLiveRoom all read it, so it must be set before the requests that lead to them.
     */
    private QuichchatTeacherInfo currentTeacher;                            // 当前点击的老师
    private ImLoginHelper liveLoginHelper;                                  // 直播间登录验证Helper
    private QuickchatCallInfo currentCallInfo;                              // 当前旁听房间信息

    private String liveState = "0";
    /**
     * 1-based page of the current or next request.
     */
    private int page = 1;
    /**
     * Marks a load-more request so loadingError can undo its page increment.
     */
    private boolean loadingMore;                                            // 当前请求是否为加载更多
    /**
     * The same list instance is handed to the adapter, so it is changed in place and the adapter
     * notified rather than replaced.
     */
    private List<QuichchatTeacherInfo> teachers = new ArrayList<>();


    @Override
    public int initLayout() {
        return R.layout.base_recycler_two;
    }

    @Override
    public void doOnCreate() {
        // 请求音视频通话所需的权限
        requestCallPermissions();
    }

    /**
     * The goods and call-info presenters are created once, while the teacher list presenter is
     * created on each call; the loading dialog is shown before the first page request and closed
     * by refreshData, emptyData or loadingError.
     */
    @Override
    public void initPresenter() {
        if (payPresenter == null) {
            payPresenter = new QuichchatGoodsPresenter(this);
        }
        if (teacherCallPresenter == null) {
            teacherCallPresenter = new QuickchatCallInfoPresenter(this);
        }
        teacherListPresenter = new QuickchatTeacherPagePresenter(this);
        showLoadingDialog();
        loadTeachers();

        // 初始化腾讯云直播SDK
        ILiveSDK.getInstance().initSdk(MyApplication.getContext(), 1400095935, 30054);
    }

    /**
     * Requests the current page with the user's token; results come back through refreshData,
     * upLoadData, emptyData, noMoreData or loadingError.
     */
    private void loadTeachers() {
        teacherListPresenter.loadTeacherPage(MyApplication.getInstance().getToken(), page);
    }

    @Override
    public void initView() {
        showTitle("快聊");
        recyclerView = findViewById(R.id.recycler_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and clears loadingMore so a failure is not rolled
                // back.
                page = 1;
                loadingMore = false;
                loadTeachers();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; if it fails, loadingError lowers it
                // again.
                page++;
                loadingMore = true;
                loadTeachers();
            }
        });
        QuickchatTeacherAdapter.TeacherSelectListener selectListener = new QuickchatTeacherAdapter.TeacherSelectListener() {
            @Override
            public void onTeacherSelected(final QuichchatTeacherInfo teacherInfo) {
                // Without a network nothing else runs and no dialog is shown.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.show("请检查您的网络");
                    return;
                }
                showLoadingDialog();
                // Stored before any branch so the login, goods, call-info and payment callbacks
                // know which teacher was tapped.
                currentTeacher = teacherInfo;
                // 未登录时先去登录
                if (null == MyApplication.getInstance().getUserInfo()) {
                    // 初始化sdk
                    ChatSdkInitHelper.init2(getApplicationContext());
                    // Not logged in: after the SDK is set up, login opens with request code 3 and
                    // onActivityResult reloads the list on return; the user has to tap again.
                    Intent intent = new Intent(QuickchatTeacherListActivity.this,
                            LoginActivity.class);
                    startActivityForResult(intent, 3);
                    dismissDialog();
                    return;
                }

                // Logged in but with no AV context: the SDK is initialised again and the IM login
                // retried with the cached id and signature; the dialog stays up while loginSucc
                // resumes the same branches below, or until loginFail closes it.
                if (null == ILiveSDK.getInstance().getAVContext()) {
                    ChatSdkInitHelper.init2(getApplicationContext());
                    SxbLog.i(LOG_TAG, "HomeActivity retry login");
                    if (liveLoginHelper == null) {
                        liveLoginHelper = new ImLoginHelper(QuickchatTeacherListActivity.this, QuickchatTeacherListActivity.this);
                    }
                    liveLoginHelper.login(UserInfoCache.getInstance().getUserId(),
                            UserInfoCache.getInstance().getUserSig());
                    return;
                }

                // Same choice as loginSucc: online and paid enters the room, online and unpaid
                // loads goods, audit loads call info.
                switch (teacherInfo.getTlive_state()) {
                    case "0": // 在线
                        switch (teacherInfo.getIspay()) {
                            case 1: // 已缴费可直接进入直播间
                                // 跳转到直播间
                                UserInfoCache.getInstance().setQuickChatActive(false);
                                UserInfoCache.getInstance().setRetryCount(0);
                                // Integer.valueOf throws NumberFormatException if the room number
                                // string is not a plain integer, before the live activity starts.
                                UserInfoCache.getInstance().setRoomNum(Integer.valueOf(teacherInfo.getRnumber()));
                                UserInfoCache.getInstance().setCallbackData(String.valueOf(currentTeacher.getOid()));
                                QuickchatSession.setHeaderUrl(teacherInfo.getUheader());
                                QuickchatSession.setNickname(teacherInfo.getUnickname());
                                QuickchatSession.setTeacherId(teacherInfo.getTid());
                                QuickchatSession.setRoomNumber(Integer.valueOf(teacherInfo.getRnumber()));
                                QuickchatSession.setDuration(teacherInfo.getLq_sxb_gduration());
                                Intent intent = new Intent(context, QuickchatLiveActivity.class);
                                intent.putExtra("QuichchatTeacherInfo", teacherInfo);
                                startActivityForResult(intent, 2);
                                dismissDialog();
                                break;
                            case 2: // 未缴费则需要跳转到支付页面
                                // getDataSuccess answers this with the payment dialog.
                                payPresenter.loadQuichchatGoods(teacherInfo.getTid());
                                break;
                        }
                        break;
                    case "1": // 旁听
                        // getCallInfosDataSuccess answers this with the call dialog, or closes the
                        // loading dialog if no room came back.
                        teacherCallPresenter.loadCallInfos(teacherInfo.getTid(),
                                MyApplication.getInstance().getToken());
                        break;
                    default: // 离线与等待会被在adapter里设置为不可点击的，所以这里就不处理了
                        break;
                }
            }
        };
        adapter = new QuickchatTeacherAdapter(teachers, this, selectListener);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<QuichchatTeacherInfo>() {
            @Override
            public void onItemClick(View v, final int position, QuichchatTeacherInfo s) {
                // A tap on the row itself opens the teacher's personal page with request code 1.
                Intent intent = new Intent(context, PersonalPageActivityV3.class);
                intent.putExtra("uid", s.getTid());
                intent.putExtra("QuichchatTeacherInfo", s);
                startActivityForResult(intent, 1);
            }

        });
    }


    private void requestCallPermissions() {
        List<String> permissions = new ArrayList<>();
        // Below Android 6.0 permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WAKE_LOCK);
        }

        if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        }

        // Only missing permissions are requested, with request code 16; a grant needs no action,
        // and only a permanent denial opens the settings dialog.
        if (permissions.size() != 0) {
            XPermissionUtils.requestPermissions(context, 16,
                    permissions.toArray(new String[permissions.size()]),
                    new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                        }

                        @Override
                        public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                            if (alwaysDenied) {
                                DialogUtil.showPermissionManagerDialog(context, "麦克风");
                            }
                        }
                    });
        }
    }

    @Override
    public void refreshData(List<QuichchatTeacherInfo> list) {
        // A first-page result replaces the whole list and ends the refresh spinner.
        showContentView();
        dismissDialog();
        teachers.clear();
        teachers.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void upLoadData(List<QuichchatTeacherInfo> list) {
        // A load-more result is appended to what is shown.
        loadingMore = false;
        teachers.addAll(list);
        adapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void loadingError() {
        // Both spinners are ended since either request may have failed; e.g. a failed load more of
        // page 3 sets page back to 2 so the next pull retries page 3.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        dismissDialog();
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from a launched activity (login, teacher page, live room) reloads the first
        // page, so paid and live states are fresh.
        page = 1;
        loadTeachers();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void emptyData() {
        // Shows the default empty view.
        dismissDialog();
        recyclerView.refreshComplete();
        showEmptyView(EMPTY_TYPE_DEFAULT);
    }

    @Override
    public void noMoreData() {
        loadingMore = false;
        // Stops further load-more pulls; page keeps the value just requested.
        recyclerView.setNoMore(true);
    }

    @Override
    public void getDataSuccess(List<QuichchatGoodsInfo> list) {
        // This activity registers as pay listener before the dialog opens so paySuccess or
        // payError reach it; goods are passed and the call list is null.
        setPayStatusListener(this);
        showCallDialog(list, currentTeacher, null);
    }

    @Override
    public void getDataError() {
        // A goods failure only reloads the current page.
        loadTeachers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before enterLiveRoom so a later resume does not enter the room
        // again; the list reloads in both branches.
        if (AppFlags.needEnterQuickchatRoom) {
            loadTeachers();
            AppFlags.needEnterQuickchatRoom = false;
            enterLiveRoom();
        } else {
            loadTeachers();
        }
    }

    /**
     * Needs currentTeacher set. An online teacher is passed as teacher info with retry count 0;
     * any other state is treated as audit and passes currentCallInfo with retry count 2.
     */
    private void enterLiveRoom() {
        UserInfoCache.getInstance().setQuickChatActive(false);
        UserInfoCache.getInstance().setRoomNum(Integer.valueOf(currentTeacher.getRnumber()));
        QuickchatSession.setHeaderUrl(currentTeacher.getUheader());
        QuickchatSession.setNickname(currentTeacher.getUnickname());
        QuickchatSession.setTeacherId(currentTeacher.getTid());
        QuickchatSession.setRoomNumber(Integer.valueOf(currentTeacher.getRnumber()));
        QuickchatSession.setDuration(currentTeacher.getLq_sxb_gduration());
        Intent intent = new Intent(context, QuickchatLiveActivity.class);
        if (currentTeacher.getTlive_state().equals("0")) { // 是在线
            intent.putExtra("QuichchatTeacherInfo", currentTeacher);
            UserInfoCache.getInstance().setRetryCount(0);
        } else { // 是旁听
            intent.putExtra("currentQuichatCallinfo", currentCallInfo);
            UserInfoCache.getInstance().setRetryCount(2);
        }
        startActivityForResult(intent, 0);
    }

    @Override
    public void getCallInfosDataSuccess(List<QuickchatCallInfo> list) {
        // Keeps the last room whose uid differs from the tapped teacher's id, e.g. uids [T, A, B]
        // with teacher T gives B; if every uid equals T, currentCallInfo keeps its earlier value.
        // The whole list still goes to the dialog.
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).getUid().equals(currentTeacher.getTid())) {
                    currentCallInfo = list.get(i);
                }
            }
            setPayStatusListener(this);
            showCallDialog(null, currentTeacher, list);
        } else {
            // A null or empty result only closes the loading dialog.
            dismissDialog();
        }
    }


    @Override
    public void getCalllInfosDataError() {
        dismissDialog();
        loadTeachers();
    }


    /**
     * Resumes the tap that was waiting on the IM login, using the stored teacher, with the same
     * branches as the tap handler.
     */
    @Override
    public void loginSucc() {
        switch (currentTeacher.getTlive_state()) {
            case "0": // 在线
                switch (currentTeacher.getIspay()) {
                    case 1: // 已缴费可直接进入直播间
                        // 跳转到直播间
                        UserInfoCache.getInstance().setQuickChatActive(false);
                        UserInfoCache.getInstance().setRetryCount(0);
                        UserInfoCache.getInstance().setRoomNum(Integer.valueOf(currentTeacher.getRnumber()));
                        UserInfoCache.getInstance().setCallbackData(String.valueOf(currentTeacher.getOid()));
                        QuickchatSession.setHeaderUrl(currentTeacher.getUheader());
                        QuickchatSession.setNickname(currentTeacher.getUnickname());
                        QuickchatSession.setTeacherId(currentTeacher.getTid());
                        QuickchatSession.setRoomNumber(Integer.valueOf(currentTeacher.getRnumber()));
                        QuickchatSession.setDuration(currentTeacher.getLq_sxb_gduration());
                        Intent intent = new Intent(context, QuickchatLiveActivity.class);
                        intent.putExtra("QuichchatTeacherInfo", currentTeacher);
                        startActivityForResult(intent, 2);
                        dismissDialog();
                        break;
                    case 2: // 未缴费则需要跳转到支付页面
                        payPresenter.loadQuichchatGoods(currentTeacher.getTid());
                        break;
                }
                break;
            case "1": // 旁听
                teacherCallPresenter.loadCallInfos(currentTeacher.getTid(),
                        MyApplication.getInstance().getToken());
                break;
            default: // 离线与等待会被在adapter里设置为不可点击的，所以这里就不处理了
                break;
        }
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        // The user must tap again after a failed login.
        dismissDialog();
        ToastUtil.show("请您登陆后重试");
    }

    @Override
    public void paySuccess() {
        // After payment the list reloads for the new paid state and the room for currentTeacher
        // opens.
        dismissDialog();
        loadTeachers();
        enterLiveRoom();
    }

    @Override
    public void payError() {
        // A failed payment only refreshes the list.
        dismissDialog();
        loadTeachers();
    }
}
