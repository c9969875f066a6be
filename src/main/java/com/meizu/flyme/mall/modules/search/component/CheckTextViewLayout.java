/*
 * A checkable row made of a text and a check icon, inflated from check_textview_layout. Checking
 * it tints the text with the theme colour and shows the icon. Unchecking it switches the text to
 * black_60 and hides the icon while keeping its space. toggle and setChecked share one flag, and
 * only a real change of state touches the views.
 */
package com.meizu.flyme.mall.modules.search.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

public class CheckTextViewLayout extends RelativeLayout implements Checkable {

    /**
     * Starts false, so an early setChecked(false) does nothing, and the views keep their layout
     * defaults until the first real change.
     */
    private boolean checked;

    private TextView textView;
    private ImageView checkIcon;

    public CheckTextViewLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.check_textview_layout, this);
        textView = (TextView) findViewById(R.id.check_textview);
        checkIcon = (ImageView) findViewById(R.id.check_icon);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public void setChecked(boolean checked) {
        // Returns early when the state is unchanged, which avoids repeated colour lookups and view
        // updates.
        if (this.checked != checked) {
            this.checked = checked;
            if (isChecked()) {
                textView.setTextColor(getResources().getColor(R.color.mall_theme_color));
                if (checkIcon.getVisibility() != VISIBLE) {
                    checkIcon.setVisibility(VISIBLE);
                }
            } else {
                textView.setTextColor(getResources().getColor(R.color.black_60));
                if (checkIcon.getVisibility() == VISIBLE) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the text does not
                    // shift when it is checked.
                    checkIcon.setVisibility(INVISIBLE);
                }
            }
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so toggling updates the views the same way.
        setChecked(!checked);
    }
}
