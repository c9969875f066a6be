/*
 * Fetches the hot search keywords from the server: each call builds the HotWordsService API
 * through the shared RequestManager and returns its observable as is, so scheduling and error
 * handling are left to the subscriber.
 */
package com.meizu.flyme.mall.modules.search.keyword.data.hot.remote;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.search.keyword.api.HotWordsService;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.HotKeyword;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.repository.HotWordsRepository;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import rx.Observable;

public class HotKeywordRemoteSource implements HotWordsRepository{

    @Override
    public Observable<MallResponse<List<HotKeyword>>>getHotWords(){
        return RequestManager.getInstance().createApi(HotWordsService.class).getHotWords();
    }
}
