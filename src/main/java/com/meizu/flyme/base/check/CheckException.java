/*
 * Checked IOException carrying an optional integer error code for failures in the check chain;
 * BaseCheckActivity logs it without finishing the activity.
 */
package com.meizu.flyme.base.check;

import java.io.IOException;

public class CheckException extends IOException {
    /**
     * Stays 0 unless it is set by the int constructor or setErrorCode; both message constructors
     * leave it at 0.
     */
    private int errorCode;

    public CheckException(int errorCode) {
        this.errorCode = errorCode;
    }

    public CheckException(String message) {
        super(message);
    }

    public CheckException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
