/*
 * Part of the shop server stand-in: the category tree (category/list_data, category/list_content)
 * from seed/category.json, and the catalogue's goods listed by category (goods/lists), by
 * selection (goods/tags) and as a coupon's add-on goods (coupon/addon_goods), sorted and paged.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class GoodsListEndpoints {

    static final int PAGE_SIZE = 20;

    static void register(ShopServer server) {
        final Store store = server.store();
        server.route("GET", "v1/category/list_data", request -> {
            JSONObject data = new JSONObject();
            data.put("category", store.table("category", "category"));
            return data;
        });
        server.route("GET", "v1/category/list_content", request -> {
            JSONObject content = store.seed("category").getJSONObject("content").getJSONObject(request.param("oid", ""));
            if (content == null) {
                throw new ShopServer.ApiError(404, "分类不存在", 0);
            }
            return content;
        });
        server.route("GET", "v1/goods/lists", request -> {
            String categoryId = request.param("category_id", "");
            List<JSONObject> goods = new ArrayList<>();
            for (Object item : store.goods()) {
                if (categoryId.isEmpty() || categoryId.equals(((JSONObject) item).getString("category_id"))) {
                    goods.add((JSONObject) item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("goods_list", page(goods, request));
            return data;
        });
        server.route("GET", "v1/goods/tags", request -> {
            List<JSONObject> goods = new ArrayList<>();
            for (Object item : store.goods()) {
                if (((JSONObject) item).getJSONArray("tags").contains(request.param("tag_id"))) {
                    goods.add((JSONObject) item);
                }
            }
            JSONObject data = new JSONObject();
            data.put("goods_list", page(goods, request));
            return data;
        });
        server.route("GET", "v1/coupon/addon_goods", request -> {
            Store.User user = request.user();
            JSONObject coupon = null;
            for (Object item : store.table("category", "addon_coupons")) {
                if (((JSONObject) item).getString("coupon_id").equals(request.param("coupon_id"))) {
                    coupon = (JSONObject) item;
                }
            }
            if (coupon == null || !coupon.getString("vendor_id").equals(request.param("vendor_id"))) {
                throw new ShopServer.ApiError(404, "优惠券不存在");
            }
            List<JSONObject> goods = new ArrayList<>();
            for (Object item : store.goods()) {
                if (coupon.getString("vendor_id").equals(((JSONObject) item).getString("vendor_id"))) {
                    goods.add((JSONObject) item);
                }
            }
            // The total counts the selected cart goods of the coupon's vendor.
            BigDecimal total = BigDecimal.ZERO;
            for (Object item : user.list("cart")) {
                JSONObject cartItem = (JSONObject) item;
                JSONObject cartGoods = store.goods(cartItem.getString("goods_id"));
                if (cartItem.getBooleanValue("selected") && cartGoods != null
                        && coupon.getString("vendor_id").equals(cartGoods.getString("vendor_id"))) {
                    total = total.add(new BigDecimal(cartGoods.getString("price")).multiply(new BigDecimal(cartItem.getIntValue("num"))));
                }
            }
            BigDecimal threshold = new BigDecimal(coupon.getString("threshold"));
            JSONObject addon = new JSONObject();
            addon.put("tips", "以下商品满" + coupon.getString("threshold") + "元减" + coupon.getString("discount") + "元");
            addon.put("total_price", total.setScale(2).toPlainString());
            addon.put("diff_price", threshold.subtract(total).max(BigDecimal.ZERO).setScale(2).toPlainString());
            JSONObject list = new JSONObject();
            list.put("num", goods.size());
            list.put("lists", page(goods, request));
            JSONObject data = new JSONObject();
            data.put("addon", addon);
            data.put("goods", list);
            return data;
        });
    }

    /** The request's page of the goods in the order of its sort_type, as the lists' items. */
    private static JSONArray page(List<JSONObject> goods, ShopRequest request) {
        Comparator<JSONObject> order = null;
        switch (request.param("sort_type", "")) {
            case "clicks_desc":
                order = Comparator.comparing((JSONObject g) -> g.getIntValue("view_count")).reversed();
                break;
            case "sales_desc":
                order = Comparator.comparing((JSONObject g) -> g.getIntValue("sale_count")).reversed();
                break;
            case "price_asc":
                order = Comparator.comparing((JSONObject g) -> new BigDecimal(g.getString("price")));
                break;
            case "price_desc":
                order = Comparator.comparing((JSONObject g) -> new BigDecimal(g.getString("price"))).reversed();
                break;
            default:
                break;
        }
        if (order != null) {
            goods.sort(order);
        }
        JSONArray items = new JSONArray();
        for (Object item : Paging.page(goods, request.intParam("page", 1), request.intParam("count", PAGE_SIZE))) {
            JSONObject g = (JSONObject) item;
            JSONObject listItem = new JSONObject();
            for (String field : new String[]{"goods_id", "category_id", "name", "image", "price", "sale_count", "comment_count"}) {
                listItem.put(field, g.get(field));
            }
            items.add(listItem);
        }
        return items;
    }
}
