// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMImageMessageBody: a local image.
package com.hyphenate.chat;

public class EMImageMessageBody extends EMFileMessageBody {
    EMImageMessageBody(String localUrl) {
        super(localUrl);
    }

    @Override
    public String toString() {
        return "image:" + getFileName() + ",localurl:" + getLocalUrl();
    }
}
