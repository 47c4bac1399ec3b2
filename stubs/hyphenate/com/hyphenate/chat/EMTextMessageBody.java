// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMTextMessageBody. Its toString gives
// txt:"<text>" as the SDK's does; the conversation lists read the text back from it.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
