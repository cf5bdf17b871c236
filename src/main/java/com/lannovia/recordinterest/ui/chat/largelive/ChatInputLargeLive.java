/*
 * A compound view for the large-live chat input bar, inflated from chat_input_largelive, with a
 * text field, a send button and an ask toggle. The text is limited to 500 characters. The mode
 * field tracks which input is open: switchMode closes the current one and then opens the new one,
 * and only TEXT has any behavior. Typing and clicks are forwarded to the ChatView set through
 * setChatView, which must be set before the user can type or tap. The hide paths cast the context
 * to Activity, so the host context must be an Activity.
 */
package com.lannovia.recordinterest.ui.chat.largelive;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.view.ChatView;
import com.lannovia.recordinterest.ui.chat.groupui.MaxLengthInputFilter;
import com.lannovia.recordinterest.utils.ClickUtil;

/**
 * 聊天页面  输入功能
 */

public class ChatInputLargeLive extends RelativeLayout implements TextWatcher, View.OnClickListener {

    private static final String TAG = "ChatInputLargeLive";

    public enum InputMode {
        TEXT, VOICE, EMOTICON, MORE, VIDEO, NONE
    }

    private Context context;
    private EditText inputEditText;
    private TextView sendView, askView;
    private boolean hasText;
    /**
     * Starts at NONE, so the first focus gain always goes through the full switch to TEXT.
     */
    private InputMode mode = InputMode.NONE;
    private ChatView chatListener;
    /**
     * The ask toggle's current state, flipped on each tap through setAsked.
     */
    private boolean asked = false;


    public ChatInputLargeLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.chat_input_largelive, this);
        initViews();
    }

    private void initViews() {
        sendView = findViewById(R.id.tv_send);
        askView = findViewById(R.id.tv_ask);

        sendView.setOnClickListener(this);
        askView.setOnClickListener(this);

        showSendButton();

        inputEditText = findViewById(R.id.input);
        inputEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(500)});
        inputEditText.addTextChangedListener(this);
        // Gaining focus opens the keyboard through switchMode; losing focus hides it using the
        // send button's window token.
        inputEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    switchMode(InputMode.TEXT);
                } else {
                    hideKeyboard(sendView);
                }
            }
        });

        hasText = inputEditText.getText().length() != 0;
    }


    public void setInputMode(InputMode inputMode) {
        switchMode(inputMode);
    }

    //切换输入模式
    private void switchMode(InputMode inputMode) {
        //如果模式一样，不用处理
        if (inputMode == mode) {
            // Returning early here stops requestFocus inside the TEXT case from re-entering
            // switchMode through the focus listener and reopening the keyboard.
            return;
        }

        //关闭输入框
        hideInput();

        //设置底部模式
        mode = inputMode;

        //设置输入框模式  并且显示输入框
        switch (inputMode) {
            // mode is already TEXT when requestFocus fires the focus listener, so that nested
            // switchMode call returns at once. The keyboard is shown only if the field actually
            // takes focus. Other modes just record the mode.
            case TEXT:
                //获取焦点
                if (inputEditText.requestFocus()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
                }

                break;
        }
    }

    //隐藏键盘
    private void hideInput() {
        // Reads mode before switchMode assigns the new value, so it closes the input of the mode
        // being left.
        switch (mode) {
            case TEXT:
                View view = ((Activity) getContext()).getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(),
                            0);
                } else {
                    // With no focused view, the send button's token is used so the keyboard can
                    // still be hidden.
                    imm.hideSoftInputFromWindow(sendView.getWindowToken(), 0);
                }
                // Clearing focus also fires the focus listener, which hides the keyboard a second
                // time; mode stays TEXT.
                inputEditText.clearFocus();
                break;
            default:
                break;
        }
    }

    //只隐藏键盘
    public void hideKeyboard(InputMode inputMode) {
        // The inputMode argument is not read. Unlike hideInput, there is no fallback token when
        // nothing has focus, and mode is not changed.
        View view = ((Activity) getContext()).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
        inputEditText.clearFocus();
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
        inputEditText.clearFocus();
    }

    //交互函数
    public void setChatView(ChatView chatView) {
        this.chatListener = chatView;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Recomputed on every change.
        hasText = s != null && s.length() > 0;
        showSendButton();
        if (hasText) {
            // Runs on every change that leaves text in the field, including changes from setText.
            chatListener.sending();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void showSendButton() {
        // The send button is made visible whatever hasText is.
        sendView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps on either button are dropped.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_send) {
            chatListener.sendText();
        }

        if (id == R.id.tv_ask) {
            // Passing the current state flips it: when asked is true, the toggle turns off, and
            // the reverse.
            setAsked(asked);
        }
    }

    /**
     * The argument is taken as the current state and inverted. setAsked(false) marks the question
     * as asked, calls isAsked(true) and shows the highlighted color and icon; setAsked(true) does
     * the reverse.
     */
    public void setAsked(boolean asked) {
        if (asked) {
            chatListener.isAsked(false);
            this.asked = false;

            askView.setTextColor(context.getResources().getColor(R.color.color_999999));
            askView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.largelive_ask_no),
                    null, null, null);
        } else {
            chatListener.isAsked(true);
            this.asked = true;

            askView.setTextColor(context.getResources().getColor(R.color.color_main_e36b61));
            askView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.largelive_asked),
                    null, null, null);
        }
    }

    //获取输入框文本
    public Editable getText() {
        // Returns the field's live Editable, so changes made to it show up in the field.
        return inputEditText.getText();
    }

    public void setText(String text) {
        // Goes through the same 500-character filter and text watcher, so longer text is cut short
        // with a toast, and non-empty text calls sending().
        inputEditText.setText(text);
    }

}
