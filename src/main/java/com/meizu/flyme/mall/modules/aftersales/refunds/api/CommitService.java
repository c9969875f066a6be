/*
 * Retrofit declaration of a form-encoded POST to AfterSale/create that submits an after-sales
 * request and yields the server reply as an RxJava Observable of MallResponse<CommitBean>.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.api;

import com.meizu.flyme.mall.modules.aftersales.refunds.data.CommitBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CommitService {
    @FormUrlEncoded
    @POST("AfterSale/create")
    Observable<MallResponse<CommitBean>> createCommit(@Field("access_token") String accessToken,
                                                      @Field("service_type") int serviceType,
                                                      @Field("is_invoice") int isInvoice,
                                                      @Field("is_report") int isReport,
                                                      @Field("question_desc") String packageDesc,
                                                      @Field("goods_info") String goodsInfo,
                                                      @Field("customer_info") String customerInfo,
                                                      @Field("pick_ware_info") String pickWareInfo,
                                                      @Field("return_ware_info") String returnWareInfo,
                                                      @Field("question_pic") String photoPathList);
}
