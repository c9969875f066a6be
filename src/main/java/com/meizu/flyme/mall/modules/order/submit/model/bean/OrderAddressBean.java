/*
 * Fastjson-mapped holder for one shipping address from the order API. @Keep stops the shrinker
 * from removing or renaming its fields, and isDefault is compared against the AddressDefaultFlag
 * constants.
 */
package com.meizu.flyme.mall.modules.order.submit.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class OrderAddressBean {
    @JSONField(name = "id")
    public long id;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "mobile")
    public String mobile;
    @JSONField(name = "address")
    public String address;
    @JSONField(name = "detail_address")
    public String detailAddress;
    @JSONField(name = "is_default")
    public int isDefault;

    public interface AddressDefaultFlag{
        int YES = 1;
        int NO = 0;
    }
}
