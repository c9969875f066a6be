/*
 * Binds one cart product row in a multi-type RecyclerView adapter: it loads the image, name,
 * joined attribute text and gifts, then styles the row by item.status. Status 1 gets a live price,
 * an enabled checkbox and a quantity stepper; every other status greys the row and detaches those
 * listeners. User actions are not handled here but forwarded to the adapter's ItemBindListener as
 * onItemBind(position, action, view, message), with action 0 for a checkbox tap, 1 for a quantity
 * change (count in Message.what), 2 for a row tap and 3 for a long press. Gift expansion state is
 * stored on the bean, so it survives view recycling.
 */
package com.meizu.flyme.mall.modules.cart.component;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.common.widget.AnimCheckBox;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.cart.model.bean.CartGoodsAttrBean;
import com.meizu.flyme.mall.modules.cart.model.bean.CartGoodsBean;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.order.submit.wrapper.goodsGiftView.GoodsGiftStatus;
import com.meizu.flyme.mall.modules.order.submit.wrapper.goodsGiftView.GoodsGiftView;
import com.meizu.flyme.mall.util2.CollectionUtils;

/**
 * 购物车的产品项 条目绑定
 */

public class CartGoodsItemBinder extends MultiHolderAdapter.ItemDelegate<CartGoodsBean> {
    @Override
    public int getLayoutRes() {
        return R.layout.cart_list_goods_item;
    }

    @Override
    public void bindItem(final Context context, final int position, final CartGoodsBean item,
                         MultiHolderAdapter.AdapterViewHolder holder, final MultiHolderAdapter.ItemBindListener listener, int payloads) {
        // Views come from the holder's cache, so a recycled row reuses them; every property one
        // status branch changes must be reset by the other.
        final View containerView = holder.findViewCached(R.id.goods_list_item_container_delegate);
        ImageView goodsIconImg = (ImageView)holder.findViewCached(R.id.cart_list_item_goods_img);
        TextView goodsName = (TextView)holder.findViewCached(R.id.cart_list_item_goods_name);
        final TextView goodsAttr = (TextView)holder.findViewCached(R.id.cart_list_item_goods_dec);
        TextView goodsPrice = (TextView)holder.findViewCached(R.id.cart_list_item_goods_price);
        TextView goodsInvalidTips = (TextView)holder.findViewCached(R.id.cart_list_item_goods_invalid);
        final GoodsGiftView goodsGiftView = (GoodsGiftView) holder.findViewCached(R.id.cart_list_item_gift_view);
        GoodsNumWrapper goodsNum = (GoodsNumWrapper) holder.findViewCached(R.id.cart_list_item_goods_num);
        final FrameLayout checkboxLayout = (FrameLayout) holder.findViewCached(R.id.checkbox_normal_layout);
        final CheckBox checkBox = (CheckBox) holder.findViewCached(R.id.cart_list_item_select);
        // This is the platform-id checkbox, separate from the custom CheckBox above; its animation
        // drives the visibility of the custom checkbox layout at the end of binding.
        AnimCheckBox defCheckbox= (AnimCheckBox) holder.findViewCached(android.R.id.checkbox);

        PicassoImageLoader.loadUrl(context, goodsIconImg, Integer.MIN_VALUE, Integer.MIN_VALUE, item.image, R.drawable.mall_default_image_bg);
        goodsName.setText(item.name);
        if(CollectionUtils.isNotEmpty(item.attr)){
            StringBuilder builder = new StringBuilder();
            // Each attribute bean is appended through its own string form with no separator added;
            // trim only strips whitespace at the two ends of the joined text.
            for(CartGoodsAttrBean cartGoodsAttrBean: item.attr){
                builder.append(cartGoodsAttrBean);
            }
            goodsAttr.setVisibility(View.VISIBLE);
            goodsAttr.setText(builder.toString().trim());
        }else{
            goodsAttr.setVisibility(View.GONE);
        }
        if(CollectionUtils.isNotEmpty(item.gift)){
            // The gift state is created once per bean and then kept, so a toggled expansion
            // persists across rebinds; its first argument is true only for a single gift (1 gift
            // gives true, 3 give false) and it carries the first gift's name.
            if(item.goodsGiftViewTag==null){
                item.goodsGiftViewTag = new GoodsGiftStatus(!(item.gift.size()>1),item.gift.get(0).name);
            }
            goodsGiftView.setVisibility(View.VISIBLE);
            goodsGiftView.setGiftData(item.gift);
            goodsGiftView.applyState(item.goodsGiftViewTag);
        }else{
            goodsGiftView.setVisibility(View.GONE);
        }

        // The tag is only created when gifts exist; without gifts this view is GONE and so
        // receives no clicks.
        goodsGiftView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                    item.goodsGiftViewTag.expanded = !item.goodsGiftViewTag.expanded;
                    goodsGiftView.applyState(item.goodsGiftViewTag);
            }
        });


        //商品绑定
        containerView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The listener may be null, so each forwarded action is guarded.
                if(listener!=null){
                    listener.onItemBind(position,2,null,null);
                }
            }
        });
        containerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener!=null){
                    listener.onItemBind(position, 3,null,null);
                }
                // Returning true consumes the long press, so a normal click is not also delivered
                // for the same gesture.
                return true;
            }
        });

        //产品的状态进行绑定
        switch(item.status){
            // Only status 1 is treated as purchasable; every other value falls to the greyed-out
            // default branch.
            case 1:
                goodsName.setTextColor(context.getResources().getColor(R.color.black_100));
                goodsAttr.setTextColor(context.getResources().getColor(R.color.black_40_rgb));
                goodsNum.setVisibility(View.VISIBLE);
                goodsPrice.setVisibility(View.VISIBLE);
                goodsPrice.setText(PriceFormatter.formatPriceWithSize(context,PriceFormatter.PriceTextSize.NORMAL,item.salePrice));
                goodsInvalidTips.setVisibility(View.INVISIBLE);

                //checkbox 数据绑定，多余每个条目
                checkBox.setEnabled(true);
                // Only sel == 1 shows as checked; any other value leaves the box unchecked.
                checkBox.setChecked(item.sel==1);
                checkboxLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null!=listener){
                            // The CheckBox itself is passed as the view argument; the binder does
                            // not toggle it locally.
                            listener.onItemBind(position,0,checkBox,null);
                        }
                    }
                });
                //每个条目的编辑改变事件
                goodsNum.setGoodsNumListener(new GoodsNumWrapper.NumChangeListener() {
                    @Override
                    public void onNumChanged(int num) {
                        if(listener!=null){
                            // The new count travels in Message.what; no other Message field is
                            // set.
                            Message message = new Message();
                            message.what = num;
                            listener.onItemBind(position,1,null,message);
                        }
                    }
                });
                //数量wrapper: set after the listener, since setData can report a clamped count
                goodsNum.setData(item.num,1,item.maxNum);

                // Restores full opacity in case this view was last bound to a greyed-out item.
                goodsIconImg.setAlpha(1f);
                break;
            // Greys the row, hides price and quantity, and disables the checkbox.
            default:
                goodsName.setTextColor(context.getResources().getColor(R.color.black_20_rgb));
                goodsAttr.setTextColor(context.getResources().getColor(R.color.black_20_rgb));
                goodsPrice.setVisibility(View.INVISIBLE);
                goodsInvalidTips.setVisibility(View.VISIBLE);
                // The tip distinguishes an item without a price from one that is otherwise
                // invalid.
                goodsInvalidTips.setText(PriceFormatter.isNoPrice(item.salePrice) ? R.string.goods_no_price : R.string.goods_invalid);
                goodsNum.setVisibility(View.GONE);
                checkBox.setEnabled(false);
                checkBox.setChecked(false);
                // Listeners are cleared so a recycled view cannot report taps or count changes for
                // an invalid item.
                checkboxLayout.setOnClickListener(null);
                goodsNum.setGoodsNumListener(null);
                goodsIconImg.setAlpha(0.2f);
                break;
        }
        // The custom checkbox layout is shown only while the transition is exactly 0 and hidden
        // for any other value.
        defCheckbox.setUpdateListner(new AnimCheckBox.UpdateListener() {
            @Override
            public void getUpdateTransition(float transition) {
                checkboxLayout.setVisibility(0==transition? View.VISIBLE:View.GONE);
            }
        });
    }

    /**
     * Nothing is held per row, so there is nothing to release.
     */
    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }
}
