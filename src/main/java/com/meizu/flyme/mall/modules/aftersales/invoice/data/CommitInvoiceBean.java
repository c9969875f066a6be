/*
 * Empty payload type for a commit response; the presenter reads only the response envelope around
 * it.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.data;

import android.support.annotation.Keep;

@Keep
public class CommitInvoiceBean {

}
