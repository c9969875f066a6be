/*
 * Contract for one search request: keyword, page, page size, type and sort options go in, and an
 * Observable of the wrapped SearchResult comes out.
 */
package com.meizu.flyme.mall.modules.search.result.data.source;

import com.meizu.flyme.mall.modules.search.result.data.SearchResult;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public interface SearchApi {

    Observable<MallResponse<SearchResult>> search(String keyword, int page, int size, int type, String sortType, int sortField );
}
