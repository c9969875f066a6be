/*
 * Plain holder of the user's uid, nickname and avatar, with a getter and setter for each field.
 */
package com.meizu.flyme.mall.account.mall;

/**
 * The signed-in user's shop profile, from user/getUserInfo.
 */
public class MallAccountInfo {

    /**
     * A long, so ids beyond the int range fit.
     */
    private long uid;
    private String nickname;
    private String avatar;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
