// Stand-in for the maker's com.meizu.common.widget.AnimCheckBox: the check box of a multi-choice
// list item, which reports how far it has come in: 1 when shown, 0 when hidden.
package com.meizu.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AnimCheckBox extends CheckBox {

    public interface UpdateListener {
        void getUpdateTransition(float transition);
    }

    private UpdateListener updateListener;

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener hears the current transition at once and then each change of visibility.
     */
    public void setUpdateListner(UpdateListener listener) {
        updateListener = listener;
        reportTransition();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        reportTransition();
    }

    private void reportTransition() {
        if (updateListener != null) {
            updateListener.getUpdateTransition(getVisibility() == VISIBLE ? 1f : 0f);
        }
    }
}
