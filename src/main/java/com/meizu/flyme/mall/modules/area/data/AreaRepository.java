/*
 * Contract for area data: an Observable of the child nodes under a parent id, given the calling
 * Activity and a goods id, plus saving and reading a single custom address.
 */
package com.meizu.flyme.mall.modules.area.data;

import android.app.Activity;

import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.modules.area.data.bean.CustomAddressBean;

import java.util.List;

import rx.Observable;

public interface AreaRepository {
    public Observable<List<AreaNodeBean>> getAreaNodes(Activity activity, String goodsId, long parentId);
    public void saveCustomAddress(CustomAddressBean addressBean);
    public CustomAddressBean getCustomAddress();
}
