/*
 * Part of the shop server stand-in: after-sales (AfterSale/*, afterSale/*, upload/saveImage). Each
 * user's applications are the shared "afs" list, one per goods of an order at a time: a new one is
 * reviewed at once (the return type decides whether the goods are picked up or sent back), the
 * customer may cancel it until the goods are on their way, and enters the waybill of goods sent
 * back. Uploaded photos are kept in the user's "afs_images" list and an application refers to them
 * by path. The goods come from the order part's "orders" list; services, return types, couriers,
 * the steps' texts and refund notes from seed/aftersale.json.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

class AfterSaleEndpoints {

    static final int PICK_UP = 4;
    static final int CUSTOMER_SENDS = 40;
    static final int STEP_WAIT_DELIVERY = 21;
    static final int STATUS_CANCELLED = 5;

    private static int afsCounter = 5000;

    static void register(ShopServer server) {
        final Store store = server.store();
        final JSONObject seed = store.seed("aftersale");

        server.route("GET", "v1/afterSale/afterSaleList", request -> {
            Store.User user = request.user();
            return applyOrder(seed, user, order(user, request.param("order_id")), false);
        });

        server.route("GET", "v1/afterSale/applyList", request -> {
            Store.User user = request.user();
            String keyword = request.param("keyword", "");
            List<JSONObject> orders = new ArrayList<>();
            for (Object item : user.list("orders")) {
                JSONObject order = applyOrder(seed, user, (JSONObject) item, true);
                boolean found = order != null && order.getString("order_sn").contains(keyword);
                for (Object goods : order == null ? new JSONArray() : order.getJSONArray("goods_list")) {
                    found |= ((JSONObject) goods).getString("goods_name").contains(keyword);
                }
                if (found && !order.getJSONArray("goods_list").isEmpty()) {
                    orders.add(order);
                }
            }
            orders.sort((a, b) -> b.getString("create_time").compareTo(a.getString("create_time")));
            return orders;
        });

        server.route("GET", "v1/AfterSale/checkService", request -> {
            Store.User user = request.user();
            JSONObject order = order(user, request.param("order_id"));
            if (order == null) {
                throw new ShopServer.ApiError(30001, "订单不存在");
            }
            if (!seed.getJSONObject("order_statuses").containsKey(order.getString("order_status"))) {
                throw new ShopServer.ApiError(30002, "订单尚未完成，暂不能申请售后");
            }
            JSONObject line = line(order, request.param("goods_id"));
            if (line == null) {
                throw new ShopServer.ApiError(30001, "订单中没有该商品");
            }
            if (openAfs(user, order, line.getString("goods_id")) != null) {
                throw new ShopServer.ApiError(30004, "该商品已在售后中");
            }
            JSONObject goods = store.goods(line.getString("goods_id"));
            JSONObject data = new JSONObject();
            data.put("service_type", seed.getJSONObject("service_types").getJSONArray(goods == null ? "" : goods.getString("category_id")));
            data.put("return_type", seed.getJSONArray("return_types"));
            return data;
        });

        server.route("POST", "v1/upload/saveImage", request -> {
            Store.User user = request.user();
            Part file = filePart(request);
            if (file == null || !file.contentType.startsWith("image/") || file.data.length == 0) {
                throw new ShopServer.ApiError(30010, "请上传图片");
            }
            JSONObject image = new JSONObject();
            image.put("path", "afs/" + user.uid + "/" + (user.list("afs_images").size() + 1) + "-" + file.fileName);
            image.put("content_type", file.contentType);
            image.put("data", file.data);
            user.list("afs_images").add(image);
            JSONObject data = new JSONObject();
            data.put("path", image.getString("path"));
            return data;
        });

        server.route("GET", "v1/AfterSale/getAddressInfo", request -> {
            Store.User user = request.user();
            JSONObject order = order(user, request.param("order_id"));
            if (order == null) {
                throw new ShopServer.ApiError(30001, "订单不存在");
            }
            JSONObject shipTo = order.getJSONObject("address");
            JSONObject data = new JSONObject();
            data.put("real_name", shipTo.getString("name"));
            data.put("mobile", shipTo.getString("mobile"));
            data.put("address", shipTo.getString("address"));
            // The order keeps the address as one text; the user's address it came from gives the area ids.
            for (Object item : user.list("addresses")) {
                JSONObject address = (JSONObject) item;
                if (shipTo.getString("address").equals(address.getString("address") + address.getString("detail_address"))) {
                    for (String key : new String[]{"province_id", "city_id", "county_id", "town_id", "address", "detail_address"}) {
                        data.put(key, address.get(key));
                    }
                }
            }
            return data;
        });

        server.route("POST", "v1/AfterSale/create", request -> {
            Store.User user = request.user();
            JSONObject goodsInfo = JSON.parseObject(request.param("goods_info", "{}"));
            JSONObject order = order(user, goodsInfo.getString("order_id"));
            JSONObject line = order == null ? null : line(order, goodsInfo.getString("goods_id"));
            if (line == null) {
                throw new ShopServer.ApiError(30001, "订单中没有该商品");
            }
            if (openAfs(user, order, line.getString("goods_id")) != null) {
                throw new ShopServer.ApiError(30004, "该商品已在售后中");
            }
            int num = goodsInfo.getIntValue("goods_num");
            if (num < 1 || num > line.getIntValue("goods_num")) {
                throw new ShopServer.ApiError(30006, "申请数量无效");
            }
            if (request.param("question_desc", "").trim().isEmpty()) {
                throw new ShopServer.ApiError(30007, "请填写问题描述");
            }
            JSONArray photos = JSON.parseArray(request.param("question_pic", "[]"));
            for (Object path : photos == null ? new JSONArray() : photos) {
                if (image(user, (String) path) == null) {
                    throw new ShopServer.ApiError(30008, "图片不存在");
                }
            }
            JSONObject pick = JSON.parseObject(request.param("pick_ware_info", "{}"));
            int pickType = pick.getIntValue("pick_ware_type");
            if (pickType != PICK_UP && pickType != CUSTOMER_SENDS) {
                throw new ShopServer.ApiError(30009, "不支持的返回方式");
            }
            JSONObject afs = new JSONObject();
            afs.put("afs_id", String.valueOf(++afsCounter));
            afs.put("order_id", order.getString("order_id"));
            afs.put("goods_id", line.getString("goods_id"));
            afs.put("goods_num", num);
            afs.put("service_type", request.intParam("service_type", 0));
            afs.put("is_invoice", request.intParam("is_invoice", 0));
            afs.put("is_report", request.intParam("is_report", 0));
            afs.put("question_desc", request.param("question_desc"));
            afs.put("question_pic", photos);
            afs.put("customer_info", JSON.parseObject(request.param("customer_info", "{}")));
            afs.put("pick_ware_info", pick);
            afs.put("return_ware_info", JSON.parseObject(request.param("return_ware_info", "{}")));
            afs.put("pick_ware_type", pickType);
            afs.put("express_info", false);
            afs.put("is_cancel", true);
            afs.put("create_time", System.currentTimeMillis() / 1000);
            afs.put("track", new JSONArray());
            step(seed, afs, "apply");
            step(seed, afs, "approve_" + pickType);
            user.list("afs").add(afs);
            JSONObject data = new JSONObject();
            data.put("afs_id", afs.getString("afs_id"));
            return data;
        });

        server.route("POST", "v1/AfterSale/cancel", request -> {
            JSONObject afs = afs(request.user(), request.param("afs_id"));
            if (!afs.getBooleanValue("is_cancel")) {
                throw new ShopServer.ApiError(30011, "该售后申请已不能取消");
            }
            afs.put("is_cancel", false);
            step(seed, afs, "cancel");
            return new JSONObject();
        });

        server.route("GET", "v1/AfterSale/trackInfo", request -> {
            JSONObject afs = afs(request.user(), request.param("afs_id"));
            JSONArray tracks = new JSONArray();
            for (Object item : afs.getJSONArray("track")) {
                JSONObject track = new JSONObject((JSONObject) item);
                track.put("afsServiceId", afs.getString("afs_id"));
                tracks.add(0, track);
            }
            JSONObject data = new JSONObject();
            data.put("afs_id", afs.getString("afs_id"));
            data.put("create_time", time(afs.getLongValue("create_time")));
            data.put("track_info", tracks);
            return data;
        });

        server.route("GET", "v1/AfterSale/progressList", request -> {
            Store.User user = request.user();
            List<JSONObject> rows = new ArrayList<>();
            for (Object item : user.list("afs")) {
                JSONObject afs = (JSONObject) item;
                JSONObject row = new JSONObject();
                for (String key : new String[]{"afs_id", "is_cancel", "express_info", "status_code", "status_name", "service_type",
                        "service_step", "service_step_name", "create_time", "pick_ware_type"}) {
                    row.put(key, afs.get(key));
                }
                JSONObject line = line(order(user, afs.getString("order_id")), afs.getString("goods_id"));
                JSONObject goods = new JSONObject();
                goods.put("goods_id", afs.getString("goods_id"));
                goods.put("name", line.getString("goods_name"));
                goods.put("image", line.getString("goods_image"));
                row.put("goods_info", goods);
                JSONArray tracks = afs.getJSONArray("track");
                row.put("track_info", tracks.getJSONObject(tracks.size() - 1).getString("context"));
                rows.add(row);
            }
            rows.sort((a, b) -> Long.compare(b.getLongValue("create_time"), a.getLongValue("create_time")));
            return rows;
        });

        server.route("GET", "v1/AfterSale/expressList", request -> {
            request.user();
            JSONObject data = new JSONObject();
            data.put("express_company", seed.getJSONArray("couriers"));
            return data;
        });

        server.route("POST", "v1/AfterSale/deliverInfo", request -> {
            JSONObject afs = afs(request.user(), request.param("afs_id"));
            if (afs.getIntValue("pick_ware_type") != CUSTOMER_SENDS || afs.getIntValue("service_step") != STEP_WAIT_DELIVERY
                    || afs.getBooleanValue("express_info")) {
                throw new ShopServer.ApiError(30012, "该售后申请无需填写寄回信息");
            }
            String company = request.param("express_company", "");
            String code = request.param("express_code", "");
            if (!seed.getJSONArray("couriers").contains(company) || !code.matches("\\d{1,14}")) {
                throw new ShopServer.ApiError(30013, "快递信息无效");
            }
            JSONObject express = new JSONObject();
            express.put("express_company", company);
            express.put("express_code", code);
            express.put("freight_money", request.param("freight_money"));
            express.put("deliver_date", request.param("deliver_date"));
            afs.put("express", express);
            afs.put("express_info", true);
            afs.put("is_cancel", false);
            step(seed, afs, "deliver", company, code);
            return new JSONObject();
        });

        server.route("GET", "v1/AfterSale/refundDetails", request -> {
            Store.User user = request.user();
            JSONObject afs = afs(user, request.param("afs_id"));
            String note = seed.getJSONObject("refund_notes").getString(afs.getString("status_code"));
            if (note == null) {
                throw new ShopServer.ApiError(30014, "该售后申请没有退款");
            }
            JSONObject order = order(user, afs.getString("order_id"));
            JSONObject line = line(order, afs.getString("goods_id"));
            String channel = seed.getJSONObject("pay_channels").getString(Objects.toString(order.getString("pay_channel"), ""));
            JSONObject data = new JSONObject();
            data.put("amount", new BigDecimal(line.getString("goods_price")).multiply(new BigDecimal(afs.getIntValue("goods_num")))
                    .setScale(2).toPlainString());
            data.put("pay_channel_text", channel == null ? seed.getJSONObject("pay_channels").getString("") : channel);
            data.put("reason", afs.getString("question_desc"));
            data.put("time", time(afs.getLongValue("create_time")));
            data.put("refund_status", afs.getString("status_name"));
            data.put("note", note);
            return data;
        });
    }

    /**
     * An order as the after-sales lists read it, with each goods' latest application; open=true
     * keeps only the goods with none open, and only orders whose state allows after-sales.
     */
    private static JSONObject applyOrder(JSONObject seed, Store.User user, JSONObject order, boolean open) {
        if (order == null) {
            throw new ShopServer.ApiError(30001, "订单不存在");
        }
        String statusText = seed.getJSONObject("order_statuses").getString(order.getString("order_status"));
        if (open && statusText == null) {
            return null;
        }
        JSONObject data = new JSONObject();
        for (String key : new String[]{"order_id", "order_sn", "order_status", "create_time"}) {
            data.put(key, order.get(key));
        }
        data.put("order_status_text", statusText);
        data.put("invoice_status", order.getIntValue("invoice_status") == 1);
        JSONArray goodsList = new JSONArray();
        for (Object item : order.getJSONArray("goods")) {
            JSONObject line = (JSONObject) item;
            JSONObject afs = openAfs(user, order, line.getString("goods_id"));
            if (open && afs != null) {
                continue;
            }
            JSONObject goods = new JSONObject();
            for (String key : new String[]{"goods_id", "goods_name", "goods_price", "goods_num", "goods_image", "attr"}) {
                goods.put(key, line.get(key));
            }
            goods.put("is_gift", false);
            goods.put("have_gift", line.getJSONArray("gift") != null && !line.getJSONArray("gift").isEmpty());
            goods.put("is_afs", afs != null);
            if (afs != null) {
                JSONObject info = new JSONObject();
                for (String key : new String[]{"afs_id", "is_cancel", "status_name", "status_code", "service_type", "pick_ware_type",
                        "service_step", "service_step_name", "express_info"}) {
                    info.put(key, afs.get(key));
                }
                info.put("sku_id", afs.getString("goods_id"));
                info.put("create_time", time(afs.getLongValue("create_time")));
                goods.put("afs_info", info);
            }
            goodsList.add(goods);
        }
        data.put("goods_list", goodsList);
        return data;
    }

    private static JSONObject order(Store.User user, String orderId) {
        for (Object item : user.list("orders")) {
            if (((JSONObject) item).getString("order_id").equals(orderId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    private static JSONObject line(JSONObject order, String goodsId) {
        for (Object item : order.getJSONArray("goods")) {
            if (((JSONObject) item).getString("goods_id").equals(goodsId)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The goods' latest application that was not cancelled, or null. */
    private static JSONObject openAfs(Store.User user, JSONObject order, String goodsId) {
        JSONObject found = null;
        for (Object item : user.list("afs")) {
            JSONObject afs = (JSONObject) item;
            if (afs.getString("order_id").equals(order.getString("order_id")) && afs.getString("goods_id").equals(goodsId)
                    && afs.getIntValue("status_code") != STATUS_CANCELLED) {
                found = afs;
            }
        }
        return found;
    }

    private static JSONObject afs(Store.User user, String afsId) {
        for (Object item : user.list("afs")) {
            if (((JSONObject) item).getString("afs_id").equals(afsId)) {
                return (JSONObject) item;
            }
        }
        throw new ShopServer.ApiError(30003, "售后申请不存在");
    }

    private static JSONObject image(Store.User user, String path) {
        for (Object item : user.list("afs_images")) {
            if (((JSONObject) item).getString("path").equals(path)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Moves the application to a step of the seed: its state and a new track line. */
    private static void step(JSONObject seed, JSONObject afs, String name, Object... args) {
        JSONObject step = seed.getJSONObject("steps").getJSONObject(name);
        for (String key : new String[]{"status_code", "status_name", "service_step", "service_step_name"}) {
            afs.put(key, step.get(key));
        }
        JSONObject track = new JSONObject();
        track.put("title", step.getString("service_step_name"));
        track.put("context", String.format(step.getString("track"), args));
        track.put("createDate", time(System.currentTimeMillis() / 1000));
        track.put("createName", "系统");
        afs.getJSONArray("track").add(track);
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    /** One part of a multipart/form-data body. */
    private static class Part {
        String name = "";
        String fileName = "";
        String contentType = "";
        byte[] data;
    }

    /** The body's part named "file", or null. */
    private static Part filePart(ShopRequest request) {
        String type = Objects.toString(request.contentType, "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] delimiter = ("\r\n--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = new byte[request.body.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(request.body, 0, body, 2, request.body.length);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                return null;
            }
            Part part = new Part();
            for (String header : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = header.toLowerCase();
                if (lower.startsWith("content-type:")) {
                    part.contentType = header.substring(13).trim();
                } else if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(header, "name");
                    part.fileName = attribute(header, "filename");
                }
            }
            if (part.name.equals("file")) {
                part.data = Arrays.copyOfRange(body, headersEnd + 4, next);
                return part;
            }
            start = next;
        }
        return null;
    }

    private static String attribute(String header, String name) {
        int at = header.indexOf("; " + name + "=\"");
        return at < 0 ? "" : header.substring(at + name.length() + 4, header.indexOf('"', at + name.length() + 4));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
