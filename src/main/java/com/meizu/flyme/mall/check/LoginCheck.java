package com.meizu.flyme.mall.check;

import android.app.Activity;
import android.text.TextUtils;

import com.meizu.flyme.base.check.Checker;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.account.mall.MallTokenStore;

import rx.Observable;
import rx.functions.Func1;

/**
 * Checker whose result comes from a MallAuthRequest bound to the held activity, mapping the
 * returned string to true when it is non-empty. isPassed reports true only when MallTokenStore
 * holds no token.
 */
public class LoginCheck implements Checker<Boolean> {
    private Activity activity;

    public LoginCheck(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Boolean> observeResult() {
        return MallAuthRequest.create()
                .asObservableWithActivity(false, activity)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // A null or empty string maps to false, not to an error.
                        return isNonEmpty(s);
                    }

                    public Boolean isNonEmpty(String s) {
                        return !TextUtils.isEmpty(s);
                    }
                });
    }

    @Override
    public boolean isPassed() {
        return !MallTokenStore.hasToken();
    }

    @Override
    public void releaseActivity(Activity activity) {
        // The field is cleared whatever activity is passed, so a later observeResult hands a null
        // activity to MallAuthRequest.
        this.activity = null;
    }
}
