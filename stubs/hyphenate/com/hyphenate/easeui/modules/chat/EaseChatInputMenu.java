// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.EaseChatInputMenu: a text line with a
// send button (the primary menu) above the attachment menu. There is no emoji menu.
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;

public class EaseChatInputMenu extends LinearLayout {
    private final LinearLayout primaryMenu;
    final EditText editText;
    final Button send;
    final EaseChatExtendMenu extendMenu;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        primaryMenu = new LinearLayout(context);
        editText = new EditText(context);
        primaryMenu.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        send = new Button(context);
        send.setText("发送");
        primaryMenu.addView(send);
        addView(primaryMenu);
        extendMenu = new EaseChatExtendMenu(context);
        addView(extendMenu);
    }

    public View getPrimaryMenu() {
        return primaryMenu;
    }

    public IChatExtendMenu getChatExtendMenu() {
        return extendMenu;
    }

    /**
     * Always null, as this stub builds no emoji menu, where EaseIMKit returns its emoji panel.
     */
    public View getEmojiconMenu() {
        return null;
    }
}
