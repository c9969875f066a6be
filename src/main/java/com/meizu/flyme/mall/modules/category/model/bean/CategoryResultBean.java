/*
 * Fastjson-mapped payload of the category list response, holding the top-level categories as
 * SubCategoryItemBean entries.
 */
package com.meizu.flyme.mall.modules.category.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class CategoryResultBean {

    /**
     * Bound to the JSON key category, so it stays null when the response lacks that key.
     */
    @JSONField(name = "category")
    private List<SubCategoryItemBean> category;


    public List<SubCategoryItemBean> getCategory() {
        return category;
    }

    public void setCategory(List<SubCategoryItemBean> category) {
        this.category = category;
    }
}
