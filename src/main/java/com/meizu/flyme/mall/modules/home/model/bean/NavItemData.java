/*
 * Holds one bottom-navigation entry: its id, title, icon resource and icon drawable. create builds
 * one of four fixed entries by id, taking the icon drawable from NavIconProvider. Title colors
 * also come from NavIconProvider and are not stored per item.
 */
package com.meizu.flyme.mall.modules.home.model.bean;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

import com.meizu.flyme.mall.R;

@Keep
public class NavItemData {

    /**
     * These ids match the switch cases in create: 1 to 3 are handled directly, and ITEM_HOME is
     * the fallback.
     */
    public static final int ITEM_HOME = 0;
    public static final int ITEM_MALL = 1;
    public static final int ITEM_SHOP = 2;
    public static final int ITEM_PERSONAL = 3;


    private int mItemId;
    private String mItemTitle;
    private int mItemIconRes;
    private Drawable mItemIconDrawable;

    public int getItemId() {
        return mItemId;
    }

    public void setItemId(int mItemId) {
        this.mItemId = mItemId;
    }

    public String getTitle() {
        return mItemTitle;
    }

    public void setTitle(String mItemTitle) {
        this.mItemTitle = mItemTitle;
    }

    public int getItemIconRes() {
        return mItemIconRes;
    }

    public void setItemIconRes(int mItemIconRes) {
        this.mItemIconRes = mItemIconRes;
    }

    public Drawable getItemIconDrawable() {
        return mItemIconDrawable;
    }

    public void setItemIconDrawable(Drawable mItemIconDrawable) {
        this.mItemIconDrawable = mItemIconDrawable;
    }

    /**
     * Every item returns the same provider-wide colors, whatever its id.
     */
    public ColorStateList getTitleColorState(Context context) {
        return NavIconProvider.getInstance(context).getTitleColors();
    }

    /**
     * Any id other than 1, 2 or 3 (for example 7 or -1) yields the home entry with item id 0. Each
     * entry gets both a selector resource and a provider drawable keyed by the same id.
     */
    public static NavItemData create(Context context, int itemId) {
        NavItemData data = new NavItemData();
        switch (itemId) {
            case 1:
                data.setItemId(ITEM_MALL);
                data.setTitle("商城");
                data.setItemIconRes(R.drawable.nav_mall_selector);
                data.setItemIconDrawable(NavIconProvider.getInstance(context).getIcon(ITEM_MALL));
                break;
            case 2:
                data.setItemId(ITEM_SHOP);
                data.setTitle("购物车");
                data.setItemIconRes(R.drawable.nav_shop_selector);
                data.setItemIconDrawable(NavIconProvider.getInstance(context).getIcon(ITEM_SHOP));
                break;
            case 3:
                data.setItemId(ITEM_PERSONAL);
                data.setTitle("我的");
                data.setItemIconRes(R.drawable.nav_personal_selector);
                data.setItemIconDrawable(NavIconProvider.getInstance(context).getIcon(ITEM_PERSONAL));
                break;
            default:
                data.setItemId(ITEM_HOME);
                data.setTitle("推荐");
                data.setItemIconRes(R.drawable.nav_home_selector);
                data.setItemIconDrawable(NavIconProvider.getInstance(context).getIcon(ITEM_HOME));
                break;
        }
        return data;
    }
}
