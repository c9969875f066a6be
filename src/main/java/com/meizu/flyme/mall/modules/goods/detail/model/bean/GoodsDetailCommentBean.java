/*
 * Holds one goods comment parsed by fastjson. It implements the item-type interface so that a
 * multi-holder recycler adapter can display it.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

@Keep
public class GoodsDetailCommentBean implements MultiHolderAdapter.IRecyclerItem {
    @JSONField(name = "avatar")
    public String avatar;

    @JSONField(name = "comment_id")
    public String commentID;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "create_time")
    public long createTime;

    @JSONField(name = "like_count")
    public int likeCount;

    @JSONField(name = "nickname")
    public String nickName;

    @JSONField(name = "reply_content")
    public String replyContent;

    @JSONField(name = "uid")
    public String uid;

    /**
     * Always returns 0, so every comment maps to a single holder type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * The argument is ignored, so getItemType stays 0 whatever a caller sets.
     */
    @Override
    public void setItemType(int type) {

    }
}
