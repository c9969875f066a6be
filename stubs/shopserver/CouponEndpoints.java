/*
 * Part of the shop server stand-in: coupons (seed/coupon.json). The coupons open for receiving,
 * each user's received coupons in the user's "coupons" list ({coupon_id, status 1 unused or
 * 2 used, time}; an unused coupon past its end time counts as expired, 3), their counts per
 * status, and receiving a coupon, once per user. Times are seconds.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class CouponEndpoints {

    static final int UNUSED = 1;
    static final int USED = 2;
    static final int EXPIRED = 3;

    static void register(ShopServer server) {
        final Store store = server.store();
        final Set<Long> seeded = new HashSet<>();
        server.route("GET", "v1/coupon/list", request -> {
            JSONArray received = userCoupons(store, request.user(), seeded);
            JSONArray rows = new JSONArray();
            for (Object item : store.table("coupon", "coupons")) {
                JSONObject row = new JSONObject((JSONObject) item);
                if (row.getLongValue("end_time") > now()) {
                    row.put("status", find(received, row.getString("coupon_id")) != null ? 1 : 0);
                    rows.add(row);
                }
            }
            return rows;
        });
        server.route("POST", "v1/coupon/receive", request -> {
            JSONArray received = userCoupons(store, request.user(), seeded);
            String couponId = request.param("coupon_id", "");
            JSONObject coupon = find(store.table("coupon", "coupons"), couponId);
            if (coupon == null || coupon.getLongValue("end_time") <= now()) {
                throw new ShopServer.ApiError(16001, "优惠券不存在或已过期");
            }
            if (find(received, couponId) != null) {
                throw new ShopServer.ApiError(16002, "您已领取过该优惠券");
            }
            JSONObject entry = new JSONObject();
            entry.put("coupon_id", couponId);
            entry.put("status", UNUSED);
            entry.put("time", now());
            received.add(entry);
            return new JSONObject();
        });
        server.route("GET", "v1/coupon/user_list", request -> {
            int status = request.intParam("status", UNUSED);
            List<JSONObject> rows = new ArrayList<>();
            for (Object item : userCoupons(store, request.user(), seeded)) {
                JSONObject row = userCoupon(store, (JSONObject) item);
                if (row.getIntValue("status") == status) {
                    rows.add(row);
                }
            }
            rows.sort((a, b) -> Long.compare(b.getLongValue("received_time"), a.getLongValue("received_time")));
            return Paging.page(rows, request.intParam("page", 1), request.intParam("count", 20));
        });
        server.route("GET", "v1/coupon/user_count", request -> {
            int[] counts = new int[4];
            for (Object item : userCoupons(store, request.user(), seeded)) {
                counts[userCoupon(store, (JSONObject) item).getIntValue("status")]++;
            }
            JSONObject data = new JSONObject();
            data.put("unused_number", counts[UNUSED]);
            data.put("used_number", counts[USED]);
            data.put("expired_number", counts[EXPIRED]);
            return data;
        });
    }

    /** The user's received coupons, filled from the seed's "received" on first use. */
    private static JSONArray userCoupons(Store store, Store.User user, Set<Long> seeded) {
        JSONArray coupons = user.list("coupons");
        if (seeded.add(user.uid)) {
            JSONArray initial = store.seed("coupon").getJSONObject("received").getJSONArray(String.valueOf(user.uid));
            if (initial != null) {
                for (Object item : initial) {
                    coupons.add(new JSONObject((JSONObject) item));
                }
            }
        }
        return coupons;
    }

    /** A received coupon as the list shows it: the coupon's fields and the user's status. */
    private static JSONObject userCoupon(Store store, JSONObject entry) {
        JSONObject row = new JSONObject(find(store.table("coupon", "coupons"), entry.getString("coupon_id")));
        int status = entry.getIntValue("status");
        row.put("status", status == UNUSED && row.getLongValue("end_time") <= now() ? EXPIRED : status);
        row.put("received_time", entry.getLongValue("time"));
        return row;
    }

    private static JSONObject find(JSONArray coupons, String couponId) {
        for (Object item : coupons) {
            if (((JSONObject) item).getString("coupon_id").equals(couponId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
