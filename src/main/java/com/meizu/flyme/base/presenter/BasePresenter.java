package com.meizu.flyme.base.presenter;

import android.support.annotation.NonNull;

import com.meizu.flyme.base.statistics.PageInfo;

/**
 * Keeps the given view as-is; subclasses read it through the protected field.
 */
public class BasePresenter {
    protected PageInfo view;

    public BasePresenter(@NonNull PageInfo view) {
        this.view = view;
    }
}
