/*
 * Parcelable tab model that pairs a numeric state id with its display text. create maps any id to
 * one of two fixed states. The Parcel constructor and writeToParcel must keep the same
 * int-then-string order, or the fields come back swapped.
 */
package com.meizu.flyme.mall.modules.aftersales.list.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class AfsApplyState implements Parcelable {
    /**
     * STATE_APPLY and STATE_PROGRESS are the only ids that create ever produces.
     */
    public static final int STATE_APPLY = 0;
    public static final int STATE_PROGRESS = 1;

    private int mStateId;
    private String mStateDesc;

    public AfsApplyState() {}

    public AfsApplyState(int mStateId, String mStateDesc) {
        this.mStateId = mStateId;
        this.mStateDesc = mStateDesc;
    }

    protected AfsApplyState(Parcel in) {
        mStateId = in.readInt();
        mStateDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStateId);
        dest.writeString(mStateDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor, which reads the id and
     * then the description.
     */
    public static final Creator<AfsApplyState> CREATOR = new Creator<AfsApplyState>() {
        @Override
        public AfsApplyState createFromParcel(Parcel in) {
            return new AfsApplyState(in);
        }

        @Override
        public AfsApplyState[] newArray(int size) {
            return new AfsApplyState[size];
        }
    };

    public int getStateId() {
        return mStateId;
    }

    public void setStateId(int mStateId) {
        this.mStateId = mStateId;
    }

    public String getStateDesc() {
        return mStateDesc;
    }

    public void setStateDesc(String mStateDesc) {
        this.mStateDesc = mStateDesc;
    }

    /**
     * Any id other than STATE_PROGRESS falls through to STATE_APPLY; for example, create(5) yields
     * id 0 with the apply description, so the result is always one of the two known states.
     */
    public static AfsApplyState create(int stateId) {
        AfsApplyState state = new AfsApplyState();

        switch (stateId) {
            case STATE_PROGRESS:
                state.setStateId(STATE_PROGRESS);
                state.setStateDesc("进度查询");
                break;
            case STATE_APPLY: // fall through
            default:
                state.setStateId(STATE_APPLY);
                state.setStateDesc("售后申请");
                break;
        }

        return state;
    }
}
