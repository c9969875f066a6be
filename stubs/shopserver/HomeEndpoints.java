/*
 * Part of the shop server stand-in: the home page's sections per topic (home/guide), paged.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;

class HomeEndpoints {

    static final int GUIDE_PAGE_SIZE = 4;

    static void register(ShopServer server) {
        final Store store = server.store();
        server.route("POST", "v1/home/guide", request -> {
            JSONArray sections = store.seed("home").getJSONObject("guide").getJSONArray(request.param("type", ""));
            return Paging.page(sections, request.intParam("page", 1), GUIDE_PAGE_SIZE);
        });
    }
}
