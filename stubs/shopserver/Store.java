/*
 * Part of the shop server stand-in: the in-memory data, seeded from the JSON files in seed/
 * (one file per part of the shop), and the signed-in users with their own state.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    private final Map<String, JSONObject> seeds = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private int tokenCounter;

    Store() {
        for (Object item : seed("users").getJSONArray("users")) {
            users.add(new User((JSONObject) item));
        }
    }

    /** The seed data file seed/NAME.json, read once and then changed in memory. */
    public JSONObject seed(String name) {
        JSONObject data = seeds.get(name);
        if (data == null) {
            try (InputStream in = Store.class.getResourceAsStream("seed/" + name + ".json")) {
                data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException | NullPointerException e) {
                throw new IllegalStateException("no seed data " + name, e);
            }
            seeds.put(name, data);
        }
        return data;
    }

    public JSONArray table(String seedName, String table) {
        return seed(seedName).getJSONArray(table);
    }

    /** The catalogue's goods (seed/goods.json), in catalogue order. */
    public JSONArray goods() {
        return table("goods", "goods");
    }

    /** One goods of the catalogue by its id, or null. */
    public JSONObject goods(String goodsId) {
        for (Object item : goods()) {
            if (((JSONObject) item).getString("goods_id").equals(goodsId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Exchanges the system account's token for a new shop token; null for an unknown account. */
    public String login(String systemToken) {
        for (User user : users) {
            if (user.systemToken.equals(systemToken)) {
                String token = "mall-" + user.uid + "-" + (++tokenCounter);
                usersByToken.put(token, user);
                return token;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    public User userByUid(long uid) {
        for (User user : users) {
            if (user.uid == uid) {
                return user;
            }
        }
        return null;
    }

    /** A seeded user and what the user's requests have changed. */
    public static class User {
        public final long uid;
        public final String systemToken;
        public final JSONObject info;
        private final Map<String, Object> state = new HashMap<>();

        User(JSONObject seed) {
            uid = seed.getLongValue("uid");
            systemToken = seed.getString("token");
            info = seed.getJSONObject("info");
        }

        /** The user's own list under a name (cart, addresses, likes, orders ...), made on first use. */
        public JSONArray list(String name) {
            JSONArray list = (JSONArray) state.get(name);
            if (list == null) {
                list = new JSONArray();
                state.put(name, list);
            }
            return list;
        }
    }
}
