// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMNormalFileMessageBody: a local file.
package com.hyphenate.chat;

public class EMNormalFileMessageBody extends EMFileMessageBody {
    EMNormalFileMessageBody(String localUrl) {
        super(localUrl);
    }

    @Override
    public String toString() {
        return "normal file:" + getFileName() + ",localurl:" + getLocalUrl();
    }
}
