/*
 * Stand-in for TUIKit's ConversationManagerKit: each user's conversations in memory (the list
 * shown is the signed-in user's), pinned ones first, then the most recently active.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one conversation list per user id. updateConversation finds the entry by id and group
 * flag, or makes one for the first message, and moves it to the front titled with the chat's name
 * or id. A stable sort on the pin flag then keeps pinned entries first while the rest stay newest
 * first. Pinning toggles the flag and copies it onto the caller's object.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit instance = new ConversationManagerKit();
    private final Map<String, List<ConversationInfo>> conversations = new HashMap<>();

    public static ConversationManagerKit getInstance() {
        return instance;
    }

    public void loadConversation(IUIKitCallBack callBack) {
        if (TUIKit.getLoginUser() == null) {
            callBack.onError("ConversationManagerKit", ChatManagerKit.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        callBack.onSuccess(new ArrayList<>(list()));
    }

    /** Pins the conversation, or unpins a pinned one. */
    public void setConversationTop(int index, ConversationInfo conversation) {
        for (ConversationInfo info : list()) {
            if (info.getId().equals(conversation.getId()) && info.isGroup() == conversation.isGroup()) {
                info.setTop(!info.isTop());
                conversation.setTop(info.isTop());
            }
        }
        sort(list());
    }

    public void deleteConversation(int index, ConversationInfo conversation) {
        list().removeIf(info -> info.getId().equals(conversation.getId()) && info.isGroup() == conversation.isGroup());
    }

    /** A message of the chat: its conversation (made on the first one) moves up with it. */
    public void updateConversation(ChatInfo chat, MessageInfo message) {
        updateConversation(TUIKit.getLoginUser(), chat, message);
    }

    /** The same in the given user's list (a message delivered to that user). */
    public void updateConversation(String user, ChatInfo chat, MessageInfo message) {
        List<ConversationInfo> list = list(user);
        ConversationInfo conversation = null;
        for (ConversationInfo info : list) {
            if (info.getId().equals(chat.getId()) && info.isGroup() == (chat.getType() == 2)) {
                conversation = info;
            }
        }
        if (conversation == null) {
            conversation = new ConversationInfo();
            conversation.setId(chat.getId());
            conversation.setGroup(chat.getType() == 2);
        } else {
            list.remove(conversation);
        }
        conversation.setTitle(chat.getChatName() != null ? chat.getChatName() : chat.getId());
        conversation.setLastMessage(message);
        list.add(0, conversation);
        sort(list);
    }

    private static void sort(List<ConversationInfo> list) {
        list.sort((a, b) -> Boolean.compare(b.isTop(), a.isTop()));
    }

    private List<ConversationInfo> list() {
        return list(TUIKit.getLoginUser());
    }

    private List<ConversationInfo> list(String user) {
        List<ConversationInfo> list = conversations.get(user);
        if (list == null) {
            conversations.put(user, list = new ArrayList<>());
        }
        return list;
    }
}
