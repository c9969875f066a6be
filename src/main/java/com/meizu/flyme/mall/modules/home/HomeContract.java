/*
 * Pairs the home presenter with its view: the presenter loads topics and the cart count and tracks
 * the account name, while the view gets its presenter through ValueCallback and shows topics, the
 * count or errors.
 */
package com.meizu.flyme.mall.modules.home;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.home.model.bean.TopicConfigBean;

import java.util.List;

public interface HomeContract {
    interface Presenter {
        void loadTopics();

        void setAccountName(String accountName);

        void loadCartCount(boolean forceRefresh);
    }

    interface View2 extends ValueCallback<Presenter> {
        void showCartCount(Integer count);

        void showTopics(List<TopicConfigBean> topics);

        void showError(String msg);
    }
}
