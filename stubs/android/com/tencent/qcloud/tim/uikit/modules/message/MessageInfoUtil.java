/* Stand-in for TUIKit's MessageInfoUtil: builds an outgoing text message. */
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageInfoUtil {
    public static MessageInfo buildTextMessage(String message) {
        MessageInfo info = new MessageInfo();
        info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
        info.setSelf(true);
        info.setExtra(message);
        info.setMsgTime(System.currentTimeMillis() / 1000);
        return info;
    }
}
