/*
 * Binds one saved address through fastjson and also serves as a recycler item with a fixed view
 * type. The int flags isDefault and isEnable carry the wire values. isDefaultAddress and
 * isAddressEnable read those flags as booleans and are kept out of serialization. The four area
 * ids locate the address from province down to town.
 */
package com.meizu.flyme.mall.modules.userAddress.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

/**
 * One saved delivery address of the user, as UserAddress/lists returns it. address is the area
 * text (province to town) and detailAddress the street part.
 */
@Keep
public class AddressManagerBean implements MultiHolderAdapter.IRecyclerItem {
    /**
     * A long on the wire, and 0 when the JSON lacks it.
     */
    @JSONField(name = "id")
    private long id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "phone")
    private String phone;
    /**
     * The area ids default to 0 when the JSON lacks them.
     */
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
    /**
     * 1 marks the default address. Negative means not set, so a partial update leaves it out.
     */
    @JSONField(name = "is_default")
    private int isDefault = -1;
    /**
     * 0 when the server no longer delivers to the address's area.
     */
    @JSONField(name = "is_enable")
    private int isEnable = 1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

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

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * serialize=false keeps this derived boolean out of the outgoing JSON, so only the int flag is
     * sent.
     */
    @JSONField(serialize = false)
    public boolean isDefaultAddress() {
        // Only 1 counts as default, so both the unset -1 and 0 read as false.
        return isDefault == 1;
    }

    public int getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }

    @JSONField(serialize = false)
    public boolean isAddressEnable() {
        // Only 1 counts. The field starts at 1, so a bean built in code, or parsed without
        // is_enable, reads as deliverable.
        return isEnable == 1;
    }

    /**
     * Address rows are registered as view type 12.
     */
    @JSONField(serialize = false)
    @Override
    public int getItemType() {
        // The type is fixed, so whatever a caller passes to setItemType is not kept.
        return 12;
    }

    /**
     * Ignores the argument so that getItemType always returns 12.
     */
    @Override
    public void setItemType(int type) {
    }
}
