/*
 * A tab made of one centred TextView filling the whole tab, whose text, size and two colours come
 * from a TabTitle built with TabTitle.Builder. setChecked changes the text colour and the view's
 * selected state together, so they always agree.
 */
package com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tab that shows its title text, in the title's selected colour while checked.
 */
public class QTabView extends TabView {
    private TextView titleView;
    private TabTitle title;

    public QTabView(Context context, TabTitle title) {
        super(context);
        this.title = title;
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // Sized in sp, so the text follows the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.textSize);
        titleView.setText(title.content);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts unchecked so the normal colour is applied before the layout selects a tab.
        setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        titleView.setTextColor(checked ? title.selectedColor : title.normalColor);
        setSelected(checked);
    }

    /**
     * The indicator drawn beside a tab; the tabs here draw none.
     */
    public static class TabIndicator {
    }

    public static class TabTitle {
        /**
         * Colour values rather than resource ids, since they go straight to setTextColor.
         */
        private int selectedColor;
        private int normalColor;
        /**
         * No builder method changes this, so every title built here is 14 sp.
         */
        private int textSize = 14;
        private String content;

        public static class Builder {
            private TabTitle title = new TabTitle();

            public Builder(Context context) {
            }

            public Builder setTextColor(int selectedColor, int normalColor) {
                title.selectedColor = selectedColor;
                title.normalColor = normalColor;
                return this;
            }

            public Builder setContent(String content) {
                title.content = content;
                return this;
            }

            /**
             * Returns the same instance each time, so setter calls after build also change titles
             * already built.
             */
            public TabTitle build() {
                return title;
            }
        }
    }
}
