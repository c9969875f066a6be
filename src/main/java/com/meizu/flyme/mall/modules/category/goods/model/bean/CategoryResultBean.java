/*
 * Wraps the list of sub-category items that fastjson reads from the category key of a response;
 * the list stays null when that key is absent.
 */
package com.meizu.flyme.mall.modules.category.goods.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class CategoryResultBean {

    @JSONField(name = "category")
    private List<SubCategoryItemBean> category;

    public List<SubCategoryItemBean> getCategory() {
        return category;
    }

    public void setCategory(List<SubCategoryItemBean> category) {
        this.category = category;
    }
}
