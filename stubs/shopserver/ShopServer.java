/*
 * Stand-in for the shop's servers: one small HTTP server on a free loopback port, serving the
 * endpoints the app calls from an in-memory store seeded from the data files in seed/. Each part
 * of the shop registers its endpoints in its own class (see the constructor). Replies are the
 * shop's envelope {code, message, data}; code 200 is success.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {

    /** The system property the app reads to reach this server (see ServerSetting). */
    public static final String PROPERTY = "mall.server";

    public interface Handler {
        /** Returns the reply's data, or throws ApiError for a failure reply. */
        Object handle(ShopRequest request) throws Exception;
    }

    private final HttpServer server;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    public ShopServer() throws IOException {
        store = new Store();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        ConfigEndpoints.register(this);
        UpdateEndpoints.register(this);
        GoodsDetailEndpoints.register(this);
        SearchEndpoints.register(this);
        GoodsListEndpoints.register(this);
        CollectionEndpoints.register(this);
        CouponEndpoints.register(this);
        CartEndpoints.register(this);
        AddressEndpoints.register(this);
        AfterSaleEndpoints.register(this);
        OrderEndpoints.register(this);
    }

    /** Starts a server and points the app at it. */
    public static ShopServer start() throws IOException {
        ShopServer shopServer = new ShopServer();
        shopServer.server.start();
        System.setProperty(PROPERTY, shopServer.getBaseUrl());
        return shopServer;
    }

    public void stop() {
        System.clearProperty(PROPERTY);
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        ShopRequest request = new ShopRequest(exchange, store);
        Handler handler = routes.get(request.method + " " + request.path);
        JSONObject reply = new JSONObject();
        int status = 200;
        if (handler == null) {
            status = 404;
            reply.put("code", 404);
            reply.put("message", "no such endpoint: " + request.method + " " + request.path);
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = handler.handle(request);
                }
                if (data instanceof RawReply) {
                    send(exchange, 200, ((RawReply) data).contentType, ((RawReply) data).body);
                    return;
                }
                reply.put("code", 200);
                reply.put("message", "");
                reply.put("data", data);
            } catch (ApiError e) {
                reply.put("code", e.code);
                reply.put("message", e.getMessage());
                reply.put("view_type", e.viewType);
                reply.put("data", e.data);
            } catch (Exception e) {
                status = 500;
                reply.put("code", 500);
                reply.put("message", String.valueOf(e));
            }
        }
        send(exchange, status, "application/json; charset=utf-8",
                JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A failure reply: the shop's error code and message. */
    public static class ApiError extends RuntimeException {
        final int code;
        final int viewType;
        final Object data;

        public ApiError(int code, String message) {
            this(code, message, 2);
        }

        public ApiError(int code, String message, int viewType) {
            this(code, message, viewType, null);
        }

        /** A failure reply that still carries data (e.g. the goods short of stock). */
        public ApiError(int code, String message, int viewType, Object data) {
            super(message);
            this.code = code;
            this.viewType = viewType;
            this.data = data;
        }
    }

    /** A reply sent as it is, without the envelope (files, pages). */
    public static class RawReply {
        final String contentType;
        final byte[] body;

        public RawReply(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }
}
