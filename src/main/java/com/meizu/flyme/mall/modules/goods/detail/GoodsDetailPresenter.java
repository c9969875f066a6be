/*
 * Drives a product detail screen. It loads the goods detail, then the stock, gifts and delivery
 * for the chosen region. It also turns address picks, SKU choices, likes, add-to-cart, buy-now and
 * cart badge refreshes into server calls, and pushes their results back into the view. Shared
 * fields hold the current goods id, region ids, quantity and the last detail and area results, so
 * switchPanel must have stored goodsDetail before addToCart or buyNow read its brand and category,
 * and the region ids it sets, or that an address pick sets, feed loadStock, addToCart and buyNow.
 * Each request runs on the io scheduler, is delivered on the main thread and is bound to the
 * fragment lifecycle, and each UI callback first checks that the activity is still valid.
 */
package com.meizu.flyme.mall.modules.goods.detail;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.meizu.common.widget.CompleteToast;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.observers.account.AccountInfoHelper;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.account.mall.MallTokenStore;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.SimpleGoodsInfo;
import com.meizu.flyme.mall.modules.area.data.AreaDataFactory;
import com.meizu.flyme.mall.modules.area.data.bean.CustomAddressBean;
import com.meizu.flyme.mall.modules.cart.CartActivity;
import com.meizu.flyme.mall.modules.cart.model.api.CartApi;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.goods.detail.chooseSku.solution.SkuSolution;
import com.meizu.flyme.mall.modules.goods.detail.comment.CommentActivity;
import com.meizu.flyme.mall.modules.goods.detail.model.api.GoodsDetailApi;
import com.meizu.flyme.mall.modules.goods.detail.model.api.LikeApi;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailAreaInfoBean;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailBean;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.sku.GoodsSkuBean;
import com.meizu.flyme.mall.modules.order.submit.SubmitOrderActivity;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderGoodsBean;
import com.meizu.flyme.mall.modules.personalcenter.PersonalCenterUrls;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.dialog.AddressSelectorDialogFragment;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.state.BooleanState;
import com.meizu.flyme.mall.state.IntegerState;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.trello.rxlifecycle.android.FragmentEvent;

import flyme.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GoodsDetailPresenter extends LifecyclePresenter implements GoodsDetailContract.Presenter {
    /**
     * Host activity, used for dialogs, toasts, starting screens and the validity check that guards
     * every callback.
     */
    private AppCompatActivity activity;
    private GoodsDetailContract.GoodsDetailView view;
    /**
     * Source of the mall token; asObservable(false) is used for background loads and
     * asObservableWithActivity for user-triggered actions.
     */
    private MallAuthRequest accountManager;
    /**
     * The three API objects are created on first use through RequestManager, and each entry point
     * checks for null before using them.
     */
    private GoodsDetailApi goodsApi;
    private CartApi cartApi;
    private LikeApi goodsDetailApi;
    /**
     * Set to null on logout by setAccountName, so any later non-null account compares as different
     * and triggers a refresh.
     */
    private String accountId;
    private String goodsId;
    /**
     * Address text shown in the header; it is filled from the same source as the four region ids
     * below.
     */
    private String address;
    /**
     * Region used by loadStock, addToCart and buyNow. It comes from an address picked in the
     * selector, else a saved custom address, else the defaults in the detail response.
     */
    private int provinceId;
    private int cityId;
    private int countyId;
    private int townId;
    /**
     * Starts at 1, so the first stock query and the SKU sheet ask for one unit until setQuantity
     * changes it.
     */
    private int quantity = 1;
    /**
     * Null until the first successful detail load; error handling uses that null to tell a failed
     * first load from a failed reload.
     */
    private GoodsDetailBean goodsDetail;
    /**
     * Last successful area response, reset to null whenever an area request fails; the gift dialog
     * and onSkuSelected read it.
     */
    private GoodsDetailAreaInfoBean areaInfo;
    /**
     * Passed to the address selector so it can mark the current address.
     */
    private long addressId;
    /**
     * Stays null until the user picks an address; once set, later detail reloads no longer
     * overwrite the region fields.
     */
    private AddressManagerBean addressBean;

    /**
     * fastjson keeps a property only when apply returns true. Only properties serialized as
     * goods_id or goods_num pass, so the JSON built in buyNow carries just those keys.
     */
    PropertyFilter skuFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            return TextUtils.equals(name, "goods_id") || TextUtils.equals(name, "goods_num");
        }
    };

    /**
     * The presenter registers itself with the view. accountId holds the account name at
     * construction, and setAccountName compares against it to detect an account switch.
     */
    public GoodsDetailPresenter(AppCompatActivity activity, @NonNull com.trello.rxlifecycle.LifecycleProvider<FragmentEvent> sub, @NonNull GoodsDetailContract.GoodsDetailView view, PageInfo pageInfo, String id) {
        // The page info and lifecycle provider go to the base class; the pageInfo and subject used
        // below are inherited members.
        super(pageInfo, sub);
        this.activity = activity;
        this.goodsId = id;
        this.view = view;
        // The view gets its presenter before any request starts, so view callbacks can reach this
        // instance from the start.
        this.view.setPresenter(this);
        this.accountManager = MallAuthRequest.create();
        this.accountId = AccountInfoHelper.getAccountName(activity);
    }

    @Override
    public String getGoodsId() {
        return goodsId;
    }

    @Override
    public void onGiftClick(){

    }


    @Override
    public void onRefreshDone() {

    }

    @Override
    public void setQuantity(int quantity) {
        // Ignored until a detail is loaded, because bindSpec needs goodsDetail.specDescription;
        // the stored quantity then keeps its earlier value. The stock is not reloaded here.
        if (goodsDetail != null) {
            this.quantity = quantity;
            view.getHeaderView().bindSpec(goodsDetail.specDescription, this.quantity);
        }
    }

    @Override
    public void setGoodsInfo(SimpleGoodsInfo goods) {
        view.getHeaderView().bindSimpleGoods(goods);
    }

    @Override
    public void switchPanel(int mode) {
        // Shows the loading state with a delay before the detail request starts.
        view.setPanelMode(mode);
        view.showLoadingDelayed(null);

        if (goodsApi == null) {
            goodsApi = RequestManager.getInstance().createApi(GoodsDetailApi.class);
        }

        Observable<MallResponse<GoodsDetailBean>> observable;
        // With a token the detail is fetched with it. retry sits after flatMap and
        // InvalidTokenFilter decides whether to resubscribe, so a retry fetches the token again
        // too. Without a token, the request is sent with a null token.
        if (MallTokenStore.hasToken()) {
            observable = accountManager
                    .asObservable(false)
                    .flatMap(new Func1<String, Observable<MallResponse<GoodsDetailBean>>>() {
                        @Override
                        public Observable<MallResponse<GoodsDetailBean>> call(String token) {
                            return goodsApi.getDetail(token, goodsId, "");
                        }
                    })
                    .retry(new InvalidTokenFilter());
        } else {
            observable = goodsApi.getDetail(null, goodsId, "");
        }
        // MallErrorResumeNext handles errors before the lifecycle binding. The doOnNext step runs
        // on the main thread ahead of the subscriber, so the fields it sets are ready when the
        // view is bound.
        observable.onErrorResumeNext(new MallErrorResumeNext<GoodsDetailBean>(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.<MallResponse<GoodsDetailBean>>bindToLifecycle())
                .doOnNext(new Action1<MallResponse<GoodsDetailBean>>() {
                    @Override
                    public void call(MallResponse<GoodsDetailBean> response) {
                        handleResponse(response);
                    }

                    // Stores the detail and picks the region before the subscriber runs, so
                    // bindAddress and loadStock there see the updated address and ids.
                    public void handleResponse(MallResponse<GoodsDetailBean> response) {
                        if (response.isSuccessful()) {
                            goodsDetail = response.getData();

                            // A region picked in the selector wins, so a reload such as the one
                            // after a SKU change keeps the user's choice.
                            if (addressBean == null) {
                                CustomAddressBean bean = AreaDataFactory.createAreaRepository().getCustomAddress();
                                if (bean == null) {
                                    // No saved custom address, so the server-supplied default
                                    // address and region ids are used.
                                    address = goodsDetail.address;
                                    addressId = goodsDetail.addressId;
                                    provinceId = goodsDetail.provinceID;
                                    cityId = goodsDetail.cityID;
                                    countyId = goodsDetail.countyID;
                                    townId = goodsDetail.townID;
                                } else {
                                    // The two parts are joined with no separator; addressId is
                                    // taken from the custom address as well.
                                    address = bean.address + bean.detailAddress;

                                    provinceId = bean.provinceId;
                                    cityId = bean.cityId;
                                    countyId = bean.countyId;
                                    townId = bean.townId;
                                    addressId = bean.addressId;
                                }

                            }
                        }
                    }
                })
                .subscribe(new Action1<MallResponse<GoodsDetailBean>>() {
                    @Override
                    public void call(MallResponse<GoodsDetailBean> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<GoodsDetailBean> response) {
                        // The response can arrive after the activity is gone; nothing is touched
                        // then.
                        if (!ActivityUtils.isActivityValid(activity)) {
                            return;
                        }

                        view.hideLoading();
                        if (response.isSuccessful()) {
                            GoodsDetailBean data = response.getData();
                            view.setSkuVisible(true);
                            // The header is bound with the current quantity, so a SKU switch keeps
                            // the quantity already chosen.
                            view.getHeaderView().bindGoodsDetail(data, quantity);

                            view.getHeaderView().bindAddress(address);
                            view.setLiked(data.isLike == 1);

                            //check price
                            if (PriceFormatter.isNoPrice(data.salePrice)) {
                                view.setAddToCartEnabled(false);
                                view.setBuyNowEnabled(false);

                                view.getSkuView().setStock(false);
                            } else {
                                //load area information
                                loadStock();
                            }

                            // Tells the view whether the automatic load succeeded; an unsuccessful
                            // response reports false without any message.
                            view.setAutoLoadDone(true);
                        } else {
                            view.setAutoLoadDone(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        if (!ActivityUtils.isActivityValid(activity)) {
                            return;
                        }

                        view.hideLoading();
                        // If no detail has ever loaded, the error goes into the panel subtitle: a
                        // MallRespException shows its message, any other error passes null. If an
                        // earlier detail exists, the content stays and only a network error is
                        // shown.
                        if (goodsDetail == null) {
                            if (throwable instanceof MallRespException) {
                                view.setPanelSubtitle(throwable.getMessage());
                            } else {
                                view.setPanelSubtitle(null);
                            }
                        } else {
                            view.showNetworkError();
                        }
                        view.setAutoLoadDone(false);
                    }
                });
    }

    @Override
    public void onDetailDragStart() {
        // Dragging the detail area opens the SKU sheet through the same SKU request used on page
        // reload.
        onPageReload();
    }

    @Override
    public void onDetailDragEnd() {
        // The gift dialog appears only after a successful area load; it is shown first and then
        // given the gift list.
        if (areaInfo != null) {
            view.getGiftDialog().show(activity.getSupportFragmentManager(), "GiftListDialogFragment");
            view.getGiftDialog().setGiftList(areaInfo.giftList);
        }
    }

    @Override
    public void onTopDrag() {
        // The address selector opens only when the network is available; otherwise a network error
        // is shown.
        if (NetStatusObserver.getInstance(activity).isNetworkAvailable()) {
            AddressSelectorDialogFragment fragment = new AddressSelectorDialogFragment();
            Uri.Builder builder = new Uri.Builder();
            builder.scheme("flyme");
            builder.authority("mall.flyme.cn");
            builder.appendPath("address/list");
            builder.appendQueryParameter("address_input_type", "type_normal");
            Bundle bundle = new Bundle();
            bundle.putParcelable("uri", builder.build());

            // The selector marks the current addressId; the listener is attached right after
            // showing.
            fragment.showForAddress(activity.getSupportFragmentManager(), addressId);
            fragment.setOnAddressSelectedListener(new AddressSelectorDialogFragment.OnAddressSelectedListener() {
                @Override
                public void onAddressSelected(AddressManagerBean data) {
                    // Setting addressBean makes later detail reloads keep this region instead of
                    // the default.
                    addressBean = data;
                    address = data.getAddress();
                    provinceId = data.getProvinceId();
                    cityId = data.getCityId();
                    countyId = data.getCountyId();
                    townId = data.getTownId();
                    addressId = data.getId();
                    // The header shows the address plus its detail part when that is not empty,
                    // while the address field keeps only getAddress.
                    view.getHeaderView()
                            .bindAddress(data.getAddress() + (TextUtils.isEmpty(data.getDetailAddress()) ? "" : data.getDetailAddress()));

                    // Stock, gifts and delivery are reloaded for the new region before the event
                    // is recorded.
                    loadStock();

                    new StatisticsManager.EventBuilder()
                            .setEventName("click_goods-detail_stock")
                            .setPageName("goods-detail")
                            .addParam("app_source", pageInfo.getPageSource())
                            .addParam("goods_id", goodsId)
                            .addParam("province_id", provinceId + "")
                            .addParam("city_id", cityId + "")
                            .send();
                }
            });
        } else {
            view.showNetworkError();
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void loadStock() {
        if (goodsApi == null)
            goodsApi = RequestManager.getInstance().createApi(GoodsDetailApi.class);
        // Asks for stock, gifts and delivery for the current region, goods and quantity. This
        // binding ends at the fragment DESTROY event, not at the generic lifecycle binding used
        // for the detail.
        goodsApi.getAreaInfo(provinceId, cityId, countyId, townId, goodsId, quantity)
                .onErrorResumeNext(new MallErrorResumeNext<GoodsDetailAreaInfoBean>(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<GoodsDetailAreaInfoBean>>() {
                    @Override
                    public void call(MallResponse<GoodsDetailAreaInfoBean> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<GoodsDetailAreaInfoBean> response) {
                        if (!ActivityUtils.isActivityValid(activity)) {
                            return;
                        }

                        if (response.isSuccessful()) {
                            // The area result is kept so the gift dialog and SKU selection can
                            // read it later.
                            areaInfo = response.getData();
                            view.getHeaderView().bindGifts(response.getData().giftList);
                            view.getHeaderView().bindDelivery(response.getData());

                            // Only haveStock equal to 1 enables the buttons and marks the SKU
                            // sheet in stock; any other value disables them.
                            if (response.getData().haveStock == 1) {
                                view.setAddToCartEnabled(true);
                                view.setBuyNowEnabled(true);

                                view.getSkuView().setStock(true);
                            } else {
                                view.setAddToCartEnabled(false);
                                view.setBuyNowEnabled(false);

                                view.getSkuView().setStock(false);
                            }
                        } else {
                            // An unsuccessful response is handled like an error: the area info is
                            // cleared, gifts and delivery are unbound, and buying is disabled.
                            areaInfo = null;
                            view.getHeaderView().bindGifts(null);
                            view.getHeaderView().bindDelivery(null);

                            view.setAddToCartEnabled(false);
                            view.setBuyNowEnabled(false);

                            view.getSkuView().setStock(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        if (!ActivityUtils.isActivityValid(activity)) {
                            return;
                        }

                        // A failed request leaves the screen with no gifts, no delivery info and
                        // both buttons disabled.
                        areaInfo = null;
                        view.getHeaderView().bindGifts(null);
                        view.getHeaderView().bindDelivery(null);

                        view.setAddToCartEnabled(false);
                        view.setBuyNowEnabled(false);

                        view.getSkuView().setStock(false);
                    }
                });
    }

    @Override
    public void onDragEndPanel() {
        // Opens the live chat link with the page source, then records the customer service click.
        LinkJumper.jumpWithSources(activity, PersonalCenterUrls.LIVE_CHAT_URL, pageInfo.getPageSource(), "goods-detail");

        new StatisticsManager.EventBuilder()
                .setEventName("click_goods-detail_cs")
                .setPageName("goods-detail")
                .addParam("app_source", pageInfo.getPageSource())
                .addParam("goods_id", goodsId)
                .send();
    }

    @Override
    public void onDragReset() {
        // Opens the comment list for the current goods id, then records the click.
        activity.startActivity(CommentActivity.createIntent(
                activity,
                goodsId,
                pageInfo.getPageSource(),
                "goods-detail"));

        new StatisticsManager.EventBuilder()
                .setEventName("click_goods-detail_com")
                .setPageName("goods-detail")
                .addParam("app_source", pageInfo.getPageSource())
                .addParam("goods_id", goodsId)
                .send();
    }

    @Override
    public void onPageReload() {
        if (goodsApi == null)
            goodsApi = RequestManager.getInstance().createApi(GoodsDetailApi.class);
        // Loads the SKU options for the current goods and shows the SKU sheet.
        goodsApi.getChooseSku(goodsId)
                .onErrorResumeNext(new MallErrorResumeNext<GoodsSkuBean>(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnNext(new Action1<MallResponse<GoodsSkuBean>>() {
                    @Override
                    public void call(MallResponse<GoodsSkuBean> response) {
                        handleResponse(response);
                    }

                    // Runs before the subscriber so the sheet gets a prepared solution.
                    // setCurSkuInfo marks the current goods before initSolution builds the SKU
                    // solution.
                    public void handleResponse(MallResponse<GoodsSkuBean> response) {
                        if (response.isSuccessful()) {
                            GoodsSkuBean data = response.getData();
                            data.setCurSkuInfo(goodsId);
                            data.initSolution();
                        }
                    }
                })
                .subscribe(new Action1<MallResponse<GoodsSkuBean>>() {
                    @Override
                    public void call(MallResponse<GoodsSkuBean> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<GoodsSkuBean> response) {
                        // Unsuccessful responses are ignored without feedback.
                        if (!ActivityUtils.isActivityValid(activity) || !response.isSuccessful()) {
                            return;
                        }

                        // The sheet is shown only when it is not already added, so repeated drags
                        // or reloads do not add it twice.
                        if (!view.getSkuView().isAdded()) {
                            view.getSkuView().show(activity.getSupportFragmentManager(), "ChooseSkuView");
                            GoodsSkuBean data = response.getData();
                            // With a default SKU, the sheet gets the preview image, price,
                            // quantity and solution.
                            if (data.defaultSku != -1) {
                                view.getSkuView().setImageAndPrice(response.getData().preImg, response.getData().prePrice);
                                view.getSkuView().setGoodsNum(quantity);
                                view.getSkuView().setSkuShowBean(response.getData().goodsSkuSolution);
                            } else {
                                // Without a default SKU, goods that have no specs and no items
                                // just get the quantity. Otherwise the quantity is set to 0 and
                                // the sheet is marked out of stock.
                                if (CollectionUtils.isEmpty(data.skuSpecList) && CollectionUtils.isEmpty(data.skuItemList)) {
                                    view.getSkuView().setGoodsNum(quantity);
                                } else {
                                    view.getSkuView().setGoodsNum(0);
                                    view.getSkuView().setStock(false);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Account errors are ignored here; any other error shows a network error.
                        if (!ActivityUtils.isActivityValid(activity) || throwable instanceof AccountException) {
                            return;
                        }

                        view.showNetworkError();
                    }
                });
    }

    @Override
    public void onSkuSelected(SkuSolution.SkuItem skuItem) {
        // Picking the SKU already shown only refreshes the sheet's stock flag from the last area
        // info, which is false when that info is null.
        if (TextUtils.equals(goodsId, skuItem.goodsId)) {
            //refresh button text
            view.getSkuView().setStock(areaInfo != null && areaInfo.haveStock == 1);
        } else {
            //reload detail
            goodsId = skuItem.goodsId;
            // A different SKU switches goodsId and reloads the detail in panel mode 1. That reload
            // runs loadStock for the new goods and keeps the chosen region and quantity.
            switchPanel(1);
            view.updateIntroduce(goodsId, pageInfo.getPageSource());

            new StatisticsManager.EventBuilder()
                    .setEventName("click_goods-detail_spe")
                    .setPageName("goods-detail")
                    .addParam("app_source", pageInfo.getPageSource())
                    .addParam("goods_id", goodsId)
                    .send();
        }
    }

    @Override
    public void stop() {
    }

    private void refreshCartCount() {
        // Fetches the cart count in the background with a token from asObservable(false), which
        // does not get the activity.
        if (cartApi == null) {
            cartApi = RequestManager.getInstance().createApi(CartApi.class);
        }
        accountManager.asObservable(false)
                .flatMap(new Func1<String, Observable<MallResponse<Integer>>>() {
                    @Override
                    public Observable<MallResponse<Integer>> call(String token) {
                        return cartApi.getCartNum(token);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<Integer>(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnNext(new Action1<MallResponse<Integer>>() {
                    @Override
                    public void call(MallResponse<Integer> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<Integer> response) {
                    }
                })
                .subscribe(new Action1<MallResponse<Integer>>() {
                    @Override
                    public void call(MallResponse<Integer> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<Integer> response) {
                        if (response.isSuccessful()) {
                            // The count is cached in IntegerState before the validity check, so
                            // the cache updates even when the screen is gone.
                            IntegerState.getInstance().setIntValue(response.getData());
                        }

                        if (!ActivityUtils.isActivityValid(activity)) {
                            return;
                        }
                        // On success the badge shows the returned count; an unsuccessful response
                        // or an error resets it to 0.
                        if (response.isSuccessful()) {
                            view.setCartCount(response.getData());
                        } else {
                            view.setCartCount(0);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        if (!ActivityUtils.isActivityValid(activity)) {
                            return;
                        }

                        view.setCartCount(0);
                    }
                });
    }

    @Override
    public void refresh(boolean fromUI) {
        // Without a token the badge is set to 0 and no request is made.
        if (!MallTokenStore.hasToken()) {
            view.setCartCount(0);
        } else {
            boolean changed = false;
            // A request is made when the call comes from the UI or IntegerState reports a change.
            // For example, fromUI false with no change shows the cached count from getIntValue
            // with no network call.
            if (fromUI || IntegerState.getInstance().computeChanged()) {
                changed = true;
            }

            if (changed) {
                refreshCartCount();
            } else {
                view.setCartCount(IntegerState.getInstance().getIntValue());
            }
        }
    }

    @Override
    public void toggleLike(final boolean like) {
        // Adds or removes the like for the current goods with the third argument fixed at 1; token
        // fetch and retry follow the same pattern as the cart calls.
        if (goodsDetailApi == null) {
            goodsDetailApi = RequestManager.getInstance().createApi(LikeApi.class);
        }

        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<Object>>>() {
                    @Override
                    public Observable<MallResponse<Object>> call(String token) {
                        return like ? goodsDetailApi.addLike(token, goodsId, 1)
                                : goodsDetailApi.cancelLike(token, goodsId, 1);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<Object>(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnNext(new Action1<MallResponse<Object>>() {
                    @Override
                    public void call(MallResponse<Object> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<Object> response) {
                    }
                })
                .subscribe(new Action1<MallResponse<Object>>() {
                    @Override
                    public void call(MallResponse<Object> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<Object> response) {
                        if (response.isSuccessful()) {
                            // The shared like state is updated on success before the validity
                            // check, so it changes even if the screen is gone.
                            BooleanState.getInstance().setTrue(like);
                        }

                        if (!ActivityUtils.isActivityValid(activity)) {
                            return;
                        }

                        // Only a successful response updates the like icon and shows a toast; an
                        // unsuccessful response leaves the icon as it was.
                        if (response.isSuccessful()) {
                            view.setLiked(like);
                            if (like) {
                                CompleteToast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                            } else {
                                CompleteToast.makeText(activity, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        // Account errors are ignored here; any other error shows a network error.
                        if (!ActivityUtils.isActivityValid(activity) || throwable instanceof AccountException) {
                            return;
                        }

                        view.showNetworkError();
                    }
                });

        // The event is recorded only when liking, and it is sent right away without waiting for
        // the result.
        if (like) {
            new StatisticsManager.EventBuilder()
                    .setEventName("click_goods-detail_ope_coll")
                    .setPageName("goods-detail")
                    .addParam("app_source", pageInfo.getPageSource())
                    .addParam("goods_id", goodsId)
                    .send();
        }
    }

    @Override
    public void openCart() {
        // The view must be a GoodsDetailFragment, because the cart screen is started for a result
        // through that cast.
        LinkJumper.jumpForResult((GoodsDetailFragment) view,
                CartActivity.newIntent("false", pageInfo.getPageSource(), "goods-detail", pageInfo.getAppSource()));
    }

    @Override
    public void addToCart() {
        // The loading state shows at once and is hidden in both the response and error paths once
        // the activity is valid.
        view.showLoadingNow(null);

        if (cartApi == null) {
            cartApi = RequestManager.getInstance().createApi(CartApi.class);
        }

        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<Integer>>>() {
                    @Override
                    public Observable<MallResponse<Integer>> call(String token) {
                        // The cart request sends the region's province and city ids, the quantity
                        // and the goods id.
                        return cartApi.addToCart(token, provinceId, cityId, quantity, goodsId);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<Integer>(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnNext(new Action1<MallResponse<Integer>>() {
                    @Override
                    public void call(MallResponse<Integer> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<Integer> response) {
                    }
                })
                .subscribe(new Action1<MallResponse<Integer>>() {
                    @Override
                    public void call(MallResponse<Integer> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<Integer> response) {
                        if (response.isSuccessful()) {
                            // On success the new cart count is cached in IntegerState before the
                            // validity check, as in refreshCartCount.
                            IntegerState.getInstance().setIntValue(response.getData());
                        }

                        if (!ActivityUtils.isActivityValid(activity)) {
                            return;
                        }
                        view.hideLoading();
                        if (response.isSuccessful()) {
                            CompleteToast.makeText(activity, "已加入购物车", Toast.LENGTH_SHORT).show();

                            // After a successful add, the SKU sheet is dismissed if it is added
                            // and visible, and the badge gets the returned count.
                            if (view.getSkuView().isAdded()) {
                                if (!view.getSkuView().isHidden()) {
                                    view.getSkuView().dismiss();
                                }
                            }

                            view.setCartCount(response.getData());
                        } else {
                            // Failure codes map to different toasts. Code 13008 also clears the
                            // stock display and disables both buttons. Any code not listed gets no
                            // feedback beyond the hidden loading state.
                            switch (response.getCode()) {
                                case 13002:
                                case 13007:
                                case 13201:
                                case 13202:
                                    Toast.makeText(activity, "服务异常", Toast.LENGTH_SHORT).show();
                                    break;
                                case 13003:
                                case 13004:
                                    Toast.makeText(activity, "地址无效", Toast.LENGTH_SHORT).show();
                                    break;
                                case 13005:
                                    Toast.makeText(activity, "添加购物车失败", Toast.LENGTH_SHORT).show();
                                    break;
                                case 13008:
                                    Toast.makeText(activity, "库存不足", Toast.LENGTH_SHORT).show();
                                    view.getHeaderView().bindStock(0, "");
                                    view.setAddToCartEnabled(false);
                                    view.setBuyNowEnabled(false);
                                    break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                        if (!ActivityUtils.isActivityValid(activity)) {
                            return;
                        }

                        view.hideLoading();

                        // Account errors hide the loading state but show no network error.
                        if (throwable instanceof AccountException) {
                            return;
                        }

                        view.showNetworkError();
                    }
                });

        // Sent as soon as the request starts. It reads goodsDetail, so this method requires a
        // detail already loaded by switchPanel.
        new StatisticsManager.EventBuilder()
                .setEventName("click_goods-detail_ope_cart")
                .setPageName("goods-detail")
                .addParam("app_source", pageInfo.getPageSource())
                .addParam("goods_id", goodsId)
                .addParam("brand_id", goodsDetail.brandID)
                .addParam("category_id", goodsDetail.categoryID)
                .addParam("goods_specifications", goodsDetail.specDescription)
                .addParam("goods_sum", String.valueOf(quantity))
                .send();
    }

    @Override
    public void buyNow() {
        view.showLoadingNow("");

        if (cartApi == null) {
            cartApi = RequestManager.getInstance().createApi(CartApi.class);
        }
        // A list with a single item for the current goods and quantity, serialized through
        // skuFilter. The same JSON goes to the server check and to the order screen.
        List<OrderGoodsBean> list = new ArrayList<>();
        OrderGoodsBean bean = new OrderGoodsBean();
        bean.goodsId = goodsId;
        bean.goodsNumber = quantity;
        list.add(bean);
        final String goodsJson = JSON.toJSONString(list, skuFilter);

        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<Object>>>() {
                    @Override
                    public Observable<MallResponse<Object>> call(String token) {
                        return cartApi.buyNow(token, provinceId, cityId, goodsJson);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<Object>(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.bindUntilEvent(FragmentEvent.DESTROY))
                .doOnNext(new Action1<MallResponse<Object>>() {
                    @Override
                    public void call(MallResponse<Object> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<Object> response) {
                    }
                })
                .subscribe(new Action1<MallResponse<Object>>() {
                    @Override
                    public void call(MallResponse<Object> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(MallResponse<Object> response) {
                        if (!ActivityUtils.isActivityValid(activity)) {
                            return;
                        }
                        view.hideLoading();
                        if (response.isSuccessful()) {
                            // On success the order screen opens with the same goods JSON.
                            LinkJumper.jumpToIntent(activity, SubmitOrderActivity.buildIntent(goodsJson,
                                    pageInfo.getPageSource(), "goods-detail", pageInfo.getAppSource()));
                        }
                        // Checked apart from the success branch: code 13009 disables both buttons.
                        if (response.getCode() == 13009) {
                            view.setAddToCartEnabled(false);
                            view.setBuyNowEnabled(false);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {

                        if (!ActivityUtils.isActivityValid(activity)) {
                            return;
                        }

                        view.hideLoading();

                        // Account errors hide the loading state but show no network error.
                        if (throwable instanceof AccountException) {
                            return;
                        }

                        view.showNetworkError();
                    }
                });

        // Sent when the request starts and reads goodsDetail, so a loaded detail is required, as
        // in addToCart.
        new StatisticsManager.EventBuilder()
                .setEventName("click_goods-detail_ope_buy")
                .setPageName("goods-detail")
                .addParam("app_source", pageInfo.getPageSource())
                .addParam("goods_id", goodsId)
                .addParam("brand_id", goodsDetail.brandID)
                .addParam("category_id", goodsDetail.categoryID)
                .addParam("goods_specifications", goodsDetail.specDescription)
                .addParam("goods_sum", String.valueOf(quantity))
                .send();
    }

    @Override
    public void setAccountName(String account) {
        // A null account means logout: the stored account is cleared, and the badge is set to 0
        // and the like icon to unliked without any request.
        if (account == null) {
            accountId = null;

            view.setCartCount(0);
            view.setLiked(false);
        } else if (!TextUtils.equals(accountId, account)) {
            accountId = account;

            refresh(true);
            onGiftClick();
        }
    }
}
