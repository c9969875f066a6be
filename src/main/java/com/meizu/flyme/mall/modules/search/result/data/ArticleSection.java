/*
 * Holds the articles for the search result's article row, plus a flag the presenter sets when the
 * reported article count is above two.
 */
package com.meizu.flyme.mall.modules.search.result.data;

import java.util.List;

public class ArticleSection {

    private List<Article> lists;


    private boolean more;

    public List<Article> getLists() {
        return lists;
    }

    public void setLists(List<Article> lists) {
        this.lists = lists;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }
}
