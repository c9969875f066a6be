package com.meizu.flyme.mall.modules.coupon.plist;

import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponStatus;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers that the user's coupons changed elsewhere (a coupon was received), so the coupon list
 * reloads its tab counts and its unused page when it shows again. Each flag is read once.
 */
public class CouponListStore {
    private static final CouponListStore INSTANCE = new CouponListStore();

    private boolean dirty;
    private final Set<Integer> staleStatuses = new HashSet<>();

    public static CouponListStore getInstance() {
        return INSTANCE;
    }

    /**
     * A received coupon is unused, so only that page and the counts go stale.
     */
    public synchronized void markReceived() {
        dirty = true;
        staleStatuses.add(UserCouponStatus.TYPE_UNUSED);
    }

    /**
     * @return true once after a change, for the pager's tab counts
     */
    public synchronized boolean isDirty() {
        boolean result = dirty;
        dirty = false;
        return result;
    }

    /**
     * @return true once after a change, for the page of the given status
     */
    public synchronized boolean needRefresh(int status) {
        return staleStatuses.remove(status);
    }
}
