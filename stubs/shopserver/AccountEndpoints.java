/*
 * Part of the shop server stand-in: sign-in (system token for shop token) and the user's profile.
 */
package shopserver;

import com.alibaba.fastjson.JSONObject;

class AccountEndpoints {

    static void register(ShopServer server) {
        final Store store = server.store();
        server.route("GET", "v1/user/login", request -> {
            String token = store.login(request.param("token", ""));
            if (token == null) {
                throw new ShopServer.ApiError(10001, "unknown account", 0);
            }
            JSONObject data = new JSONObject();
            data.put("access_token", token);
            return data;
        });
        server.route("GET", "v1/user/getUserInfo", request -> request.user().info);
    }
}
