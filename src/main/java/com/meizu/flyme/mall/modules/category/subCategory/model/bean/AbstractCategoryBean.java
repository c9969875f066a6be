/*
 * Base bean for sub-category list rows: fastjson fills item type, link and op_val_id from JSON,
 * and the item type lets MultiHolderAdapter choose a row delegate. The same three fields are
 * written to and read from a Parcel in a fixed order, and subclasses extend that layout by calling
 * the super writer and constructor first, then appending their own fields.
 */
package com.meizu.flyme.mall.modules.category.subCategory.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

import java.io.Serializable;

public class AbstractCategoryBean implements Parcelable,MultiHolderAdapter.IRecyclerItem,Serializable{
    @JSONField(name = "itemType")
    protected int itemType;

    @JSONField(name = "link")
    protected String link;

    @JSONField(name = "op_val_id")
    protected int op_val_id;

    public int getOp_val_id() {
        return op_val_id;
    }

    public void setOp_val_id(int op_val_id) {
        this.op_val_id = op_val_id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public AbstractCategoryBean(){}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is itemType, link, op_val_id; the Parcel constructor reads in the same order, so
     * both must change together or every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getItemType());
        dest.writeString(this.getLink());
        dest.writeInt(this.getOp_val_id());
    }
    public AbstractCategoryBean(Parcel in) {
        this.setItemType(in.readInt());
        this.setLink(in.readString());
        this.setOp_val_id(in.readInt());
    }

    /**
     * This CREATOR always builds the base type, so a subclass needs its own CREATOR to read back
     * its extra fields.
     */
    public static final Creator<AbstractCategoryBean> CREATOR = new Creator<AbstractCategoryBean>() {
        public AbstractCategoryBean createBean(Parcel source) {
            return new AbstractCategoryBean(source);
        }

        public AbstractCategoryBean[] newBeanArray(int size) {
            return new AbstractCategoryBean[size];
        }

        @Override
        public AbstractCategoryBean[] newArray(int size) {
            return newBeanArray(size);
        }

        @Override
        public AbstractCategoryBean createFromParcel(Parcel source) {
            return createBean(source);
        }
    };
}
