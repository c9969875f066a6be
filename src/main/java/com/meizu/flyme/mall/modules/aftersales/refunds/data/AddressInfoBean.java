package com.meizu.flyme.mall.modules.aftersales.refunds.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A contact with an address: area ids from province down to town, the area text and the street
 * detail. The server proposes one for an order's after-sales; the pick-up and return addresses
 * carry the address part only.
 */
@Keep
public class AddressInfoBean extends CustomerInfoBean {
    @JSONField(name = "province_id")
    private int provinceId;
    @JSONField(name = "city_id")
    private int cityId;
    @JSONField(name = "county_id")
    private int countyId;
    @JSONField(name = "town_id")
    private int townId;
    @JSONField(name = "address")
    private String address;
    @JSONField(name = "detail_address")
    private String detailAddress;

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }
}
