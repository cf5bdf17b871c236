/*
 * Chat input bar that switches among text, voice, emoticon and extra-actions panels, with
 * currentMode recording which one is shown. switchMode first undoes the old mode through
 * hideCurrentMode, then shows the new one, and most buttons either call switchMode or request a
 * permission. User actions are passed on to the ChatView given through setChatView: sending text,
 * files, images or photos, and starting, ending or cancelling a voice recording. setChatView has
 * to be called before the user can act, since those calls have no null check. Emoticon icons are
 * built from asset images the first time the emoticon panel opens.
 */
package com.lannovia.recordinterest.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.ui.chat.groupui.GroupChatActivity;
import com.lannovia.recordinterest.ui.chat.groupui.MaxLengthInputFilter;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.permission.DialogUtil;
import com.lannovia.recordinterest.utils.permission.XPermissionUtils;
import com.lannovia.recordinterest.view.ChatView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义聊天输入组件类
 * 支持文本输入、语音录制、表情选择、图片视频发送等功能
 * 集成了权限管理和用户交互功能
 */
public class ChatInput extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private static final String TAG = "ChatInput";

    // 输入模式枚举
    public enum InputMode {
        TEXT,       // 文本输入模式
        VOICE,      // 语音输入模式
        EMOTICON,   // 表情选择模式
        MORE,       // 更多功能面板
        VIDEO,      // 视频模式
        NONE        // 无输入模式（初始状态）
    }

    // UI组件
    private LinearLayout textPanel;      // 文本输入面板
    private ImageButton addButton;       // 添加按钮（显示更多功能）
    private TextView sendButton;         // 发送按钮
    private ImageButton emoticonButton;  // 表情按钮
    private ImageButton voiceButton;     // 语音按钮
    private ImageButton keyboardButton;  // 键盘按钮（切换回文本输入）
    private LinearLayout morePanel;      // 更多功能面板
    private TextView voicePanel;         // 语音录制面板
    private EditText inputEditText;      // 文本输入框
    private LinearLayout emoticonPanel;  // 表情选择面板

    // 聊天界面引用
    private ChatView chatView;

    // 状态控制变量
    private boolean hasText;                    // 是否有文本输入
    private final int maxLength = 100;
    /**
     * Starts as NONE, so the first switch to any other mode runs and has nothing to hide.
     */
    private InputMode currentMode = InputMode.NONE;  // 当前输入模式
    /**
     * Set by the voice panel's touch listener just before updateVoiceState or updateVoiceButton
     * read it to pick their branch.
     */
    private boolean isRecording;                // 是否正在录制语音
    /**
     * Keeps loadEmoticons to a single run; without it every entry into emoticon mode would append
     * another set of rows.
     */
    private boolean emoticonsLoaded;            // 表情是否已加载

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性集合
     */
    public ChatInput(Context context, AttributeSet attrs) {
        // The layout is inflated into this view before initViews, whose findViewById lookups
        // search those inflated children.
        super(context, attrs);
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.chat_input_tencent, this);

        // 初始化所有UI组件
        initViews();
    }

    /**
     * 初始化所有UI组件和事件监听器
     */
    private void initViews() {
        // 文本输入面板初始化
        textPanel = findViewById(R.id.text_panel);

        // 添加按钮（显示更多功能）
        addButton = findViewById(R.id.btn_add);
        // The add and send buttons share one slot, and updateSendButton shows exactly one of them
        // depending on hasText.
        addButton.setOnClickListener(this);

        // 发送按钮
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        // 语音按钮
        voiceButton = findViewById(R.id.btn_voice);
        voiceButton.setOnClickListener(this);

        // 表情按钮
        emoticonButton = findViewById(R.id.btnEmoticon);
        emoticonButton.setOnClickListener(this);

        // 更多功能面板初始化
        morePanel = findViewById(R.id.morePanel);

        // 照片按钮
        LinearLayout photoButton = findViewById(R.id.btn_photo);
        photoButton.setOnClickListener(this);

        // 图片按钮
        LinearLayout imageButton = findViewById(R.id.btn_image);
        imageButton.setOnClickListener(this);

        // 视频按钮
        LinearLayout videoButton = findViewById(R.id.btn_video);
        videoButton.setOnClickListener(this);
        //文件按钮
        LinearLayout fileButton = findViewById(R.id.btn_file);
        fileButton.setOnClickListener(this);

        // 根据有无文本输入更新发送按钮状态
        updateSendButton();

        // 键盘按钮（切换回文本输入）
        keyboardButton = findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(this);

        // 语音面板初始化
        voicePanel = findViewById(R.id.voice_panel);
        // Press-and-hold recording: a press starts it, lifting ends or cancels it depending on how
        // far the finger moved vertically, and a system cancel always cancels. downY, upY and
        // distance live in the listener so they persist between the events of one gesture.
        voicePanel.setOnTouchListener(new OnTouchListener() {
            float downY = 0;     // 按下时的Y坐标
            float upY = 0;       // 抬起时的Y坐标
            int distance = 0;    // 滑动距离
            boolean moved = false; // 是否移动

            /**
             * 语音按钮触摸事件处理
             * 实现按住说话功能
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 如果正在发送消息，不处理触摸事件
                if (GroupChatActivity.isSending) {
                    // While the static sending flag is set, touches are consumed and ignored, so
                    // no recording can start.
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下开始录音
                        downY = event.getY();
                        // The flag is set before updateVoiceState so that it takes the recording
                        // branch and calls startSendVoice.
                        isRecording = true;
                        updateVoiceState();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起结束录音或取消录音
                        upY = event.getY();
                        // The flag is cleared first so that updateVoiceButton takes its
                        // non-recording branch, which sends or cancels.
                        isRecording = false;
                        // Example: pressing at y=500 and lifting at y=380 gives 120, which is over
                        // 100 and cancels; lifting at y=450 gives 50 and sends. The absolute value
                        // means dragging downward cancels too.
                        distance = (int) Math.abs(upY - downY);
                        if (distance > 100) {
                            // 滑动距离超过100像素，取消发送
                            updateVoiceButton(true);
                        } else {
                            // 正常发送语音
                            updateVoiceButton(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture, for example one taken over by a parent view,
                        // discards the recording instead of sending it.
                        isRecording = false;
                        updateVoiceButton(true);
                        break;
                }
                // Every event is consumed, including the press, so the later lift or cancel of the
                // same gesture is still delivered here.
                return true;
            }
        });

        // 文本输入框初始化
        inputEditText = findViewById(R.id.input);
        // 设置最大输入长度过滤器
        inputEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(2000)});
        // Each edit goes through onTextChanged, which keeps hasText and the send button up to
        // date.
        inputEditText.addTextChangedListener(this);  // 添加文本变化监听器
        // Tapping into the field switches to text mode, which closes whatever panel was open.
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获得焦点时切换到文本输入模式
                if (hasFocus) {
                    switchMode(InputMode.TEXT);
                }
            }
        });
        //判断文本输入框是否有文本
        hasText = inputEditText.getText().length() != 0;

        // 表情面板初始化
        emoticonPanel = findViewById(R.id.emoticonPanel);
    }

    /**
     * 切换输入模式
     *
     * @param mode 目标输入模式
     */
    private void switchMode(InputMode mode) {
        // hideCurrentMode reads currentMode, so it must run before the field is overwritten. The
        // early return also means asking for the current mode again neither hides nor reshows
        // anything.
        if (mode == currentMode) {
            return;  // 如果模式未变化，直接返回
        }
        // 隐藏当前模式
        hideCurrentMode();
        // 更新当前模式
        currentMode = mode;
        // 根据新模式类型显示不同面板
        switch (mode) {
            case TEXT:
                // 文本模式：请求焦点并显示键盘
                if (inputEditText.requestFocus()) {
                    // The keyboard is shown and the chat scrolled only when the field actually
                    // takes focus.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
                    // 滚动到底部
                    chatView.scrollToBottom();
                }
                break;
            case EMOTICON:
                // 表情模式：加载表情并显示表情面板
                if (!emoticonsLoaded) {
                    // Built on first use only, so later entries just show the existing panel.
                    loadEmoticons();
                }
                emoticonPanel.setVisibility(View.VISIBLE);
                break;
            case VOICE:
                // 语音模式：显示语音面板，隐藏文本输入
                voicePanel.setVisibility(View.VISIBLE);
                // Voice mode swaps the text row for the voice panel and the voice button for the
                // keyboard button; the VOICE branch of hideCurrentMode reverses exactly these four
                // changes.
                textPanel.setVisibility(View.GONE);    // 隐藏文本输入区域
                voiceButton.setVisibility(View.GONE);  // 隐藏语音按钮
                keyboardButton.setVisibility(View.VISIBLE);  // 显示键盘按钮
                break;
            case MORE:
                // 更多功能模式：显示更多功能面板并滚动到底部
                morePanel.setVisibility(View.VISIBLE);
                chatView.scrollToBottom();
                break;
            // Switching to NONE only hides the current mode and shows nothing.
            case NONE:
                break;
        }
    }

    /**
     * 隐藏当前显示的输入模式
     */
    private void hideCurrentMode() {
        switch (currentMode) {
            case NONE:
                break;
            case TEXT:
                // 隐藏文本输入模式：隐藏键盘并清除焦点
                View view = ((Activity) getContext()).getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow((view != null ? view : inputEditText).getWindowToken(), 0);
                // Dropping focus lets the next tap on the field fire the focus listener and
                // re-enter text mode.
                inputEditText.clearFocus();
                break;
            case EMOTICON:
                // 隐藏表情模式：隐藏表情面板
                emoticonPanel.setVisibility(View.GONE);
                break;
            case VOICE:
                // 隐藏语音模式：显示文本输入，隐藏语音相关组件
                voicePanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.GONE);
                break;
            case MORE:
                // 隐藏更多功能模式：隐藏更多功能面板
                morePanel.setVisibility(View.GONE);
                break;
            // switchMode shows nothing for VIDEO, so there is nothing to hide.
            case VIDEO:
                break;
        }
    }

    /**
     * 公共方法：隐藏键盘（可被外部调用）
     */
    public void hideKeyboard(InputMode mode) {
        // 隐藏当前可能显示的键盘
        View view = ((Activity) getContext()).getCurrentFocus();
        // Hides the keyboard and clears focus the way leaving text mode does, but leaves
        // currentMode unchanged, so a later switchMode(TEXT) returns early if the mode is still
        // TEXT.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((view != null ? view : inputEditText).getWindowToken(), 0);
        inputEditText.clearFocus();
    }

    /**
     * 更新语音按钮状态（录制过程中）
     */
    private void updateVoiceState() {
        if (isRecording) {
            // 显示录制状态文本和背景
            voicePanel.setText(getResources().getString(R.string.chat_release_send));
            voicePanel.setBackgroundResource(R.drawable.btn_voice_pressed);
            // Only reached from a press on the voice panel, where isRecording has just been set to
            // true.
            chatView.startSendVoice();  // 通知聊天界面开始发送语音
        } else {
            // 显示正常状态文本和背景
            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
            voicePanel.setBackgroundResource(R.drawable.btn_voice_normal);
            chatView.endSendVoice();    // 通知聊天界面结束发送语音
        }
    }

    /**
     * 更新语音按钮状态（录制结束后）
     *
     * @param cancel 是否取消发送
     */
    private void updateVoiceButton(boolean cancel) {
        if (isRecording) {
            // 显示录制状态
            voicePanel.setText(getResources().getString(R.string.chat_release_send));
            voicePanel.setBackgroundResource(R.drawable.btn_voice_pressed);
            chatView.startSendVoice();
        } else {
            // 显示正常状态
            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
            voicePanel.setBackgroundResource(R.drawable.btn_voice_normal);
            // After release, the label and background are reset, and the cancel flag alone decides
            // between discarding and sending the recording.
            if (cancel) {
                // 取消发送
                chatView.cancelSendVoice();
            } else {
                // 正常发送
                chatView.endSendVoice();
            }
        }
    }

    /**
     * 设置聊天界面引用
     *
     * @param view ChatView实例
     */
    public void setChatView(ChatView view) {
        // Used without a null check by sending, mode switches and voice handling, so it must be
        // set before the bar is used.
        chatView = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 文本变化后的处理（空实现）
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 文本变化前的处理（空实现）
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 文本变化时的处理
        // 如果有文本内容
        hasText = s != null && s.length() > 0;

        // 更新发送按钮状态
        updateSendButton();

        // 通知聊天界面正在输入
        if (hasText) {
            // Runs on every change that leaves text in the field, not only on the first keystroke;
            // clearing the field brings the add button back.
            chatView.sending();
        }
    }

    /**
     * 根据有无文本输入更新发送按钮状态
     */
    private void updateSendButton() {
        // Example: typing "a" hides add and shows send; deleting it reverses that.
        if (hasText) {
            // 有文本：隐藏添加按钮，显示发送按钮
            addButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            // 无文本：显示添加按钮，隐藏发送按钮
            addButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * 加载表情图标
     * 从assets目录读取表情图片并显示在表情面板中
     */
    private void loadEmoticons() {
        // Guards the case where the layout has no emoticon panel.
        if (emoticonPanel == null) {
            return;
        }
        // 创建5行表情布局
        for (int index = 0; index < 5; index++) {
            // Final copies let the click listeners capture the row and column of their own icon.
            final int i = index;
            // 创建水平线性布局
            LinearLayout layout = new LinearLayout(getContext());
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // 每行创建7个表情
            for (int index2 = 0; index2 < 7; index2++) {
                // A failure while opening or decoding skips only that cell, and the row is still
                // added with fewer icons.
                try {
                    final int j = index2;
                    // 加载表情图片
                    AssetManager asset = this.getContext().getAssets();
                    // Five rows of seven give 35 images named 0 to 34; row 2, column 3 gives index
                    // 2*7+3=17, so the file "emoticon/17.gif" is opened.
                    final InputStream bitmapStream = asset.open(String.format("emoticon/%d.gif", (i * 7 + j)));
                    final Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream);
                    Matrix matrix = new Matrix();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Both axes are scaled by 3.5, so a 24x24 image becomes 84x84; the last
                    // argument to createBitmap turns on filtering.
                    float newSize = 3.5f;
                    // 缩放图片
                    matrix.postScale(newSize, newSize);
                    final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    // 创建表情图片视图
                    ImageView iv = new ImageView(this.getContext());
                    iv.setImageBitmap(scaledBitmap);
                    iv.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    layout.addView(iv);
                    // 设置点击事件：将表情插入到输入框
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 计算表情索引
                            int index = i * 7 + j;
                            // The icon's index digits become the text that gets inserted, so
                            // getText returns digits such as "17" where the user sees an image.
                            String key = String.valueOf(index);
                            // 创建可显示的表情文本
                            SpannableString spannableString = new SpannableString(
                                    String.valueOf(index));
                            // 创建图片跨度
                            ImageSpan span = new ImageSpan(
                                    ChatInput.this.getContext(), scaledBitmap, ImageSpan.ALIGN_BASELINE);
                            int start = 0;
                            int end = key.length();
                            // The span covers every digit of the index, one or two characters, so
                            // the pair shows as a single image.
                            spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 将表情追加到输入框
                            inputEditText.append(spannableString);
                        }
                    });
                    // 关闭输入流
                    bitmapStream.close();
                } catch (IOException ex) {
                    // 忽略加载失败的表情
                }
            }
            // 将每行表情添加到表情面板
            emoticonPanel.addView(layout);
        }
        // 标记表情已加载
        emoticonsLoaded = true;
    }

    /**
     * 按钮点击事件处理
     * 包含防快速点击逻辑
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // 防快速点击
        if (ClickUtil.isFastDoubleClick()) {
            // The fast-click check applies to every button handled here.
            return;
        }
        // 获取当前Activity上下文
        Activity activity = (Activity) getContext();

        // 发送按钮点击
        final int id = v.getId();
        // Each id is tested in its own if statement; a view has one id, so only one branch runs.
        if (id == R.id.btn_send) {
            // 调用聊天界面的发送文本消息
            chatView.sendText();
        }

        // 添加按钮点击 - 切换更多功能面板
        if (id == R.id.btn_add) {
            // The add button toggles between MORE and TEXT; from any other mode, such as EMOTICON,
            // it goes to MORE.
            switchMode((currentMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE));
        }

        // 照片按钮点击 - 检查相机权限
        if (id == R.id.btn_photo) {
            requestCameraPermission(activity);
        }

        // 图片按钮点击 - 检查存储权限
        if (id == R.id.btn_image) {
            requestImagePermission(activity);
        }

        // 语音按钮点击 - 检查录音权限
        if (id == R.id.btn_voice) {
            requestVoicePermission(activity);
        }

        // 键盘按钮点击 - 切换到文本输入模式
        if (id == R.id.btn_keyboard) {
            switchMode(ChatInput.InputMode.TEXT);
        }

        // 视频按钮点击 - 检查相机和录音权限
        if (id == R.id.btn_video) {
            // Video needs a FragmentActivity to reach the support fragment manager, and other
            // hosts ignore the tap.
            if (getContext() instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                // The dialog opens only when both permissions are already held; otherwise a
                // request is made and the user has to tap again once access is granted.
                if (requestCameraAndAudioPermission(fragmentActivity)) {
                    // 显示视频输入对话框
                    VideoInputDialog.show(fragmentActivity.getSupportFragmentManager());
                }
            }
        }

        // 表情按钮点击 - 切换表情面板
        if (id == R.id.btnEmoticon) {
            // Toggles in the same way as the add button, between EMOTICON and TEXT.
            switchMode(currentMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
        }
        if (id == R.id.btn_file) {
            chatView.sendFile();
        }
    }

    /**
     * 请求录音权限
     *
     * @param activity 当前Activity
     */
    private void requestVoicePermission(Activity activity) {
        if (activity != null) {
            // Voice mode needs both the audio and storage permissions and is entered only when
            // they are granted. A denial shows the settings dialog only if it is permanent; a
            // one-time denial does nothing.
            XPermissionUtils.requestPermissions(getContext(), 16,
                    new String[]{
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            switchMode(ChatInput.InputMode.VOICE);
                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                            if (alwaysDenied) {
                                DialogUtil.showPermissionManagerDialog(getContext(), "录音和存储");
                            }
                        }
                    }
            );
        } else {
            ToastUtil.show("请检查是否开启录音权限");
        }
    }

    /**
     * 请求图片选择权限
     *
     * @param activity 当前Activity
     */
    private void requestImagePermission(final Activity activity) {
        if (activity != null) {
            // Image picking needs storage access only, and chatView.sendImage runs only once it is
            // granted.
            XPermissionUtils.requestPermissions(getContext(), 8,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            chatView.sendImage();
                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                            if (alwaysDenied) {
                                DialogUtil.showPermissionManagerDialog(getContext(), "存储");
                            }
                        }
                    }
            );
        } else {
            ToastUtil.show("请检查是否开启存储权限");
        }
    }

    /**
     * 请求相机权限
     *
     * @param activity 当前Activity
     */
    private void requestCameraPermission(final Activity activity) {
        if (activity != null) {
            // A granted camera permission leads straight to chatView.sendPhoto, and a permanent
            // denial shows the settings dialog.
            XPermissionUtils.requestPermissions(getContext(), 2,
                    new String[]{
                            Manifest.permission.CAMERA
                    },
                    new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            chatView.sendPhoto();
                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                            if (alwaysDenied) {
                                DialogUtil.showPermissionManagerDialog(getContext(), "相机");
                            }
                        }
                    }
            );
        } else {
            ToastUtil.show("请检查是否开启相机权限");
        }
    }

    // ========== 公共方法供外部调用 ==========

    /**
     * 获取输入框文本内容
     *
     * @return Editable文本内容
     */
    public Editable getText() {
        return inputEditText.getText();
    }

    /**
     * 设置输入框文本内容
     *
     * @param text 要设置的文本
     */
    public void setText(String text) {
        inputEditText.setText(text);
    }

    /**
     * 设置输入模式（外部调用）
     *
     * @param mode 输入模式
     */
    public void setInputMode(InputMode mode) {
        // Goes through the same early return as internal switches, so setting the mode that is
        // already current has no effect.
        switchMode(mode);
    }

    /**
     * 请求相机和录音权限（视频功能需要）
     *
     * @param context Activity上下文
     * @return true表示权限已授予，false表示需要请求权限
     */
    private boolean requestCameraAndAudioPermission(final Activity context) {
        // Below API 23 the method returns true straight away, because permissions are granted at
        // install there.
        if (needsRuntimePermission()) {
            List<String> permissions = new ArrayList<>();
            // 检查相机权限
            if (context.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            // 检查录音权限
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            // All missing permissions are requested in one call with code 100. Example: with
            // camera granted and audio not, only RECORD_AUDIO is requested and the method returns
            // false.
            if (permissions.size() != 0) {
                // 请求多个权限
                context.requestPermissions(
                        permissions.toArray(new String[permissions.size()]),
                        100);
                return false;
            }

            // 检查相机权限（再次确认）
            if (context.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查并请求相机权限
     *
     * @param context Activity上下文
     * @return true表示权限已授予
     */
    private boolean checkCameraPermission(final Activity context) {
        if (needsRuntimePermission()) {
            if (context.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查并请求录音权限
     *
     * @param context Activity上下文
     * @return true表示权限已授予
     */
    private boolean checkAudioPermission(final Activity context) {
        if (needsRuntimePermission()) {
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查并请求存储权限
     *
     * @param context Activity上下文
     * @return true表示权限已授予
     */
    private boolean checkStoragePermission(final Activity context) {
        if (needsRuntimePermission()) {
            if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查设备是否需要运行时权限（Android 6.0+）
     *
     * @return true表示需要运行时权限
     */
    private boolean needsRuntimePermission() {
        // M is API level 23, the first level with runtime permission requests.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
