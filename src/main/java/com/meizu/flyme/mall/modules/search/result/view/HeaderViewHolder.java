/*
 * Wraps a header row view. It sets a white background and makes the title, subtitle and arrow all
 * visible, once, at construction.
 */
package com.meizu.flyme.mall.modules.search.result.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

public class HeaderViewHolder {

    private View itemView;
    private TextView titleText, subtitleText;
    private ImageView arrowView;
    private Context context;

    public HeaderViewHolder(Context context, View itemView) {
        this.context = context;
        this.itemView = itemView;
        // The context and view must be assigned before this call, because initViews uses both.
        initViews();
    }

    /**
     * The views are looked up through the framework text1/text2 ids plus right_triangle, so the
     * given view must contain all three, or the setVisibility calls throw NullPointerException.
     */
    private void initViews() {
        itemView.setBackground(context.getDrawable(R.color.white));
        titleText = (TextView) itemView.findViewById(android.R.id.text1);
        subtitleText = (TextView) itemView.findViewById(android.R.id.text2);
        arrowView = (ImageView) itemView.findViewById(R.id.right_triangle);
        titleText.setVisibility(View.VISIBLE);
        subtitleText.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.VISIBLE);
    }

}
