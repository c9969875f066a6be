/*
 * Holds one hot search word that fastjson binds from the name key. The field is public and can
 * also be read through getName.
 */
package com.meizu.flyme.mall.modules.search.keyword.data.hot;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 热词，对应 search/hotWords 返回列表中的一项
 */
@Keep
public class HotKeyword {
    @JSONField(name = "name")
    public String name;

    public String getName() {
        return name;
    }
}
