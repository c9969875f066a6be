/*
 * Gives the text a filter tab displays for one selectable entry.
 */
package com.meizu.flyme.mall.modules.goods.list.component.filterview.item;

public interface FilterItem {

    public String getShowText();

}
