// Stand-in for the maker's flyme.support.v7.widget.RecyclerView: recyclerview-v7's RecyclerView, so
// its nested Adapter, ViewHolder, LayoutManager and listener types are the support library's.
package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RecyclerView extends android.support.v7.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
