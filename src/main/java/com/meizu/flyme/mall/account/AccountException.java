/*
 * IOException carrying either a numeric error code with a message, or an Intent that needs user
 * interaction before a token can be issued. When an Intent is present, getMessage returns fixed
 * text in place of the null message.
 */
package com.meizu.flyme.mall.account;

import android.content.Intent;

import java.io.IOException;

public class AccountException extends IOException {
    public static final int ERROR_CODE_UNKNOWN = 0;
    public static final int ERROR_CODE_FAIL = 1;
    public static final int ERROR_CODE_CANCEL = 2;

    /**
     * The Intent constructor leaves this at ERROR_CODE_FAIL, so an interaction-required exception
     * still reports code 1.
     */
    private int errorCode = ERROR_CODE_FAIL;

    private Intent it;

    public AccountException(Intent it) {
        super();
        this.it = it;
    }

    public AccountException(int code, String message) {
        super(message);
        this.errorCode = code;
    }

    @Override
    public String getMessage() {
        return it != null ? "Intent need to be handled." : super.getMessage();
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 是否需要用户交互
     *
     * @return intent
     */
    public Intent getIntent() {
        return it;
    }
}
