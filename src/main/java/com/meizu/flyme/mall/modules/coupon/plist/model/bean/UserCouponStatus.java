/*
 * Describes one coupon list tab: a status type (unused, used or expired) and its display title,
 * and can be written to and read back from a Parcel. createStatus builds a status whose localized
 * title is formatted with the count "0", and getAllStatuses returns one status for each of the
 * three types.
 */
package com.meizu.flyme.mall.modules.coupon.plist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class UserCouponStatus implements Parcelable{
    public static final int TYPE_UNUSED = 1;//未使用
    public static final int TYPE_USED = 2;//已使用
    public static final int TYPE_EXPIRED = 3;//已过期

    private int type;
    private String title;

    public UserCouponStatus(){};

    /**
     * Reads the fields in the same order writeToParcel writes them, the int type first and then
     * the string title; changing one side without the other misreads the data.
     */
    protected UserCouponStatus(Parcel in) {
        type = in.readInt();
        title = in.readString();
    }

    public static final Creator<UserCouponStatus> CREATOR = new Creator<UserCouponStatus>() {
        @Override
        public UserCouponStatus createFromParcel(Parcel in) {
            return new UserCouponStatus(in);
        }

        @Override
        public UserCouponStatus[] newArray(int size) {
            return new UserCouponStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Any type other than TYPE_UNUSED or TYPE_USED goes to the default branch, so 0 or 7 both
     * yield TYPE_EXPIRED with the expired title.
     */
    public static UserCouponStatus createStatus(int type) {
        UserCouponStatus status = new UserCouponStatus();
        switch (type) {
            case TYPE_UNUSED:
                status.setType(TYPE_UNUSED);
                status.setTitle(ResourceHelper.getFormattedString(R.string.user_coupon_pager_unused, "0"));
                break;
            case TYPE_USED:
                status.setType(TYPE_USED);
                status.setTitle(ResourceHelper.getFormattedString(R.string.user_coupon_pager_used, "0"));
                break;
            default:
                status.setType(TYPE_EXPIRED);
                status.setTitle(ResourceHelper.getFormattedString(R.string.user_coupon_pager_expired, "0"));
                break;
        }
        return status;
    }

    public static List<UserCouponStatus> getAllStatuses() {
        List<UserCouponStatus> statuses = new ArrayList<>();
        // Loops over i = 1, 2, 3 and so yields unused, used and expired, in that order.
        for (int i = 1; i < 4; i++) {
            statuses.add(UserCouponStatus.createStatus(i));
        }
        return statuses;
    }

}
