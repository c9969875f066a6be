/*
 * Title row of the sub-category list carrying a section name and the item beans under it. Its
 * default constructor marks it as item type 3, the title type, and its Parcel form is the base
 * fields followed by the name and then the contents list.
 */
package com.meizu.flyme.mall.modules.category.subCategory.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

@Keep
public class CategoryTitleBean extends AbstractCategoryBean implements Parcelable, Serializable {
    @JSONField(name = "name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "contents")
    private List<CategoryItemBean> contents;

    public List<CategoryItemBean> getContents() {
        return contents;
    }

    public void setContents(List<CategoryItemBean> contents) {
        this.contents = contents;
    }

    /**
     * Returns this class's CREATOR, which hides the base class field of the same name.
     */
    public static Parcelable.Creator<CategoryTitleBean> getCREATOR() {
        return CREATOR;
    }

    /**
     * When fastjson builds the bean through this constructor, an itemType present in the JSON is
     * set afterwards and replaces the 3.
     */
    public CategoryTitleBean() {
        itemType = 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.getName());
        // Contents go out as a typed list (null stays null) and come back as an ArrayList
        // through CategoryItemBean.CREATOR.
        dest.writeTypedList(this.getContents());
    }

    /**
     * super(in) must run first because the base fields lead the parcel; name and contents then
     * follow in writeToParcel's order.
     */
    protected CategoryTitleBean(Parcel in) {
        super(in);
        this.setName(in.readString());
        this.setContents(in.createTypedArrayList(CategoryItemBean.CREATOR));
    }

    public static final Creator<CategoryTitleBean> CREATOR = new Creator<CategoryTitleBean>() {
        public CategoryTitleBean createTitleBean(Parcel source) {
            return new CategoryTitleBean(source);
        }

        public CategoryTitleBean[] newTitleBeanArray(int size) {
            return new CategoryTitleBean[size];
        }

        @Override
        public CategoryTitleBean[] newArray(int size) {
            return newTitleBeanArray(size);
        }

        @Override
        public CategoryTitleBean createFromParcel(Parcel source) {
            return createTitleBean(source);
        }
    };

}
