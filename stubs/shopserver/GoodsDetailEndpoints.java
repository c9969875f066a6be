/*
 * Part of the shop server stand-in: the goods detail (goods/detail, areaInfo, chooseSku, comments),
 * likes (like/*: type 1 goods, 2 articles, the user's "likes" list) and adding to the user's "cart"
 * list (cart/add, cart/num, v2/cart/now_buy). seed/goods_detail.json holds what the catalogue
 * lacks, keyed by goods_id: images, gifts, comments and stock by area (an area id of any level;
 * the most precise one listed wins, else the catalogue's stock).
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

class GoodsDetailEndpoints {

    static final int MAX_BUY_NUM = 200;

    static void register(ShopServer server) {
        final Store store = server.store();
        final JSONObject seed = store.seed("goods_detail");

        server.route("GET", "v1/goods/detail", request -> {
            JSONObject goods = goods(store, request.param("goods_id"), 0);
            Store.User user = store.userByToken(request.param("access_token"));
            JSONObject extra = extra(seed, goods);
            JSONObject data = new JSONObject();
            data.put("goods_status", 1);
            data.put("brand_id", goods.getString("vendor_id"));
            data.put("category_id", goods.getString("category_id"));
            data.put("name", goods.getString("name"));
            data.put("sale_price", goods.getString("price"));
            data.put("sale_unit", "件");
            data.put("cart_num", user == null ? 0 : cartNum(user));
            data.put("is_like", user != null && likeOf(user, 1, goods.getString("goods_id")) != null ? 1 : 0);
            JSONArray images = new JSONArray();
            for (Object url : extra.containsKey("images") ? extra.getJSONArray("images") : List.of(goods.getString("image"))) {
                images.add(new JSONObject(Map.of("image_url", url)));
            }
            data.put("images", images);
            data.put("service_description", seed.getJSONObject("services").getJSONArray(goods.getString("vendor_id")));
            data.put("spec_description", String.join(" ", specValues(goods)));
            List<Object> comments = comments(extra);
            data.put("comment_count", comments.size());
            data.put("comment_list", comments.subList(0, Math.min(2, comments.size())));
            JSONObject address = defaultAddress(user);
            if (address == null) {
                address = new JSONObject(seed.getJSONObject("default_area"));
                address.put("address", areaText(store, address));
                address.put("id", 0);
            }
            data.put("address", address.getString("address") + Objects.toString(address.getString("detail_address"), ""));
            data.put("address_id", address.getLongValue("id"));
            for (String key : new String[]{"province_id", "city_id", "county_id", "town_id"}) {
                data.put(key, address.getIntValue(key));
            }
            return data;
        });

        server.route("GET", "v1/goods/areaInfo", request -> {
            JSONObject goods = goods(store, request.param("goods_id"));
            int num = request.intParam("goods_num", 1);
            JSONObject data = new JSONObject();
            data.put("have_stock", stock(seed, goods, request.intParam("town_id", 0), request.intParam("county_id", 0),
                    request.intParam("city_id", 0), request.intParam("province_id", 0)) >= num ? 1 : 0);
            data.put("delivery_tip", seed.getJSONObject("delivery_tips").getString(request.param("province_id", "")));
            JSONArray gifts = new JSONArray();
            for (Object item : list(extra(seed, goods), "gifts")) {
                JSONObject gift = (JSONObject) item;
                if (num >= gift.getIntValue("min_num") && num <= gift.getIntValue("max_num")) {
                    gifts.add(gift);
                }
            }
            data.put("gift_data", gifts);
            return data;
        });

        server.route("GET", "v1/goods/chooseSku", request -> {
            JSONObject goods = goods(store, request.param("goods_id"));
            JSONArray specs = new JSONArray();
            JSONArray skus = new JSONArray();
            for (Object item : store.goods()) {
                JSONObject sku = (JSONObject) item;
                if (!sku.getString("spu_id").equals(goods.getString("spu_id"))) {
                    continue;
                }
                for (Map.Entry<String, Object> spec : sku.getJSONObject("spec").entrySet()) {
                    JSONObject group = null;
                    for (Object g : specs) {
                        if (((JSONObject) g).getString("spec_key").equals(spec.getKey())) {
                            group = (JSONObject) g;
                        }
                    }
                    if (group == null) {
                        group = new JSONObject();
                        group.put("spec_key", spec.getKey());
                        group.put("spec_value", new JSONArray());
                        specs.add(group);
                    }
                    if (!group.getJSONArray("spec_value").contains(spec.getValue())) {
                        group.getJSONArray("spec_value").add(spec.getValue());
                    }
                }
                JSONObject skuItem = new JSONObject();
                skuItem.put("goods_id", sku.getString("goods_id"));
                skuItem.put("goods_image", sku.getString("image"));
                skuItem.put("sale_price", sku.getString("price"));
                skuItem.put("sku_value", specValues(sku));
                skus.add(skuItem);
            }
            JSONObject data = new JSONObject();
            data.put("spec_list", specs);
            data.put("sku_list", skus);
            return data;
        });

        server.route("GET", "v1/goods/comments", request -> Paging.page(comments(extra(seed, goods(store, request.param("goods_id")))),
                request.intParam("page", 1), request.intParam("count", 20)));

        server.route("POST", "v1/like/addLike", request -> {
            Store.User user = request.user();
            int type = request.intParam("type", 0);
            String target = request.param("target_id", "");
            if (type == 1) {
                goods(store, target);
            } else if (type != 2) {
                throw new ShopServer.ApiError(400, "unknown like type " + type);
            }
            JSONObject like = likeOf(user, type, target);
            if (like == null) {
                like = new JSONObject();
                like.put("type", type);
                like.put("target_id", target);
                like.put("time", System.currentTimeMillis() / 1000);
                user.list("likes").add(like);
            }
            return like;
        });

        server.route("POST", "v1/like/cancelLike", request -> {
            Store.User user = request.user();
            user.list("likes").remove(likeOf(user, request.intParam("type", 0), request.param("target_id", "")));
            return null;
        });

        server.route("POST", "v1/like/batchCancelLike", request -> {
            Store.User user = request.user();
            int type = request.intParam("type", 0);
            for (String target : request.param("target_ids", "").split(",")) {
                user.list("likes").remove(likeOf(user, type, target.trim()));
            }
            JSONArray left = new JSONArray();
            for (Object item : user.list("likes")) {
                if (((JSONObject) item).getIntValue("type") == type) {
                    left.add(item);
                }
            }
            return left;
        });

        server.route("GET", "v1/cart/num", request -> cartNum(request.user()));

        server.route("POST", "v1/cart/add", request -> {
            Store.User user = request.user();
            JSONObject goods = goods(store, request.param("goods_id"));
            int num = request.intParam("buy_num", 0);
            // The area is optional (a coupon's add-on goods send none); stock by area only with one.
            if (request.param("province") != null) {
                checkArea(store, request.intParam("province", 0), request.intParam("city", 0));
            }
            JSONObject item = null;
            for (Object line : user.list("cart")) {
                if (((JSONObject) line).getString("goods_id").equals(goods.getString("goods_id"))) {
                    item = (JSONObject) line;
                }
            }
            int total = num + (item == null ? 0 : item.getIntValue("num"));
            if (num < 1 || total > MAX_BUY_NUM) {
                throw new ShopServer.ApiError(13005, "购买数量无效");
            }
            if (stock(seed, goods, request.intParam("city", 0), request.intParam("province", 0)) < total) {
                throw new ShopServer.ApiError(13008, "库存不足");
            }
            if (item == null) {
                item = new JSONObject();
                item.put("goods_id", goods.getString("goods_id"));
                user.list("cart").add(item);
            }
            item.put("num", total);
            item.put("selected", true);
            return cartNum(user);
        });

        server.route("POST", "v2/cart/now_buy", request -> {
            request.user();
            checkArea(store, request.intParam("province", 0), request.intParam("city", 0));
            JSONArray lines = new JSONArray();
            for (Object item : JSON.parseArray(request.param("goods_data", "[]"))) {
                JSONObject wanted = (JSONObject) item;
                JSONObject goods = goods(store, wanted.getString("goods_id"));
                int num = wanted.getIntValue("goods_num");
                if (stock(seed, goods, request.intParam("city", 0), request.intParam("province", 0)) < num) {
                    throw new ShopServer.ApiError(13009, goods.getString("name") + " 库存不足");
                }
                JSONObject line = new JSONObject();
                line.put("goods_id", goods.getString("goods_id"));
                line.put("name", goods.getString("name"));
                line.put("sale_price", goods.getString("price"));
                line.put("images", goods.getString("image"));
                line.put("stocks", 1);
                line.put("goods_num", num);
                lines.add(line);
            }
            return lines;
        });
    }

    private static JSONObject goods(Store store, String goodsId) {
        return goods(store, goodsId, 2);
    }

    /** The catalogue's goods, or error 13002 for an unknown id, shown as the view type says. */
    private static JSONObject goods(Store store, String goodsId, int viewType) {
        JSONObject goods = goodsId == null ? null : store.goods(goodsId);
        if (goods == null) {
            throw new ShopServer.ApiError(13002, "商品不存在", viewType);
        }
        return goods;
    }

    private static JSONObject extra(JSONObject seed, JSONObject goods) {
        JSONObject extra = seed.getJSONObject("goods").getJSONObject(goods.getString("goods_id"));
        return extra == null ? new JSONObject() : extra;
    }

    private static JSONArray list(JSONObject extra, String name) {
        return extra.containsKey(name) ? extra.getJSONArray(name) : new JSONArray();
    }

    private static List<String> specValues(JSONObject goods) {
        List<String> values = new ArrayList<>();
        for (Object value : goods.getJSONObject("spec").values()) {
            values.add((String) value);
        }
        return values;
    }

    /** The goods' comments, newest first. */
    private static List<Object> comments(JSONObject extra) {
        List<Object> comments = new ArrayList<>(list(extra, "comments"));
        comments.sort(Comparator.comparingLong(c -> -((JSONObject) c).getLongValue("create_time")));
        return comments;
    }

    /** The stock for the most precise of the area ids (given most precise first) that the seed lists. */
    private static int stock(JSONObject seed, JSONObject goods, int... areaIds) {
        JSONObject areaStock = extra(seed, goods).getJSONObject("area_stock");
        for (int areaId : areaIds) {
            if (areaStock != null && areaStock.containsKey(String.valueOf(areaId))) {
                return areaStock.getIntValue(String.valueOf(areaId));
            }
        }
        return goods.getIntValue("stock");
    }

    private static JSONObject likeOf(Store.User user, int type, String target) {
        for (Object item : user.list("likes")) {
            JSONObject like = (JSONObject) item;
            if (like.getIntValue("type") == type && like.getString("target_id").equals(target)) {
                return like;
            }
        }
        return null;
    }

    /** The number of pieces in the user's cart. */
    private static int cartNum(Store.User user) {
        int num = 0;
        for (Object item : user.list("cart")) {
            num += ((JSONObject) item).getIntValue("num");
        }
        return num;
    }

    private static JSONObject defaultAddress(Store.User user) {
        if (user != null) {
            for (Object item : user.list("addresses")) {
                if (((JSONObject) item).getIntValue("is_default") == 1) {
                    return (JSONObject) item;
                }
            }
        }
        return null;
    }

    private static JSONObject area(Store store, int areaId) {
        JSONArray areas = store.seed("config").getJSONObject("files").getJSONObject("store_address.zip")
                .getJSONArray("store_address.json");
        for (Object item : areas) {
            if (((JSONObject) item).getIntValue("areaId") == areaId) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The area names of the four ids, joined. */
    private static String areaText(Store store, JSONObject ids) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"province_id", "city_id", "county_id", "town_id"}) {
            JSONObject area = area(store, ids.getIntValue(key));
            text.append(area == null ? "" : area.getString("name"));
        }
        return text.toString();
    }

    /** Error 13003 for an unknown province, 13004 for a city outside it. */
    private static void checkArea(Store store, int provinceId, int cityId) {
        JSONObject province = area(store, provinceId);
        if (province == null || province.getIntValue("level") != 2) {
            throw new ShopServer.ApiError(13003, "收货省份无效");
        }
        JSONObject city = area(store, cityId);
        if (city == null || city.getIntValue("parentId") != provinceId) {
            throw new ShopServer.ApiError(13004, "收货城市无效");
        }
    }
}
