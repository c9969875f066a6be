/*
 * Part of the shop server stand-in: the user's collections (user/collectedGoods,
 * user/collectedInformations), read from the user's likes, newest first. A row's id is the liked
 * target's id (a user likes a target once); last_position_id is the id of the last row the app
 * holds, 0 for the first page.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class CollectionEndpoints {

    static final int PAGE_SIZE = 20;

    static void register(ShopServer server) {
        final Store store = server.store();
        server.route("GET", "v1/user/collectedGoods", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject like : likesAfter(request.user(), 1, request.param("last_position_id", "0"))) {
                JSONObject goods = store.goods(like.getString("target_id"));
                if (goods != null && rows.size() < PAGE_SIZE) {
                    JSONObject row = new JSONObject();
                    row.put("id", like.getString("target_id"));
                    for (String key : new String[]{"goods_id", "name", "sale_count", "comment_count", "price", "image"}) {
                        row.put(key, goods.get(key));
                    }
                    rows.add(row);
                }
            }
            return rows;
        });
        server.route("GET", "v1/user/collectedInformations", request -> {
            JSONArray rows = new JSONArray();
            for (JSONObject like : likesAfter(request.user(), 2, request.param("last_position_id", "0"))) {
                JSONObject article = article(store, like.getString("target_id"));
                if (article != null && rows.size() < PAGE_SIZE) {
                    JSONObject row = new JSONObject(article);
                    row.put("id", like.getString("target_id"));
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    /** The user's likes of one type after the row lastPositionId (all for "0"), newest first. */
    private static List<JSONObject> likesAfter(Store.User user, int type, String lastPositionId) {
        List<JSONObject> likes = new ArrayList<>();
        for (Object item : user.list("likes")) {
            if (((JSONObject) item).getIntValue("type") == type) {
                likes.add(0, (JSONObject) item);
            }
        }
        likes.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
        if ("0".equals(lastPositionId)) {
            return likes;
        }
        for (int i = 0; i < likes.size(); i++) {
            if (likes.get(i).getString("target_id").equals(lastPositionId)) {
                return likes.subList(i + 1, likes.size());
            }
        }
        return new ArrayList<>();
    }

    private static JSONObject article(Store store, String informationId) {
        for (Object item : store.table("collection", "articles")) {
            if (((JSONObject) item).getString("information_id").equals(informationId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }
}
