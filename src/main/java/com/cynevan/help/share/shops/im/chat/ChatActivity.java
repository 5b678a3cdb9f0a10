/*
 * Chat screen for one conversation, passed in the intent as a serialized ChatInfo. It registers
 * that conversation with the chat kit's shared manager, loads the existing messages into a list
 * and sends trimmed input text through the same manager. Messages appear as plain strings in an
 * ArrayAdapter, and a sent text is appended locally only after the send succeeds.
 */
package com.cynevan.help.share.shops.im.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.cynevan.help.share.shops.BaseActivity;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.List;

/**
 * 聊天页：标题为会话名称，列出该会话的消息，发送输入的文字（extra "chatInfo"）。
 */
public class ChatActivity extends BaseActivity {
    private ArrayAdapter<String> mMessageAdapter;
    private EditText mInput;

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The extra must be present, because getChatName is called on it right away.
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        TitleLayout titleLayout = findViewById(R.id.chat_title);
        titleLayout.setTitle(chatInfo.getChatName());
        mMessageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.chat_message_list)).setAdapter(mMessageAdapter);
        mInput = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(v -> sendText());

        // This is set before the load and before any send, and both go through the same singleton.
        ChatManagerKit.getInstance().setCurrentChatInfo(chatInfo);
        ChatManagerKit.getInstance().loadChatMessages(null, new IUIKitCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object data) {
                // The result is cast to a list of MessageInfo; each row shows String.valueOf of
                // the message's extra field, so a null extra appears as "null".
                for (MessageInfo message : (List<MessageInfo>) data) {
                    mMessageAdapter.add(String.valueOf(message.getExtra()));
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("errCode = " + errCode + ", errInfo = " + errMsg);
            }
        });
    }

    private void sendText() {
        final String text = mInput.getText().toString().trim();
        // Whitespace-only input trims to empty, so nothing is sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ChatManagerKit.getInstance().sendMessage(MessageInfoUtil.buildTextMessage(text), false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The field is cleared only on success, so text that failed to send stays in place
                // for another try.
                mMessageAdapter.add(text);
                mInput.setText("");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Failures show as a long toast with the code and message reported by the kit.
                ToastUtil.toastLongMessage("errCode = " + errCode + ", errInfo = " + errMsg);
            }
        });
    }
}
