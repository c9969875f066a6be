// Stand-in for the maker's flyme.support.v7.widget.GridLayoutManager: recyclerview-v7's
// GridLayoutManager (through the flyme LinearLayoutManager), with its SpanSizeLookup.
package flyme.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
