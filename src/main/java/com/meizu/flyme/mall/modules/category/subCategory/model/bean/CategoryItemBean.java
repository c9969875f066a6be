/*
 * Parcelable and Serializable bean for a sub-category cell, adding name and image to the fields of
 * AbstractCategoryBean. The Parcel constructor and writeToParcel must keep the same field order,
 * parent first, or every field after a mismatch reads the wrong value. CREATOR rebuilds instances
 * through that constructor.
 */
package com.meizu.flyme.mall.modules.category.subCategory.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One cell of a sub-category grid. The constructor sets itemType 1, the type the item holder is
 * registered under.
 */
@Keep
public class CategoryItemBean extends AbstractCategoryBean implements Parcelable, Serializable {
    @JSONField(name = "name")
    private String name;

    @JSONField(name = "img")
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Every instance made without a Parcel starts as item type 1.
     */
    public CategoryItemBean() {
        itemType = 1;
    }

    /**
     * Reads the parent fields, then name and img, the order writeToParcel writes them.
     */
    protected CategoryItemBean(Parcel in) {
        super(in);
        this.setName(in.readString());
        this.setImg(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.getName());
        dest.writeString(this.getImg());
    }

    public static final Creator<CategoryItemBean> CREATOR = new Creator<CategoryItemBean>() {
        @Override
        public CategoryItemBean createFromParcel(Parcel source) {
            return new CategoryItemBean(source);
        }

        @Override
        public CategoryItemBean[] newArray(int size) {
            // The new array holds only nulls, for the Parcel framework to fill.
            return new CategoryItemBean[size];
        }
    };
}
