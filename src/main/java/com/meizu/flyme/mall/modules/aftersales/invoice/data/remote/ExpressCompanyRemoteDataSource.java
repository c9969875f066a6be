/*
 * Fetches the express company list by asking RequestManager for an ExpressCompanyApi object and
 * forwarding the token to it. Scheduling, retry on token errors and lifecycle binding are all
 * added by the presenter that subscribes.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.data.remote;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.aftersales.invoice.api.ExpressCompanyApi;
import com.meizu.flyme.mall.modules.aftersales.invoice.data.ExpressCompanyBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public class ExpressCompanyRemoteDataSource implements ExpressCompanyDataSource {

    @Override
    public Observable<MallResponse<ExpressCompanyBean>> listExpressCompanies(String token) {
        return RequestManager.getInstance().createApi(ExpressCompanyApi.class).listExpressCompanies(token);
    }

}
