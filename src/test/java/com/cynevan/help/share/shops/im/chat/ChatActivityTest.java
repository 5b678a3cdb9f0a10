/*
 * Tests the chat screen through the TUIKit IM kit. The merchant signs in with a server-issued
 * signature, and a customer id sends the merchant a message. The merchant signs in again and
 * ChatActivity opens on that conversation to check the title, the message list and a typed reply.
 * The customer then signs in once more to load messages and conversations and confirm the reply
 * arrived. The kit's login is global, so the order of logins decides who sends and who reads.
 * Every kit call uses callbacks that turn an error into an AssertionError.
 */
package com.cynevan.help.share.shops.im.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.http.entry.IMSignEntity;
import com.cynevan.help.share.shops.business.http.resp.IMSignTmpResp;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** A chat shows its conversation's messages and sends typed text through the IM kit to the other side. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private StubServer server;

    /** Signs in to IM with the server's signature, as HomeFragment does; answers the merchant's IM id. */
    public static String imLogin() throws Exception {
        // Await.call returns the parsed response, whose data carries the merchant's IM user id and
        // signature.
        IMSignEntity sign = ((IMSignTmpResp) Await.call(BusinessApi.genIMUserSig(), IMSignTmpResp.class)).getData();
        TUIKit.login(sign.getIMUserId(), sign.getUserSig(), CALLBACK);
        // Asserting right after login relies on the kit finishing login before the call returns.
        assertEquals(sign.getIMUserId(), TUIKit.getLoginUser());
        return sign.getIMUserId();
    }

    /** A customer (on its own app) signs in to the kit and writes to the merchant. */
    public static void customerWrites(String customer, String merchant, String text) {
        // The customer signs with "sig-" plus its id rather than a server signature. This replaces
        // the merchant's login, so imLogin must be called again before the merchant acts.
        TUIKit.login(customer, "sig-" + customer, CALLBACK);
        send(chat(1, merchant, null), text);
    }

    public static void send(ChatInfo chat, String text) {
        // sendMessage sends into the current chat, so the chat must be set first.
        ChatManagerKit.getInstance().setCurrentChatInfo(chat);
        ChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildTextMessage(text), false, CALLBACK);
    }

    /**
     * Builds the ChatInfo that the chat screen and send need; the name may be null.
     */
    public static ChatInfo chat(int type, String id, String name) {
        ChatInfo chat = new ChatInfo();
        chat.setType(type);
        chat.setId(id);
        chat.setChatName(name);
        return chat;
    }

    /**
     * Shared callback that ignores success data and fails on any kit error.
     */
    private static final IUIKitCallBack CALLBACK = callback(data -> {
    });

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsMessagesAndRepliesReachTheCustomer() throws Exception {
        server = Await.signedIn("13900000000");
        String merchant = imLogin();
        customerWrites("gj_c_3", merchant, "师傅几点到？");
        // customerWrites left the customer signed in, so the merchant signs in again before
        // opening the chat.
        imLogin();
        ChatInfo chat = chat(1, "gj_c_3", "gj_c_3");

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", chat)).setup().get();
        ArrayList<View> title = new ArrayList<>();
        // Exactly one view under the title bar must carry the customer id as its text.
        activity.findViewById(R.id.chat_title).findViewsWithText(title, "gj_c_3", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        ListView messages = activity.findViewById(R.id.chat_message_list);
        assertEquals(1, messages.getAdapter().getCount());
        // The adapter's items are the message texts, so the customer's text is item 0.
        assertEquals("师傅几点到？", messages.getAdapter().getItem(0));

        EditText input = activity.findViewById(R.id.chat_input);
        input.setText("十点左右");
        activity.findViewById(R.id.chat_send).performClick();
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("十点左右", messages.getAdapter().getItem(1));
        // Sending clears the input field.
        assertEquals("", input.getText().toString());

        // Switches to the customer so the test reads the conversation from the receiving side.
        TUIKit.login("gj_c_3", "sig-gj_c_3", CALLBACK);
        List<MessageInfo> received = new ArrayList<>();
        ChatManagerKit.getInstance().setCurrentChatInfo(chat(1, merchant, null));
        // Reading `received` afterwards relies on the callback running before loadChatMessages
        // returns.
        ChatManagerKit.getInstance().loadChatMessages(null, callback(data -> received.addAll((List<MessageInfo>) data)));
        MessageInfo reply = received.get(received.size() - 1);
        // One joined string checks the text, sender and isSelf together. On the customer's side
        // the reply comes from the merchant and is not the customer's own.
        assertEquals("十点左右 " + merchant + " false", reply.getExtra() + " " + reply.getFromUser() + " " + reply.isSelf());
        List<ConversationInfo> conversations = new ArrayList<>();
        ConversationManagerKit.getInstance().loadConversation(callback(data -> conversations.addAll((List<ConversationInfo>) data)));
        // The first conversation is titled with the merchant id and ends with the reply.
        assertEquals(merchant + " 十点左右", conversations.get(0).getTitle() + " " + conversations.get(0).getLastMessage().getExtra());
    }

    /**
     * onError throws AssertionError with the kit's code and message, so a failure inside a
     * callback still fails the test.
     */
    private static IUIKitCallBack callback(java.util.function.Consumer<Object> success) {
        return new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                success.accept(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                throw new AssertionError(errCode + " " + errMsg);
            }
        };
    }
}
