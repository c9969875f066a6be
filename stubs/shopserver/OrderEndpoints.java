/*
 * Part of the shop server stand-in: orders (order/*, userOrder/*) and goods comments
 * (Comment/commentGoods, put first in the goods' comments of seed/goods_detail.json, which goods
 * detail lists). Each user's orders are the shared "orders" list; an order is made from
 * the posted goods (catalogue prices and stock) and the user's address, gets an id and an order
 * number, and moves between the states the app's rows know: 1 unpaid, 3 to ship, 5 shipped,
 * 10 done and not yet commented, 7 done and commented, -3 cancelled. Shipping, express tracks and
 * invoice texts come from seed/order.json.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

class OrderEndpoints {

    static final int PAGE_SIZE = 5;
    static final int UNPAID = 1;
    static final int UNSHIPPED = 3;
    static final int DONE_UNCOMMENTED = 10;
    static final int DONE = 7;
    static final int CANCELLED = -3;
    static final int REFUNDED = 13;

    private static int orderCounter = 200000;

    static void register(ShopServer server) {
        final Store store = server.store();
        final JSONObject seed = store.seed("order");
        server.route("POST", "v1/order/confirmOrder", request -> {
            Store.User user = request.user();
            JSONObject data = new JSONObject();
            JSONObject address = findAddress(user, request.longParam("user_address_id", 0));
            data.put("address", confirmAddress(address));
            JSONArray goods = orderGoods(store, request.param("goods_data", "[]"), true);
            data.put("goods", goods);
            putTotals(seed, data, goods, "goods_price", "shipping_price", "order_price");
            data.put("express_company", seed.getString("express_company"));
            data.put("delivery_tip", seed.getString("delivery_tip"));
            data.put("goods_in_stock_tip", seed.getString("in_stock_tip"));
            checkAddress(address, data);
            return data;
        });
        server.route("POST", "v1/order/submitOrder", request -> {
            Store.User user = request.user();
            JSONObject address = findAddress(user, request.longParam("user_address_id", -1));
            checkAddress(address, null);
            JSONArray goods = orderGoods(store, request.param("goods_data", "[]"), false);
            JSONArray shortGoods = new JSONArray();
            for (Object item : goods) {
                JSONObject catalogue = store.goods(((JSONObject) item).getString("goods_id"));
                if (catalogue.getIntValue("stock") < ((JSONObject) item).getIntValue("goods_num")) {
                    JSONObject sku = new JSONObject();
                    sku.put("id", catalogue.getString("goods_id"));
                    sku.put("stocks", 0);
                    shortGoods.add(sku);
                }
            }
            if (goods.isEmpty()) {
                throw new ShopServer.ApiError(2002, "没有可购买的商品");
            }
            if (!shortGoods.isEmpty()) {
                JSONObject data = new JSONObject();
                data.put("sku", shortGoods);
                throw new ShopServer.ApiError(2001, "部分商品库存不足", 2, data);
            }
            JSONObject order = createOrder(store, seed, user, address, goods,
                    request.intParam("invoice_type", 0), request.param("invoice_name", ""));
            user.list("orders").add(order);
            JSONArray cart = user.list("cart");
            for (Object item : goods) {
                cart.removeIf(cartItem -> ((JSONObject) cartItem).getString("goods_id")
                        .equals(((JSONObject) item).getString("goods_id")));
            }
            return payment(order);
        });
        server.route("GET", "v1/userOrder/getUserOrderLists", request -> {
            Store.User user = request.user();
            JSONArray states = seed.getJSONObject("tabs").getJSONArray(String.valueOf(request.intParam("order_status", 0)));
            List<JSONObject> orders = new ArrayList<>();
            for (Object item : user.list("orders")) {
                JSONObject order = (JSONObject) item;
                if (states == null || states.contains(order.getIntValue("order_status"))) {
                    orders.add(0, listRow(seed, order));
                }
            }
            return Paging.page(orders, request.intParam("page", 1), PAGE_SIZE);
        });
        server.route("GET", "v1/userOrder/getUserOrderById", request ->
                detail(seed, order(request.user(), "order_id", request.param("order_id", ""))));
        server.route("GET", "v1/userOrder/getUserOrderBySn", request ->
                detail(seed, order(request.user(), "order_sn", request.param("order_sn", ""))));
        server.route("POST", "v1/userOrder/cancelOrder", request -> {
            JSONObject order = order(request.user(), "order_id", request.param("order_id", ""));
            if (order.getIntValue("order_status") != UNPAID) {
                throw new ShopServer.ApiError(15217, "订单当前状态不能取消");
            }
            order.put("order_status", CANCELLED);
            order.put("cancel_reason", request.intParam("cancel_reason", 0));
            return new JSONArray();
        });
        server.route("POST", "v1/userOrder/removeOrderById", request -> {
            Store.User user = request.user();
            JSONObject order = order(user, "order_id", request.param("order_id", ""));
            int status = order.getIntValue("order_status");
            // Closed, cancelled, done and refunded orders may go, and ones to ship, as their rows offer.
            if (status > 0 && status != UNSHIPPED && status != DONE && status != DONE_UNCOMMENTED && status != REFUNDED) {
                throw new ShopServer.ApiError(15243, "订单当前状态不能删除");
            }
            user.list("orders").remove(order);
            return new JSONArray();
        });
        server.route("POST", "v1/userOrder/goToPayment", request -> {
            JSONObject order = order(request.user(), "order_id", request.param("order_id", ""));
            if (order.getIntValue("order_status") != UNPAID) {
                throw new ShopServer.ApiError(15230, "订单不是待付款状态");
            }
            return payment(order);
        });
        server.route("GET", "v1/userOrder/getOrderExpressDetail", request -> {
            JSONObject order = order(request.user(), "order_id", request.param("order_id", ""));
            JSONObject data = new JSONObject();
            for (Object item : order.getJSONArray("shipping")) {
                JSONObject parcel = (JSONObject) item;
                if (parcel.getString("shipping_no").equals(request.param("shipping_no", ""))) {
                    data.put("shipping_company", parcel.getString("shipping_company"));
                }
            }
            if (!data.containsKey("shipping_company")) {
                throw new ShopServer.ApiError(15250, "没有这个运单", 0);
            }
            // Shipped orders are on their way; received and later ones have every line, signed.
            int status = order.getIntValue("order_status");
            JSONArray tracks = seed.getJSONArray("tracks");
            int lines = status == 5 ? seed.getIntValue("tracks_while_shipping") : status >= 6 ? tracks.size() : 0;
            JSONArray shown = new JSONArray();
            for (int i = lines - 1; i >= 0; i--) {
                shown.add(tracks.get(i));
            }
            data.put("shipping_data", shown);
            return data;
        });
        server.route("POST", "v1/Comment/commentGoods", request -> {
            Store.User user = request.user();
            JSONObject order = order(user, "order_id", request.param("order_id", ""));
            String goodsId = request.param("goods_id", "");
            if (order.getIntValue("order_status") != DONE_UNCOMMENTED) {
                throw new ShopServer.ApiError(16001, "订单当前状态不能评价");
            }
            if (request.param("content", "").trim().isEmpty()) {
                throw new ShopServer.ApiError(16002, "评价内容不能为空");
            }
            JSONArray commented = order.getJSONArray("commented");
            boolean inOrder = false;
            for (Object item : order.getJSONArray("goods")) {
                inOrder |= ((JSONObject) item).getString("goods_id").equals(goodsId);
            }
            if (!inOrder || commented.contains(goodsId)) {
                throw new ShopServer.ApiError(16003, "该商品不能评价");
            }
            JSONObject comment = new JSONObject();
            comment.put("comment_id", order.getString("order_id") + "-" + goodsId);
            comment.put("uid", String.valueOf(user.uid));
            comment.put("nickname", user.info.getString("nickname"));
            comment.put("avatar", user.info.getString("avatar"));
            comment.put("content", request.param("content"));
            comment.put("create_time", System.currentTimeMillis() / 1000);
            comment.put("like_count", 0);
            comment.put("reply_content", "");
            JSONObject extra = (JSONObject) store.seed("goods_detail").getJSONObject("goods")
                    .computeIfAbsent(goodsId, key -> new JSONObject());
            ((JSONArray) extra.computeIfAbsent("comments", key -> new JSONArray())).add(0, comment);
            commented.add(goodsId);
            if (commented.size() == order.getJSONArray("goods").size()) {
                order.put("order_status", DONE);
            }
            return new JSONObject();
        });
    }

    /** The address of that id, or with id 0 the default one (else the first), or null. */
    private static JSONObject findAddress(Store.User user, long id) {
        JSONObject found = null;
        for (Object item : user.list("addresses")) {
            JSONObject address = (JSONObject) item;
            if (id > 0 ? address.getLongValue("id") == id
                    : id == 0 && (found == null || address.getIntValue("is_default") == 1)) {
                found = address;
            }
        }
        return found;
    }

    private static JSONObject confirmAddress(JSONObject address) {
        JSONObject reply = new JSONObject();
        reply.put("id", 0);
        if (address != null) {
            reply.put("id", address.getLongValue("id"));
            reply.put("name", address.getString("name"));
            reply.put("mobile", address.getString("phone"));
            reply.put("address", address.getString("address"));
            reply.put("detail_address", address.getString("detail_address"));
            reply.put("is_default", address.getIntValue("is_default"));
        }
        return reply;
    }

    /** No address is no error on confirm (the app asks to add one); a disabled one is refused. */
    private static void checkAddress(JSONObject address, JSONObject confirm) {
        if (address == null && confirm == null) {
            throw new ShopServer.ApiError(15007, "请添加收货地址");
        }
        if (address != null && address.getIntValue("is_enable") == 0) {
            throw new ShopServer.ApiError(2003, "收货地址不在配送范围内", 2, confirm);
        }
    }

    /** The posted goods_data [{goods_id, goods_num}] as order goods from the catalogue. */
    private static JSONArray orderGoods(Store store, String goodsData, boolean forConfirm) {
        JSONArray goods = new JSONArray();
        for (Object item : JSON.parseArray(goodsData)) {
            JSONObject posted = (JSONObject) item;
            JSONObject catalogue = store.goods(posted.getString("goods_id"));
            if (catalogue == null) {
                continue;
            }
            int num = Math.max(1, posted.getIntValue("goods_num"));
            JSONArray attr = new JSONArray();
            JSONObject spec = catalogue.getJSONObject("spec");
            if (spec != null) {
                for (Map.Entry<String, Object> entry : spec.entrySet()) {
                    JSONObject kv = new JSONObject();
                    kv.put("k", entry.getKey());
                    kv.put("v", entry.getValue());
                    attr.add(kv);
                }
            }
            JSONObject line = new JSONObject();
            line.put("goods_id", catalogue.getString("goods_id"));
            line.put("goods_num", forConfirm ? (Object) num : String.valueOf(num));
            line.put("attr", attr);
            line.put("gift", new JSONArray());
            if (forConfirm) {
                line.put("name", catalogue.getString("name"));
                line.put("sale_price", catalogue.getString("price"));
                line.put("images", catalogue.getString("image"));
                line.put("stocks", catalogue.getIntValue("stock") >= num ? 1 : 0);
            } else {
                line.put("goods_name", catalogue.getString("name"));
                line.put("goods_price", catalogue.getString("price"));
                line.put("goods_image", catalogue.getString("image"));
                line.put("vendor_id", catalogue.getString("vendor_id"));
            }
            goods.add(line);
        }
        return goods;
    }

    /** Goods total, shipping (free from the seed's amount) and their sum, under the given keys. */
    private static void putTotals(JSONObject seed, JSONObject target, JSONArray goods,
                                  String goodsKey, String shippingKey, String totalKey) {
        BigDecimal goodsAmount = BigDecimal.ZERO;
        for (Object item : goods) {
            JSONObject line = (JSONObject) item;
            if (line.getIntValue("stocks") != 0 || !line.containsKey("stocks")) {
                String price = line.containsKey("sale_price") ? line.getString("sale_price") : line.getString("goods_price");
                goodsAmount = goodsAmount.add(new BigDecimal(price).multiply(new BigDecimal(line.getIntValue("goods_num"))));
            }
        }
        BigDecimal shipping = goodsAmount.signum() == 0 || goodsAmount.compareTo(seed.getBigDecimal("free_shipping_from")) >= 0
                ? BigDecimal.ZERO : seed.getBigDecimal("shipping_fee");
        target.put(goodsKey, money(goodsAmount));
        target.put(shippingKey, money(shipping));
        target.put(totalKey, money(goodsAmount.add(shipping)));
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A new unpaid order: one parcel per vendor, each with its own waybill number. */
    private static JSONObject createOrder(Store store, JSONObject seed, Store.User user, JSONObject address,
                                          JSONArray goods, int invoiceType, String invoiceName) {
        int id = ++orderCounter;
        Date now = new Date();
        JSONObject order = new JSONObject();
        order.put("order_id", String.valueOf(id));
        order.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + user.uid % 1000 + id);
        order.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        order.put("expiry_time", now.getTime() / 1000 + seed.getLongValue("pay_expiry_seconds"));
        order.put("is_enable", 1);
        order.put("order_status", UNPAID);
        order.put("goods", goods);
        putTotals(seed, order, goods, "goods_amount", "shipping_fee", "order_amount");
        order.put("goods_discount", "0.00");
        JSONObject orderAddress = new JSONObject();
        orderAddress.put("name", address.getString("name"));
        orderAddress.put("mobile", address.getString("phone"));
        orderAddress.put("address", address.getString("address") + address.getString("detail_address"));
        order.put("address", orderAddress);
        order.put("invoice_status", 1);
        order.put("invoice_type", String.valueOf(invoiceType));
        order.put("invoice_name", invoiceName);
        order.put("invoice_number", "");
        order.put("invoice_content", seed.getString("invoice_content"));
        order.put("pay_channel", "");
        JSONArray parcels = new JSONArray();
        for (Object item : goods) {
            JSONObject line = (JSONObject) item;
            JSONObject parcel = null;
            for (Object existing : parcels) {
                if (((JSONObject) existing).getString("vendor_id").equals(line.getString("vendor_id"))) {
                    parcel = (JSONObject) existing;
                }
            }
            if (parcel == null) {
                parcel = new JSONObject();
                parcel.put("vendor_id", line.getString("vendor_id"));
                parcel.put("shipping_no", "SF" + id + parcels.size());
                parcel.put("shipping_company", seed.getString("express_company"));
                parcel.put("shipping_time", "");
                parcel.put("goods", new JSONArray());
                parcels.add(parcel);
            }
            parcel.getJSONArray("goods").add(line.clone());
        }
        order.put("shipping", parcels);
        order.put("shipping_count", parcels.size());
        order.put("commented", new JSONArray());
        return order;
    }

    /** What the pay SDK needs for an order (order_payment, a JSON string) and the order's numbers. */
    private static JSONObject payment(JSONObject order) {
        JSONObject pay = new JSONObject(true);
        pay.put("out_trade_no", order.getString("order_sn"));
        pay.put("subject", "订单 " + order.getString("order_sn"));
        pay.put("total_fee", order.getString("order_amount"));
        int count = 0;
        for (Object item : order.getJSONArray("goods")) {
            count += ((JSONObject) item).getIntValue("goods_num");
        }
        JSONObject result = new JSONObject();
        result.put("order_sn", order.getString("order_sn"));
        result.put("order_num", count);
        result.put("order_expiry_time", order.getLongValue("expiry_time"));
        result.put("order_payment", pay.toJSONString());
        return result;
    }

    private static JSONObject order(Store.User user, String key, String value) {
        for (Object item : user.list("orders")) {
            if (((JSONObject) item).getString(key).equals(value)) {
                return (JSONObject) item;
            }
        }
        throw new ShopServer.ApiError(15219, "订单不存在", 0);
    }

    private static JSONObject detail(JSONObject seed, JSONObject order) {
        JSONObject reply = (JSONObject) order.clone();
        reply.put("order_status_text", seed.getJSONObject("status_text").getString(order.getString("order_status")));
        return reply;
    }

    /** A list row: the order with its waybill numbers only. */
    private static JSONObject listRow(JSONObject seed, JSONObject order) {
        JSONObject row = detail(seed, order);
        JSONArray numbers = new JSONArray();
        for (Object parcel : order.getJSONArray("shipping")) {
            numbers.add(((JSONObject) parcel).getString("shipping_no"));
        }
        row.put("shipping", numbers);
        return row;
    }
}
