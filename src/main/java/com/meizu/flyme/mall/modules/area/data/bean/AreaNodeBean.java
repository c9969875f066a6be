package com.meizu.flyme.mall.modules.area.data.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * One area of the delivery tree (province, city, county or town), deployed from
 * store_address.zip or fetched from Area/getDataByParentId.
 */
public class AreaNodeBean extends RealmObject implements MultiHolderAdapter.IRecyclerItem {

    @PrimaryKey
    @Index
    private int areaId;
    private String name;
    private int level;
    @Index
    private int parentId;
    /**
     * The area picked one level down; a picked chain travels as JSON from province to town.
     */
    @Ignore
    private AreaNodeBean subArea;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public AreaNodeBean getSubArea() {
        return subArea;
    }

    public void setSubArea(AreaNodeBean subArea) {
        this.subArea = subArea;
    }

    /**
     * The area picker lists areas as view type 0.
     */
    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public void setItemType(int type) {
    }
}
