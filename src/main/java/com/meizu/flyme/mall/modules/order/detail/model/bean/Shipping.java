/*
 * Models one shipment group within an order, because an order can ship in several batches.
 * fastjson fills it from JSON, and the goods list maps by its property name, matching the "goods"
 * key. As a Parcelable it carries only the three strings, so goods is null after a copy is rebuilt
 * from a Parcel.
 */
package com.meizu.flyme.mall.modules.order.detail.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 订单商品分组， 订单可能分多批发货的，所以可能有多个Shipping
 */
@Keep
public class Shipping implements Parcelable {

    // 运单号
    @JSONField(name =  "shipping_no")
    private String shippingNo;
    // 送达时间
    @JSONField(name =  "shipping_time")
    private String shippingTime;
    // 快递厂商名称
    @JSONField(name =  "shipping_company")
    private String shippingCompany;
    // 订单商品列表
    private List<Goods> goods;

    public Shipping(){}

    /**
     * Reads the strings in the same order writeToParcel writes them: number, time, company.
     * Changing one order without the other swaps the fields.
     */
    public Shipping(Parcel in) {
        this.shippingNo = in.readString();
        this.shippingTime = in.readString();
        this.shippingCompany = in.readString();
    }

    public void setShippingNo(String shippingNo) {
        this.shippingNo = shippingNo;
    }

    public String getShippingNo() {
        return this.shippingNo;
    }

    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }

    public String getShippingTime() {
        return this.shippingTime;
    }

    public void setShippingCompany(String shippingCompany) {
        this.shippingCompany = shippingCompany;
    }

    public String getShippingCompany() {
        return this.shippingCompany;
    }

    public void setGoods(List<Goods> goods) {
        this.goods = goods;
    }

    public List<Goods> getGoods() {
        return this.goods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the three strings; goods is not included, so any change to what is written must
     * be matched in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shippingNo);
        dest.writeString(this.shippingTime);
        dest.writeString(this.shippingCompany);
    }

    /**
     * Parcel-based creation goes through the Parcel constructor, so the rules on order and on the
     * missing goods list apply to every copy made this way.
     */
    public static final Creator<Shipping> CREATOR = new Creator<Shipping>() {

        @Override
        public Shipping createFromParcel(Parcel source) {
            return new Shipping(source);
        }

        @Override
        public Shipping[] newArray(int size) {
            return new Shipping[size];
        }
    };
}
