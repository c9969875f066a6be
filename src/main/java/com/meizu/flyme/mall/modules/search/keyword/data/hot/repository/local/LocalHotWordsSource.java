/*
 * Implements the hot-word contract locally but returns null rather than an Observable, so a caller
 * must check for null before subscribing.
 */
package com.meizu.flyme.mall.modules.search.keyword.data.hot.repository.local;

import com.meizu.flyme.mall.modules.search.keyword.data.hot.HotKeyword;
import com.meizu.flyme.mall.modules.search.keyword.data.hot.repository.HotWordsRepository;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import rx.Observable;

/**
 * <b>功能描述：</b> 本地热词数据源（暂无数据，返回 null）<br>
 * <b>使用方法：</b>无<br>
 */
public class LocalHotWordsSource implements HotWordsRepository {
    @Override
    public Observable<MallResponse<List<HotKeyword>>> getHotWords() {
        return null;
    }
}
