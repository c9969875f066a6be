/*
 * Pairs the evaluate-detail view, which receives its presenter and reports status, with a
 * presenter that collects the goods, order id and comment text before submission.
 */
package com.meizu.flyme.mall.modules.order.evaluate.detail;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Goods;

public interface EvaluateDetailContract {
    interface View extends StatusCallback, ValueCallback<EvaluateDetailPresenter> {
        void jumpToResult();
    }

    interface Presenter {

        void setGoods(Goods goods);

        void setOrderId(String orderId);

        void setContent(String content);
    }
}
