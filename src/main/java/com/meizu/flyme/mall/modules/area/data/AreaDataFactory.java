/*
 * Supplies the shared area repository, built from the remote and shared-preferences sources, along
 * with the default Rx scheduler provider.
 */
package com.meizu.flyme.mall.modules.area.data;

import com.meizu.flyme.base.rx.scheduler.DefaultSchedulerProvider;
import com.meizu.flyme.base.rx.scheduler.SchedulerProvider;
import com.meizu.flyme.mall.modules.area.data.local.SharedPrefsAreaDataSource;
import com.meizu.flyme.mall.modules.area.data.remote.RemoteAreaDataSource;

public class AreaDataFactory {

    /**
     * CachedAreaRepository keeps its first instance, so the sources passed on later calls have no
     * effect.
     */
    public static CachedAreaRepository createAreaRepository(){
        return CachedAreaRepository.getInstance(RemoteAreaDataSource.getInstance(),SharedPrefsAreaDataSource.getInstance());
    }

    public static SchedulerProvider getRxScheduler(){
        return DefaultSchedulerProvider.getInstance();
    }
}
