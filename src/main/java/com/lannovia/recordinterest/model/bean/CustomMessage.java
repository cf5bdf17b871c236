/*
 * Wraps a Tencent IM TIMMessage whose single custom element carries bytes: either the JSON of a
 * GroupMsgBean or a caller-supplied string. getGroupMsgBean turns those bytes back into a
 * GroupMsgBean. showMessage then uses it to draw kinds "1" and "2" as a text bubble, after
 * clearing the view and checking for revocation.
 */
package com.lannovia.recordinterest.model.bean;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.lannovia.recordinterest.R;
import com.lannovia.recordinterest.global.MyApplication;
import com.lannovia.recordinterest.ui.chat.groupui.ChatAdapter;
import com.lannovia.recordinterest.utils.JsonUtil;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

public class CustomMessage extends Message {
    private String TAG = getClass().getSimpleName();
    private String data;
    private String desc;


    public CustomMessage(GroupMsgBean msgBean) {
        message = new TIMMessage();
        TIMCustomElem customElem = new TIMCustomElem();

        // String.getBytes here and new String in getGroupMsgBean both use the platform default
        // charset, so the round trip holds on one device.
        String json = JsonUtil.beanToJson(msgBean);
        customElem.setData(json.getBytes());
        message.addElement(customElem);
    }

    public CustomMessage(String data) {
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder, context);

        if (checkRevoke(holder)) {
            return;
        }
        // showTextMessage reads groupMsgBean, so it must be assigned here before the switch
        // dispatches.
        groupMsgBean = getGroupMsgBean();

        // sxb_ckind must be non-null, since switching on a null String throws
        // NullPointerException.
        switch (groupMsgBean.getSxb_ckind()){
            case "2":
            case "1":
                //文本消息
                showTextMessage(holder, context);
                break;
            case "3":

                break;
        }
    }

    /**
     * 显示文本消息
     *
     * @param holder
     * @param context
     */
    private void showTextMessage(ChatAdapter.ViewHolder holder, Context context) {
        clearView(holder, context);

        if (checkRevoke(holder)) {
            return;
        }

        TextView text = new TextView(MyApplication.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setTextColor(MyApplication.getContext().getResources().getColor(R.color.color_333333));

        text.setText(groupMsgBean.getSxb_ccontent());
        getBubbleView(holder, context).addView(text);
    }

    @Override
    public GroupMsgBean getGroupMsgBean() {
        // Only element 0 is read and cast to TIMCustomElem, so a message whose first element is
        // another type throws ClassCastException.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        String data = new String(elem.getData());
        return JsonUtil.parseJsonToBean(data, GroupMsgBean.class);
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public void save() {

    }
}
