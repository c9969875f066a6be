/*
 * Binds one goods entry into a row of the evaluate list, showing its image, name, joined
 * attributes and a small-size price. The row's evaluate button does not open anything itself. It
 * reports the row position through the adapter's bind listener, and the list fragment turns that
 * into navigation to the detail page for that goods item.
 */
package com.meizu.flyme.mall.modules.order.evaluate.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Attr;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Goods;

import java.util.List;

public class EvaluateGoodsHolder extends MultiHolderAdapter.ItemDelegate<Goods> {


    /**
     * The list fragment registers this delegate with its adapter under this key, while the
     * load-more and error rows use -100 and -200 there.
     */
    public interface ViewType {
        public static final int TYPE_GOODS = 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.evaluate_list_goods_item_layout;
    }

    @Override
    public void bindItem(Context context, int pos, Goods data, MultiHolderAdapter.AdapterViewHolder holder,
                         MultiHolderAdapter.ItemBindListener listener, int type) {
        final Goods goods = data;
        // Copied to a final local so the click listener below reports the position this row was
        // bound with.
        final int position = pos;
        ImageView goodsIcon = (ImageView) holder.findViewCached(R.id.evaluate_list_goods_item_icon);
        TextView goodsTitleView = (TextView) holder.findViewCached(R.id.evaluate_list_goods_item_title);
        TextView goodsSpecView = (TextView) holder.findViewCached(R.id.evaluate_list_goods_item_specifications);
        TextView goodsPriceView = (TextView) holder.findViewCached(R.id.evaluate_list_goods_item_price);
        Button evaluateBtn = (Button) holder.findViewCached(R.id.evaluate_list_item_btn);

        // No image request is made when the URL is missing.
        if (!TextUtils.isEmpty(goods.getGoodsImage())) {
            PicassoImageLoader.loadUrl(context, goodsIcon, Integer.MIN_VALUE, Integer.MIN_VALUE, goods.getGoodsImage(), R.color.white);
        }

        if (!TextUtils.isEmpty(goods.getGoodsName())) {
            goodsTitleView.setText(goods.getGoodsName());
        }
        List<Attr> attrs = goods.getAttr();
        // Each attribute's string form is appended with no separator, and a row with no attributes
        // hides the spec line instead of leaving it blank.
        if (attrs != null && attrs.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for(int i = 0; i < attrs.size();i++) {
                stringBuffer.append(attrs.get(i));
            }
            goodsSpecView.setVisibility(View.VISIBLE);
            goodsSpecView.setText(stringBuffer.toString());
        } else {
            goodsSpecView.setVisibility(View.GONE);
        }

        goodsPriceView.setText(PriceFormatter.formatPriceWithSize(context, PriceFormatter.PriceTextSize.SMALL,
                goods.getGoodsPrice()));

        evaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the position matters to the receiver, which looks up the goods in the
                    // adapter, so the other arguments are passed as 0 and null.
                    listener.onItemBind(position,  0, null, null);
                }
            }
        });
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }
}
