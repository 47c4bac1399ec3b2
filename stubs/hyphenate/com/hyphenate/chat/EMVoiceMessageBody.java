// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMVoiceMessageBody: a local recording
// and its length in seconds.
package com.hyphenate.chat;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    EMVoiceMessageBody(String localUrl, int length) {
        super(localUrl);
        this.length = length;
    }

    @Override
    public String toString() {
        return "voice:" + getFileName() + ",localurl:" + getLocalUrl() + ",length:" + length;
    }
}
