/* Stand-in for TUIKit's MessageInfo: one message; a text message's text is its extra. */
package com.tencent.qcloud.tim.uikit.modules.message;

import java.io.Serializable;

import lombok.Data;

@Data
public class MessageInfo implements Serializable {
    public static final int MSG_TYPE_TEXT = 0;
    private int msgType;
    private String fromUser;
    private boolean self;
    private Object extra;
    private long msgTime;
}
