/*
 * Holds one process-wide refreshing flag in an eagerly created singleton: markRefreshing sets it,
 * clearRefreshing resets it and isRefreshing reads it.
 */
package com.meizu.flyme.mall.modules.order.list.state;

public class RefreshFlag
{
    private static RefreshFlag sInstance = new RefreshFlag();

    public static RefreshFlag getInstance(){
        return sInstance;
    }

    //私有化构造方法
    private RefreshFlag()
    {

    }

    private boolean refreshing;

    public void clearRefreshing()
    {
        refreshing = false;
    }

    public boolean isRefreshing()
    {
        return refreshing;
    }

    public void markRefreshing(){
        refreshing = true;
    }


}
