/*
 * Tests the messages tab, hosted alone in a bare AppCompatActivity. Its conversations are made
 * beforehand through the chat test helpers: a customer message to the merchant, then a merchant
 * message to a group. The list helper idles the main looper before every read, so adapter changes
 * from a click or a menu choice are applied first. A long press opens a popup menu, found as the
 * application's latest popup window, whose entries are PopMenuAction items read by name.
 */
package com.cynevan.help.share.shops.main.mainlist.ui;

import static com.cynevan.help.share.shops.im.chat.ChatActivityTest.chat;
import static com.cynevan.help.share.shops.im.chat.ChatActivityTest.customerWrites;
import static com.cynevan.help.share.shops.im.chat.ChatActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.im.chat.ChatActivity;
import com.cynevan.help.share.shops.im.chat.ChatActivityTest;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The messages tab: conversations, a tap opens the chat, a long press pins or deletes. */
@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {
    private StubServer server;
    private AppCompatActivity host;

    @After
    public void tearDown() {
        server.stop();
    }

    private RecyclerView list() {
        shadowOf(Looper.getMainLooper()).idle();
        return host.findViewById(R.id.conversation_list);
    }

    private String title(int position) {
        // The title is taken from the first child of the row's root view group, so this relies on
        // the row layout putting the name first.
        return ((TextView) ((android.view.ViewGroup) list().findViewHolderForAdapterPosition(position).itemView).getChildAt(0)).getText().toString();
    }

    /** Long-presses the row; answers the popup menu. */
    private ListView longPress(int position) {
        list().findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // The menu is reached through the application's latest popup window, because a popup lives
        // in its own window, not in the fragment's view tree.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_list);
    }

    private static String entry(ListView menu, int position) {
        return ((PopMenuAction) menu.getAdapter().getItem(position)).getActionName();
    }

    private static void choose(ListView menu, int position) {
        // A fresh item view is built from the adapter. Position is passed as both position and id,
        // and performItemClick hands them to the list's click listener.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
    }

    @Test
    public void listsOpensPinsAndDeletesConversations() throws Exception {
        server = Await.signedIn("13800000000");
        // imLogin returns the merchant id the customer writes to. imLogin runs again after
        // customerWrites and before the merchant sends to the group.
        String merchant = ChatActivityTest.imLogin();
        customerWrites("gj_c_3", merchant, "师傅几点到？");
        ChatActivityTest.imLogin();
        send(chat(2, "group_7", "维修群"), "收到");
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist for the checks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MsgFragment()).commitNow();

        // The tab's own title bar stays hidden in this host.
        assertEquals(View.GONE, host.findViewById(R.id.conversation_title).getVisibility());
        assertEquals(2, list().getAdapter().getItemCount());
        // The group chat, written last, is on top and the customer conversation is second.
        assertEquals("维修群", title(0));
        assertEquals("gj_c_3", title(1));

        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatInfo info = (ChatInfo) intent.getSerializableExtra("chatInfo");
        // The chat opens with the conversation id as both id and name, and with type 1.
        assertEquals("gj_c_3 gj_c_3 1", info.getId() + " " + info.getChatName() + " " + info.getType());

        ListView menu = longPress(1);
        assertEquals("置顶聊天", entry(menu, 0));
        assertEquals("删除聊天", entry(menu, 1));
        // Pinning row 1 moves the customer conversation to the top. Its menu then offers to unpin
        // in place of pin.
        choose(menu, 0);
        assertEquals("gj_c_3", title(0));
        assertEquals("取消置顶", entry(longPress(0), 0));

        // Deleting the unpinned group chat, now in row 1, leaves only the pinned conversation.
        choose(longPress(1), 1);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("gj_c_3", title(0));
    }
}
