// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.EaseChatMessageListLayout: the
// messages of the conversation, one line each (sender and text, or the kind of attachment).
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseChatMessageListLayout extends RelativeLayout {
    private final ScrollView scroll;
    private final LinearLayout rows;
    String conversationId;

    public EaseChatMessageListLayout(Context context) {
        super(context);
        scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void refreshMessages() {
        rows.removeAllViews();
        EMConversation conversation = conversationId == null ? null
                : EMClient.getInstance().chatManager().getConversation(conversationId);
        if (conversation == null) return;
        for (EMMessage message : conversation.getAllMessages()) {
            TextView row = new TextView(getContext());
            row.setPadding(24, 12, 24, 12);
            // A body other than text shows only its type in brackets, with no image, voice or file
            // bubble as EaseIMKit draws.
            row.setText(message.getUserName() + ": " + (message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "[" + message.getType() + "]"));
            row.setOnClickListener(v -> ((EaseChatLayout) getParent()).onMessageClick(message));
            row.setOnLongClickListener(v -> {
                ((EaseChatLayout) getParent()).onMessageLongClick(message, v);
                return true;
            });
            rows.addView(row);
        }
    }

    public void refreshToLatest() {
        refreshMessages();
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
    }
}
