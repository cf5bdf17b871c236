/*
 * Runs a course discussion group chat. It joins the group named by the "cid" argument, loads
 * 30-message pages of group history through GroupMsgPresenter, and keeps them in messages, oldest
 * at index 0: older pages are inserted at the top and live messages are appended at the bottom.
 * Text, voice and images are first posted to the server through SendGroupMsgPresenter, with
 * uploads done by OSSUtil. On success the returned "data" is relayed as a CustomMessage through
 * ChatManager, whose send callback shows it. An "only tutor" toggle, stored per user and group,
 * filters both loaded and live messages. groupId and conversationType must be read from the
 * arguments before initPresenter builds ChatManager from them.
 */
package com.lannovia.recordinterest.ui.course;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseFragment;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.event2.MessageNotifier;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.greendao.db.GroupMsgBeanManagr;
import com.lannovia.recordinterest.model.bean.CourseDetail;
import com.lannovia.recordinterest.model.bean.CustomMessage;
import com.lannovia.recordinterest.model.bean.FileMessage;
import com.lannovia.recordinterest.model.bean.GroupDetailInfo;
import com.lannovia.recordinterest.model.bean.GroupMsgBean;
import com.lannovia.recordinterest.model.bean.GroupSystemMsgInfo;
import com.lannovia.recordinterest.model.bean.Message;
import com.lannovia.recordinterest.model.bean.MessageFactory;
import com.lannovia.recordinterest.model.bean.TextMessage;
import com.lannovia.recordinterest.model.bean.VideoMessage;
import com.lannovia.recordinterest.presenter.ChatManager;
import com.lannovia.recordinterest.presenter.ChatPresenter;
import com.lannovia.recordinterest.presenter.GroupJoiner;
import com.lannovia.recordinterest.presenter.GroupMsgPresenter;
import com.lannovia.recordinterest.presenter.SendGroupMsgPresenter;
import com.lannovia.recordinterest.view.ChatView;
import com.lannovia.recordinterest.view.DataView;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.GroupMsgSendView;
import com.lannovia.recordinterest.ui.chat.ImagePreviewActivity;
import com.lannovia.recordinterest.ui.chat.VoiceRecorder;
import com.lannovia.recordinterest.ui.chat.VoiceSendingView;
import com.lannovia.recordinterest.ui.chat.groupui.ChatAdapter;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
import com.lannovia.recordinterest.utils.Arith;
import com.lannovia.recordinterest.utils.DisplayUtils;
import com.lannovia.recordinterest.utils.FileUtil;
import com.lannovia.recordinterest.utils.ImageUtils;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.MediaUtil;
import com.lannovia.recordinterest.utils.OSSUtil;
import com.lannovia.recordinterest.utils.SpUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.imageload.ImageManager;
import com.lannovia.recordinterest.widget.CircleImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageLocator;
import com.tencent.TIMMessageStatus;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @desc 课程讨论
 */

public class CourseDiscussFragment extends BaseFragment implements View.OnClickListener, View.OnLayoutChangeListener,
        ChatView, DetailView, DataView<GroupMsgBean>, GroupMsgSendView, TIMCallBack {

    private static final String TAG = "CourseDiscussFragment";

    //消息分页大小
    private static final String PAGE_SIZE = "30";
    /**
     * Holds the sxb_cid of the last element of the latest loaded page. Pull-to-refresh sends it
     * back to fetch the next older page, while an empty cursor requests the first page.
     */
    private String pagingCursor;//分页索引
    //角色
    private int role;
    /**
     * Holds the msgseq of the last element of the latest loaded page and is sent with every load
     * request.
     */
    private String lastMsgSeq;
    /**
     * Static, so the flag is shared by every instance of this fragment. It is set before a voice
     * upload and cleared by both send callbacks.
     */
    private static boolean uploading = false;

    //请求码
    private static final int REQUEST_PHOTO = 100;
    /**
     * REQUEST_PHOTO and REQUEST_IMAGE both lead to ImagePreviewActivity, whose result returns
     * under REQUEST_PREVIEW. REQUEST_FILE skips the preview.
     */
    private static final int REQUEST_IMAGE = 200;
    private static final int REQUEST_FILE = 300;
    private static final int REQUEST_PREVIEW = 400;

    /**
     * Scratch list used only when only-tutor mode is switched on. It is cleared before each use
     * and then copied back into messages.
     */
    private final ArrayList<GroupMsgBean> filteredMessages = new ArrayList<>();
    /**
     * Set just before the camera is launched. If FileUtil.getTempFile returns null, it keeps its
     * earlier value, which may be null, and onActivityResult ignores a null photoUri.
     */
    private Uri photoUri;//相机拍照后的图片地址
    /**
     * Handed to ChatAdapter in initView. Index 0 is the top of the chat, so older pages are
     * inserted at 0 and new messages are appended.
     */
    private List<GroupMsgBean> messages = new ArrayList<>();

    //录音器
    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    /**
     * Overlay shown while the voice button is held. startSendVoice shows it, and endSendVoice or
     * cancelSendVoice release it and hide it.
     */
    private VoiceSendingView voiceSendingView;

    private AutoRelativeLayout rootLayout;

    private TextView onlyTutorView;
    /**
     * Restored in initView and saved in onClick under the key token + "_onlytutor_" + groupId, so
     * each user and group keeps its own setting.
     */
    private boolean onlyTutorMode;
    /**
     * Left-hand drawables of onlyTutorView that show the current toggle state. They are loaded
     * once in findViews.
     */
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    private ChatAdapter chatAdapter;
    private XRecyclerView messageList;
    private ChatInputCourseDiscuss inputPanel;
    /**
     * Tracks the conversation: it sends TIM messages, saves drafts, marks messages read and is
     * stopped in onDestroy.
     */
    private ChatManager chatPresenter;
    private String groupId;
    private TIMConversationType conversationType;

    //键盘改变监听相关变量
    private View rootContainer;
    private int screenHeight = 0;
    /**
     * Despite the name, this is one third of the screen height. onLayoutChange uses it as the
     * threshold for deciding that the soft keyboard opened.
     */
    private int halfScreenHeight = 0;

    /**
     * True when the current load passed a non-empty cursor, meaning an older page. getDataSuccess
     * then keeps the view near the old top instead of jumping to the bottom.
     */
    private boolean filteredLoad = false;

    //讲师头像、介绍
    private CircleImageView header1, header2, header3;
    private TextView teacherTip;

    //课程
    private CourseDetail courseDetail;
    /**
     * Set by showGroupDetail. The three header click handlers read teacher uids from its list at
     * indexes 0, 1 and 2.
     */
    private GroupDetailInfo groupDetail;
    /**
     * Shows the discussion count text written by showDiscussCount.
     */
    public TextView countView;//讨论人数

    //小组信息
    private GroupMsgPresenter messageLoader;
    /**
     * Its result arrives through the DetailView callbacks getDetailSuccess and getDetailError.
     */
    private ChatPresenter groupInfoLoader;
    private SendGroupMsgPresenter messageSender;
    /**
     * The "data" field of the latest send response, wrapped into the CustomMessage relayed through
     * chatPresenter.
     */
    private String sendResponseData;
    private View rootView;

    /**
     * The keys "cid", "type" and "coursedetail" written here are read back by initView. The type
     * and the course detail are stored as Serializable.
     */
    public static Fragment newInstance(String cid, TIMConversationType type, CourseDetail courseDetail) {
        CourseDiscussFragment fragment = new CourseDiscussFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putSerializable("type", type);
        bundle.putSerializable("coursedetail", courseDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    public CourseDetail getCourseDetail() {
        return this.courseDetail;
    }

    /**
     * The input panel is visible only when paystates is 1 or 2, the same rule sendText enforces.
     * The count label is refreshed only when a detail is present.
     */
    public void updateCourseDetail(CourseDetail courseDetail) {
        this.courseDetail = courseDetail;
        if (Logger.isEmpty(courseDetail)) {
            inputPanel.setVisibility(View.GONE);
        } else {
            if (1 == courseDetail.getPaystates() || 2 == courseDetail.getPaystates()) {
                inputPanel.setVisibility(View.VISIBLE);
            } else {
                inputPanel.setVisibility(View.GONE);
            }
            showDiscussCount(courseDetail.getCount());
        }
    }

    /**
     * Counts of at least 10000 are shown as a scaled value with the 万 suffix, otherwise as the raw
     * string. For "150000", 150000 / 10000 = 15 is at least 1, so wannum from Arith.div(150000,
     * 10000, 1) is shown. For "9999", 9999 / 10000 = 0, so "9999" is shown as is.
     */
    private void showDiscussCount(String discussCount) {
        if (Logger.isEmpty(discussCount)) {
            return;
        }
        // Integer.valueOf throws NumberFormatException for a non-numeric count. Only empty values
        // are filtered out by the check above.
        int num = Integer.valueOf(discussCount);
        double wannum = Arith.div(Double.valueOf(discussCount), 10000, 1);
        if (num / 10000 >= 1) {
            countView.setText(wannum + "万人讨论");
        } else {
            countView.setText(discussCount + "人讨论");
        }
    }

    /**
     * Requires rootView, so it can only run after createView has inflated the layout. It also
     * wires header and toggle clicks to onClick.
     */
    private void findViews() {
        rootLayout = rootView.findViewById(R.id.root);
        countView = rootView.findViewById(R.id.tv_largelive_count);
        teacherLayout = rootView.findViewById(R.id.teacher_layout);

        header1 = rootView.findViewById(R.id.img_header1);
        header2 = rootView.findViewById(R.id.img_header2);
        header3 = rootView.findViewById(R.id.img_header3);
        header1.setOnClickListener(this);
        header2.setOnClickListener(this);
        header3.setOnClickListener(this);
        teacherTip = rootView.findViewById(R.id.tv_teachertip);

        onlyTutorView = rootView.findViewById(R.id.tv_only_tutor);
        onlyTutorView.setOnClickListener(this);

        inputPanel = rootView.findViewById(R.id.input_panel);

        checkedDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.chat_checked_onlytutor);
        uncheckedDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.chat_unchecked_onlytutor);
    }

    @Override
    public View createView() {
        // Inflated without a parent. The returned view becomes the fragment's root through
        // BaseFragment.
        rootView = View.inflate(getActivity(), R.layout.fragment_course_live_discuss, null);
        return rootView;
    }

    @Override
    public void initPresenter() {
        // Uses groupId and conversationType, which initView reads from the arguments. This
        // fragment is the TIMCallBack for the join, so onSuccess starts the first message load and
        // onError only logs.
        chatPresenter = new ChatManager(this, groupId, conversationType);
        messageLoader = new GroupMsgPresenter(this);
        groupInfoLoader = new ChatPresenter(this);
        messageSender = new SendGroupMsgPresenter(this);
        //参加群
        GroupJoiner.joinGroup(groupId, "request to join group" + groupId, this);
    }

    @Override
    public void initView() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // groupId comes from the fragment arguments, but role comes from the host Activity's
        // intent and defaults to 1. Role is sent with every load and send request.
        groupId = getArguments().getString("cid");
        role = getActivity().getIntent().getIntExtra("role", 1);
        Serializable serializable = getArguments().getSerializable("coursedetail");
        if (!Logger.isEmpty(serializable)) {
            courseDetail = (CourseDetail) serializable;
        }
        findViews();
        if (courseDetail != null) {
            showDiscussCount(courseDetail.getCount());
        }

        // Applies the saved toggle state before any message is loaded, so the first page is
        // already filtered.
        onlyTutorMode = SpUtil.getBoolean(MyApplication.getInstance().getToken() + "_onlytutor_" + groupId, false);
        if (onlyTutorMode) {
            onlyTutorView.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
        } else {
            onlyTutorView.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
        }
        conversationType = (TIMConversationType) getArguments().getSerializable("type");
        inputPanel = rootView.findViewById(R.id.input_panel);
        // Routes input panel actions such as sendText, sendImage and the voice callbacks to this
        // fragment.
        inputPanel.setChatView(this);

        //初始化消息列表
        chatAdapter = new ChatAdapter(getActivity(), messages);
        // Tapping any message closes the soft keyboard.
        chatAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<GroupMsgBean>() {
            @Override
            public void onItemClick(View view, int position, GroupMsgBean data) {
                inputPanel.hideKeyboard(null);
            }
        });
        messageList = rootView.findViewById(R.id.list);
        messageList.setAdapter(chatAdapter);

        // Returns false, so the touch still reaches the list for scrolling after the input mode is
        // reset on ACTION_DOWN.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    inputPanel.setInputMode(ChatInputCourseDiscuss.InputMode.NONE);
                }
                return false;
            }
        });
        messageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPanel.hideKeyboard(null);
            }
        });
        // Pull-to-refresh is used to fetch older history. Load-more stays off because new messages
        // arrive through showMessage.
        messageList.setPullRefreshEnabled(true);
        messageList.setLoadingMoreEnabled(false);
        messageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Full-mode pages are loaded with isBoost true and stored locally. Only-tutor
                // pages use false, so filtered pages are never written to the local table.
                if (onlyTutorMode) {
                    loadMessages(CourseDiscussFragment.this.pagingCursor, false);
                } else {
                    loadMessages(CourseDiscussFragment.this.pagingCursor, true);
                }
            }

            @Override
            public void onLoadMore() {

            }
        });
        //长按消息菜单
        registerForContextMenu(messageList);
        voiceSendingView = rootView.findViewById(R.id.voice_sending);
        rootContainer = rootView.findViewById(R.id.root);
        screenHeight = DisplayUtils.getScreenHeight(getActivity());
        // For example, a 1920 px screen gives a threshold of 640 px.
        halfScreenHeight = screenHeight / 3;
    }

    @Override
    public void onPause() {
        // Non-empty input is saved as a text draft, and empty input clears the draft with null.
        // showDraft later appends the saved draft back to the input. After that the conversation
        // is marked read and any playing voice message is stopped.
        super.onPause();
        if (chatPresenter != null) {
            if (inputPanel.getText().length() > 0) {
                Message message = new TextMessage(inputPanel.getText());
                chatPresenter.saveDraft(message.getMessage());
            } else {
                chatPresenter.saveDraft(null);
            }
        }
        chatPresenter.readMessages();
        //语音消息停止
        MediaUtil.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens to the root container's layout changes so onLayoutChange can react when the
        // keyboard opens.
        rootContainer.addOnLayoutChangeListener(this);
        // The flag is reset before clearing, so one request empties the list only once. The
        // adapter is then notified, because clearAllMessage itself does not notify it.
        if (AppFlags.shouldClearMessages) {
            AppFlags.shouldClearMessages = false;
            clearAllMessage();
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatPresenter != null) {
            chatPresenter.stop();
        }
    }

    /**************************************** 聊天管理器回调 ****************************************/

    @Override
    public void isAsked(boolean status) {

    }

    @Override
    public void sending() {

    }

    /**
     * Routes the sent message through showMessage, so the user's own message is added, stored and
     * scrolled into view like a received one.
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {

    }

    @Override
    public void sendTextOnlooks() {

    }

    @Override
    public void reWechatToTa() {

    }

    @Override
    public void wechatToTa() {

    }

    @Override
    public void sendTencentCommonMsgSuccess() {

    }

    //收到群系统消息
    @Override
    public void receiveGroupSystemMessage(TIMMessage msg) {
        // System messages of type "1" carry an updated discussion count for the header. All other
        // types are passed to MessageNotifier listeners.
        GroupSystemMsgInfo groupSystemMsgInfo = MessageFactory.getGroupSystemMsg(msg, groupId);
        if (!Logger.isEmpty(groupSystemMsgInfo)) {
            if ("1".equals(groupSystemMsgInfo.getType())) {//课程讨论数
                showDiscussCount(groupSystemMsgInfo.getCount());
            } else {
                //系统消息通知
                MessageNotifier.getInstance().notifyChanged(groupSystemMsgInfo);
            }
        }
    }

    @Override
    public void showMessage(TIMMessage msg) {
        // Any pending loading dialog, such as the one shown while an image is sent, is dismissed
        // here. A null message only refreshes the list.
        dismissDialog();
        if (msg == null) {//消息为空，刷新界面
            chatAdapter.notifyDataSetChanged();
            return;
        }
        // getGroupMsgBean returns null for messages that are not group chat messages, and those
        // are ignored.
        GroupMsgBean info = MessageFactory.getGroupMsgBean(msg);
        if (info != null) {//小组消息类型
            // Only-tutor mode keeps the user's own messages and those with source "3" or "2", the
            // same filter used by onClick and getDataSuccess.
            if (onlyTutorMode) {
                String issource = info.getSxb_csource();
                if ((MyApplication.getInstance().getUserInfo().getUid().equals(info.getUid())) || ("3".equals(issource)) || ("2".equals(issource))) {
                    // setHasTime receives the message that will sit directly above this one, or
                    // null when the list is empty.
                    if (0 == messages.size()) {
                        info.setHasTime(null);
                    } else {
                        info.setHasTime(messages.get(messages.size() - 1));
                    }
                    messages.add(info);
                    chatAdapter.notifyDataSetChanged();
                    // Scrolls to getItemCount(), one past the last data index, which brings the
                    // newest message into view.
                    messageList.scrollToPosition(chatAdapter.getItemCount());
                }
            } else {
                if (0 == messages.size()) {
                    info.setHasTime(null);
                } else {
                    info.setHasTime(messages.get(messages.size() - 1));
                }
                messages.add(info);
                chatAdapter.notifyDataSetChanged();
                messageList.scrollToPosition(chatAdapter.getItemCount());
            }
            // The user's own messages are marked read ("2") before saving. A message is saved even
            // if the only-tutor filter kept it out of the list, so the local table holds the full
            // stream.
            if (ChatAdapter.isSelfMessage(info)) {
                info.setIsRead("2");//自己发的，设置为已读
            }
            GroupMsgBeanManagr.getInstance().insertOrReplace(info);
        }
    }

    @Override
    public void showMessage(List<TIMMessage> messageList) {
        int size = 0;
        for (int i = 0; i < messageList.size(); i++) {
            GroupMsgBean info = MessageFactory.getGroupMsgBean(messageList.get(i));
            if (info != null && messageList.get(i).status() != TIMMessageStatus.HasDeleted) {
                size = size + 1;
                this.messages.add(0, info);
            }
        }
        chatAdapter.notifyDataSetChanged();
        this.messageList.scrollToPosition(size);
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {

    }

    @Override
    public void clearAllMessage() {
        messages.clear();
    }

    /******************************************* InputLayout回调 *******************************************/

    @Override
    public void sendImage() {
        // The picked image goes through the preview screen before it is uploaded.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void sendPhoto() {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens if no app can handle ACTION_IMAGE_CAPTURE.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            File file = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (file != null) {
                photoUri = Uri.fromFile(file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_PHOTO);
        }
    }

    @Override
    public void sendText() {
        // Sending needs a course detail with paystates 1 or 2. Blank input is rejected after
        // trimming, but the untrimmed text is what gets sent. Text is posted with type "1", while
        // voice uses "4" and images "2".
        if (Logger.isEmpty(courseDetail)) {
            ToastUtil.show("请订阅圈子");
            return;
        }
        if (1 != courseDetail.getPaystates() && 2 != courseDetail.getPaystates()) {
            ToastUtil.show("请订阅圈子");
            return;
        }
        if (Logger.isEmpty(inputPanel.getText().toString().trim())) {
            ToastUtil.showAtCenter("聊天内容为空");
            return;
        }
        // The outcome returns through onGroupMsgSendSuccess or onGroupMsgSendFailed.
        messageSender.sendGroupMsg(MyApplication.getInstance().getToken(), groupId, inputPanel.getText().toString(),
                "1", "1", role, "", "", 0);
    }

    @Override
    public void onGroupMsgSendSuccess(String response, String clearFlag) {
        uploading = false;
        String status = JsonUtil.getFieldValue(response, "status");
        sendResponseData = JsonUtil.getFieldValue(response, "data");
        if ("1".equals(status)) {
            Message message = new CustomMessage(sendResponseData);
            chatPresenter.sendMessage(message.getMessage());
            if ("1".equals(clearFlag)) {
                inputPanel.setText("");
            }

        }
    }

    @Override
    public void scrollToBottom() {
        // May be called before initView has created the list or adapter, so both are checked
        // first.
        if (Logger.isEmpty(messageList) || Logger.isEmpty(chatAdapter)) {
            return;
        }
        messageList.scrollToPosition(chatAdapter.getItemCount());
    }

    @Override
    public void onGroupMsgSendFailed() {
        uploading = false;
        dismissDialog();
    }

    @Override
    public void sendFile() {
        // Any MIME type is accepted. The result goes straight to sendFileMessage with no preview.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_FILE);
    }

    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        voiceRecorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        // A recording shorter than 1 (in the recorder's duration units) only shows a toast.
        // Otherwise the file is uploaded with an ".mp3" suffix, and the first returned URL is
        // posted as type "4" together with the duration truncated to int.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
        if (voiceRecorder.getDuration() < 1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {
            List<String> filePaths = new ArrayList<>();
            filePaths.add(voiceRecorder.getFilePath());
            uploading = true;
            new OSSUtil(filePaths, ".mp3").setUploadListener(new OSSUtil.UploadListener() {
                @Override
                public void onUploadComplete(List<String> urls) {
                    messageSender.sendGroupMsg(MyApplication.getInstance().getToken(), groupId, urls.get(0),
                            "4", "1", role, "", "", (int) voiceRecorder.getDuration());
                }

                @Override
                public void onUploadError() {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    public void sendVideo(final String videoPath) {
        Message message = new VideoMessage(videoPath);
        chatPresenter.sendMessage(message.getMessage());
    }

    @Override
    public void cancelSendVoice() {
        // Hides the overlay and stops recording without uploading anything.
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        inputPanel.getText().append(TextMessage.getString(draft.getElems(), getActivity()));
    }

    //长按消息监听
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The selected position is read first and then reset to -1, so the adapter forgets the
        // long-pressed item before the menu action runs. Menu item 1 copies that message's
        // sxb_ccontent as plain text.
        int position = chatAdapter.getSelectedPosition();
        chatAdapter.setSelectedPosition(-1);
        switch (item.getItemId()) {
            case 1://复制文字
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, messages.get(position).getSxb_ccontent());
                clipboard.setPrimaryClip(clip);
                ToastUtil.show("已复制到剪切板");
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PHOTO && resultCode == getActivity().RESULT_OK && photoUri != null) { // 拍照返回
            // 显示图片
            openImagePreview(photoUri.getPath());
        } else if (requestCode == REQUEST_IMAGE && resultCode == getActivity().RESULT_OK && data != null) { // 图片库返回
            openImagePreview(FileUtil.getFilePath(getActivity(), data.getData()));
        } else if (requestCode == REQUEST_FILE && resultCode == getActivity().RESULT_OK) { // 文件返回
            sendFileMessage(FileUtil.getFilePath(getActivity(), data.getData()));
        } else if (requestCode == REQUEST_PREVIEW && resultCode == getActivity().RESULT_OK) { // 预览界面返回值
            boolean isOri = data.getBooleanExtra("isOri", false);
            String selectedPath = data.getStringExtra("path");
            final File file = new File(selectedPath);
            if (file.exists()) {
                // Rejects files over 10 * 1024 * 1024 = 10485760 bytes, the same limit
                // sendFileMessage uses.
                if (file.length() > 10 * 1024 * 1024) {  // 文件大小限制
                    Toast.makeText(getActivity(), getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                } else {
                    // 等待文件生成
                    long time = Calendar.getInstance().getTimeInMillis();
                    // Re-reads the length in a loop until it becomes non-zero or 10 * 1000 = 10000
                    // ms pass, in which case a toast is shown and nothing is sent.
                    while (file.length() == 0) {
                        if (Calendar.getInstance().getTimeInMillis() - time > 10 * 1000) { // 等待10s
                            showToast("文件未生成");
                            return;
                        }
                    }
                    showLoadingDialog(getActivity(), "正在发送...");
                    // Files over 512 * 1024 = 524288 bytes are compressed. For example, a 600 KB
                    // photo is compressed, while a 300 KB one is uploaded unchanged.
                    if (file.length() > 512 * 1024) {//图片大于512KB则压缩后发送
                        // The compressed copy goes into a "compress_tem" directory on external
                        // storage under the original file name, so a later file with the same name
                        // overwrites it.
                        File tempFile = new File(Environment.getExternalStorageDirectory(), "compress_tem");
                        if (!tempFile.exists()) {
                            tempFile.mkdirs();
                        }
                        // 压缩后保存在临时文件
                        final String curFile = tempFile.getAbsolutePath() + File.separator + new File(selectedPath).getName();

                        // Decodes the image already rotated, then writes it to curFile at quality
                        // 80.
                        Bitmap bitm = ImageUtils.getBitmapAfterRotateDegree(selectedPath);

                        boolean isCompressSuccess = ImageUtils.compressImage(bitm, 80, curFile, true);//图片压缩
                        if (isCompressSuccess) {//压缩成功
                            List<String> filePaths = new ArrayList<>();
                            filePaths.add(curFile);
                            new OSSUtil(filePaths, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                                @Override
                                public void onUploadComplete(List<String> urls) {
                                    Logger.e("onActivityResult: onUploadComplete");
                                    messageSender.sendGroupMsg(MyApplication.getInstance().getToken(), groupId,
                                            urls.get(0), "2", "1", role, "", "", 0);
                                }

                                @Override
                                public void onUploadError() {
                                    dismissDialog();
                                }
                            });
                        } else {
                            // If compression fails, the loading dialog is closed and nothing is
                            // uploaded.
                            dismissDialog();
                        }
                        // Safe to recycle here because the upload reads curFile from disk, not the
                        // bitmap.
                        if (bitm != null) {
                            bitm.recycle();
                        }
                    } else {//图片不大于512KB不压缩
                        List<String> filePaths = new ArrayList<>();
                        filePaths.add(selectedPath);
                        new OSSUtil(filePaths, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                            @Override
                            public void onUploadComplete(List<String> urls) {
                                messageSender.sendGroupMsg(MyApplication.getInstance().getToken(), groupId,
                                        urls.get(0), "2", "1", role, "", "", 0);
                            }

                            @Override
                            public void onUploadError() {
                                dismissDialog();
                            }
                        });
                    }
                }
            } else {
                // The preview returned a path to a file that does not exist.
                Toast.makeText(getActivity(), getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 打开预览
     *
     * @param path 图片路径
     */
    private void openImagePreview(String path) {
        // A null path, for example when FileUtil.getFilePath cannot resolve the picked Uri, is
        // ignored without a message.
        if (path == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    /**
     * 发送文件
     */
    private void sendFileMessage(String filePath) {
        // Files that exist and are within 10 MB are sent directly as TIM file messages, bypassing
        // the group message server.
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(getActivity(), getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            } else {
                Message message = new FileMessage(filePath);
                chatPresenter.sendMessage(message.getMessage());
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private AutoRelativeLayout teacherLayout;

    @Override
    public void onClick(View v) {
        // Turning the toggle off clears the list and reloads from the first page with an empty
        // cursor, so filteredLoad is false and the view scrolls to the bottom. Turning it on
        // filters the current list in place without a reload. Messages with a null source are
        // dropped in that case even if they are the user's own.
        switch (v.getId()) {
            case R.id.tv_only_tutor:
                if (onlyTutorMode) {
                    onlyTutorView.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
                    onlyTutorMode = false;
                    SpUtil.putBoolean(MyApplication.getInstance().getToken() + "_onlytutor_" + groupId, onlyTutorMode);
                    clearAllMessage();
                    loadMessages("", false);
                } else {
                    onlyTutorView.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
                    onlyTutorMode = true;
                    SpUtil.putBoolean(MyApplication.getInstance().getToken() + "_onlytutor_" + groupId, onlyTutorMode);
                    filteredMessages.clear();
                    for (int i = 0; i < messages.size(); i++) {
                        GroupMsgBean info = messages.get(i);
                        String issource = info.getSxb_csource();
                        if (issource != null) {//是导师 || 自己发的 || 白嫖
                            if ((issource.equals("3")) || (info.getUid().equals(MyApplication.getInstance().getUserInfo().getUid())) || (issource.equals("2"))) {
                                filteredMessages.add(info);
                            }
                        }
                    }
                    clearAllMessage();
                    messages.addAll(filteredMessages);
                    chatAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.img_header1:
                // The indexes 0 to 2 match the headers that showGroupDetail makes visible for one,
                // two and three or more teachers.
                startActivity(new Intent(getActivity(), PersonalPageActivityV3.class).putExtra("uid", groupDetail.getTeacher().getList().get(0).getUid()));
                break;
            case R.id.img_header2:
                startActivity(new Intent(getActivity(), PersonalPageActivityV3.class).putExtra("uid", groupDetail.getTeacher().getList().get(1).getUid()));
                break;
            case R.id.img_header3:
                startActivity(new Intent(getActivity(), PersonalPageActivityV3.class).putExtra("uid", groupDetail.getTeacher().getList().get(2).getUid()));
                break;
        }
    }

    //显示导师头像并弹出群公告
    public void showGroupDetail(GroupDetailInfo groupDetailInfo) {
        // The header count follows the teacher count: 0 hides all headers and the tip, 1 and 2
        // show that many, and 3 or more show three. The group notice is shown once per notice id
        // for each group and token. The id is stored under groupId + "_" + token, and the dialog
        // appears only when the stored id differs from the current one.
        dismissDialog();
        groupDetail = groupDetailInfo;
        if (groupDetailInfo.getTeacher().getCount() == 0) {
            header1.setVisibility(View.GONE);
            header2.setVisibility(View.GONE);
            header3.setVisibility(View.GONE);
            teacherTip.setVisibility(View.GONE);
        }
        if (groupDetailInfo.getTeacher().getCount() == 1) {
            ImageManager.loadUrlHead(header1, groupDetailInfo.getTeacher().getList().get(0).getUheader());
            header1.setVisibility(View.VISIBLE);
            header2.setVisibility(View.GONE);
            header3.setVisibility(View.GONE);
        }
        if (groupDetailInfo.getTeacher().getCount() == 2) {
            ImageManager.loadUrlHead(header1, groupDetailInfo.getTeacher().getList().get(0).getUheader());
            ImageManager.loadUrlHead(header2, groupDetailInfo.getTeacher().getList().get(1).getUheader());
            header1.setVisibility(View.VISIBLE);
            header2.setVisibility(View.VISIBLE);
            header3.setVisibility(View.GONE);
        }
        if (groupDetailInfo.getTeacher().getCount() >= 3) {
            ImageManager.loadUrlHead(header1, groupDetailInfo.getTeacher().getList().get(0).getUheader());
            ImageManager.loadUrlHead(header2, groupDetailInfo.getTeacher().getList().get(1).getUheader());
            ImageManager.loadUrlHead(header3, groupDetailInfo.getTeacher().getList().get(2).getUheader());
            header1.setVisibility(View.VISIBLE);
            header2.setVisibility(View.VISIBLE);
            header3.setVisibility(View.VISIBLE);
        }
        teacherTip.setText(groupDetailInfo.getTeacher().getCount() + "位导师在线");

        //弹窗群公告
        if (groupDetailInfo.getNotice() != null) {//公告不为空
            if (!TextUtils.isEmpty(groupDetailInfo.getNotice().getSxb_nid())) {//筛选出不为null的情况才执行。
                // The new id is stored before the dialog opens, so dismissing the dialog in any
                // way still marks the notice as seen.
                if (!SpUtil.getString(groupId + "_" + MyApplication.getInstance().getToken()).equals(groupDetailInfo.getNotice().getSxb_nid())) {//储存公告ID是否一致
                    SpUtil.putString(groupId + "_" + MyApplication.getInstance().getToken(), groupDetailInfo.getNotice().getSxb_nid());
                    DialogHelper.showGroupChatNoticeDialog(getActivity(), groupDetailInfo.getNotice().getSxb_ntitle(), groupDetailInfo.getNotice().getSxb_ncontent(), new DialogHelper.OkCallback() {
                        @Override
                        public void onConfirm() {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void getDetailSuccess(Object o) {
        // The presenter result is cast directly to GroupDetailInfo.
        showGroupDetail((GroupDetailInfo) o);
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }

    //腾讯回调
    @Override
    public void onError(int i, String s) {
        // Receives the join failure from GroupJoiner.joinGroup in initPresenter and only logs the
        // code and description.
        dismissDialog();
        Logger.e("i==" + i + "  s==" + s);
    }

    //腾讯回调
    @Override
    public void onSuccess() {// 加群成功
        // History is first loaded only after joining succeeds, with an empty cursor and isBoost
        // false.
        loadMessages("", false);
    }


    /*************   小组相关   *************/

    /**
     * 加载小组消息
     *
     * @param cursor  分页索引
     * @param isBoost 是否存入本地
     */
    private void loadMessages(String cursor, boolean isBoost) {
        // A non-empty cursor marks this as an older-page load. filteredLoad then controls where
        // getDataSuccess scrolls.
        filteredLoad = !TextUtils.isEmpty(cursor);
        messageLoader.loadGroupMsgs(MyApplication.getInstance().getToken(), groupId, cursor, PAGE_SIZE, "1", role, lastMsgSeq, isBoost);
    }

    @Override
    public void getDataSuccess(List<GroupMsgBean> response, boolean isBoost) {
        if (response.size() > 0) {
            for (int i = 0; i < response.size(); i++) {
                if (i != response.size() - 1) {
                    response.get(i).setHasTime(response.get(i + 1));
                } else {
                    response.get(i).setHasTime(null);
                }

                GroupMsgBean beanCache = null;
                // For unread items, a locally stored copy found by groupid and msgseq replaces the
                // server item, keeping attributes saved earlier. The server item is stored only
                // when isBoost is true and no cached copy exists.
                if (!"2".equals(response.get(i).getIsRead())) {//未读消息，从表中读取附加属性 读取成功则切换到beanCache
                    beanCache = GroupMsgBeanManagr.getInstance().queryGroupMsgBean(response.get(i).getGroupid(), response.get(i).getMsgseq());
                }

                if (onlyTutorMode) {
                    String issource = response.get(i).getSxb_csource();
                    if (("3".equals(issource)) || //导师
                            (response.get(i).getUid().equals(MyApplication.getInstance().getUserInfo().getUid())) || //自己
                            ("2".equals(issource))) {//白嫖
                        if (Logger.isEmpty(beanCache)) {
                            messages.add(0, response.get(i));//添加到消息列表的顶部
                            //是否储存
                            if (isBoost) {
                                GroupMsgBeanManagr.getInstance().insertOrReplace(response.get(i));  //存本地
                            }
                        } else {
                            messages.add(0, beanCache);
                        }
                    }
                } else {
                    if (Logger.isEmpty(beanCache)) {
                        messages.add(0, response.get(i));//添加到消息列表的顶部
                        //是否储存
                        if (isBoost) {
                            GroupMsgBeanManagr.getInstance().insertOrReplace(response.get(i));  //存本地
                        }
                    } else {
                        messages.add(0, beanCache);
                    }

                }
            }
            // The cursor and sequence come from the response's last element, which is now the top
            // of the list, so the next refresh continues above it.
            pagingCursor = response.get(response.size() - 1).getSxb_cid();
            lastMsgSeq = response.get(response.size() - 1).getMsgseq();
            chatAdapter.notifyDataSetChanged();
            // For an older page, the view is kept near the previous top. On a first load it jumps
            // to the newest message.
            if (filteredLoad) {
                messageList.scrollToPosition(response.size());
            } else {
                messageList.scrollToPosition(chatAdapter.getItemCount());
            }
        }
        // Runs for empty pages too, so the refresh spinner stops even when no older history
        // exists.
        messageList.refreshComplete();
        dismissDialog();
        AppFlags.groupMsgLoaded = true;
    }

    @Override
    public void getDataError() {
        messageList.refreshComplete();
        dismissDialog();
    }

    //键盘弹起监听
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if ((oldBottom != 0) && (bottom != 0) && (oldBottom - bottom > halfScreenHeight)) {
            messageList.scrollToPosition(chatAdapter.getItemCount());
        } else if ((oldBottom != 0) && (bottom != 0) && (bottom - oldBottom > halfScreenHeight)) {

        }
    }
}
