/*
 * Input bar for a consultation chat. Based on the room detail, it shows a participant bar, an
 * onlooker bar or a re-consult button. Inside the participant bar, it switches between keyboard,
 * hold-to-talk, the attachment panel and nothing. Every user action is forwarded to the ChatView
 * given through setChatView, which must be set before the bar is touched or switched into text or
 * attachment mode. switchMode is the one place that changes modes: it undoes what currentMode
 * showed through hideCurrentMode, then shows the new mode. Voice, camera and gallery actions run
 * only after the matching runtime permissions are granted.
 */
package com.lannovia.recordinterest.ui.chat.wechat;

import android.Manifest;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.model.bean.WechatRoomDetail;
import com.lannovia.recordinterest.ui.chat.groupui.MaxLengthInputFilter;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.permission.DialogUtil;
import com.lannovia.recordinterest.utils.permission.XPermissionUtils;
import com.lannovia.recordinterest.view.ChatView;

/**
 * 微咨询聊天输入栏。按房间信息显示不同的输入：
 * 咨询双方（type "14"）咨询进行中（consulting_status "1"）时可发文字、语音、图片、文件；
 * 咨询结束（"2"/"3"）后显示“再次咨询”；围观者（type "15"）只能发围观留言，并可“向TA咨询”。
 */
public class ChatInputWechat extends RelativeLayout implements TextWatcher, View.OnClickListener {

    // 输入模式
    public enum InputMode {
        TEXT,
        VOICE,
        MORE,
        /**
         * NONE means the keyboard is hidden and neither the voice panel nor the more panel is
         * shown; it is the starting state.
         */
        NONE
    }

    private View chatLayout;
    private View onlooksLayout;
    private TextView reWechatButton;

    private ImageButton voiceButton;
    private ImageButton keyboardButton;
    private ImageButton addButton;
    private TextView sendButton;
    private EditText inputEditText;
    private TextView voicePanel;
    private LinearLayout morePanel;
    private EditText onlooksEditText;

    private ChatView chatView;
    /**
     * switchMode compares against this value, and hideCurrentMode reads it to know what to undo.
     */
    private InputMode currentMode = InputMode.NONE;

    public ChatInputWechat(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_input_wechat, this);
        initViews();
    }

    private void initViews() {
        chatLayout = findViewById(R.id.layout_chat);
        onlooksLayout = findViewById(R.id.layout_onlooks);
        reWechatButton = findViewById(R.id.btn_rewechat);
        reWechatButton.setOnClickListener(this);

        voiceButton = findViewById(R.id.btn_voice);
        voiceButton.setOnClickListener(this);
        keyboardButton = findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(this);
        addButton = findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        morePanel = findViewById(R.id.morePanel);
        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_image).setOnClickListener(this);
        findViewById(R.id.btn_file).setOnClickListener(this);

        inputEditText = findViewById(R.id.input);
        inputEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(2000)});
        inputEditText.addTextChangedListener(this);
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Tapping the field enters TEXT mode. When switchMode itself requests focus, this
                // listener calls switchMode again, which returns at once because currentMode is
                // already TEXT.
                if (hasFocus) {
                    switchMode(InputMode.TEXT);
                }
            }
        });

        voicePanel = findViewById(R.id.voice_panel);
        // 按住录音，松开发送；松开时离按下处上下超过 100 像素则取消
        voicePanel.setOnTouchListener(new OnTouchListener() {
            // Y position of the ACTION_DOWN, kept in the listener to measure how far the finger
            // moved before release.
            float downY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While WechatActivity.isSending is set, every touch is consumed and ignored, so
                // no recording starts or ends.
                if (WechatActivity.isSending) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        voicePanel.setText(getResources().getString(R.string.chat_release_send));
                        voicePanel.setBackgroundResource(R.drawable.btn_voice_pressed);
                        chatView.startSendVoice();
                        break;
                    case MotionEvent.ACTION_UP:
                        voicePanel.setText(getResources().getString(R.string.chat_press_talk));
                        voicePanel.setBackgroundResource(R.drawable.btn_voice_normal);
                        // Down at y 500 and up at y 380 is a move of 120, more than 100, so the
                        // recording is cancelled; up at 450 (a move of 50) sends it. Movement up
                        // or down counts the same.
                        if (Math.abs(event.getY() - downY) > 100) {
                            chatView.cancelSendVoice();
                        } else {
                            chatView.endSendVoice();
                        }
                        break;
                    // A cancelled gesture, such as one taken over by a parent view, always
                    // discards the recording.
                    case MotionEvent.ACTION_CANCEL:
                        voicePanel.setText(getResources().getString(R.string.chat_press_talk));
                        voicePanel.setBackgroundResource(R.drawable.btn_voice_normal);
                        chatView.cancelSendVoice();
                        break;
                }
                // Returning true for every action keeps the panel receiving the rest of the
                // gesture, including ACTION_UP.
                return true;
            }
        });

        onlooksEditText = findViewById(R.id.input_onlooks);
        findViewById(R.id.btn_send_onlooks).setOnClickListener(this);
        findViewById(R.id.btn_wechat_to_ta).setOnClickListener(this);

        // Sets the add and send buttons to match the field, which starts empty.
        updateSendButton();
    }

    public void setChatView(ChatView view) {
        chatView = view;
    }

    /**
     * 按当前用户在本次咨询中的身份和咨询状态显示输入栏
     */
    public void setRoomDetail(WechatRoomDetail detail) {
        // All three areas are hidden first, so the branches below show at most one. A participant
        // whose status is none of 1, 2 or 3 sees no input at all.
        chatLayout.setVisibility(View.GONE);
        onlooksLayout.setVisibility(View.GONE);
        reWechatButton.setVisibility(View.GONE);
        // Type 15 is checked before the status, so an onlooker sees only the onlooker bar whatever
        // the status is.
        if ("15".equals(detail.getType())) {
            onlooksLayout.setVisibility(View.VISIBLE);
        } else if ("1".equals(detail.getConsulting_status())) {
            chatLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(detail.getConsulting_status()) || "3".equals(detail.getConsulting_status())) {
            // Closes any keyboard or panel left open from the active consultation.
            setInputMode(InputMode.NONE);
            reWechatButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换输入模式；null 即 NONE（收起键盘和面板）
     */
    public void switchInputMode(InputMode mode) {
        // Unlike setInputMode, this maps null to NONE before switching.
        switchMode(mode == null ? InputMode.NONE : mode);
    }

    public void setInputMode(InputMode mode) {
        switchMode(mode);
    }

    private void switchMode(InputMode mode) {
        // Switching to the mode already shown does nothing; nothing is hidden and shown again.
        if (mode == currentMode) {
            return;
        }
        hideCurrentMode();
        // currentMode is updated before the new mode is shown, so the focus change fired by
        // requestFocus below already sees TEXT.
        currentMode = mode;
        switch (mode) {
            case TEXT:
                // The keyboard opens and the chat scrolls only if the field actually took focus.
                if (inputEditText.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
                    chatView.scrollToBottom();
                }
                break;
            case VOICE:
                // VOICE swaps the text field and the voice button for the hold-to-talk panel and
                // the keyboard button; hideCurrentMode reverses exactly these four changes.
                voicePanel.setVisibility(View.VISIBLE);
                inputEditText.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.VISIBLE);
                break;
            case MORE:
                morePanel.setVisibility(View.VISIBLE);
                chatView.scrollToBottom();
                break;
            case NONE:
                break;
        }
    }

    /**
     * Undoes only what the mode being left showed. Whatever switchMode shows for a mode needs a
     * matching hide here.
     */
    private void hideCurrentMode() {
        switch (currentMode) {
            case TEXT:
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                inputEditText.clearFocus();
                break;
            case VOICE:
                voicePanel.setVisibility(View.GONE);
                inputEditText.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.GONE);
                break;
            case MORE:
                morePanel.setVisibility(View.GONE);
                break;
            case NONE:
                break;
        }
    }

    /**
     * 有文字时显示发送按钮，否则显示“更多”
     */
    private void updateSendButton() {
        // Rechecked on every text change: typing the first character swaps the add button for
        // send, and deleting the last one swaps it back.
        boolean hasText = inputEditText.getText().length() > 0;
        addButton.setVisibility(hasText ? View.GONE : View.VISIBLE);
        sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSendButton();
        // Notifies the ChatView on each change that leaves text in the field; clearing the field
        // does not notify it.
        if (s != null && s.length() > 0) {
            chatView.sending();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        // One guard covers every button in the bar: a click that ClickUtil treats as a fast repeat
        // is dropped.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_send) {
            chatView.sendText();
        } else if (id == R.id.btn_send_onlooks) {
            chatView.sendTextOnlooks();
        } else if (id == R.id.btn_wechat_to_ta) {
            chatView.wechatToTa();
        } else if (id == R.id.btn_rewechat) {
            chatView.reWechatToTa();
        } else if (id == R.id.btn_add) {
            // The add button toggles: from MORE it returns to the keyboard, and from any other
            // mode it opens the panel.
            switchMode(currentMode == InputMode.MORE ? InputMode.TEXT : InputMode.MORE);
        } else if (id == R.id.btn_keyboard) {
            switchMode(InputMode.TEXT);
        } else if (id == R.id.btn_voice) {
            // Voice mode needs both recording and storage permission; request codes 16, 2 and 8
            // tell the three permission requests apart.
            requestPermission(16, new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, "录音和存储", new Runnable() {
                @Override
                public void run() {
                    switchMode(InputMode.VOICE);
                }
            });
        } else if (id == R.id.btn_photo) {
            requestPermission(2, new String[]{Manifest.permission.CAMERA}, "相机", new Runnable() {
                @Override
                public void run() {
                    chatView.sendPhoto();
                }
            });
        } else if (id == R.id.btn_image) {
            requestPermission(8, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, "存储", new Runnable() {
                @Override
                public void run() {
                    chatView.sendImage();
                }
            });
        } else if (id == R.id.btn_file) {
            // A file is sent straight through the ChatView, with no permission request from this
            // bar.
            chatView.sendFile();
        }
    }

    /**
     * 有权限时执行 granted；总是被拒绝时提示去设置里打开
     */
    private void requestPermission(int requestCode, String[] permissions, final String permissionName,
                                   final Runnable granted) {
        XPermissionUtils.requestPermissions(getContext(), requestCode, permissions,
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        granted.run();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        // An ordinary denial does nothing. Only a permanent denial opens the
                        // dialog that points the user to settings, naming permissionName.
                        if (alwaysDenied) {
                            DialogUtil.showPermissionManagerDialog(getContext(), permissionName);
                        }
                    }
                });
    }

    /**
     * Returns the field's live Editable rather than a copy of its text, so edits through it change
     * the input.
     */
    public Editable getText() {
        return inputEditText.getText();
    }

    public void setText(String text) {
        inputEditText.setText(text);
    }

    /**
     * Live Editable of the onlooker field, read when the onlooker message is sent.
     */
    public Editable getTextOnlooks() {
        return onlooksEditText.getText();
    }

    public void setTextOnlooks(String text) {
        onlooksEditText.setText(text);
    }
}
