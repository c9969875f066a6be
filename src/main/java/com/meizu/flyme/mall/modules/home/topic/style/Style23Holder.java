/*
 * Binds a topic item that pairs an article header with a horizontal goods list. The first content
 * supplies the header image, the name, and the optional author and counts. The remaining contents
 * feed a Style23Adapter, but only when there are enough of them. A header tap reports content
 * index 0; taps in the list are handled by the adapter, which receives the same listener and item
 * position.
 */
package com.meizu.flyme.mall.modules.home.topic.style;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.topic.component.Style23Adapter;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;
import com.meizu.flyme.mall.util.NumberFormatter;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;

public class Style23Holder extends BaseStyleHolder {

    /**
     * The threshold counts all contents, the header included, so 4 contents leave 3 goods for the
     * list.
     */
    private static final int MIN_GOODS_COUNT = 4;

    @Override
    public int getLayoutRes() {
        return R.layout.topic_item_style_23;
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }

    @Override
    public void bindItem(Context context, final int position, final StyleBean model, MultiHolderAdapter.AdapterViewHolder holder, final MultiHolderAdapter.ItemBindListener itemBindListener, int color) {
        FrameLayout headerLayout = (FrameLayout) holder.findViewCached(R.id.headerLayout);
        ImageView image = (ImageView) holder.findViewCached(R.id.style7Image);
        TextView title = (TextView) holder.findViewCached(R.id.style7Title);
        LinearLayout dataLayout=(LinearLayout) holder.findViewCached(R.id.topic_item_data_layout);
        MzRecyclerView recyclerView = (MzRecyclerView) holder.findViewCached(R.id.style7GoodsRecyclerView);
        TextView author=(TextView) holder.findViewCached(R.id.author);
        TextView read=(TextView) holder.findViewCached(R.id.topicItemRead);
        TextView appreciate=(TextView) holder.findViewCached(R.id.topicItemAppreciate);
        // With no contents, no view is changed here, so each view keeps the visibility and text
        // from its last bind.
        if (model.getContents().size() > 0) {
            bindTitleArea(holder,model,position);
            PicassoImageLoader.loadUrl(context,image,Integer.MIN_VALUE,Integer.MIN_VALUE,model.getContents().get(0).getImg(),R.drawable.mall_default_image_bg);
            title.setText(model.getContents().get(0).getName());
            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBindListener != null) {
                        itemBindListener.onItemBind(position, 0, v, null);
                    }
                }
            });

            // Missing article data hides the whole data row rather than clearing its texts.
            if(model.getContents().get(0).getArticleData() != null){
                //作者、阅读数、点赞数
                dataLayout.setVisibility(View.VISIBLE);
                author.setText(model.getContents().get(0).getArticleData().getAuthorName());  //作者
                read.setText(NumberFormatter.formatNumber(context,model.getContents().get(0).getArticleData().getViews()));  //阅读数
                appreciate.setText(NumberFormatter.formatNumber(context,model.getContents().get(0).getArticleData().getPraises()));  //点赞数
            }else{
                dataLayout.setVisibility(View.GONE);
            }
            
            // For example, 5 contents give a list of 4 goods (contents 1 to 4). With 3 contents
            // the count is below the threshold and the list is hidden.
            if (model.getContents().size() >= MIN_GOODS_COUNT) { //去掉第1个作为文章主图  其他作为商品
                recyclerView.setVisibility(View.VISIBLE);
                // A new adapter and a new horizontal LinearLayoutManager are built on every bind,
                // so the list reflects the model of the current bind.
                recyclerView.setAdapter(new Style23Adapter(model.getContents().subList(1, model.getContents().size()), itemBindListener, position));
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }
    }
}
