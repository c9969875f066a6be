package com.meizu.flyme.base.presenter;

import android.support.annotation.NonNull;

import com.meizu.flyme.base.statistics.PageInfo;

/**
 * Keeps the given page info as-is; subclasses read it through the protected field.
 */
public class BasePresenter {
    protected PageInfo pageInfo;

    public BasePresenter(@NonNull PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
