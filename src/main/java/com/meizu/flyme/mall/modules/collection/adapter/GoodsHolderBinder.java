/*
 * Fills one favorited-goods row with an image, name and price. Taps and long-presses are routed to
 * the adapter's ItemBindListener. A tap sends action 0 with the goods in Message.obj, and a
 * long-press sends action 1 with no message.
 */
package com.meizu.flyme.mall.modules.collection.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.common.widget.AnimCheckBox;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.collection.model.Goods;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.util.ResourceHelper;

public class GoodsHolderBinder extends MultiHolderAdapter.ItemDelegate<Goods> {

    public static final String TAG = "GoodsHolderBinder";

    @Override
    public int getLayoutRes() {
        return R.layout.collection_list_goods_item_layout;
    }

    @Override
    public void bindItem(final Context context, final int position, final Goods item, final MultiHolderAdapter.AdapterViewHolder h, final MultiHolderAdapter.ItemBindListener listener, int type) {
        // selector_view is the row area that receives both listeners, and the checkbox is looked
        // up from the standard android id.
        final View itemView = h.findViewCached(R.id.selector_view);
        ImageView icon = (ImageView) h.findViewCached(R.id.collection_list_goods_item_icon);
        TextView title = (TextView) h.findViewCached(R.id.collection_list_goods_item_title);
        TextView price = (TextView) h.findViewCached(R.id.collection_list_goods_item_price);
        AnimCheckBox selector = (AnimCheckBox) h.findViewCached(android.R.id.checkbox);

        // The image is loaded as a square using the same dimension for width and height. With an
        // empty URL the icon is left untouched.
        if(!TextUtils.isEmpty(item.getImage())) {
            PicassoImageLoader.loadUrl(context,
                    icon,
                    ResourceHelper.getPixelDimension(R.dimen.collection_goods_list_item_image_width_height),
                    ResourceHelper.getPixelDimension(R.dimen.collection_goods_list_item_image_width_height),
                    item.getImage(),
                    R.drawable.mall_default_image_bg);
        }
        // Name and price are set only when non-empty. An empty value clears the text view.
        if(!TextUtils.isEmpty(item.getName())) {
            title.setText(item.getName());
        } else {
            title.setText("");
        }
        if(!TextUtils.isEmpty(item.getPrice())) {
            // The price string is rendered through PriceFormatter with the SMALL text size.
            price.setText(PriceFormatter.formatPriceWithSize(context, PriceFormatter.PriceTextSize.SMALL, item.getPrice()));
        } else {
            price.setText("");
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored. The position passed on is the one captured
                // at bind time.
                if (listener != null) {
                    Message msg = Message.obtain();
                    msg.obj = item;
                    listener.onItemBind(position, 0, null, msg);
                }

            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Action 1 marks a long-press, which carries no message.
                if (listener != null) {
                    listener.onItemBind(position, 1, null, null);
                }
                // Returning true consumes the long-press, so no click follows it.
                return true;
            }
        });

    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder h) {

    }
}
