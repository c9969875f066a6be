/*
 * Response body for an address update: fastjson maps the is_enable field onto an int, and @Keep
 * stops code shrinking from removing the class.
 */
package com.meizu.flyme.mall.modules.userAddress.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class AddressUpdateRespBean {

    @JSONField(name = "is_enable")
    private int isEnable;

    public int isEnable() {
        return isEnable;
    }

    public void setIsEnable(int isEnable) {
        this.isEnable = isEnable;
    }
}
