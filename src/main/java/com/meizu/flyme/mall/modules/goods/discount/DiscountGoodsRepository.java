/*
 * Each call first gets the mall access token from MallAuthRequest, then flatMaps it into the
 * matching DiscountGoodsModel call. The HTTP request therefore starts only after a token arrives,
 * and a token error reaches the subscriber as an error.
 */
package com.meizu.flyme.mall.modules.goods.discount;

import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.goods.discount.model.api.DiscountGoodsModel;
import com.meizu.flyme.mall.modules.goods.discount.model.bean.DiscountResultBean;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;
import rx.functions.Func1;

/**
 * Sends the add-on requests with the user's mall token.
 */
public class DiscountGoodsRepository {
    /**
     * Sent as the request's count: 20 goods per page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Fixed show_type value sent with every goods request.
     */
    private static final int SHOW_TYPE = 1;

    private MallAuthRequest authRequest;
    private DiscountGoodsModel model;

    public DiscountGoodsRepository(MallAuthRequest authRequest, DiscountGoodsModel model) {
        this.authRequest = authRequest;
        this.model = model;
    }

    public Observable<MallResponse<DiscountResultBean>> getDiscountGoods(final String vendorId, final String couponId,
                                                                         final String sortType, final int page) {
        return authRequest.asObservable(false)
                .flatMap(new Func1<String, Observable<MallResponse<DiscountResultBean>>>() {
                    @Override
                    public Observable<MallResponse<DiscountResultBean>> call(String token) {
                        return model.getDiscountGoods(token, vendorId, couponId, sortType, page, PAGE_SIZE, SHOW_TYPE);
                    }
                });
    }

    public Observable<MallResponse<Integer>> addToCart(final String goodsId) {
        return authRequest.asObservable(false)
                .flatMap(new Func1<String, Observable<MallResponse<Integer>>>() {
                    @Override
                    public Observable<MallResponse<Integer>> call(String token) {
                        // buy_num is 1, so each call adds a single piece.
                        return model.addToCart(token, 1, goodsId);
                    }
                });
    }
}
