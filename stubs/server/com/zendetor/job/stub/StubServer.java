// Stands in for the job platform's backend API: an in-process HTTP server over stubs/server/seed.json.
package com.zendetor.job.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zendetor.job.base.ConstInterface;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Every answer is {code, msg, data}, computed from the records and the request; user calls take the
 * "token" header. State (collects, applies, subscriptions, contact counts, views) lives as long as
 * the server.
 */
public class StubServer {
    private static final Gson GSON = new Gson();
    // the records, editable by tests before App.load() (e.g. db.getAsJsonObject("config"))
    public static JsonObject db;
    private static HttpServer server;
    private static final Set<String> collects = new HashSet<>(), applies = new HashSet<>(), subscribes = new HashSet<>();
    private static int contactSeq;

    /**
     * Stops any running server and starts a fresh one with the seed reloaded; returns its base URL.
     */
    public static synchronized String start() throws IOException {
        stop();
        db = GSON.fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8), JsonObject.class);
        collects.clear();
        applies.clear();
        subscribes.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /**
     * The stored-login JSON (a LoginBean) for a seed user; company accounts carry their company's id.
     */
    public static String login(int userId) {
        JsonObject u = find("users", "id", userId), login = new JsonObject();
        login.addProperty("id", u.get(u.has("company_id") ? "company_id" : "id").getAsInt());
        login.add("token", u.get("token"));
        login.add("type", u.get("type"));
        login.addProperty("user_id", userId);
        return login.toString();
    }

    private static void handle(HttpExchange ex) throws IOException {
        JsonObject out;
        try {
            synchronized (StubServer.class) {
                out = route(ex);
            }
        } catch (Exception e) {
            out = env(500, String.valueOf(e), null);
        }
        byte[] bytes = out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static JsonObject route(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        JsonObject body = "POST".equals(ex.getRequestMethod())
                ? GSON.fromJson(new InputStreamReader(ex.getRequestBody(), UTF_8), JsonObject.class) : null;
        String path = ex.getRequestURI().getPath();
        JsonObject user = find("users", "token", ex.getRequestHeaders().getFirst("token"));
        JsonObject d = new JsonObject();
        switch (path) {
            case "/config": {
                d = db.getAsJsonObject("config").deepCopy();
                d.add("dict", db.get("dict"));
                return ok(d);
            }
            case "/job/detail": {
                JsonObject job = find("jobs", "id", num(q.get("id")));
                if (job == null) return env(404, "职位不存在", null);
                if ("1".equals(q.get("type"))) job.addProperty("views", job.get("views").getAsInt() + 1);
                return ok(jobView(job));
            }
            case "/job/interest": {
                // same region or education, open, not the job itself
                int id = num(q.get("id")), page = num(q.get("page")), size = Math.max(1, num(q.get("page_size"))), n = 0;
                JsonArray items = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("jobs")) {
                    JsonObject job = e.getAsJsonObject();
                    if (job.get("id").getAsInt() == id || expired(job)) continue;
                    if (job.get("region").getAsInt() != num(q.get("region")) && job.get("edu").getAsInt() != num(q.get("edu"))) continue;
                    if (n++ / size == page - 1) items.add(jobView(job));
                }
                d.add("items", items);
                d.addProperty("total", n);
                return ok(d);
            }
            case "/ads": {
                JsonObject ads = new JsonObject();
                for (String p : q.get("position").split(","))
                    ads.add("ad" + p, db.getAsJsonObject("ads").has(p) ? db.getAsJsonObject("ads").get(p) : new JsonArray());
                d.add("ads", ads);
                return ok(d);
            }
            case "/im/user": {
                if (user == null) return env(401, "请先登录", null);
                String peer = q.get("user_id");
                if (peer != null && !peer.isEmpty() && find("users", "id", num(peer)) == null) return env(404, "用户不存在", null);
                return ok(user.getAsJsonObject("im"));
            }
            case "/company/detail": {
                JsonObject company = find("companies", "id", num(q.get("id")));
                return company == null ? env(404, "企业不存在", null) : ok(companyView(company));
            }
            case "/company/jobs": {
                JsonArray items = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("jobs")) {
                    JsonObject job = e.getAsJsonObject();
                    if (job.get("company_id").getAsInt() == num(q.get("company_id")) && !expired(job)) items.add(jobView(job));
                }
                d.add("items", items);
                return ok(d);
            }
        }
        // the rest are the logged-in user's own calls; which identity (person or company) acts is the app's stored login
        if (user == null) return env(401, "请先登录", null);
        String uid = user.get("id").getAsString() + ":";
        JsonObject resume = user.getAsJsonObject("resume");
        switch (path) {
            case "/job/status": {
                JsonArray items = new JsonArray();
                for (String id : q.get("ids").split(",")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", num(id));
                    item.addProperty("collect", collects.contains(uid + id));
                    item.addProperty("screened", applies.contains(uid + id));
                    items.add(item);
                }
                d.add("items", items);
                return ok(d);
            }
            case "/job/collect":
            case "/job/uncollect": {
                if (find("jobs", "id", num(q.get("id"))) == null) return env(404, "职位不存在", null);
                if (path.equals("/job/collect")) collects.add(uid + q.get("id"));
                else collects.remove(uid + q.get("id"));
                return ok(d);
            }
            case "/job/apply": {
                // an already applied, expired or unknown job is not processed
                JsonArray processed = new JsonArray();
                for (JsonElement e : body.getAsJsonArray("jobs")) {
                    JsonObject job = find("jobs", "id", e.getAsInt());
                    if (job != null && !expired(job) && applies.add(uid + e.getAsInt())) processed.add(e.getAsInt());
                }
                d.add("processed", processed);
                return ok(d);
            }
            case "/resume": {
                if (resume == null) return env(ConstInterface.RESUME_NONE, "您还没有简历", null);
                d.add("default_resume", resume.get("default").getAsBoolean() ? resume : null);
                return ok(d);
            }
            case "/resume/check": {
                if (resume == null || resume.get("id").getAsInt() != num(q.get("id"))) return env(404, "简历不存在", null);
                StringBuilder missing = new StringBuilder();
                String[][] fields = {{"name", "姓名"}, {"mobile", "手机号"}, {"email", "邮箱"}, {"edu", "学历"}, {"expect_job", "期望职位"}};
                for (String[] f : fields)
                    if (!resume.has(f[0]) || resume.get(f[0]).getAsString().isEmpty())
                        missing.append(missing.length() > 0 ? "\n" : "").append(f[1]).append("未填写");
                return missing.length() > 0 ? env(ConstInterface.RESUME_CHECK_FAIL, missing.toString(), null) : ok(null);
            }
            case "/job/contact": {
                // a privacy number for the job's tel, valid 30 minutes from ctime; users with
                // contact_left have a daily limit that each call uses up
                JsonObject job = find("jobs", "id", num(q.get("id")));
                if (job == null) return env(404, "职位不存在", null);
                boolean limit = user.has("contact_left");
                int left = limit ? user.get("contact_left").getAsInt() : 1;
                if (left > 0) {
                    if (limit) user.addProperty("contact_left", --left);
                    d.addProperty("id", ++contactSeq);
                    d.add("tel", job.get("tel"));
                    d.addProperty("ctime", System.currentTimeMillis() / 1000);
                }
                d.addProperty("limit", limit);
                d.addProperty("r", left);
                return ok(d);
            }
            case "/company/subscribe": {
                String key = uid + (body == null ? q.get("company_id") : body.get("company_id").getAsString());
                if (body != null) {
                    if (find("companies", "id", body.get("company_id").getAsInt()) == null) return env(404, "企业不存在", null);
                    if (body.get("subscribe").getAsBoolean()) subscribes.add(key);
                    else subscribes.remove(key);
                }
                d.addProperty("subscribe", subscribes.contains(key));
                return ok(d);
            }
        }
        return env(404, "接口不存在", null);
    }

    private static JsonObject jobView(JsonObject job) {
        JsonObject v = job.deepCopy(), company = find("companies", "id", job.get("company_id").getAsInt());
        v.add("company", companyView(company));
        v.add("company_name", company.get("name"));
        v.add("is_service", company.get("is_service"));
        v.add("user", userInfo(company));
        v.addProperty("edu_value", dict("edu", job.get("edu").getAsString()));
        v.addProperty("work_years_value", dict("work_years", job.get("work_years").getAsString()));
        v.add("welfare_value", welfare(job));
        if (job.has("trading_area_id")) {
            JsonObject area = new JsonObject();
            area.add("id", job.get("trading_area_id"));
            area.addProperty("name", dict("trading_area", job.get("trading_area_id").getAsString()));
            v.add("trading_area", area);
        }
        v.add("addressInfo", addressInfo(job));
        return v;
    }

    private static JsonObject companyView(JsonObject company) {
        JsonObject v = company.deepCopy(), subarea = new JsonObject();
        subarea.add("id", company.get("region"));
        subarea.addProperty("name", dict("region", company.get("region").getAsString()));
        v.add("subarea", subarea);
        v.add("welfare_value", welfare(company));
        v.add("addressInfo", addressInfo(company));
        v.add("userInfo", userInfo(company));
        return v;
    }

    private static JsonObject userInfo(JsonObject company) {
        JsonObject owner = find("users", "id", company.get("user_id").getAsInt()), v = new JsonObject();
        v.add("id", owner.get("id"));
        v.add("name", owner.get("name"));
        return v;
    }

    private static JsonObject addressInfo(JsonObject o) {
        JsonObject v = new JsonObject();
        v.add("address", o.get("address"));
        v.add("display_address", o.get("address"));
        v.add("display_name", o.get("address"));
        if (o.has("location")) v.add("location", o.get("location"));
        return v;
    }

    // welfare keys to {key: name}; none gives null, which hides the welfare labels
    private static JsonObject welfare(JsonObject o) {
        JsonObject v = new JsonObject();
        for (JsonElement key : o.getAsJsonArray("welfare")) v.addProperty(key.getAsString(), dict("welfare", key.getAsString()));
        return v.size() > 0 ? v : null;
    }

    private static String dict(String name, String key) {
        JsonElement value = db.getAsJsonObject("dict").getAsJsonObject(name).get(key);
        return value == null ? "" : value.getAsString();
    }

    private static boolean expired(JsonObject job) {
        return job.get("expired_at").getAsString().compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) < 0;
    }

    private static JsonObject find(String table, String key, Object value) {
        if (value == null) return null;
        for (JsonElement e : db.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ok(JsonElement data) {
        return env(200, "ok", data);
    }

    private static JsonObject env(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }
}
