/*
 * Contract for fetching suggestion words for typed text, each answer wrapped in a MallResponse
 * observable.
 */
package com.meizu.flyme.mall.modules.search.keyword.data.suggest.remote;

import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import rx.Observable;

public interface SuggestService{
    Observable<MallResponse<List<String>>> fetchSuggestions(String keyword);
}
