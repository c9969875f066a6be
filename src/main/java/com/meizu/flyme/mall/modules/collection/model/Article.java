/*
 * Maps a collected article from JSON into public fields and exposes it as a collection list item
 * of type 2, the same number CollectionRequest uses for articles.
 */
package com.meizu.flyme.mall.modules.collection.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 文章
 */
@Keep
public class Article implements CollectionItem {
    @JSONField(name = "id")
    public String id;//收藏ID
    @JSONField(name = "information_id")
    public String informationId;//信息ID
    @JSONField(name = "nickname")
    public String nickname;//编辑
    @JSONField(name = "title")
    public String title;//标题
    @JSONField(name = "image")
    public String image;//图片
    @JSONField(name = "view_count")
    public int viewCount;//浏览数量
    @JSONField(name = "like_count")
    public int likeCount;//喜欢数量
    public int itemType;

    public String getId() {
        return id;
    }

    public String getInformationId() {
        return informationId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    @Override
    public int getItemType() {
        // Fixed at 2 regardless of the itemType field, so every Article is treated as an article
        // row.
        return 2;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String getItemId() {
        // Identifies the item by informationId rather than by id, the collection record's own id.
        return informationId;
    }
}
