/*
 * Item type codes for favorites rows: 1 is goods, 2 is articles.
 */
package com.meizu.flyme.mall.modules.collection.adapter;

public interface ItemType {

    /** item类型-商品 */
    int TYPE_GOODS = 1;

    /** item类型-文章 */
    int TYPE_ARTICLE = 2;
}
