/*
 * Serves suggestions by building AssociateSearchService through RequestManager on every call and
 * passing the keyword straight to getAssociateWords. Threading and error mapping are left to the
 * caller.
 */
package com.meizu.flyme.mall.modules.search.keyword.data.suggest.remote;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.search.keyword.api.AssociateSearchService;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import rx.Observable;

public class SuggestServiceImpl implements SuggestService {
    @Override
    public Observable<MallResponse<List<String>>> fetchSuggestions(String keyword) {
        return RequestManager.getInstance().createApi(AssociateSearchService.class).getAssociateWords(keyword);
    }
}
