/*
 * Minimal read-only view of a goods entry, giving its id, name, image and price as strings.
 */
package com.meizu.flyme.mall.base.modules.goods.list.model.bean;

public interface SimpleGoodsInfo {

    String getSimpleInfoGoodsID();

    String getSimpleInfoGoodsName();

    String getSimpleInfoGoodsImg();

    String getSimpleInfoGoodsPrice();
}
