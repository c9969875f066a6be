/*
 * Renders a read-only list of order items into a supplied LinearLayout, one inflated row per item
 * with image, name, attributes, price and quantity. Unlike GoodsListWrapper, it wires no click
 * handlers and applies no stock or gift styling.
 */
package com.meizu.flyme.mall.modules.order.submit.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderGoodsBean;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.List;

public class NotEnoughGoodsWrapper {

    private Context context;
    private LinearLayout container;
    private LayoutInflater inflater;

    public NotEnoughGoodsWrapper(Context context, LinearLayout container) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.container = container;
    }

    public void bindGoods(List<OrderGoodsBean> goodsList){
        // Null or empty input hides the container and leaves old rows in place. Otherwise the rows
        // are cleared and rebuilt in list order.
        if(CollectionUtils.isEmpty(goodsList)){
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        container.removeAllViews();

        for(OrderGoodsBean g : goodsList){
            container.addView(createGoodsView(g));
        }

    }

    private View createGoodsView(final OrderGoodsBean goods) {
        // Uses the same throwaway-parent inflation as GoodsListWrapper: layout params come from a
        // FrameLayout, and the row is attached only by addView.
        View view = inflater.inflate(R.layout.order_submit_not_enough_goods_item, new FrameLayout(context), false);

        ImageView goodsImg = (ImageView) view.findViewById(R.id.o_submit_goods_item_good_img);
        TextView goodsNameTV = (TextView) view.findViewById(R.id.o_submit_goods_item_good_name);
        TextView goodsDecTV = (TextView) view.findViewById(R.id.o_submit_goods_item_good_dec);
        TextView goodsPriceTV = (TextView) view.findViewById(R.id.o_submit_goods_item_good_price);
        TextView goodsNumTV = (TextView) view.findViewById(R.id.o_submit_goods_item_good_num);

        PicassoImageLoader.loadUrl(context,
                goodsImg,
                Integer.MIN_VALUE,
                Integer.MIN_VALUE,
                goods.images,
                R.drawable.mall_default_image_bg);

        goodsNameTV.setText(goods.name);

        // Attributes are joined as in GoodsListWrapper. Only pairs with both parts non-empty
        // count, and the line is hidden when none do.
        if(CollectionUtils.isNotEmpty(goods.attr)){
            StringBuilder sb = new StringBuilder();
            int k = 0;
            for(OrderGoodsBean.GoodsAttr goodsAttr : goods.attr){
                if(!TextUtils.isEmpty(goodsAttr.k) && !TextUtils.isEmpty(goodsAttr.v)) {
                    k++;
                    sb.append(goodsAttr);
                }
            }

            if(k > 0) {
                goodsDecTV.setVisibility(View.VISIBLE);
                goodsDecTV.setText(sb.toString().trim());
            }else {
                goodsDecTV.setVisibility(View.GONE);
            }
        }else {
            goodsDecTV.setVisibility(View.GONE);
        }

        // The price is a plain yen-prefixed string rather than PriceFormatter output, so salePrice
        // "99.00" displays "￥99.00". Quantity 2 shows "x2".
        goodsPriceTV.setText("￥" + goods.salePrice);
        goodsNumTV.setText("x" + goods.goodsNumber);

        return view;
    }

    /**
     * Returns the same LinearLayout that was passed to the constructor.
     */
    public LinearLayout getContainer() {
        return container;
    }
}
