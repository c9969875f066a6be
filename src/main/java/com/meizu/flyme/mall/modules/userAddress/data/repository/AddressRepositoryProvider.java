/*
 * Supplies the shared AddressCacheRepository, built over the remote AddressRepositoryImpl with no
 * local source, along with the default Rx scheduler provider.
 */
package com.meizu.flyme.mall.modules.userAddress.data.repository;

import com.meizu.flyme.base.rx.scheduler.DefaultSchedulerProvider;
import com.meizu.flyme.base.rx.scheduler.SchedulerProvider;
import com.meizu.flyme.mall.modules.userAddress.data.remote.AddressRepositoryImpl;

/**
 * Model层的创立方法
 */
public class AddressRepositoryProvider {
    public static AddressCacheRepository provideAddressRepository() {
        // The cache repository is a singleton, so these arguments matter only on the first call.
        return AddressCacheRepository.getInstance(AddressRepositoryImpl.getInstance(), null);
    }

    public static SchedulerProvider provideRxHelper() {
        return DefaultSchedulerProvider.getInstance();
    }
}
