/*
 * Title row of the category grid: a name plus a list of CategoryItemBean children. The no-arg
 * constructor marks it as item type 3. The parcel form is the base fields, then the name, then a 1
 * or 0 flag for whether contents exists, and then the typed list only when the flag is 1.
 */
package com.meizu.flyme.mall.modules.category.goods.subCategory.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class CategoryTitleBean extends AbstractCategoryBean implements Parcelable,Serializable {

    @JSONField(name = "contents")
    private List<CategoryItemBean> contents;

    @JSONField(name = "name")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CategoryItemBean> getContents() {
        return contents;
    }

    public void setContents(List<CategoryItemBean> contents) {
        this.contents = contents;
    }

    /**
     * Returns this class's CREATOR, which hides the base class field of the same name.
     */
    public static Creator<CategoryTitleBean> getCREATOR() {
        return CREATOR;
    }

    public CategoryTitleBean() {
        super();
        // Type 3 selects CategoryTitleHolder and a full-width row in the category grid. JSON
        // decoding goes through this constructor, but a parsed itemType value can still overwrite
        // it.
        itemType = 3;
    }
    /**
     * Does not set itemType itself; super reads it back from the parcel. When the flag is 0,
     * contents stays null.
     */
    protected CategoryTitleBean(Parcel in) {
        super(in);
        setName(in.readString());
        // The flag keeps a null list distinct from an empty one: an empty list is written as 1
        // followed by a zero-length list and reads back as an empty list, not null.
        if (in.readInt() == 1) {
            List<CategoryItemBean> l = new ArrayList<>();
            in.readTypedList(l, CategoryItemBean.CREATOR);
            setContents(l);
        }
    }

    public static final Creator<CategoryTitleBean> CREATOR = new Creator<CategoryTitleBean>() {
        @Override
        public CategoryTitleBean createFromParcel(Parcel in) {
            return new CategoryTitleBean(in);
        }

        @Override
        public CategoryTitleBean[] newArray(int size) {
            return new CategoryTitleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(getName());
        // This flag must come before the list, matching the read order in the Parcel constructor.
        dest.writeInt(getContents() != null ? 1 : 0);
        if (getContents() != null) {
            dest.writeTypedList(getContents());
        }
    }


}
