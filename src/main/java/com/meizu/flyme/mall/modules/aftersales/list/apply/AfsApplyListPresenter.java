package com.meizu.flyme.mall.modules.aftersales.list.apply;

import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyOrderBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.fragment.ApplyListPresenter;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.view.GoodsItemAdapter;
import com.meizu.flyme.mall.modules.aftersales.list.AfsListPresenter;
import com.meizu.flyme.mall.modules.aftersales.list.model.source.AfsListApi;
import com.meizu.flyme.mall.server.MallResponse;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the orders whose goods may be applied for, as order headers each followed by its goods,
 * and opens the apply form from a goods row.
 */
public class AfsApplyListPresenter extends AfsListPresenter implements AfsApplyListContract.Presenter {
    private AfsApplyListContract.View view;
    /**
     * The order each row of the shown list belongs to, by row position.
     */
    private List<ApplyOrderBean> rowOrders = new ArrayList<>();

    public AfsApplyListPresenter(LifecycleProvider<FragmentEvent> lifecycleProvider,
                                 AfsApplyListContract.View view,
                                 @NonNull PageInfo pageInfo) {
        super(pageInfo, lifecycleProvider);
        this.view = Preconditions.checkNotNull(view, "view must not be null");
        this.view.setPresenter(this);
    }

    @Override
    public void loadData() {
        // Online with an empty list this shows the loading view and asks the list for a refresh.
        view.getRecyclerHelper().checkEmptyState();
    }

    @Override
    public void refresh(final String keyword) {
        loadList(view.getHostActivity(), view.getRecyclerHelper(), view,
                new Func1<String, Observable<MallResponse<List<ApplyOrderBean>>>>() {
                    @Override
                    public Observable<MallResponse<List<ApplyOrderBean>>> call(String token) {
                        return RequestManager.getInstance().createApi(AfsListApi.class).getApplyOrders(keyword, token);
                    }
                },
                new Func1<List<ApplyOrderBean>, List<RecyclerItem>>() {
                    @Override
                    public List<RecyclerItem> call(List<ApplyOrderBean> orders) {
                        return buildItems(orders);
                    }
                },
                R.string.after_sales_no_data_tips, R.drawable.no_order);
    }

    private List<RecyclerItem> buildItems(List<ApplyOrderBean> orders) {
        List<RecyclerItem> items = new ArrayList<>();
        rowOrders.clear();
        if (orders != null) {
            for (ApplyOrderBean order : orders) {
                ApplyListPresenter.addOrderItems(items, order);
                while (rowOrders.size() < items.size()) {
                    rowOrders.add(order);
                }
            }
        }
        return items;
    }

    @Override
    public void loadMore() {
        // The list is not paged: refresh always brings all of it.
    }

    @Override
    public void handleItemAction(int position, int action, String data) {
        // Only goods still open for after-sales are listed, so applying is the one action here.
        if (action == GoodsItemAdapter.ButtonAction.APPLY && position < rowOrders.size()) {
            ApplyOrderBean order = rowOrders.get(position);
            view.openApplyInfo(order.getOrderId(), data, order.getInvoiceStatus());
        }
    }

}
