/* Stand-in for TUIKit's ChatInfo: which chat a chat screen shows (type 1 one-to-one, 2 group). */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

import lombok.Data;

@Data
public class ChatInfo implements Serializable {
    private int type = 1;
    private String id;
    private String chatName;
}
