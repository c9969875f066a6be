/*
 * Part of the shop server stand-in: the home page's sections per topic (home/guide), paged. A
 * section's entry that names a goods_id is filled from the catalogue (name, image, price, a link to
 * the goods detail); the entry's own fields win.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class HomeEndpoints {

    static final int GUIDE_PAGE_SIZE = 4;

    static void register(ShopServer server) {
        final Store store = server.store();
        server.route("POST", "v1/home/guide", request -> {
            JSONArray sections = store.seed("home").getJSONObject("guide").getJSONArray(request.param("type", ""));
            JSONArray page = new JSONArray();
            for (Object item : Paging.page(sections, request.intParam("page", 1), GUIDE_PAGE_SIZE)) {
                JSONObject section = (JSONObject) ((JSONObject) item).clone();
                JSONArray contents = new JSONArray();
                for (Object content : section.getJSONArray("contents")) {
                    contents.add(withGoods(store, (JSONObject) content));
                }
                section.put("contents", contents);
                page.add(section);
            }
            return page;
        });
    }

    private static JSONObject withGoods(Store store, JSONObject content) {
        JSONObject goods = store.goods(content.getString("goods_id"));
        if (goods == null) {
            return content;
        }
        JSONObject goodsData = new JSONObject();
        goodsData.put("goods_id", goods.getString("goods_id"));
        goodsData.put("name", goods.getString("name"));
        goodsData.put("sale_price", goods.getString("price"));
        goodsData.put("market_price", goods.getString("market_price"));
        goodsData.put("comment_count", goods.getString("comment_count"));
        goodsData.put("like_count", goods.getIntValue("like_count"));
        goodsData.put("view_count", goods.getIntValue("view_count"));
        JSONObject filled = new JSONObject();
        filled.put("op_val_id", goods.getString("goods_id"));
        filled.put("type", 1);
        filled.put("name", goods.getString("name"));
        filled.put("img", goods.getString("image"));
        filled.put("link", "flyme://store.example/goods/detail?goods_id=" + goods.getString("goods_id"));
        filled.put("goods_data", goodsData);
        filled.putAll(content);
        return filled;
    }
}
