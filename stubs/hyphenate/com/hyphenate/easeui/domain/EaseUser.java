// Stand-in for EaseIMKit's com.hyphenate.easeui.domain.EaseUser: a chat user and the name shown.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nickname;

    public EaseUser(String username) {
        this.username = username;
    }

    // The user name stands in while no nickname is set
    public String getNickname() {
        return nickname == null || nickname.isEmpty() ? username : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
