/*
 * Binds one goods row for a multi-type RecyclerView adapter. Subclasses convert their own item
 * type into a GoodsItemBean through toGoodsItem, and bindItem fills the image, name, sales and
 * review counts, and price from it. A click on the ripple view is reported back through the
 * ItemBindListener with the bound position. Views come from the holder's cached lookups.
 */
package com.meizu.flyme.mall.base.modules.goods.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.util.NumberFormatter;

public abstract class GoodsListAdapter<T extends MultiHolderAdapter.IRecyclerItem> extends MultiHolderAdapter.ItemDelegate<T> {

    /**
     * VIEW_TYPE_ITEM is the type reported on click; VIEW_TYPE_ALT and ViewTypes.VIEW_TYPE_EXTRA
     * share the value 1.
     */
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_ALT = 1;

    /**
     * Called once per bind, and the result's getters supply every field shown in the row.
     */
    protected abstract GoodsItemBean toGoodsItem(T item);

    @Override
    public int getLayoutRes() {
        return R.layout.goods_list_item_layout;
    }

    @Override
    public void bindItem(
            Context context,
            final int position,
            T item,
            MultiHolderAdapter.AdapterViewHolder holder,
            final MultiHolderAdapter.ItemBindListener listener,
            int viewType
    ) {
        GoodsItemBean goodsItem = toGoodsItem(item);
        ImageView icon = holder.findViewCached(R.id.goods_list_item_icon);
        TextView title = holder.findViewCached(R.id.goods_list_item_title);
        TextView price = holder.findViewCached(R.id.goods_list_item_price);
        View info = holder.findViewCached(R.id.goods_list_item_info);
        TextView sold = holder.findViewCached(R.id.goods_list_item_sold);
        TextView evaluation = holder.findViewCached(R.id.goods_list_item_evaluation);
        ImageView ripple = holder.findViewCached(R.id.goods_list_item_ripple);

        // 商品图片
        PicassoImageLoader.loadUrl(context, icon,
                Integer.MIN_VALUE, Integer.MIN_VALUE, goodsItem.getImage(), R.color.white);

        // 商品名称
        if(!TextUtils.isEmpty(goodsItem.getName())){
            title.setText(goodsItem.getName());
        }else
            title.setText("");

        // 销量和好评数
        if(goodsItem.getSaleCount() >= 0 && goodsItem.getCommentCount() >= 0) {
            info.setVisibility(View.VISIBLE);
            // Each count is formatted by NumberFormatter and inserted into its string resource
            // with String.format.
            sold.setText(String.format(context.getString(R.string.sale_count),
                    NumberFormatter.formatNumber(context, goodsItem.getSaleCount())));
            evaluation.setText(String.format(context.getString(R.string.commentCount),
                    NumberFormatter.formatNumber(context, goodsItem.getCommentCount())));
        }else
            info.setVisibility(View.GONE);

        // 现价
        price.setText(PriceFormatter.formatPriceWithSize(context,
                PriceFormatter.PriceTextSize.NORMAL, goodsItem.getPrice()));

        // A new listener replaces the old one on each bind. It captures the bound position and
        // always reports VIEW_TYPE_ITEM, the clicked view and null, whatever viewType was passed
        // in.
        ripple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemBind(
                            position, VIEW_TYPE_ITEM,
                            v, null
                    );
                }
            }
        });
    }

    /**
     * Nothing is released on recycle; the next bindItem overwrites the text, visibility and click
     * listener it manages.
     */
    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }

    public interface ViewTypes{
        int VIEW_TYPE_EXTRA = 1;
    }
}
