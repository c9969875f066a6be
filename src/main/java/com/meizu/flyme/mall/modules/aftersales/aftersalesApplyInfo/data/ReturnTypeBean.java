package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data;

import android.support.annotation.Keep;

/**
 * One way the goods go back, with the same name and code pair as a service type ("4" picked up,
 * "40" sent by the customer).
 */
@Keep
public class ReturnTypeBean extends ServiceTypeBean {
}
