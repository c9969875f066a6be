/*
 * Pairs the topic list view with its presenter. The view exposes its RecyclerViewWrapper of
 * StyleBean items and takes the presenter as a ValueCallback, while the presenter answers show,
 * refresh and paging events.
 */
package com.meizu.flyme.mall.modules.home.topic;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;

public interface TopicContract {

    interface View2 extends StatusCallback, ValueCallback<Presenter> {
        RecyclerViewWrapper<StyleBean> getListController();
    }

    interface Presenter {
        void onShow();

        /**
         * The parameter is named topicType. TopicPresenter stores it as the id it requests pages
         * for.
         */
        void setTopicId(int topicType);

        void refresh();

        void loadMore();

        void refreshViewState();
    }
}
