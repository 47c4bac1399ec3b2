// Stand-in for the Hyphenate chat SDK's com.hyphenate.chat.EMFileMessageBody: a body that is a local
// file (image, voice or other file). No upload here: the file stays where it is.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    private final String localUrl;

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return localUrl == null ? null : new File(localUrl).getName();
    }
}
