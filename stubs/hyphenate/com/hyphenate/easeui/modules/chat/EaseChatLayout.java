// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.EaseChatLayout: the message list above
// the input menu. It sends what is typed to the conversation and passes clicks to the fragment.
package com.hyphenate.easeui.modules.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.modules.chat.interfaces.OnRecallMessageResultListener;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;

public class EaseChatLayout extends RelativeLayout {
    private static final int ACTION_COPY = View.generateViewId();
    private final EaseChatMessageListLayout messageList;
    private final EaseChatInputMenu inputMenu;
    EaseChatFragment host;
    private String conversationId;
    private int chatType;

    public EaseChatLayout(Context context) {
        super(context);
        inputMenu = new EaseChatInputMenu(context);
        inputMenu.setId(View.generateViewId());
        LayoutParams menuParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        menuParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(inputMenu, menuParams);
        messageList = new EaseChatMessageListLayout(context);
        LayoutParams listParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listParams.addRule(ABOVE, inputMenu.getId());
        addView(messageList, listParams);
        inputMenu.send.setOnClickListener(v -> {
            String text = inputMenu.editText.getText().toString();
            if (text.trim().isEmpty()) return;
            sendMessage(EMMessage.createTxtSendMessage(text, conversationId));
            inputMenu.editText.setText("");
        });
        inputMenu.extendMenu.onItemClick = v -> {
            if (host != null) host.onChatExtendMenuItemClick(v, v.getId());
        };
    }

    public void init(String conversationId, int chatType) {
        this.conversationId = conversationId;
        this.chatType = chatType;
        messageList.conversationId = conversationId;
    }

    public void sendMessage(EMMessage message) {
        message.setChatType(chatType == 2 ? EMMessage.ChatType.GroupChat
                : chatType == 3 ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshToLatest();
    }

    void onMessageClick(EMMessage message) {
        if (host != null) host.onBubbleClick(message);
    }

    // Long press: a text message can be copied; the fragment may change the items first
    void onMessageLongClick(EMMessage message, View v) {
        EasePopupWindowHelper helper = new EasePopupWindowHelper();
        if (message.getBody() instanceof EMTextMessageBody) helper.addItemMenu(ACTION_COPY, "复制");
        if (host != null) host.onPreMenu(helper, message, v);
        helper.show(v, item -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) message.getBody()).getMessage()));
            return true;
        });
    }

    public EaseChatMessageListLayout getChatMessageListLayout() {
        return messageList;
    }

    public EaseChatInputMenu getChatInputMenu() {
        return inputMenu;
    }

    // A recall asks the chat server to take a message back from the other side's devices; with no
    // server nothing is recalled here, so the listener is never called
    public void setOnRecallMessageResultListener(OnRecallMessageResultListener listener) {
    }

    // Typing notices go to the other side's devices; with no chat server there is none to tell
    public void turnOnTypingMonitor(boolean turnOn) {
    }
}
