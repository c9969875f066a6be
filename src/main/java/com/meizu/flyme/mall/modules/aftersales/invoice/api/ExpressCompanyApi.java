/*
 * Declares the Retrofit GET that fetches the list of express companies for an access token,
 * wrapped in an RxJava Observable of MallResponse. The nested MockExpressCompanyApi answers the
 * same call locally. It ignores the token, parses a fixed JSON text into ExpressCompanyBean and
 * emits one response with code 200 and an empty message.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.api;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.mall.modules.aftersales.invoice.data.ExpressCompanyBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ExpressCompanyApi {

  @GET("AfterSale/expressList")
  Observable<MallResponse<ExpressCompanyBean>> listExpressCompanies(@Query("access_token") String accessToken);

  class MockExpressCompanyApi implements ExpressCompanyApi{
    private String expressJson = "" +
            "{\n" +
            "  express_company:[\n" +
            "        \"未知\",\n" +
            "        \"京东配送\",\n" +
            "        \"顺丰快递\",\n" +
            "        \"邮政速递(EMS)\"\n" +
            "        \"未知\",\n" +
            "        \"京东配送\",\n" +
            "        \"顺丰快递\",\n" +
            "        \"邮政速递(EMS)\"\n" +
            "        \"未知\",\n" +
            "        \"京东配送\",\n" +
            "        \"顺丰快递\",\n" +
            "        \"邮政速递(EMS)\"\n" +
            "        \"未知\",\n" +
            "        \"京东配送\",\n" +
            "        \"顺丰快递\",\n" +
            "        \"邮政速递(EMS)\"\n" +
            "  ] \n" +
            "}";

    @Override
    public Observable<MallResponse<ExpressCompanyBean>> listExpressCompanies(@Query("access_token") String accessToken) {
      MallResponse<ExpressCompanyBean> response = new MallResponse<>();
      response.setCode(200);
      response.setMessage("");
      response.setData(JSON.parseObject(expressJson , ExpressCompanyBean.class));
      // Observable.just emits this single response and then completes, with no network request.
      return Observable.just(response);
    }
  }
}
