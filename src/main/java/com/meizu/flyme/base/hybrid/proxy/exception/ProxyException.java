/*
 * Checked exception that carries a numeric error code alongside the message, so callers can tell
 * request failures apart without parsing text.
 */
package com.meizu.flyme.base.hybrid.proxy.exception;

public class ProxyException extends Exception {

    public static final int ERROR_CODE_REQUEST_NO_PROXY_ID = 1;
    public static final int ERROR_CODE_REQUEST_UNSUPPORT_PROXY = 2;
    public static final int ERROR_CODE_REQUEST_NO_SERVER_URL = 3;
    public static final int ERROR_CODE_REQUEST_NO_HTTP_METHOD = 4;
    /**
     * Shares the value 4 with ERROR_CODE_REQUEST_NO_HTTP_METHOD, so getErrorCode alone does not
     * separate a missing method from an unrecognised one.
     */
    public static final int ERROR_CODE_REQUEST_UNSUPPORT_METHOD = 4;
    public static final int ERROR_CODE_REQUEST_PARAM_PRASE_EXCEPTION = 5;
    public static final int ERROR_CODE_REQUEST_RESPONSE_ERROR = 6;

    int errorCode;

    public ProxyException(int errorCode,String message){
        super(message);
        this.errorCode=errorCode;

    }

    public int getErrorCode() {
        return errorCode;
    }

}
