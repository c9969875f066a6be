/*
 * Holds one message that fastjson fills from the keys msg_id, content, link, status and time. It
 * also serves as a recycler item, and its type is always 0.
 */
package com.meizu.flyme.mall.modules.message.messagelist.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

@Keep
public class MessageBean implements MultiHolderAdapter.IRecyclerItem{

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Ignores the requested type, so getItemType keeps returning 0 whatever is passed.
     */
    @Override
    public void setItemType(int i) {

    }
    /**
     * The two values status is compared against. They are static but not final, so any code can
     * reassign them.
     */
    public static int UNREAD = 0;
    public static int READ = 1;

    @JSONField(name = "msg_id")
    public int msg_id;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "link")
    public String link;

    @JSONField(name = "status")
    public int status;

    @JSONField(name = "time")
    public long time;
}
