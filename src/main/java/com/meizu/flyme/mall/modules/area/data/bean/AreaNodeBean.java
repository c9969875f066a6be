package com.meizu.flyme.mall.modules.area.data.bean;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

/**
 * One area of the delivery tree (province, city, county or town), deployed from
 * store_address.zip or fetched from Area/getDataByParentId.
 */
public class AreaNodeBean extends RealmObject {

    @PrimaryKey
    @Index
    private int areaId;
    private String name;
    private int level;
    @Index
    private int parentId;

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
}
