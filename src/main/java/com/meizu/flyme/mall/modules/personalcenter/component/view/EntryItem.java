/*
 * Builds a reusable row view by inflating a layout with an icon, a title and a divider into this
 * RelativeLayout and caching those children. Its setters return the item itself, so a row can be
 * set up with chained calls.
 */
package com.meizu.flyme.mall.modules.personalcenter.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

public class EntryItem extends RelativeLayout {
    private View dividerView;
    private ImageView iconView;
    private TextView titleView;

    /**
     * Each shorter constructor delegates down to the three-argument one, so initView runs once
     * whichever constructor is used.
     */
    public EntryItem(Context context) {
        this(context, null);
    }

    public EntryItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntryItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // This is the root of the inflated layout, so its views become children of the item and
        // the lookups below find them.
        inflate(context, R.layout.personal_center_item, this);
        iconView = (ImageView) findViewById(R.id.icon);
        titleView = (TextView) findViewById(R.id.title);
        dividerView = findViewById(R.id.divider);
    }

    public EntryItem setTitleRes(int titleRes) {
        if (titleView != null) {
            titleView.setText(titleRes);
        }
        return this;
    }

    public EntryItem setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public String getTitle() {
        if (titleView != null) {
            return titleView.getText().toString();
        }
        // Returns an empty string rather than null when no title view was found.
        return "";
    }

    public EntryItem setIconRes(int iconRes) {
        if (iconView != null) {
            iconView.setImageResource(iconRes);
        }
        return this;
    }

    public EntryItem setDividerVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the divider's space, so toggling it does not shift the
        // row's layout.
        dividerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ImageView getImageView() {
        return iconView;
    }
}
