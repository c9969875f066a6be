// Stand-in for the maker's com.meizu.common.widget.CompleteToast: the toast that tells an action
// is done, handed on to Android's Toast.
package com.meizu.common.widget;

import android.content.Context;
import android.widget.Toast;

public class CompleteToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
