/*
 * Reports each scroll position change of a ScrollView to one optional listener, passing the new
 * and old horizontal and vertical offsets.
 */
package com.meizu.flyme.base.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class MallScrollView extends ScrollView {
    public MallScrollView(Context context) {
        super(context);
    }

    public MallScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private ScrollChangeListener scrollListener;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first, so the listener sees the view already updated.
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener!=null){
            scrollListener.onScrolled(this,l,t,oldl,oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnScrollChangeListener(ScrollChangeListener listener){
        this.scrollListener=listener;
    }

    public interface ScrollChangeListener{
        void onScrolled(View view,int l, int t, int oldl, int oldt);
    }
}
