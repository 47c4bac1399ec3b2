/*
 * Singleton that sets up the chat client and EaseIM on the application context, repeating the
 * setup until EaseIM reports a successful start. It supplies each chat user's display name from
 * the ext map of the latest message received from that user. It also holds the settings model,
 * which is created lazily if init was never called.
 */
package com.melsatia.org.util;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.melsatia.org.common.model.DemoModel;

import hzkj.hzkj_data_library.base.global.GlobalGettersKt;

/**
 * Starts the chat (Hyphenate client and EaseIM) once; chat users are named by the nick their
 * latest message carries (ChatUserNick).
 */
public class DemoHelper {
    private static final DemoHelper instance = new DemoHelper();
    private DemoModel model;
    private boolean started;

    public static DemoHelper getInstance() {
        return instance;
    }

    /**
     * Each call rebuilds the settings model, but the client setup is skipped once started is true.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        model = new DemoModel(app);
        if (started) return;
        EMOptions options = new EMOptions();
        EMClient.getInstance().init(app, options);
        // started becomes true only if EaseIM accepts the init; a false result lets a later init
        // call run the whole setup again.
        started = EaseIM.getInstance().init(app, options);
        EaseIM.getInstance().setUserProvider(username -> {
            EaseUser user = new EaseUser(username);
            // Looks up the conversation by user name. The nickname falls back to the name itself
            // when there is no conversation, no message from that user, or no nick in the message.
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
            EMMessage latest = conversation == null ? null : conversation.getLatestMessageFromOthers();
            Object nick = latest == null ? null : latest.ext().get("ChatUserNick");
            user.setNickname(nick == null ? username : nick.toString());
            return user;
        });
    }

    public synchronized DemoModel getModel() {
        // Without an earlier init, the model is built from the global app context.
        if (model == null) model = new DemoModel(GlobalGettersKt.get_app_context());
        return model;
    }
}
