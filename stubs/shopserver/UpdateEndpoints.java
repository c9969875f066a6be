/*
 * Part of the shop server stand-in: the newest version of the app, asked for by the update SDK's
 * stand-in (update/latest, a plain JSON reply).
 */
package shopserver;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

class UpdateEndpoints {

    static void register(ShopServer server) {
        final Store store = server.store();
        server.route("GET", "update/latest", request -> new ShopServer.RawReply("application/json; charset=utf-8",
                JSON.toJSONString(store.seed("update").getJSONObject(request.param("package", ""))).getBytes(StandardCharsets.UTF_8)));
    }
}
