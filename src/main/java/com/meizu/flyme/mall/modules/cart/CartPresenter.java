/*
 * Drives a shopping-cart screen. Loading, changing a quantity, selecting one or all items, and
 * deleting all work the same way: the presenter fetches an account token from MallAuthRequest,
 * calls the matching CartApi method, and gets back the whole cart. Each chain runs on the io
 * scheduler, delivers on the main thread and stops at the fragment's DESTROY event. updateCart
 * stores each response in the shared cart, allSelected and menuVisible state before showCart draws
 * it. handleItemAction, selectItem and submitOrder read that stored cart, so a load must have
 * filled it first.
 */
package com.meizu.flyme.mall.modules.cart;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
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
import com.meizu.flyme.mall.modules.cart.model.api.CartApi;
import com.meizu.flyme.mall.modules.cart.model.bean.CartBean;
import com.meizu.flyme.mall.modules.cart.model.bean.CartGoodsBean;
import com.meizu.flyme.mall.modules.order.submit.SubmitOrderActivity;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderGoodsBean;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.state.IntegerState;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CartPresenter extends LifecyclePresenter implements CartContract.CartActions {
    static final int DEFAULT_VALUE = 1;
    /**
     * When fastjson serializes with this filter, only properties whose serialized name is goods_id
     * or goods_num are kept. submitOrder uses it so the order JSON carries just an id and a count
     * for each item.
     */
    PropertyFilter goodsFilter=new PropertyFilter() {
        @Override
        public boolean apply(Object object, String name, Object value) {
            return TextUtils.equals(name,"goods_id")||TextUtils.equals(name,"goods_num");
        }
    };
    /**
     * Set from outside; showCart reads it once, scrolls to the top if the cart has goods, then
     * clears it.
     */
    private boolean pendingRefresh;
    private boolean busy;
    private MallAuthRequest accountManager;
    private CartContract.CartView view;
    private CartApi cartModel;
    /**
     * Recomputed by updateAllSelected from every response that carries data, and pushed to the
     * view in showCart.
     */
    private boolean allSelected;
    private boolean menuVisible;
    /**
     * Holds the last cart returned by any request. updateCart replaces it on every response,
     * including unsuccessful ones, and sets it to null when a response has no data. Positions
     * passed to the item methods index into its list.
     */
    private CartBean cart;
    private Activity activity;

    /**
     * checkNotNull makes a null view fail here. The presenter registers itself on the view right
     * away. The account request is built now, while the CartApi is created lazily by the first
     * request method.
     */
    public CartPresenter(Activity activity,CartContract.CartView view, LifecycleProvider<FragmentEvent> subject, PageInfo pageInfo) {
        super(pageInfo,subject);
        this.activity=activity;
        this.view = Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
        this.accountManager = MallAuthRequest.create();
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void stop() {

    }

    /**
     * Only clears the view's reference to this presenter; running requests stay bound to the
     * fragment's DESTROY event.
     */
    public void detachView() {
        view.setPresenter(null);
    }

    /**
     * Shows the spinner, then chains token fetch, cart list request, error mapping and retry.
     * Because retry sits after the flatMap, a retry approved by InvalidTokenFilter subscribes
     * again from the token request.
     */
    @Override
    public void loadCart() {
        this.view.getRecyclerHelper().showLoadingView();
        if(cartModel==null){
            cartModel= RequestManager.getInstance().createApi(CartApi.class);
        }
        accountManager
                .asObservableWithActivity(false,activity)
                .flatMap(new Func1<String, Observable<MallResponse<CartBean>>>() {
                    @Override
                    public Observable<MallResponse<CartBean>> call(String s) {
                        return cartModel.getCartList(s);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.<MallResponse<CartBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .doOnNext(new Action1<MallResponse<CartBean>>() {
                    @Override
                    public void call(MallResponse<CartBean> o) {
                        updateCart(o);
                    }
                })
                .subscribe(new Action1<MallResponse<CartBean>>() {
                    @Override
                    public void call(MallResponse<CartBean> listBaseMallRespBean) {
                        // Nothing is drawn once the activity is gone. A response whose
                        // isSuccessful is false only hides the spinner.
                        if(ActivityUtils.isAlive(activity)){
                            view.getRecyclerHelper().hideLoadingView();
                            if(listBaseMallRespBean.isSuccessful()) {
                                showCart(listBaseMallRespBean);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(ActivityUtils.isAlive(activity)){
                            view.getRecyclerHelper().hideLoadingView();

                            // Each request method maps failures the same way: an AccountException
                            // just ends loading, a MallRespException shows the empty state with
                            // the server's message, and any other error shows the status view.
                            if (throwable instanceof AccountException){
                                view.getRecyclerHelper().finishLoading();
                            } else if(throwable instanceof MallRespException){
                                view.getRecyclerHelper().showEmpty(throwable.getMessage());
                            } else {
                                view.getRecyclerHelper().showStatus(view);
                            }
                        }
                    }
                });
    }

    /**
     * Casts the view to CartFragment, so this needs a CartFragment as the view. It reloads only
     * while that fragment is resumed; otherwise the call does nothing.
     */
    @Override
    public void refreshCart() {
        if(((CartFragment) view).isResumed()){
            loadCart();
        }
    }

    /**
     * position must be a valid index into the stored cart's list, and num is the new total count,
     * not a delta. If the count is unchanged it returns before showing the spinner or sending
     * anything.
     */
    @Override
    public void handleItemAction(final int position, final int num) {
        final int originNum = cart.list.get(position).num;
        if (originNum == num) {
            return;
        }
        this.view.getRecyclerHelper().showLoadingView();
        if(cartModel==null){
            cartModel= RequestManager.getInstance().createApi(CartApi.class);
        }
        accountManager.asObservableWithActivity(false,activity).flatMap(new Func1<String, Observable<MallResponse<CartBean>>>() {
            @Override
            public Observable<MallResponse<CartBean>> call(String token) {
                // The goods id is read when the token arrives, not when the method was called, so
                // it comes from whatever cart is stored at that moment.
                return cartModel.changeBuyNum(token,cart.list.get(position).goodsId,num);
            }
        }).onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.<MallResponse<CartBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .doOnNext(new Action1<MallResponse<CartBean>>() {
                    @Override
                    public void call(MallResponse<CartBean> o) {
                        updateCart(o);
                    }
                })
                .subscribe(new Action1<MallResponse<CartBean>>() {
                    @Override
                    public void call(MallResponse<CartBean> listBaseMallRespBean) {
                        if(ActivityUtils.isAlive(activity)) {
                            view.getRecyclerHelper().hideLoadingView();
                            if (listBaseMallRespBean.isSuccessful()) {
                                showCart(listBaseMallRespBean);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(ActivityUtils.isAlive(activity)) {
                            view.getRecyclerHelper().hideLoadingView();

                            if (throwable instanceof AccountException) {
                                view.getRecyclerHelper().finishLoading();
                            } else if (throwable instanceof MallRespException) {
                                view.getRecyclerHelper().showEmpty(throwable.getMessage());
                            } else {
                                view.getRecyclerHelper().showStatus(view);
                            }
                        }
                    }
                });
        // The event is sent as soon as the request is subscribed, whatever the result. Example:
        // originNum 2 and num 5 give changedNum 3, so "add_cart" is sent with change_num "3". num
        // 1 gives -1, so "dec_cart" is sent with "1".
        int changedNum = num - originNum;
        new StatisticsManager.EventBuilder().setEventName(changedNum > 0 ? "add_cart" : "dec_cart").setPageName("cart")
                .addParam("app_source", pageInfo.getAppSource())
                .addParam("goods_id", cart.list.get(position).goodsId)
                .addParam("change_num", Math.abs(changedNum) + "")
                .send();
    }

    /**
     * Like handleItemAction, this reads cart.list without a null check, so a cart must already be
     * loaded and position must be in range.
     */
    @Override
    public void selectItem(final int position, final boolean selected) {
        this.view.getRecyclerHelper().showLoadingView();
        if(cartModel==null){
            cartModel= RequestManager.getInstance().createApi(CartApi.class);
        }
        accountManager.asObservableWithActivity(false,activity).flatMap(new Func1<String, Observable<MallResponse<CartBean>>>() {
            @Override
            public Observable<MallResponse<CartBean>> call(String token) {
                // 1 selects a single item, 2 deselects it
                return cartModel.selectGoods(token,cart.list.get(position).goodsId,selected?1:2);
            }
        }).onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .compose(subject.<MallResponse<CartBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MallResponse<CartBean>>() {
                    @Override
                    public void call(MallResponse<CartBean> o) {
                        updateCart(o);
                    }
                })
                .subscribe(new Action1<MallResponse<CartBean>>() {
                    @Override
                    public void call(MallResponse<CartBean> listBaseMallRespBean) {
                        if(ActivityUtils.isAlive(activity)) {
                            view.getRecyclerHelper().hideLoadingView();
                            if (listBaseMallRespBean.isSuccessful()) {
                                showCart(listBaseMallRespBean);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(ActivityUtils.isAlive(activity)) {
                            view.getRecyclerHelper().hideLoadingView();
                            Log.e("ccc", throwable.toString());
                            if (throwable instanceof AccountException) {
                                view.getRecyclerHelper().finishLoading();
                            } else if (throwable instanceof MallRespException) {
                                view.getRecyclerHelper().showEmpty(throwable.getMessage());
                            } else {
                                view.getRecyclerHelper().showStatus(view);
                            }
                        }
                    }
                });
    }

    /**
     * With no cart or an empty list it returns before the spinner is shown, so nothing needs
     * hiding.
     */
    @Override
    public void selectAll(final boolean selected) {
        if (cart == null || CollectionUtils.isEmpty(cart.list)) {
            return;
        }
        this.view.getRecyclerHelper().showLoadingView();
        if(cartModel==null){
            cartModel= RequestManager.getInstance().createApi(CartApi.class);
        }
        accountManager.asObservableWithActivity(false,activity).flatMap(new Func1<String, Observable<MallResponse<CartBean>>>() {
            @Override
            public Observable<MallResponse<CartBean>> call(String token) {
                // 3 selects all items, 4 deselects all
                return cartModel.selectGoods(token,null,selected?3:4);
            }
        })
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .compose(subject.<MallResponse<CartBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MallResponse<CartBean>>() {
                    @Override
                    public void call(MallResponse<CartBean> o) {
                        updateCart(o);
                    }
                })
                .subscribe(new Action1<MallResponse<CartBean>>() {
                    @Override
                    public void call(MallResponse<CartBean> listBaseMallRespBean) {
                        if(ActivityUtils.isAlive(activity)) {
                            view.getRecyclerHelper().hideLoadingView();
                            if(listBaseMallRespBean.isSuccessful()) {
                                showCart(listBaseMallRespBean);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(ActivityUtils.isAlive(activity)) {
                            view.getRecyclerHelper().hideLoadingView();
                            if (throwable instanceof AccountException) {
                                view.getRecyclerHelper().finishLoading();
                            } else if (throwable instanceof MallRespException) {
                                view.getRecyclerHelper().showEmpty(throwable.getMessage());
                            } else {
                                view.getRecyclerHelper().showStatus(view);
                            }
                        }
                    }
                });
    }

    /**
     * The keys of selected are list positions, and only entries whose value is true are deleted.
     * Each id is added with a leading comma, and the first comma is dropped afterwards. Example:
     * positions 0 and 2 set true, with goods ids 11 and 33 there, build ",11,33" and then "11,33".
     */
    @Override
    public void deleteSelected(SparseBooleanArray selected) {
        this.view.getRecyclerHelper().showLoadingView();
        final StringBuilder goodsIdArr = new StringBuilder();
        if (selected != null) {
            for (int i = 0; i < selected.size(); i++) {
                if (selected.valueAt(i)) {
                    goodsIdArr.append(",").append(cart.list.get(selected.keyAt(i)).goodsId);
                }
            }
        }
        // Nothing was picked, or selected was null, so the spinner shown above is hidden again and
        // no request is made.
        if (TextUtils.isEmpty(goodsIdArr)) {
            this.view.getRecyclerHelper().hideLoadingView();
            return;
        }
        goodsIdArr.deleteCharAt(0);
        final String goodsIds = goodsIdArr.toString();
        if(cartModel==null){
            cartModel= RequestManager.getInstance().createApi(CartApi.class);
        }
        accountManager.asObservableWithActivity(false,activity).flatMap(new Func1<String, Observable<MallResponse<CartBean>>>() {
            @Override
            public Observable<MallResponse<CartBean>> call(String token) {
                return cartModel.deleteGoods(token,goodsIds,1);
            }
        }).onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(subject.<MallResponse<CartBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .doOnNext(new Action1<MallResponse<CartBean>>() {
                    @Override
                    public void call(MallResponse<CartBean> o) {
                        updateCart(o);
                    }
                })
                .subscribe(new Action1<MallResponse<CartBean>>() {
                    @Override
                    public void call(MallResponse<CartBean> listBaseMallRespBean) {
                        if(ActivityUtils.isAlive(activity)) {
                            view.getRecyclerHelper().hideLoadingView();
                            // Multi-choice mode ends on success and on failure alike, so the list
                            // never stays in editing mode after a delete.
                            view.getRecyclerHelper().exitMultiChoice();
                            if(listBaseMallRespBean.isSuccessful()) {
                                showCart(listBaseMallRespBean);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(ActivityUtils.isAlive(activity)) {
                            view.getRecyclerHelper().hideLoadingView();
                            view.getRecyclerHelper().exitMultiChoice();
                            if (throwable instanceof AccountException){
                                view.getRecyclerHelper().finishLoading();
                            } else if(throwable instanceof MallRespException){
                                view.getRecyclerHelper().showEmpty(throwable.getMessage());
                            } else {
                                view.getRecyclerHelper().showStatus(view);
                            }
                        }
                    }
                });
        // Like the quantity events, this goes out before the result is known, carrying the same
        // comma-joined ids sent to the server.
        new StatisticsManager.EventBuilder().setEventName("del_cart").setPageName("cart")
                .addParam("app_source", pageInfo.getAppSource())
                .addParam("goods_id", goodsIds).send();
    }

    /**
     * Called for every response. When there is no data, cart becomes null and allSelected and
     * menuVisible keep their old values. Otherwise the flags are recomputed and the cart-wide
     * cartMaxNum is copied into each item's maxNum, so items carry the limit themselves.
     */
    private void updateCart(MallResponse<CartBean> listBaseMallRespBean) {
        this.cart = listBaseMallRespBean != null ? listBaseMallRespBean.getData() : null;
        if (this.cart == null) {
            return;
        }
        updateAllSelected();
        updateMenuVisibility();
        if(CollectionUtils.isNotEmpty(cart.list)){
            for(CartGoodsBean bean:cart.list){
                bean.maxNum=cart.cartMaxNum;
            }
        }
    }

    /**
     * Draws from the response's own data, not from the stored field. The list is passed to the
     * recycler helper even when it is empty or null, so the helper can show the "no goods" title,
     * image and home button.
     */
    private void showCart(MallResponse<CartBean> listBaseMallRespBean) {
        CartBean data = listBaseMallRespBean != null ? listBaseMallRespBean.getData() : null;
        if (data != null) {
            boolean hasGoods = CollectionUtils.isNotEmpty(data.list);
            if (hasGoods) {
                view.setProgress(data.list.size());
            }
            view.getRecyclerHelper().setItemsWithEmptyTitle(activity.getString(R.string.cart_no_goods), R.drawable.cart_no_goods, activity.getString(R.string.go_to_home), true, data.list);
            // The flag is cleared even when the cart is empty, so a pending scroll is never
            // carried into a later load.
            if (this.pendingRefresh) {
                if (hasGoods) {
                    view.getRecyclerHelper().scrollToTop();
                }
                this.pendingRefresh = false;
            }
            view.updateSelectAll(allSelected);
            view.setMenuVisibility(menuVisible);
            view.showCart(data);
            // Publishes the sum of all item counts to IntegerState. Example: items with num 2 and
            // 3 publish 5, and an empty cart publishes 0.
            int buyNum = 0;
            if (hasGoods) {
                for (CartGoodsBean CartGoodsBean : data.list) {
                    buyNum += CartGoodsBean.num;
                }
            }
            IntegerState.getInstance().setIntValue(buyNum);
        }
    }

    /**
     * Only items with sel equal to 1 go into the order. Example: (id 11, num 2, sel 1) and (id 22,
     * num 1, sel 0) yield one OrderGoodsBean for id 11 with count 2. It does nothing until a cart
     * has been stored.
     */
    @Override
    public void submitOrder(){
        if(cart==null){
            return;
        }
        List<OrderGoodsBean> goodsList=new ArrayList<>();
        for(CartGoodsBean bean:cart.list){
            if(bean.sel==1){
                OrderGoodsBean ogb=new OrderGoodsBean();
                ogb.goodsId=bean.goodsId;
                ogb.goodsNumber=bean.num;
                goodsList.add(ogb);
            }
        }

        // The empty feature array picks the overload that takes a filter, so goodsFilter decides
        // which fields are written.
        String json= JSON.toJSONString(goodsList, goodsFilter, new SerializerFeature[0]);

        // The order screen is started from the fragment with RESULT_FIRST_USER as request code, so
        // its result goes back to CartFragment; the same JSON is then sent in the statistics
        // event.
        LinkJumper.jumpForResultWithCode(((CartFragment) view),
                SubmitOrderActivity.buildIntent(json,pageInfo.getAppSource(),"cart", pageInfo.getPageSource())
                , Activity.RESULT_FIRST_USER);
        new StatisticsManager.EventBuilder().setEventName("click_cart_account").setPageName("cart")
                .addParam("app_source", pageInfo.getAppSource())
                .addParam("goods_ids", json)
                .send();
    }

    // only items with status 1 are taken into account
    private void updateAllSelected() {
        // Starts as true, so an empty list, or one with no status-1 items, counts as all selected.
        // The loop stops at the first status-1 item whose sel is not 1. Example: statuses [1,1,0]
        // and sels [1,0,0] give true at index 0 and false at index 1, and the loop ends before
        // index 2.
        this.allSelected = true;
        if (CollectionUtils.isNotEmpty(cart.list)) {
            for (int i = 0; i < cart.list.size() && allSelected; i++) {
                if (cart.list.get(i).status == 1) {
                    this.allSelected &= cart.list.get(i).sel == 1;
                }
            }
        }
    }

    /**
     * The menu is shown only if some item has status 1; the loop breaks at the first one. Example:
     * statuses [0,1] give false, then true. The result is pushed to the view here and again in
     * showCart.
     */
    private void updateMenuVisibility() {
        this.menuVisible = false;
        if (CollectionUtils.isNotEmpty(cart.list)) {
            for (int i = 0; i < cart.list.size(); i++) {
                if (cart.list.get(i).status == 1) {
                    this.menuVisible = true;
                    break;
                }
                this.menuVisible = false;
            }
        }
        view.setMenuVisibility(menuVisible);
    }
}
