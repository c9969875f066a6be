// Stand-in for the maker's flyme.support.v7.widget.Toolbar: appcompat-v7's Toolbar, which
// setSupportActionBar takes.
package flyme.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.support.v7.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
