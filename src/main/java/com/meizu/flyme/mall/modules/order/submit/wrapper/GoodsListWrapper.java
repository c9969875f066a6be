/*
 * Fills a caller-supplied LinearLayout with one inflated row per order item and routes row taps
 * and delete taps to an OnGoodsClickListener. bindGoods rebuilds every row from scratch. Each
 * row's look depends on stock status, attributes and gifts. Gift expansion state lives in each
 * bean's goodsGiftViewTag, so it persists across rebinds. The listener is read at click time, so
 * it may be set before or after binding.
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
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.goods.PriceFormatter.PriceTextSize;
import com.meizu.flyme.mall.modules.order.result.OrderGoodsSku;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderGoodsBean;
import com.meizu.flyme.mall.modules.order.submit.wrapper.goodsGiftView.GoodsGiftStatus;
import com.meizu.flyme.mall.modules.order.submit.wrapper.goodsGiftView.GoodsGiftView;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.List;

public class GoodsListWrapper {

    public interface OnGoodsClickListener{
        void onGoodsClick(OrderGoodsBean goodsBean);
        void onGoodsDelete(String goodsId, int goodsNum);
    }

    private Context context;
    private LinearLayout container;
    private OnGoodsClickListener listener;
    private LayoutInflater inflater;

    public GoodsListWrapper(Context context, LinearLayout container) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.container = container;
    }

    public void bindGoods(List<OrderGoodsBean> goodsList){
        // Null or empty input hides the container but keeps its old child rows.
        if(CollectionUtils.isEmpty(goodsList)){
            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);
        // Old rows are dropped before the new ones are added, so rebinding does not duplicate
        // items.
        container.removeAllViews();

        // Passed to each row, where it only gates the out-of-stock styling. A single item is never
        // greyed out even when out of stock, and the delete view's visibility is not changed here.
        boolean showDeleteBtn = goodsList.size() > 1;

        for(OrderGoodsBean g : goodsList){
            container.addView(createGoodsView(g, showDeleteBtn));
        }
    }

    public void bindSkus(List<OrderGoodsSku> goodsList){

    }

    private View createGoodsView(final OrderGoodsBean goods, boolean showDeleteBtn) {
        // Inflating against a throwaway FrameLayout with attachToRoot false gives the row
        // FrameLayout layout params without attaching it. The addView call in bindGoods attaches
        // it later.
        View goodsItemView = inflater.inflate(R.layout.order_submit_goods_item, new FrameLayout(context), false);

        goodsItemView.findViewById(R.id.o_submit_goods_item_goods_container_delegate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a goodsId do not report item taps.
                if(listener != null && !TextUtils.isEmpty(goods.goodsId)) listener.onGoodsClick(goods);
            }
        });

        final View notEnoughView = goodsItemView.findViewById(R.id.o_submit_goods_item_not_enough_container);
        View goodsPaddingView = goodsItemView.findViewById(R.id.order_submit_goods_padding);
        boolean isGoodEnough = goods.isGoodsEnough();

        ImageView goodsImg = (ImageView) goodsItemView.findViewById(R.id.o_submit_goods_item_good_img);
        TextView goodsNameTV = (TextView) goodsItemView.findViewById(R.id.o_submit_goods_item_good_name);
        TextView goodsDecTV = (TextView) goodsItemView.findViewById(R.id.o_submit_goods_item_good_dec);
        TextView goodsPriceTV = (TextView) goodsItemView.findViewById(R.id.o_submit_goods_item_good_price);
        TextView goodsNumTV = (TextView) goodsItemView.findViewById(R.id.o_submit_goods_item_good_num);
        TextView deleteView = (TextView) goodsItemView.findViewById(R.id.o_submit_goods_item_delete);
        final GoodsGiftView giftContainer = (GoodsGiftView) goodsItemView.findViewById(R.id.o_submit_goods_item_gift_container);

        PicassoImageLoader.loadUrl(context,
                goodsImg,
                Integer.MIN_VALUE,
                Integer.MIN_VALUE,
                goods.images,
                R.drawable.mall_default_image_bg);


        goodsNameTV.setText(goods.name);

        // Only attributes with both key and value non-empty are joined. For example, (color,
        // black) and (size, "") show "color：black" after the trailing space is trimmed. If no
        // attribute qualifies, the line is hidden.
        if(CollectionUtils.isNotEmpty(goods.attr)){
            StringBuilder sb = new StringBuilder();
            int k = 0;
            for (OrderGoodsBean.GoodsAttr goodsAttr : goods.attr) {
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

        //只有一种商品且商品没有库存，则正常显示
        boolean noStock = showDeleteBtn && !isGoodEnough;
        // Out-of-stock rows in a multi-item list hide the price and show the not-enough notice and
        // padding instead. With two items at stocks 0 and 1, only the first is changed.
        goodsPriceTV.setVisibility(noStock ? View.GONE : View.VISIBLE);
        notEnoughView.setVisibility(noStock ? View.VISIBLE : View.GONE);
        goodsPaddingView.setVisibility(noStock ? View.VISIBLE : View.GONE);

        // Text colour is set only in this branch. This works because each row is freshly inflated
        // with the layout's default colours.
        if(noStock){
            //重置商品的文字颜色为灰色
            int color = context.getResources().getColor(R.color.black_30_rgb);
            goodsNameTV.setTextColor(color);
            goodsDecTV.setTextColor(color);
        }

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete reports the id and quantity, not the bean. Nothing is removed here; the
                // row stays until the caller binds a new list.
                if(listener != null) listener.onGoodsDelete(goods.goodsId, goods.goodsNumber);
            }
        });

        goodsPriceTV.setText(PriceFormatter.formatPriceWithSize(context, PriceTextSize.SMALL, goods.salePrice));
        goodsNumTV.setText("x" + goods.goodsNumber);

        if(CollectionUtils.isNotEmpty(goods.gift)){
            // The tag is created once per bean. It gets a flag that is true for at most one gift,
            // plus the first gift's name. Later binds reuse the existing tag and its expanded
            // state.
            if(goods.goodsGiftViewTag == null) goods.goodsGiftViewTag = new GoodsGiftStatus(goods.gift.size() <= 1, goods.gift.get(0).name);
            giftContainer.setVisibility(View.VISIBLE);
            giftContainer.setGiftData(goods.gift);
            giftContainer.applyState(goods.goodsGiftViewTag);
        }else {
            giftContainer.setVisibility(View.GONE);
        }

        giftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling writes to the bean's tag, not to the view, so the expansion is kept
                // when the list is rebuilt.
                goods.goodsGiftViewTag.expanded = !goods.goodsGiftViewTag.expanded;
                giftContainer.applyState(goods.goodsGiftViewTag);
            }
        });

        return goodsItemView;
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

}
