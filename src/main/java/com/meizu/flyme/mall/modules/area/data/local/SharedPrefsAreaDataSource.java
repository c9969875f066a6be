/*
 * Local AreaRepository. Area nodes come from the Realm data source, while one custom address is
 * kept as a JSON string in shared preferences under a single key. Saving null removes that key,
 * and reading parses whatever string is stored.
 */
package com.meizu.flyme.mall.modules.area.data.local;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.base.preference.SpManager;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.modules.area.data.AreaRepository;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.modules.area.data.bean.CustomAddressBean;
import com.meizu.flyme.mall.util.JsonUtil;

import java.util.List;

import rx.Observable;

public class SharedPrefsAreaDataSource implements AreaRepository {
    private static final String CUSTOM_ADDRESS_KEY = "customAddress";
    private static SharedPrefsAreaDataSource instance = null;

    private SharedPrefsAreaDataSource() {
    }

    public static SharedPrefsAreaDataSource  getInstance(){
        if(instance == null){
            instance = new SharedPrefsAreaDataSource();
        }
        return instance;
    }

    @Override
    public Observable<List<AreaNodeBean>> getAreaNodes(final Activity activity, final String goodsId, final long parentId) {
        // Only parentId reaches the Realm query; activity and goodsId are not used.
        return RealmAreaDataSource.getInstance().getChildrenByParentId(parentId);
    }

    @Override
    public void saveCustomAddress(CustomAddressBean addressBean) {
        if (addressBean == null){
            // Removing the key means a later getCustomAddress finds no stored string.
            SpManager.getInstance(MallApplication.getAppContext()).getEditor().remove(CUSTOM_ADDRESS_KEY).apply();
        } else{
            String customStr = JSON.toJSONString(addressBean);
            // If serialization yields an empty string, nothing is written and the earlier value
            // stays.
            if (!TextUtils.isEmpty(customStr)) {
                SpManager.getInstance(MallApplication.getAppContext()).getEditor().putString(CUSTOM_ADDRESS_KEY, customStr).apply();
            }
        }

    }

    @Override
    public CustomAddressBean getCustomAddress() {
        // Returns a null string when nothing is saved, and that value is passed to
        // JsonUtil.parseObject as is.
        String addressStr = SpManager.getInstance(MallApplication.getAppContext()).getPrefs().getString(CUSTOM_ADDRESS_KEY, null);
        return JsonUtil.parseObject(addressStr, CustomAddressBean.class);
    }
}
