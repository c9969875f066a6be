package com.meizu.flyme.mall.account.mall;

/**
 * The shop's access token, from user/login in exchange for the system account's token.
 */
public class MallToken {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
