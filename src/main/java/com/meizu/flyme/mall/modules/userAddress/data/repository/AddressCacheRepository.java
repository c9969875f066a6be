/*
 * Keeps a single in-memory, sorted list of the user's addresses in front of a remote
 * AddressRepository. Each write (add, update, delete, set default) calls the remote source and
 * then edits the shared list to match, so screens can read it without fetching again.
 * loadAddresses returns the list unless it is marked stale, in which case it fetches.
 * invalidateCache sets that mark, and a completed fetch or write clears it. The methods are
 * synchronized only while they build the Observable. The cache edits run later, when the returned
 * Observable is subscribed, so nothing changes until a subscriber exists. The comparator keeps the
 * default address at index 0, and several edits depend on that.
 */
package com.meizu.flyme.mall.modules.userAddress.data.repository;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meizu.flyme.mall.modules.userAddress.AddressException;
import com.meizu.flyme.mall.modules.userAddress.data.AddressListResult;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.data.AddressUpdateRespBean;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class AddressCacheRepository {

    /**
     * Shared instance, created by the first call to getInstance.
     */
    @Nullable private static AddressCacheRepository instance = null;

    private AddressRepository remoteRepository;
    private AddressRepository localRepository;
    /**
     * When true, the cached list must not be served, so loadAddresses fetches instead and
     * getCachedAddressById reports nothing.
     */
    private volatile boolean stale = false;
    /**
     * Only stored and reported through setUpdating and isUpdating, and reset by invalidateCache.
     * Nothing else in this class reads it.
     */
    private volatile boolean updating = false;

    /**
     * Live list handed directly to callers. Fetches and writes change its contents in place rather
     * than replacing the reference.
     */
    private volatile List<AddressManagerBean> cachedAddresses = new ArrayList<AddressManagerBean>();

    /**
     * Puts a default address first, then orders the rest by descending id. For two non-default
     * entries with ids 5 and 9, compare(5, 9) returns 9 - 5 = 4, so 9 sorts ahead of 5.
     */
    private Comparator<AddressManagerBean> addressComparator = new Comparator<AddressManagerBean>() {
        @Override
        public int compare(AddressManagerBean o1, AddressManagerBean o2) {
            if (o1.isDefaultAddress()) {
                return -1;
            }
            if (o2.isDefaultAddress()) {
                return 1;
            }
            return (int) (o2.getId() - o1.getId());
        }
    };

    //静态工厂，由于是单例，所以是私有的构造函数
    private AddressCacheRepository(AddressRepository remoteRepository, AddressRepository localRepository) {
        this.remoteRepository = remoteRepository;
        this.localRepository = localRepository;
    }

    /**
     * The repositories passed on the first call are kept. Arguments on any later call are ignored.
     */
    public static AddressCacheRepository getInstance(@NonNull AddressRepository remoteRepository, AddressRepository localRepository) {
        if (null == instance) instance = new AddressCacheRepository(remoteRepository, localRepository);
        return instance;
    }

    /**
     * The list starts empty and stale starts false, so a call made before any fetch or
     * invalidateCache returns the empty list without going to the network. The list returned is
     * the live cache, not a copy.
     */
    public synchronized Observable<List<AddressManagerBean>> loadAddresses(Activity activity, String uid, String token) {

        if (cachedAddresses != null && !stale) {
            return Observable.just(cachedAddresses);
        } else {
            return fetchAddresses(activity, uid, token);
        }
    }

    /**
     * Emits null when the id is not cached or the cache is stale. updateAddress relies on this to
     * decide whether to send a full address.
     */
    public synchronized Observable<AddressManagerBean> getCachedAddressById(long addressId) {

        AddressManagerBean result = null;
        if (cachedAddresses != null && !stale) {
            for (AddressManagerBean address : cachedAddresses) {
                if (address.getId() == addressId) {
                    result = address;
                    break;
                }
            }
        }
        return Observable.just(result);
    }

    /**
     * Server errors go through MallErrorResumeNext with the activity. On success, the server's id
     * is copied into the given address, which is then added to the cache and re-sorted.
     */
    public synchronized Observable<MallResponse<AddressManagerBean>> addAddress(final Activity activity, String uid, String token, final AddressManagerBean address) {

        return remoteRepository.addAddressRemote(uid, token, address)
                .onErrorResumeNext(new MallErrorResumeNext<AddressManagerBean>(activity))
                .doOnNext(new Action1<MallResponse<AddressManagerBean>>() {
                    @Override
                    public void call(MallResponse<AddressManagerBean> AddressUpdateRespBean) {
                        if (AddressUpdateRespBean.isSuccessful()) {
                            AddressManagerBean newAddress = AddressUpdateRespBean.getData();
                            address.setId(newAddress.getId());

                            if (address.isDefaultAddress()) {
                                // Sorting keeps the default at index 0, so clearing that one entry
                                // is enough to leave a single default once the new default is
                                // added.
                                if (!cachedAddresses.isEmpty()) {
                                    cachedAddresses.get(0).setIsDefault(0);
                                }
                            }
                            cachedAddresses.add(address);
                            Collections.sort(cachedAddresses, addressComparator);
                        }
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        stale = false;
                    }
                });
    }

    /**
     * Compares the given address with the cached original and sends only the fields that changed.
     * For example, if only the phone differs, the bean sent holds just the new phone. When the
     * original is not cached, the whole address is sent. A successful response then replaces the
     * cached entry and re-sorts the list.
     */
    public synchronized Observable<MallResponse<AddressUpdateRespBean>> updateAddress(final String uid, final String token, final long addressId, final AddressManagerBean address) {


        return getCachedAddressById(addressId)
                .flatMap(new Func1<AddressManagerBean, Observable<AddressManagerBean>>() {
                    @Override
                    public Observable<AddressManagerBean> call(AddressManagerBean origin) {
                        AddressManagerBean updateAddress = new AddressManagerBean();
                        boolean isChanged = false;
                        if (origin != null) {
                            if (!TextUtils.equals(origin.getName(), address.getName())) {
                                updateAddress.setName(address.getName());
                                isChanged = true;
                            }
                            if (!TextUtils.equals(origin.getPhone(), address.getPhone())) {
                                updateAddress.setPhone(address.getPhone());
                                isChanged = true;
                            }
                            if (!TextUtils.equals(origin.getAddress(), address.getAddress())) {
                                // A change to the address text also sends all four region ids, so
                                // the region fields go to the server together with the new text.
                                updateAddress.setAddress(address.getAddress());
                                updateAddress.setProvinceId(address.getProvinceId());
                                updateAddress.setCityId(address.getCityId());
                                updateAddress.setCountyId(address.getCountyId());
                                updateAddress.setTownId(address.getTownId());
                                isChanged = true;
                            }
                            if (!TextUtils.equals(origin.getDetailAddress(), address.getDetailAddress())) {
                                updateAddress.setDetailAddress(address.getDetailAddress());
                                isChanged = true;
                            }
                            if (origin.getIsDefault() != address.getIsDefault()) {
                                updateAddress.setIsDefault(address.getIsDefault());
                                isChanged = true;
                            }
                        } else {
                            // Without a cached original there is nothing to compare against, so
                            // the full address is sent.
                            updateAddress = address;
                            isChanged = true;
                        }

                        // When nothing changed, the stream fails with AddressException and the
                        // server is not called.
                        return isChanged ? Observable.just(updateAddress) : Observable.<AddressManagerBean>error(new AddressException("修改失败,地址信息未做修改"));
                    }
                })
                .flatMap(new Func1<AddressManagerBean, Observable<MallResponse<AddressUpdateRespBean>>>() {
                    @Override
                    public Observable<MallResponse<AddressUpdateRespBean>> call(AddressManagerBean update) {
                        return remoteRepository.updateAddressRemote(uid, token, addressId, update)
                                .flatMap(new Func1<MallResponse<AddressUpdateRespBean>, Observable<MallResponse<AddressUpdateRespBean>>>() {
                                    @Override
                                    public Observable<MallResponse<AddressUpdateRespBean>> call(MallResponse<AddressUpdateRespBean> response) {
                                        return Observable.just(response)
                                                .doOnNext(new Action1<MallResponse<AddressUpdateRespBean>>() {
                                                    @Override
                                                    public void call(MallResponse<AddressUpdateRespBean> response) {
                                                        // Only code 200 updates the cache. The enable flag
                                                        // from the server is copied onto the address before
                                                        // it replaces the cached entry with the same id.
                                                        if (response != null && response.getCode() == 200) {
                                                            AddressUpdateRespBean data = response.getData();
                                                            address.setIsEnable(data.isEnable());
                                                            int index = 0;
                                                            if (CollectionUtils.isNotEmpty(cachedAddresses)) {
                                                                for (int i = 0; i < cachedAddresses.size(); i++) {
                                                                    AddressManagerBean local = cachedAddresses.get(i);
                                                                    if (local.getId() == addressId) {
                                                                        index = i;
                                                                        cachedAddresses.set(index, address);
                                                                        break;
                                                                    }
                                                                }

                                                                if (address.isDefaultAddress()) {
                                                                    // When the matching entry was at index 0, it is the
                                                                    // replaced address itself, so no old default needs
                                                                    // clearing.
                                                                    if (index != 0) {
                                                                        cachedAddresses.get(0).setIsDefault(0);
                                                                    }
                                                                }
                                                                Collections.sort(cachedAddresses, addressComparator);
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                })
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        stale = false;
                                    }
                                });
                    }
                });
    }

    /**
     * Deletes on the server, then removes the entry from the cache. The result combines the
     * response's success flag with the live cached list.
     */
    public synchronized Observable<AddressListResult> deleteAddress(final Activity activity, String uid, String token, final long addressId) {

        return remoteRepository.deleteAddressRemote(activity, uid, token, addressId)
                .flatMap(new Func1<MallResponse, Observable<MallResponse>>() {
                    @Override
                    public Observable<MallResponse> call(MallResponse response) {
                        if (response != null && response.getCode() == 200) {
                            for (AddressManagerBean address : cachedAddresses) {
                                if (address.getId() == addressId) {
                                    cachedAddresses.remove(cachedAddresses.indexOf(address));
                                    // If the removed entry was the default, the first enabled
                                    // entry left becomes the new default. For example, deleting
                                    // default A from [A, B disabled, C enabled] makes C default,
                                    // and sorting moves C to the front.
                                    if (address.isDefaultAddress() && !cachedAddresses.isEmpty()) {
                                        for (AddressManagerBean local : cachedAddresses) {
                                            if (local.isAddressEnable()) {
                                                local.setIsDefault(1);
                                                break;
                                            }
                                        }
                                        Collections.sort(cachedAddresses, addressComparator);
                                    }
                                    // Leaving the loop right after remove stops the for-each from
                                    // moving on over the changed list, which would throw
                                    // ConcurrentModificationException.
                                    break;
                                }
                            }
                        }
                        return Observable.just(response);
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        stale = false;
                    }
                })
                .flatMap(new Func1<MallResponse, Observable<AddressListResult>>() {

                    @Override
                    public Observable<AddressListResult> call(MallResponse response) {
                        AddressListResult result = new AddressListResult();
                        // The success flag comes from isSuccessful, while the cache edit above
                        // checked for code 200.
                        result.successful = response.isSuccessful();
                        result.addresses = cachedAddresses;
                        return Observable.just(result);
                    }
                });
    }

    /**
     * Every successful response rewrites the flags: all entries are cleared and the matching id is
     * set as default. The list is then re-sorted.
     */
    public synchronized Observable<MallResponse<Object>> setDefaultAddress(String uid, String token, final long addressId) {

        return remoteRepository.setDefaultAddressRemote(uid, token, addressId)
                .flatMap(new Func1<MallResponse<Object>, Observable<MallResponse<Object>>>() {
                    @Override
                    public Observable<MallResponse<Object>> call(MallResponse<Object> response) {
                        return Observable.just(response)
                                .doOnNext(new Action1<MallResponse<Object>>() {
                                    @Override
                                    public void call(MallResponse<Object> response) {
                                        // A null or unsuccessful response leaves every cached flag
                                        // as it was.
                                        if (response == null || !response.isSuccessful()) {
                                            return;
                                        }
                                        for (AddressManagerBean address : cachedAddresses) {
                                            address.setIsDefault(0);
                                            if (address.getId() == addressId) {
                                                address.setIsDefault(1);
                                            }
                                        }
                                        Collections.sort(cachedAddresses, addressComparator);
                                    }
                                });
                    }
                });
    }

    /**
     * Fetches the full list and copies it into the existing cache, so references already handed
     * out see the new entries. A null list leaves the old contents in place.
     */
    private Observable<List<AddressManagerBean>> fetchAddresses(final Activity activity, final String uid, final String token) {

        return remoteRepository.getAddressList(activity, uid, token)
                .flatMap(new Func1<List<AddressManagerBean>, Observable<List<AddressManagerBean>>>() {
                    @Override
                    public Observable<List<AddressManagerBean>> call(List<AddressManagerBean> addressList) {
                        return Observable.just(addressList)
                                .doOnNext(new Action1<List<AddressManagerBean>>() {
                                    @Override
                                    public void call(List<AddressManagerBean> addressManagerBeen) {
                                        if (addressManagerBeen != null) {
                                            cachedAddresses.clear();
                                            cachedAddresses.addAll(addressManagerBeen);
                                        }
                                    }
                                });
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // The stale mark is cleared only when the stream completes. An error
                        // leaves it as it was, so the next load fetches again.
                        stale = false;
                    }
                });
    }

    /**
     * Reports whether entries exist, whether or not the cache is stale.
     */
    public synchronized boolean isCacheAvailable() {
        return CollectionUtils.isNotEmpty(cachedAddresses);
    }


    /**
     * Forces the next loadAddresses call to fetch, and also resets the updating flag.
     */
    public synchronized void invalidateCache() {
        stale = true;
        updating = false;
    }

    public synchronized void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public synchronized boolean isUpdating() {
        return updating;
    }
}
