/*
 * Each status change builds a new rounded background and sets the text colour and the selected and
 * enabled flags to match. The constructor applies NORMAL, so a fresh label always has a frame.
 */
package com.meizu.flyme.mall.modules.goods.detail.component.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.DensityUtils;

/**
 * A spec value label in the SKU chooser. Its frame and text colour follow its status: selected,
 * dashed (not available with the current choice, still tappable), normal, or disabled (in no
 * goods at all).
 */
public class LabelTextView extends TextView {

    /**
     * ENABLE_FALSE is the only status that disables the view.
     */
    public enum LabelStatus {
        SELECTED, DASH, NORMAL, ENABLE_FALSE
    }

    public LabelTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.label_layout_label_inner_space_default);
        setPadding(padding, 0, padding, 0);
        setLabelStatus(LabelStatus.NORMAL);
    }

    public void setLabelStatus(LabelStatus status) {
        // The stroke is 1 dp wide; dashes and the gaps between them are 3 dp each, converted to
        // pixels.
        int stroke = DensityUtils.dpToPx(getContext(), 1);
        int dash = DensityUtils.dpToPx(getContext(), 3);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDimension(R.dimen.label_layout_label_radius_cornor_default));
        int color;
        // SELECTED uses the selected colour for text and frame. DASH has normal text and a dashed
        // frame in the disabled colour. NORMAL has normal text and a solid frame in the disabled
        // colour. The default branch, reached by ENABLE_FALSE, uses the disabled colour for both.
        switch (status) {
            case SELECTED:
                color = getResources().getColor(R.color.goods_label_selected);
                background.setStroke(stroke, color);
                break;
            case DASH:
                color = getResources().getColor(R.color.goods_label_normal);
                background.setStroke(stroke, getResources().getColor(R.color.goods_label_disabled), dash, dash);
                break;
            case NORMAL:
                color = getResources().getColor(R.color.goods_label_normal);
                background.setStroke(stroke, getResources().getColor(R.color.goods_label_disabled));
                break;
            default:
                color = getResources().getColor(R.color.goods_label_disabled);
                background.setStroke(stroke, color);
                break;
        }
        setTextColor(color);
        setBackground(background);
        // Selected and enabled states follow the status, so state-based drawables match it and a
        // disabled label does not report clicks.
        setSelected(status == LabelStatus.SELECTED);
        setEnabled(status != LabelStatus.ENABLE_FALSE);
    }
}
