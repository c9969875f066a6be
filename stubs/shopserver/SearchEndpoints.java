/*
 * Part of the shop server stand-in: search (keywords matched against the catalogue's goods names
 * and the articles' titles, sorted and paged), hot words counted from the searches made,
 * suggestions by prefix, the article list, an article's goods and its comments (seed/search.json).
 * Article likes are the users' "likes" of type 2.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SearchEndpoints {

    static final int HOT_WORDS = 10;
    static final int SUGGESTIONS = 10;
    /** Articles shown above the goods of a search; the app offers "more" when there are more. */
    static final int ARTICLE_BLOCK = 2;
    static final int MAX_COMMENT = 360;

    static void register(ShopServer server) {
        final Store store = server.store();
        server.route("GET", "v1/search/hotWords", request -> {
            List<Map.Entry<String, Object>> counts = new ArrayList<>(searches(store).entrySet());
            counts.sort(Comparator.comparingInt(entry -> -((Number) entry.getValue()).intValue()));
            JSONArray words = new JSONArray();
            for (Map.Entry<String, Object> entry : counts.subList(0, Math.min(HOT_WORDS, counts.size()))) {
                words.add(new JSONObject().fluentPut("name", entry.getKey()));
            }
            return words;
        });
        server.route("GET", "v1/search/associateSearch", request -> {
            String prefix = request.param("search_word", "").trim().toLowerCase();
            Set<String> names = new LinkedHashSet<>();
            for (Object goods : store.goods()) {
                names.add(((JSONObject) goods).getString("name"));
            }
            for (Object article : articles(store)) {
                names.add(((JSONObject) article).getString("title"));
            }
            JSONArray words = new JSONArray();
            for (String name : names) {
                if (!prefix.isEmpty() && name.toLowerCase().startsWith(prefix) && words.size() < SUGGESTIONS) {
                    words.add(name);
                }
            }
            return words;
        });
        server.route("GET", "v2/search/index", request -> {
            String keyword = request.param("search_word", "").trim();
            int page = request.intParam("page", 1);
            boolean withArticles = request.intParam("is_information", 1) == 1;
            if (page == 1 && withArticles && !keyword.isEmpty()) {
                searches(store).put(keyword, searches(store).getIntValue(keyword) + 1);
            }
            List<Object> goods = new ArrayList<>();
            for (Object item : store.goods()) {
                if (matches(((JSONObject) item).getString("name"), keyword)) {
                    goods.add(item);
                }
            }
            goods.sort(order(request.param("sort_type", "default")));
            JSONArray goodsPage = new JSONArray();
            for (Object item : Paging.page(goods, page, request.intParam("count", 20))) {
                goodsPage.add(goodsItem((JSONObject) item));
            }
            JSONObject data = new JSONObject();
            data.put("goods", new JSONObject().fluentPut("num", goods.size()).fluentPut("lists", goodsPage));
            if (withArticles && page == 1) {
                List<Object> found = matchingArticles(store, keyword);
                JSONArray block = new JSONArray();
                for (Object article : Paging.page(found, 1, ARTICLE_BLOCK)) {
                    block.add(articleItem(store, (JSONObject) article));
                }
                data.put("information", new JSONObject().fluentPut("num", found.size()).fluentPut("lists", block));
            }
            return data;
        });
        server.route("GET", "v1/search/moreInformation", request -> {
            JSONArray lists = new JSONArray();
            List<Object> found = matchingArticles(store, request.param("search_word", "").trim());
            for (Object article : Paging.page(found, request.intParam("page", 1), request.intParam("count", 20))) {
                lists.add(articleItem(store, (JSONObject) article));
            }
            return new JSONObject().fluentPut("lists", lists);
        });
        server.route("GET", "v1/information/getGoods", request -> {
            JSONArray goods = new JSONArray();
            for (Object goodsId : article(store, request.param("info_id", "")).getJSONArray("goods")) {
                goods.add(goodsItem(store.goods((String) goodsId)));
            }
            return goods;
        });
        server.route("POST", "v1/Comment/commentInfo", request -> {
            Store.User user = request.user();
            JSONObject article = article(store, request.param("info_id", ""));
            String content = request.param("content", "");
            if (content.trim().isEmpty() || content.length() > MAX_COMMENT) {
                throw new ShopServer.ApiError(400, "评论内容为 1 到 " + MAX_COMMENT + " 个字");
            }
            JSONArray comments = article.getJSONArray("comments");
            if (comments == null) {
                comments = new JSONArray();
                article.put("comments", comments);
            }
            JSONObject comment = new JSONObject();
            comment.put("uid", String.valueOf(user.uid));
            comment.put("avatar", user.info.getString("avatar"));
            comment.put("nickname", user.info.getString("nickname"));
            comment.put("comment_id", article.getString("info_id") + "-" + (comments.size() + 1));
            comment.put("content", content);
            comment.put("reply_content", "");
            comment.put("like_count", 0);
            comment.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            comments.add(comment);
            return comment;
        });
    }

    private static JSONArray articles(Store store) {
        return store.table("search", "articles");
    }

    private static JSONObject searches(Store store) {
        return store.seed("search").getJSONObject("searches");
    }

    private static JSONObject article(Store store, String infoId) {
        for (Object article : articles(store)) {
            if (((JSONObject) article).getString("info_id").equals(infoId.trim())) {
                return (JSONObject) article;
            }
        }
        throw new ShopServer.ApiError(404, "资讯不存在");
    }

    private static boolean matches(String text, String keyword) {
        return !keyword.isEmpty() && text.toLowerCase().contains(keyword.toLowerCase());
    }

    private static List<Object> matchingArticles(Store store, String keyword) {
        List<Object> found = new ArrayList<>();
        for (Object article : articles(store)) {
            if (matches(((JSONObject) article).getString("title"), keyword)) {
                found.add(article);
            }
        }
        return found;
    }

    /** The sort orders of the app's sort popup; "default" keeps the catalogue order. */
    private static Comparator<Object> order(String sortType) {
        switch (sortType) {
            case "clicks_desc":
                return Comparator.comparingInt(goods -> -((JSONObject) goods).getIntValue("view_count"));
            case "sales_desc":
                return Comparator.comparingInt(goods -> -((JSONObject) goods).getIntValue("sale_count"));
            case "price_desc":
                return Comparator.comparingDouble(goods -> -((JSONObject) goods).getDoubleValue("price"));
            case "price_asc":
                return Comparator.comparingDouble(goods -> ((JSONObject) goods).getDoubleValue("price"));
            default:
                return (a, b) -> 0;
        }
    }

    /** A goods cell as the goods lists read it (GoodsItemBean). */
    private static JSONObject goodsItem(JSONObject goods) {
        JSONObject item = new JSONObject();
        for (String field : new String[]{"goods_id", "category_id", "name", "image", "price", "sale_count", "comment_count"}) {
            item.put(field, goods.get(field));
        }
        return item;
    }

    /** An article row as the search results and the article list read it; likes count the users' type 2 likes. */
    private static JSONObject articleItem(Store store, JSONObject article) {
        int likes = article.getIntValue("like_count");
        for (Object user : store.table("users", "users")) {
            for (Object like : store.userByUid(((JSONObject) user).getLongValue("uid")).list("likes")) {
                if (((JSONObject) like).getIntValue("type") == 2
                        && article.getString("info_id").equals(((JSONObject) like).getString("target_id"))) {
                    likes++;
                }
            }
        }
        JSONObject item = new JSONObject();
        for (String field : new String[]{"info_id", "title", "image", "nickname", "view_count"}) {
            item.put(field, article.get(field));
        }
        item.put("like_count", likes);
        return item;
    }
}
