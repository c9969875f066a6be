/*
 * Holds one article set that fastjson reads from the name, description, groud_id, icon and link
 * keys. It reports itself to a multi-holder recycler adapter as item type 1.
 */
package com.meizu.flyme.mall.modules.category.articles.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

@Keep
public class ArticleSetBean implements MultiHolderAdapter.IRecyclerItem {

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "description")
    public String description;

    @JSONField(name = "groud_id")
    public int groud_id;

    @JSONField(name = "icon")
    public String icon;

    @JSONField(name = "link")
    public String link;


    @Override
    public int getItemType() {
        // The type is fixed at 1 for every instance, whatever is passed to setItemType.
        return 1;
    }

    @Override
    public void setItemType(int type) {

    }
}
