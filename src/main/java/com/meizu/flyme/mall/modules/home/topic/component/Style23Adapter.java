/*
 * Binds a list of content items into RecyclerView rows that each show an image, a name and a sale
 * price using the style 23 goods layout. The list comes from the constructor or setContents, and
 * setContents only swaps the reference, so the caller must ask the adapter to refresh afterwards.
 * Each row tap goes to the shared item listener with the adapter's item type and a one-based
 * position.
 */
package com.meizu.flyme.mall.modules.home.topic.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.home.topic.model.bean.Contents;
import com.meizu.flyme.mall.modules.home.topic.model.bean.GoodsData;

import flyme.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 专题模板23的适配器
 */
public class Style23Adapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    List<Contents> contents;
    MultiHolderAdapter.ItemBindListener itemClickListener;
    /**
     * Handed back unchanged to the listener on every click so the receiver can tell which template
     * the tap came from.
     */
    int itemType;

    public Style23Adapter(List<Contents> contents, MultiHolderAdapter.ItemBindListener listener, int itemType) {
        this.contents = contents;
        itemClickListener = listener;
        this.itemType = itemType;
    }

    public void setContents(List<Contents> contents){
        // No notify call is made here; rows already on screen keep the old data until the adapter
        // is refreshed.
        this.contents = contents;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_23_goods_layout, parent, false);
        // viewType is ignored, so every row uses the same layout and holder.
        return new Style7ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        View goodsLayout = ((Style7ViewHolder) holder).goodsLayout;
        ImageView image = ((Style7ViewHolder) holder).image;
        TextView title = ((Style7ViewHolder) holder).title;
        TextView price = ((Style7ViewHolder) holder).price;
        Context context = goodsLayout.getContext();
        // The image url goes to the loader along with the default image drawable and
        // Integer.MIN_VALUE for both size arguments.
        PicassoImageLoader.loadUrl(context, image, Integer.MIN_VALUE, Integer.MIN_VALUE, contents.get(position).getImg()
                ,R.drawable.mall_default_image_bg);
        title.setText(contents.get(position).getName());
        GoodsData data = contents.get(position).getGoodsData();
        // Price text is shown only when the item carries goods data.
        if (data != null) {
            price.setText(PriceFormatter.formatPriceWithSize(context,
                    PriceFormatter.PriceTextSize.SMALL, data.getSalePrice()));
        } else {
            // The text is cleared because holders are recycled and would otherwise keep the price
            // from an earlier row.
            price.setText("");
        }
        goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    // Sends position + 1, so the first row is reported as 1; the last argument is
                    // always null here.
                    itemClickListener.onItemBind(itemType, position + 1, v, null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contents != null ? contents.size() : 0;
    }

    /**
     * Looks up the four child views once when the holder is created, so binding reuses them
     * instead of searching the view tree again.
     */
    class Style7ViewHolder extends RecyclerView.ViewHolder {
        View goodsLayout;
        ImageView image;
        TextView title;
        TextView price;

        public Style7ViewHolder(View view) {
            super(view);
            bindViews(view);
        }

        private void bindViews(View view) {
            goodsLayout = view.findViewById(R.id.style7GoodsLayout);
            image = (ImageView) view.findViewById(R.id.style7DetailImage);
            title = (TextView) view.findViewById(R.id.style7DetailTitle);
            price = (TextView) view.findViewById(R.id.style7DetailPrice);
        }
    }
}
