/*
 * Turns messages from the Tencent IM SDK into the app's own objects, deciding only from the type
 * of each message's first element. Standard elements become Message subclasses. Custom elements
 * are decoded from their byte payload as JSON into one of three bean types. Group system elements
 * are parsed only when their subtype is custom info and their group matches the caller's. A second
 * getMessage then maps a parsed GroupMsgBean's type code to the matching Message subclass, and
 * every method returns null when its case does not apply, so callers must check.
 */
package com.lannovia.recordinterest.model.bean;

import com.lannovia.recordinterest.utils.JsonUtil;
import com.lannovia.recordinterest.utils.Logger;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMMessage;

public class MessageFactory {
    /**
     * The constructor is private so the class is used only through its static methods.
     */
    private MessageFactory() {
    }

    /**
     * Text and Face both map to TextMessage. Custom, GroupSystem and any other element type fall
     * to default and yield null, which tells the caller to try the custom or system parsers
     * instead.
     */
    public static Message getMessage(TIMMessage message) {
        //根据消息中元素的类型构造不同的Message
        TIMElem elem = message.getElement(0);
        Message mMessage = null;
        switch (elem.getType()) {
            case Text:
                mMessage = new TextMessage(message);
                break;
            case Face:
                mMessage = new TextMessage(message);
                break;
            case Image:
                mMessage = new ImageMessage(message);
                break;
            case Sound:
                mMessage = new VoiceMessage(message);
                break;
            case Video:
                mMessage = new VideoMessage(message);
                break;
            //系统消息
            case GroupTips:
                mMessage = new GroupTipMessage(message);
                break;
            //群文件 ★★★★★
            case File:
                mMessage = new FileMessage(message);
                break;
            default:
                break;
        }
        return mMessage;
    }

    //自定义消息 ★★★★★
    public static GroupMsgBean getGroupMsgBean(TIMMessage message) {
        // The payload bytes become text through the platform default charset, so the sender must
        // encode the JSON compatibly. The same payload could also go to the two parsers below, and
        // which bean it becomes depends only on which method the caller picks.
        TIMElem elem = message.getElement(0);
        TIMCustomElem elemCustom;
        if (TIMElemType.Custom.equals(elem.getType())) {
            elemCustom = (TIMCustomElem) message.getElement(0);
            return JsonUtil.parseJsonToBean(new String(elemCustom.getData()), GroupMsgBean.class);
        } else {
            return null;
        }
    }

    //聊天室消息 ★★★★★
    public static WechatMsgItemInfo getWechatMsgItemInfoBean(TIMMessage message) {
        TIMElem elem = message.getElement(0);
        TIMCustomElem elemCustom;
        if (TIMElemType.Custom.equals(elem.getType())) {
            elemCustom = (TIMCustomElem) message.getElement(0);

            return JsonUtil.parseJsonToBean(new String(elemCustom.getData()), WechatMsgItemInfo.class);
        } else {
            return null;
        }
    }

    //大直播聊天消息 ★★★★★
    public static LargeLiveChatMsgItemInfo getLargeLiveChatMsgItemInfoBean(TIMMessage message) {
        TIMElem elem = message.getElement(0);
        TIMCustomElem elemCustom;
        if (TIMElemType.Custom.equals(elem.getType())) {
            elemCustom = (TIMCustomElem) message.getElement(0);

            return JsonUtil.parseJsonToBean(new String(elemCustom.getData()), LargeLiveChatMsgItemInfo.class);
        } else {
            return null;
        }
    }

    //群组系统消息 ★★★★★
    public static GroupSystemMsgInfo getGroupSystemMsg(TIMMessage message, String GroupId) {
        TIMElem elem = message.getElement(0);
        TIMGroupSystemElem elemCustom;
        if (TIMElemType.GroupSystem.equals(elem.getType())) {

            elemCustom = (TIMGroupSystemElem) message.getElement(0);
            // Both tests must pass. A custom-info system message for another group returns null,
            // and so does any message when the GroupId argument is null.
            if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == ((TIMGroupSystemElem) elem).getSubtype() && elemCustom.getGroupId().equals(GroupId)) {
                String str = new String(elemCustom.getUserData());
                // Empty user data is skipped rather than parsed, which also ends in null.
                if (!Logger.isEmpty(str))
                    return JsonUtil.parseJsonToBean(str, GroupSystemMsgInfo.class);
            }
        }
        return null;
    }

    //群组聊天 ★★★★★
    public static Message getMessage(GroupMsgBean msgBean) {
        // The type code must be non-null, since switching on a null String throws
        // NullPointerException, and codes other than 1 to 4 return null. Each branch copies the
        // sender uid and attaches the bean to the message it builds.
        switch (msgBean.getSxb_ctype()) {
            case "1"://文本
                TextMessage textMessage = new TextMessage(msgBean.getSxb_ccontent());
                textMessage.setsenderId(msgBean.getUid());
                textMessage.setGroupMsgBean(msgBean);
                return textMessage;

            case "2"://图片
                ImageMessage imageMessage = new ImageMessage(msgBean.getSxb_ccontent());
                imageMessage.setsenderId(msgBean.getUid());
                imageMessage.setGroupMsgBean(msgBean);
                return imageMessage;

            case "3"://视频
                VideoMessage videoMessage = new VideoMessage(msgBean.getSxb_ccontent());
                videoMessage.setsenderId(msgBean.getUid());
                videoMessage.setGroupMsgBean(msgBean);
                return videoMessage;

            case "4"://语音
                VoiceMessage voiceMessage = new VoiceMessage(1L, msgBean.getSxb_ccontent());
                voiceMessage.setsenderId(msgBean.getUid());
                voiceMessage.setGroupMsgBean(msgBean);
                return voiceMessage;
            default:

                return null;
        }

    }
}
