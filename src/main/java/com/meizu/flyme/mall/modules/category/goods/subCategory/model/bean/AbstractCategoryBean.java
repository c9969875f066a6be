/*
 * Base list item for the category grid: three JSON-mapped fields, op_val_id, itemType and link,
 * where itemType picks the view holder. writeToParcel writes itemType, link and op_val_id in that
 * order, and the Parcel constructor reads them back in the same order. Subclasses call super in
 * both directions and then append their own fields after these three.
 */
package com.meizu.flyme.mall.modules.category.goods.subCategory.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

import java.io.Serializable;

public class AbstractCategoryBean implements android.os.Parcelable, MultiHolderAdapter.IRecyclerItem, Serializable {

    @JSONField(name = "op_val_id")
    protected int op_val_id;
    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getOp_val_id() {
        return op_val_id;
    }

    public void setOp_val_id(int op_val_id) {
        this.op_val_id = op_val_id;
    }

    /**
     * Holder key used by MultiHolderAdapter and by the grid's span lookup; 2 and 3 span the full
     * width.
     */
    @JSONField(name = "itemType")
    protected int itemType;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @JSONField(name = "link")
    protected String link;


    public AbstractCategoryBean() {
    }

    /**
     * The reads must stay in the same order as writeToParcel, because a Parcel carries no field
     * names.
     */
    public AbstractCategoryBean(Parcel in) {
        setItemType(in.readInt());
        setLink(in.readString());
        setOp_val_id(in.readInt());
    }

    /**
     * Recreates only the base class; each subclass that adds fields needs its own CREATOR.
     */
    public static final Creator<AbstractCategoryBean> CREATOR = new Creator<AbstractCategoryBean>() {
        @Override
        public AbstractCategoryBean createFromParcel(Parcel in) {
            return new AbstractCategoryBean(in);
        }

        @Override
        public AbstractCategoryBean[] newArray(int size) {
            return new AbstractCategoryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getItemType());
        dest.writeString(getLink());
        dest.writeInt(getOp_val_id());
    }

}
