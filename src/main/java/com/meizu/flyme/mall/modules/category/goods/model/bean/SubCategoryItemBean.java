/*
 * Describes one category tab: its id, image, oid, the scene name used as the tab title, and its
 * nested content, read by fastjson from JSON keys and parcelled as a Parcelable. The parcel layout
 * is four strings in fixed order, then a presence flag, then the SubCategoryContent fields written
 * inline.
 */
package com.meizu.flyme.mall.modules.category.goods.model.bean;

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
    @JSONField(name = "oid")
    private String oid;
    @JSONField(name = "scene_name")
    private String scene_name;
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

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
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

    public SubCategoryItemBean() {
    }

    /**
     * Must read in the order writeToParcel writes. All four fields are strings, so swapping two
     * reads would not fail; it would quietly put one value into the other's field.
     */
    protected SubCategoryItemBean(Parcel in) {
        setCategoryId(in.readString());
        setImage(in.readString());
        setOid(in.readString());
        setScene_name(in.readString());
        if(in.readInt() == 1){
            // Calls the content's Parcel constructor directly because writeToParcel writes the
            // content inline with no class name. A flag of 0 leaves content null.
            setContent(new SubCategoryContent(in));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a missing field is written and read back as null.
        dest.writeString(getCategoryId());
        dest.writeString(getImage());
        dest.writeString(getOid());
        dest.writeString(getScene_name());
        // Example: with content null, this writes the four strings and then 0 and stops, and the
        // reader skips the content block.
        dest.writeInt(getContent() != null ? 1 : 0);
        if(getContent() != null){
            getContent().writeToParcel(dest,flags);
        }
    }

    public static final Creator<SubCategoryItemBean> CREATOR = new Creator<SubCategoryItemBean>() {
        @Override
        public SubCategoryItemBean createFromParcel(Parcel in) {
            return new SubCategoryItemBean(in);
        }

        @Override
        public SubCategoryItemBean[] newArray(int size) {
            return new SubCategoryItemBean[size];
        }
    };
}
