// Stand-in for the maker's flyme.support.v4.view.ViewPager: the support library's ViewPager does
// all the work, including its OnPageChangeListener, fake drag and page change listeners.
package flyme.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
