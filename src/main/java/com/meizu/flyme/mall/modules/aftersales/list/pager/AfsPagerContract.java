/*
 * Contract between the after-sales centre's pager screen and its presenter: the presenter builds
 * the tab list in start and hands it to the view through showTabs.
 */
package com.meizu.flyme.mall.modules.aftersales.list.pager;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.aftersales.list.model.bean.AfsApplyState;

import java.util.List;

public class AfsPagerContract {
    public interface View extends ValueCallback<Presenter> {

        /**
         * 展示所有的tab
         */
        void showTabs(List<AfsApplyState> list);
    }

    public interface Presenter {

        /**
         * 加载所有的tab
         */
        void start();
    }
}
