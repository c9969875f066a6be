/*
 * Names an order list status filter by a numeric id and a label. It travels as a Parcelable, with
 * statusId written before statusDesc, which is the order the Parcel constructor reads them back
 * in.
 */
package com.meizu.flyme.mall.modules.order.list.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class OrderRequestState implements Parcelable
{
	private int statusId;
	private String statusDesc;

	/**
	 * Leaves statusId at 0 and statusDesc null, unlike create(0), which also sets the label.
	 */
	public OrderRequestState() {

	}

	public OrderRequestState(int statusId, String statusDesc) {
		this.statusId = statusId;
		this.statusDesc = statusDesc;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	/**
	 * Maps ids 1 to 4 to fixed Chinese status labels; these ids equal TAB_UNPAID through
	 * TAB_UNCOMMENTED in OrderListFlags. Every other id falls back to 0 with the label for all
	 * orders, so create(7) and create(-1) both give statusId 0.
	 */
	public static OrderRequestState create(int statusId) {
		OrderRequestState bean = new OrderRequestState();
		switch (statusId) {
			case 1:
				bean.setStatusId(1);
				bean.setStatusDesc("待支付");
				break;
			case 2:
				bean.setStatusId(2);
				bean.setStatusDesc("待发货");
				break;
			case 3:
				bean.setStatusId(3);
				bean.setStatusDesc("待收货");
				break;
			case 4:
				bean.setStatusId(4);
				bean.setStatusDesc("待评价");
				break;
			default:
				bean.setStatusId(0);
				bean.setStatusDesc("全部");
				break;
		}

		return bean;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.statusId);
		dest.writeString(this.statusDesc);
	}

	protected OrderRequestState(Parcel in)
	{
		this.statusId = in.readInt();
		this.statusDesc = in.readString();
	}

	public static final Creator<OrderRequestState> CREATOR = new Creator<OrderRequestState>()
	{
		public OrderRequestState createFromParcel(Parcel source)
		{
			return new OrderRequestState(source);
		}

		public OrderRequestState[] newArray(int size)
		{
			return new OrderRequestState[size];
		}
	};
}
