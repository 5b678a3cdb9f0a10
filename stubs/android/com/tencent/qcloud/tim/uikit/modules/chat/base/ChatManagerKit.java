/*
 * Stand-in for TUIKit's ChatManagerKit (C2C and group alike): the current chat's messages, kept
 * in memory per signed-in user; a sent message becomes the chat's conversation's last message.
 * A one-to-one message is also delivered to the recipient: into its chat with the sender and its
 * conversation with the sender.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatManagerKit {
    /** The IM SDK's code for a call made before login. */
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    private static final ChatManagerKit instance = new ChatManagerKit();
    private final Map<String, List<MessageInfo>> messages = new HashMap<>();
    private ChatInfo currentChatInfo;

    public static ChatManagerKit getInstance() {
        return instance;
    }

    public void setCurrentChatInfo(ChatInfo chatInfo) {
        currentChatInfo = chatInfo;
    }

    public ChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    /** Answers the current chat's messages, oldest first (lastMessage null: from the newest). */
    public void loadChatMessages(MessageInfo lastMessage, IUIKitCallBack callBack) {
        if (TUIKit.getLoginUser() == null) {
            callBack.onError("ChatManagerKit", ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // lastMessage is ignored and the whole chat comes back, unlike the kit, which pages back
        // from it.
        callBack.onSuccess(new ArrayList<>(current()));
    }

    public void sendMessage(MessageInfo message, boolean retry, IUIKitCallBack callBack) {
        if (TUIKit.getLoginUser() == null) {
            callBack.onError("ChatManagerKit", ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String sender = TUIKit.getLoginUser();
        message.setFromUser(sender);
        current().add(message);
        ConversationManagerKit.getInstance().updateConversation(currentChatInfo, message);
        // A group message reaches no other member's store here.
        if (currentChatInfo.getType() == 1) {
            MessageInfo received = new MessageInfo();
            received.setMsgType(message.getMsgType());
            received.setFromUser(sender);
            received.setExtra(message.getExtra());
            received.setMsgTime(message.getMsgTime());
            ChatInfo withSender = new ChatInfo();
            withSender.setId(sender);
            messagesOf(currentChatInfo.getId(), 1, sender).add(received);
            ConversationManagerKit.getInstance().updateConversation(currentChatInfo.getId(), withSender, received);
        }
        callBack.onSuccess(message);
    }

    private List<MessageInfo> current() {
        return messagesOf(TUIKit.getLoginUser(), currentChatInfo.getType(), currentChatInfo.getId());
    }

    private List<MessageInfo> messagesOf(String user, int type, String chatId) {
        String key = user + "/" + type + "/" + chatId;
        List<MessageInfo> list = messages.get(key);
        if (list == null) {
            messages.put(key, list = new ArrayList<>());
        }
        return list;
    }
}
