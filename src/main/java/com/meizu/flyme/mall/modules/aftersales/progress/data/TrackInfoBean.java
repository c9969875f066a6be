/*
 * Fastjson bean for one tracking step that is also a list row. The JSON keys context and
 * createDate fill the two text fields. The constructor stamps the TRACK view type, so steps parsed
 * from JSON need no further setup before the adapter shows them.
 */
package com.meizu.flyme.mall.modules.aftersales.progress.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.mall.modules.aftersales.progress.adapter.TrackInfoItemBinder;

/**
 * One tracking step, shown as a TRACK row of the progress list.
 */
@Keep
public class TrackInfoBean extends RecyclerItem {
    @JSONField(name = "context")
    private String context;
    @JSONField(name = "createDate")
    private String createDate;

    /**
     * Fastjson builds beans through this no-argument constructor, so every parsed step gets its
     * item type here.
     */
    public TrackInfoBean() {
        setItemType(TrackInfoItemBinder.ItemType.TRACK);
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
