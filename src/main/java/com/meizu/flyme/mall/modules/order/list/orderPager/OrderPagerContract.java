/*
 * Pairs the order-pager view and presenter. The view receives its presenter through ValueCallback.
 * The presenter builds the tab states in getStates and pushes them to the view from loadStates.
 */
package com.meizu.flyme.mall.modules.order.list.orderPager;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.order.list.model.bean.OrderRequestState;

import java.util.List;

public class OrderPagerContract {
    public interface View extends ValueCallback<OrderPagerContract.Presenter> {

        /**
         * 展示所有的tab状态
         */
         void  showOrderStates(List<OrderRequestState> states);

    }
    interface Presenter {

        /**
         * 加载所有的tab状态
         */
        void loadStates();

        /**
         * 获取所有的tab状态
         */
        List<OrderRequestState> getStates();
    }
}
