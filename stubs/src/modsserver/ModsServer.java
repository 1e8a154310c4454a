// Stand-in for the app's mods server (remote-config "apilink" and the URLs beside it): a loopback HTTP
// server for the v1.1 endpoints, the coin/device/purchase/report/search posts and the files, from stubs/data;
// its translate page echoes the text it is given, as nothing here translates.
package modsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Data: mods.json in the folder named by system property "stubs.data" (default stubs/data): categories,
 * mods (with their files) and devices. Files are served under files/ as
 * Category/SubCategory/Title_for_path/name, category images as files/categories/name. Likes, downloads,
 * views, category clicks, coins per device, purchases, reports and search keywords are kept in memory.
 */
public final class ModsServer {

    private static final String OK_NEW = "New record created successfully";
    private static final String OK_UPDATED = "Records were updated successfully.";

    private final HttpServer server;
    private final String baseUrl;

    private final List<JsonObject> categories = new ArrayList<>();
    private final List<JsonObject> mods = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> sizes = new HashMap<>();

    private final Map<String, Long> likes = new HashMap<>();
    private final Map<String, Long> downloads = new HashMap<>();
    private final Map<String, Long> views = new HashMap<>();
    private final Map<String, Long> categoryClicks = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final Map<String, Long> searchKeywords = new HashMap<>();
    private final List<Map<String, String>> purchases = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();

    private ModsServer(int port) throws IOException {
        load(Paths.get(System.getProperty("stubs.data", "stubs/data")).resolve("mods.json"));
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "mods-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static ModsServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new ModsServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** http://127.0.0.1:PORT/ */
    public String baseUrl() {
        return baseUrl;
    }

    /** args[0]: the port (optional, default any free port). Prints the base URL and keeps serving. */
    public static void main(String[] args) {
        ModsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private void load(Path dataFile) throws IOException {
        JsonObject data;
        try (Reader reader = java.nio.file.Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            categories.add(category);
            for (String image : new String[]{text(category, "cat_img"), text(category, "tagimage")}) {
                if (!image.isEmpty()) {
                    files.put("categories/" + image, Assets.placeholder("categories/" + image, 96, 96,
                            image.endsWith(".gif") ? "gif" : "png"));
                }
            }
        }
        categories.sort(Comparator.comparingInt(category -> number(text(category, "position"), 0)));
        for (JsonElement element : data.getAsJsonArray("mods")) {
            JsonObject mod = element.getAsJsonObject();
            String id = text(mod, "id");
            mods.add(mod);
            likes.put(id, (long) number(text(mod, "Likes"), 0));
            downloads.put(id, (long) number(text(mod, "DownloadCount"), 0));
            views.put(id, (long) number(text(mod, "Seen"), 0));
            String folder = folder(mod);
            JsonObject colors = mod.has("colors") ? mod.getAsJsonObject("colors") : null;
            List<String> images = new ArrayList<>();
            images.add(text(mod, "DisplayImage"));
            for (String image : text(mod, "SubImages").split(",")) {
                images.add(image.trim());
            }
            for (String image : images) {
                if (!image.isEmpty()) {
                    files.put(folder + image, colors != null ? Assets.skinPreview(colors)
                            : Assets.placeholder(folder + image, 320, 180, "png"));
                }
            }
            long total = 0;
            for (JsonElement download : mod.getAsJsonArray("downloads")) {
                String name = text(download.getAsJsonObject(), "url");
                byte[] file = name.endsWith(".png") && colors != null ? Assets.skin(colors)
                        : Assets.pack(name, text(download.getAsJsonObject(), "Title"), text(mod, "Description"),
                        text(mod, "Category"));
                files.put(folder + name, file);
                sizes.put(folder + name, size(file.length));
                total += file.length;
            }
            sizes.put(id, size(total));
        }
        if (data.has("devices")) {
            for (Map.Entry<String, JsonElement> device : data.getAsJsonObject("devices").entrySet()) {
                devices.put(device.getKey(), device.getValue().getAsJsonObject());
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = params(exchange);
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/v1.1/")) {
                String answer = api(path.substring("/v1.1/".length()), params);
                if (answer == null) {
                    send(exchange, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = answer.startsWith("[") ? "application/json; charset=UTF-8" : "text/html; charset=UTF-8";
                    send(exchange, 200, type, answer.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/files/") && files.containsKey(path.substring("/files/".length()))) {
                String name = path.substring("/files/".length());
                send(exchange, 200, contentType(name), files.get(name));
            } else if (path.startsWith("/files/shop/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", Assets.placeholder(path, 128, 128, "png"));
            } else if (path.startsWith("/games/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", Assets.placeholder(path, 160, 160, "png"));
            } else if (path.startsWith("/games/") && path.endsWith(".html")) {
                String name = path.substring("/games/".length(), path.length() - ".html".length()).replace('_', ' ');
                send(exchange, 200, "text/html; charset=UTF-8", gamePage(escape(name)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/privacy.html") || path.equals("/terms.html")) {
                String title = path.equals("/privacy.html") ? "Privacy Policy" : "Terms of Use";
                String page = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                        + "<p>This page is served by the local stand-in of the mods server.</p></body></html>";
                send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/translate")) {
                String page = "<html><body><div class=\"t0\">" + escape(params.getOrDefault("q", ""))
                        + "</div><div class=\"o1\"></div></body></html>";
                send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain; charset=UTF-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=UTF-8", ("Error: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The answer of one v1.1 endpoint, or null for an unknown one. */
    private synchronized String api(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "category.php": {
                JsonArray list = new JsonArray();
                for (JsonObject category : categories) {
                    list.add(categoryJson(category));
                }
                return list.toString();
            }
            case "cat_clickcount.php": {
                JsonArray list = new JsonArray();
                for (JsonObject category : categories) {
                    if (text(category, "id").equals(p.getOrDefault("cat_id", ""))) {
                        long clicks = categoryClicks.merge(text(category, "id"), 1L, Long::sum);
                        JsonObject answer = categoryJson(category);
                        answer.addProperty("click_count", String.valueOf(clicks));
                        list.add(answer);
                    }
                }
                return list.toString();
            }
            case "sub_category.php":
            case "sub_skin.php":
                return page(select(p.get("category"), p.get("sub_cat"), p.get("isPremium"), p.get("from_where"),
                        p.get("searchWord")), p);
            case "new.php": {
                String subCat = p.getOrDefault("sub_cat", "");
                String category = subCat.isEmpty() || subCat.equals("All") ? p.get("category") : subCat;
                if (!isCategory(category)) {
                    category = null;
                }
                List<JsonObject> list = select(category, null, p.get("isPremium"), p.get("from_where"), p.get("searchWord"));
                list.sort(Comparator.comparingInt((JsonObject mod) -> number(text(mod, "id"), 0)).reversed());
                return page(list, p);
            }
            case "search_mod_new.php":
                return page(select(null, null, null, "0", p.getOrDefault("search_mode", "")), p);
            case "search_mode_subCat.php":
                return page(select(p.get("cat"), p.get("sub_cat"), null, "0", p.getOrDefault("search_mode", "")), p);
            case "latest_mod.php": {
                List<JsonObject> list = new ArrayList<>(mods);
                list.sort(Comparator.comparingInt((JsonObject mod) -> number(text(mod, "id"), 0)).reversed());
                return toJson(list.subList(0, Math.min(20, list.size())));
            }
            case "top_slider_mods.php": {
                JsonArray list = new JsonArray();
                for (JsonObject mod : mods) {
                    if (mod.has("slider") && mod.get("slider").getAsBoolean()) {
                        JsonObject item = modJson(mod);
                        item.addProperty("DisplayImage", baseUrl + "files/" + folder(mod) + text(mod, "DisplayImage"));
                        list.add(item);
                    }
                }
                return list.toString();
            }
            case "fav.php": {
                List<JsonObject> list = new ArrayList<>();
                for (String id : p.getOrDefault("favids", "").split(",")) {
                    JsonObject mod = mod(id.trim());
                    if (mod != null) {
                        list.add(mod);
                    }
                }
                return toJson(list);
            }
            case "download_pack.php": {
                JsonArray list = new JsonArray();
                JsonObject mod = mod(p.getOrDefault("modesID", ""));
                if (mod != null) {
                    int n = 0;
                    for (JsonElement element : mod.getAsJsonArray("downloads")) {
                        JsonObject download = element.getAsJsonObject();
                        JsonObject item = new JsonObject();
                        item.addProperty("id", text(mod, "id") + "-" + (++n));
                        item.addProperty("url", text(download, "url"));
                        item.addProperty("ModsId", text(mod, "id"));
                        item.addProperty("Title", text(download, "Title"));
                        item.addProperty("Size", sizes.get(folder(mod) + text(download, "url")));
                        list.add(item);
                    }
                }
                return list.toString();
            }
            case "like_dislike.php": {
                String id = p.getOrDefault("mod_id", "");
                if (mod(id) != null) {
                    String action = p.getOrDefault("like_dislike", "");
                    if (action.equals("0")) {
                        likes.merge(id, 1L, Long::sum);
                    } else if (action.equals("1")) {
                        likes.put(id, Math.max(0, likes.get(id) - 1));
                    }
                }
                return counts(id);
            }
            case "add_download_count.php": {
                String id = p.getOrDefault("mod_id", "");
                if (mod(id) != null) {
                    downloads.merge(id, 1L, Long::sum);
                }
                return counts(id);
            }
            case "add_view_count.php": {
                String id = p.getOrDefault("mod_id", "");
                if (mod(id) != null) {
                    views.merge(id, 1L, Long::sum);
                }
                return counts(id);
            }
            case "get_coin.php": {
                if (!p.containsKey("d_ID")) {
                    return "Error: d_ID is missing";
                }
                JsonObject device = devices.get(p.get("d_ID"));
                return "[{\"Coin\":\"" + (device != null && device.has("Coin") ? text(device, "Coin") : "0") + "\"}]";
            }
            case "add_coin.php": {
                String coin = p.getOrDefault("Coin", "");
                if (!p.containsKey("d_ID") || !coin.matches("-?\\d+")) {
                    return "Error: d_ID and a whole number Coin are needed";
                }
                boolean known = devices.containsKey(p.get("d_ID"));
                device(p.get("d_ID")).addProperty("Coin", coin);
                return known ? OK_UPDATED : OK_NEW;
            }
            case "add_device.php": {
                if (!p.containsKey("d_ID")) {
                    return "Error: d_ID is missing";
                }
                boolean known = devices.containsKey(p.get("d_ID"));
                device(p.get("d_ID")).addProperty("country", p.getOrDefault("country", ""));
                return known ? OK_UPDATED : OK_NEW;
            }
            case "user_purchase.php":
                purchases.add(p);
                return OK_NEW;
            case "purchase_status.php": {
                if (!p.containsKey("d_ID")) {
                    return "Error: d_ID is missing";
                }
                JsonObject device = devices.get(p.get("d_ID"));
                String removePurchase = device != null && device.has("remove_purchase") ? text(device, "remove_purchase") : "0";
                return "[{\"remove_purchase\":\"" + removePurchase + "\"}]";
            }
            case "report_issue.php":
                if (!p.containsKey("mod_name") || !p.containsKey("issue_name")) {
                    return "Error: mod_name and issue_name are needed";
                }
                reports.add(p);
                return OK_NEW;
            case "search_keyword.php": {
                String keyword = p.getOrDefault("search_keyword", "").trim().toLowerCase(Locale.ROOT);
                if (keyword.isEmpty()) {
                    return "Error: search_keyword is missing";
                }
                return searchKeywords.merge(keyword, 1L, Long::sum) == 1 ? OK_NEW : OK_UPDATED;
            }
            default:
                return null;
        }
    }

    /**
     * The mods of a category (when it names one), of a subcategory (unless "All", empty or the category
     * itself), free (isPremium 0) or premium (isPremium 1) except for from_where 0 and 1, holding every
     * word of the search word in their name, subcategory or description.
     */
    private List<JsonObject> select(String category, String subCat, String isPremium, String fromWhere, String word) {
        List<JsonObject> list = new ArrayList<>();
        boolean premiumFilter = !"0".equals(fromWhere) && !"1".equals(fromWhere);
        String[] words = word == null ? new String[0] : word.trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (JsonObject mod : mods) {
            if (category != null && !category.isEmpty() && !text(mod, "Category").equals(category)) {
                continue;
            }
            if (subCat != null && !subCat.isEmpty() && !subCat.equals("All") && !subCat.equals(category)
                    && !text(mod, "SubCategory").equals(subCat)) {
                continue;
            }
            boolean free = text(mod, "Price").equals("0");
            if (premiumFilter && ("1".equals(isPremium) && free || "0".equals(isPremium) && !free)) {
                continue;
            }
            String haystack = (text(mod, "Name") + " " + text(mod, "SubCategory") + " " + text(mod, "Description"))
                    .toLowerCase(Locale.ROOT);
            boolean found = true;
            for (String w : words) {
                found &= haystack.contains(w);
            }
            if (found) {
                list.add(mod);
            }
        }
        return list;
    }

    /** set_offset and set_limit (a missing or non-positive limit takes the rest) over the list. */
    private String page(List<JsonObject> list, Map<String, String> p) {
        int offset = Math.max(0, number(p.get("set_offset"), 0));
        int limit = number(p.get("set_limit"), 0);
        int from = Math.min(offset, list.size());
        int to = limit > 0 ? Math.min(list.size(), from + limit) : list.size();
        return toJson(list.subList(from, to));
    }

    private String toJson(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject mod : list) {
            array.add(modJson(mod));
        }
        return array.toString();
    }

    /** A mod as the app's Addons model reads it, with its counts as they stand. */
    private JsonObject modJson(JsonObject mod) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"id", "Name", "Category", "SubCategory", "Title_for_path", "DisplayImage",
                "SubImages", "Description", "Version", "Price"}) {
            item.addProperty(key, text(mod, key));
        }
        String id = text(mod, "id");
        item.addProperty("Size", sizes.get(id));
        item.addProperty("Likes", String.valueOf(likes.get(id)));
        item.addProperty("DownloadCount", String.valueOf(downloads.get(id)));
        item.addProperty("Seen", String.valueOf(views.get(id)));
        return item;
    }

    /** A category with "count", the number of its mods (all of them for the NEW category). */
    private JsonObject categoryJson(JsonObject category) {
        JsonObject item = category.deepCopy();
        String name = text(category, "cat_name");
        int count = 0;
        for (JsonObject mod : mods) {
            if (name.contains("NEW") || text(mod, "Category").equals(name)) {
                count++;
            }
        }
        item.addProperty("count", String.valueOf(count));
        return item;
    }

    /** The counts of a mod in the LikeModel shape; an empty list for an unknown id. */
    private String counts(String id) {
        if (mod(id) == null) {
            return "[]";
        }
        JsonObject item = new JsonObject();
        item.addProperty("Likes", String.valueOf(likes.get(id)));
        item.addProperty("DownloadCount", String.valueOf(downloads.get(id)));
        item.addProperty("Seen", String.valueOf(views.get(id)));
        JsonArray list = new JsonArray();
        list.add(item);
        return list.toString();
    }

    private boolean isCategory(String name) {
        for (JsonObject mod : mods) {
            if (text(mod, "Category").equals(name)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject mod(String id) {
        for (JsonObject mod : mods) {
            if (text(mod, "id").equals(id)) {
                return mod;
            }
        }
        return null;
    }

    private JsonObject device(String id) {
        return devices.computeIfAbsent(id, key -> new JsonObject());
    }

    private static String folder(JsonObject mod) {
        return text(mod, "Category") + "/" + text(mod, "SubCategory") + "/" + text(mod, "Title_for_path") + "/";
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String size(long bytes) {
        return bytes < 1024 ? bytes + " B"
                : bytes < 1024 * 1024 ? String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0)
                : String.format(Locale.ROOT, "%.1f MB", bytes / (1024.0 * 1024.0));
    }

    /** The query's parameters, then a form body's (application/x-www-form-urlencoded). */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream body = exchange.getRequestBody()) {
            decode(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void decode(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A small page with one game: tap the square before the time runs out. */
    private static String gamePage(String name) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + name
                + "</title></head><body style=\"font-family:sans-serif;text-align:center\"><h2>" + name + "</h2>"
                + "<p>Score: <span id=\"score\">0</span></p>"
                + "<div id=\"box\" style=\"width:80px;height:80px;margin:20px auto;background:#4caf50\"></div>"
                + "<script>var s=0;document.getElementById('box').onclick=function(){"
                + "s++;document.getElementById('score').textContent=s;};</script></body></html>";
    }
}
