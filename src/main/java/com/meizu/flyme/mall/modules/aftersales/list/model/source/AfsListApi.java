package com.meizu.flyme.mall.modules.aftersales.list.model.source;

import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyOrderBean;
import com.meizu.flyme.mall.modules.aftersales.list.model.bean.AfsProgressBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The after-sales centre's two lists. Neither is paged: each call returns the whole list.
 */
public interface AfsListApi {

    /**
     * The user's orders with the goods they may apply for, newest first. A non-empty keyword keeps
     * the orders whose number or goods names contain it.
     */
    @GET("afterSale/applyList")
    Observable<MallResponse<List<ApplyOrderBean>>> getApplyOrders(@Query("keyword") String keyword,
                                                                 @Query("access_token") String token);

    /**
     * The user's after-sales applications, newest first.
     */
    @GET("AfterSale/progressList")
    Observable<MallResponse<List<AfsProgressBean>>> getProgressList(@Query("access_token") String token);
}
