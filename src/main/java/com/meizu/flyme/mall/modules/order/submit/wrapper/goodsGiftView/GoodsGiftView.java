/*
 * A compound view that inflates the gift layout once and fills its content list with one row per
 * gift bean. It leaves the expanded or collapsed look to a GoodsGiftStatus passed to applyState.
 * It starts collapsed with the content hidden, so callers set the data and then apply a status to
 * show it.
 */
package com.meizu.flyme.mall.modules.order.submit.wrapper.goodsGiftView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.cart.model.bean.CartGoodsGiftBean;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.List;

public class GoodsGiftView extends FrameLayout{

    private TextView titleView;
    private ImageView expandIcon;
    private LinearLayout contentView;

    public GoodsGiftView(Context context) {
        super(context);
        initViews();
    }

    public GoodsGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GoodsGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this, so the three child views exist before setGiftData or
     * applyState can be used.
     */
    private void initViews(){
        inflate(getContext(), R.layout.component_goods_gift,this);
        titleView = (TextView) findViewById(R.id.component_goods_gift_title);
        expandIcon = (ImageView) findViewById(R.id.component_goods_gift_expand);
        contentView = (LinearLayout) findViewById(R.id.component_goods_gift_content);
        titleView.setText("可获得以下赠品");
        expandIcon.setImageResource(R.drawable.arrow_down_gray);
        contentView.setVisibility(View.GONE);
    }

    public void setGiftData(List<CartGoodsGiftBean> data){
         // A list that passes isNotEmpty rebuilds all rows but leaves visibility as it was;
         // otherwise the content is only hidden and any earlier rows stay. For example, two beans
         // with numbers 1 and 3 give rows showing x1 and x3.
         if(CollectionUtils.isNotEmpty(data)){
             contentView.removeAllViews();
             for(int i=0;i<data.size();i++){
                 // The row is inflated without a parent, so layout params from the row layout's
                 // root are not applied.
                 View view = LayoutInflater.from(getContext()).inflate(R.layout.component_goods_gift_item,null);
                 TextView name = (TextView) view.findViewById(R.id.component_goods_gift_item_name);
                 TextView number = (TextView) view.findViewById(R.id.component_goods_gift_item_num);
                 name.setText(data.get(i).name);
                 number.setText("x"+data.get(i).number);
                 contentView.addView(view);
             }
         }else{
             contentView.setVisibility(GONE);
         }
    }

    public void applyState(GoodsGiftStatus status){
        status.bindViews(titleView,expandIcon,contentView);
    }
    

}
