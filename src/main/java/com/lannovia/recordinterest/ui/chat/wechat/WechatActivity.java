/*
 * Runs a consultation chat screen tied to one consultation id and one IM group, with a main
 * message list, a capped overlay list, and a bottom dialog that pages through onlooker messages.
 * Startup chains callbacks: the room detail load yields the group id and a ChatManager, then an IM
 * login runs when needed, then the group join, and its onSuccess loads the first history page.
 * Outgoing text, image and voice go to the server through sendGroupMsg first; on success the
 * returned data is sent into the group as a custom message, and the echo arrives back through
 * showMessage to be rendered. Files and video skip the server and are sent straight through the
 * ChatManager.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.base.BaseActivity;
import com.lannovia.recordinterest.base.BaseRecyclerAdapter;
import com.lannovia.recordinterest.dialog.DialogManager;
import com.lannovia.recordinterest.dialog.StyledDialog;
import com.lannovia.recordinterest.presenter.GroupJoiner;
import com.lannovia.recordinterest.presenter.GroupMsgSendPresenter;
import com.lannovia.recordinterest.presenter.MsgListPresenter;
import com.lannovia.recordinterest.presenter.RoomDetailPresenter;
import com.lannovia.recordinterest.presenter.TeacherFillInfoPresenter;
import com.lannovia.recordinterest.presenter.ChatManager;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.global.AppFlags;
import com.lannovia.recordinterest.greendao.db.WechatMsgItemInfoManager;
import com.lannovia.recordinterest.view.WechatRoomDetailView;
import com.lannovia.recordinterest.view.ChatView;
import com.lannovia.recordinterest.view.DetailView;
import com.lannovia.recordinterest.view.LoginView;
import com.lannovia.recordinterest.view.WechatMsgListView;
import com.lannovia.recordinterest.view.GroupMsgSendTripleView;
import com.lannovia.recordinterest.model.bean.CustomMessage;
import com.lannovia.recordinterest.model.bean.FileMessage;
import com.lannovia.recordinterest.model.bean.Message;
import com.lannovia.recordinterest.model.bean.MessageFactory;
import com.lannovia.recordinterest.model.bean.TextMessage;
import com.lannovia.recordinterest.model.bean.VideoMessage;
import com.lannovia.recordinterest.model.bean.WechatMsgItemInfo;
import com.lannovia.recordinterest.model.bean.WechatRoomDetail;
import com.lannovia.recordinterest.model.bean.WechatTeacherFillInfo;
import com.lannovia.recordinterest.ui.chat.ImagePreviewActivity;
import com.lannovia.recordinterest.ui.chat.VoiceRecorder;
import com.lannovia.recordinterest.ui.chat.VoiceSendingView;
import com.lannovia.recordinterest.ui.login.LoginActivity;
import com.lannovia.recordinterest.ui.quickchat.ChatSdkInitHelper;
import com.lannovia.recordinterest.ui.quickchat.ImLoginHelper;
import com.lannovia.recordinterest.ui.quickchat.UserInfoCache;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.DateUtil;
import com.lannovia.recordinterest.utils.DisplayUtils;
import com.lannovia.recordinterest.utils.FileUtil;
import com.lannovia.recordinterest.utils.ImageUtils;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.lannovia.recordinterest.utils.MediaUtil;
import com.lannovia.recordinterest.utils.OSSUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageLocator;
import com.tencent.TIMMessageStatus;
import com.tencent.ilivesdk.ILiveSDK;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 微聊界面  微咨询
 */
public class WechatActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, WechatRoomDetailView, ChatView,
        DetailView<WechatTeacherFillInfo>, LoginView, WechatMsgListView<WechatMsgItemInfo>, GroupMsgSendTripleView, TIMCallBack {

    private static final String TAG = "WechatActivity";

    /**
     * Static, so shared by every instance and readable from other classes; set true before a voice
     * upload and reset to false when the server send succeeds or fails.
     */
    public static boolean isSending = false;
    private TextView teacherTipView;
    private static final String PAGE_SIZE = "30";
    private static final int REQUEST_PHOTO = 100;
    private static final int REQUEST_IMAGE = 200;
    private static final int REQUEST_FILE = 300;
    private static final int REQUEST_PREVIEW = 400;
    private Uri photoUri;
    private String consultingId;
    /**
     * Static copy of the last loaded room detail; wechatToTa, reWechatToTa, loginSucc and
     * getDetailSuccess read its tid or group id, so they need a successful room load first.
     */
    public static WechatRoomDetail mWechatRoomDetail;
    private RoomDetailPresenter roomPresenter;
    private TeacherFillInfoPresenter teacherPresenter;
    private MsgListPresenter msgListPresenter;
    private GroupMsgSendPresenter sendPresenter;
    private String groupId;
    private String lastCid;
    /**
     * Message sequence of the oldest loaded history item, passed with lastCid so the next
     * pull-to-refresh fetches the page before it.
     */
    private String msgSeq;
    private String chatType;
    private String responseData;
    private ImageView messageImage;
    private ImageView danmuImage;
    /**
     * Tracks whether the overlay list is visible; the overlay button click flips it after swapping
     * the icon.
     */
    boolean danmuShown = true;
    private XRecyclerView onlooksRecycler;
    /**
     * Paging cursor for the onlooker dialog: null asks for the first page, otherwise it holds the
     * consulting cid of the last item already shown.
     */
    private String onlooksCursor;
    private StyledDialog onlooksDialog;
    private WechatMsgOnlooksAdapter onlooksAdapter;
    private ImLoginHelper quickChatHelper;
    private ChatInputWechat inputPanel;
    private XRecyclerView recyclerView;
    private XRecyclerView onlooksList;
    private View rootView;
    private VoiceSendingView voiceSendingView;
    private ChatManager chatManager;
    private WechatAdapter adapter;
    private WechatDanmuAdapter danmuAdapter;
    private int screenHeight = 0;
    /**
     * A third of the screen height; a change in the root view's bottom edge larger than this is
     * treated as the soft keyboard opening or closing.
     */
    private int keyboardThreshold = 0;
    private List<WechatMsgItemInfo> messages = new ArrayList<>();
    private List<WechatMsgItemInfo> onlooksMessages = new ArrayList<>();
    /**
     * Holds at most three entries; showMessage drops the oldest once a fourth arrives.
     */
    private List<WechatMsgItemInfo> danmuMessages = new ArrayList<>();
    private VoiceRecorder voiceRecorder = new VoiceRecorder();
    private TIMConversationType conversationType = TIMConversationType.Group;
    /**
     * True while a pull-to-refresh page of older history is loading; set by loadMessages and read
     * by getWechatMsgListSuccess to choose the scroll target.
     */
    private boolean refreshing = false;

    /**
     * Only the consultation id extra is read back by initView; the group id used later comes from
     * the room detail response, not from the "identify" extra.
     */
    public static void navToChat(Context context, String consultingId, String groupId, TIMConversationType type) {
        Intent intent = new Intent(context, WechatActivity.class);
        intent.putExtra("identify", groupId);
        intent.putExtra("lq_consulting_id", consultingId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_wechat;
    }

    private void findViews() {
        teacherTipView = findViewById(R.id.tv_teachertip);
        messageImage = findViewById(R.id.iv_message);
        danmuImage = findViewById(R.id.iv_dan);
        recyclerView = findViewById(R.id.list);
        onlooksList = findViewById(R.id.list_onlooks);

        danmuImage.setOnClickListener(this);
        messageImage.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {
        teacherPresenter = new TeacherFillInfoPresenter(this);
        msgListPresenter = new MsgListPresenter(this);
        sendPresenter = new GroupMsgSendPresenter(this);
        roomPresenter = new RoomDetailPresenter(this);
        // Uses consultingId, which initView reads from the intent, so the intent must be read
        // before this call; the false argument makes the success callback run the login and
        // group-join path.
        roomPresenter.loadRoomDetail(MyApplication.getInstance().getToken(), consultingId, false);
    }

    @Override
    public void initView() {
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        findViews();
        // Read here because initPresenter and every send and load call pass consultingId to the
        // server.
        consultingId = getIntent().getStringExtra("lq_consulting_id");
        inputPanel = findViewById(R.id.input_panel);
        inputPanel.setChatView(this);
        adapter = new WechatAdapter(this, messages);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<WechatMsgItemInfo>() {
            @Override
            public void onItemClick(View view, int position, WechatMsgItemInfo model) {
                // A tap on any message item hides the input panel's extra area.
                inputPanel.switchInputMode(null);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Resets the input mode on touch down but returns false, so scrolling and item
                // clicks still receive the event.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputPanel.setInputMode(ChatInputWechat.InputMode.NONE);
                }
                return false;
            }
        });
        recyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPanel.switchInputMode(null);
            }
        });
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh loads the page older than the top message using the cursor saved in
        // lastCid; loading more at the bottom is disabled because new messages arrive live through
        // showMessage.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadMessages(lastCid, true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        danmuAdapter = new WechatDanmuAdapter(danmuMessages);
        // The secondary list shows danmuMessages, the live messages whose inserttype is not "1".
        onlooksList.setAdapter(danmuAdapter);
        onlooksList.setPullRefreshEnabled(false);
        onlooksList.setLoadingMoreEnabled(false);
        onlooksList.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.VERTICAL, 10,
                ContextCompat.getColor(context, R.color.transparent)));
        onlooksList.setLayoutManager(new LinearLayoutManager(this));
        registerForContextMenu(recyclerView);
        voiceSendingView = findViewById(R.id.voice_sending);
        rootView = findViewById(R.id.root);
        // Example: a 1920 px high screen gives a threshold of 640 px.
        screenHeight = DisplayUtils.getScreenHeight(this);
        keyboardThreshold = screenHeight / 3;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // chatManager is null until the room detail has loaded, so the draft and read state are
        // saved only after that.
        if (!Logger.isEmpty(chatManager)) {
            // Non-empty input is wrapped in a TextMessage and stored as the group draft; empty
            // input clears any old draft.
            if (inputPanel.getText().length() > 0) {
                TextMessage message = new TextMessage(inputPanel.getText());
                chatManager.saveDraft(message.getMessage());
            } else {
                chatManager.saveDraft(null);
            }
            // Marks the conversation read before leaving, then stops any audio that MediaUtil is
            // playing.
            chatManager.readMessages();
        }
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout listener drives keyboard detection in onLayoutChange.
        rootView.addOnLayoutChangeListener(this);
        // The flag is cleared before acting, so the message list is emptied only once for each
        // time it is raised.
        if (AppFlags.clearWechatMessages) {
            AppFlags.clearWechatMessages = false;  // 清空微聊界面msgList
            clearAllMessage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!Logger.isEmpty(chatManager)) {
            // Stops the chat manager and then leaves the IM group this screen joined.
            chatManager.stop();
        }
        GroupJoiner.quitGroup(groupId, null);
        Logger.isEmpty(chatManager);
    }

    @Override
    public void clearAllMessage() {
        messages.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage msg) {
        // Called when the custom message sent in onGroupMsgSendSuccess reaches the group;
        // showMessage renders it and dismisses the loading dialog.
        showMessage(msg);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage msg) {
        ToastUtil.showAtCenter("发送失败");
    }

    @Override
    public void sendImage() {
        // The chosen image returns in onActivityResult under REQUEST_IMAGE, which sends it to the
        // preview screen before upload.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void sendPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only starts the camera when some app can handle the capture intent; the photo is written
        // to photoUri and handled under REQUEST_PHOTO.
        if (takeIntent.resolveActivity(getPackageManager()) != null) {
            File file = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (file != null) {
                photoUri = Uri.fromFile(file);
            }
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takeIntent, REQUEST_PHOTO);
        }
    }

    @Override
    public void sendText() {
        // Blank input only shows a toast; otherwise the loading dialog stays up until the echoed
        // message reaches showMessage or the send fails.
        if (Logger.isEmpty(inputPanel.getText().toString())) {
            ToastUtil.showAtCenter("聊天内容为空");
        } else {
            showLoadingDialog();
            // Argument "1" marks text; the same call uses "2" for images and "4" for voice, with
            // the last argument holding voice duration (0 otherwise).
            sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), consultingId, groupId,
                    inputPanel.getText().toString(), "1", chatType, 0);
        }
    }

    @Override
    public void onGroupMsgSendSuccess(String msg, String inserttype, String ccontent) {
        Logger.e("onGroupMsgSendSuccess");
        isSending = false;
        // The response is JSON; only status "1" continues, and its data field becomes the payload
        // of the group message.
        String status = JsonUtil.getFieldValue(msg, "status");
        responseData = JsonUtil.getFieldValue(msg, "data");
        if ("1".equals(status)) {
            Logger.e(TAG, "onGroupMsgSendSuccess: data==" + responseData);
            Message message = new CustomMessage(responseData);
            // Sending through the group makes every member, this device included, receive the
            // message through showMessage.
            chatManager.sendMessage(message.getMessage());
            // Which input field is cleared depends on chatType: "14" clears the main text, "15"
            // clears the onlooker text, and only when inserttype is "1".
            if ("14".equals(chatType)) {
                if ("1".equals(inserttype)) {
                    inputPanel.setText("");
                }
            }
            if ("15".equals(chatType)) {
                if ("1".equals(inserttype)) {
                    inputPanel.setTextOnlooks("");
                }
            }
        }
    }

    @Override
    public void onGroupMsgSendFailed() {
        isSending = false;
        // The loading dialog opened by a send is closed here when the server rejects or fails the
        // send.
        dismissDialog();
    }

    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // The chosen file returns under REQUEST_FILE and goes to sendFileMessage, which uses the
        // IM channel directly.
        startActivityForResult(intent, REQUEST_FILE);
    }

    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        // Recording runs until endSendVoice or cancelSendVoice stops it.
        voiceRecorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        voiceRecorder.stopRecording();
        // Recordings shorter than one duration unit are rejected with a toast and never uploaded.
        if (voiceRecorder.getDuration() < 1) {
            Toast.makeText(this, getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT)
                    .show();
        } else {
            List<String> list = new ArrayList<>();
            list.add(voiceRecorder.getFilePath());
            isSending = true;
            // The recorded file is uploaded with an .mp3 suffix; on completion the first returned
            // entry is sent as the message content, with type "4" and the duration truncated to
            // int.
            OSSUtil ossUtil = new OSSUtil(list, ".mp3");
            ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                @Override
                public void onUploadComplete(List<String> list) {
                    sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), consultingId, groupId,
                            list.get(0), "4", "1", (int) voiceRecorder.getDuration());
                }

                @Override
                public void onUploadError() {
                    // An upload failure only closes the loading dialog; no server send happens.
                    dismissDialog();
                }
            });
        }
    }

    @Override
    public void sendVideo(String fileName) {
        Message message = new VideoMessage(fileName);
        // Video goes straight to the IM group without the server send step.
        chatManager.sendMessage(message.getMessage());
    }

    @Override
    public void cancelSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        // Unlike endSendVoice, nothing is uploaded after the recorder stops.
        voiceRecorder.stopRecording();
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // Appends the saved draft's text to whatever is already in the input field.
        inputPanel.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The selected position is read and then reset to -1, so the adapter's selection does not
        // carry over to the next menu.
        int position = adapter.getSelectedPosition();
        adapter.setSelectedPosition(-1);
        switch (item.getItemId()) {
            // Menu item 1 copies the selected message's text content to the clipboard as plain
            // text.
            case 1:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(null, messages.get(position).getSxb_ccontent()));
                ToastUtil.show("已复制到剪切板");
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results both open the preview screen first; only a confirmed preview
        // (REQUEST_PREVIEW) uploads the image.
        if (requestCode == REQUEST_PHOTO) {
            if (resultCode == RESULT_OK && photoUri != null) {
                openImagePreview(photoUri.getPath());
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK && data != null) {
                openImagePreview(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == REQUEST_FILE) {
            if (resultCode == RESULT_OK) {
                // Files skip preview and go to sendFileMessage, which checks that the path exists
                // and is at most 10 MB.
                sendFileMessage(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_OK) {
            data.getBooleanExtra("isOri", false);
            // The preview screen returns the final image path in the "path" extra.
            String path = data.getStringExtra("path");
            final File file = new File(path);
            if (file.exists()) {
                // 10 * 1024 * 1024 = 10,485,760 bytes; larger images are refused with a toast.
                if (file.length() > 10 * 1024 * 1024) {
                    Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                } else {
                    // The loop exits as soon as the file has a non-zero length; if it is still
                    // empty 10,000 ms after start, a toast is shown and nothing is sent.
                    long start = Calendar.getInstance().getTimeInMillis();
                    // Wait up to 10 seconds for the image file to be written
                    while (file.length() == 0) {
                        long current = Calendar.getInstance().getTimeInMillis();
                        if (current - start > 10000) {
                            showToast("文件未生成");
                            return;
                        }
                    }
                    createLoadingDialog("正在发送...");
                    Logger.e("onActivityResult: 压缩前loading");
                    // Images above 512 * 1024 = 524,288 bytes are rotation-corrected, compressed
                    // at quality 80 into a compress_tem folder on external storage, and that copy
                    // is uploaded; smaller images are uploaded as they are.
                    if (file.length() > 512 * 1024) {
                        File dir = new File(Environment.getExternalStorageDirectory(), "compress_tem");
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // The compressed copy keeps the source file's name, so an earlier copy
                        // with the same name in compress_tem is replaced.
                        String tempFile = dir.getAbsolutePath() + File.separator + new File(path).getName();
                        Bitmap bitmap = ImageUtils.getBitmapAfterRotateDegree(path);
                        // The upload starts only if compression wrote tempFile; if compression
                        // fails the loading dialog is closed and nothing is sent.
                        if (ImageUtils.compressImage(bitmap, 80, tempFile, true)) {
                            List<String> list = new ArrayList<>();
                            list.add(tempFile);
                            OSSUtil ossUtil = new OSSUtil(list, ".jpg");
                            ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                                @Override
                                public void onUploadComplete(List<String> list) {
                                    Logger.e("onActivityResult: onUploadComplete");

                                    // The uploaded URL is sent with type "2"; the "1" in
                                    // chatType's position differs from sendText, which passes the
                                    // room's chatType.
                                    sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), consultingId,
                                            groupId, list.get(0), "2",
                                            "1", 0);
                                }

                                @Override
                                public void onUploadError() {
                                    dismissDialog();
                                }
                            });
                        } else {
                            dismissDialog();
                        }
                        // The upload reads tempFile, not the bitmap, so the bitmap can be recycled
                        // as soon as compression returns.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    } else {
                        List<String> list = new ArrayList<>();
                        list.add(path);
                        OSSUtil ossUtil = new OSSUtil(list, ".jpg");
                        ossUtil.setUploadListener(new OSSUtil.UploadListener() {
                            @Override
                            public void onUploadComplete(List<String> list) {
                                sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), consultingId, groupId,
                                        list.get(0), "2", "1", 0);
                            }

                            @Override
                            public void onUploadError() {
                                dismissDialog();
                            }
                        });
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void openImagePreview(String path) {
        // A null path, such as one FileUtil could not resolve from the picker's Uri, is ignored
        // with no message.
        if (path == null) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    private void sendFileMessage(String filepath) {
        // A null path returns quietly; a missing file or one over 10 MB shows a toast instead of
        // sending.
        if (filepath == null) {
            return;
        }
        File file = new File(filepath);
        if (file.exists()) {
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            } else {
                Message message = new FileMessage(filepath);
                chatManager.sendMessage(message.getMessage());
            }
        } else {
            Toast.makeText(this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too fast after the previous one are dropped, so a double tap neither
        // toggles the overlay twice nor opens two onlooker dialogs.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_dan:
                if (danmuShown) { //点击隐藏弹幕
                    danmuImage.setBackgroundResource(R.drawable.wechat_danmuhui);
                    onlooksList.setVisibility(View.GONE);
                } else {  //  显示弹幕
                    danmuImage.setBackgroundResource(R.drawable.wechat_danmu);
                    onlooksList.setVisibility(View.VISIBLE);
                }
                danmuShown = !danmuShown;
                break;
            case R.id.iv_message:
                // Resetting the cursor, dialog and adapter makes refreshData build a new dialog
                // and adapter for the first onlooker page.
                onlooksCursor = null;
                onlooksDialog = null;
                onlooksAdapter = null;
                loadOnlooks();
                break;
        }
    }

    private void loadOnlooks() {
        // Sends onlooksCursor as the paging cursor; null asks for the first page, and the result
        // arrives in refreshData, upLoadData, emptyData or noMoreData.
        msgListPresenter.loadMsgOnlooks(MyApplication.getInstance().getToken(), consultingId, onlooksCursor, groupId, PAGE_SIZE);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Both bottoms must be non-zero to skip the first layout pass. Example with a 640 px
        // threshold: the bottom moving from 1800 to 1000 shrinks it by 800, so the keyboard is
        // taken as open and the list scrolls to its end.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {  //软键盘弹出来
            scrollToBottom(adapter.getItemCount());
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
            //键盘隐藏了
        }
    }

    public void scrollToBottom(int position) {
        // Guarded because a layout change can fire before initView has set the list.
        if (!Logger.isEmpty(recyclerView)) {
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void scrollToBottom() {
        if (!Logger.isEmpty(recyclerView) && !Logger.isEmpty(adapter)) {
            // Scrolling to the item count, one past the last adapter index, goes to the end of the
            // list.
            recyclerView.scrollToPosition(adapter.getItemCount());
        }
    }

    @Override
    public void sendTextOnlooks() {
        // Same flow as sendText but reads the onlooker input field; onGroupMsgSendSuccess clears
        // that field when chatType is "15".
        if (Logger.isEmpty(inputPanel.getTextOnlooks().toString())) {
            ToastUtil.showAtCenter("聊天内容为空");
        } else {
            showLoadingDialog();
            sendPresenter.sendGroupMsg(MyApplication.getInstance().getToken(), consultingId, groupId,
                    inputPanel.getTextOnlooks().toString(), "1", chatType, 0);
        }
    }

    @Override
    public void wechatToTa() {
        // Fetches the teacher's availability through teacherPresenter; getDetailSuccess decides
        // whether a new consultation can start.
        teacherPresenter.loadTeacherFillInfo(MyApplication.getInstance().getToken(), mWechatRoomDetail.getTid());
    }

    @Override
    public void reWechatToTa() {
        // Same request as wechatToTa, so both entry points lead to the same checks in
        // getDetailSuccess.
        teacherPresenter.loadTeacherFillInfo(MyApplication.getInstance().getToken(), mWechatRoomDetail.getTid());
    }

    @Override
    public void getWechatMsgListSuccess(List<WechatMsgItemInfo> data, boolean add) {
        dismissDialog();
        // Each page is inserted one item at a time at index 0, so the page's order is reversed and
        // placed above existing messages. With data [a, b, c] the top of the list becomes c, b, a.
        // Each item gets its time marker against the next item in data, which ends up just above
        // it, and the last item, now at the top, gets null.
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (i != data.size() - 1) {
                    data.get(i).setHasTime(data.get(i + 1));
                } else {
                    data.get(i).setHasTime(null);
                }
                WechatMsgItemInfo itemInfo = null;
                // Items not yet marked read ("2") are looked up in the local database by group id
                // and message sequence; a stored copy replaces the server copy so local read state
                // is kept.
                if (!"2".equals(data.get(i).getIsRead())) {
                    itemInfo = WechatMsgItemInfoManager.getInstance().queryGroupMsgBean(
                            data.get(i).getGroupid(), data.get(i).getMsgseq());
                }
                if (Logger.isEmpty(itemInfo)) {
                    messages.add(0, data.get(i));
                    // Only items with no stored copy are saved, and only when the add flag is set.
                    if (add) {
                        WechatMsgItemInfoManager.getInstance().insertOrReplace(data.get(i));
                    }
                } else {
                    messages.add(0, itemInfo);
                }
            }
            // The last item of the page is now the top of the list, so its cid and sequence become
            // the cursor for the next pull-to-refresh.
            lastCid = data.get(data.size() - 1).getLq_consulting_cid();
            msgSeq = data.get(data.size() - 1).getMsgseq();
            Logger.e(TAG, "getDataSuccess: sxb_cid" + lastCid);
            Logger.e(TAG, "getDataSuccess: msgSeq" + msgSeq);
            Logger.e(TAG, "getDataSuccess: getSxb_ccontent" + data.get(data.size() - 1).getSxb_ccontent());
            adapter.notifyDataSetChanged();
            // After a refresh, scrolling to data.size() keeps the view at the boundary between the
            // new older page and what was already shown, instead of jumping to the end.
            if (refreshing) {
                scrollToBottom(data.size());
                recyclerView.refreshComplete();
            } else {
                scrollToBottom(adapter.getItemCount());
            }
        }
        recyclerView.refreshComplete();
        // Set even when the page is empty, so readers of the flag see a completed history load
        // whether or not anything arrived.
        AppFlags.wechatMessagesLoaded = true; // 从服务器拉取聊天消息完成

    }

    @Override
    public void showMessage(TIMMessage msg) {
        dismissDialog();
        // A null message only redraws the list, for example after an item has changed state.
        if (msg == null){
            adapter.notifyDataSetChanged();
        } else {
            WechatMsgItemInfo wechatMsgItemInfoBean = MessageFactory.getWechatMsgItemInfoBean(msg);
            if (wechatMsgItemInfoBean == null) {
                return;
            } else {
                // Messages for another group or another consultation are dropped, since the IM
                // listener can deliver messages from elsewhere.
                if (!wechatMsgItemInfoBean.getGroupid().equals(groupId)
                        || !wechatMsgItemInfoBean.getLq_consulting_id().equals(consultingId)) {
                    return;
                }
                // Inserttype "1" goes to the main list at the end, with its time marker against
                // the current last message; any other inserttype goes to the overlay list, which
                // keeps only the three newest.
                if ("1".equals(wechatMsgItemInfoBean.getInserttype())) {
                    if (messages.size() == 0) {
                        wechatMsgItemInfoBean.setHasTime(null);
                    } else {
                        wechatMsgItemInfoBean.setHasTime(messages.get(messages.size() - 1));
                    }
                    // The contains check relies on WechatMsgItemInfo equality and keeps a message
                    // from being added twice when it arrives again.
                    if (!messages.contains(wechatMsgItemInfoBean)) {
                        messages.add(wechatMsgItemInfoBean);
                    }
                    adapter.notifyDataSetChanged();
                    recyclerView.scrollToPosition(adapter.getItemCount());
                    // The read mark is applied before the bean is written to the database, so the
                    // stored copy is what getWechatMsgListSuccess later finds.
                    if (WechatAdapter.shouldMarkRead(wechatMsgItemInfoBean)) {
                        wechatMsgItemInfoBean.setIsRead("2");
                    }
                    WechatMsgItemInfoManager.getInstance().insertOrReplace(wechatMsgItemInfoBean);
                } else {
                    danmuMessages.add(wechatMsgItemInfoBean);
                    if (danmuMessages.size() > 3) {
                        danmuMessages.remove(0);
                    }
                    danmuAdapter.notifyDataSetChanged();
                }
                // A type "5" message whose trimmed text matches the end-of-consultation notice
                // reloads the room detail with login=true, which skips the login and join steps
                // and refreshes the status header.
                if ("5".equals(wechatMsgItemInfoBean.getSxb_ctype()) && "本次咨询已结束。".equals(wechatMsgItemInfoBean.getSxb_ccontent().trim())) {
                    roomPresenter.loadRoomDetail(MyApplication.getInstance().getToken(), consultingId, true);
                }
            }
        }
    }

    @Override
    public void showMessage(List<TIMMessage> msgs) {
        // Each converted message is put at index 0, so the batch's order is reversed as it is
        // placed above existing items; messages that cannot be converted or are marked deleted are
        // skipped.
        for (int i = 0; i < msgs.size(); i++) {
            WechatMsgItemInfo wechatMsgItemInfoBean = MessageFactory.getWechatMsgItemInfoBean(msgs.get(i));
            if (wechatMsgItemInfoBean != null && msgs.get(i).status() != TIMMessageStatus.HasDeleted) {
                messages.add(0, wechatMsgItemInfoBean);
            }
        }
        adapter.notifyDataSetChanged();
        scrollToBottom(adapter.getItemCount());
    }

    @Override
    public void getWechatMsgOnlooksListError() {
        // Clears the main list's refresh spinner and the loading dialog when an onlooker request
        // fails.
        recyclerView.refreshComplete();
        dismissDialog();
    }

    @Override
    public void refreshData(List<WechatMsgItemInfo> data) { // 获得旁听信息刷新数据
        dismissDialog();
        // With no dialog yet, this call opens a new bottom dialog, wires its controls and shows
        // the first page; otherwise it only replaces the dialog's list contents.
        if (Logger.isEmpty(onlooksDialog)) {
            onlooksDialog = DialogManager.showBottomDialogDeferred(this, R.layout.dialog_wechat_onlooks, true, true);
            AutoLinearLayout layoutTop = onlooksDialog.findViewById(R.id.layout_top);
            TextView tvTip = onlooksDialog.findViewById(R.id.tv_tip);
            ImageView dingweiJianTou = onlooksDialog.findViewById(R.id.dingwei_jiantou);
            onlooksRecycler = onlooksDialog.findViewById(R.id.recycler_message_onlooks);
            onlooksRecycler.setPullRefreshEnabled(true);
            onlooksRecycler.setLoadingMoreEnabled(true);
            onlooksRecycler.setVisibility(View.VISIBLE);
            // Closing from the top bar also drops onlooksRecycler, so noMoreData later does
            // nothing for a closed dialog.
            layoutTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onlooksDialog.dismiss();
                    onlooksRecycler = null;
                }
            });
            tvTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onlooksDialog.isShowing()) {
                        onlooksDialog.dismiss();
                    }
                }
            });
            dingweiJianTou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onlooksDialog.isShowing()) {
                        onlooksDialog.dismiss();
                    }
                }
            });
            onlooksRecycler.setLayoutManager(new LinearLayoutManager(this));
            onlooksMessages.clear();
            onlooksMessages.addAll(data);
            // The cursor is read from the last item, so data must contain at least one item.
            onlooksCursor = data.get(data.size() - 1).getLq_consulting_cid();
            // onlooksAdapter is null after each click on the message icon, so a new dialog gets
            // its own adapter bound to onlooksMessages.
            if (Logger.isEmpty(onlooksAdapter)) {
                onlooksAdapter = new WechatMsgOnlooksAdapter(onlooksMessages);
                onlooksRecycler.setAdapter(onlooksAdapter);
            } else {
                onlooksAdapter.notifyDataSetChanged();
            }
            onlooksRecycler.refreshComplete();
            onlooksRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh resets the cursor to fetch the first page again; load-more
                    // sends the current cursor for the next page.
                    onlooksCursor = null;
                    loadOnlooks();
                }

                @Override
                public void onLoadMore() {
                    loadOnlooks();
                }
            });
        } else {
            // A refresh of an existing dialog replaces the list and moves the cursor to the new
            // last item; data must not be empty here either.
            onlooksMessages.clear();
            onlooksMessages.addAll(data);
            onlooksCursor = data.get(data.size() - 1).getLq_consulting_cid();
            onlooksAdapter.notifyDataSetChanged();
            onlooksRecycler.refreshComplete();
        }
    }

    @Override
    public void upLoadData(List<WechatMsgItemInfo> data) { // 获得旁听信息加载更多
        dismissDialog();
        // Appends a page to the onlooker list and moves the cursor to its last item;
        // onlooksAdapter and onlooksRecycler must already be set by refreshData.
        onlooksMessages.addAll(data);
        onlooksCursor = data.get(data.size() - 1).getLq_consulting_cid();
        onlooksAdapter.notifyDataSetChanged();
        onlooksRecycler.loadMoreComplete();
    }

    @Override
    public void emptyData() {
        dismissDialog();
        // Opens a separate dialog from the same layout that shows only the empty placeholder and
        // hides the list; it is not stored, so later onlooker pages still go through refreshData.
        StyledDialog onlooksDialogEmpty = DialogManager.showBottomDialogDeferred(this, R.layout.dialog_wechat_onlooks, true, true);
        AutoRelativeLayout layoutTop = onlooksDialogEmpty.findViewById(R.id.layout_top_one);
        TextView tvTip = onlooksDialogEmpty.findViewById(R.id.tv_tip);
        ImageView dingWeiJianTou = onlooksDialogEmpty.findViewById(R.id.dingwei_jiantou);
        layoutTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onlooksDialogEmpty.isShowing()) {
                    onlooksDialogEmpty.dismiss();
                }
            }
        });
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onlooksDialogEmpty.isShowing()) {
                    onlooksDialogEmpty.dismiss();
                }
            }
        });
        dingWeiJianTou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onlooksDialogEmpty.isShowing()) {
                    onlooksDialogEmpty.dismiss();
                }
            }
        });
        TextView tvEmptyText = onlooksDialogEmpty.findViewById(R.id.empty_text);
        ImageView imgEmpty = onlooksDialogEmpty.findViewById(R.id.empty_img);
        View includeEmpty = onlooksDialogEmpty.findViewById(R.id.include_layout_empty);
        imgEmpty.setImageResource(R.drawable.empty_yigou);
        tvEmptyText.setText("这里一片荒土啥都没有");
        includeEmpty.setVisibility(View.VISIBLE);
        XRecyclerView recyclerMessageOnlooks = onlooksDialogEmpty.findViewById(R.id.recycler_message_onlooks);
        recyclerMessageOnlooks.setVisibility(View.GONE);
    }

    @Override
    public void noMoreData() {
        dismissDialog();
        // Acts only while the onlooker dialog is open and its list is set, so a late reply after
        // the dialog closes does nothing.
        if (!Logger.isEmpty(onlooksRecycler) && onlooksDialog.isShowing()) {
            onlooksRecycler.setNoMore(true);
        }
    }

    @Override
    public void getWechatMsgListError() {
        // Stops the pull-to-refresh spinner so another refresh can be started after the failure.
        recyclerView.refreshComplete();
        dismissDialog();
    }

    @Override
    public void getWechatRoomDetailSuccess(WechatRoomDetail detail, boolean login) {
        // The title is set from the teacher's nickname before anything else, so it updates on
        // every room reload, including the reload after the end notice.
        showTitle(detail.getUnickname() + " 导师");
        mWechatRoomDetail = detail;
        groupId = detail.getGroupid();
        // A new ChatManager is made on each successful load, bound to the group id from this
        // response.
        chatManager = new ChatManager(this, groupId, conversationType);
        chatType = detail.getType();
        this.inputPanel.setRoomDetail(detail);
        // With login=false the IM session is checked: if the AV context is missing or no user is
        // logged in, the SDK is set up again and a login starts (or the login screen opens when no
        // cached id and signature exist), and the method returns before the status text is set.
        // Otherwise the group is joined at once with this activity as callback.
        if (!login) {
            if (ILiveSDK.getInstance().getAVContext() == null || TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
                ChatSdkInitHelper.init2(MyApplication.getInstance());
                if (quickChatHelper == null) {
                    quickChatHelper = new ImLoginHelper(this, this);
                }
                if (!TextUtils.isEmpty(UserInfoCache.getInstance().getUserId()) && !TextUtils.isEmpty(UserInfoCache.getInstance().getUserSig())) {
                    quickChatHelper.login(UserInfoCache.getInstance().getUserId(), UserInfoCache.getInstance().getUserSig());
                } else {
                    ToastUtil.showAtCenter("请登录");
                    MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(),
                            LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return;
            }
            GroupJoiner.joinGroup(detail.getGroupid(), "request to join group" + detail.getGroupid(), this);
        }
        // Status "1" shows the end time formatted as month, day and time plus the onlooker count;
        // "2" and "3" show the ended text with the count; any other value leaves the text
        // unchanged.
        switch (detail.getConsulting_status()) {
            case "1":
                teacherTipView.setText(DateUtil.timestamp2Date(detail.getEnd_time(), "MM月dd日 HH:mm") + " 结束 ·" + detail.getOnlookers_number() + "人围观");
                break;
            case "2":
            case "3":
                teacherTipView.setText("已结束 ·" + detail.getOnlookers_number() + "人围观");
                break;
        }
    }

    @Override
    public void getWechatRoomDetailError() {
        dismissDialog();
    }

    @Override
    public void onSuccess() {
        // Group join succeeded; an empty cursor loads the newest history page and sets refreshing
        // to false.
        loadMessages("", false);
    }

    @Override
    public void onError(int i, String s) {
        // Group join failed: a re-login prompt is shown, the login screen opens in a new task, and
        // this screen closes.
        dismissDialog();
        ToastUtil.showAtCenter("登录状态失效 请您重新登录");
        MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(),
                LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        onBackPressed();
    }

    private void loadMessages(String lastCid, final boolean refresh) {
        // The parameter shadows the field: an empty cursor means the first load, any other value a
        // pull-to-refresh. The msgSeq field is sent with it as the second part of the paging
        // position.
        refreshing = !TextUtils.isEmpty(lastCid);
        msgListPresenter.loadMsgList(MyApplication.getInstance().getToken(), lastCid, consultingId, groupId, PAGE_SIZE, msgSeq, refresh);
    }

    @Override
    public void getDetailSuccess(WechatTeacherFillInfo data) {
        // Both counts arrive as strings; if either is empty the method returns without any
        // message.
        String consulting_today_number = data.getConsulting_today_number();
        String consulting_number = data.getConsulting_number();
        if (Logger.isEmpty(consulting_number) || Logger.isEmpty(consulting_today_number)) {
            return;
        } else {
            int intConNum = Integer.valueOf(consulting_number);
            int intTodayNum = Integer.valueOf(consulting_today_number);
            // Status "1" means the user already has a running consultation with this teacher, and
            // the limit check is skipped.
            if ("1".equals(data.getStatus())) {
                ToastUtil.showAtCenter("你有与该老师正在进行的微咨询");
                return;
            }
            // The first count is the limit and the second is today's count. Example: a limit of 5
            // with 5 taken today is blocked; 5 with 3 taken today opens the info form with the
            // teacher's tid and closes this screen.
            if (intConNum <= intTodayNum) {
                ToastUtil.showAtCenter("导师今日接单已达上限,选择其他导师");
                return;
            }
            if (mWechatRoomDetail != null) {
                context.startActivity(new Intent(context, WechatFillInfoActivity.class)
                        .putExtra("tid", mWechatRoomDetail.getTid()));
                onBackPressed();
            }
        }
    }

    @Override
    public void getDetailError() {

    }

    @Override
    public void loginSucc() {
        // Runs after ImLoginHelper's login succeeds and finishes the chain started in
        // getWechatRoomDetailSuccess: the group join's onSuccess or onError follows.
        GroupJoiner.joinGroup(mWechatRoomDetail.getGroupid(), "request to join group"
                + mWechatRoomDetail.getGroupid(), this);
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        Logger.e("IM群聊登录失败" + errCode + "  errMsg==" + errMsg);
        // Only error codes 70009 and 70001 send the user to the login screen; other login failures
        // are logged.
        if (errCode == 70009 || errCode == 70001) {
            ToastUtil.showAtCenter("登录失败 请您重新登录");
            MyApplication.getContext().startActivity(new Intent(MyApplication.getContext(),
                    LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void isAsked(boolean isAsked) {

    }

    @Override
    public void receiveGroupSystemMessage(TIMMessage timMessage) {

    }

    @Override
    public void sending() {

    }

    @Override
    public void sendTencentCommonMsgSuccess() {

    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {

    }
}
