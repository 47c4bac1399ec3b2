package com.melsatia.org.common.repositories;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.EaseEvent;
import com.melsatia.org.common.livedatas.LiveDataBus;

/**
 * The chat client's data after a login.
 */
public class EMClientRepository {

    /** Loads the signed-in user's conversations and tells the open lists to show them. */
    public void loadAllInfoFromHX() {
        if (EMClient.getInstance().getCurrentUser() == null) return;
        EMClient.getInstance().chatManager().getAllConversations();
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
    }
}
