/*
 * Abstracts fetching the list of express companies for an auth token as an Rx stream.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.data.remote;

import com.meizu.flyme.mall.modules.aftersales.invoice.data.ExpressCompanyBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public interface ExpressCompanyDataSource {

    Observable<MallResponse<ExpressCompanyBean>> listExpressCompanies(String token);

}
