/*
 * Implements SearchApi by passing every call, with its arguments unchanged and in the same order,
 * to the RemoteSearchApi given at construction. The presenter holds this proxy as its only source
 * of search requests.
 */
package com.meizu.flyme.mall.modules.search.result.data.source;

import com.meizu.flyme.mall.modules.search.result.data.SearchResult;
import com.meizu.flyme.mall.modules.search.result.data.source.remote.RemoteSearchApi;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public class SearchApiProxy implements SearchApi {

    private RemoteSearchApi service;

    public SearchApiProxy(RemoteSearchApi service){
        this.service = service;
    }

    @Override
    public Observable<MallResponse<SearchResult>> search(String keyword, int page, int size, int type, String sortType, int sortField ) {
        return service.search(keyword,page,size,type,sortType,sortField);
    }
}
