// Stand-in for the maker's flyme.support.v7.widget.MultiChoiceView: the bar shown in the action mode
// of a multi-choice list, with a cancel button (item 0), a title and a select-all button (item 1).
package flyme.support.v7.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MultiChoiceView extends LinearLayout {

    private final TextView cancelView;
    private final TextView titleView;
    private final TwoStateTextView selectAllView;

    public MultiChoiceView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        cancelView = new TextView(context);
        cancelView.setText(android.R.string.cancel);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        selectAllView = new TwoStateTextView(context);
        selectAllView.setText(android.R.string.selectAll);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        cancelView.setPadding(padding, 0, padding, 0);
        selectAllView.setPadding(padding, 0, padding, 0);
        addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(selectAllView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        cancelView.setGravity(Gravity.CENTER);
        selectAllView.setGravity(Gravity.CENTER);
    }

    /**
     * Item 0 is the cancel button and item 1 the select-all button; other indexes are ignored.
     */
    public void setOnItemClickListener(int item, View.OnClickListener listener) {
        if (item == 0) {
            cancelView.setOnClickListener(listener);
        } else if (item == 1) {
            selectAllView.setOnClickListener(listener);
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public View getSelectAllView() {
        return selectAllView;
    }
}
