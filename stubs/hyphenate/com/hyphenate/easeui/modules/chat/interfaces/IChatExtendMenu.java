// Stand-in for EaseIMKit's com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu: the
// attachment menu under the chat input.
package com.hyphenate.easeui.modules.chat.interfaces;

public interface IChatExtendMenu {
    void clear();

    void registerMenuItem(int nameRes, int drawableRes, int itemId);
}
