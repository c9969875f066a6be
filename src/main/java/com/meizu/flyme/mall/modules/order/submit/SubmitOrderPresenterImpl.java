/*
 * Drives the order submission screen. start() fetches an auth token, posts the address id and
 * goods to the confirm service, then renders the returned confirmation. User actions come back
 * through the contract methods. submitOrder checks the address state and then either opens an
 * address screen or posts the order. Address-screen results return through one shared listener and
 * reload confirmation when the address differs. The orderConfirm field is shared by every path: it
 * stays null until a confirm response carries data, and the submit, edit and remove methods do
 * nothing until it is set. Server response codes are mapped to stock, address and gift-shortage
 * updates on both the confirm and the submit path.
 */
package com.meizu.flyme.mall.modules.order.submit;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.area.data.AreaDataFactory;
import com.meizu.flyme.mall.modules.area.data.CachedAreaRepository;
import com.meizu.flyme.mall.modules.area.data.bean.CustomAddressBean;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.order.invoice.data.InvoiceBean;
import com.meizu.flyme.mall.modules.order.invoice.select.InvoicePicker;
import com.meizu.flyme.mall.modules.order.result.OrderGoodsSku;
import com.meizu.flyme.mall.modules.order.result.OrderResultActivity;
import com.meizu.flyme.mall.modules.order.result.OrderSubmitResultBean;
import com.meizu.flyme.mall.modules.order.submit.model.api.OrderConfirmService;
import com.meizu.flyme.mall.modules.order.submit.model.api.OrderSubmitService;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderAddressBean;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderConfirmBean;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderGoodsBean;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.data.listener.AddressCallback;
import com.meizu.flyme.mall.modules.userAddress.data.listener.AddressLauncher;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SubmitOrderPresenterImpl extends LifecyclePresenter implements SubmitOrderContract.SubmitOrderPresenter {
    private SubmitOrderContract.SubmitOrderView view;
    private Activity activity;

    /**
     * The goods passed in at construction. Only the first load and address results that arrive
     * before any confirmation use this list; later requests use orderConfirm.goods.
     */
    private List<OrderGoodsBean> goodsList;
    /**
     * Starts at 0 with the personal invoice name, is replaced by selectInvoice, and is sent with
     * every submit request.
     */
    private int invoiceType;
    private String invoiceName;

    private MallAuthRequest accountManager;
    private InvoicePicker invoiceSelector;
    private AddressLauncher addressEditor;

    private CachedAreaRepository addressStore;

    /**
     * The cached custom address read at construction. It is set to null once its prompt has been
     * shown, so the prompt appears at most once per presenter.
     */
    private CustomAddressBean selectedAddress;
    /**
     * The latest confirmation data. Submit error handling and goods removal change it in place, so
     * the view and later requests see those changes.
     */
    private OrderConfirmBean orderConfirm;
    private AddressCallback addressListener;
    /**
     * Used only by start() for the first confirmation request.
     */
    private long addressId;

    public SubmitOrderPresenterImpl(
        Activity activity,
        LifecycleProvider lifecycle,
        SubmitOrderContract.SubmitOrderView view,
        @NonNull PageInfo pageInfo,
        List<OrderGoodsBean> goodsInfoList) {
        super(pageInfo, lifecycle);
        this.activity = activity;
        // Checked before setPresenter because the view is handed this presenter straight away.
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.view.setPresenter(this);

        this.goodsList = goodsInfoList;
        this.invoiceType = 0;
        this.invoiceName = this.activity.getString(R.string.order_invoice_type_person);
        this.accountManager = MallAuthRequest.create();
        this.invoiceSelector = new InvoicePicker(this.pageInfo.getAppSource(), "submit-order");
        this.addressEditor = new AddressLauncher(this.pageInfo.getAppSource(), "submit-order");
        this.addressStore = AreaDataFactory.createAreaRepository();

        // Example: a cached user address with addressId 42 makes the first load request address
        // 42. No cached address, or one whose isUserAddress is false, gives 0.
        this.selectedAddress = this.addressStore.getCustomAddress();
        this.addressId = this.selectedAddress != null && this.selectedAddress.isUserAddress ?
                this.selectedAddress.addressId : 0;
        // One listener serves all three address screens. Only a selection has an effect, through
        // applyAddressResult; cancel and error are ignored.
        this.addressListener = new AddressCallback() {
            @Override
            public void onAddressSelected(AddressManagerBean addressManagerBean) {
                applyAddressResult(addressManagerBean);
            }

            @Override
            public void onCancel() {
                // nothing
            }

            @Override
            public void onError(String errorMsg) {
            }
        };
    }

    public void start() {
        // Must run after construction, since it reads the address id and goods derived there.
        loadOrderConfirm(addressId, goodsList);
    }

    @Override
    public void stop() {

    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void loadOrderConfirm(final long addressId, final List<OrderGoodsBean> goodsInfoList) {
        // Loading is hidden only inside the subscriber callbacks, and only while the activity is
        // alive.
        view.showLoadingDelayed(null);
        // The request chain is: token, then confirm request, with server errors mapped by
        // MallErrorResumeNext and retried through InvalidTokenFilter. It runs on the io thread,
        // delivers on the main thread and is unsubscribed at DESTROY, so a closed screen receives
        // no results.
        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<OrderConfirmBean>>>() {
                    @Override
                    public Observable<MallResponse<OrderConfirmBean>> call(String authToken) {
                        return RequestManager.getInstance()
                                .createApi(OrderConfirmService.class)
                                .confirmOrder(authToken, addressId,
                                        JSON.toJSONString(goodsInfoList, goodsFilter));
                    }
                }).onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MallResponse<OrderConfirmBean>>() {
                    @Override
                    public void call(MallResponse<OrderConfirmBean> response) {
                        // This runs before the subscriber, so the derived submit status is already
                        // computed when the view reads isSubmitOrderEnable.
                        final OrderConfirmBean confirmData = response.getData();
                        if (confirmData != null) {
                            confirmData.initSubmitOrderStatus();
                        }
                    }
                })
                .compose(this.<MallResponse<OrderConfirmBean>>getSubject().<MallResponse<OrderConfirmBean>>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<OrderConfirmBean>>() {
                    public void call(MallResponse<OrderConfirmBean> response) {
                        final OrderConfirmBean confirmData = response.getData();
                        // A response without data renders nothing but still hides loading, so the
                        // page keeps whatever it showed before.
                        if (ActivityUtils.isActivityAlive(activity)) {
                            if (confirmData != null) {
                                orderConfirm = confirmData;
                                // order address
                                view.showAddress(orderConfirm.address);
                                // order goods list
                                view.showGoods(orderConfirm.goods);
                                // order price summary
                                view.showOrderSummary(orderConfirm);
                                view.showConfirmData(orderConfirm);
                                // button enabled state.
                                view.setSubmitEnabled(orderConfirm.isSubmitOrderEnable);
                                // bussiness process: success, or one of the stock codes also handled on submit
                                if (response.isSuccessful() || response.getCode() == 2001
                                        || response.getCode() == 2002 || response.getCode() == 2005) {
                                    clearNeedPromptAddress();
                                    if (!response.isSuccessful()) {
                                        Toast.makeText(activity, response.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    switch (response.getCode()) {
                                        case 2003:
                                        case 2004:
                                        case 15000:
                                            // show address status
                                            orderConfirm.mAddressStatus = OrderConfirmBean.AddressStatus.INVALID;
                                            orderConfirm.mAddressInvalidTitle = response.getMessage();
                                            view.showAddressInvalid(orderConfirm.mAddressInvalidTitle, orderConfirm.address,
                                                    OrderConfirmBean.AddressStatus.INVALID);
                                            break;
                                        case 15007:
                                            // show address status
                                            orderConfirm.mAddressStatus = OrderConfirmBean.AddressStatus.NOT_EXIST;
                                            orderConfirm.mAddressInvalidTitle = response.getMessage();
                                            view.showAddressInvalid(orderConfirm.mAddressInvalidTitle, null,
                                                    OrderConfirmBean.AddressStatus.NOT_EXIST);
                                            break;
                                        case 15004:
                                            DialogUtil.showErrorDialog(activity, response.getMessage(), false);
                                            break;
                                    }
                                }
                            }

                            view.hideLoading();
                        }
                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable error) {
                        if (ActivityUtils.isActivityAlive(activity)) {
                            view.hideLoading();
                            // Without confirmation data the submit button stays off, so no order
                            // can be posted from a failed load.
                            view.setSubmitEnabled(false);
                        }
                    }
                });
    }

    /**
     * Shows the cached address once, saves it back with needPrompt false so the next launch does
     * not prompt again, and drops the reference.
     */
    private void clearNeedPromptAddress() {
        if (selectedAddress != null && selectedAddress.needPrompt) {
            view.showNewAddress(selectedAddress);

            selectedAddress.needPrompt = false;
            addressStore.saveCustomAddress(selectedAddress);
            selectedAddress = null;
        }
    }

    @Override
    public void addAddress(CustomAddressBean data) {
        // A null bean opens the address editor with no prefilled data.
        AddressManagerBean addressData = data != null ? data.toAddressManagerBean() : null;
        // The result of the editor comes back through addressListener into applyAddressResult.
        addressEditor.startAddressUpdate(activity, addressData, addressListener);
        new StatisticsManager.EventBuilder()
                .setEventName("new_sub-order_add")
                .setPageName("submit-order")
                .addParam("app_source", pageInfo.getAppSource())
                .send();
    }

    @Override
    public void editAddress() {
        // Does nothing until a confirmation with an address has loaded, because the manager is
        // opened on that address id.
        if (orderConfirm != null && orderConfirm.address != null) {
            addressEditor.startAddressManager(activity, orderConfirm.address.id, addressListener);
            new StatisticsManager.EventBuilder()
                    .setEventName("edit_sub-order_add")
                    .setPageName("submit-order")
                    .addParam("app_source", pageInfo.getAppSource())
                    .send();
        }
    }

    @Override
    public void updateAddress(OrderAddressBean data) {
        // A null bean opens the editor empty. Otherwise the order address is copied field by
        // field, with mobile mapped to phone and isEnable set to 0.
        AddressManagerBean addressData = null;
        if (data != null) {
            addressData = new AddressManagerBean();
            addressData.setId(data.id);
            addressData.setName(data.name);
            addressData.setPhone(data.mobile);
            addressData.setAddress(data.address);
            addressData.setDetailAddress(data.detailAddress);
            addressData.setIsDefault(data.isDefault);
            addressData.setIsEnable(0);
        }
        addressEditor.startAddressEditor(activity, addressData, addressListener);
    }

    @Override
    public void selectInvoice() {
        // A null result keeps the previous type and name but still refreshes the displayed name.
        invoiceSelector.pickInvoice(activity, invoiceType, invoiceName, new InvoicePicker.Callback() {
            @Override
            public void onInvoiceSelected(InvoiceBean invoiceBean) {
                if (invoiceBean != null) {
                    invoiceType = invoiceBean.getInvoiceType();
                    invoiceName = invoiceBean.getInvoiceName();
                }
                view.showInvoiceName(invoiceName);
            }
        });
    }

    @Override
    public void openGoodsDetail(OrderGoodsBean goodsInfo) {
        Intent intent = GoodsDetailActivity.createIntent(goodsInfo, pageInfo.getAppSource(), "submit-order", pageInfo.getPageSource());
        LinkJumper.jumpToIntent(activity, intent);
    }

    @Override
    public void submitOrder() {
        // Routing example: address id 0 opens a new address; a NORMAL status posts the order with
        // both flags false; INVALID opens the editor on the current address; any other status
        // opens a new address. This step reads orderConfirm.address without a null check.
        if (orderConfirm != null && !CollectionUtils.isEmpty(orderConfirm.goods)) {
            if (orderConfirm.address.id <= 0) {
                addAddress(null);
            } else if (orderConfirm.mAddressStatus == OrderConfirmBean.AddressStatus.NORMAL) {
                submitOrderRequest(orderConfirm.goods, orderConfirm.address.id, invoiceType, invoiceName, false, false);
            } else if (orderConfirm.mAddressStatus == OrderConfirmBean.AddressStatus.INVALID) {
                updateAddress(orderConfirm.address);
            } else {
                addAddress(null);
            }
        }
    }

    @Override
    public void submitOrderWithFlag(boolean ignoreActivity) {
        if (orderConfirm != null && !CollectionUtils.isEmpty(orderConfirm.goods)) {
            // Posts directly with second_confirm set, passing the caller's flag as the
            // activity-ignore flag.
            submitOrderRequest(orderConfirm.goods, orderConfirm.address.id, invoiceType, invoiceName, ignoreActivity, true);
        }
    }

    public void submitOrderRequest(final List<OrderGoodsBean> goodsInfoList,
                                   final long addressId, final int invoiceType,
                                   final String invoiceName,
                                   final boolean flag, final boolean second_confirm) {
        // Uses the same token, error-mapping, retry, thread and DESTROY chain as the confirm load.
        // The two booleans are sent as 1 or 0.
        view.showLoadingDelayed(null);
        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<OrderSubmitResultBean>>>() {
                    @Override
                    public Observable<MallResponse<OrderSubmitResultBean>> call(final String authToken) {
                        return RequestManager.getInstance()
                                .createApi(OrderSubmitService.class)
                                .submitOrder(authToken, addressId, invoiceType, invoiceName,
                                        JSON.toJSONString(goodsInfoList, goodsFilter), flag ? 1 : 0, second_confirm ? 1 : 0);
                    }
                }).onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<MallResponse<OrderSubmitResultBean>>getSubject().<MallResponse<OrderSubmitResultBean>>bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<OrderSubmitResultBean>>() {
                    @Override
                    public void call(MallResponse<OrderSubmitResultBean> response) {
                        if (ActivityUtils.isActivityAlive(activity)) {
                            view.hideLoading();
                            OrderSubmitResultBean resultData = response.getData();
                            if (response.isSuccessful()) {
                                // A successful response still needs a valid result before the
                                // result screen opens. An invalid result only shows a fixed toast
                                // and keeps the page open.
                                if (resultData != null && resultData.isValid()) {
                                    Intent intent = OrderResultActivity.createSubmitResultIntent(
                                            resultData.getOrder_sn(),
                                            resultData.getOrder_expiry_time(),
                                            resultData.getOrder_num(),
                                            resultData.getOrder_payment(),
                                            pageInfo.getAppSource(), "submit-order", pageInfo.getPageSource());
                                    LinkJumper.jumpToIntent(activity, intent);
                                    // statistics order success event
                                    new StatisticsManager.EventBuilder()
                                            .setEventName("click_sub-order_succ")
                                            .setPageName("submit-order")
                                            .addParam("app_source", pageInfo.getAppSource())
                                            .addParam("order_sn", resultData.getOrder_sn())
                                            .addParam("goods_ids", JSON.toJSONString(goodsInfoList, goodsFilter))
                                            .send();
                                    // The page is finished after the result screen has been
                                    // launched.
                                    view.finishPage();
                                } else {
                                    Toast.makeText(activity, "OrderSubmitResultBean Invalid", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                switch (response.getCode()) {
                                    case 2001:
                                    case 2002:
                                    case 2005:
                                        // show goods status data.
                                        List<OrderGoodsSku> goodsSkuList = resultData != null ? resultData.getSku() : null;
                                        // Stock codes update the order in place. Each returned SKU
                                        // sets the stocks of the first goods line with the same
                                        // id, and SKUs that match no line are ignored. Example:
                                        // SKU "A" with stocks 0 sets goods A's stocks to 0, then
                                        // initSubmitOrderStatus recomputes which lines are short
                                        // and whether submit is allowed.
                                        if (CollectionUtils.isNotEmpty(goodsSkuList) && CollectionUtils.isNotEmpty(orderConfirm.goods)) {
                                            // matching SKU with current goods.
                                            for (OrderGoodsSku sku : goodsSkuList) {
                                                for (OrderGoodsBean goods : orderConfirm.goods) {
                                                    if (TextUtils.equals(goods.goodsId, sku.id)) {
                                                        goods.stocks = sku.stocks;
                                                        break;
                                                    }
                                                }
                                            }
                                            // init order goods is enable or not.
                                            orderConfirm.initSubmitOrderStatus();
                                            // reset view
                                            view.showGoods(orderConfirm.goods);
                                            // For example, 3 goods with 3 short gives true; 1 of 3
                                            // short gives false.
                                            view.updateGoodsEnough(orderConfirm.notEnoughGoodsList.size() == orderConfirm.goods.size());
                                            view.setSubmitEnabled(orderConfirm.isSubmitOrderEnable);

                                            refreshNotEnoughGoods();
                                        }
                                        break;
                                    case 2003:
                                    case 2004:
                                    case 15000:
                                        // show address status
                                        orderConfirm.mAddressStatus = OrderConfirmBean.AddressStatus.INVALID;
                                        orderConfirm.mAddressInvalidTitle = response.getMessage();
                                        view.showAddressInvalid(orderConfirm.mAddressInvalidTitle, orderConfirm.address,
                                                OrderConfirmBean.AddressStatus.INVALID);
                                        break;
                                    case 15007:
                                        // show address status
                                        orderConfirm.mAddressStatus = OrderConfirmBean.AddressStatus.NOT_EXIST;
                                        orderConfirm.mAddressInvalidTitle = response.getMessage();
                                        view.showAddressInvalid(orderConfirm.mAddressInvalidTitle, null,
                                                OrderConfirmBean.AddressStatus.NOT_EXIST);
                                        break;
                                    case 2007:
                                        // Records the gift shortage on the confirmation and shows
                                        // the server message as the dialog title.
                                        orderConfirm.isGiftEnough = false;
                                        orderConfirm.giftNotEnoughDialogTitle = response.getMessage();
                                        view.showGiftNotEnough(orderConfirm.giftNotEnoughDialogTitle);
                                        break;
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        if (ActivityUtils.isActivityAlive(activity)) {
                            view.hideLoading();
                            // Account errors get no network error view; only other failures show
                            // it.
                            if (!(error instanceof AccountException)) {
                                view.showNetworkError();
                            }
                        }
                    }
                });
    }

    private void refreshNotEnoughGoods() {
        // When every line is short, the all-goods message replaces the list of short goods.
        boolean isAllGoodsNotEnough = orderConfirm.notEnoughGoodsList.size() == orderConfirm.goods.size();
        if (isAllGoodsNotEnough) {
            view.showAllGoodsNotEnough();
        } else {
            view.showNotEnoughGoods(orderConfirm.notEnoughGoodsList);
        }
    }

    @Override
    public void removeGoods(final String goodsId, final int rebateType) {
        if (orderConfirm != null && CollectionUtils.isNotEmpty(orderConfirm.goods)) {
            // Removes the first line with a matching goodsId. The break is required, since
            // continuing a for-each after removal would throw ConcurrentModificationException. The
            // list is then reconfirmed with the current address, and this happens even when
            // nothing matched or the list is now empty.
            for (OrderGoodsBean goods : orderConfirm.goods) {
                if (TextUtils.equals(goods.goodsId, goodsId)) {
                    orderConfirm.goods.remove(goods);
                    break;
                }
            }
            loadOrderConfirm(orderConfirm.address.id, orderConfirm.goods);
        }
    }

    @Override
    public void removeUnavailableGoods() {
        if (orderConfirm != null && !CollectionUtils.isEmpty(orderConfirm.goods)) {
            // Walks backwards so each removal leaves the indices of unvisited items unchanged.
            // Only the in-memory list changes; no request or view update happens here.
            for (int index = orderConfirm.goods.size() - 1; index >= 0; index--) {
                OrderGoodsBean goods = orderConfirm.goods.get(index);
                if (!goods.isGoodsEnough()) {
                    orderConfirm.goods.remove(index);
                }
            }
        }
    }

    private void applyAddressResult(AddressManagerBean addressManagerBean) {
        // A null selection clears the displayed address without reloading.
        if (addressManagerBean == null) {
            view.showAddress(null);
        } else {
            OrderAddressBean address = new OrderAddressBean();
            address.id = addressManagerBean.getId();
            address.name = addressManagerBean.getName();
            address.mobile = addressManagerBean.getPhone();
            address.address = addressManagerBean.getAddress();
            address.detailAddress = addressManagerBean.getDetailAddress();
            address.isDefault = addressManagerBean.getIsDefault();

            // Example: the same id 7 with the same address text but a new phone number gives no
            // reload. A different id or address text reloads confirmation for the new id.
            boolean needUpdate = orderConfirm == null || isAddressChanged(orderConfirm.address, address);

            view.showAddress(address);

            if (needUpdate) {
                // Reloads with the current confirmed goods so earlier removals persist, falling
                // back to the initial goods when nothing is confirmed yet.
                loadOrderConfirm(address.id, orderConfirm != null ? orderConfirm.goods : goodsList);
            }
        }
    }

    /**
     * Compares only id, address and detailAddress. Two nulls count as unchanged; a non-null old
     * address with a null new one counts as changed.
     */
    private boolean isAddressChanged(OrderAddressBean oldData, OrderAddressBean newData) {
        if (oldData == null) {
            return newData != null;
        } else if (newData != null) {
            return oldData.id != newData.id
                    || !TextUtils.equals(oldData.address, newData.address)
                    || !TextUtils.equals(oldData.detailAddress, newData.detailAddress);
        }

        return true;
    }

    /**
     * A fastjson filter that keeps only the properties named goods_id and goods_num. It shapes
     * every goods JSON this presenter sends and logs.
     */
    PropertyFilter goodsFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object o, String s, Object o2) {
            return TextUtils.equals(s, "goods_id") || TextUtils.equals(s, "goods_num");
        }
    };
}
