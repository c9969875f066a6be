/*
 * Holds one article hit in the search results, bound by fastjson from the snake_case keys in the
 * annotations. There are no setters, so fastjson fills the public fields directly and the getters
 * only read them. Counts missing from the JSON stay 0.
 */
package com.meizu.flyme.mall.modules.search.result.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 资讯（文章）
 */
@Keep
public class Article {
    @JSONField(name = "info_id")
    public int infoId;//资讯ID
    @JSONField(name = "title")
    public String title;//标题
    @JSONField(name = "image")
    public String image;//图片
    @JSONField(name = "nickname")
    public String nickname;//编辑
    @JSONField(name = "view_count")
    public int viewCount;//浏览数量
    @JSONField(name = "like_count")
    public int likeCount;//喜欢数量

    public int getInfoId() {
        return infoId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }
}
