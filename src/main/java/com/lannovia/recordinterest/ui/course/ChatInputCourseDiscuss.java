/*
 * A text input bar for replying in course discussions. It is a RelativeLayout that inflates its
 * own layout and sends user actions to a ChatView set through setChatView. One InputMode value
 * decides which panel is showing. switchMode first undoes the current mode's UI through resetMode,
 * then shows the new mode's UI (keyboard, voice panel, emoticon grid or more panel). Touches on
 * the voice panel turn into start, end or cancel calls on the callback, and each text change
 * reports whether the field holds text. Photo, album and voice actions first pass through a
 * runtime permission request. Several casts assume the hosting context is an Activity.
 */
package com.lannovia.recordinterest.ui.course;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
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
import android.text.style.DynamicDrawableSpan;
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
import com.lannovia.recordinterest.view.ChatView;
import com.lannovia.recordinterest.ui.chat.VideoInputDialog;
import com.lannovia.recordinterest.ui.chat.groupui.MaxLengthInputFilter;
import com.lannovia.recordinterest.utils.ClickUtil;
import com.lannovia.recordinterest.utils.ToastUtil;
import com.lannovia.recordinterest.utils.permission.DialogUtil;
import com.lannovia.recordinterest.utils.permission.XPermissionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程讨论回复
 */
public class ChatInputCourseDiscuss extends RelativeLayout implements View.OnClickListener, TextWatcher {

    private static final String TAG = "ChatInput";
    private ImageButton voiceButton;
    private EditText inputEdit;
    private TextView sendButton;
    private LinearLayout textPanel;
    private TextView voicePanel;
    private ImageButton keyboardButton;
    private LinearLayout morePanel;

    /**
     * Starts as NONE, so the first switchMode call always goes ahead and resetMode has nothing to
     * undo.
     */
    private InputMode inputMode = InputMode.NONE;
    /**
     * Recomputed on every text change: true when the field holds at least one character.
     */
    private boolean hasText;

    /**
     * Only TEXT, VOICE, MORE and EMOTICON have cases in switchMode and resetMode, so switching to
     * VIDEO or NONE only hides the previous mode's UI.
     */
    public enum InputMode {
        TEXT,
        VOICE,
        EMOTICON,
        MORE,
        VIDEO,
        NONE
    }

    private ImageButton emoticonButton;
    private LinearLayout emoticonPanel;
    /**
     * Set after loadEmoticons builds the grid, so the 35 bitmaps are decoded at most once per view
     * instance.
     */
    private boolean emoticonsLoaded;

    /**
     * Every voice, text and file action dereferences this without a null check, so setChatView
     * must be called before the user can touch the bar.
     */
    private ChatView chatCallback;

    private boolean isRecording;
    /**
     * Vertical finger travel, in the pixel units of MotionEvent.getY, beyond which releasing the
     * voice panel cancels instead of sending.
     */
    private final int cancelDistance = 100;

    /**
     * Inflates the layout into this view before initViews, because every findViewById there looks
     * up ids inside that layout.
     */
    public ChatInputCourseDiscuss(Context context, AttributeSet attrs) {
        super(context, attrs);

        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.chat_input_course_discuss, this);

        initViews();
    }

    /**
     * Looks up and wires all child views; emoticonPanel is looked up last, and loadEmoticons
     * tolerates it being null.
     */
    private void initViews() {
        textPanel = findViewById(R.id.text_panel);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        voiceButton = findViewById(R.id.btn_voice);
        voiceButton.setOnClickListener(this);
        emoticonButton = findViewById(R.id.btnEmoticon);
        emoticonButton.setOnClickListener(this);

        morePanel = findViewById(R.id.morePanel);
        ((LinearLayout) findViewById(R.id.btn_photo)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.btn_image)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.btn_video)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.btn_file)).setOnClickListener(this);

        // The send button is made visible here and again on every text change, so it shows even
        // when the field is empty.
        showSendButton();

        keyboardButton = findViewById(R.id.btn_keyboard);
        keyboardButton.setOnClickListener(this);
        voicePanel = findViewById(R.id.voice_panel);
        // Returning true for every event, ACTION_DOWN included, keeps the later events of the
        // gesture (UP, CANCEL) coming to this listener.
        voicePanel.setOnTouchListener(new OnTouchListener() {
            // These live in the listener object, so downY from ACTION_DOWN is still there when
            // ACTION_UP arrives.
            float downY = 0, upY = 0;
            int distance = 0;
            boolean touchFlag = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        // Set before onVoicePress so that method takes its start-recording branch.
                        isRecording = true;
                        onVoicePress();
                        break;
                    case MotionEvent.ACTION_UP:
                        upY = event.getY();
                        // Cleared before onVoiceRelease so that method takes its end-or-cancel
                        // branch.
                        isRecording = false;
                        // Math.abs makes movement in either direction count: down at y=300 and up
                        // at y=150 gives 150, which is over 100 and cancels; up at y=250 gives 50
                        // and sends.
                        distance = (int) Math.abs(upY - downY);
                        // 上滑超过一定距离则取消发送
                        if (distance > cancelDistance) {
                            onVoiceRelease(true);
                        } else {
                            onVoiceRelease(false);
                        }
                        break;
                    // The system ended the gesture without a normal release, so the recording is
                    // always cancelled rather than sent.
                    case MotionEvent.ACTION_CANCEL:
                        isRecording = false;
                        onVoiceRelease(true);
                        break;
                }
                return true;
            }
        });
        inputEdit = findViewById(R.id.input);
        // Input passes through a MaxLengthInputFilter constructed with 500.
        inputEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(500)});
        inputEdit.addTextChangedListener(this);

        // Tapping into the field gives it focus, which enters TEXT mode and so hides any open
        // voice, emoticon or more panel through resetMode. Losing focus is ignored.
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchMode(InputMode.TEXT);
                }
            }
        });
        hasText = inputEdit.getText().length() != 0;
        emoticonPanel = findViewById(R.id.emoticonPanel);
    }


    /**
     * Returns at once when the mode is unchanged. Otherwise resetMode must run while inputMode
     * still holds the old mode, because it reads inputMode to know what to undo.
     */
    private void switchMode(InputMode mode) {
        if (mode == inputMode) {
            return;
        }
        resetMode();
        inputMode = mode;
        switch (mode) {
            case TEXT:
                // requestFocus fires the focus listener, which calls switchMode(TEXT) again. Since
                // inputMode is already TEXT, that nested call returns early. The keyboard is shown
                // only if focus was actually taken.
                if (inputEdit.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            case VOICE:
                voicePanel.setVisibility(View.VISIBLE);
                textPanel.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.VISIBLE);
                break;
            case MORE:
                morePanel.setVisibility(View.VISIBLE);
                break;
            case EMOTICON:
                // The emoticon grid is built lazily on the first entry into EMOTICON mode.
                if (!emoticonsLoaded) {
                    loadEmoticons();
                }
                emoticonPanel.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Reverses the visibility changes that switchMode made for the current mode. NONE and VIDEO
     * have nothing to undo, and inputMode itself is left for the caller to update.
     */
    private void resetMode() {

        switch (inputMode) {
            case TEXT:
                // The keyboard is hidden using the window token of the focused view, falling back
                // to inputEdit. The cast needs the context to be an Activity.
                View view = ((Activity) getContext()).getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow((view != null ? view : inputEdit).getWindowToken(), 0);
                inputEdit.clearFocus();
                break;
            case VOICE:
                voicePanel.setVisibility(View.GONE);
                textPanel.setVisibility(View.VISIBLE);
                voiceButton.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.GONE);

                break;
            case EMOTICON:
                emoticonPanel.setVisibility(View.GONE);
                break;
            case MORE:
                morePanel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Hides the keyboard and clears focus as resetMode's TEXT branch does, but leaves inputMode
     * and panel visibility unchanged.
     */
    public void hideKeyboard(InputMode mode) {
        View view = ((Activity) getContext()).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((view != null ? view : inputEdit).getWindowToken(), 0);
        inputEdit.clearFocus();
    }

    /**
     * Called only from ACTION_DOWN after isRecording is set to true: switches the panel to its
     * pressed look and text, then starts recording through the callback.
     */
    private void onVoicePress() {
        if (isRecording) {
            voicePanel.setText(getResources().getString(R.string.chat_release_send));
            voicePanel.setBackgroundResource(R.drawable.btn_voice_pressed);
            chatCallback.startSendVoice();
        } else {
            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
            voicePanel.setBackgroundResource(R.drawable.btn_voice_normal);
            chatCallback.endSendVoice();
        }
    }

    /**
     * Called from ACTION_UP and ACTION_CANCEL after isRecording is cleared: restores the idle
     * look, then either cancels or ends the recording depending on cancelFlag.
     */
    private void onVoiceRelease(boolean cancelFlag) {
        if (isRecording) {
            voicePanel.setText(getResources().getString(R.string.chat_release_send));
            voicePanel.setBackgroundResource(R.drawable.btn_voice_pressed);
            chatCallback.startSendVoice();
        } else {
            voicePanel.setText(getResources().getString(R.string.chat_press_talk));
            voicePanel.setBackgroundResource(R.drawable.btn_voice_normal);
            if (cancelFlag) {
                chatCallback.cancelSendVoice();
            } else {
                chatCallback.endSendVoice();
            }
        }
    }

    public void setChatView(ChatView callback) {
        this.chatCallback = callback;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs for every edit, including setText and emoticon appends. sending() fires on each change
     * that leaves the field non-empty, so it repeats while the user types.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        hasText = s != null && s.length() > 0;
        showSendButton();
        if (hasText) {
            chatCallback.sending();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void showSendButton() {
        sendButton.setVisibility(View.VISIBLE);
    }


    /**
     * Builds 5 rows of 7 cells from assets emoticon/0.gif to emoticon/34.gif. Cell index is j*7+i,
     * so row 2, column 3 is index 17. An asset that fails to open throws IOException, which is
     * swallowed, so that cell is simply left out of its row.
     */
    private void loadEmoticons() {
        if (emoticonPanel == null) {
            return;
        }

        for (int j = 0; j < 5; j++) {
            LinearLayout layout = new LinearLayout(getContext());
            // Weight 1 on each row lets the five rows share the panel's height.
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            for (int i = 0; i < 7; i++) {
                final int index = j * 7 + i;
                InputStream stream = null;
                try {
                    stream = getContext().getAssets().open(String.format("emoticon/%d.gif", index));
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    Matrix matrix = new Matrix();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    // Each bitmap is enlarged 3.5 times: a 20x20 gif becomes a 70x70 bitmap.
                    matrix.postScale(3.5f, 3.5f);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                    ImageView imageView = new ImageView(getContext());
                    imageView.setImageBitmap(bitmap);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1));
                    layout.addView(imageView);

                    // A separate final copy is needed because the listener captures it while
                    // bitmap was reassigned above.
                    final Bitmap finalBitmap = bitmap;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appends the index digits, such as "17", covered by an ImageSpan of
                            // the bitmap. The field shows the picture while getText returns the
                            // digits. With SPAN_EXCLUSIVE_EXCLUSIVE, text typed right next to the
                            // span is not absorbed into it.
                            String emoChar = String.valueOf(index);
                            SpannableString spannableString = new SpannableString(String.valueOf(index));
                            spannableString.setSpan(new ImageSpan(getContext(), finalBitmap,
                                            DynamicDrawableSpan.ALIGN_BASELINE), 0, emoChar.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            inputEdit.append(spannableString);
                        }
                    });
                    stream.close();
                } catch (IOException ignore) {
                }
            }
            emoticonPanel.addView(layout);
        }
        // Set only after every row has been added to the panel.
        emoticonsLoaded = true;
    }

    /**
     * Taps that ClickUtil.isFastDoubleClick flags are dropped. The ids are tested in separate ifs,
     * and a view has one id, so at most one branch acts per tap.
     */
    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // The cast requires an Activity context, so the null checks in the permission helpers only
        // matter for other callers.
        Activity activity = (Activity) getContext();
        int id = view.getId();
        if (id == R.id.btn_send) {
            chatCallback.sendText();
        }
        //拍照发送
        if (id == R.id.btn_photo) {
            sendPhotoWithPermission(activity);
        }
        //相册
        if (id == R.id.btn_image) {
            sendImageWithPermission(activity);
        }
        //语音消息
        if (id == R.id.btn_voice) {
            startVoiceWithPermission(activity);
        }
        //键盘
        if (id == R.id.btn_keyboard) {
            switchMode(InputMode.TEXT);
        }
        //视频
        if (id == R.id.btn_video) {
            //判断上下文是否为FragmentActivity
            if (getContext() instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) getContext();
                if (checkCameraAndAudioPermission(fragmentActivity)) {
                    VideoInputDialog.showDialog(fragmentActivity.getSupportFragmentManager());
                }
            }
        }
        //表情
        if (id == R.id.btnEmoticon) {
            // Toggles the panel: from EMOTICON it goes back to TEXT and the keyboard; from any
            // other mode it opens the emoticon grid.
            switchMode(inputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON);
        }
        //文件
        if (id == R.id.btn_file) {
            chatCallback.sendFile();
        }
    }


    /**
     * 语音消息
     */
    private void startVoiceWithPermission(Activity activity) {
        // Asks for RECORD_AUDIO and WRITE_EXTERNAL_STORAGE with request code 16. Only a grant
        // enters VOICE mode. A plain denial does nothing, and a permanent one opens the permission
        // settings dialog with the label shown.
        if (activity != null) {
            XPermissionUtils.requestPermissions(this.getContext(), 16,
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            switchMode(InputMode.VOICE);
                        }

                        @Override
                        public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                            if (alwaysDenied) {
                                //有一些权限被拒绝且不再询问时执行的操作
                                DialogUtil.showPermissionManagerDialog(ChatInputCourseDiscuss.this.getContext(),
                                        "录音和存储");
                            }
                        }
                    });
        } else {
            ToastUtil.show("请检查是否开启录音权限");
        }
    }

    /**
     * 相册
     */
    private void sendImageWithPermission(Activity activity) {
        if (activity != null) {
            // Asks for storage with request code 8. On a grant the callback opens image picking.
            XPermissionUtils.requestPermissions(this.getContext(), 8,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            chatCallback.sendImage();
                        }

                        @Override
                        public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                            if (alwaysDenied) {
                                //有一些权限被拒绝且不再询问时执行的操作
                                DialogUtil.showPermissionManagerDialog(ChatInputCourseDiscuss.this.getContext(), "存储");
                            }
                        }
                    });
        } else {
            ToastUtil.show("请检查是否开启存储权限");
        }
    }

    /**
     * 拍摄
     */
    private void sendPhotoWithPermission(Activity activity) {
        if (activity != null) {
            // Asks for CAMERA with request code 2. On a grant the callback starts taking a photo.
            XPermissionUtils.requestPermissions(this.getContext(), 2,
                    new String[]{Manifest.permission.CAMERA},
                    new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            chatCallback.sendPhoto();
                        }

                        @Override
                        public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
                            if (alwaysDenied) {
                                //有一些权限被拒绝且不再询问时执行的操作
                                DialogUtil.showPermissionManagerDialog(ChatInputCourseDiscuss.this.getContext(),
                                        "相机");
                            }
                        }
                    });
        } else {
            ToastUtil.show("请检查是否开启相机权限");
        }
    }

    /**
     * Returns the field's live Editable, where each inserted emoticon appears as its index digits.
     */
    public Editable getText() {
        return inputEdit.getText();
    }

    /**
     * Replacing the content triggers onTextChanged, and so sending() if the new text is non-empty.
     */
    public void setText(String text) {
        inputEdit.setText(text);
    }

    /**
     * Public entry to switchMode; asking for the mode already showing does nothing.
     */
    public void setInputMode(ChatInputCourseDiscuss.InputMode inputMode) {
        switchMode(inputMode);
    }

    /**
     * 检查拍照和麦克风权限
     */
    private boolean checkCameraAndAudioPermission(Activity activity) {
        //Android 6.0 检查权限
        if (isMarshmallowOrLater()) {
            // Collects every missing permission so that CAMERA and RECORD_AUDIO are requested
            // together with request code 100. The answer goes to the Activity's
            // onRequestPermissionsResult, not back to this method.
            List<String> permissionList = new ArrayList<>();
            if (activity.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) { //权限没有被授权
                permissionList.add(Manifest.permission.CAMERA);
            }
            if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) { //权限没有被授权
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            //申请录制视频相关权限
            if (permissionList.size() != 0) {
                activity.requestPermissions(
                        permissionList.toArray(new String[permissionList.size()]), 100);
                return false;
            }
            if (activity.checkSelfPermission(Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) { //权限没有被授权
                activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                return false;
            }
            //已经有全部的权限,可以录视频
            return true;
        } else { //6.0以下系统默认拥有权限
            return true;
        }
    }

    /**
     * Same check-then-request pattern as above for CAMERA alone: returns true only when already
     * granted or when running below Android 6.0.
     */
    private boolean checkCameraPermission(Activity activity) {
        //Android 6.0 检查权限
        if (isMarshmallowOrLater()) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) { //权限已经被授权
                return true;
            }
            //申请相机权限
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
            return false;
        } else { //6.0以下系统默认拥有权限
            return true;
        }
    }

    /**
     * Same pattern for RECORD_AUDIO alone.
     */
    private boolean checkAudioPermission(Activity activity) {
        //Android 6.0 检查权限
        if (isMarshmallowOrLater()) {
            if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED) { //权限已经被授权
                return true;
            }
            //申请录音权限
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
            return false;
        } else { //6.0以下系统默认拥有权限
            return true;
        }
    }

    /**
     * Same pattern for WRITE_EXTERNAL_STORAGE alone.
     */
    private boolean checkStoragePermission(Activity activity) {
        //Android 6.0 检查权限
        if (isMarshmallowOrLater()) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) { //权限已经被授权
                return true;
            }
            //申请存储权限
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            return false;
        } else { //6.0以下系统默认拥有权限
            return true;
        }
    }

    /**
     * Runtime permissions exist from API 23 (M) onward; on older versions they are granted at
     * install, which is why the helpers return true there.
     */
    private boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


}
