/*
 * Part of the shop server stand-in: the config manifest (home/confing_data) and its files. JSON
 * files are served as they stand in seed/config.json; a zip file is built from its entries there,
 * or from the files of the project folder named there (mall.zip: the app's own bundle sources).
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ConfigEndpoints {

    static void register(final ShopServer server) throws IOException {
        final JSONObject config = server.store().seed("config");
        final long lastTime = config.getLongValue("last_time");
        final JSONArray manifest = new JSONArray();
        for (Map.Entry<String, Object> file : config.getJSONObject("files").entrySet()) {
            final String type = file.getKey();
            final byte[] bytes = file.getValue() instanceof String ? zip(folder((String) file.getValue()))
                    : type.endsWith(".zip") ? zip((JSONObject) file.getValue())
                    : JSON.toJSONString(file.getValue()).getBytes(StandardCharsets.UTF_8);
            JSONObject entry = new JSONObject();
            entry.put("type", type);
            entry.put("md5", md5(bytes));
            entry.put("last_time", lastTime);
            entry.put("path", type);
            entry.put("url", server.getBaseUrl() + "/config/" + type);
            manifest.add(entry);
            server.route("GET", "config/" + type, request -> new ShopServer.RawReply("application/octet-stream", bytes));
        }
        server.route("GET", "v1/home/confing_data", request -> {
            JSONObject data = new JSONObject();
            data.put("last_time", lastTime);
            data.put("list", manifest);
            return data;
        });
    }

    private static byte[] zip(JSONObject entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Set<String> folders = new HashSet<>();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, Object> entry : entries.entrySet()) {
                // Each folder gets its own entry ahead of its files, as zip tools write them.
                String name = entry.getKey();
                for (int slash = name.indexOf('/'); slash > 0; slash = name.indexOf('/', slash + 1)) {
                    if (folders.add(name.substring(0, slash + 1))) {
                        zip.putNextEntry(new ZipEntry(name.substring(0, slash + 1)));
                        zip.closeEntry();
                    }
                }
                zip.putNextEntry(new ZipEntry(name));
                Object content = entry.getValue();
                zip.write((content instanceof String ? (String) content : JSON.toJSONString(content))
                        .getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    /** The text files under a project folder (tests and the start run in the project), as zip entries. */
    private static JSONObject folder(String folder) throws IOException {
        Path root = Paths.get(folder);
        JSONObject entries = new JSONObject(true);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path path : files.filter(Files::isRegularFile).sorted().toList()) {
                entries.put(root.relativize(path).toString(), Files.readString(path));
            }
        }
        return entries;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
