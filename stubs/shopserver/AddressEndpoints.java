/*
 * Part of the shop server stand-in: the user's delivery addresses (UserAddress/*, the "addresses"
 * list, one default per user) and the area tree (Area/getDataByParentId), both from the areas of
 * the config's store_address.json: root id 1, provinces (level 2) down to towns (level 5).
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class AddressEndpoints {

    static final int ROOT_AREA_ID = 1;
    static final String[] AREA_FIELDS = {"province_id", "city_id", "county_id", "town_id"};

    static void register(ShopServer server) {
        final JSONArray areas = server.store().seed("config").getJSONObject("files")
                .getJSONObject("store_address.zip").getJSONArray("store_address.json");
        server.route("GET", "v1/Area/getDataByParentId", request -> children(areas, request.intParam("area_id", 0)));
        server.route("GET", "v1/UserAddress/lists", request -> {
            List<Object> list = new ArrayList<>(request.user().list("addresses"));
            for (Object item : list) {
                ((JSONObject) item).put("is_enable", enabled(areas, (JSONObject) item) ? 1 : 0);
            }
            list.sort(Comparator.comparing((Object item) -> ((JSONObject) item).getIntValue("is_default"))
                    .thenComparing(item -> ((JSONObject) item).getLongValue("id")).reversed());
            return list;
        });
        server.route("POST", "v1/UserAddress/add", request -> {
            JSONArray addresses = request.user().list("addresses");
            JSONObject address = new JSONObject();
            long id = 1;
            for (Object item : addresses) {
                id = Math.max(id, ((JSONObject) item).getLongValue("id") + 1);
            }
            address.put("id", id);
            for (String field : new String[]{"name", "phone", "address", "detail_address"}) {
                if (request.param(field, "").trim().isEmpty()) {
                    throw new ShopServer.ApiError(15101, "请填写完整的收货信息");
                }
                address.put(field, request.param(field));
            }
            for (String field : AREA_FIELDS) {
                address.put(field, request.intParam(field, 0));
            }
            checkArea(areas, address);
            address.put("is_enable", 1);
            address.put("is_default", 0);
            addresses.add(address);
            if (request.intParam("is_default", 0) == 1 || addresses.size() == 1) {
                setDefault(addresses, id);
            }
            return address;
        });
        server.route("POST", "v1/UserAddress/update", request -> {
            JSONArray addresses = request.user().list("addresses");
            JSONObject address = find(addresses, request.longParam("id", 0));
            JSONObject changed = (JSONObject) address.clone();
            for (String field : new String[]{"name", "phone", "address", "detail_address"}) {
                if (request.param(field) != null) {
                    if (request.param(field).trim().isEmpty()) {
                        throw new ShopServer.ApiError(15101, "请填写完整的收货信息");
                    }
                    changed.put(field, request.param(field));
                }
            }
            if (request.param("address") != null) {
                for (String field : AREA_FIELDS) {
                    changed.put(field, request.intParam(field, 0));
                }
            }
            checkArea(areas, changed);
            changed.put("is_enable", 1);
            address.putAll(changed);
            if (request.intParam("is_default", 0) == 1) {
                setDefault(addresses, address.getLongValue("id"));
            }
            JSONObject data = new JSONObject();
            data.put("is_enable", address.getIntValue("is_enable"));
            return data;
        });
        server.route("POST", "v1/UserAddress/delete", request -> {
            JSONArray addresses = request.user().list("addresses");
            JSONObject address = find(addresses, request.longParam("id", 0));
            addresses.remove(address);
            // the newest address left takes over as the default
            if (address.getIntValue("is_default") == 1 && !addresses.isEmpty()) {
                long newest = 0;
                for (Object item : addresses) {
                    newest = Math.max(newest, ((JSONObject) item).getLongValue("id"));
                }
                setDefault(addresses, newest);
            }
            return null;
        });
    }

    private static JSONObject find(JSONArray addresses, long id) {
        for (Object item : addresses) {
            if (((JSONObject) item).getLongValue("id") == id) {
                return (JSONObject) item;
            }
        }
        throw new ShopServer.ApiError(15100, "收货地址不存在");
    }

    private static void setDefault(JSONArray addresses, long id) {
        for (Object item : addresses) {
            ((JSONObject) item).put("is_default", ((JSONObject) item).getLongValue("id") == id ? 1 : 0);
        }
    }

    private static JSONArray children(JSONArray areas, int parentId) {
        JSONArray children = new JSONArray();
        for (Object area : areas) {
            if (((JSONObject) area).getIntValue("parentId") == parentId) {
                children.add(area);
            }
        }
        return children;
    }

    private static boolean enabled(JSONArray areas, JSONObject address) {
        try {
            checkArea(areas, address);
            return true;
        } catch (ShopServer.ApiError e) {
            return false;
        }
    }

    /**
     * Each level must be a child of the one above, down to an area with no children below it; a
     * wrong province, city, county or town gives 15102, 15103, 15104 or 15105.
     */
    private static void checkArea(JSONArray areas, JSONObject address) {
        int parentId = ROOT_AREA_ID;
        for (int level = 0; level < AREA_FIELDS.length; level++) {
            JSONArray children = children(areas, parentId);
            int areaId = address.getIntValue(AREA_FIELDS[level]);
            if (children.isEmpty() && areaId == 0) {
                return;
            }
            boolean found = false;
            for (Object child : children) {
                found |= ((JSONObject) child).getIntValue("areaId") == areaId;
            }
            if (!found) {
                throw new ShopServer.ApiError(15102 + level, "所选地区无效，请重新选择");
            }
            parentId = areaId;
        }
    }
}
