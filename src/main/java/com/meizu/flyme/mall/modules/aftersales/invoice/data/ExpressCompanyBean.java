/*
 * Holds the express company names that fastjson parses from the "express_company" key of the
 * response data. The presenter unwraps the response and passes this list to the picker screen.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class ExpressCompanyBean {

    @JSONField(name = "express_company")
    private List<String> mExpressCompanyList;

    public List<String> getExpressCompanyList() {
        return mExpressCompanyList;
    }

    /**
     * The annotation sits on both the field and the setter, so both point at the same JSON key.
     */
    @JSONField(name = "express_company")
    public void setExpressCompanyList(List<String> expressCompanyList) {
        mExpressCompanyList = expressCompanyList;
    }
}
