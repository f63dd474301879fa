// Stand-in for the app's backend servers (API, user centre, statistics and report hosts) and the statistics SDK's upload URL.
package backend;

import com.gallenia.topnews.utils.AESCrypt;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 后端替身：从 /backend/seed.json 载入数据，按请求路径（去掉 v3/、v2/ 前缀，即各 Service 的路径常量）分派，
 * 状态（账号、关注、评论、金币、历史）只在内存里。token 取自请求头 UserToken（或参数 token），未知即 4001；
 * 没带 token 时用设备（请求头 DeviceUniqid）的游客账号。
 */
public class BackendStub {

    private interface Handler {
        Object on(Req q) throws Exception;
    }

    private static class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        JsonObject user;
        boolean guest;

        Req(String path) {
            this.path = path;
        }

        String s(String k) {
            return p.getOrDefault(k, "");
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return d;
            }
        }

        int page() {
            return Math.max(1, i("page", 1));
        }
    }

    private static final Gson GSON = new Gson();
    /** Utils.getAES 等的密钥 */
    private static final String PAY_KEY = "YOUR_16_BYTE_KEY";
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** 兑换码 → 卡类型；兑过的记 -1 */
    private final Map<String, Integer> codes = new ConcurrentHashMap<>();
    /** 对象存储替身里的对象：键 → 内容 */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private JsonObject db;
    private HttpServer server;
    private String base;
    private volatile CountDownLatch gate = new CountDownLatch(0);

    /** 收到的请求 "METHOD 路径?查询"；统计 SDK 上传的事件（每条加上 type）；解开的上报数据 {"path","data"} */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
    /** 这些路径答 HTTP 500（服务器出错） */
    public final java.util.Set<String> failing = ConcurrentHashMap.newKeySet();

    public static BackendStub start() throws IOException {
        BackendStub b = new BackendStub();
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        b.base = "http://127.0.0.1:" + b.server.getAddress().getPort() + "/";
        b.load();
        b.routes();
        b.server.createContext("/", b::serve);
        b.server.start();
        return b;
    }

    public String url() {
        return base;
    }

    /** 最近发给该手机号、还没用掉的短信验证码 */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** 记下该用户已买下该课程（只由测试调用：替身本身对每门课都答未购买） */
    public synchronized void markBought(String userId, String courseId) {
        accounts.get(userId).getAsJsonArray("bought").add(courseId);
        accounts.get(userId).getAsJsonObject("counts").addProperty("bought@" + courseId, System.currentTimeMillis() / 1000);
    }

    /** 登记一个兑换码，可兑一次 card_kinds 里该 type 的卡（只由测试调用：替身本身不认任何兑换码） */
    public synchronized void registerCode(String code, int type) {
        codes.put(code, type);
    }

    private void routes() {
        // 启动、配置、频道
        on("config/pull", q -> ok(config()));
        on("hdb/newfilter", q -> ok(db.get("act_filter")));
        on("zui/filter", q -> ok(db.get("business_filter")));
        on("guide/category", this::channels);
        on("guide/area", q -> ok(channelsOf(c -> n(c, "type") == 2).stream().collect(Collectors.groupingBy(c -> s(c, "area"), java.util.LinkedHashMap::new, Collectors.toList()))
                .entrySet().stream().map(e -> obj("name", e.getKey(), "list", e.getValue())).collect(Collectors.toList())));
        on("guide/newstep", this::guideStep);
        on("guide/save", q -> {
            for (String k : List.of("sex", "position", "interest")) q.user.addProperty(k, q.s(k));
            return msg(0, "保存成功");
        });
        // 资讯、视频
        on("news/list", q -> find("channels", "catid", q.s("catid")) == null ? msg(1, "栏目不存在")
                : recommend(q, news(q, n -> cats(n).contains(q.i("catid", -1))), 5));
        on("news/college", q -> page(news(q, n -> cats(n).contains(n(db.getAsJsonObject("settings"), "college_catid"))), q, 5));
        on("video/list", q -> page(news(q, n -> isVideo(n) && (q.i("catid", 0) <= 0 || cats(n).contains(q.i("catid", 0)))), q, 5));
        on("ugc/list", q -> page(news(q, n -> isVideo(n) && n.has("userid") && List.of(0, 6).contains(n(n, "status"))), q, q.i("size", 10)));
        on("ugc/my", q -> page(news(q, n -> isVideo(n) && s(n, "userid").equals(s(q.user, "userid"))), q, 10));
        on("ugc/upload", this::ugcUpload);
        on("ugc/del", q -> {
            JsonObject n = find("news", "contentid", q.s("contentid"));
            if (n == null || !isVideo(n) || !s(n, "userid").equals(s(q.user, "userid"))) return msg(1, "视频不存在");
            db.getAsJsonArray("news").remove(n);
            return msg(0, "删除成功");
        });
        on("news/search", this::search);
        on("news/hot-search", q -> ok(db.getAsJsonObject("settings").get("hot_search")));
        on("news/history", q -> page(ids(q.user, "history").stream().map(id -> find("news", "contentid", id))
                .filter(n -> n != null).map(n -> newsOut(n, q.user)).collect(Collectors.toList()), q, q.i("size", 10)));
        on("news/detail", this::detail);
        on("video/detail", this::detail);
        on("news/dislike", q -> {
            if (find("news", "contentid", q.s("contentid")) == null) return msg(1, "内容不存在");
            if (!ids(q.user, "dislikes").contains(q.s("contentid"))) q.user.getAsJsonArray("dislikes").add(q.s("contentid"));
            return msg(0, "已减少类似推荐");
        });
        on("video/play", q -> {
            JsonObject n = find("news", "contentid", q.s("contentid"));
            if (n == null || !isVideo(n)) return msg(1, "视频不存在");
            n.addProperty("pv", n(n, "pv") + 1);
            return msg(0, "ok");
        });
        on("news/clear-history", q -> {
            List<String> drop = List.of(q.s("contentids").split(","));
            JsonArray h = new JsonArray();
            if (q.p.containsKey("contentids")) for (String id : ids(q.user, "history")) if (!drop.contains(id)) h.add(id);
            q.user.add("history", h);
            return msg(0, "ok");
        });
        on("special/detail", this::special);
        on("card/info", this::card);
        on("card/agree", q -> {
            if (find("cards", "card_id", q.s("card_id")) == null) return msg(1, "标签不存在");
            q.user.getAsJsonObject("counts").addProperty("card:" + q.s("card_id"), q.i("act", 0) % 3);
            return msg(0, "ok");
        });
        // 评论
        on("news/comment", q -> page(comments(c -> s(c, "contentid").equals(q.s("contentid")) && !c.has("followid"), false), q, q.i("size", 10)));
        on("comment/add", this::addComment);
        on("comment/support", q -> {
            JsonObject c = find("comments", "commentid", q.s("commentid"));
            if (c == null) return msg(1, "评论不存在");
            c.addProperty("supports", n(c, "supports") + 1);
            return msg(0, "点赞成功");
        });
        on("comment/detail", q -> {
            JsonObject c = find("comments", "commentid", q.s("commentid"));
            if (c == null) return msg(1, "评论不存在");
            JsonObject o = commentOut(c);
            o.add("replys", GSON.toJsonTree(slice(comments(r -> s(c, "commentid").equals(s(r, "followid")), true), q.page(), q.i("size", 10))));
            return ok(o);
        });
        on("comment/my", q -> userComments(q, q.user));
        on("comment/show", q -> userComments(q, accounts.get(q.s("userid"))));
        on("comment/del", q -> {
            JsonObject c = find("comments", "commentid", q.s("commentid"));
            if (c == null || !s(c, "userid").equals(s(q.user, "userid"))) return msg(1, "评论不存在");
            db.getAsJsonArray("comments").remove(c);
            return msg(0, "删除成功");
        });
        // 关注
        on("attention/groom", q -> ok(spaces(q.user, sp -> true)));
        on("attention/my", q -> ok(spaces(q.user, sp -> (q.guest ? List.of(q.s("spaceids").split(",")) : ids(q.user, "follows")).contains(s(sp, "spaceid")))));
        on("attention/list", q -> q.p.containsKey("typeid") ? ok(slice(spaceList(q.user, q.i("typeid", 0), ""), q.page(), 10)) : spaceGroups(q, ""));
        on("attention/search", q -> spaceGroups(q, q.s("keyword")));
        on("space/index", this::spaceIndex);
        on("sync/attspace", q -> {
            for (String id : q.s("spaceids").split(",")) follow(q.user, id.trim(), true);
            return ok(spaces(q.user, sp -> ids(q.user, "follows").contains(s(sp, "spaceid"))));
        });
        on("attention/multi-manage", q -> {
            for (String id : q.s("cancel_spaceids").split(",")) follow(q.user, id.trim(), false);
            for (String id : q.s("add_spaceids").split(",")) follow(q.user, id.trim(), true);
            return msg(0, "操作成功");
        });
        on("attention/add", q -> follow(q.user, q.s("spaceid"), true) ? msg(0, "关注成功") : msg(1, "账号不存在"));
        on("attention/cancel", q -> follow(q.user, q.s("spaceid"), false) ? msg(0, "已取消关注") : msg(1, "账号不存在"));
        on("attention/articles", q -> {
            List<String> sp = q.s("spaceids").isEmpty() ? ids(q.user, "follows") : List.of(q.s("spaceids").split(","));
            return ok(slice(news(q, n -> sp.contains(s(n, "spaceid"))), q.page(), q.i("size", 10)));
        });
        // 学院
        on("business/index", q -> {
            List<JsonObject> cs = courses(q.user);
            return ok(obj("banner", banners("college"), "best_lesson", slice(cs, q.page(), 5),
                    "test_lesson", cs.stream().filter(c -> n(c, "preview") == 1).collect(Collectors.toList()),
                    "index", banners("service"), "recommend", slice(all("events").stream().map(e -> {
                        JsonObject o = eventOut(e);
                        return obj("title", s(o, "title"), "image_url", s(o, "imageurl"), "tag", s(o, "site"), "item",
                                obj("item_id", s(o, "infoid"), "item_type", "hdb", "item_url", s(o, "detailurl"), "share", o.get("share")));
                    }).collect(Collectors.toList()), q.page(), 6)));
        });
        on("business/list", q -> page(courses(q.user), q, 10));
        on("business/banner", q -> ok(banners("college")));
        on("business/detail", this::course);
        on("business/commentlist", q -> {
            List<JsonObject> rs = reviews(q.s("business_id"));
            return ok(obj("list", slice(rs, q.page(), q.i("size", 10)), "total", "" + rs.size(), "percent", percent(rs)));
        });
        // 活动、项目
        on("hdb/actlist", q -> page(nearby(filtered("events", "act_filter", q), q).stream().map(this::eventOut).collect(Collectors.toList()), q, 10));
        on("hdb/search", q -> page(all("events").stream().filter(e -> has(e, "title", q.s("keyword"))).map(this::eventOut).collect(Collectors.toList()), q, 10));
        on("join/index", q -> ok(obj("banner", banners("join"), "star", all("projects").stream().filter(p -> n(p, "star") == 1)
                .map(p -> projectOut(p, q.user)).collect(Collectors.toList()))));
        on("join/list", q -> page(filtered("projects", "business_filter", q).stream().map(p -> projectOut(p, q.user)).collect(Collectors.toList()), q, 10));
        on("join/search", q -> page(all("projects").stream().filter(p -> has(p, "project_name", q.s("keyword")) || has(p, "cate_name", q.s("keyword")))
                .map(p -> projectOut(p, q.user)).collect(Collectors.toList()), q, 10));
        on("zui/detail", q -> {
            JsonObject p = find("projects", "project_id", q.s("project_id"));
            return p == null ? msg(1, "项目不存在") : ok(projectOut(p, q.user));
        });
        on("join/call", q -> {
            if (find("projects", "project_id", q.s("project_id")) == null) return msg(1, "项目不存在");
            if (!q.s("mobile").matches("1\\d{10}")) return msg(1, "手机号码有误");
            arr(q.user, "signups").add(obj("project_id", q.i("project_id", 0), "mobile", q.s("mobile"), "created", System.currentTimeMillis() / 1000));
            return msg(0, "提交成功");
        });
        // 留言（咨询、意见反馈）：每个用户按 business_id + type 各一段对话
        on("guestbook/record", q -> ok(obj("data", java.util.Arrays.stream(GSON.fromJson(arr(q.user, "guestbook"), JsonObject[].class))
                .filter(m -> s(m, "business_id").equals(q.s("business_id")) && s(m, "type").equals(q.s("type"))).collect(Collectors.toList()))));
        on("guestbook/add", q -> {
            if (q.s("content").trim().isEmpty()) return msg(1, "内容不能为空");
            arr(q.user, "guestbook").add(obj("business_id", q.s("business_id"), "type", q.s("type"), "identity", "2", "content", q.s("content"), "sended", "" + System.currentTimeMillis() / 1000));
            return msg(0, "留言成功");
        });
        on("merchants/list", q -> {
            q.p.put("invest_id", q.s("invest"));
            return routes.get("join/list").on(q);
        });
        // 收藏（再点一次取消）
        on("business/collect", q -> collect(q, "course", "courses", "business_id", q.s("business_id")));
        on("join/collect", q -> collect(q, "project", "projects", "project_id", q.s("project_id")));
        on("hdb/collect", q -> collect(q, "event", "events", "infoid", q.s("infoid")));
        on("business/collectlist", q -> page(collected(q, "course", "courses", "business_id").stream().map(c -> courseOut(c, q.user)).collect(Collectors.toList()), q, q.i("size", 10)));
        on("join/collectlist", q -> page(collected(q, "project", "projects", "project_id").stream().map(p -> projectOut(p, q.user)).collect(Collectors.toList()), q, q.i("size", 10)));
        on("hdb/collectlist", q -> page(collected(q, "event", "events", "infoid").stream().map(this::eventOut).collect(Collectors.toList()), q, q.i("size", 10)));
        // 我的：卡券、已购课程与评价、项目报名与推荐、活动订单、举报
        on("business/exchangelist", this::cards);
        on("business/exchange", this::exchange);
        on("business/buylist", this::buylist);
        on("business/addcomment", q -> {
            String id = q.s("business_id");
            if (!ids(q.user, "bought").contains(id)) return msg(1, "购买后才能评价");
            if (q.s("content").trim().isEmpty()) return msg(1, "评价内容不能为空");
            if (q.i("star", 0) < 1 || q.i("star", 0) > 5) return msg(1, "请选择评分");
            if (review(id, s(q.user, "userid")) != null) return msg(1, "您已评价过");
            db.getAsJsonArray("reviews").add(obj("business_id", id, "userid", n(q.user, "userid"), "star", q.i("star", 0), "content", q.s("content").trim(), "created", System.currentTimeMillis() / 1000));
            return msg(0, "评价成功");
        });
        on("business/commentdetail", q -> {
            String[] k = q.s("comment_id").split("_");
            JsonObject r = k.length == 2 ? review(k[0], k[1]) : null;
            return r == null ? msg(1, "评价不存在") : ok(obj("content", s(r, "content"), "star", s(r, "star")));
        });
        on("zui/signuplist", q -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonElement e : arr(q.user, "signups")) {
                JsonObject su = e.getAsJsonObject(), o = projectOut(find("projects", "project_id", s(su, "project_id")), q.user);
                o.addProperty("created", s(su, "created"));
                o.addProperty("orderurl", s(o, "detailurl") + "/order?mobile=" + s(su, "mobile"));
                r.add(0, o);
            }
            return page(r, q, q.i("size", 10));
        });
        on("join/recommendlist", q -> page(all("projects").stream().filter(p -> !ids(q.user, "collects").contains("project:" + s(p, "project_id")))
                .sorted(Comparator.comparingInt((JsonObject p) -> n(p, "star")).reversed()).map(p -> projectOut(p, q.user)).collect(Collectors.toList()), q, q.i("size", 10)));
        on("hdb/orderlist", q -> {
            List<JsonObject> r = new ArrayList<>();
            for (JsonElement e : arr(q.user, "orders")) {
                JsonObject od = e.getAsJsonObject(), o = eventOut(find("events", "infoid", s(od, "infoid")));
                for (Map.Entry<String, JsonElement> x : od.entrySet()) o.add(x.getKey(), x.getValue());
                o.addProperty("overdate", s(o, "startdate"));
                o.addProperty("orderurl", s(o, "detailurl") + "/order");
                o.addProperty("ticketurl", s(o, "detailurl") + "/ticket");
                r.add(o);
            }
            return ok(obj("orderList", slice(r, q.page(), q.i("size", 10))));
        });
        on("guestbook/report", q -> {
            if (q.s("content").trim().isEmpty()) return msg(1, "举报内容不能为空");
            if (find("news", "contentid", q.s("contentid")) == null) return msg(1, "内容不存在");
            arr(q.user, "complaints").add(obj("contentid", q.s("contentid"), "content", q.s("content").trim(), "mobile", q.s("mobile")));
            return msg(0, "举报成功");
        });
        // 账号、金币
        on("sms/vcode", this::sms);
        on("account/login", this::login);
        on("account/third-part-login", this::thirdLogin);
        on("account/check", q -> {
            String m = q.s("mobile");
            if (!q.s("code").equals(smsCodes.get(m))) return msg(1, "验证码错误");
            if (accounts.values().stream().anyMatch(a -> a != q.user && m.equals(s(a, "mobile")))) return msg(1, "该手机号已绑定其他账号");
            smsCodes.remove(m);
            q.user.addProperty("mobile", m);
            return msg(0, "绑定成功");
        });
        on("user/account", q -> ok(obj("mobile", s(q.user, "mobile"), "weixin", s(q.user, "wechat"), "weibo", s(q.user, "weibo"), "qzone", s(q.user, "qzone"))));
        on("member/edit-info", q -> {
            if (q.guest) return msg(4001, "请先登录");
            q.user.addProperty("nickname", q.s("nickname"));
            return msg(0, "修改成功");
        });
        // These credentials are random strings that nothing checks, because the PUT branch of
        // serve stores objects without verifying any signature; real STS credentials are validated
        // by OSS on each signed request.
        on("ugc/auth", q -> ok(obj("StatusCode", 200, "AccessKeyId", "STS." + q.user.hashCode(), "AccessKeySecret", UUID.randomUUID().toString(),
                "SecurityToken", UUID.randomUUID().toString(), "Expiration", java.time.Instant.now().plusSeconds(3600).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString())));
        on("user/restdata", q -> {
            JsonObject u = q.user, set = db.getAsJsonObject("settings");
            return ok(obj("coin", s(u, "coin"), "money", u.get("money"), "readCount", "" + ids(u, "history").size(),
                    "publish_url", s(db.getAsJsonObject("config"), "publish_url"), "report_url", s(set, "report_url"),
                    "business", obj("vip", n(u, "vip"), "limit_time", u.has("limit_time") ? s(u, "limit_time") : "0",
                            "join_url", s(set, "join_url"), "list", db.get("benefits"))));
        });
        on("user/app-count", q -> coins(q, false, "AES_KEY_16_CHARS"));
        on("task/back-count", q -> coins(q, false, "YOUR_AES_KEY_16B"));
        on("task/share-count", q -> coins(q, true, "YOUR_AES_KEY_16B", "YOUR_AES_KEY_HERE", "REPLACE_WITH_KEY"));
        // 金币任务、分享海报、提现（data 为 Utils.getAES 的密文）
        on("user/index", this::userTask);
        on("user/open", this::openBox);
        on("user/share", q -> ok(db.get("share_card")));
        on("withdraw/check", q -> {
            JsonObject d = report(q.s("data"), PAY_KEY);
            if (d == null) return msg(1, "数据无法解析");
            JsonObject other = accounts.values().stream().filter(a -> a != q.user && !s(d, "unionid").isEmpty() && s(d, "unionid").equals(s(a, "unionid"))).findFirst().orElse(null);
            if (other != null && !s(d, "act").equals("merge")) return ok(obj("next", "merge"));
            if (other != null) other.remove("unionid");
            q.user.addProperty("unionid", s(d, "unionid"));
            return ok(obj("next", "webview", "url", s(db.getAsJsonObject("settings"), "withdraw_url") + "?openid=" + s(d, "openid")));
        });
        on("withdraw/feed", q -> {
            JsonObject d = report(q.s("data"), PAY_KEY);
            if (d == null) return msg(1, "数据无法解析");
            List<JsonObject> ts = new ArrayList<>();
            for (JsonElement e : q.user.getAsJsonArray("trades")) ts.add(0, e.getAsJsonObject());
            List<JsonObject> list = ts.stream().filter(x -> n(d, "type") == 0 || n(x, "type") == n(d, "type")).collect(Collectors.toList());
            return ok(obj("income", tradeSum(ts, 1), "paid", tradeSum(ts, 2), "list", slice(list, n(d, "page"), 10)));
        });
        on("apply/info", q -> ok(obj("options", db.get("withdraw_options"), "userinfo", payInfo(q.user))));
        on("apply/alipay", this::alipay);
        // 统计
        for (String p : List.of("tab/data", "article/data", "share/data", "regional/data")) {
            on(p, q -> {
                reports.add(obj("path", q.path, "data", parse(q.s("data"))));
                return msg(0, "ok");
            });
        }
        on("", q -> {
            JsonElement body = parse(q.s("data_body"));
            if (body.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                    for (JsonElement r : e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray()) {
                        JsonObject ev = r.isJsonObject() ? r.getAsJsonObject().deepCopy() : obj("value", r);
                        ev.addProperty("type", e.getKey());
                        events.add(ev);
                    }
                }
            }
            return msg(0, "ok");
        });
    }

    private void on(String path, Handler h) {
        routes.put(path, h);
    }

    // ---------------------------------------------------------------- HTTP

    /** 种子里的一块数据（如 "config"），测试可改它，如同后台改了配置 */
    public JsonObject seed(String name) {
        return db.getAsJsonObject(name);
    }

    /** 后台发一篇新稿件 */
    public synchronized void publish(JsonObject news) {
        db.getAsJsonArray("news").add(news);
    }

    /** 回到种子状态（测试之间用） */
    public synchronized void reset() throws IOException {
        accounts.clear();
        tokens.clear();
        smsCodes.clear();
        codes.clear();
        objects.clear();
        requests.clear();
        events.clear();
        reports.clear();
        failing.clear();
        load();
    }

    /** 应答暂缓到 release()：启动时界面先挂上窗口，如同真机上网络比首帧慢 */
    public void hold() {
        gate = new CountDownLatch(1);
    }

    public void release() {
        gate.countDown();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            gate.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String query = ex.getRequestURI().getRawQuery();
        Req q = new Req(ex.getRequestURI().getPath().replaceFirst("^/(v\\d+/)?", ""));
        form(query, q.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        boolean put = "PUT".equals(ex.getRequestMethod());
        if (!put) form(new String(body, UTF_8), q.p);
        requests.add(ex.getRequestMethod() + " " + q.path + (query == null ? "" : "?" + query));
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = failing.contains(q.path) ? 500 : 200;
        try {
            if (q.path.startsWith("img/")) {
                out = png(q.path);
                type = "image/png";
            } else if (put) {
                // 对象存储：OSS SDK 对 IP 端点 PUT "//键"（URI 会把首段读成主机，故取原串），GET /键 取回
                objects.put(ex.getRequestURI().toString().replaceFirst("^/+", ""), body);
                ex.getResponseHeaders().set("ETag", "\"" + UUID.nameUUIDFromBytes(body) + "\"");
                out = new byte[0];
            } else if (objects.containsKey(q.path) || q.path.matches("(avatar|studio|image)/.*")) {
                out = objects.getOrDefault(q.path, new byte[0]);
                status = objects.containsKey(q.path) ? 200 : 404;
                // The type follows only the key's prefix, MP4 for video/ and JPEG otherwise, while
                // OSS answers with the Content-Type given at upload.
                type = q.path.startsWith("video/") ? "video/mp4" : "image/jpeg";
            } else if (q.path.startsWith("apk/")) {
                out = apk();
                type = "application/vnd.android.package-archive";
            } else {
                out = GSON.toJson(dispatch(q, ex)).getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = GSON.toJson(msg(500, String.valueOf(e))).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object dispatch(Req q, HttpExchange ex) throws Exception {
        Handler h = routes.get(q.path);
        if (h == null) {
            System.err.println("BackendStub: no endpoint for " + ex.getRequestMethod() + " " + ex.getRequestURI());
            return msg(404, "no endpoint: " + q.path);
        }
        String token = ex.getRequestHeaders().getFirst("UserToken");
        if (token == null || token.isEmpty()) token = q.s("token");
        if (!token.isEmpty() && !q.path.isEmpty()) {
            q.user = accounts.get(tokens.get(token));
            if (q.user == null) return msg(4001, "登录信息已过期，请重新登录");
        } else {
            String dev = ex.getRequestHeaders().getFirst("DeviceUniqid");
            q.user = accounts.computeIfAbsent("dev:" + (dev == null ? "" : dev), k -> account(obj("userid", 0, "nickname", "游客", "coin", 0, "money", 0, "vip", 0)));
            q.guest = true;
        }
        return h.on(q);
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    /** 新版本安装包：一个 zip，内含 config 里的版本号 */
    private byte[] apk() throws IOException {
        // The archive holds only version.txt, with no manifest or code, so the Android package
        // installer cannot install it as an APK.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bos)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write(s(db.getAsJsonObject("config").getAsJsonObject("version"), "code").getBytes(UTF_8));
        }
        return bos.toByteArray();
    }

    private static byte[] png(String path) throws IOException {
        // Every img/ path gets an 8x8 PNG filled with one colour, taken from the low 24 bits of
        // the path's hash, whatever picture the path names.
        BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) im.setRGB(i % 8, i / 8, path.hashCode() & 0xffffff);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(im, "png", bos);
        return bos.toByteArray();
    }

    // ---------------------------------------------------------------- seed and state

    private void load() throws IOException {
        try (InputStreamReader r = new InputStreamReader(BackendStub.class.getResourceAsStream("/backend/seed.json"), UTF_8)) {
            db = absolute(new JsonParser().parse(r)).getAsJsonObject();
        }
        for (JsonObject u : all("users")) {
            accounts.put(s(u, "userid"), account(u));
            if (u.has("token")) tokens.put(s(u, "token"), s(u, "userid"));
        }
    }

    /** 种子里以 "/" 开头的地址指向本服务器 */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) return new JsonPrimitive(base + e.getAsString().substring(1));
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(absolute(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), absolute(x.getValue()));
            return o;
        }
        return e;
    }

    private static JsonObject account(JsonObject u) {
        for (String k : List.of("follows", "history", "bought", "collects", "dislikes", "trades")) if (!u.has(k)) u.add(k, new JsonArray());
        u.add("counts", new JsonObject());
        return u;
    }

    private List<JsonObject> all(String name) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) r.add(e.getAsJsonObject());
        return r;
    }

    private JsonObject find(String list, String key, String value) {
        return all(list).stream().filter(o -> s(o, key).equals(value)).findFirst().orElse(null);
    }

    private static List<String> ids(JsonObject o, String key) {
        List<String> r = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) r.add(e.getAsString());
        return r;
    }

    // ---------------------------------------------------------------- handlers

    private JsonObject config() {
        JsonObject c = db.getAsJsonObject("config").deepCopy();
        c.getAsJsonObject("version").addProperty("category_ver", "" + all("channels").stream().mapToInt(x -> n(x, "ver")).max().orElse(1));
        return c;
    }

    private Object channels(Req q) {
        if (q.s("act").equals("updated")) {
            int v = q.i("version", 0);
            return ok(obj("add", all("channels").stream().filter(c -> n(c, "ver") > v).collect(Collectors.toList()), "update", new JsonArray(), "delete", new JsonArray()));
        }
        return ok(obj("my", channelsOf(c -> n(c, "type") == 0), "recommend", channelsOf(c -> n(c, "type") == 1), "city", channelsOf(c -> n(c, "type") == 2)));
    }

    private List<JsonObject> channelsOf(Predicate<JsonObject> p) {
        return all("channels").stream().filter(p).collect(Collectors.toList());
    }

    private Object guideStep(Req q) {
        return ok(obj("interest", channelsOf(c -> n(c, "hobby") == 1), "position", db.get("positions"), "space", spaces(q.user, sp -> true)));
    }

    private Object search(Req q) {
        int m = q.i("modelid", 0);
        String kw = q.s("keyword");
        JsonObject r = page(m == 3 ? new ArrayList<>() : news(q, n -> has(n, "title", kw) && (m != 1 || !isVideo(n)) && (m != 4 || isVideo(n))), q, 10);
        r.getAsJsonObject("content").add("space", GSON.toJsonTree((m == 0 || m == 3) && q.page() == 1 ? spaces(q.user, sp -> has(sp, "name", kw)) : new ArrayList<>()));
        return r;
    }

    private Object detail(Req q) {
        JsonObject n = find("news", "contentid", q.s("contentid"));
        if (n == null) return msg(1, "内容不存在");
        n.addProperty("pv", n(n, "pv") + 1);
        JsonArray h = new JsonArray();
        h.add(s(n, "contentid"));
        for (String id : ids(q.user, "history")) if (!id.equals(s(n, "contentid"))) h.add(id);
        q.user.add("history", h);
        JsonObject o = newsOut(n, q.user);
        JsonObject ad = all("news").stream().filter(x -> x.has("item") && x.has("thumb")).findFirst().map(x -> newsOut(x, q.user)).orElse(null);
        List<JsonObject> related = news(q, x -> x != n && cats(x).get(0).equals(cats(n).get(0)) && (s(x, "model").equals("article") || isVideo(x)));
        return ok(obj("list_data", o, "share", o.get("share"), "space", o.get("space"), "tags", n.has("tags") ? n.get("tags") : new JsonArray(),
                "data", related.subList(0, Math.min(4, related.size())), "sourceDismiss", n.has("offline") ? "1" : "0",
                "ad", ad == null ? null : obj("contentid", s(ad, "contentid"), "item", ad.get("item"), "thumb", ad.get("thumb"))));
    }

    private Object special(Req q) {
        JsonObject n = find("news", "contentid", q.s("contentid"));
        if (n == null || !s(n, "model").startsWith("special")) return msg(404, "专题不存在");
        List<JsonObject> items = ids(n, "items").stream().map(id -> newsOut(find("news", "contentid", id), q.user)).collect(Collectors.toList());
        return ok(obj("detail", obj("contentid", s(n, "contentid"), "title", s(n, "title"), "desc", s(n, "desc"), "thumb", n.get("thumb"),
                "share", newsOut(n, q.user).get("share")), "list", slice(items, q.page(), q.i("size", 10))));
    }

    /** 标签卡：相关内容是带这个标签的资讯；赞/踩数为种子数加上各账号 counts 里 "card:id" 记下的 1（赞）或 2（踩） */
    private Object card(Req q) {
        JsonObject c = find("cards", "card_id", q.s("card_id"));
        if (c == null) return msg(1, "标签不存在");
        String key = "card:" + s(c, "card_id");
        long agree = accounts.values().stream().filter(a -> n(a.getAsJsonObject("counts"), key) == 1).count();
        long disagree = accounts.values().stream().filter(a -> n(a.getAsJsonObject("counts"), key) == 2).count();
        return ok(obj("card_name", s(c, "card_name"), "level", s(c, "level"), "image", s(c, "image"), "info", s(c, "info"),
                "agree", "" + (n(c, "agree") + agree), "disagree", "" + (n(c, "disagree") + disagree),
                "tags", ids(c, "tags").stream().map(t -> obj("card_id", t, "card_name", s(find("cards", "card_id", t), "card_name"))).collect(Collectors.toList()),
                "relate", slice(news(q, n -> n.has("tags") && ids(n, "tags").contains(s(c, "card_name"))), q.page(), 10)));
    }

    private Object addComment(Req q) {
        if (q.guest) return msg(4001, "请先登录");
        if (q.s("content").trim().isEmpty()) return msg(1, "评论内容不能为空");
        if (find("news", "contentid", q.s("contentid")) == null) return msg(1, "内容不存在");
        JsonObject c = obj("commentid", all("comments").stream().mapToInt(x -> n(x, "commentid")).max().orElse(0) + 1, "contentid", q.s("contentid"),
                "userid", n(q.user, "userid"), "content", q.s("content").trim(), "created", System.currentTimeMillis() / 1000, "supports", 0);
        if (!q.s("followid").isEmpty()) c.addProperty("followid", q.i("followid", 0));
        db.getAsJsonArray("comments").add(c);
        JsonObject r = msg(0, "评论成功");
        r.add("modelComment", commentOut(c));
        return r;
    }

    /** 发布小视频：video、image 是 App 传到对象存储后的地址（回调地址 + 键），两个键都已存入才收下；新视频待审核（status 3），不进小视频列表 */
    private Object ugcUpload(Req q) {
        if (q.guest) return msg(4001, "请先登录");
        if (q.s("title").trim().isEmpty()) return msg(1, "视频名称不能为空");
        String video = q.s("video").replaceFirst("^\\w+://[^/]+/", ""), image = q.s("image").replaceFirst("^\\w+://[^/]+/", "");
        if (!objects.containsKey(video) || !objects.containsKey(image)) return msg(1, "视频文件未上传");
        db.getAsJsonArray("news").add(obj("contentid", "" + (all("news").stream().mapToInt(x -> n(x, "contentid")).max().orElse(100) + 1), "cats", List.of(2),
                "model", "video", "title", q.s("title").trim(), "source", s(q.user, "nickname"), "userid", n(q.user, "userid"), "published", System.currentTimeMillis() / 1000,
                "pv", 0, "duration", q.i("duration", 0), "status", 3, "thumb", List.of(base + image), "url", base + video));
        return msg(0, "上传成功");
    }

    private Object userComments(Req q, JsonObject u) {
        if (u == null) return msg(1, "用户不存在");
        List<JsonObject> data = comments(c -> s(c, "userid").equals(s(u, "userid")), false).stream().map(c -> {
            JsonObject n = find("news", "contentid", s(c, "contentid"));
            c.add("created", c.remove("created_at"));
            c.add("news", obj("contentid", s(n, "contentid"), "title", s(n, "title"), "model", s(n, "model"), "url", s(n, "url"), "thumb", n.has("thumb") ? n.get("thumb") : new JsonArray()));
            return c;
        }).collect(Collectors.toList());
        return ok(obj("avatar", s(u, "avatar"), "nickname", s(u, "nickname"), "data", slice(data, q.page(), q.i("size", 10))));
    }

    private Object course(Req q) {
        JsonObject c = find("courses", "business_id", q.s("business_id"));
        if (c == null) return msg(1, "课程不存在");
        JsonObject o = courseOut(c, q.user);
        boolean bought = ids(q.user, "bought").contains(s(c, "business_id"));
        JsonArray lessons = new JsonArray();
        int secs = 0;
        for (JsonElement e : c.has("lessons") ? c.getAsJsonArray("lessons") : new JsonArray()) {
            JsonObject l = e.getAsJsonObject();
            String[] t = s(l, "time_length").split(":");
            secs += Integer.parseInt(t[0]) * 60 + Integer.parseInt(t[1]);
            lessons.add(obj("series_id", n(l, "series_id"), "title", s(l, "title"), "time_length", s(l, "time_length"), "auth", bought || n(l, "free") == 1 ? 1 : 0,
                    "videourl", base + "media/c" + s(c, "business_id") + "_" + s(l, "series_id") + ".mp4"));
        }
        List<JsonObject> rs = reviews(s(c, "business_id"));
        o.remove("lessons");
        o.add("series", obj("list", lessons, "time_length", String.format("%d:%02d", secs / 60, secs % 60)));
        o.add("comment", obj("list", rs.subList(0, Math.min(3, rs.size())), "total", "" + rs.size(), "percent", percent(rs)));
        o.addProperty("is_join", bought ? 1 : 0);
        o.addProperty("pay_url", base + "h5/pay?business_id=" + s(c, "business_id"));
        return ok(o);
    }

    private Object sms(Req q) {
        String m = q.p.containsKey("data") ? s(report(q.s("data"), PAY_KEY), "mobile") : aes(q.s("mobile"), null);
        if (m == null || !m.matches("1\\d{10}")) return msg(1, "手机号码有误");
        int len = n(db.getAsJsonObject("settings"), "sms_len");
        String code = String.format("%0" + len + "d", random.nextInt((int) Math.pow(10, len)));
        smsCodes.put(m, code);
        // The code is only printed and kept in smsCodes, and no text message reaches the phone;
        // tests read it back through smsCode.
        System.out.println("BackendStub: SMS code for " + m + " (" + q.s("type") + "): " + code);
        return msg(0, "验证码已发送");
    }

    private Object login(Req q) {
        String m = q.s("mobile");
        if (!q.s("code").equals(smsCodes.get(m))) return msg(1, "验证码错误");
        smsCodes.remove(m);
        return signIn(a -> m.equals(s(a, "mobile")), "mobile", m, "nickname", "用户" + m.substring(m.length() - 4));
    }

    /** 第三方登录：按 type（wechat/qzone/weibo）+ openid 找账号，没有就注册一个未绑手机的账号；账号上 type 字段记昵称（账户与安全页显示） */
    private Object thirdLogin(Req q) {
        String type = q.s("type"), openid = q.s("openid");
        if (type.isEmpty() || openid.isEmpty()) return msg(1, "授权信息有误");
        return signIn(a -> openid.equals(s(a, "openid_" + type)), "nickname", q.s("nickname"), "openid_" + type, openid, type, q.s("nickname"));
    }

    /** 找到 who 的账号，没有就用 fields 注册一个（送 register_points 金币），发一个新 token */
    private JsonObject signIn(Predicate<JsonObject> who, Object... fields) {
        JsonObject u = accounts.values().stream().filter(who).findFirst().orElse(null), change = null;
        if (u == null) {
            int id = accounts.values().stream().mapToInt(a -> n(a, "userid")).max().orElse(1000) + 1, pts = n(db.getAsJsonObject("settings"), "register_points");
            u = account(obj(fields));
            for (Map.Entry<String, JsonElement> e : obj("userid", id, "avatar", base + "img/u" + id + ".png", "coin", pts, "money", 0, "vip", 0).entrySet()) u.add(e.getKey(), e.getValue());
            accounts.put("" + id, u);
            change = obj("desc", "注册成功，送你" + pts + "金币", "points", pts);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, s(u, "userid"));
        return obj("code", 0, "msg", "登录成功", "content", obj("userid", n(u, "userid"), "nickname", s(u, "nickname"), "token", token, "mobile", s(u, "mobile"), "change", change));
    }

    /** 打点加金币：data 是 Base64(AESCrypt 密文)，解开后按 coin_rules 里 action 的规则计数、每 every 次给 points，每天至多 daily 次 */
    private Object coins(Req q, boolean shareShape, String... keys) {
        JsonObject d = report(q.s("data"), keys);
        if (d == null) return msg(1, "数据无法解析");
        reports.add(obj("path", q.path, "data", d));
        JsonObject rule = db.getAsJsonObject("coin_rules").getAsJsonObject(s(d, "action")), counts = q.user.getAsJsonObject("counts");
        int points = 0;
        if (rule != null) {
            String action = s(d, "action"), today = action + "@" + LocalDate.now();
            counts.addProperty(action, n(counts, action) + 1);
            if (n(counts, action) % n(rule, "every") == 0 && (n(rule, "daily") == 0 || n(counts, today) < n(rule, "daily"))) {
                counts.addProperty(today, n(counts, today) + 1);
                points = n(rule, "points");
                earn(q.user, points);
            }
        }
        return shareShape ? ok(obj("points", points)) : ok(obj("change", obj("points", points)));
    }

    /** 签到（每天首次打开任务页；连续签到按 sign_coins 逐日加）、宝箱、任务列表 */
    private Object userTask(Req q) {
        JsonObject u = q.user, set = db.getAsJsonObject("settings");
        JsonArray coins = set.getAsJsonArray("sign_coins"), sign = new JsonArray(), box = new JsonArray();
        LocalDate today = LocalDate.now();
        int got = 0;
        if (!s(u, "signed").equals(today.toString())) {
            int streak = s(u, "signed").equals(today.minusDays(1).toString()) ? n(u, "streak") % coins.size() + 1 : 1;
            got = coins.get(streak - 1).getAsInt();
            earn(u, got);
            u.addProperty("signed", today.toString());
            u.addProperty("streak", streak);
        }
        for (int i = 0; i < coins.size(); i++) sign.add(obj("coin", coins.get(i), "status", i < n(u, "streak") ? 1 : 0));
        for (int i = 1; i <= 3; i++) box.add(boxOut(u, i));
        JsonObject info = coinInfo(u);
        info.addProperty("max", n(set, "coin_max"));
        info.addProperty("duiba_url", s(db.getAsJsonObject("config"), "duiba_url"));
        return ok(obj("alert", obj("alert", got > 0 ? 1 : 0, "coin", got), "sign", sign, "box", box, "task", db.get("tasks"), "userinfo", info));
    }

    /** 第 i 个宝箱：今天 from～to 分钟之间可开，status 为今天是否已开 */
    private JsonObject boxOut(JsonObject u, int i) {
        JsonObject b = db.getAsJsonObject("settings").getAsJsonArray("boxes").get(i - 1).getAsJsonObject();
        long day = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        return obj("start_time", day + n(b, "from") * 60L, "end_time", day + n(b, "to") * 60L, "status", n(u.getAsJsonObject("counts"), "box" + i + "@" + LocalDate.now()),
                "min", n(b, "min"), "max", n(b, "max"));
    }

    private Object openBox(Req q) {
        JsonObject d = report(q.s("data"), PAY_KEY);
        int i = d == null ? 0 : n(d, "box_index");
        if (i < 1 || i > 3) return msg(1, "宝箱不存在");
        JsonObject b = boxOut(q.user, i);
        long now = System.currentTimeMillis() / 1000;
        if (now < b.get("start_time").getAsLong()) return msg(1, "宝箱还没到开启时间");
        if (now > b.get("end_time").getAsLong()) return msg(1, "宝箱已过期");
        if (n(b, "status") == 1) return msg(1, "今天已开过这个宝箱");
        int coin = n(b, "min") + random.nextInt(n(b, "max") - n(b, "min") + 1);
        earn(q.user, coin);
        q.user.getAsJsonObject("counts").addProperty("box" + i + "@" + LocalDate.now(), 1);
        return ok(obj("coin", coin, "userinfo", coinInfo(q.user)));
    }

    private static JsonObject coinInfo(JsonObject u) {
        return obj("total", n(u, "coin"), "today_total", n(u.getAsJsonObject("counts"), "coin@" + LocalDate.now()));
    }

    private static void earn(JsonObject u, int points) {
        JsonObject c = u.getAsJsonObject("counts");
        c.addProperty("coin@" + LocalDate.now(), n(c, "coin@" + LocalDate.now()) + points);
        u.addProperty("coin", n(u, "coin") + points);
    }

    /** 余额与今天还可提现的次数 */
    private JsonObject payInfo(JsonObject u) {
        return obj("money", u.get("money").getAsBigDecimal(), "apply_times", Math.max(0, n(db.getAsJsonObject("settings"), "apply_times") - n(u.getAsJsonObject("counts"), "apply@" + LocalDate.now())));
    }

    private static String tradeSum(List<JsonObject> ts, int type) {
        return ts.stream().filter(x -> n(x, "type") == type).map(x -> new java.math.BigDecimal(s(x, "amount"))).reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add).setScale(2).toPlainString();
    }

    /** 支付宝提现：验证码、次数、金额（须是可选档位且不超过余额）都对才扣余额、记一笔交易 */
    private Object alipay(Req q) {
        JsonObject d = report(q.s("data"), PAY_KEY);
        if (d == null) return msg(1, "数据无法解析");
        if (!s(d, "code").equals(smsCodes.get(s(d, "mobile")))) return msg(1, "验证码错误");
        if (n(payInfo(q.user), "apply_times") <= 0) return msg(1, "今日提现次数已用完");
        java.math.BigDecimal money = q.user.get("money").getAsBigDecimal(), amount = new java.math.BigDecimal(n(d, "option_value"));
        if (all("withdraw_options").stream().noneMatch(o -> n(o, "value") == n(d, "option_value"))) return msg(1, "提现金额有误");
        if (amount.compareTo(money) > 0) return msg(1, "余额不足");
        smsCodes.remove(s(d, "mobile"));
        // Only the in-memory balance, the daily count and the trade list change here; no Alipay
        // transfer is made to the given account.
        q.user.addProperty("money", money.subtract(amount));
        JsonObject c = q.user.getAsJsonObject("counts");
        c.addProperty("apply@" + LocalDate.now(), n(c, "apply@" + LocalDate.now()) + 1);
        q.user.getAsJsonArray("trades").add(obj("type", "2", "amount", amount.setScale(2).toPlainString(), "created", System.currentTimeMillis() / 1000,
                "account", s(d, "account"), "name", s(d, "name")));
        return ok(obj("userinfo", payInfo(q.user)));
    }

    private JsonObject report(String data, String... keys) {
        String cipher;
        try {
            cipher = new String(Base64.getDecoder().decode(data), UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (String k : keys) {
            JsonElement e = parse(aes(cipher, k));
            if (e.isJsonObject()) return e.getAsJsonObject();
        }
        return null;
    }

    /** 用 App 自己的 AESCrypt 解密（key 为 null 时用它的默认密钥）；解不开返回 null */
    private static String aes(String cipher, String key) {
        try {
            return (key == null ? new AESCrypt() : new AESCrypt(key)).decrypt(cipher);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- views of the data

    private List<JsonObject> news(Req q, Predicate<JsonObject> p) {
        return all("news").stream().filter(p).filter(n -> !ids(q.user, "dislikes").contains(s(n, "contentid"))).sorted(Comparator.comparingLong((JsonObject n) -> n.get("published").getAsLong()).reversed())
                .map(n -> newsOut(n, q.user)).collect(Collectors.toList());
    }

    private JsonObject newsOut(JsonObject n, JsonObject u) {
        JsonObject o = n.deepCopy();
        String title = s(n, "title"), img = n.has("thumb") && n.getAsJsonArray("thumb").size() > 0 ? n.getAsJsonArray("thumb").get(0).getAsString() : "";
        o.addProperty("catid", cats(n).get(0));
        o.addProperty("comments", comments(c -> s(c, "contentid").equals(s(n, "contentid")), false).size());
        o.add("share", share(title, n.has("desc") ? s(n, "desc") : title, img, s(n, "url")));
        if (n.has("spaceid")) o.add("space", spaceOut(find("spaces", "spaceid", s(n, "spaceid")), u));
        if (n.has("item")) o.getAsJsonObject("item").add("share", share(title, title, img, s(n.getAsJsonObject("item"), "item_url")));
        if (n.has("list")) for (JsonElement e : o.getAsJsonArray("list")) {
            JsonObject l = e.getAsJsonObject();
            l.add("share", share(s(l, "title"), title, s(l, "imageurl"), s(l, "item_url")));
        }
        return o;
    }

    private static List<Integer> cats(JsonObject n) {
        List<Integer> r = new ArrayList<>();
        for (JsonElement e : n.getAsJsonArray("cats")) r.add(e.getAsInt());
        return r;
    }

    private static boolean isVideo(JsonObject n) {
        return s(n, "model").startsWith("video");
    }

    private List<JsonObject> comments(Predicate<JsonObject> p, boolean oldestFirst) {
        Comparator<JsonObject> byTime = Comparator.comparingLong(c -> c.get("created").getAsLong());
        return all("comments").stream().filter(p).sorted(oldestFirst ? byTime : byTime.reversed()).map(this::commentOut).collect(Collectors.toList());
    }

    private JsonObject commentOut(JsonObject c) {
        JsonObject u = accounts.get(s(c, "userid"));
        return obj("commentid", n(c, "commentid"), "userid", n(c, "userid"), "nickname", s(u, "nickname"), "avatar", s(u, "avatar"), "content", s(c, "content"),
                "created_at", c.get("created"), "supports", s(c, "supports"), "contentid", s(c, "contentid"),
                "replys", all("comments").stream().filter(r -> s(r, "followid").equals(s(c, "commentid"))).count());
    }

    private JsonArray spaces(JsonObject u, Predicate<JsonObject> p) {
        JsonArray r = new JsonArray();
        all("spaces").stream().filter(p).map(sp -> spaceOut(sp, u)).sorted(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(s(o, "atts"))).reversed()).forEach(r::add);
        return r;
    }

    private JsonObject spaceOut(JsonObject sp, JsonObject u) {
        String id = s(sp, "spaceid");
        long fans = n(sp, "fans") + accounts.values().stream().filter(a -> ids(a, "follows").contains(id)).count();
        String latest = all("news").stream().filter(n -> id.equals(s(n, "spaceid"))).max(Comparator.comparingLong(n -> n.get("published").getAsLong())).map(n -> s(n, "title")).orElse("");
        return obj("spaceid", id, "name", s(sp, "name"), "photo", s(sp, "photo"), "info", s(sp, "info"), "desc", s(sp, "info"), "atts", "" + fans, "symbiosis", "" + n(sp, "symbiosis"),
                "attof", ids(u, "follows").contains(id) ? 1 : 0, "article", obj("title", latest));
    }

    private List<JsonObject> spaceList(JsonObject u, int type, String kw) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : spaces(u, sp -> n(sp, "typeid") == type && (kw.isEmpty() || has(sp, "name", kw)))) r.add(e.getAsJsonObject());
        return r;
    }

    /** 按账号分类分组，每组第 page 页；有关键词时只留有结果的组 */
    private Object spaceGroups(Req q, String kw) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject t : all("space_types")) {
            List<JsonObject> l = slice(spaceList(q.user, n(t, "typeid"), kw), q.page(), 10);
            if ((!q.p.containsKey("typeid") || q.i("typeid", 0) == n(t, "typeid")) && (kw.isEmpty() || !l.isEmpty())) r.add(obj("typeid", n(t, "typeid"), "name", s(t, "name"), "list", l));
        }
        return ok(r);
    }

    private Object spaceIndex(Req q) {
        JsonObject sp = find("spaces", "spaceid", q.s("spaceid"));
        if (sp == null) return msg(1, "账号不存在");
        JsonObject o = spaceOut(sp, q.user);
        List<JsonObject> ns = news(q, n -> s(sp, "spaceid").equals(s(n, "spaceid")));
        o.addProperty("posts", "" + ns.size());
        o.addProperty("pv", "" + ns.stream().mapToInt(n -> n(n, "pv")).sum());
        o.add("share", share(s(sp, "name"), s(sp, "info"), s(sp, "photo"), base + "h5/space/" + s(sp, "spaceid")));
        o.add("list", GSON.toJsonTree(slice(ns, q.page(), q.i("size", 10))));
        return ok(o);
    }

    private boolean follow(JsonObject u, String id, boolean on) {
        if (find("spaces", "spaceid", id) == null) return false;
        JsonArray f = u.getAsJsonArray("follows");
        if (!on) f.remove(new JsonPrimitive(id));
        else if (!f.contains(new JsonPrimitive(id))) f.add(id);
        return true;
    }

    private Object collect(Req q, String kind, String list, String key, String id) {
        if (find(list, key, id) == null) return msg(1, "内容不存在");
        JsonArray c = q.user.getAsJsonArray("collects");
        boolean on = !c.remove(new JsonPrimitive(kind + ":" + id));
        if (on) c.add(kind + ":" + id);
        return msg(0, on ? "收藏成功" : "已取消收藏");
    }

    /** 该用户收藏的 kind 类条目，后收藏的在前 */
    private List<JsonObject> collected(Req q, String kind, String list, String key) {
        List<JsonObject> r = new ArrayList<>();
        for (String c : ids(q.user, "collects")) if (c.startsWith(kind + ":")) r.add(0, find(list, key, c.substring(kind.length() + 1)));
        r.removeIf(o -> o == null);
        return r;
    }

    /** 卡券：type 1 未过期的，0 已过期的，2 全部（兑换记录），新的在前 */
    private Object cards(Req q) {
        long now = System.currentTimeMillis() / 1000;
        int type = q.i("type", 1);
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : arr(q.user, "cards")) {
            JsonObject c = e.getAsJsonObject();
            if (type == 2 || (type == 1) == (c.get("end_time").getAsLong() >= now)) r.add(0, c);
        }
        return page(r, q, q.i("size", 10));
    }

    private synchronized Object exchange(Req q) {
        String code = q.s("code").trim();
        if (code.isEmpty()) return msg(1, "请输入兑换码");
        Integer type = codes.get(code);
        if (type == null) return msg(1, "兑换码无效");
        if (type < 0) return msg(1, "兑换码已被使用");
        JsonObject kind = all("card_kinds").stream().filter(k -> n(k, "type") == type).findFirst().orElse(null);
        if (kind == null) return msg(1, "兑换码无效");
        long now = System.currentTimeMillis() / 1000;
        codes.put(code, -1);
        arr(q.user, "cards").add(obj("orderid", "C" + now + arr(q.user, "cards").size(), "type", type, "title", s(kind, "title"), "price", s(kind, "price"),
                "imageurl", s(kind, "imageurl"), "info", s(kind, "info"), "start_time", now, "end_time", now + n(kind, "days") * 86400L, "created", now));
        return msg(0, "兑换成功");
    }

    private Object buylist(Req q) {
        List<JsonObject> r = new ArrayList<>();
        for (String id : ids(q.user, "bought")) {
            JsonObject o = courseOut(find("courses", "business_id", id), q.user), rv = review(id, s(q.user, "userid"));
            o.addProperty("buy_time", n(q.user.getAsJsonObject("counts"), "bought@" + id));
            o.addProperty("is_comment", rv == null ? 0 : 1);
            o.addProperty("comment_id", id + "_" + s(q.user, "userid"));
            r.add(0, o);
        }
        JsonObject p = page(r, q, q.i("size", 10));
        p.getAsJsonObject("content").add("tips", obj("is_need", s(q.user, "mobile").isEmpty() ? 1 : 0, "url", base + "h5/vip/info"));
        return p;
    }

    private JsonObject review(String courseId, String userId) {
        return all("reviews").stream().filter(r -> s(r, "business_id").equals(courseId) && s(r, "userid").equals(userId)).findFirst().orElse(null);
    }

    private List<JsonObject> courses(JsonObject u) {
        return all("courses").stream().sorted(Comparator.comparingInt((JsonObject c) -> n(c, "is_top")).reversed()).map(c -> courseOut(c, u)).collect(Collectors.toList());
    }

    private JsonObject courseOut(JsonObject c, JsonObject u) {
        JsonObject o = c.deepCopy();
        o.add("share", share(s(c, "business_name"), s(c, "master") + "：" + s(c, "business_name"), s(c, "imageurl"), base + "h5/college/" + s(c, "business_id")));
        o.addProperty("is_collect", ids(u, "collects").contains("course:" + s(c, "business_id")) ? 1 : 0);
        return o;
    }

    private List<JsonObject> reviews(String courseId) {
        return all("reviews").stream().filter(r -> s(r, "business_id").equals(courseId)).sorted(Comparator.comparingLong((JsonObject r) -> r.get("created").getAsLong()).reversed())
                .map(r -> {
                    JsonObject u = accounts.get(s(r, "userid"));
                    return obj("avatar", s(u, "avatar"), "nickname", s(u, "nickname"), "content", s(r, "content"), "created", s(r, "created"), "star", n(r, "star"));
                }).collect(Collectors.toList());
    }

    private static String percent(List<JsonObject> rs) {
        return rs.isEmpty() ? "0%" : rs.stream().filter(r -> n(r, "star") >= 4).count() * 100 / rs.size() + "%";
    }

    private JsonObject eventOut(JsonObject e) {
        JsonObject o = e.deepCopy();
        o.addProperty("detailurl", base + "h5/hdb/" + s(e, "infoid"));
        o.add("share", share(s(e, "title"), s(e, "site") + " " + s(e, "startdate"), s(e, "imageurl"), s(o, "detailurl")));
        return o;
    }

    private JsonObject projectOut(JsonObject p, JsonObject u) {
        JsonObject o = p.deepCopy();
        String id = s(p, "project_id"), url = base + "h5/join/" + id;
        JsonObject share = share(s(p, "project_name"), s(p, "desc"), s(p, "imageurl"), url);
        o.addProperty("collect_num", "" + (n(p, "collects") + accounts.values().stream().filter(a -> ids(a, "collects").contains("project:" + id)).count()));
        o.addProperty("is_collect", ids(u, "collects").contains("project:" + id) ? 1 : 0);
        o.addProperty("detailurl", url);
        o.addProperty("signupurl", url + "/signup");
        o.add("share", share);
        o.add("item", obj("item_id", id, "item_type", "merchants", "item_url", url, "share", share));
        return o;
    }

    /** 按筛选配置里每组的 key 取参数：值为空或 "0" 不限，否则等于该值或是它的下级（"1" 含 "1_2"） */
    private List<JsonObject> filtered(String list, String filter, Req q) {
        List<JsonObject> r = all(list);
        for (JsonObject g : all(filter)) {
            String key = s(g, "key"), v = q.s(key);
            if (!v.isEmpty() && !v.equals("0") && !v.equals("nearby")) r = r.stream().filter(o -> s(o, key).equals(v) || s(o, key).startsWith(v + "_")).collect(Collectors.toList());
        }
        return r;
    }

    /** 某组筛选选了 "nearby" 时只留 location（"经度,纬度"）50 公里内的，近的在前；没有位置时为空 */
    private List<JsonObject> nearby(List<JsonObject> r, Req q) {
        if (!q.p.containsValue("nearby")) return r;
        String[] at = q.s("location").split(",");
        if (at.length != 2) return new ArrayList<>();
        Map<JsonObject, Double> km = new HashMap<>();
        for (JsonObject e : r) {
            String[] l = s(e, "location").split(",");
            double dx = (Double.parseDouble(l[0]) - Double.parseDouble(at[0])) * 111 * Math.cos(Math.toRadians(Double.parseDouble(at[1]))), dy = (Double.parseDouble(l[1]) - Double.parseDouble(at[1])) * 111;
            km.put(e, Math.sqrt(dx * dx + dy * dy));
        }
        return r.stream().filter(e -> km.get(e) < 50).sorted(Comparator.comparingDouble(km::get)).collect(Collectors.toList());
    }

    private static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k)) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    private JsonArray banners(String name) {
        JsonArray r = db.getAsJsonObject("banners").getAsJsonArray(name).deepCopy();
        for (JsonElement e : r) {
            JsonObject b = e.getAsJsonObject(), item = b.getAsJsonObject("item");
            item.add("share", share(s(b, "title"), s(b, "title"), s(b, "image_url"), s(item, "item_url")));
        }
        return r;
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JsonObject ok(Object content) {
        return obj("code", 0, "msg", "ok", "content", content);
    }

    private static JsonObject msg(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** ResultResponse 的 {"content":{"total","data"}}，data 为第 page 页 */
    private static JsonObject page(List<JsonObject> all, Req q, int size) {
        return ok(obj("total", all.size(), "data", slice(all, q.page(), size)));
    }

    /** 推荐流：固定（mode=2）按页；下拉（1）、上拉（0）给这个账号或设备还没拿到过的稿件，最新在前、至多一页。给过的都记下 */
    private static JsonObject recommend(Req q, List<JsonObject> all, int size) {
        JsonArray given = arr(q.user, "given");
        List<JsonObject> data = q.i("mode", 0) == 2 ? slice(all, q.page(), size)
                : all.stream().filter(n -> !given.contains(n.get("contentid"))).limit(size).collect(Collectors.toList());
        for (JsonObject n : data) if (!given.contains(n.get("contentid"))) given.add(n.get("contentid"));
        return ok(obj("total", all.size(), "data", data));
    }

    private static List<JsonObject> slice(List<JsonObject> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonObject share(String title, String desc, String image, String link) {
        return obj("share_title", title, "share_desc", desc, "share_image", image, "share_link", link);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonElement parse(String s) {
        try {
            return s == null || s.isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(s);
        } catch (RuntimeException e) {
            return new JsonPrimitive(s);
        }
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static int n(JsonObject o, String k) {
        try {
            return Integer.parseInt(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean has(JsonObject o, String k, String part) {
        return !part.isEmpty() && s(o, k).toLowerCase().contains(part.toLowerCase());
    }
}
