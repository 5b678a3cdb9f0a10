/* Stand-in for TUIKit's ConversationInfo: one conversation of the list. */
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.io.Serializable;

import lombok.Data;

@Data
public class ConversationInfo implements Serializable {
    private String id;
    private String title;
    private boolean group;
    private boolean top;
    private MessageInfo lastMessage;
}
