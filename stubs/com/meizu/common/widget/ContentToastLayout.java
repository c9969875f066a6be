// Stand-in for the maker's com.meizu.common.widget.ContentToastLayout: the content of a notice bar,
// a line of text on a background that tells the toast type.
package com.meizu.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class ContentToastLayout extends TextView {

    /**
     * Type 0 warns (red); every other type informs (dark grey).
     */
    private static final int TYPE_WARNING = 0;

    public ContentToastLayout(Context context) {
        super(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setToastType(TYPE_WARNING);
    }

    public void setToastType(int type) {
        setBackgroundColor(type == TYPE_WARNING ? 0xFFE0483E : 0xFF4A4A4A);
    }
}
