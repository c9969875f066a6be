// Stand-in for the maker's flyme.support.v7.widget.TwoStateTextView: the text button of the
// multi-choice bar whose label switches between select all and cancel select all.
package flyme.support.v7.widget;

import android.content.Context;
import android.widget.TextView;

public class TwoStateTextView extends TextView {

    public TwoStateTextView(Context context) {
        super(context);
    }
}
