/*
 * Holds the confirm-order response parsed by fastjson, together with client-only state derived
 * from it. initSubmitOrderStatus walks the goods list once and fills the derived stock fields.
 * Callers run it after parsing, before reading isSubmitOrderEnable, allGoodsEnough or
 * notEnoughGoodsList. Those fields are not updated by themselves when goods changes.
 */
package com.meizu.flyme.mall.modules.order.submit.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

@Keep
public class OrderConfirmBean {

    public enum AddressStatus{
        NORMAL,
        INVALID,
        NOT_EXIST
    }

    @JSONField(name = "address")
    public OrderAddressBean address;
    @JSONField(name = "delivery_tip")
    public String deliveryTip;
    @JSONField(name = "express_company")
    public String expressCompany;
    @JSONField(name = "goods_in_stock_tip")
    public String goodsInStockTip;
    @JSONField(name = "goods")
    public List<OrderGoodsBean> goods;
    @JSONField(name = "goods_price")
    public String goodsPrice;
    @JSONField(name = "shipping_price")
    public String shippingPrice;
    @JSONField(name = "order_price")
    public String orderPrice;

    public AddressStatus mAddressStatus = AddressStatus.NORMAL;//非Json字段  地址状态
    public boolean isGiftEnough = true;//非Json字段  赠品足够
    public List<OrderGoodsBean> notEnoughGoodsList;//非Json字段  缺货的商品
    public boolean isSubmitOrderEnable;//非Json字段  可以提交订单
    public boolean allGoodsEnough;//非Json字段  所有的商品都有库存
    public String giftNotEnoughDialogTitle;//非Json字段 赠品不足的AlertDialog的title
    public String mAddressInvalidTitle;//非Json字段 地址有问题的提示语title

    /**
     * 根据商品状态设置是否可以继续提交的状态
     */
    public void initSubmitOrderStatus() {
        // Null or empty goods blocks submission and leaves notEnoughGoodsList as it was, possibly
        // still holding entries from an earlier call.
        if(CollectionUtils.isNotEmpty(goods)){
            allGoodsEnough = true;
            isSubmitOrderEnable = false;

            // The list is cleared and reused, so calling this again does not pile up entries from
            // earlier runs.
            if(notEnoughGoodsList != null){
                notEnoughGoodsList.clear();
            }else {
                notEnoughGoodsList = new ArrayList<>();
            }

            boolean goodsEnough;
            for(int i = 0;i < goods.size();i++){
                goodsEnough = goods.get(i).isGoodsEnough();
                // Submission is enabled when at least one item is in stock, while allGoodsEnough
                // needs every item in stock. For example, stocks 1 and 0 give isSubmitOrderEnable
                // true, allGoodsEnough false, and one entry in notEnoughGoodsList.
                isSubmitOrderEnable |= goodsEnough;
                allGoodsEnough &= goodsEnough;
                if(!goodsEnough){
                    notEnoughGoodsList.add(goods.get(i));
                }
            }
        }else {
            allGoodsEnough = false;
            isSubmitOrderEnable = false;
        }
    }
}
