/*
 * Declares the Retrofit endpoints for a user's saved delivery addresses: listing, adding,
 * updating, deleting and marking one as default. Each call carries the access token as a query or
 * form field and returns an RxJava Observable that wraps the body in MallResponse. Nothing is sent
 * until someone subscribes. The add call posts every field, while the update call posts only the
 * id plus whatever map the caller builds.
 */
package com.meizu.flyme.mall.modules.userAddress.data.remote;

import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.data.AddressUpdateRespBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Each annotation holds an absolute URL, so these paths ignore the base URL of the Retrofit
 * instance that creates this interface.
 */
public interface AddressApi {

    /**
     * 获取用户地址列表
     */
    @GET("https://api.shop.example/v1/UserAddress/lists")
    Observable<MallResponse<List<AddressManagerBean>>> getAddressList(
            @Query("access_token") String access_token);


    /**
     * 添加用户地址
     */
    @FormUrlEncoded
    @POST("https://api.shop.example/v1/UserAddress/add")
    Observable<MallResponse<AddressManagerBean>> addAddress(
            @Field("access_token") String accessToken,
            @Field("name") String name, @Field("province_id") int provinceId,
            @Field("city_id") int cityId, @Field("county_id") int countyId,
            @Field("town_id") int townId, @Field("detail_address") String detail_address,
            @Field("address") String address, @Field("phone") String phoneNumber, @Field("is_default") int defaultAddress);

    /**
     * 更新用户地址
     */
    @FormUrlEncoded
    @POST("https://api.shop.example/v1/UserAddress/update")
    Observable<MallResponse<AddressUpdateRespBean>> updateAddress(
            @Field("access_token") String accessToken, @Field("id") long id,
            @FieldMap Map<String, Object> paramMap);

    /**
     * 删除用户地址
     */
    @FormUrlEncoded
    @POST("https://api.shop.example/v1/UserAddress/delete")
    Observable<MallResponse<Object>> deleteAddress(
            @Field("access_token") String access_token, @Field("id") long id);

    /**
     * 设置默认地址
     */
    @FormUrlEncoded
    @POST("https://api.shop.example/v1/UserAddress/setDefaultAddress")
    Observable<MallResponse<Object>> setDefaultAddress(
            @Field("access_token") String access_token, @Field("id") long id);

}
