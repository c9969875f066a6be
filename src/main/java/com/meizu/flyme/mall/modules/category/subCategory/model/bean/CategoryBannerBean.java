package com.meizu.flyme.mall.modules.category.subCategory.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The banner row at the top of a sub-category page. The constructor sets itemType 2, the type the
 * banner holder is registered under.
 */
@Keep
public class CategoryBannerBean extends AbstractCategoryBean implements Parcelable, Serializable {
    @JSONField(name = "img")
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public CategoryBannerBean() {
        itemType = 2;
    }

    /**
     * Reads the parent fields, then img, the order writeToParcel writes them.
     */
    public CategoryBannerBean(Parcel in) {
        super(in);
        this.setImg(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.getImg());
    }

    public static final Creator<CategoryBannerBean> CREATOR = new Creator<CategoryBannerBean>() {
        @Override
        public CategoryBannerBean createFromParcel(Parcel source) {
            return new CategoryBannerBean(source);
        }

        @Override
        public CategoryBannerBean[] newArray(int size) {
            return new CategoryBannerBean[size];
        }
    };
}
