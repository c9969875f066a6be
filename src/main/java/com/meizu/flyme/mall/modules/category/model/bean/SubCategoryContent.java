/*
 * Holds one category's page content, an optional banner header and a list of title modules, mapped
 * from JSON by fastjson and passed between components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, each behind an int presence flag,
 * so null parts survive the round trip. The nested header and modules write themselves inline into
 * the same parcel.
 */
package com.meizu.flyme.mall.modules.category.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.modules.category.subCategory.model.bean.CategoryBannerBean;
import com.meizu.flyme.mall.modules.category.subCategory.model.bean.CategoryTitleBean;

import java.util.List;

@Keep
public class SubCategoryContent implements Parcelable {
    @JSONField(name = "header")
    private CategoryBannerBean header;

    @JSONField(name = "module")
    private List<CategoryTitleBean> module;

    public CategoryBannerBean getHeader() {
        return header;
    }

    public void setHeader(CategoryBannerBean header) {
        this.header = header;
    }

    public List<CategoryTitleBean> getModule() {
        return module;
    }

    public void setModule(List<CategoryTitleBean> module) {
        this.module = module;
    }

    public static Parcelable.Creator<SubCategoryContent> getCREATOR() {
        return CREATOR;
    }

    //----------------------------序列化实现 start---------------------------
    public static final Parcelable.Creator<SubCategoryContent> CREATOR = new Parcelable.Creator<SubCategoryContent>() {
        @Override
        public SubCategoryContent createFromParcel(Parcel data) {
            return parseParcel(data);
        }

        @Override
        public SubCategoryContent[] newArray(int size) {
            return allocateArray(size);
        }

        public SubCategoryContent parseParcel(Parcel data) {
            return new SubCategoryContent(data);
        }

        public SubCategoryContent[] allocateArray(int size) {
            return new SubCategoryContent[size];
        }
    };

    public SubCategoryContent() {
    }

    protected SubCategoryContent(Parcel in) {
        // Each part follows a presence flag, so a missing header or module stays null.
        if (in.readInt() == 1) {
            setHeader(new CategoryBannerBean(in));
        }
        if (in.readInt() == 1) {
            setModule(in.createTypedArrayList(CategoryTitleBean.CREATOR));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, flag, header, flag, module, mirrors the Parcel constructor, and changing
        // one side alone misreads every later field.
        dest.writeInt(getHeader() != null ? 1 : 0);
        if (getHeader() != null) {
            getHeader().writeToParcel(dest, flags);
        }
        dest.writeInt(getModule() != null ? 1 : 0);
        if (getModule() != null) {
            // writeTypedArray writes the length and then each element, which createTypedArrayList
            // in the constructor reads back as a list.
            dest.writeTypedArray(getModule().toArray(new CategoryTitleBean[0]), flags);
        }
    }

    //----------------------------序列化实现 end---------------------------

}
