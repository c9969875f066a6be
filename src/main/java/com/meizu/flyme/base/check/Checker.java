/*
 * Contract for one startup condition: a result stream, a synchronous passed flag, and a hook to
 * drop references to an activity.
 */
package com.meizu.flyme.base.check;

import android.app.Activity;

import rx.Observable;

/**
 * 条件型检查接口，表示需要满足某几个条件才能继续执行，比如access permission校验
 *
 */
public interface Checker<T> {

    Observable<T> observeResult();

    void releaseActivity(Activity activity);

    boolean isPassed();

}
