/*
 * One item inside a home section, parsed by fastjson from the keys given in each JSONField. It
 * carries display text, an image, a link and colors, plus optional nested goods data and article
 * data. The adapters in this package read img, name and goodsData, and show an empty price when
 * goodsData is missing. Primitive fields stay 0 when their key is absent.
 */
package com.meizu.flyme.mall.modules.home.topic.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 首页数据单项内容
 */
@Keep
public class Contents {
    @JSONField(name = "op_val_id")
    private String opValId;
    @JSONField(name = "sort")
    private int sort;
    /**
     * Parsed as a 32-bit int here, while StyleBean keeps its end_time as a long.
     */
    @JSONField(name = "end_time")
    private int endTime;
    /**
     * The colors are kept as the raw strings sent by the server; no parsing happens in this class.
     */
    @JSONField(name = "name_color")
    private String nameColor;
    @JSONField(name = "bg_color")
    private String bgColor;
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "link")
    private String link;
    /**
     * May be null; Style23Adapter and Style34Adapter then leave the price text empty.
     */
    @JSONField(name = "goods_data")
    private GoodsData goodsData;
    /**
     * Nested article details, read by callers through getArticleData.
     */
    @JSONField(name = "article_data")
    private ArticleData articleData;
    @JSONField(name = "name")
    private String name;
    /**
     * The url that HolderAdapter2 and both style adapters pass to the image loader for this item.
     */
    @JSONField(name = "img")
    private String img;
    /**
     * Kept as the raw int sent by the server; nothing in this class interprets it.
     */
    @JSONField(name = "name_status")
    private int nameStatus;

    public ArticleData getArticleData() {
        return articleData;
    }

    public void setArticleData(ArticleData articleData) {
        this.articleData = articleData;
    }

    public void setOpValId(String opValId){
        this.opValId = opValId;
    }

    public String getOpValId(){
        return opValId;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public void setImg(String img){
        this.img = img;
    }

    public String getImg(){
        return img;
    }

    public void setNameStatus(int nameStatus){
        this.nameStatus = nameStatus;
    }

    public int getNameStatus(){
        return nameStatus;
    }

    public void setSort(int sort){
        this.sort = sort;
    }

    public int getSort(){
        return sort;
    }

    public void setEndTime(int endTime){
        this.endTime = endTime;
    }

    public int getEndTime(){
        return endTime;
    }

    public void setNameColor(String nameColor){
        this.nameColor = nameColor;
    }

    public String getNameColor(){
        return nameColor;
    }

    public void setBgColor(String bgColor){
        this.bgColor = bgColor;
    }

    public String getBgColor(){
        return bgColor;
    }

    public void setLink(String link){
        this.link = link;
    }

    public String getLink(){
        return link;
    }

    public void setType(int type){
        this.type = type;
    }

    public int getType(){
        return type;
    }

    public void setGoodsData(GoodsData goodsData){
        this.goodsData = goodsData;
    }

    public GoodsData getGoodsData(){
        return goodsData;
    }

}
