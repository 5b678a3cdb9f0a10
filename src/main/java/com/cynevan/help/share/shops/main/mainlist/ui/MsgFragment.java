/*
 * Shows the instant-messaging conversation list in a tab, with the list's own title bar hidden,
 * and wires two gestures on each row. A tap copies the row into a ChatInfo and opens ChatActivity.
 * A long-press opens a popup built from mConversationPopActions, whose two actions pin or unpin
 * the conversation, or delete it, through ConversationLayout. initView runs from both onCreateView
 * and onResume, so the layout, both row listeners and the menu actions are set up again each time
 * the tab resumes.
 */
package com.cynevan.help.share.shops.main.mainlist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cynevan.help.share.shops.GJApplication;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.im.chat.ChatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment {
    private static final String TAG = "MsgFragment";

    private View mBaseView;
    private ConversationLayout mConversationLayout;
    private TitleBarLayout titleBarLayout;
    private TitleLayout titleLayout;
    private PopupWindow mConversationPopWindow;
    private PopDialogAdapter mConversationPopAdapter;
    private ListView mConversationPopList;
    /**
     * Filled by initPopMenuAction and relabelled and handed to the adapter by showItemPopMenu. The
     * popup's tap handler indexes this same list by the clicked row, so list order and menu order
     * always match.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.conversation_fragment, container, false);
        mRefreshLayout = mBaseView.findViewById(R.id.refreshLayout);
        initView();
        return mBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Reads its views from mBaseView, so it must not run before onCreateView has inflated it.
     */
    private void initView() {
        mConversationLayout = mBaseView.findViewById(R.id.conversation_layout);
        titleBarLayout = mConversationLayout.findViewById(R.id.conversation_title);
        titleBarLayout.setVisibility(View.GONE);
        mConversationLayout.initDefault();
        titleLayout = mBaseView.findViewById(R.id.msg_title);
        titleLayout.hide();
        titleLayout.setTitle("消息");
        titleLayout.setTitleBackColor("#FFFFFF");
        titleLayout.removeTitleUnLine();

        // 开始聊天
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                startChatActivity(messageInfo);
            }
        });
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo messageInfo) {
                startPopShow(view, position, messageInfo);
            }
        });


        // Runs on every initView call. Because the shared list is cleared before the two new
        // actions are added, repeated resumes keep it at exactly two entries rather than growing
        // it.
        initPopMenuAction();


    }

    /**
     * Adds the pin action first and delete second, which is the order the menu lists them in. Each
     * listener gets the long-pressed row's position and its ConversationInfo, passed as Object.
     */
    private void initPopMenuAction() {
        List<PopMenuAction> conversationPopList = new ArrayList<>();
        PopMenuAction top = new PopMenuAction();
        top.setActionName(getResources().getString(R.string.chat_top));
        top.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(final int position, Object data) {
                // data is the ConversationInfo that showItemPopMenu's tap handler passes in, so
                // this cast matches it.
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);

            }
        });
        conversationPopList.add(top);

        PopMenuAction delete = new PopMenuAction();
        delete.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(final int position, Object data) {
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);

            }
        });
        delete.setActionName(getResources().getString(R.string.chat_delete));
        conversationPopList.add(delete);

        mConversationPopActions.clear();
        mConversationPopActions.addAll(conversationPopList);
    }

    private void showItemPopMenu(final int position, ConversationInfo conversationInfo, float offsetX, float offsetY) {
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        // Inflated without a parent because the view becomes the popup's content, not part of the
        // fragment's layout.
        View itemPop = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = itemPop.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos is the tapped menu row; the adapter shows this same list, so pos picks the
                // matching action. position and conversationInfo belong to the long-pressed
                // conversation and are captured from the enclosing call.
                PopMenuAction recallAction = mConversationPopActions.get(pos);
                if (recallAction.getActionClickListener() != null) {
                    recallAction.getActionClickListener().onActionClick(position, conversationInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });

        // Renames the pin action in place to match the row: pinned rows show the unpin text,
        // others the pin text. The rename persists in the shared list, so each branch matches
        // whatever label the previous menu left. Only the label changes; either way the tap runs
        // setConversationTop. The delete action matches neither text and is left as is.
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (conversationInfo.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        // A new adapter is needed for each popup because its list view is freshly inflated each
        // time.
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        mConversationPopWindow = PopWindowUtil.popupWindow(itemPop, mBaseView, (int) offsetX, (int) offsetY);
        final PopupWindow popWindow = mConversationPopWindow;

        // Closes this popup after 10000 ms (10 s) even if the user has not chosen an action; by
        // then it may already have been closed by a tap. A later long-press's popup is left open.
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        }, 10000);
    }

    private void startPopShow(View view, int position, ConversationInfo conversationInfo) {
        // The offsets are the row's x and the y of its vertical middle. For example, a row at y
        // 300 with height 121 gives 300 + 121/2 = 360 under integer division.
        showItemPopMenu(position, conversationInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }

    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // 2: group chat, 1: one-to-one chat
        chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        // The launch uses the application context, which is not an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for such launches.
        Intent intent = new Intent(GJApplication.instance(), ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GJApplication.instance().startActivity(intent);
    }

}
