/*
 * Empty @Keep type used as the data payload type of the AfterSale/create reply.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.data;

import android.support.annotation.Keep;

@Keep
public class CommitBean {
}
