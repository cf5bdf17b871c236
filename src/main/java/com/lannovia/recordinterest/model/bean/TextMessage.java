/*
 * Text chat message built from an existing TIMMessage, from a String, or from an Editable, where
 * the last two create a fresh TIMMessage with one text element. showMessage follows the base
 * order: clear, stop if revoked, add a 14sp TextView coloured by sender, then show send status.
 * getSummary returns the revoke notice when there is one, and otherwise the joined text of all
 * text elements; save does nothing.
 */
package com.lannovia.recordinterest.model.bean;

import android.content.Context;
import android.text.Editable;
import android.util.TypedValue;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.chat.groupui.ChatAdapter;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息
 */
public class TextMessage extends Message {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Creates a new, unsent TIMMessage holding exactly one text element with the given string.
     */
    public TextMessage(String s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
    }

    public TextMessage(Editable s) {
        // Converts to a String first, so spans and other formatting in the Editable are dropped.
        this(s.toString());
    }

    /**
     * 拼接各文本元素（草稿、消息）的文字
     */
    public static String getString(List<TIMElem> elems, Context context) {
        // Non-text elements are skipped and context is not read. For example, elements [Text "ab",
        // image, Text "c"] give "abc", and a list with no text elements gives "".
        StringBuilder sb = new StringBuilder();
        for (TIMElem elem : elems) {
            if (elem.getType() == TIMElemType.Text) {
                sb.append(((TIMTextElem) elem).getText());
            }
        }
        return sb.toString();
    }

    private List<TIMElem> getElems() {
        List<TIMElem> elems = new ArrayList<>();
        // Copies elements by index into a new list, so getString sees the message's elements in
        // order.
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return elems;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Clearing comes before the revoke check so a reused holder loses its old bubble content
        // even when only the revoke line will show.
        clearView(viewHolder, context);
        if (checkRevoke(viewHolder)) {
            return;
        }
        // Built with the application context and a fixed 14sp size; the context argument is not
        // used for the view.
        TextView text = new TextView(MyApplication.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // White text on self messages and black on others, so it stays readable on each side's
        // bubble.
        text.setTextColor(MyApplication.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
        text.setText(getString(getElems(), context));
        getBubbleView(viewHolder, context).addView(text);
        // Runs last, after content is placed, and shows progress or error only for Sending or
        // SendFail.
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // A revoked message summarises as the notice, for example "你撤回了一条消息", and not as its
        // original text.
        String revoke = getRevokeSummary();
        if (revoke != null) {
            return revoke;
        }
        return getString(getElems(), MyApplication.getContext());
    }

    @Override
    public void save() {

    }
}
