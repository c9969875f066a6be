/*
 * One top-level category from the list response: its id, image, oid, scene name and optional
 * embedded page content, mapped from JSON by fastjson and passed to the category page as a
 * Parcelable. Parceling writes the four strings in a fixed order and then the content inline
 * behind a presence flag. It hands the content to SubCategoryContent's own write method and Parcel
 * constructor, so the whole tree travels in one parcel.
 */
package com.meizu.flyme.mall.modules.category.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class SubCategoryItemBean implements Parcelable {
    @JSONField(name = "category_id")
    private String categoryId;

    @JSONField(name = "image")
    private String image;

    /**
     * The presenter sends this oid when it requests this category's content.
     */
    @JSONField(name = "oid")
    private String oid;

    @JSONField(name = "scene_name")
    private String scene_name;

    /**
     * The presenter flattens this content into list rows in setCategory; null or empty content
     * leaves the list to its empty-state check.
     */
    @JSONField(name = "content")
    private SubCategoryContent content;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String name) {
        this.scene_name = name;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public SubCategoryContent getContent() {
        return content;
    }

    public void setContent(SubCategoryContent content) {
        this.content = content;
    }

    public static Parcelable.Creator<SubCategoryItemBean> getCREATOR() {
        return CREATOR;
    }

    //----------------------------序列化实现 start---------------------------
    public static final Parcelable.Creator<SubCategoryItemBean> CREATOR = new Parcelable.Creator<SubCategoryItemBean>() {
        @Override
        public SubCategoryItemBean createFromParcel(Parcel data) {
            return parseParcel(data);
        }

        @Override
        public SubCategoryItemBean[] newArray(int size) {
            return allocateArray(size);
        }

        public SubCategoryItemBean parseParcel(Parcel data) {
            return new SubCategoryItemBean(data);
        }

        public SubCategoryItemBean[] allocateArray(int size) {
            return new SubCategoryItemBean[size];
        }
    };

    public SubCategoryItemBean() {
    }

    protected SubCategoryItemBean(Parcel in) {
        // Reads must follow the exact order writeToParcel uses: categoryId, image, oid,
        // scene_name, then the content flag.
        setCategoryId(in.readString());
        setImage(in.readString());
        setOid(in.readString());
        setScene_name(in.readString());
        // The content is read inline after a presence flag; a category without content comes back
        // with null content.
        if (in.readInt() == 1) {
            setContent(new SubCategoryContent(in));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCategoryId());
        dest.writeString(getImage());
        dest.writeString(getOid());
        dest.writeString(getScene_name());
        // Content is written inline rather than with writeParcelable, so no class name is stored
        // and the constructor calls SubCategoryContent's Parcel constructor directly.
        dest.writeInt(getContent() != null ? 1 : 0);
        if (getContent() != null) {
            getContent().writeToParcel(dest, flags);
        }
    }

    //----------------------------序列化实现 end---------------------------

}
