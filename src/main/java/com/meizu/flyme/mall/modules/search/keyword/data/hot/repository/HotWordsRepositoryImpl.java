/*
 * Supplies hot search words by handing back the remote source's Observable as it is, with no
 * caching, merging or fallback.
 */
package com.meizu.flyme.mall.modules.search.keyword.data.hot.repository;

import com.meizu.flyme.mall.modules.search.keyword.data.hot.HotKeyword;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.repository.local.LocalHotWordsSource;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.remote.HotKeywordRemoteSource;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import rx.Observable;

/**
 * <b>功能描述：</b> 获取热词的实现<br>
 * <b>使用方法：</b>无<br>
 */
public class HotWordsRepositoryImpl implements HotWordsRepository {
    private HotKeywordRemoteSource remoteSource;
    private LocalHotWordsSource localSource;

    /**
     * Both sources come from the caller and neither is null-checked; a null remote source fails
     * only when getHotWords runs.
     */
    public HotWordsRepositoryImpl(HotKeywordRemoteSource remoteSource, LocalHotWordsSource localSource) {
        this.remoteSource = remoteSource;
        this.localSource = localSource;
    }

    @Override
    public Observable<MallResponse<List<HotKeyword>>> getHotWords() {
        return remoteSource.getHotWords();
    }
}
