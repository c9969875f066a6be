/*
 * An empty interface: it declares no members, so implementing it adds nothing.
 */
package com.meizu.flyme.mall.modules.setting.tag;

public interface SettingTag {
}
