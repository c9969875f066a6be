/*
 * Holds a goods item's spec types and concrete SKUs, plus display defaults that are set after
 * parsing. setCurSkuInfo copies the image and price of the SKU matching a goods id. initSolution
 * builds a SkuSolution from this bean, so the lists should be filled first.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.bean.sku;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.modules.goods.detail.chooseSku.solution.SkuSolution;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.List;

@Keep
public class GoodsSkuBean {
    @JSONField(name = "spec_list")
    public List<GoodsSkuSpecBean> skuSpecList; // 规格类型列表

    @JSONField(name = "sku_list")
    public List<GoodsSkuItemBean> skuItemList; // 规格列表

    public SkuSolution goodsSkuSolution; //商品Sku详细方案
    public String prePrice; //默认价格展示
    public String preImg; //默认图片展示
    public int preStock; //默认库存展示
    /**
     * -1 means no SKU has been matched; otherwise the field holds the matching index in
     * skuItemList.
     */
    public int defaultSku = -1;

    public void setCurSkuInfo(String goodsId) {
        if (CollectionUtils.isNotEmpty(skuItemList)) {
            for (int i = 0; i < skuItemList.size(); i++) {
                // The first match wins. With no match, or with a null or empty list, the defaults
                // and defaultSku stay as they were, and preStock is never set here.
                if (TextUtils.equals(goodsId, skuItemList.get(i).goodsID)) {
                    preImg = skuItemList.get(i).goodsImg;
                    prePrice = skuItemList.get(i).salePrice;
                    defaultSku = i;
                    return;
                }
            }
        }
    }

    public void initSolution() {
        goodsSkuSolution = new SkuSolution(this);
    }
}
