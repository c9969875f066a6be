/*
 * Declares the Retrofit endpoint that returns the tracking history of an after-sales order as an
 * Rx Observable of MallResponse<ProgressBean>. It also holds a stub implementation that answers
 * from a fixed JSON sample instead of the network. RemoteProgressDataSource builds the real
 * interface through RequestManager.
 */
package com.meizu.flyme.mall.modules.aftersales.progress.api;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.mall.modules.aftersales.progress.data.ProgressBean;
import com.meizu.flyme.mall.server.MallResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ProgressApi {


    /**
     * GET with the order id and access token sent as the query parameters afs_id and access_token;
     * TrackInfoPresenter obtains the token just before each call.
     */
    @GET("AfterSale/trackInfo")
    Observable<MallResponse<ProgressBean>> getTrackInfo(@Query("afs_id") String afs_id, @Query("access_token") String accessToken);
    /// 测试用
    public static class StubProgressApi implements ProgressApi {

        /**
         * Holds a track_info array of three steps, each with its text in context and its time in
         * createDate, followed by afs_id and create_time.
         */
        public static String SAMPLE_JSON = "{\n" +
                "        \"track_info\": [\n" +
                "            {\n" +
                "                \"afsServiceId\": 271278855,\n" +
                "                \"title\": \"预处理环节\",\n" +
                "                \"context\": \"你的服务单已申请成功，待售后审核中\",\n" +
                "                \"createDate\": \"2017-01-05 10:23:09\",\n" +
                "                \"createName\": \"系统\",\n" +
                "                \"createPin\": \"afs system\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"afsServiceId\": 271278855,\n" +
                "                \"title\": \"审核成客户发货\",\n" +
                "                \"context\": \"你的服务单已审核客户发货，请将商品寄回\",\n" +
                "                \"createDate\": \"2017-01-05 10:32:58\",\n" +
                "                \"createName\": \"王小明\",\n" +
                "                \"createPin\": \"service_agent1\"\n" +
                "            },\n" +
                "            {\n" +
                "                \"afsServiceId\": 271278855,\n" +
                "                \"title\": \"取消\",\n" +
                "                \"context\": \"你的服务单已经由demo_user取消\",\n" +
                "                \"createDate\": \"2017-01-05 11:15:29\",\n" +
                "                \"createName\": \"demo_user\",\n" +
                "                \"createPin\": \"demo_user\"\n" +
                "            }\n" +
                "        ],\n" +
                "        \"afs_id\": \"3\",\n" +
                "        \"create_time\": \"2017-01-04 17:55:11\"\n" +
                "}";

        /**
         * Ignores both arguments and parses SAMPLE_JSON again on every call, so each call yields a
         * new ProgressBean wrapped in a response with code 200.
         */
        @Override
        public Observable<MallResponse<ProgressBean>> getTrackInfo(@Query("afs_id") String afs_id,@Query("access_token") String accessToken) {
            MallResponse<ProgressBean> mallResponse = new MallResponse<ProgressBean>();
            mallResponse.setCode(200);
            mallResponse.setMessage("");
            ProgressBean bean = JSON.parseObject(SAMPLE_JSON,ProgressBean.class);
            mallResponse.setData(bean);
            // Observable.just emits the prepared response once, synchronously on subscription, and
            // then completes.
            return Observable.just(mallResponse);
        }
    }
}
