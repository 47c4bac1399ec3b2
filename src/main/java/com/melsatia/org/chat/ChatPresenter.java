package com.melsatia.org.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseEvent;
import com.melsatia.org.common.livedatas.LiveDataBus;

import java.util.List;

/**
 * Listens to the chat client for the whole app: each message that arrives is told on the
 * "message_change" channel, so the message lists reload.
 */
public class ChatPresenter {
    private static final ChatPresenter instance = new ChatPresenter();
    private boolean listening;

    public static ChatPresenter getInstance() {
        return instance;
    }

    public synchronized void init() {
        if (listening) return;
        listening = true;
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
            }
        });
    }
}
