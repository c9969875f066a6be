/*
 * Carries one sub-category's content, a banner header and a list of title modules, which fastjson
 * reads from the header and module keys and which can be passed around as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same layout: a presence flag, the header,
 * a second presence flag, then the module list.
 */
package com.meizu.flyme.mall.modules.category.goods.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.modules.category.goods.subCategory.model.bean.CategoryBannerBean;
import com.meizu.flyme.mall.modules.category.goods.subCategory.model.bean.CategoryTitleBean;

import java.util.ArrayList;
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

    public SubCategoryContent() {
    }

    /**
     * Reads inline rather than through readParcelable, so SubCategoryItemBean can embed this
     * content directly after its own flag. A flag other than 1 leaves that field null.
     */
    protected SubCategoryContent(Parcel in) {
        if (in.readInt() == 1) {
            // The banner's Parcel constructor must consume exactly what its writeToParcel wrote,
            // or the module flag below is read from the wrong position.
            setHeader(new CategoryBannerBean(in));
        }
        if(in.readInt() == 1){
            List<CategoryTitleBean> temp = new ArrayList<>();
            in.readTypedList(temp,CategoryTitleBean.CREATOR);
            setModule(temp);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: with no header and two modules, this writes 0, then 1, then the typed list
        // holding the two modules.
        dest.writeInt(getHeader() != null ? 1 : 0);
        if (getHeader() != null) {
            getHeader().writeToParcel(dest, flags);
        }
        dest.writeInt(getModule() == null ? 0 : 1);
        if(getModule() != null){
            dest.writeTypedList(getModule());
        }
    }

    public static final Creator<SubCategoryContent> CREATOR = new Creator<SubCategoryContent>() {
        @Override
        public SubCategoryContent createFromParcel(Parcel in) {
            return new SubCategoryContent(in);
        }

        @Override
        public SubCategoryContent[] newArray(int size) {
            return new SubCategoryContent[size];
        }
    };
}
