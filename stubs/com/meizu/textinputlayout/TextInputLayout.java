// Stand-in for the maker's com.meizu.textinputlayout.TextInputLayout: wraps an EditText, moves its
// hint to a label above it while the field has text or focus, and shows an error line below it.
package com.meizu.textinputlayout;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {

    private final TextView labelView;
    private final TextView errorView;
    private EditText editText;
    private CharSequence hint;
    private boolean hintAnimationEnabled = true;
    private boolean errorEnabled;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        labelView.setVisibility(INVISIBLE);
        errorView = new TextView(context);
        errorView.setTextColor(Color.RED);
        errorView.setVisibility(GONE);
        super.addView(labelView, -1, generateDefaultLayoutParams());
        super.addView(errorView, -1, generateDefaultLayoutParams());
    }

    /**
     * The first EditText added becomes the field, between the label and the error line.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (editText == null && child instanceof EditText) {
            editText = (EditText) child;
            hint = editText.getHint();
            labelView.setText(hint);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updateLabel();
                }
            });
            super.addView(child, indexOfChild(errorView), params);
            updateLabel();
        } else {
            super.addView(child, index < 0 ? indexOfChild(errorView) : index, params);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        updateLabel();
    }

    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        updateLabel();
    }

    /**
     * With text or focus the hint shows as the label; otherwise it shows inside the empty field.
     */
    private void updateLabel() {
        if (editText == null) {
            return;
        }
        boolean collapsed = editText.hasFocus() || !TextUtils.isEmpty(editText.getText());
        if (collapsed == (labelView.getVisibility() == VISIBLE)) {
            return;
        }
        editText.setHint(collapsed ? null : hint);
        labelView.setVisibility(collapsed ? VISIBLE : INVISIBLE);
        if (collapsed && hintAnimationEnabled) {
            labelView.setAlpha(0f);
            labelView.animate().alpha(1f).start();
        }
    }

    public void setHintAnimationEnabled(boolean enabled) {
        hintAnimationEnabled = enabled;
    }

    /**
     * The label's colour, given as a colour resource.
     */
    public void setCollapsedTextColor(int colorRes) {
        labelView.setTextColor(getContext().getColorStateList(colorRes));
    }

    /**
     * A text turns the error line on and shows it; null or empty hides the text.
     */
    public void setError(CharSequence error) {
        if (!TextUtils.isEmpty(error)) {
            setErrorEnabled(true);
        }
        errorView.setText(error);
        errorView.setVisibility(errorEnabled && !TextUtils.isEmpty(error) ? VISIBLE : GONE);
    }

    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) {
            errorView.setText(null);
            errorView.setVisibility(GONE);
        }
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }
}
