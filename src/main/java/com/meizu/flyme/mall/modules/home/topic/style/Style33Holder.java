/*
 * Binds a topic item laid out as one large left image and two stacked right images, filled in
 * order from the first three contents. Each image loads with one of two placeholders. If that
 * content's bgColor parses as a colour, the placeholder is a solid colour; otherwise it is the
 * default image background. Taps report content index 0, 1 or 2 for left, right top and right
 * bottom. Items with fewer than three contents hide the whole layout.
 */
package com.meizu.flyme.mall.modules.home.topic.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;

public class Style33Holder extends BaseStyleHolder{
    @Override
    public int getLayoutRes() {
        return R.layout.topic_item_style_33_layout;
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }

    @Override
    public void bindItem(Context context, final int position, final StyleBean model, MultiHolderAdapter.AdapterViewHolder holder, final MultiHolderAdapter.ItemBindListener itemBindListener, int color) {
        RelativeLayout parentLayout = (RelativeLayout) holder.findViewCached(R.id.parent_layout);
        ImageView leftImageView = (ImageView) holder.findViewCached(R.id.left_image);
        ImageView rightTopImageView = (ImageView) holder.findViewCached(R.id.right_top_image);
        ImageView rightBottomImageView = (ImageView) holder.findViewCached(R.id.right_bottom_image);

        // Exactly three slots are filled, and contents past the third are ignored. With two or
        // fewer contents, the title area is not bound either.
        if (model.getContents().size() >= 3) {
            parentLayout.setVisibility(View.VISIBLE);
            bindTitleArea(holder,model,position);

            // A parsable bgColor replaces the default image placeholder with a solid colour
            // drawable. Color.parseColor expects forms like "#RRGGBB" and throws
            // IllegalArgumentException on a string it does not recognise.
            boolean leftUseColor = isParsableColor(model.getContents().get(0).getBgColor());
            if (leftUseColor) {
                PicassoImageLoader.loadUrlWithDrawable(context, leftImageView, Integer.MIN_VALUE, Integer.MIN_VALUE
                        , model.getContents().get(0).getImg(), new ColorDrawable(Color.parseColor(model.getContents().get(0).getBgColor())));
            } else {
                PicassoImageLoader.loadUrl(context, leftImageView, Integer.MIN_VALUE, Integer.MIN_VALUE,
                        model.getContents().get(0).getImg(),R.drawable.mall_default_image_bg);
            }

            // The same choice as for the left image, applied to the second content.
            boolean rightTopUseColor = isParsableColor(model.getContents().get(1).getBgColor());
            if (rightTopUseColor) {
                PicassoImageLoader.loadUrlWithDrawable(context, rightTopImageView, Integer.MIN_VALUE, Integer.MIN_VALUE
                        , model.getContents().get(1).getImg(), new ColorDrawable(Color.parseColor(model.getContents().get(1).getBgColor())));
            } else {
                PicassoImageLoader.loadUrl(context, rightTopImageView, Integer.MIN_VALUE, Integer.MIN_VALUE,
                        model.getContents().get(1).getImg(),R.drawable.mall_default_image_bg);
            }

            // The same choice again, for the third content.
            boolean rightBottomUseColor = isParsableColor(model.getContents().get(2).getBgColor());
            if (rightBottomUseColor) {
                PicassoImageLoader.loadUrlWithDrawable(context, rightBottomImageView, Integer.MIN_VALUE, Integer.MIN_VALUE
                        , model.getContents().get(2).getImg(), new ColorDrawable(Color.parseColor(model.getContents().get(2).getBgColor())));
            } else {
                PicassoImageLoader.loadUrl(context, rightBottomImageView, Integer.MIN_VALUE, Integer.MIN_VALUE,
                        model.getContents().get(2).getImg(),R.drawable.mall_default_image_bg);
            }

            // The index passed to onItemBind is the list index of the content this image was
            // loaded from.
            leftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBindListener != null) {
                        itemBindListener.onItemBind(position, 0, v, null);
                    }
                }
            });

            // The right top image maps to content 1.
            rightTopImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBindListener != null) {
                        itemBindListener.onItemBind(position, 1, v, null);
                    }
                }
            });

            // The right bottom image maps to content 2.
            rightBottomImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBindListener != null) {
                        itemBindListener.onItemBind(position, 2, v, null);
                    }
                }
            });

        } else {
            // Hiding the parent leaves the title area unbound, unlike items that pass the size
            // check.
            parentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tests a colour string by attempting the parse and discarding the result; the caller then
     * parses the same string again to build the ColorDrawable. Null or empty strings return false
     * without a parse. Any IllegalArgumentException from Color.parseColor becomes false, so the
     * parse in bindItem only runs on strings that have already parsed once.
     */
    private static boolean isParsableColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
