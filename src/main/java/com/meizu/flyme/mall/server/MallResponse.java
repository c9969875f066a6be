package com.meizu.flyme.mall.server;

import com.meizu.flyme.base.result.Result;

/**
 * The shop server's reply: {code, message, data, view_type}. Code 200 is success; the view type
 * tells how a failure message is shown (0 none, 1 dialog, 2 toast, 3 update check).
 */
public class MallResponse<T> implements Result<T> {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String message;
    private T data;
    private int viewType;

    @Override
    public boolean isSuccessful() {
        return code == CODE_SUCCESS;
    }

    @Override
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
