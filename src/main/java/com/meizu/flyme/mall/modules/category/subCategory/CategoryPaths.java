/*
 * Holds the relative path of the category list as a shared constant.
 */
package com.meizu.flyme.mall.modules.category.subCategory;

public class CategoryPaths {
    public static final String LIST_PATH = "category/list";
}
