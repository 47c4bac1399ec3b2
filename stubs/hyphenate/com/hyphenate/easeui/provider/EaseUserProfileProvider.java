// Stand-in for EaseIMKit's com.hyphenate.easeui.provider.EaseUserProfileProvider: the app's lookup
// of a chat user by user name.
package com.hyphenate.easeui.provider;

import com.hyphenate.easeui.domain.EaseUser;

public interface EaseUserProfileProvider {
    EaseUser getUser(String username);
}
