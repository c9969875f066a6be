/*
 * Fastjson-mapped after-sales progress entry in which each public field is bound to a snake_case
 * JSON key, and the nested goods_info object maps to AfsGoodsBean. It also implements
 * MultiHolderAdapter.IRecyclerItem, so the same object can be placed in a multi-type recycler
 * list.
 */
package com.meizu.flyme.mall.modules.aftersales.list.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

@Keep
public class AfsProgressBean implements MultiHolderAdapter.IRecyclerItem {

    public static final int SERVICE_STEP_EDIT_INVICE = 21;

    public static final int STATUS_CODE_REFUNDING = 6;
    public static final int STATUS_CODE_REFUNDED = 7;

    public static final int PICK_WARE_TYPE_DEVILEY = 40;

    @JSONField(name = "is_cancel")
    public boolean isCancel;

    @JSONField(name = "out_afs_id")
    public String outAfsId;

    @JSONField(name = "express_info")
    public boolean expressInfo;

    @JSONField(name = "goods_info")
    public AfsGoodsBean goodsBean;

    @JSONField(name = "afs_id")
    public String afsId;

    @JSONField(name = "status_code")
    public int statusCode;

    @JSONField(name = "status_name")
    public String statusName;

    @JSONField(name = "service_type")
    public int serviceType;

    @JSONField(name = "service_step")
    public int serviceStep;

    @JSONField(name = "service_step_name")
    public String serviceStepName;

    @JSONField(name = "track_info")
    public String trackInfo;

    @JSONField(name = "create_time")
    public long createTime;

    @JSONField(name = "pick_ware_type")
    public int pickWareType;

    /**
     * Carries no JSONField name and is not filled from a named key; it starts at 0, changes only
     * through setItemType, and getItemType lets MultiHolderAdapter read it as the view type.
     */
    private int itemType = 0;

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
