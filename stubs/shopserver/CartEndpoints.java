/*
 * Part of the shop server stand-in: the cart screen's calls (cart/cart_list, selected, change,
 * del) on the user's "cart" list, whose items goods detail adds. Each reply, a refusal too (the
 * screen takes any reply's data as its cart), is the whole cart as CartBean reads it, grouped by
 * vendor, with prices, counts and totals from the catalogue.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class CartEndpoints {

    static void register(ShopServer server) {
        final Store store = server.store();
        final int maxNum = store.seed("cart").getIntValue("cart_max_num");
        server.route("GET", "v1/cart/cart_list", request -> cart(store, request.user(), maxNum));
        server.route("POST", "v1/cart/selected", request -> {
            JSONArray items = request.user().list("cart");
            // 1/2 select or unselect one goods, 3/4 all of them
            int type = request.intParam("type", 0);
            for (Object item : items) {
                JSONObject line = (JSONObject) item;
                if (type > 2 || line.getString("goods_id").equals(request.param("goods_id"))) {
                    line.put("selected", type % 2 == 1);
                }
            }
            return cart(store, request.user(), maxNum);
        });
        server.route("POST", "v1/cart/change", request -> {
            JSONObject line = line(request.user().list("cart"), request.param("goods_id"));
            int num = request.intParam("buy_num", 0);
            if (line == null) {
                throw new ShopServer.ApiError(16001, "商品不在购物车中", 2, cart(store, request.user(), maxNum));
            }
            if (num < 1 || num > Math.min(maxNum, store.goods(line.getString("goods_id")).getIntValue("stock"))) {
                throw new ShopServer.ApiError(16002, "购买数量超出限制", 2, cart(store, request.user(), maxNum));
            }
            line.put("num", num);
            return cart(store, request.user(), maxNum);
        });
        server.route("POST", "v1/cart/del", request -> {
            List<String> ids = Arrays.asList(request.param("goods_ids", "").split(","));
            request.user().list("cart").removeIf(item -> ids.contains(((JSONObject) item).getString("goods_id")));
            return cart(store, request.user(), maxNum);
        });
    }

    private static JSONObject line(JSONArray items, String goodsId) {
        for (Object item : items) {
            if (((JSONObject) item).getString("goods_id").equals(goodsId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static JSONObject cart(Store store, Store.User user, int maxNum) {
        List<JSONObject> lines = new ArrayList<>();
        for (Object item : user.list("cart")) {
            lines.add((JSONObject) item);
        }
        lines.sort(Comparator.comparing(line -> store.goods(line.getString("goods_id")).getString("vendor_id")));
        JSONArray list = new JSONArray();
        int num = 0;
        int selNum = 0;
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject line : lines) {
            JSONObject goods = store.goods(line.getString("goods_id"));
            boolean valid = goods.getIntValue("stock") > 0;
            boolean selected = valid && line.getBooleanValue("selected");
            JSONObject row = new JSONObject();
            for (String key : new String[]{"goods_id", "name", "image", "category_id", "vendor_id", "market_price"}) {
                row.put(key, goods.get(key));
            }
            JSONArray attr = new JSONArray();
            for (Map.Entry<String, Object> spec : goods.getJSONObject("spec").entrySet()) {
                JSONObject pair = new JSONObject();
                pair.put("spec_key", spec.getKey());
                pair.put("spec_value", spec.getValue());
                attr.add(pair);
            }
            row.put("attr", attr);
            row.put("sale_price", goods.getString("price"));
            row.put("num", line.getIntValue("num"));
            row.put("sel", selected ? 1 : 0);
            row.put("status", valid ? 1 : 0);
            list.add(row);
            num += line.getIntValue("num");
            if (selected) {
                selNum += line.getIntValue("num");
                sum = sum.add(new BigDecimal(goods.getString("price")).multiply(BigDecimal.valueOf(line.getIntValue("num"))));
            }
        }
        JSONObject cart = new JSONObject();
        cart.put("list", list);
        cart.put("cart_max_num", maxNum);
        cart.put("cart_sku_num", list.size());
        cart.put("num", num);
        cart.put("sel_num", selNum);
        cart.put("sum_price", sum.setScale(2).toPlainString());
        cart.put("total_price", sum.floatValue());
        return cart;
    }
}
