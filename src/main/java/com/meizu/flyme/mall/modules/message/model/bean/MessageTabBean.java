/*
 * Holds one message tab as parsed by fastjson: its type id, its display name and its count of
 * unread messages.
 */
package com.meizu.flyme.mall.modules.message.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class MessageTabBean {

    @JSONField(name = "type_id")
    public int type_id;

    @JSONField(name = "type_name")
    public String type_name;

    @JSONField(name = "unread_count")
    public int unreadCount;
}
