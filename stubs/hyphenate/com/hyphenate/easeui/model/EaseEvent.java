// Stand-in for EaseIMKit's com.hyphenate.easeui.model.EaseEvent: a change posted on the app's
// LiveDataBus, with what kind of thing changed.
package com.hyphenate.easeui.model;

public class EaseEvent {
    public enum TYPE {GROUP, GROUP_LEAVE, CONTACT, MESSAGE, NOTIFY, CHAT_ROOM, CHAT_ROOM_LEAVE, ACCOUNT}

    public String event;
    public TYPE type;

    public EaseEvent(String event, TYPE type) {
        this.event = event;
        this.type = type;
    }

    public boolean isMessageChange() {
        return type == TYPE.MESSAGE;
    }
}
