package com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * One tab of a VerticalTabLayout; the layout checks the selected tab.
 */
public abstract class TabView extends FrameLayout {

    public TabView(Context context) {
        super(context);
    }

    public abstract void setChecked(boolean checked);
}
