/*
 * Runs a group chat screen: it joins the group through the IM SDK, pages history from the app
 * server, shows live IM messages, and sends text, voice and images by posting them to the server
 * and then relaying the returned data as a custom IM message. The join result arrives in
 * onSuccess, which loads the first page and starts a periodic chat-status task. Incoming and sent
 * messages reach showMessage, which appends to the messages list that also backs ChatAdapter and
 * stores them through GroupMsgBeanManagr. An only-tutor filter, saved per token and group, narrows
 * what is shown. Paging uses lastSxbCid and lastMsgSeq.
 */
package com.lannovia.recordinterest.ui.chat.groupui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.dialog.DialogHelper;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.greendao.db.GroupMsgBeanManagr;
import com.lannovia.recordinterest.model.bean.CustomMessage;
import com.lannovia.recordinterest.model.bean.FileMessage;
import com.lannovia.recordinterest.model.bean.GroupDetailInfo;
import com.lannovia.recordinterest.model.bean.GroupMsgBean;
import com.lannovia.recordinterest.model.bean.Message;
import com.lannovia.recordinterest.model.bean.MessageFactory;
import com.lannovia.recordinterest.model.bean.TextMessage;
import com.lannovia.recordinterest.model.bean.VideoMessage;
import com.lannovia.recordinterest.presenter.ChatManager;
import com.lannovia.recordinterest.presenter.ChatPresenter;
import com.lannovia.recordinterest.presenter.GroupJoiner;
import com.lannovia.recordinterest.presenter.GroupMsgPresenter;
import com.lannovia.recordinterest.presenter.SendGroupMsgPresenter;
import com.lannovia.recordinterest.ui.chat.ChatInput;
import com.lannovia.recordinterest.ui.chat.ImagePreviewActivity;
import com.lannovia.recordinterest.ui.chat.VoiceRecorder;
import com.lannovia.recordinterest.ui.chat.VoiceSendingView;
import com.lannovia.recordinterest.ui.homepage.PersonalPageActivityV3;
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
import com.lannovia.recordinterest.view.ChatView;
import com.lannovia.recordinterest.view.DataView;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.GroupMsgSendView;
import com.lannovia.recordinterest.widget.CircleImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageLocator;
import com.tencent.TIMMessageStatus;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * 群聊页面
 */
public class GroupChatActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener,
        ChatView, DetailView<GroupDetailInfo>, DataView<GroupMsgBean>, GroupMsgSendView, TIMCallBack {

    private static final String TAG = "GroupChatActivity";
    /**
     * Kept as a string because loadGroupMsgs takes the page size as text; each history request
     * asks for up to 30 messages.
     */
    private static final String PAGE_SIZE = "30";

    private String groupId;  // 群ID
    /**
     * Read from the "role" extra with a default of -1 and forwarded unchanged to every
     * loadGroupMsgs and sendGroupMsg call.
     */
    private int role;   // 身份

    private TIMConversationType conversationType;
    /**
     * Also owns drafts: onPause saves the input text through it, and showDraft receives the saved
     * draft back.
     */
    private ChatManager chatPresenter;            // 聊天信息管理Presenter
    /**
     * Used both in onResume for an immediate status update and by the ChatStatusTask that
     * onSuccess schedules.
     */
    private ChatPresenter heartbeatPresenter;   // 心跳Presenter
    private GroupMsgPresenter messagePresenter;  // 消息Presenter
    private SendGroupMsgPresenter sendPresenter;

    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    private VoiceSendingView voiceSendingView;
    private String draftText;

    /**
     * Scratch buffer used only when the filter is switched on: it is cleared, filled with the
     * matching messages, then copied back into messages.
     */
    private final ArrayList<GroupMsgBean> onlyTutorMessages = new ArrayList<>();

    private View rootView;
    private int screenHeight = 0;
    /**
     * Set to one third of the screen height in initView; a root-view shrink larger than this is
     * treated as the soft keyboard opening.
     */
    private int keyboardThreshold = 0;

    private static final int REQUEST_IMAGE_CAPTURE = 100;
    private static final int REQUEST_PICK_IMAGE = 200;
    private static final int REQUEST_PICK_FILE = 300;
    private static final int REQUEST_PREVIEW_IMAGE = 400;
    /**
     * Output target for the camera; set before the capture intent starts and read back in
     * onActivityResult. If a new temp file cannot be made, it keeps its earlier value.
     */
    private Uri photoUri;

    private AutoRelativeLayout rootLayout;

    private AutoRelativeLayout teacherLayout;
    private CircleImageView headerImage1;
    private CircleImageView headerImage2;
    private CircleImageView headerImage3;
    private TextView teacherTipView;

    private TextView onlyTutorView;
    /**
     * When true, only the user's own messages and those with source "3" or "2" are listed; the
     * value is saved under token + "_onlytutor_" + groupId.
     */
    private boolean onlyTutor;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;

    private GroupDetailInfo groupDetail;

    private Handler handler = new Handler();
    private Runnable emptyRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * This same list instance is handed to ChatAdapter, so every change here must be followed by a
     * notify call. It is kept oldest-first: history is prepended and live messages are appended.
     */
    private List<GroupMsgBean> messages = new ArrayList<>();
    private XRecyclerView recyclerView;
    private ChatAdapter adapter;
    private ChatInput chatInput;
    /**
     * Recomputed by each requestMessages call and read in getDataSuccess to choose between keeping
     * the reading position and jumping to the end.
     */
    private boolean loadingOlder = false;// 是否为下拉加载更早的消息


    /**
     * The "identify", "role" and "type" extras are exactly the keys initView reads back, so they
     * must stay in step.
     */
    public static void navToChat(Context context, String identify, int role, TIMConversationType type) {
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("role", role);
        intent.putExtra("type", type);
        context.startActivity(intent);
        Logger.e(TAG, "TIMManager.getInstance().getLoginUser()== " + TIMManager.getInstance().getLoginUser());
    }

    /**
     * Binds the tutor header images and the only-tutor toggle to this activity's onClick. It also
     * loads both toggle drawables, which initView and onClick swap.
     */
    private void findViews() {
        rootLayout = findViewById(R.id.root);
        teacherLayout = findViewById(R.id.teacher_layout);
        headerImage1 = findViewById(R.id.img_header1);
        headerImage2 = findViewById(R.id.img_header2);
        headerImage3 = findViewById(R.id.img_header3);
        headerImage1.setOnClickListener(this);
        headerImage2.setOnClickListener(this);
        headerImage3.setOnClickListener(this);

        teacherTipView = findViewById(R.id.tv_teachertip);

        onlyTutorView = findViewById(R.id.tv_only_tutor);
        onlyTutorView.setOnClickListener(this);
        checkedDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.chat_checked_onlytutor);
        uncheckedDrawable = MyApplication.getContext().getResources().getDrawable(R.drawable.chat_unchecked_onlytutor);
    }

    @Override
    public void initPresenter() {
        // groupId and conversationType come from the intent in initView, so both must already be
        // set here. Passing this to joinGroup makes the activity's onSuccess or onError receive
        // the join result.
        chatPresenter = new ChatManager(this, groupId, conversationType);
        messagePresenter = new GroupMsgPresenter(this);
        heartbeatPresenter = new ChatPresenter(this);
        sendPresenter = new SendGroupMsgPresenter(this);
        GroupJoiner.joinGroup(groupId, "request to join group" + groupId, this);
    }

    @Override
    public void initView() {
        showTitleBar();
        setTitleRightResource(R.drawable.threepoint);
        setTitleRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupProfileActivity.class);
                intent.putExtra("identify", groupId);
                startActivity(intent);
            }
        });

        // 设置窗口属性
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        groupId = getIntent().getStringExtra("identify"); // 聊天对象
        role = getIntent().getIntExtra("role", -1);

        findViews();

        // Restores the filter state saved for this token and group, defaulting to off, so the
        // toggle icon matches before any history arrives.
        onlyTutor = SpUtil.getBoolean(MyApplication.getInstance().getToken() +"_onlytutor_" + groupId,
                false);
        if (onlyTutor) {
            onlyTutorView.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
        } else {
            onlyTutorView.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
        }

        conversationType = (TIMConversationType) getIntent().getSerializableExtra("type"); // 聊天类型

        chatInput = findViewById(R.id.input_panel);
        chatInput.setChatView(this);

        adapter = new ChatAdapter(this, messages);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<GroupMsgBean>() {
            @Override
            public void onItemClick(View view, int position, GroupMsgBean itemsBean) {
                chatInput.hideKeyboard(null);
            }
        });
        recyclerView = findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
        // Returning false leaves the event to the list, so scrolling and the context menu still
        // work; the touch only closes any open input panel.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    chatInput.setInputMode(ChatInput.InputMode.NONE);
                }
                return false;
            }
        });
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatInput.hideKeyboard(null);
            }
        });
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-down loads the page older than lastSxbCid. The second argument is true only when
        // the filter is off; it is passed through requestMessages to the presenter.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (onlyTutor)
                    requestMessages(lastSxbCid, false);
                else
                    requestMessages(lastSxbCid, true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        registerForContextMenu(recyclerView);

        voiceSendingView = findViewById(R.id.voice_sending);
        rootView = findViewById(R.id.root);

        screenHeight = DisplayUtils.getScreenHeight(this);
        // For example, a 1920-pixel screen gives a threshold of 640 pixels.
        keyboardThreshold = screenHeight / 3;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 退出聊天界面时保存草稿
        if (chatInput.getText().length() > 0) {
            TextMessage textMessage = new TextMessage(chatInput.getText());
            chatPresenter.saveDraft(textMessage.getMessage());
        } else {
            chatPresenter.saveDraft(null);
        }
        chatPresenter.pause();
        // Stops any voice playback started from the list, so audio does not continue after leaving
        // the screen.
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here so onLayoutChange can follow the keyboard while the screen is in the
        // foreground.
        rootView.addOnLayoutChangeListener(this);
        // The flag is reset before the list is cleared, so one request clears the list only once.
        if (AppFlags.clearGroupChat) {
            AppFlags.clearGroupChat = false;
            clearAllMessage();
        }
        // Sends status "2" for this group each time the screen becomes visible, in addition to the
        // periodic task.
        heartbeatPresenter.updateChatStatus(MyApplication.getInstance().getToken(), groupId, "2");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatPresenter.stop();
        // Marks the screen gone so a join result that arrives late does not start loading or a new
        // timer in onSuccess.
        destroyed = true;
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * ----------------------------------------------聊天基础功能接口定义---------------------------------------------------
     * 这里是聊天的基础功能,发送消息,刷新消息,显示消息等等
     */

    /**
     * 显示消息
     *
     * @param message   {@link TIMMessage}
     */
    @Override
    public void showMessage(TIMMessage message) {
        // message为null时为刷新
        dismissDialog();
        // A null message only redraws the list, for example after a message's state has changed.
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            GroupMsgBean messageBean = MessageFactory.getGroupMsgBean(message);

            if (messageBean != null) {
                // With the filter on, a message is added only if it is the user's own or its
                // source is "3" or "2", and the list always jumps to the end. Filtered-out
                // messages are still stored below.
                if (onlyTutor) {
                    String sx_csource = messageBean.getSxb_csource();
                    if (MyApplication.getInstance().getUserInfo().getUid().equals(messageBean.getUid())
                            || "3".equals(sx_csource) || "2".equals(sx_csource)){
                        // The first message in an empty list gets setHasTime(null); later ones are
                        // compared against the current last message.
                        if (messages.size() == 0) {
                            messageBean.setHasTime(null);
                        } else {
                            messageBean.setHasTime(messages.get(messages.size() - 1));
                        }
                        messages.add(messageBean);
                        adapter.notifyDataSetChanged();
                        scrollToBottom(adapter.getItemCount());
                    }
                } else {
                    if (messages.size() == 0) {
                        messageBean.setHasTime(null);
                    } else {
                        messageBean.setHasTime(messages.get(messages.size() - 1));
                    }
                    messages.add(messageBean);
                    adapter.notifyDataSetChanged();
                    // With the filter off, the list follows new messages only if it is already at
                    // the bottom, so a user reading older history is not pulled down.
                    if (!recyclerView.canScrollVertically(1)) {
                        recyclerView.scrollToPosition(adapter.getItemCount());
                    }
                }
                // Own messages are marked read with "2" before saving; the bean in the list is the
                // same object, so it changes too.
                if (ChatAdapter.isSelfMessage(messageBean)) {
                    messageBean.setIsRead("2");
                }
                // Each converted message is saved with insertOrReplace, so a repeated message
                // overwrites its stored row instead of adding a second one.
                GroupMsgBeanManagr.getInstance().insertOrReplace(messageBean);

            }
        }
    }

    /**
     * 显示消息 刷新列表使用
     */
    @Override
    public void showMessage(List<TIMMessage> message) {
        // Each message is inserted at index 0, so the input order is reversed: input [C, B, A]
        // becomes [A, B, C, ...]. Messages with status HasDeleted and those the factory cannot
        // convert are skipped.
        for (int i = 0; i < message.size(); i++) {
            GroupMsgBean groupMsgBean = MessageFactory.getGroupMsgBean(message.get(i));
            if (groupMsgBean != null && message.get(i).status() != TIMMessageStatus.HasDeleted) {
                messages.add(0, groupMsgBean);
            }
        }
        adapter.notifyDataSetChanged();
        scrollToBottom(adapter.getItemCount());
    }

    @Override
    public void clearAllMessage() {
        messages.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 发送消息成功
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        // Sent messages reuse the receive path, so they go through the same filtering, timestamp
        // handling and storage.
        showMessage(message);
    }

    /*
    发送消息失败
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        dismissDialog();
        showToast("发送失败");
    }

    /**
     * 发送图片消息
     */
    @Override
    public void sendImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void sendPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Does nothing when no camera activity can handle the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = FileUtil.getTempFile(FileUtil.FileType.IMG);

            if (photoFile != null)
                photoUri = Uri.fromFile(photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        }
    }

    protected void takePhoto() {
        try {
            File photoFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Uses a content URI from the FileProvider with this authority, which must match
                // the provider declared for the app, and grants the camera read access.
                photoUri = FileProvider.getUriForFile(this, "com.lannovia.recordinterest.FileProvider", photoFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("未找到系统相机程序");
        }
    }

    /**
     * 发送文本消息
     */
    @Override
    public void sendText() {
        // Blank input only shows a toast. Otherwise the text goes to the server with type "1", and
        // the IM message is sent later from onGroupMsgSendSuccess.
        if (Logger.isEmpty(chatInput.getText().toString())) {
            ToastUtil.showAtCenter("聊天内容为空");
        } else {
            sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), groupId, chatInput.getText().toString(),
                    "1", "1", role, "", "", 0);
        }

    }

    /**
     * 群消息提交成功后，将返回的数据作为自定义消息发送
     */
    @Override
    public void onGroupMsgSendSuccess(String data, String TYPE) {
        Logger.e("onGroupMsgSendSuccess");
        isSending = false;
        // The response is read as JSON with "status" and "data" fields; only status "1" continues,
        // and the "data" string becomes the body of the custom IM message.
        String status = JsonUtil.getFieldValue(data, "status");
        sendData = JsonUtil.getFieldValue(data, "data");

        if ("1".equals(status)) {
            Logger.e(TAG, "onGroupMsgSendSuccess: data==" + sendData);
            CustomMessage groupMsgSend = new CustomMessage(sendData);
            chatPresenter.sendMessage(groupMsgSend.getMessage());

            // The input box is cleared only for TYPE "1", so a failed text send keeps what the
            // user typed.
            if ("1".equals(TYPE))
                chatInput.setText("");
        }

    }

    @Override
    public void onGroupMsgSendFailed() {
        // Clearing the flag here and in onGroupMsgSendSuccess ends the sending state that
        // endSendVoice set.
        isSending = false;
        dismissDialog();
    }

    /**
     * 发送文件消息
     */
    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    /**
     * 开始发送语音
     */
    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        voiceRecorder.startRecording();

    }

    /**
     * 停止发送语音
     */
    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();

        // Recordings shorter than 1 unit of getDuration are dropped with a toast and nothing is
        // uploaded.
        if (voiceRecorder.getDuration() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        } else {

            ArrayList<String> listVoice = new ArrayList<>();
            listVoice.add(voiceRecorder.getFilePath());
            isSending = true;
            // The voice file is uploaded first with a ".mp3" suffix. The first returned URL is
            // then posted with type "4", and the duration is cast to int.
            new OSSUtil(listVoice, ".mp3").setUploadListener(new OSSUtil.UploadListener() {
                @Override
                public void onUploadComplete(List<String> NetUrlVoiceList) {
                    sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), groupId, NetUrlVoiceList.get(0),
                            "4", "1", role, "", "", (int) voiceRecorder.getDuration());
                }

                @Override
                public void onUploadError() {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * 发送短视频消息
     */
    @Override
    public void sendVideo(String fileName) {
        // Video and file messages go straight through the IM SDK and skip the server step used for
        // text, voice and images.
        Message message = new VideoMessage(fileName);
        chatPresenter.sendMessage(message.getMessage());
    }


    /**
     * 取消发送语音
     */
    @Override
    public void cancelSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
    }

    /**
     * 显示草稿
     *
     * @param draft 草稿
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        chatInput.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The selection is read and then reset to -1 before the menu action runs, so it does not
        // carry over to the next menu.
        int position = adapter.getSelectedPosition();
        adapter.setSelectedPosition(-1);
        switch (item.getItemId()) {
            // Item id 1 copies the message's sxb_ccontent as plain text with no label.
            case 1:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, messages.get(position).getSxb_ccontent());
                cmb.setPrimaryClip(clipData);
                ToastUtil.show("已复制到剪切板");
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * ----------------------------------------------聊天基础功能接口定义---------------------------------------------------
     **/

    /**
     * 获取返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // 照相的返回
            if (resultCode == RESULT_OK) {
                // The result intent is not read here; the photo is found through the photoUri set
                // before the camera started.
                if (photoUri != null) {
                    openImagePreview(photoUri.getPath());
                }
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String path = FileUtil.getFilePath(this, data.getData());
                openImagePreview(path);
            }
        } else if (requestCode == REQUEST_PICK_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                String filePath = FileUtil.getFilePath(this, data.getData());
                sendFileMessage(filePath);
            }
        }else if (requestCode == REQUEST_PREVIEW_IMAGE){
            if (resultCode == Activity.RESULT_OK){
                boolean isOriginal = data.getBooleanExtra("isOri", false);
                final String path = data.getStringExtra("path");
                File mediaFile = new File(path);

                if (mediaFile.exists()){
                    // Files over 10 * 1024 * 1024 = 10,485,760 bytes are refused.
                    if (mediaFile.length() > 10*1024*1024){
                        Toast.makeText(this, getString(R.string.chat_file_too_large),Toast.LENGTH_SHORT).show();
                    }else {
                        // 等待文件写入完成，超过10秒则放弃
                        long beginTime = Calendar.getInstance().getTimeInMillis();
                        // Spins on the main thread until the file has a nonzero length, and gives
                        // up after 10,000 ms with a toast.
                        while (mediaFile.length() == 0){
                            if (Calendar.getInstance().getTimeInMillis() - beginTime > 10000){
                                showToast("文件未生成");
                                return;
                            }
                        }
                        createLoadingDialog("正在发送...");
                        Logger.e("onActivityResult: 压缩前loading");
                        // Files over 512 * 1024 = 524,288 bytes are rotated and recompressed at
                        // quality 80 into a compress_tem folder in external storage under the same
                        // file name, and that copy is uploaded. Smaller files are uploaded
                        // unchanged.
                        if (mediaFile.length() > 512 * 1024){
                            // 自己处理压缩的情况
                            File file = new File(Environment.getExternalStorageDirectory(), "compress_tem");
                            if (!file.exists()){
                                file.mkdirs();
                            }

                            String targetPath = file.getAbsolutePath() + File.separator + new File(path).getName();
                            Bitmap bitmap = ImageUtils.getBitmapAfterRotateDegree(path);
                            boolean suc = ImageUtils.compressImage(bitmap, 80, targetPath, true);
                            // The loading dialog opened above stays up through the upload and is
                            // dismissed on upload error, on a failed compression, or later on send
                            // success or failure.
                            if (suc){
                                ArrayList<String> imagePaths = new ArrayList<>();
                                imagePaths.add(targetPath);
                                new OSSUtil(imagePaths, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                                    @Override
                                    public void onUploadComplete(List<String> imageUrls) {
                                        Logger.e("onActivityResult: onUploadComplete");
                                        sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(),
                                                groupId, imageUrls.get(0), "2", "1", role,
                                                "", "", 0);
                                    }

                                    @Override
                                    public void onUploadError() {
                                        dismissDialog();
                                    }
                                });
                            } else {
                                dismissDialog();
                                showToast("发送失败");
                            }

                            // Recycling after compressImage returns is possible because the upload
                            // reads the compressed file, not the bitmap.
                            if (bitmap != null)
                                bitmap.recycle();

                        }else {
                            ArrayList<String> imagePaths = new ArrayList<>();
                            imagePaths.add(path);
                            new OSSUtil(imagePaths, ".jpg").setUploadListener(new OSSUtil.UploadListener() {
                                @Override
                                public void onUploadComplete(List<String> imageUrls) {
                                    // Images are posted with type "2" and the first uploaded URL,
                                    // then relayed as a custom IM message like text and voice.
                                    sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(),
                                            groupId, imageUrls.get(0), "2", "1", role, "", "", 0);
                                }

                                @Override
                                public void onUploadError() {
                                    dismissDialog();
                                }
                            });
                        }
                    }
                }else {
                    Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * A null path, for example when FileUtil cannot resolve a picked URI, is ignored quietly.
     */
    private void openImagePreview(String path) {
        if (path == null) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_PREVIEW_IMAGE);
    }

    /**
     * 根据文件路径，发送文件消息
     */
    private void sendFileMessage(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            // Uses the same 10,485,760-byte limit as images.
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            } else {
                Message msg = new FileMessage(path);
                chatPresenter.sendMessage(msg.getMessage());
            }
        } else {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Each header opens the profile of the tutor at the matching index. getDetailSuccess shows
        // header N only when the tutor count reaches N, and groupDetail must already be loaded.
        switch (v.getId()) {
            case R.id.img_header1:
                startActivity(new Intent(this, PersonalPageActivityV3.class).putExtra("uid",
                        groupDetail.getTeacher().getList().get(0).getUid()));
                break;
            case R.id.img_header2:
                startActivity(new Intent(this, PersonalPageActivityV3.class).putExtra("uid",
                        groupDetail.getTeacher().getList().get(1).getUid()));
                break;
            case R.id.img_header3:
                startActivity(new Intent(this, PersonalPageActivityV3.class).putExtra("uid",
                        groupDetail.getTeacher().getList().get(2).getUid()));
                break;
            case R.id.tv_only_tutor:
                // Turning the filter off cannot restore hidden messages from memory, so the list
                // is cleared and the first page is requested again with an empty cursor.
                if (onlyTutor) {
                    onlyTutorView.setCompoundDrawablesWithIntrinsicBounds(uncheckedDrawable, null, null, null);
                    onlyTutor = false;
                    SpUtil.putBoolean(MyApplication.getInstance().getToken() +"_onlytutor_" + groupId,
                            onlyTutor);
                    clearAllMessage();
                    requestMessages("", false);
                } else {
                    // Turning it on filters the loaded list in place and keeps its order; messages
                    // with a null source are dropped.
                    onlyTutorView.setCompoundDrawablesWithIntrinsicBounds(checkedDrawable, null, null, null);
                    onlyTutor = true;
                    SpUtil.putBoolean(MyApplication.getInstance().getToken() +"_onlytutor_" + groupId,
                            onlyTutor);
                    onlyTutorMessages.clear();
                    for (int i = 0; i < messages.size(); i++) {
                        GroupMsgBean messageBean = messages.get(i);
                        String sx_csource = messageBean.getSxb_csource();
                        if (sx_csource != null){
                            if (sx_csource.equals("3") || messageBean.getUid().equals(MyApplication.getInstance().getUserInfo().getUid()) ||
                                    sx_csource.equals("2")) {
                                onlyTutorMessages.add(messageBean);
                            }
                        }
                    }
                    clearAllMessage();
                    messages.addAll(onlyTutorMessages);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_chat;
    }

    @Override
    public void getDetailSuccess(GroupDetailInfo data) {
        dismissDialog();
        groupDetail = data;
        showTitle(groupDetail.getTitle());
        // Each count from 0 to 2 shows that many headers and 3 or more shows all three, so no
        // index below the shown headers is out of range.
        if (data.getTeacher().getCount() == 0) {
            headerImage1.setVisibility(View.GONE);
            headerImage2.setVisibility(View.GONE);
            headerImage3.setVisibility(View.GONE);
            teacherTipView.setVisibility(View.GONE);
        }
        if (data.getTeacher().getCount() == 1) {
            ImageManager.loadUrlHead(headerImage1, data.getTeacher().getList().get(0).getUheader());
            headerImage1.setVisibility(View.VISIBLE);
            headerImage2.setVisibility(View.GONE);
            headerImage3.setVisibility(View.GONE);
        }
        if (data.getTeacher().getCount() == 2) {
            ImageManager.loadUrlHead(headerImage1, data.getTeacher().getList().get(0).getUheader());
            ImageManager.loadUrlHead(headerImage2, data.getTeacher().getList().get(1).getUheader());
            headerImage1.setVisibility(View.VISIBLE);
            headerImage2.setVisibility(View.VISIBLE);
            headerImage3.setVisibility(View.GONE);
        }
        if (data.getTeacher().getCount() >= 3) {
            ImageManager.loadUrlHead(headerImage1, data.getTeacher().getList().get(0).getUheader());
            ImageManager.loadUrlHead(headerImage2, data.getTeacher().getList().get(1).getUheader());
            ImageManager.loadUrlHead(headerImage3, data.getTeacher().getList().get(2).getUheader());
            headerImage1.setVisibility(View.VISIBLE);
            headerImage2.setVisibility(View.VISIBLE);
            headerImage3.setVisibility(View.VISIBLE);
        }
        teacherTipView.setText(data.getTeacher().getCount() + "位导师在线");
        if (data.getNotice() != null) {
            if (!TextUtils.isEmpty(data.getNotice().getSxb_nid())){
                // A notice dialog is shown once per notice id: the last seen sxb_nid is stored
                // under groupId + "_" + token, and a different id replaces it and shows the
                // dialog.
                if (!SpUtil.getString(groupId + "_" + MyApplication.getInstance().getToken())
                        .equals(data.getNotice().getSxb_nid())){
                    SpUtil.putString(groupId + "_" + MyApplication.getInstance().getToken(),
                            data.getNotice().getSxb_nid());
                    DialogHelper.showGroupChatNoticeDialog(this, data.getNotice().getSxb_ntitle(),
                            data.getNotice().getSxb_ncontent(), new DialogHelper.OkCallback() {
                                @Override
                                public void onConfirm() {
                                }
                            });
                }
            }
        }
    }

    @Override
    public void getDetailError() {
        dismissDialog();
    }

    @Override
    public void onError(int i, String s) {
        dismissDialog();
        Logger.e("i==" + i + "  s==" + s);
    }

    private Timer heartbeatTimer;
    private ChatStatusTask heartbeatTask;
    /**
     * Set in onDestroy and checked in onSuccess, since the join callback can arrive after the
     * screen has closed.
     */
    private boolean destroyed = false;
    private String sendData;
    private String lastMsgSeq;
    /**
     * Cursor for pull-down paging: the sxb_cid of the oldest loaded message. It stays null until
     * the first page arrives.
     */
    private String lastSxbCid = null;

    @Override
    public void onSuccess() {
        // A join result after onDestroy is ignored, so no request is made and no timer is left
        // running.
        if (destroyed) {
            return;
        }
        requestMessages("", false);

        // A daemon timer; the first status update runs after 100 ms, and onDestroy cancels it.
        heartbeatTimer = new Timer(true);
        // 每隔8分钟执行一次
        heartbeatTask = new ChatStatusTask(heartbeatPresenter, groupId);
        heartbeatTimer.schedule(heartbeatTask, 100, 480000);
    }

    private void requestMessages(String requstSxb_Cid, boolean ifscroll) {
        // loadingOlder is true only when a cursor cid is passed. It is false on the first load,
        // while lastSxbCid is still null, and after the filter is switched off.
        loadingOlder = !TextUtils.isEmpty(requstSxb_Cid);
        // lastMsgSeq is sent on every request, including first-page requests with an empty cursor.
        messagePresenter.loadGroupMsgs(MyApplication.getInstance().getToken(), groupId, requstSxb_Cid,
                PAGE_SIZE, "1", role, lastMsgSeq, ifscroll);
    }

    @Override
    public void getDataSuccess(List<GroupMsgBean> data, boolean waitRefresh) {
        // The page appears to arrive newest first: each item is compared with the next, which is
        // older, and the last item gets null. Prepending in loop order leaves the list
        // oldest-first.
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (i != data.size() - 1) {
                    data.get(i).setHasTime(data.get(i + 1));
                } else {
                    data.get(i).setHasTime(null);
                }
                GroupMsgBean messageBean = null;
                // Messages not yet marked read ("2") are looked up in local storage by group id
                // and msgseq. A stored copy replaces the server copy, so local state such as
                // isRead is kept.
                if (!"2".equals(data.get(i).getIsRead()))
                    messageBean = GroupMsgBeanManagr.getInstance().queryGroupMsgBean(data.get(i).getGroupid(),
                            data.get(i).getMsgseq());
                if (onlyTutor) {
                    String sx_csource = data.get(i).getSxb_csource();
                    if ("3".equals(sx_csource) || (data.get(i).getUid().equals(MyApplication.getInstance().getUserInfo().getUid()))
                            || "2".equals(sx_csource)) {
                        if (Logger.isEmpty(messageBean)) {
                            messages.add(0, data.get(i));
                            // Server copies with no stored row are saved only when waitRefresh is
                            // true.
                            if (waitRefresh)
                                GroupMsgBeanManagr.getInstance().insertOrReplace(data.get(i));
                        } else {
                            messages.add(0, messageBean);
                        }
                    }
                } else {
                    if (Logger.isEmpty(messageBean)) {
                        messages.add(0, data.get(i));
                        if (waitRefresh)
                            GroupMsgBeanManagr.getInstance().insertOrReplace(data.get(i));
                    } else {
                        messages.add(0, messageBean);
                    }
                }
            }

            // The last item of the page is the oldest, so its sxb_cid and msgseq become the cursor
            // for the next older page.
            lastSxbCid = data.get(data.size() - 1).getSxb_cid();
            lastMsgSeq = data.get(data.size() - 1).getMsgseq();
            Logger.e(TAG, "getDataSuccess: sxb_cid" + lastSxbCid);
            Logger.e(TAG, "getDataSuccess: msgSeq" + lastMsgSeq);
            Logger.e(TAG, "getDataSuccess: getSxb_ccontent" + data.get(data.size() - 1).getSxb_ccontent());

            adapter.notifyDataSetChanged();
            // After prepending older messages, scrolling to data.size() keeps the previously first
            // message in view, and the pull spinner is stopped. Otherwise the list jumps to the
            // end.
            if (loadingOlder) {
                scrollToBottom(data.size());
                recyclerView.refreshComplete();
            }
            else
                scrollToBottom(adapter.getItemCount());
        }
        dismissDialog();
        // Set after every successful reply, even an empty page, and the loading dialog is
        // dismissed in that case too.
        AppFlags.groupChatLoaded = true;
    }

    @Override
    public void getDataError() {
        // Stops the pull-down spinner so the list can be pulled again after a failed load.
        recyclerView.refreshComplete();
        dismissDialog();
    }

    /*
    键盘弹出时滚动到底部
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Zero bottoms occur before the first layout and are ignored. With a 640-pixel threshold,
        // a bottom moving from 1920 to 1200 (a 720-pixel drop) scrolls to the end.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardThreshold) {
            scrollToBottom(adapter.getItemCount());
        }
    }

    /**
     * Scrolls to the given position only once the list view exists.
     */
    public void scrollToBottom(int itemCount) {
        if (!Logger.isEmpty(recyclerView)) {
            recyclerView.scrollToPosition(itemCount);
        }
    }


    @Override
    public void scrollToBottom() {
        if (!Logger.isEmpty(recyclerView) && !Logger.isEmpty(adapter)) {
            recyclerView.scrollToPosition(adapter.getItemCount());
        }
    }


    /**
     * These remaining ChatView and GroupMsgSendView callbacks do nothing here; group system
     * messages and revokes are not shown on this screen.
     */
    @Override
    public void receiveGroupSystemMessage(TIMMessage message) {

    }

    @Override
    public void showRevokeMessage(TIMMessageLocator timMessageLocator) {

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


    @Override
    public void sending() {
    }


    @Override
    public void isAsked(boolean isAsk) {

    }

    /**
     * Static, so it is shared by every instance of this screen. It is set true before a voice
     * upload and cleared when the server send succeeds or fails.
     */
    public static boolean isSending = false;

}
