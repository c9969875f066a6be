// Stand-in for the maker's flyme.support.v7.widget.LinearLayoutManager: recyclerview-v7's layout
// with a single span. It is built on GridLayoutManager so that the flyme GridLayoutManager can
// extend it and, as the callers' instanceof checks expect, be a LinearLayoutManager too.
package flyme.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends android.support.v7.widget.GridLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context, 1);
    }

    protected LinearLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
