/*
 * Represents one tab of a bottom navigation bar, with an icon, a title, a numeric badge and a dot
 * badge. The setters return this so calls can be chained. Selection is driven from outside: for
 * every click, the navigation widget calls handleSelection on each item with the tapped item. That
 * call selects the tapped item or reports a reselect, and deselects every other item. Each change
 * flips the selected state of the child views, which lets their selector resources restyle them,
 * and reports the change to the shared tab listener. The position stays -1 until the widget
 * assigns an index.
 */
package com.meizu.flyme.mall.modules.home.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

public class NavigationItem extends RelativeLayout {
    private static final int MAX_BADGE_NUM = 99;

    private int position = -1;

    private ImageView icon;
    private TextView title;
    private TextView badgeNum;
    private View badgeDot;

    /**
     * Kept separately from View's own selected state; isSelected reports this flag, which only
     * select and deselect change.
     */
    private boolean selected;

    private NavigationWidget.OnTabSelectListener tabListener;

    public NavigationItem(Context context) {
        this(context, null);
    }

    public NavigationItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.navigation_item_layout, this);
        icon = (ImageView) findViewById(R.id.nav_icon);
        title = (TextView) findViewById(R.id.nav_title);
        badgeNum = (TextView) findViewById(R.id.nav_badge_num);
        badgeDot = findViewById(R.id.nav_badge_dot);
    }

    public NavigationItem setTitle(int resId){
        if (title != null){
            title.setText(resId);
        }
        return this;
    }

    public NavigationItem setTitle(String str){
        if (title != null){
            title.setText(str);
        }
        return this;
    }

    public String getTitle() {
        // Returns an empty string rather than null when the title view is missing.
        return title != null ? title.getText().toString(): "";
    }

    public NavigationItem setTitleColor(ColorStateList color){
        if (title != null){
            if (color != null){
                title.setTextColor(color);
            } else {
                // A null color falls back to the default navigation text selector, so passing null
                // restores the default styling.
                title.setTextColor(getResources().getColorStateList(R.color.nav_text_color_selector));
            }
        }
        return this;
    }

    public NavigationItem setIconResource(int resId){
        if (icon != null){
            icon.setImageResource(resId);
        }
        return this;
    }

    public NavigationItem setIcon(Drawable drawable){
        if (icon != null){
            icon.setImageDrawable(drawable);
        }
        return this;
    }

    public NavigationItem setBadgeNum(int num) {
        // Zero or a negative count hides the badge. A count above 99 shows "99+", so 150 is shown
        // as "99+" and 42 as "42". Visibility is only changed when it differs, so repeated calls
        // with the same count are cheap.
        if (num <= 0) {
            if (badgeNum.getVisibility() == VISIBLE) {
                badgeNum.setVisibility(GONE);
            }
        } else {
            if (num > MAX_BADGE_NUM) {
                badgeNum.setText(String.valueOf(MAX_BADGE_NUM) + "+");
            } else {
                badgeNum.setText(String.valueOf(num));
            }

            if (badgeNum.getVisibility() == GONE) {
                badgeNum.setVisibility(VISIBLE);
            }
        }
        return this;
    }

    public NavigationItem setBadgeDotVisible(boolean visible) {
        if (visible) {
            if (badgeDot.getVisibility() == GONE) {
                badgeDot.setVisibility(VISIBLE);
            }
        } else {
            if (badgeDot.getVisibility() == VISIBLE) {
                badgeDot.setVisibility(GONE);
            }
        }
        return this;
    }

    public NavigationItem setOnTabListener(NavigationWidget.OnTabSelectListener listener) {
        tabListener = listener;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void handleSelection(NavigationItem item) {
        // Only the tapped item can be selected or reselected. A tap on the item that is already
        // selected reports a reselect without changing any state.
        if (this == item) {
            if (isSelected()) {
                notifyReselected();
            } else {
                select();
            }
        } else {
            // Runs for every other item on every selection, even one that is already deselected,
            // so the listener can receive onTabDeselected for tabs that were not selected before.
            deselect();
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    public void deselect() {
        selected = false;
        // Flipping the selected state of the child views lets their state-list resources switch
        // between the selected and unselected looks.
        icon.setSelected(false);
        title.setSelected(false);
        badgeNum.setSelected(false);

        if (tabListener != null) {
            tabListener.onTabDeselected(this);
        }
    }

    public void select() {
        selected = true;
        icon.setSelected(true);
        title.setSelected(true);
        badgeNum.setSelected(true);

        if (tabListener != null) {
            tabListener.onTabSelected(this);
        }
    }

    public void notifyReselected() {
        if (tabListener != null) {
            tabListener.onTabReselected(this);
        }
    }
}
