package com.meizu.flyme.mall.modules.aftersales.progress.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.modules.aftersales.progress.adapter.TrackInfoItemBinder;

/**
 * One tracking step, shown as a row of the progress list.
 */
@Keep
public class TrackInfoBean implements MultiHolderAdapter.IRecyclerItem {
    @JSONField(name = "context")
    private String context;
    @JSONField(name = "createDate")
    private String createDate;

    /**
     * Not part of the JSON: every step is a TRACK row unless set otherwise.
     */
    private int itemType = TrackInfoItemBinder.ItemType.TRACK;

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

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int type) {
        itemType = type;
    }
}
