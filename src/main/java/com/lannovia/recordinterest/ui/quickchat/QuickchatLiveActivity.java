/*
 * Runs the video quick-chat screen in one of two modes chosen by the cached retry count: 0 places
 * a call as the caller, and 2 shows the "pangting" layout for listening to another user's call.
 * onCreate has a CallPresenter enter the room and binds the AVRootView. Room and command events
 * then arrive through the CallView and AttendCallView callbacks, and the screen answers by sending
 * numeric commands to the teacher id or by calling CallControlPresenter. Three CountDownTimers
 * share the screen: a ring timer before the call is answered, a call timer counting down the call
 * length, and a five-second heartbeat. sendHangUp quits the room, the quit callback finishes the
 * activity, and onDestroy reads endReason to decide whether one last command goes out.
 */
package com.lannovia.recordinterest.ui.quickchat;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.global.ActivityStackManager;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.model.bean.QuichchatTeacherInfo;
import com.lannovia.recordinterest.model.bean.QuickchatCallInfo;
import com.lannovia.recordinterest.presenter.CallControlPresenter;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.view.AttendCallView;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.adapter.AudioEngine;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.livesdk.ILVLiveManager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class QuickchatLiveActivity extends AppCompatActivity implements View.OnClickListener, AttendCallView, CallView {

    /**
     * The same view is also stored in rootView. It is registered with ILVLiveManager in initViews
     * and is used to show the first video view once the room is entered.
     */
    private AVRootView avRootView;
    private CallPresenter callPresenter;
    /**
     * Counts down the call length once callStartSuccess sees status "1". When it finishes, it ends
     * the call itself.
     */
    private CountDownTimer callTimer;
    /**
     * Ring timer, started only in caller mode. It shows the remaining wait and offers to cancel
     * when it runs out, and the call timer's first tick stops it.
     */
    private CountDownTimer tipTimer;
    private boolean roomEntered = false;
    private boolean callActive = false;
    private boolean mediaReady = false;
    private TextView callTip;
    private RelativeLayout bottomLayout;
    private ImageView leftPic;
    private TextView leftText;
    private ImageView centerPic;
    private TextView centerText;
    private ImageView rightPic;
    private TextView rightText;
    private TextView timeTip;
    private AutoRelativeLayout leftLayout;
    private AutoRelativeLayout centerLayout;
    private AutoRelativeLayout rightLayout;
    private final int defaultState = 0;//默认无状态
    private int ringMinutes = 2;//无人应答后响铃分钟数
    /**
     * Stays at defaultState (0) until the heartbeat's first tick sets it to 1. The cancel button
     * and cancelCallRequest both branch on it.
     */
    private int callStage = 0;//默认 无通话准备状态
    private String roomId;
    /**
     * Created lazily wherever it is needed, so each user of it checks for null first.
     */
    private CallControlPresenter callApi;
    private CountDownTimer heartbeatTimer;
    private AutoRelativeLayout normalCallerLayout, normalLeftLayout, normalCenterLayout, normalRightLayout, pangtingCallerLayout,
            pangtingBottomLayout, pangtingLeftLayout, centerPangtingLayout, rightPangtingLayout,headLeftLayout,headRightLayout,pangtingTopLayout;
    private ImageView callerHeadPic, pangtingLeftPic, rightPangtingPic, centerPangtingPic, headLeftPic,headRightPic;
    private TextView callerName, leftPangtingText, centerPangtingText, pangtingTip, rightPangtingText,callDuration,headLeftName,headRightName;
    private QuichchatTeacherInfo teacherInfo;
    private static final String quickOrderTag = "quickorder";
    /**
     * Set to 2 by the call timer, 3 by a refusal and 4 by the ring timeout, always before
     * sendHangUp. onDestroy skips the final command for these three values.
     */
    private int endReason = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initWindow runs before setContentView because requestWindowFeature has to come before
        // any content is added to the window.
        super.onCreate(savedInstanceState);
        initWindow();
        // Read before initPresenter so it is in place for enterRoomComplete and callStartSuccess,
        // which both read getIspay from it.
        teacherInfo = (QuichchatTeacherInfo) getIntent().getSerializableExtra("QuichchatTeacherInfo");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//窗口设置成全屏从而去掉状态栏
        setContentView(R.layout.activity_quickchat_live);
        // The room is entered before initViews binds the video views and chooses the layout mode.
        initPresenter();
        initViews();
    }

    private void initWindow() {
        // Registers this activity with the shared stack manager as soon as it is created.
        ActivityStackManager.getInstance().pushActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        overridePendingTransition(R.anim.enter_up_down, R.anim.enter_down_up);
    }

    private void initPresenter() {
        requestCallPermissions();
        callPresenter = new CallPresenter(this, this);
        // The result comes back through enterRoomComplete.
        callPresenter.enterRoom();
    }

    private void initViews() {
        avRootView = findViewById(R.id.av_root_view);
        ILVLiveManager.getInstance().setAvVideoView(avRootView);
        // Sets up the small picture-in-picture windows; their margins, padding and size all come
        // from dimension resources.
        avRootView.setLocalFullScreen(false);
        avRootView.setGravity(2);
        avRootView.setSubMarginY(getResources().getDimensionPixelSize(R.dimen.small_area_margin_top));
        avRootView.setSubMarginX(getResources().getDimensionPixelSize(R.dimen.small_area_marginright));
        avRootView.setSubPadding(getResources().getDimensionPixelSize(R.dimen.small_area_marginbetween));
        avRootView.setSubWidth(getResources().getDimensionPixelSize(R.dimen.small_area_width));
        avRootView.setSubHeight(getResources().getDimensionPixelSize(R.dimen.small_area_height));

        callTip = findViewById(R.id.mycalltip);
        bottomLayout = findViewById(R.id.callbottom);
        leftPic = findViewById(R.id.mycallpicleft);
        leftText = findViewById(R.id.mycalltextleft);
        centerPic = findViewById(R.id.mycallpiccenter);
        centerText = findViewById(R.id.mycalltextcenter);
        rightPic = findViewById(R.id.mycallpicright);
        rightText = findViewById(R.id.mycalltextright);
        timeTip = findViewById(R.id.mycalltimetip);
        leftLayout = findViewById(R.id.layout_left);
        centerLayout = findViewById(R.id.layout_center);
        rightLayout = findViewById(R.id.layout_right);
        rootView = findViewById(R.id.av_root_view);
        normalCallerLayout = findViewById(R.id.layout_normalcaller);
        normalLeftLayout = findViewById(R.id.layout_left);
        normalCenterLayout = findViewById(R.id.layout_center);
        normalRightLayout = findViewById(R.id.layout_right);
        pangtingCallerLayout = findViewById(R.id.layout_pangtingcaller);
        pangtingBottomLayout = findViewById(R.id.callbottompangting);
        pangtingLeftLayout = findViewById(R.id.layout_leftpangting);
        pangtingLeftPic = findViewById(R.id.mycallpicleftpangting);
        leftPangtingText = findViewById(R.id.mycalltextleftpangting);
        centerPangtingLayout = findViewById(R.id.layout_centerpangting);
        centerPangtingPic = findViewById(R.id.mycallpiccenterpangting);
        centerPangtingText = findViewById(R.id.mycalltextcenterpangting);
        rightPangtingLayout = findViewById(R.id.layout_rightpangting);
        rightPangtingPic = findViewById(R.id.mycallpicrightpangting);
        rightPangtingText = findViewById(R.id.mycalltextrightpangting);
        pangtingTip = findViewById(R.id.mycalltippangting);
        pangtingTopLayout = findViewById(R.id.calltoppangting);
        headLeftLayout = findViewById(R.id.layout_headleftpangting);
        headLeftPic = findViewById(R.id.mycallheadpicleft);
        headLeftName = findViewById(R.id.mycallnameleft);
        callDuration = findViewById(R.id.mycallduration);
        headRightLayout = findViewById(R.id.layout_headrightpangting);
        headRightPic = findViewById(R.id.mycallheadpicright);
        headRightName = findViewById(R.id.mycallnameright);
        callerHeadPic = findViewById(R.id.mycallheadpic);
        callerName = findViewById(R.id.mycallname);

        // The cached callback data is used as the room id for every CallControlPresenter request
        // on this screen.
        roomId = UserInfoCache.getInstance().getCallbackData();
        // Retry count 2 shows the pangting layout. The left head comes from the
        // "currentQuichatCallinfo" intent extra, the right head from the session, and attendance
        // starts right away. This branch expects that extra to be present.
        if (UserInfoCache.getInstance().getRetryCount() == 2) {//旁听他人通话
            normalCallerLayout.setVisibility(View.INVISIBLE);
            pangtingCallerLayout.setVisibility(View.VISIBLE);
            QuickchatCallInfo currentQuichatCallinfo = (QuickchatCallInfo) getIntent().getSerializableExtra("currentQuichatCallinfo");
            ImageManager.loadUrlHead(headLeftPic,currentQuichatCallinfo.getUheader());
            headLeftName.setText(currentQuichatCallinfo.getUnickname());
            ImageManager.loadUrlHead(headRightPic,QuickchatSession.getHeaderUrl());
            headRightName.setText(QuickchatSession.getNickname());
            if (callApi == null)
                callApi = new CallControlPresenter(this);
            callApi.startAttend(roomId, MyApplication.getInstance().getToken());
        } else if (UserInfoCache.getInstance().getRetryCount() == 0) {//主动发起通话
            normalCallerLayout.setVisibility(View.VISIBLE);
            pangtingCallerLayout.setVisibility(View.INVISIBLE);

            ImageManager.loadUrlHead(callerHeadPic, QuickchatSession.getHeaderUrl());
            callerName.setText(QuickchatSession.getNickname());
            startTipTimer(ringMinutes);
        }
        // Listeners are set on the buttons of both layouts, whichever mode is showing.
        leftPic.setOnClickListener(this);
        rightPic.setOnClickListener(this);
        centerPic.setOnClickListener(this);

        pangtingLeftPic.setOnClickListener(this);
        rightPangtingPic.setOnClickListener(this);

        // The center button is hidden, leaving only the speaker and hang-up buttons in the normal
        // layout.
        leftLayout.setVisibility(View.VISIBLE);
        centerLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.VISIBLE);
    }

    private void closeCall() {
        sendHangUp();
    }

    @Override
    public void onBackPressed() {
        // The order is quit the room, remove the user video views, then finish. The exit animation
        // matches the one set in initWindow.
        sendHangUp();
        clearVideoViews();
        finish();
        overridePendingTransition(R.anim.enter_up_down, R.anim.enter_down_up);
    }

    private void sendHangUp() {
        // Quitting is asynchronous. quiteRoomComplete then stops the call and ring timers and
        // finishes the activity.
        callPresenter.quitRoom();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.mycallpicleft:
                toggleLeftSpeaker();
                break;
            case R.id.mycallpiccenter:
                break;
            case R.id.mycallpicright:
                // Before the heartbeat has ticked (callStage 0), cancelling needs confirmation in
                // a dialog. Once callStage is 1, it cancels right away.
                if (callStage == defaultState) {
                    DialogHelper.showFailDialog(this, R.drawable.quickchat_question, "是否确认取消", "下次可直接向对方拨出或在已购退款", "继续等待", "确认", new DialogHelper.ActionCallback() {
                        @Override
                        public void onConfirm() {
                            cancelCallRequest();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    cancelCallRequest();
                }
                break;
            case R.id.mycallpicleftpangting:
                togglePangtingSpeaker();
                break;
            // Leaves the room first, then reports to the server that attendance has ended for this
            // room.
            case R.id.mycallpicrightpangting:
                sendHangUp();
                if (callApi == null)
                    callApi = new CallControlPresenter(this);
                callApi.endAttend(roomId, MyApplication.getInstance().getToken());
                break;
            default:
                break;
        }
    }

    private void toggleLeftSpeaker() {
        // Toggles by reading the current output mode: headset switches to speaker, and any other
        // mode switches to headset. The icon changes only in the success callback, so if the
        // switch fails the icon keeps its old state.
        AudioEngine.AudioOutputMode currentAudioOutputMode = ILiveSDK.getInstance().getAudioEngine().getOutputMode();
        if (AudioEngine.AudioOutputMode.AudioHeadset.equals(currentAudioOutputMode)) {
            ILiveSDK.getInstance().getAudioEngine().setOutputMode(AudioEngine.AudioOutputMode.AudioSpeader, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    leftPic.setBackgroundResource(R.drawable.ovalpress);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });
        } else {
            ILiveSDK.getInstance().getAudioEngine().setOutputMode(AudioEngine.AudioOutputMode.AudioHeadset, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    leftPic.setBackgroundResource(R.drawable.mianti);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });
        }
    }

    private void togglePangtingSpeaker() {
        // Same toggle as toggleLeftSpeaker, but it updates the icon in the pangting layout.
        AudioEngine.AudioOutputMode currentAudioOutputMode = ILiveSDK.getInstance().getAudioEngine().getOutputMode();
        if (AudioEngine.AudioOutputMode.AudioHeadset.equals(currentAudioOutputMode)) {
            ILiveSDK.getInstance().getAudioEngine().setOutputMode(AudioEngine.AudioOutputMode.AudioSpeader, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    pangtingLeftPic.setBackgroundResource(R.drawable.ovalpress);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });
        } else {
            ILiveSDK.getInstance().getAudioEngine().setOutputMode(AudioEngine.AudioOutputMode.AudioHeadset, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    pangtingLeftPic.setBackgroundResource(R.drawable.mianti);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {

                }
            });
        }
    }

    private void cancelCallRequest() {
        // The API object is created even when callStage is 0, where it goes unused.
        if (callApi == null)
            callApi = new CallControlPresenter(this);
        sendHangUp();
        // The end-call report is sent only after the heartbeat has started. Its reason argument is
        // 1, while the call timer's expiry passes 2.
        if (callStage == 1)
            callApi.endCall(roomId, MyApplication.getInstance().getToken(), 1);
    }

    @Override
    public void enterRoomComplete(int id_status, boolean isSuccess) {
        //开启视频渲染
        avRootView.getViewByIndex(0).setVisibility(View.VISIBLE);

        roomEntered = true;
        mediaReady = true;

        if (isSuccess) {
            // With id_status 2, only the mic and speaker are turned on. Any other status sends
            // command 2049 to the teacher.
            if (id_status == 2) {
                ILiveRoomManager.getInstance().enableMic(true);
                ILiveRoomManager.getInstance().enableSpeaker(true);
            } else {
                String loginUsername = MyApplication.getInstance().getUserInfo().getUnickname();
                String uheader = MyApplication.getInstance().getUserInfo().getUheader();
                String time;
                // The minutes value comes from the cached stream URL when getIspay is not 1, and
                // from the teacher's duration when it is 1. callStartSuccess picks the same
                // source.
                time = teacherInfo.getIspay() != 1 ? UserInfoCache.getInstance().getStreamUrl() : teacherInfo.getLq_sxb_gduration();
                // The display name falls back from nickname to name, then to a fixed placeholder.
                if (loginUsername == null)
                    loginUsername = MyApplication.getInstance().getUserInfo().getName();
                if (loginUsername == null)
                    loginUsername = "一个用户";
                // The payload is name, header URL and minutes joined by commas. For example,
                // "Ann", "h.png" and "10" give "Ann,h.png,10".
                callPresenter.sendCmd(2049, loginUsername + "," + uheader + "," + time, QuickchatSession.getTeacherId());
            }
        }
    }

    @Override
    public void quiteRoomComplete(int id_status, boolean isSuccess, RoomState roomState) {
        // Only the call and ring timers are stopped here. The heartbeat is stopped by the call
        // timer's expiry or by onDestroy.
        cancelCallTimer();
        cancelTipTimer();

        // If the quit fails, a dialog reports the teacher as offline and the activity finishes
        // only after the user confirms. On success it finishes at once.
        if (!isSuccess) {
            DialogHelper.showConfirmDialog(this, R.drawable.quickchat_offline, "该导师已离线", "", "确认", Color.parseColor("#e36b61"), false, new DialogHelper.OkCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        } else {
            finish();
        }

        roomEntered = false;
    }

    private AVRootView rootView;

    private void clearVideoViews() {
        avRootView.clearUserView();
    }

    //请求通话相关权限
    private void requestCallPermissions() {
        List<String> perms = new ArrayList<>();

        // Runtime checks exist only from API 23. Only permissions not yet granted are collected,
        // and nothing is requested when all four are already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                perms.add(Manifest.permission.CAMERA);

            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                perms.add(Manifest.permission.RECORD_AUDIO);

            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED)
                perms.add(Manifest.permission.WAKE_LOCK);

            if (checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED)
                perms.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);

            if (perms.size() != 0)
                requestPermissions(perms.toArray(new String[perms.size()]), 0);
        }
    }

    @Override
    public void AVIMCMD_MUlTI_JOIN() {
        if (callApi == null)
            callApi = new CallControlPresenter(this);

        // Only a caller (retry count 0) starts a call. In listener mode this callback only creates
        // the API object. callStartError also calls this method to redial.
        if (UserInfoCache.getInstance().getRetryCount() == 0) {
            callApi.startCall(roomId, MyApplication.getInstance().getToken(), UserInfoCache.getInstance().getRoomNum());
        }
    }

    @Override
    public void AVIMCMD_MUlTI_REFUSE(String refuseReason) {
        DialogHelper.showConfirmDialog(this, R.drawable.quickchat_offline, refuseReason, "下次可直接向对方拨出或在已购退款", "确认", Color.parseColor("#e36b61"), false, new DialogHelper.OkCallback() {
            @Override
            public void onConfirm() {
                // endReason is set before sendHangUp so that onDestroy sees 3 and leaves out
                // command 2057.
                endReason = 3;//设置原因为拒绝
                sendHangUp();
            }
        });
    }

    @Override
    public void AVIMCMD_MULTI_HOST_CANCELINVITE() {
        DialogHelper.showConfirmDialog(this, R.drawable.yiyoutonghua, "该导师已和其他用户进行通话", "", "确认", Color.parseColor("#e36b61"), false, new DialogHelper.OkCallback() {
            @Override
            public void onConfirm() {
                // endReason is left as it was, so in caller mode onDestroy still sends command
                // 2057 for this exit.
                sendHangUp();
            }
        });
    }

    @Override
    public void AVIMCMD_Host_Leave() {
        // Matters only to a listener. The count is checked again on confirm, in case it changed
        // while the dialog was open.
        if (UserInfoCache.getInstance().getRetryCount() == 2)
            DialogHelper.showConfirmDialog(this, R.drawable.quickchat_cancle, "当前通话已无法旁听", "", "确认", Color.parseColor("#e36b61"), false, new DialogHelper.OkCallback() {
                @Override
                public void onConfirm() {
                    if (UserInfoCache.getInstance().getRetryCount() == 2)
                        sendHangUp();
                }
            });
    }


    /**
     * Turns milliseconds into zero-padded minutes and seconds, rounding down. For example, 125000
     * ms gives 125 s, which is 2 min 5 s, so "02:05". 605000 gives "10:05". Minutes are not
     * wrapped into hours, so 6000000 ms gives "100:00".
     */
    private String formatDuration(long duration) {
        long second = duration / 1000;
        int minute = (int) (second / 60);
        int sec = (int) (second % 60);
        String tipTime = "";
        if (minute < 10) {//1.分钟
            if (sec < 10)//2.秒数
                tipTime = "0" + minute + ":0" + sec;
            else
                tipTime = "0" + minute + ":" + sec;
        } else {
            if (sec < 10)//2.秒数
                tipTime = minute + ":0" + sec;
            else
                tipTime = minute + ":" + sec;
        }
        return tipTime;
    }

    private void cancelCallTimer() {
        if (callTimer != null)
            callTimer.cancel();
    }

    private void startCallTimer(int min) {
        // One tick each second. min is in minutes, so 10 gives 600000 ms.
        callTimer = new CountDownTimer(min * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The ring timer is cancelled again on every tick; this has no further effect
                // after the first one.
                cancelTipTimer();
                callTip.setText(formatDuration(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // Set by hand because the last onTick can leave "00:01" showing.
                callTip.setText("00:00");
                //调用挂断接口
                callApi.endCall(roomId, MyApplication.getInstance().getToken(), 2);
                cancelHeartbeat();
                // Heartbeat cancellation and endReason come before sendHangUp, so onDestroy sees
                // reason 2 and no further heartbeat commands go out.
                endReason = 2;//设置原因为通话到时
                sendHangUp();
            }
        };
        callTimer.start();
    }

    private void cancelTipTimer() {
        if (tipTimer != null)
            tipTimer.cancel();
    }

    private void startTipTimer(int min) {
        // ringMinutes 2 gives 120000 ms. The first shown value is about 119990 ms, which rounds
        // down to "01:59".
        tipTimer = new CountDownTimer(min * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeTip.setText("接通后开始计时\n" + formatDuration(millisUntilFinished) + "分后将自动取消");
            }

            @Override
            public void onFinish() {
                DialogHelper.showConfirmDialog(QuickchatLiveActivity.this, R.drawable.quickchat_cancle, "对方超时未接通", "下次可直接向对方拨出或在已购退款", "确认", Color.parseColor("#e36b61"), false, new DialogHelper.OkCallback() {
                    @Override
                    public void onConfirm() {
                        // Reason 4 is recorded before hanging up, so onDestroy leaves out command
                        // 2057.
                        endReason = 4;//设置原因为超时未接通
                        sendHangUp();
                    }
                });
            }
        };
        tipTimer.start();
    }

    private void cancelHeartbeat() {
        if (heartbeatTimer != null)
            heartbeatTimer.cancel();
    }

    private void startHeartbeat(int min) {
        // Ticks every 5 seconds over the whole call, so 10 minutes gives about 120 command-0
        // messages to the teacher. Each tick also marks callStage as 1.
        heartbeatTimer = new CountDownTimer(min * 60 * 1000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                callStage = 1;
                callPresenter.sendCmd(0, "", QuickchatSession.getTeacherId());
            }

            @Override
            public void onFinish() {
                // Acts as a backstop: if the call timer has not already ended the call when the
                // heartbeat runs out, this hangs up.
                sendHangUp();
            }
        };
        heartbeatTimer.start();
    }

    @Override
    public void callStartSuccess(String tag) {
        // Proceeds only when the status field of the JSON reply is the string "1". Any other reply
        // is ignored.
        if ("1".equals(JsonUtil.getFieldValue(tag, "status"))) {
            ILiveRoomManager.getInstance().enableMic(true);
            ILiveRoomManager.getInstance().enableSpeaker(true);
            timeTip.setVisibility(View.INVISIBLE);

            if (teacherInfo.getIspay() != 1) {
                // The minutes value must be a whole number, or Integer.valueOf throws. Both timers
                // get the same minutes, so they run out together.
                startCallTimer(Integer.valueOf(UserInfoCache.getInstance().getStreamUrl()));
                startHeartbeat(Integer.valueOf(UserInfoCache.getInstance().getStreamUrl()));
            } else {
                startCallTimer(Integer.valueOf(teacherInfo.getLq_sxb_gduration()));
                startHeartbeat(Integer.valueOf(teacherInfo.getLq_sxb_gduration()));
            }
            // Command 2051 goes to the teacher after the audio and timers are set up.
            callPresenter.sendCmd(2051, "", QuickchatSession.getTeacherId());
        }
    }

    @Override
    public void callStartError(String error) {
        // The right-hand choice redials through AVIMCMD_MUlTI_JOIN. The left-hand choice closes
        // the dialog and leaves the screen open.
        DialogHelper.showFailDialog(this, R.drawable.quickchat_cancle, "请求快聊失败", "对方可能不在线，请稍后重试", "取消", "重拨", new DialogHelper.ActionCallback() {
            @Override
            public void onConfirm() {
                AVIMCMD_MUlTI_JOIN();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void reqError() {

    }

    @Override
    public void reqSuccess(String tag) {

    }

    @Override
    protected void onDestroy() {
        //心跳取消
        cancelHeartbeat();
        cancelCallTimer();
        cancelTipTimer();
        teacherInfo = null;
        super.onDestroy();
        // In caller mode, an exit by timeout (2), refusal (3) or ring timeout (4) just resets
        // endReason. Every other exit, such as the back button, the cancel button or the host
        // cancelling the invite, sends command 2057 to the teacher.
        if (UserInfoCache.getInstance().getRetryCount() == 0) {
            if (endReason == 2 || endReason == 4 || endReason == 3) {
                endReason = 0;
            } else {

                callPresenter.sendCmd(2057, "", QuickchatSession.getTeacherId());
            }
        }
    }


    @Override
    public void attendStartSuccess(String tag) {
    }

    @Override
    public void attendStartError(String error) {

    }

    @Override
    public void attendEndSuccess(String tag) {

    }

    @Override
    public void attendEndError(String error) {

    }

    @Override
    public void callEndSuccess(String tag) {

    }

    @Override
    public void callEndError(String error) {

    }

    @Override
    public void callAbnormalSuccess(String tag) {

    }

    @Override
    public void callAbnormalEndError(String error) {

    }
}
