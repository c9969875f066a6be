/*
 * View-type codes for sub-category rows; 3 matches CategoryTitleBean's default itemType.
 */
package com.meizu.flyme.mall.modules.category.subCategory.adapter;

public interface CategoryViewType {
   int TYPE_BANNER = 1;
   int TYPE_ITEM = 2;
   int TYPE_TITLE = 3;
}
