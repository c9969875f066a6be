package com.meizu.flyme.mall.modules.search.keyword.data.hot.repository;

import com.meizu.flyme.mall.modules.search.keyword.data.hot.HotKeyword;
import com.meizu.flyme.mall.server.MallResponse;

import java.util.List;

import rx.Observable;

/**
 * <b>功能描述：</b> 获取热词<br>
 * <b>使用方法：</b>无<br>
 */
public interface HotWordsRepository {
    /**
     * 获取热词
     *
     * @return 热词
     */
    Observable<MallResponse<List<HotKeyword>>> getHotWords();
}
