package com.meizu.flyme.mall.modules.search.keyword.data.history.repository;

import java.util.List;

import rx.Single;

/**
 * <b>功能描述：</b> 用于操作历史关键字<br>
 * <b>使用方法：</b>无<br>
 */
public interface HistoryWordsRepository {
    /**
     * 载入历史
     *
     * @return 历史关键字
     */
    Single<List<String>> loadHistory();

    /**
     * 加入一条历史（但不保存）
     *
     * @param keyword 关键字
     */
    void addHistory(String keyword);

    /**
     * 保存所有历史
     */
    void saveHistory();

    /**
     * 删除一条历史（但不保存）
     *
     * @param keyword 关键字
     */
    void deleteHistory(String keyword);

    /**
     * 清除所有历史并保存
     */
    void clearHistory();
}
