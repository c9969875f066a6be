/*
 * Describes one section of the home page as parsed from the guide response: header text, colors,
 * height, an image, a link and the list of content items it shows. It also serves as a
 * MultiHolderAdapter item, and getItemType and setItemType read and write the same type field that
 * the JSON fills. That means the server-sent type chooses which holder renders the section, and a
 * change through either path shows in both. The contents list is what the banner and style
 * adapters bind.
 */
package com.meizu.flyme.mall.modules.home.topic.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

import java.util.List;

@Keep
public class StyleBean implements MultiHolderAdapter.IRecyclerItem {

    @JSONField(name = "opid")
    private String opid;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "sub_title")
    private String subTitle;
    @JSONField(name = "sort")
    private int sort;
    @JSONField(name = "name_status")
    private int nameStatus;
    /**
     * Stored as a long, unlike the int end_time in Contents.
     */
    @JSONField(name = "end_time")
    private long endTime;
    /**
     * The same field backs getItemType, so it also selects the section's view type in the
     * multi-holder adapter.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "name_color")
    private String nameColor;
    @JSONField(name = "bg_color")
    private String bgColor;
    /**
     * Kept as the raw int sent by the server; no unit conversion happens here.
     */
    @JSONField(name = "height")
    private int height;
    @JSONField(name = "img")
    private String img;
    @JSONField(name = "remark")
    private String remark;
    @JSONField(name = "link")
    private String link;
    /**
     * 编辑配置的子项
     */
    @JSONField(name = "contents")
    private List<Contents> contents;

    public void setOpid(String opid){
        this.opid = opid;
    }

    public String getOpid(){
        return opid;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSort(int sort){
        this.sort = sort;
    }

    public int getSort(){
        return sort;
    }

    public void setNameStatus(int nameStatus){
        this.nameStatus = nameStatus;
    }

    public int getNameStatus(){
        return nameStatus;
    }

    public void setEndTime(long endTime){
        this.endTime = endTime;
    }

    public long getEndTime(){
        return endTime;
    }

    public void setType(int type){
        this.type = type;
    }

    public int getType(){
        return type;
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

    public void setHeight(int height){
        this.height = height;
    }

    public int getHeight(){
        return height;
    }

    public void setImg(String img){
        this.img = img;
    }

    public String getImg(){
        return img;
    }

    public void setRemark(String remark){
        this.remark = remark;
    }

    public String getRemark(){
        return remark;
    }

    public void setLink(String link){
        this.link = link;
    }

    public String getLink(){
        return link;
    }

    /**
     * Replaces the reference as given; null is accepted.
     */
    public void setContents(List<Contents> contents){
        this.contents = contents;
    }

    /**
     * Null when the key is absent; the style adapters count null as zero rows, and
     * HolderAdapter2.setContents ignores null.
     */
    public List<Contents> getContents(){
        return contents;
    }

    @Override
    public int getItemType() {
        // Returns the server-sent type unchanged, so an unknown value reaches the multi-holder
        // adapter as is.
        return type;
    }

    @Override
    public void setItemType(int type) {
        // Overwrites the JSON type as well, because both share one field.
        this.type = type;
    }
}
