/*
 * Holds the expanded flag and the collapsed title for a gift list, and bindViews applies them to
 * three views that the caller supplies. GoodsGiftView.applyState passes its own views in. clone
 * delegates to copy, which uses Object.clone, so both public fields are copied field by field and
 * the title String reference is shared.
 */
package com.meizu.flyme.mall.modules.order.submit.wrapper.goodsGiftView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

public class GoodsGiftStatus implements Cloneable{
    public boolean expanded;
    public String title;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public GoodsGiftStatus(boolean expanded, String title){
        this.expanded = expanded;
        this.title = title;
    }

    public void bindViews(TextView titleView, ImageView iconView, View contentView) {
        // When expanded, the title is the fixed prompt text; when collapsed, it is the stored
        // title. The arrow and the content visibility follow the same flag.
        titleView.setText(this.expanded?"可获得以下赠品":this.title);
        iconView.setImageResource(this.expanded? R.drawable.arrow_up_gary:R.drawable.arrow_down_gray);
        contentView.setVisibility(this.expanded?View.VISIBLE:View.GONE);
    }

    public GoodsGiftStatus copy() throws CloneNotSupportedException {
        return  (GoodsGiftStatus)super.clone();
    }
}
