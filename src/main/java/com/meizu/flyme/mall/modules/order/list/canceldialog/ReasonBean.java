/*
 * Carries one cancel reason, its code and a checked flag. It travels in the dialog arguments as a
 * Parcelable and appears in the list as an item of type REASON_ITEM_TYPE. The dialog flips the
 * checked flag on row taps, and the row delegate reads it back when binding.
 */
package com.meizu.flyme.mall.modules.order.list.canceldialog;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

@Keep
public class ReasonBean implements Parcelable, MultiHolderAdapter.IRecyclerItem {

    private String reason;
    private int code;
    private int itemType = CancelReasonItemAdapter.ItemTypes.REASON_ITEM_TYPE;
    /**
     * Checked state is kept as an int, 1 or 0, and is parcelled as an int. setChecked and
     * isChecked convert to and from boolean, and any value other than 1 reads as unchecked.
     */
    private int isChecked = 0;

    public ReasonBean() {
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    /**
     * Builds an unchecked bean. Since code has no setter, this factory and the Parcel constructor
     * are the only ways to fill it.
     */
    public static ReasonBean create(String reason, int code) {
        ReasonBean bean = new ReasonBean();
        bean.setReason(reason);
        bean.code = code;
        bean.setChecked(false);
        return bean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order itemType, reason, isChecked, code, and the Parcel
        // constructor must read them in that same order.
        dest.writeInt(this.itemType);
        dest.writeString(this.reason);
        dest.writeInt(this.isChecked);
        dest.writeInt(this.code);
    }

    protected ReasonBean(Parcel in) {
        this.itemType = in.readInt();
        this.reason = in.readString();
        this.isChecked = in.readInt();
        this.code = in.readInt();
    }

    public static final Creator<ReasonBean> CREATOR = new Creator<ReasonBean>() {
        @Override
        public ReasonBean createFromParcel(Parcel source) {
            return new ReasonBean(source);
        }

        @Override
        public ReasonBean[] newArray(int size) {
            return new ReasonBean[size];
        }
    };

    public boolean isChecked() {
        return isChecked == 1;
    }

    public void setChecked(boolean checked) {
        isChecked = checked ? 1 : 0;
    }
}
