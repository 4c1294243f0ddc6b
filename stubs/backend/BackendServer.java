// Stand-in for the app's backend server (the placeholder hosts app.backend.example and api.appserver.example),
// serving the app's own request classes and the vendor framework stand-in from backend-data.json and memory.
//
// Run: BackendServer.start(port) or `java backend.BackendServer [port]`; point the app at it with the system
// property app.backend.url=<baseUrl()>. Binds 127.0.0.1 only. Any method; parameters come from the query and a
// form body; the token from header "token", else parameter "token".
// Answers are JSON {"code":"0",...} on success, else {"code":"1","msg":...}; an unknown path is 404.
//
// Endpoints of the app's own code:
//   api/config/list         config_key                          -> data:[{configValue,payType,remark}] (empty when none)
//   api/taobao/product      materialId, keyword, page_index, page_size
//                                                               -> total, rows:[MapData] of that material (any when empty)
//                                                                  whose title holds keyword
//   api/taobao/material     materialId, page_index, page_size   -> total, rows:[MapData] of that material
//   api/ad/codeList         code, page_size                     -> data:{dataList:[{coverImage,title,materialDesc,link,duration}]}
//   api/device/add          app_id, channel_id, device_name, device_no   (stores the device, one per device_no)
//   api/feedback/add        app_id, opinion, phone, token       (stores {phone,createTime,opinion,reply ""})
//   api/feedback/list       app_id, token                       -> data:[{phone,createTime,opinion,reply}] newest first
// Endpoints of the framework stand-in (com.zsxf.framework):
//   api/login               app_id, user_name                   -> data:{token,userName} (user created on first login
//                                                                  with the free uses of freeUses)
//   api/user/get            token                               -> data:{userName,avatar,userType,endDate}
//                                                                  (userType "1" only with a paid order)
//   api/user/logoff         token                               (removes the user and its tokens)
//   api/product/list        app_id, use_type                    -> data:[{productId,name,price,salePrice,singleAmount,signType}]
//   api/order/add           token, product_id, pay_type, app_id, channel_number, app_code
//                                                               -> data:{outTradeNo,prepayid,payDomain,mwebUrl ""} (order unpaid)
//   api/order/succList      app_id, page_index, page_size       -> data:[{userName,productName,payTime}] of paid orders
//   api/user/function/get   token, product_code                 -> data:{id,maxNum,useNum}
//   api/user/function/edit  token, func_id, use_num             (adds use_num to useNum) -> data:{id,maxNum,useNum}
//   api/ad/plat             adsense_code, ad_type, ...          -> data:{adPlatform,...} of a matching adSlots entry, else "no ad"
//   api/version/latest      app_id, app_code, ...               -> data:{appId,appCode,content,downloadUrl}
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    private final HttpServer server;
    private JsonObject data;
    private JsonObject state;
    private long nextId;

    private BackendServer(HttpServer server) {
        this.server = server;
        reset();
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void reset() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/backend-data.json")) {
            data = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        state = new JsonObject();
        state.add("users", new JsonObject());
        state.add("tokens", new JsonObject());
        state.add("orders", new JsonArray());
        state.add("devices", new JsonArray());
        state.add("feedback", new JsonArray());
        nextId = 1;
    }

    public synchronized JsonObject state() {
        return state;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String target = ex.getRequestURI().toString();
        int q = target.indexOf('?');
        Map<String, String> p = new HashMap<>();
        parse(q < 0 ? null : target.substring(q + 1), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        parse(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null || token.isEmpty()) {
            token = p.getOrDefault("token", "");
        }
        String path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/", "");
        int status = 200;
        JsonObject answer;
        try {
            answer = dispatch(path, p, token);
            if (answer == null) {
                status = 404;
                answer = fail("not found: " + path);
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = fail(String.valueOf(e));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject dispatch(String path, Map<String, String> p, String token) {
        JsonObject user = user(token);
        switch (path) {
            case "api/config/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("configs")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("configKey").getAsString().equals(p.get("config_key"))) {
                        list.add(pick(c, "configValue", "payType", "remark"));
                    }
                }
                return ok(list);
            }
            case "api/taobao/product":
            case "api/taobao/material": {
                String keyword = path.endsWith("product") ? p.getOrDefault("keyword", "") : "";
                String material = p.getOrDefault("materialId", "");
                JsonArray found = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("products")) {
                    JsonObject row = e.getAsJsonObject();
                    if ((material.isEmpty() || row.get("materialId").getAsString().equals(material)) && row.get("title").getAsString().contains(keyword)) {
                        JsonObject copy = row.deepCopy();
                        copy.remove("materialId");
                        found.add(copy);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "0");
                answer.addProperty("total", found.size());
                answer.add("rows", page(found, num(p, "page_index", 1), num(p, "page_size", 20)));
                return answer;
            }
            case "api/ad/codeList": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("adMaterials")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("code").getAsString().equals(p.get("code")) && list.size() < num(p, "page_size", Integer.MAX_VALUE)) {
                        list.add(pick(m, "coverImage", "title", "materialDesc", "link", "duration"));
                    }
                }
                JsonObject d = new JsonObject();
                d.add("dataList", list);
                return ok(d);
            }
            case "api/device/add": {
                JsonArray devices = state.getAsJsonArray("devices");
                for (int i = devices.size() - 1; i >= 0; i--) {
                    if (devices.get(i).getAsJsonObject().get("deviceNo").getAsString().equals(p.getOrDefault("device_no", ""))) {
                        devices.remove(i);
                    }
                }
                devices.add(obj("appId", p.getOrDefault("app_id", ""), "channelId", p.getOrDefault("channel_id", ""),
                        "deviceName", p.getOrDefault("device_name", ""), "deviceNo", p.getOrDefault("device_no", "")));
                return ok(null);
            }
            case "api/feedback/add": {
                if (p.getOrDefault("opinion", "").trim().isEmpty()) {
                    return fail("opinion is empty");
                }
                state.getAsJsonArray("feedback").add(obj("token", token, "appId", p.getOrDefault("app_id", ""),
                        "phone", p.getOrDefault("phone", ""), "createTime", now(0), "opinion", p.get("opinion"), "reply", ""));
                return ok(null);
            }
            case "api/feedback/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("feedback")) {
                    if (e.getAsJsonObject().get("token").getAsString().equals(token)) {
                        list.add(pick(e.getAsJsonObject(), "phone", "createTime", "opinion", "reply"));
                    }
                }
                JsonArray newestFirst = new JsonArray();
                for (int i = list.size() - 1; i >= 0; i--) {
                    newestFirst.add(list.get(i));
                }
                return ok(newestFirst);
            }
            case "api/login": {
                String name = p.getOrDefault("user_name", "").trim();
                if (name.isEmpty()) {
                    return fail("user name is empty");
                }
                JsonObject users = state.getAsJsonObject("users");
                if (!users.has(name)) {
                    JsonArray functions = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("freeUses")) {
                        JsonObject f = e.getAsJsonObject().deepCopy();
                        f.addProperty("id", nextId++);
                        f.addProperty("useNum", 0);
                        functions.add(f);
                    }
                    JsonObject created = obj("userName", name, "avatar", "", "createTime", now(0));
                    created.add("functions", functions);
                    users.add(name, created);
                }
                String newToken = UUID.randomUUID().toString().replace("-", "");
                state.getAsJsonObject("tokens").addProperty(newToken, name);
                return ok(obj("token", newToken, "userName", name));
            }
            case "api/user/get": {
                if (user == null) {
                    return fail("not logged in");
                }
                String endDate = "";
                for (JsonElement e : state.getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("userName").equals(user.get("userName")) && "paid".equals(o.get("state").getAsString())
                            && o.get("endDate").getAsString().compareTo(endDate) > 0) {
                        endDate = o.get("endDate").getAsString();
                    }
                }
                JsonObject info = pick(user, "userName", "avatar");
                info.addProperty("userType", endDate.isEmpty() ? "0" : "1");
                info.addProperty("endDate", endDate);
                return ok(info);
            }
            case "api/user/logoff": {
                if (user == null) {
                    return fail("not logged in");
                }
                state.getAsJsonObject("users").remove(user.get("userName").getAsString());
                JsonObject tokens = state.getAsJsonObject("tokens");
                for (String t : tokens.deepCopy().keySet()) {
                    if (tokens.get(t).equals(user.get("userName"))) {
                        tokens.remove(t);
                    }
                }
                return ok(null);
            }
            case "api/product/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("vipProducts")) {
                    JsonObject v = e.getAsJsonObject();
                    if (!p.containsKey("use_type") || v.get("useType").getAsString().equals(p.get("use_type"))) {
                        list.add(pick(v, "productId", "name", "price", "salePrice", "singleAmount", "signType"));
                    }
                }
                return ok(list);
            }
            case "api/order/add": {
                if (user == null) {
                    return fail("not logged in");
                }
                JsonObject product = null;
                for (JsonElement e : data.getAsJsonArray("vipProducts")) {
                    if (e.getAsJsonObject().get("productId").getAsString().equals(p.get("product_id"))) {
                        product = e.getAsJsonObject();
                    }
                }
                if (product == null) {
                    return fail("no such product");
                }
                String outTradeNo = "SD" + now(0).replaceAll("\\D", "") + (nextId++);
                JsonObject order = obj("outTradeNo", outTradeNo, "prepayid", "pp" + UUID.randomUUID().toString().replace("-", ""),
                        "payDomain", data.get("payDomain").getAsString(), "mwebUrl", "",
                        "userName", user.get("userName").getAsString(), "productId", product.get("productId").getAsString(),
                        "productName", product.get("name").getAsString(), "payType", p.getOrDefault("pay_type", ""),
                        "state", "unpaid", "createTime", now(0), "endDate", now(product.get("days").getAsInt()));
                state.getAsJsonArray("orders").add(order);
                return ok(pick(order, "outTradeNo", "prepayid", "payDomain", "mwebUrl"));
            }
            case "api/order/succList": {
                JsonArray paid = new JsonArray();
                JsonArray orders = state.getAsJsonArray("orders");
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JsonObject o = orders.get(i).getAsJsonObject();
                    if ("paid".equals(o.get("state").getAsString())) {
                        paid.add(obj("userName", o.get("userName").getAsString().charAt(0) + "***",
                                "productName", o.get("productName").getAsString(), "payTime", o.get("createTime").getAsString()));
                    }
                }
                return ok(page(paid, num(p, "page_index", 1), num(p, "page_size", 20)));
            }
            case "api/user/function/get":
            case "api/user/function/edit": {
                if (user == null) {
                    return fail("not logged in");
                }
                for (JsonElement e : user.getAsJsonArray("functions")) {
                    JsonObject f = e.getAsJsonObject();
                    if (path.endsWith("get") ? f.get("productCode").getAsString().equals(p.get("product_code"))
                            : f.get("id").getAsString().equals(p.get("func_id"))) {
                        if (path.endsWith("edit")) {
                            f.addProperty("useNum", f.get("useNum").getAsLong() + num(p, "use_num", 0));
                        }
                        return ok(pick(f, "id", "maxNum", "useNum"));
                    }
                }
                return fail("no such function");
            }
            case "api/ad/plat": {
                for (JsonElement e : data.getAsJsonArray("adSlots")) {
                    if (e.getAsJsonObject().get("adsenseCode").getAsString().equals(p.get("adsense_code"))) {
                        return ok(e);
                    }
                }
                return fail("no ad");
            }
            case "api/version/latest":
                return ok(data.get("latestVersion"));
            default:
                return null;
        }
    }

    private JsonObject user(String token) {
        JsonElement name = state.getAsJsonObject("tokens").get(token);
        return name == null ? null : state.getAsJsonObject("users").getAsJsonObject(name.getAsString());
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        try {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int num(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    private static JsonArray page(JsonArray all, int index, int size) {
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i >= 0 && i < all.size() && i < index * size; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static String now(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.get(k));
        }
        return o;
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", msg);
        return o;
    }
}
