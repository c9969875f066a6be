package com.meizu.flyme.mall.modules.search.result.data.source.remote;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.search.result.data.SearchResult;
import com.meizu.flyme.mall.modules.search.result.data.source.SearchApi;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public class RemoteSearchApi implements SearchApi {

    @Override
    public Observable<MallResponse<SearchResult>> search(String keyword, int page, int size, int type, String sortType, int sortField ) {
        // The Retrofit SearchApi is fetched from RequestManager on every call, and all six arguments are
        // passed through in the same order.
        return RequestManager.getInstance().createApi(com.meizu.flyme.mall.modules.search.result.api.SearchApi.class)
                .search(keyword,page,size,type,sortType,sortField);
    }
}
