/*
 * Realm model for a cancel reason, filled by fastjson from the reason and code keys.
 */
package com.meizu.flyme.mall.modules.order.list.canceldialog;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import io.realm.RealmObject;

@Keep
public class ReasonRealmBean extends RealmObject
{
    @JSONField(name = "reason")
    private String reason;

    /**
     * The code the server takes as cancel_reason.
     */
    @JSONField(name = "code")
    private int code;

    /**
     * The reason accessors go through realmGet$reason and realmSet$reason, while code is read and
     * written directly on the field.
     */
    public String getReason()
	{
		return realmGet$reason();
	}

	public void setReason(String reason)
	{
		realmSet$reason(reason);
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String realmGet$reason()
	{
		return reason;
	}

	public void realmSet$reason(String reason)
	{
		this.reason = reason;
	}
}
