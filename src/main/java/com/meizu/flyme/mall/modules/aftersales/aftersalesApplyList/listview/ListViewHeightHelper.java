/*
 * Sets a `ListView`'s layout height to the summed natural height of every row plus the dividers
 * between them, so all rows fit without the list scrolling.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewHeightHelper {

    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter, the layout params are left untouched.
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i=0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // `measure(0, 0)` passes an UNSPECIFIED measure spec with size 0 in both directions,
            // so each row reports its unconstrained natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only gaps between rows get a divider: for 3 rows of 100 px with a 2 px divider, the
        // height is 300 + 2*2 = 304. `Math.max` keeps an empty adapter at 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
