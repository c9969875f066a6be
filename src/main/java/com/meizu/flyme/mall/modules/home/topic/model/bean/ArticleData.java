/*
 * Plain bean for an article recommended by the server, filled by fastjson from the snake_case keys
 * named in each JSONField. @Keep keeps its members from being removed or renamed by code
 * shrinking, so the mapping still finds them. The three counts are ints and stay 0 when a key is
 * absent, while the string fields stay null.
 */
package com.meizu.flyme.mall.modules.home.topic.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务端返回的推荐（品鉴）文章
 */

@Keep
public class ArticleData {
    /**
     * Each JSONField name must equal the server key; the Java field can be renamed freely, but
     * changing the name value stops that key from being read.
     */
    @JSONField(name = "author_img")
    private String authorImg;
    @JSONField(name = "author_name")
    private String authorName;
    @JSONField(name = "info_id")
    private String infoId;
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "cover")
    private String cover;
    /**
     * The counts are plain ints, so a missing key and a real zero look the same.
     */
    @JSONField(name = "praises")
    private int praises;
    @JSONField(name = "views")
    private int views;
    @JSONField(name = "comments")
    private int comments;

    public String getAuthorImg() {
        return authorImg;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setInfoId(String infoId){
        this.infoId = infoId;
    }

    public String getInfoId(){
       return infoId;
    }

    public void setUid(String uid){
        this.uid = uid;
    }

    public String getUid(){
        return uid;
    }

    public void setCover(String cover){
        this.cover = cover;
    }

    public String getCover(){
        return cover;
    }

    public void setPraises(int praises){
        this.praises = praises;
    }

    public int getPraises(){
        return praises;
    }

    public void setViews(int views){
        this.views = views;
    }

    public int getViews(){
        return views;
    }

    public void setComments(int comments){
        this.comments = comments;
    }

    public int getComments(){
        return comments;
    }
}
