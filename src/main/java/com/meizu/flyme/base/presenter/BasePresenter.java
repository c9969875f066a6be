package com.meizu.flyme.base.presenter;

import android.support.annotation.x;

import com.meizu.flyme.base.statistics.PageInfo;

/**
 * Keeps the given view as-is; subclasses read it through the protected field.
 */
public class BasePresenter {
    protected PageInfo view;

    public BasePresenter(@x PageInfo view) {
        this.view = view;
    }
}
