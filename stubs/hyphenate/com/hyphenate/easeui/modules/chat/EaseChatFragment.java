// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.EaseChatFragment: a plain fragment
// showing one conversation (arguments "conversationId" and "chatType": 1 one-to-one, 2 group,
// 3 chat room) in an EaseChatLayout, with the hooks the app's ChatFragment overrides.
package com.hyphenate.easeui.modules.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.menu.EasePopupWindowHelper;

public class EaseChatFragment extends Fragment {
    public EaseChatLayout chatLayout;
    public String conversationId;
    public int chatType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            conversationId = args.getString("conversationId");
            chatType = args.getInt("chatType", 1);
        }
        chatLayout = new EaseChatLayout(inflater.getContext());
        return chatLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        chatLayout.init(conversationId, chatType);
    }

    public void initListener() {
        chatLayout.host = this;
    }

    public void initData() {
        chatLayout.getChatMessageListLayout().refreshToLatest();
    }

    // Before the long-press menu of a message opens
    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View v) {
    }

    // True when the click on a message was handled
    public boolean onBubbleClick(EMMessage message) {
        return false;
    }

    // An attachment item was clicked; the stand-in has no pickers of its own, the app handles them
    public void onChatExtendMenuItemClick(View view, int itemId) {
    }
}
