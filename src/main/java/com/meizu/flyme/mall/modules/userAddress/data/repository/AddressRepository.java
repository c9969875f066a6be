/*
 * Address data-source contract: fetching the list, looking up by id, and remote delete,
 * set-default, update and add calls, each returned as an RxJava Observable. AddressCacheRepository
 * wraps one implementation as its remote source and keeps its in-memory list on top of it.
 */
package com.meizu.flyme.mall.modules.userAddress.data.repository;

import android.app.Activity;

import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.data.AddressUpdateRespBean;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import rx.Observable;

public interface AddressRepository {
    Observable<List<AddressManagerBean>> getAddressList(Activity activity, String uid, String token);
    Observable<AddressManagerBean> getAddressById(long addressId);
    Observable<MallResponse<Object>> deleteAddressRemote(Activity activity, String uid, String token, long addressId);
    Observable<MallResponse<Object>> setDefaultAddressRemote(String uid, String token, long addressId);
    /**
     * When the cache holds the original, the bean passed here holds only the changed fields.
     */
    Observable<MallResponse<AddressUpdateRespBean>> updateAddressRemote(String uid, String token, long addressId, AddressManagerBean address);
    Observable<MallResponse<AddressManagerBean>> addAddressRemote(String uid, String token, AddressManagerBean newAddress);
}
