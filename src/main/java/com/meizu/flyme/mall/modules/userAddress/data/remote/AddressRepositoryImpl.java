/*
 * Implements the address repository over the remote API, turning bean fields into request
 * parameters and attaching the mall's shared error and data-extraction steps where each call uses
 * them. A single lazily created instance holds a lazily created API proxy, so the network layer is
 * touched only when the first request is built. List and delete route errors through
 * MallErrorResumeNext with the calling activity. Add, update and set-default return the raw
 * response stream and leave error handling to the caller. None of the methods here use the
 * pageSource argument they accept.
 */
package com.meizu.flyme.mall.modules.userAddress.data.remote;

import android.app.Activity;
import android.text.TextUtils;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.data.AddressUpdateRespBean;
import com.meizu.flyme.mall.modules.userAddress.data.repository.AddressRepository;
import com.meizu.flyme.mall.server.MallDataExtractor;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class AddressRepositoryImpl implements AddressRepository {
    private static AddressRepositoryImpl instance;
    private AddressApi api;

    private AddressRepositoryImpl() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static AddressRepositoryImpl getInstance() {
        if (instance == null) {
            instance = new AddressRepositoryImpl();
        }
        return instance;
    }

    @Override
    public Observable<List<AddressManagerBean>> getAddressList(Activity activity, String pageSource,
                                                               String accessToken) {
        // The error handler is attached before MallDataExtractor, so errors reach it first, and
        // the extractor then maps each MallResponse to its list.
        return getApi().getAddressList(accessToken).onErrorResumeNext(new MallErrorResumeNext(activity))
                .map(new MallDataExtractor<List<AddressManagerBean>>());
    }

    @Override
    public Observable<AddressManagerBean> getAddressById(long addressId) {
        // Addresses are fetched here only as a list; a caller reaching this method gets an
        // exception instead of an Observable.
        throw new IllegalStateException("unSupport method getAddress");
    }

    @Override
    public Observable<MallResponse<AddressManagerBean>> addAddressRemote(String pageSource,
                                                                         String accessToken,
                                                                         AddressManagerBean bean) {
        // Unlike update, every field is sent, including zero ids and empty strings, so the bean
        // must be fully filled before adding.
        return getApi().addAddress(accessToken,
                bean.getName(), bean.getProvinceId(), bean.getCityId(), bean.getCountyId(),
                bean.getTownId(), bean.getDetailAddress(),
                bean.getAddress(), bean.getPhone(), bean.getIsDefault());
    }

    @Override
    public Observable<MallResponse<AddressUpdateRespBean>> updateAddressRemote(String pageSource,
                                                                      String accessToken,
                                                                      long addressId,
                                                                      AddressManagerBean bean) {
        // Builds a partial update in which only fields with content go into the map, so the server
        // receives just those. For example, a bean with name "A", an empty phone, an empty
        // address, an empty detail and isDefault -1 yields a map holding only name.
        Map<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(bean.getName())) {
            params.put("name", bean.getName());
        }
        if (!TextUtils.isEmpty(bean.getPhone())) {
            params.put("phone", bean.getPhone());
        }

        // area ids are only sent together with the address text they belong to
        if (!TextUtils.isEmpty(bean.getAddress())){
            params.put("province_id", bean.getProvinceId());
            params.put("city_id", bean.getCityId());
            params.put("county_id", bean.getCountyId());
            params.put("town_id", bean.getTownId());
            params.put("address", bean.getAddress());
        }

        if (!TextUtils.isEmpty(bean.getDetailAddress())) {
            params.put("detail_address", bean.getDetailAddress());
        }
        // A negative value leaves the default flag out of the request; 0 and higher are sent.
        if (bean.getIsDefault() >= 0) {
            params.put("is_default", bean.getIsDefault());
        }
        return getApi().updateAddress(accessToken, addressId, params);
    }


    @Override
    public Observable<MallResponse<Object>> deleteAddressRemote(Activity activity,String pageSource,
                                                              String accessToken, long addressId) {
        return getApi().deleteAddress(accessToken, addressId).onErrorResumeNext(
                new MallErrorResumeNext(activity));
    }

    @Override
    public Observable<MallResponse<Object>> setDefaultAddressRemote(String pageSource,
                                                                  String accessToken,
                                                                  long addressId) {
        return getApi().setDefaultAddress(accessToken, addressId);
    }

    /**
     * The Retrofit proxy is built on first use from the shared RequestManager and kept for later
     * calls.
     */
    public AddressApi getApi() {
        if (api == null) {
            api = RequestManager.getInstance().createApi(AddressApi.class);
        }
        return api;
    }

}
