/*
 * Holds one logistics entry (operator, content and the message time as a string) that fastjson
 * fills through the setters. It also serves as a recycler item whose type starts at
 * LOGISTICS_BEAN_TYPE but can be changed.
 */
package com.meizu.flyme.mall.modules.order.logistics.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

@Keep
public class LogisticsBean implements MultiHolderAdapter.IRecyclerItem {
    /**
     * The no-argument constructor lets fastjson create the instance before it calls the setters.
     */
    public LogisticsBean() {

    }

    @JSONField(name = "operator")
    private String operator;
    public void setOperator(String operator) {
        this.operator = operator;
    }
    public String getOperator() {
        return operator;
    }

    @JSONField(name = "content")
    private String content;
    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return content;
    }

    @JSONField(name = "msgTime")
    private String msgTime;
    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }
    public String getMsgTime() {
        return msgTime;
    }

    /**
     * Is 1, which differs from LogisticsHeaderBean's 0. It is static and not final, so changing it
     * affects only beans created afterward, since itemType copies it at construction.
     */
    public static int LOGISTICS_BEAN_TYPE = 1;

    private int itemType = LOGISTICS_BEAN_TYPE;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
