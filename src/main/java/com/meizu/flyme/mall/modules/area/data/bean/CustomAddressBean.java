package com.meizu.flyme.mall.modules.area.data.bean;

import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;

/**
 * The delivery address the user chose last, kept locally so goods detail and submit order start
 * from it.
 */
public class CustomAddressBean {
    public String address;
    public String detailAddress;
    public int provinceId;
    public int cityId;
    public int countyId;
    public int townId;
    /**
     * Id of the user's saved address, 0 for an area picked without one.
     */
    public long addressId;
    public boolean isUserAddress;
    /**
     * Set for an area picked without a saved address: submit order then offers once to add it.
     */
    public boolean needPrompt;

    /**
     * A null bean gives null, which clears the stored address.
     */
    public static CustomAddressBean createFromAddressManagerBean(AddressManagerBean bean) {
        if (bean == null) {
            return null;
        }
        CustomAddressBean custom = new CustomAddressBean();
        custom.address = bean.getAddress();
        custom.detailAddress = bean.getDetailAddress();
        custom.provinceId = bean.getProvinceId();
        custom.cityId = bean.getCityId();
        custom.countyId = bean.getCountyId();
        custom.townId = bean.getTownId();
        custom.addressId = bean.getId();
        custom.isUserAddress = bean.getId() > 0;
        custom.needPrompt = !custom.isUserAddress;
        return custom;
    }

    public AddressManagerBean toAddressManagerBean() {
        AddressManagerBean bean = new AddressManagerBean();
        bean.setId(addressId);
        bean.setAddress(address);
        bean.setDetailAddress(detailAddress);
        bean.setProvinceId(provinceId);
        bean.setCityId(cityId);
        bean.setCountyId(countyId);
        bean.setTownId(townId);
        return bean;
    }
}
