// Stand-in for the shop's server, which can't be had: answers /h5web/<action>, the H5 pages, images and the APK from stubs/shop-data.json.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * The stand-in shop server: JSON actions under /h5web/ in the envelope {return_code, message, data}
 * ("51" = not logged in), plain H5 pages under /h5/, images, the update APK under /download/, and
 * /stub/state (favourites, carts and their account titles, wishes, views, details asked for, QR sessions) plus /stub/qr (new QR login session) for tests.
 * checkVersion offers the version in the system property deli.version, read per request, else the data file's.
 */
public class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> LOGIN = new LinkedHashSet<>(Arrays.asList("search4Customer", "getPurchanseCategoryTree",
            "addCustomerViewRecord", "createProductFavorite", "delProductFavoriteBySkuNo", "cheakBuyPermission", "createProductWish",
            "getOrgAccountTitleByCustomerUuid", "addSku", "getCartCount", "towCodeLoginSuccess", "mine"));

    /** Requests seen, so that a test host can wait until the app's traffic is quiet. */
    public static final java.util.concurrent.atomic.AtomicInteger REQUESTS = new java.util.concurrent.atomic.AtomicInteger();
    private final HttpServer http;
    private final JsonObject data;
    /** Every SKU as {product, sku}, in data order. */
    private final List<JsonObject[]> skus = new ArrayList<>();
    private final Map<String, JsonObject> cats = new LinkedHashMap<>(), brands = new LinkedHashMap<>(), users = new LinkedHashMap<>();
    private final Map<String, String> parent = new HashMap<>(), tokens = new HashMap<>();
    private final Map<String, Set<String>> favorites = new TreeMap<>(), wishes = new TreeMap<>();
    private final Map<String, Map<String, Integer>> carts = new TreeMap<>();
    private final Map<String, Map<String, String>> cartTitles = new TreeMap<>();
    private final Map<String, List<String>> views = new TreeMap<>();
    private final List<String> details = new ArrayList<>();
    private final Map<String, Map<String, String>> qr = new LinkedHashMap<>();
    /** Actions whose next answer is refused with this return_code, or "500" for an HTTP 500 (set through /stub/fail). */
    private final Map<String, String> fails = new HashMap<>();

    /** A refused action: its return_code and message. */
    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ShopServer(int port) throws IOException {
        try (Reader r = Files.newBufferedReader(Paths.get(System.getProperty("deli.data", "stubs/shop-data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        indexCategories(data.getAsJsonArray("categories"), null);
        for (JsonObject b : objs(data, "brands")) brands.put(s(b, "uuid"), b);
        for (JsonObject u : objs(data, "users")) users.put(s(u, "mobile"), u);
        for (JsonObject p : objs(data, "products")) for (JsonObject k : objs(p, "skus")) skus.add(new JsonObject[]{p, k});
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("shop server on http://127.0.0.1:" + s.port());
    }

    private void indexCategories(JsonArray list, String up) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            cats.put(s(c, "uuid"), c);
            if (up != null) parent.put(s(c, "uuid"), up);
            indexCategories(c.getAsJsonArray("children"), s(c, "uuid"));
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        REQUESTS.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = params(ex);
            String host = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/h5web/api/h5/image/")) {
                send(ex, 200, "image/png", png(path.substring(path.lastIndexOf('/') + 1)));
            } else if (path.startsWith("/h5web/") && fails.remove(path.substring(7), "500")) {
                send(ex, 500, "text/plain", "stub failure".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/h5web/")) {
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(action(path.substring(7), p, host)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/") && path.endsWith("/" + apk().getFileName())) {
                byte[] b = Files.exists(apk()) ? Files.readAllBytes(apk()) : "placeholder: no update.apk in stubs/".getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/vnd.android.package-archive", b);
            } else if (path.equals("/stub/state")) {
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(m("favorites", favorites, "carts", carts, "cartTitles", cartTitles, "wishes", wishes,
                        "views", views, "details", details, "qr", qr)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stub/home")) { // for tests: ?field=json sets fields of the data's home part
                p.forEach((k, v) -> data.getAsJsonObject("home").add(k, JsonParser.parseString(v)));
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(data.getAsJsonObject("home")).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stub/fail")) { // for tests: ?action=a&code=c refuses a's next answer (500: HTTP 500)
                fails.put(p.get("action"), p.getOrDefault("code", "0"));
                send(ex, 200, "application/json;charset=utf-8", "{}".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/stub/qr")) {
                String key = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                qr.put(key, new LinkedHashMap<>(Map.of("state", "waiting")));
                send(ex, 200, "application/json;charset=utf-8", GSON.toJson(m("key", key, "text", "QRid=" + key)).getBytes(StandardCharsets.UTF_8));
            } else {
                String html = page(path, p);
                if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** Query string plus the body: a form, a JSON object of strings, or a JSON array (the attribute filter, kept as "attrJson"). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("[")) p.put("attrJson", body);
        else if (body.startsWith("{")) JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.put(e.getKey(), e.getValue().getAsString()));
        else form(body, p);
        return p;
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] png(String key) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((key.hashCode() & 0xffff) / 65535f, 0.35f, 0.9f);
        for (int x = 0; x < 120; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Path apk() {
        return Paths.get(s(data.getAsJsonObject("version"), "apk"));
    }

    private Map<String, Object> action(String a, Map<String, String> p, String host) {
        String user = tokens.get(p.getOrDefault("token", ""));
        if ("".equals(user)) user = null;
        if (LOGIN.contains(a) && user == null) return m("return_code", "51", "message", "请先登录");
        if (fails.containsKey(a)) return m("return_code", fails.remove(a), "message", "服务繁忙");
        try {
            Object d;
            switch (a) {
                case "index": d = index(host); break;
                case "getSuggester": d = suggest(low(p.get("keyword"))); break;
                case "getCategory": d = tree(data.getAsJsonArray("categories")); break;
                case "getGYPFirstCategory": d = m("officeGoodsList", seconds(false), "gYPList", seconds(true)); break;
                case "getGYPFilterCondition": d = filterCondition(p.getOrDefault("categoryUuid", "")); break;
                case "productList": d = list(filter(skus, p), p, user); break;
                case "search4Customer": d = list(filter(catalogue(user), p), p, user); break;
                case "getHotSaleRecommend": p.put("sortName", "sales"); p.put("sortType", "desc"); d = list(skus, p, user); break;
                case "getPurchanseCategoryTree": d = purchaseTree(user); break;
                case "getProductDetailBySkuNo": details.add(p.get("skuNo")); d = detail(sku(p), user); break;
                case "getUserLoginInfo": d = String.valueOf(user != null); break;
                case "getExpectedDays": {
                    JsonObject days = data.getAsJsonObject("expectedDays");
                    d = days.has(p.getOrDefault("cityCode", "")) ? s(days, p.get("cityCode")) : s(days, "default");
                    break;
                }
                case "addCustomerViewRecord": views.computeIfAbsent(user, k -> new ArrayList<>()).add(skuNo(sku(p))); d = "" + views.get(user).size(); break;
                case "createProductFavorite": set(favorites, user).add(skuNo(sku(p))); d = "" + favorites.get(user).size(); break;
                case "delProductFavoriteBySkuNo":
                    if (!set(favorites, user).remove(skuNo(sku(p)))) throw new Fail("0", "该商品未收藏");
                    d = "" + favorites.get(user).size();
                    break;
                case "cheakBuyPermission": sku(p); d = String.valueOf(restricted(user)); break;
                case "createProductWish": set(wishes, user).add(skuNo(sku(p))); d = "" + wishes.get(user).size(); break;
                case "getOrgAccountTitleByCustomerUuid": d = users.get(user).getAsJsonArray("titles"); break;
                case "addSku": d = addSku(user, p); break;
                case "getCartCount": d = "" + cartCount(user); break;
                case "getProductAppraise": d = appraise(sku(p), p); break;
                case "getProductAppraiseStatistics": d = appraiseStatistics(sku(p)); break;
                case "doLogin": {
                    JsonObject u = users.get(p.getOrDefault("mobile", ""));
                    if (u == null || !s(u, "password").equals(p.get("password"))) throw new Fail("0", "手机号或密码错误");
                    String t = newToken(s(u, "mobile"));
                    Map<String, Object> r = m("return_code", "1", "message", "登录成功", "token", t);
                    r.put("data", m("token", t, "mobile", s(u, "mobile"), "nickName", s(u, "name"), "uuid", s(u, "id"), "customerType", "1"));
                    return r;
                }
                case "getToken": d = newToken(""); break;
                case "towCodeLogin": qrSession(p, "waiting", "scanned").put("state", "scanned"); d = "scanned"; break;
                case "towCodeLoginSuccess": {
                    Map<String, String> q = qrSession(p, "scanned", "scanned");
                    q.put("state", "confirmed");
                    q.put("mobile", user);
                    q.put("token", newToken(user));
                    d = "confirmed";
                    break;
                }
                case "cancelQRLogin": qrSession(p, "waiting", "scanned").put("state", "cancelled"); d = "cancelled"; break;
                case "checkVersion": d = checkVersion(p.getOrDefault("version", ""), host); break;
                case "mine": d = mine(user); break;
                default: throw new Fail("0", "未知接口: " + a);
            }
            return m("return_code", "1", "message", "成功", "data", d);
        } catch (Fail f) {
            return m("return_code", f.code, "message", f.getMessage());
        }
    }

    private String newToken(String mobile) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, mobile);
        return t;
    }

    private boolean restricted(String user) {
        return users.get(user).has("restricted") && users.get(user).get("restricted").getAsBoolean();
    }

    private static Set<String> set(Map<String, Set<String>> map, String user) {
        return map.computeIfAbsent(user, k -> new LinkedHashSet<>());
    }

    private boolean favorite(String user, JsonObject[] x) {
        return user != null && favorites.getOrDefault(user, Set.of()).contains(skuNo(x));
    }

    private JsonObject[] sku(Map<String, String> p) {
        for (JsonObject[] x : skus) if (skuNo(x).equals(p.get("skuNo"))) return x;
        throw new Fail("0", "商品不存在或已下架");
    }

    private Map<String, String> qrSession(Map<String, String> p, String state1, String state2) {
        Map<String, String> q = qr.get(p.getOrDefault("key", ""));
        if (q == null || !(q.get("state").equals(state1) || q.get("state").equals(state2))) throw new Fail("0", "二维码已失效,请刷新");
        return q;
    }

    private String addSku(String user, Map<String, String> p) {
        JsonObject[] x = sku(p);
        if (restricted(user)) throw new Fail("0", "无购买权限");
        int n;
        try {
            n = Integer.parseInt(p.getOrDefault("skuNum", "1"));
        } catch (NumberFormatException e) {
            n = 0;
        }
        if (n <= 0) throw new Fail("0", "购买数量不正确");
        JsonArray titles = users.get(user).getAsJsonArray("titles");
        boolean known = titles == null || titles.size() == 0;
        for (JsonObject t : objs(users.get(user), "titles")) known |= s(t, "accountTitleCode").equals(p.get("accountTitleCode"));
        if (!known) throw new Fail("0", "请选择核算科目");
        Map<String, Integer> cart = carts.computeIfAbsent(user, k -> new LinkedHashMap<>());
        int have = cart.getOrDefault(skuNo(x), 0);
        if (have + n > x[1].get("stock").getAsInt()) throw new Fail("0", "库存不足");
        cart.put(skuNo(x), have + n);
        cartTitles.computeIfAbsent(user, k -> new TreeMap<>()).put(skuNo(x), p.getOrDefault("accountTitleCode", ""));
        return "" + cartCount(user);
    }

    private int cartCount(String user) {
        return carts.getOrDefault(user, Map.of()).values().stream().mapToInt(Integer::intValue).sum();
    }

    private Map<String, Object> checkVersion(String version, String host) {
        JsonObject v = data.getAsJsonObject("version");
        String offered = System.getProperty("deli.version", s(v, "currentVersion"));
        boolean newer = compareVersions(offered, version) > 0;
        return m("currentVersion", offered, "updateDesc", s(v, "updateDesc"),
                "downloadUrl", host + "/download/" + apk().getFileName(), "updateFlag", newer ? s(v, "updateFlag") : "0");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private Map<String, Object> mine(String user) {
        JsonObject u = users.get(user);
        JsonArray titles = u.getAsJsonArray("titles");
        Map<String, Object> info = m("customerId", u.get("id").getAsInt(), "nickName", s(u, "name"), "roleName", s(u, "role"),
                "title", titles != null && titles.size() > 0 ? s(titles.get(0).getAsJsonObject(), "accountTitle") : "",
                "purchaser", !restricted(user), "auditor", false);
        List<Object> favs = skus.stream().filter(x -> favorite(user, x)).map(x -> item(x, user)).collect(Collectors.toList());
        List<Object> cart = carts.getOrDefault(user, Map.of()).entrySet().stream().map(e -> m("skuNo", e.getKey(), "num", e.getValue())).collect(Collectors.toList());
        return m("customerIndexInfo", info, "productList", favs, "purchaseOverviewList", cart);
    }

    private Map<String, Object> index(String host) {
        JsonObject h = data.getAsJsonObject("home");
        List<Object> brandImg = brands.values().stream().map(b -> m("imgurl", s(b, "img"), "brandName", s(b, "name"), "uuid", s(b, "uuid"))).collect(Collectors.toList());
        List<JsonObject[]> hot = new ArrayList<>(skus);
        hot.sort(Comparator.comparingInt((JsonObject[] x) -> x[1].get("sales").getAsInt()).reversed());
        List<Object> floors = new ArrayList<>();
        for (JsonObject f : objs(h, "floors")) {
            JsonObject c = cats.get(s(f, "category"));
            floors.add(m("floorName", s(f, "name"), "adImgurl", s(f, "ad"), "productDetail", tiles(under(skus, s(c, "uuid")), 6),
                    "floorImageUrl", host + "/h5/productList?searchType=2&searchkey=" + s(c, "name") + "&categoryUuid=" + s(c, "uuid")));
        }
        List<Object> tabs = new ArrayList<>();
        for (JsonObject one : objs(data, "categories")) {
            List<Object> two = objs(one, "children").stream().map(c -> m("name", s(c, "name"), "productDetail", tiles(under(skus, s(c, "uuid")), 6))).collect(Collectors.toList());
            if (!two.isEmpty()) tabs.add(m("name", s(one, "name"), "twoCategory", two));
        }
        return m("banner", links(h, "banner", "bannerUrl", host), "nav", links(h, "nav", "url", host), "special", links(h, "special", "url", host),
                "goodBrand", List.of(m("floorName", s(h, "brandFloor"), "brandImg", brandImg)),
                "heatSingel", List.of(m("floorName", s(h, "hotFloor"), "productDetail", tiles(hot, h.get("hotCount").getAsInt()))),
                "floorList", floors, "oneCategory", tabs);
    }

    /** The entries of home[key] with server-relative links made absolute. */
    private static JsonArray links(JsonObject home, String key, String field, String host) {
        JsonArray out = home.getAsJsonArray(key).deepCopy();
        for (JsonElement e : out) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, field).startsWith("/")) o.addProperty(field, host + s(o, field));
        }
        return out;
    }

    private static List<Object> tiles(List<JsonObject[]> list, int max) {
        return list.stream().limit(max).map(x -> m("imgurl", image(x), "productName", name(x), "vipPice", s(x[1], "customerPrice"),
                "oldPrice", s(x[1], "price"), "uuid", skuNo(x))).collect(Collectors.toList());
    }

    private static List<Object> tree(JsonArray list) {
        List<Object> out = new ArrayList<>();
        if (list != null) for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            out.add(m("categoryName", s(c, "name"), "categoryUuid", s(c, "uuid"), "imgUrl", s(c, "img"), "subCategoryList", tree(c.getAsJsonArray("children"))));
        }
        return out;
    }

    /** Second-level categories under the industrial (or the other) first-level ones. */
    private List<Object> seconds(boolean industrial) {
        List<Object> out = new ArrayList<>();
        for (JsonObject one : objs(data, "categories")) {
            if ((one.has("industrial") && one.get("industrial").getAsBoolean()) != industrial) continue;
            for (JsonObject c : objs(one, "children")) out.add(m("categoryName", s(c, "name"), "uuid", s(c, "uuid")));
        }
        return out;
    }

    private Map<String, Object> filterCondition(String uuid) {
        JsonObject c = cats.get(uuid);
        JsonArray near = c == null ? data.getAsJsonArray("categories")
                : c.has("children") ? c.getAsJsonArray("children")
                : parent.containsKey(uuid) ? cats.get(parent.get(uuid)).getAsJsonArray("children") : data.getAsJsonArray("categories");
        List<Object> categoryList = new ArrayList<>();
        for (JsonElement e : near) categoryList.add(m("categoryName", s(e.getAsJsonObject(), "name"), "uuid", s(e.getAsJsonObject(), "uuid")));
        List<JsonObject[]> scope = c == null ? skus : under(skus, uuid);
        List<Object> brandList = scope.stream().map(x -> s(x[0], "brand")).distinct()
                .map(b -> m("pic", s(brands.get(b), "img"), "brandUuid", b)).collect(Collectors.toList());
        Map<String, Set<String>> attrs = new LinkedHashMap<>();
        for (JsonObject[] x : scope) for (String k : attrNames(x)) attrs.computeIfAbsent(k, n -> new LinkedHashSet<>()).add(attr(x, k));
        List<Object> props = attrs.entrySet().stream().map(e -> m("attrShowName", e.getKey(), "attributeName", e.getKey(),
                "valueNameList", e.getValue().stream().map(v -> m("name", v)).collect(Collectors.toList()))).collect(Collectors.toList());
        return m("categoryList", categoryList, "brandList", brandList, "propertiesDTOList", props);
    }

    private List<Object> purchaseTree(String user) {
        List<JsonObject[]> mine = catalogue(user);
        List<Object> out = new ArrayList<>();
        for (JsonObject one : objs(data, "categories")) {
            List<JsonObject[]> in = under(mine, s(one, "uuid"));
            if (in.isEmpty()) continue;
            List<Object> brandList = in.stream().map(x -> s(x[0], "brand")).distinct()
                    .map(b -> m("brandUuid", b, "brandImageUrl", s(brands.get(b), "img"))).collect(Collectors.toList());
            out.add(m("categoryName", s(one, "name"), "categoryUuid", s(one, "uuid"), "brandList", brandList));
        }
        return out;
    }

    /** The buyer's catalogue: SKUs under the categories the user's "catalogue" names (all SKUs when it names none). */
    private List<JsonObject[]> catalogue(String user) {
        JsonArray c = users.get(user).getAsJsonArray("catalogue");
        if (c == null) return skus;
        List<JsonObject[]> out = new ArrayList<>();
        for (JsonObject[] x : skus) for (JsonElement e : c) if (isUnder(x, e.getAsString()) && !out.contains(x)) out.add(x);
        return out;
    }

    private List<JsonObject[]> under(List<JsonObject[]> in, String cat) {
        return in.stream().filter(x -> isUnder(x, cat)).collect(Collectors.toList());
    }

    private boolean isUnder(JsonObject[] x, String cat) {
        for (String c = s(x[0], "category"); c != null; c = parent.get(c)) if (c.equals(cat)) return true;
        return false;
    }

    /** Category, brand, keyword, price range ("0" = open) and attributes (same name: any of the values; names: all). */
    private List<JsonObject[]> filter(List<JsonObject[]> in, Map<String, String> p) {
        String cat = p.getOrDefault("frontCategoryUuid", ""), brand = p.getOrDefault("brandUuid", ""), kw = low(p.get("keyword"));
        double lo = dnum(p.get("originalPriceStart")), hi = dnum(p.get("originalPriceEnd"));
        Map<String, Set<String>> want = new HashMap<>();
        String json = p.getOrDefault("attrJson", "");
        if (json.startsWith("[")) for (JsonElement e : JsonParser.parseString(json).getAsJsonArray())
            want.computeIfAbsent(s(e.getAsJsonObject(), "specName"), k -> new HashSet<>()).add(s(e.getAsJsonObject(), "specValueName"));
        return in.stream().filter(x -> (cat.isEmpty() || isUnder(x, cat)) && (brand.isEmpty() || brand.equals(s(x[0], "brand")))
                && (kw.isEmpty() || words(x).contains(kw)) && (lo <= 0 || price(x) >= lo) && (hi <= 0 || price(x) <= hi)
                && want.entrySet().stream().allMatch(w -> w.getValue().contains(attr(x, w.getKey())))).collect(Collectors.toList());
    }

    /** Sorted by sortName (shelveTime | sales | salePrice; sortType asc/desc, empty = newest/most first, cheapest first), then paged. */
    private Map<String, Object> list(List<JsonObject[]> in, Map<String, String> p, String user) {
        String by = p.getOrDefault("sortName", ""), dir = p.getOrDefault("sortType", "");
        Comparator<JsonObject[]> c = by.equals("sales") ? Comparator.comparingInt(x -> x[1].get("sales").getAsInt())
                : by.equals("shelveTime") ? Comparator.comparing(x -> s(x[0], "shelveTime"))
                : by.equals("salePrice") ? Comparator.comparingDouble(ShopServer::price) : null;
        List<JsonObject[]> out = new ArrayList<>(in);
        if (c != null) out.sort(dir.equals("desc") || dir.isEmpty() && !by.equals("salePrice") ? c.reversed() : c);
        int size = Math.max(1, num(p.getOrDefault("pageShow", "10"))), page = Math.max(1, num(p.getOrDefault("nowPage", "1")));
        List<Object> items = out.stream().skip((long) (page - 1) * size).limit(size).map(x -> item(x, user)).collect(Collectors.toList());
        return m("skuList", items, "totalNum", out.size());
    }

    private Map<String, Object> item(JsonObject[] x, String user) {
        return m("skuNo", skuNo(x), "productId", s(x[0], "id"), "productName", name(x), "recommendation", s(x[0], "note"),
                "salePrice", s(x[1], "price"), "originalPrice", s(x[1], "price"), "customerPrice", user == null ? null : s(x[1], "customerPrice"),
                "saleNum", x[1].get("sales").getAsInt(), "smPic", image(x), "centerPic", image(x), "bigPic", image(x),
                "collectFlag", favorite(user, x), "searchSwitch", true);
    }

    private List<Object> suggest(String kw) {
        if (kw.isEmpty()) return List.of();
        List<String> names = skus.stream().map(x -> s(x[0], "name")).distinct().filter(n -> n.toLowerCase().contains(kw)).collect(Collectors.toList());
        names.sort(Comparator.comparing(n -> !n.toLowerCase().startsWith(kw)));
        return names.stream().limit(10).collect(Collectors.toList());
    }

    private Map<String, Object> detail(JsonObject[] x, String user) {
        JsonObject pr = x[0], k = x[1];
        String pid = s(pr, "id");
        List<JsonObject[]> family = skus.stream().filter(y -> y[0] == pr).collect(Collectors.toList());
        Map<String, List<String>> specs = new LinkedHashMap<>();
        for (JsonObject[] y : family) for (Map.Entry<String, JsonElement> e : spec(y).entrySet())
            if (!specs.computeIfAbsent(e.getKey(), n -> new ArrayList<>()).contains(e.getValue().getAsString())) specs.get(e.getKey()).add(e.getValue().getAsString());
        List<String> names = new ArrayList<>(specs.keySet());
        List<Object> specAttrList = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            List<Object> values = new ArrayList<>();
            for (int j = 0; j < specs.get(names.get(i)).size(); j++) values.add(m("valueName", specs.get(names.get(i)).get(j), "valueUuid", pid + "s" + i + "v" + j));
            specAttrList.add(m("attrName", names.get(i), "attrShowName", names.get(i), "attrUuid", pid + "s" + i, "canColor", "0", "position", i, "attrValues", values));
        }
        List<Object> suAttrList = family.stream().map(y -> m("skuNo", skuNo(y), "goodsStatus", status(y), "specAttrDTOList", specDto(y, pid, names, specs))).collect(Collectors.toList());
        List<String> imgs = strings(k, "images");
        List<Object> multi = new ArrayList<>();
        for (int i = 1; i < imgs.size(); i++) multi.add(m("basicImageKey", imgs.get(i), "bigImageKey", imgs.get(i), "centerImageKey", imgs.get(i), "smallImageKey", imgs.get(i), "position", i));
        List<Object> attrValues = new ArrayList<>();
        List<String> an = new ArrayList<>(List.of("品牌"));
        an.addAll(pr.getAsJsonObject("attrs") == null ? List.of() : pr.getAsJsonObject("attrs").keySet());
        for (int i = 0; i < an.size(); i++) {
            String v = i == 0 ? s(brands.get(s(pr, "brand")), "name") : s(pr.getAsJsonObject("attrs"), an.get(i));
            attrValues.add(m("attributeUuid", pid + "a" + i, "attributeName", an.get(i), "attrShowName", an.get(i), "position", i,
                    "attrValues", List.of(m("valueName", v, "valueUuid", pid + "a" + i + "v0", "position", 0))));
        }
        String customer = user == null ? s(k, "price") : s(k, "customerPrice");
        long fans = favorites.values().stream().filter(f -> f.contains(skuNo(x))).count();
        return m("skuNo", skuNo(x), "productId", pid, "goodsUuid", pid, "productName", name(x), "recommendation", s(pr, "note"),
                "brandName", s(brands.get(s(pr, "brand")), "name"), "brandUuid", s(pr, "brand"), "platCategoryUuid", s(pr, "category"),
                "goodsPrice", s(k, "price"), "originalPrice", s(k, "price"), "customerPrice", user == null ? null : s(k, "customerPrice"),
                "customerUnitPrice", customer, "goodsStatus", status(x), "hasFavorite", favorite(user, x) ? "1" : "0",
                "favoriteTotalNum", "" + fans, "appraiseTotalNum", "" + comments(pr).size(), "saleTotalNum", "" + k.get("sales").getAsInt(),
                "stock", "" + k.get("stock").getAsInt(), "virtualStock", "" + k.get("stock").getAsInt(), "stockShowWay", "1",
                "isRestrictItem", user != null && restricted(user) ? "1" : "0", "isOverSellConsumer", "0", "itemNum", skuNo(x), "unitName", s(pr, "unit"),
                "goodsAttrName", String.join(" ", spec(x).entrySet().stream().map(e -> e.getValue().getAsString()).collect(Collectors.toList())),
                "mainImageBigKey", image(x), "mainImageCenterKey", image(x), "mainImageSmallKey", image(x), "multiIamgeKeyList", multi,
                "specAttrList", specAttrList, "specAttrDTOList", specDto(x, pid, names, specs), "suAttrList", suAttrList, "otherSkuList", List.of(),
                "noSpecAttrDTOList", List.of(m("position", 0, "categoryName", "主体", "categoryUuid", pid + "a", "attrValues", attrValues)),
                "productDesc", s(pr, "desc"), "afterServiceInfo", s(data, "afterService"), "joindPromotion", false, "signPrice", false);
    }

    private static List<Object> specDto(JsonObject[] x, String pid, List<String> names, Map<String, List<String>> specs) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            String v = attr(x, names.get(i));
            int j = specs.get(names.get(i)).indexOf(v);
            out.add(m("attrName", names.get(i), "attrShowName", names.get(i), "attrUuid", pid + "s" + i, "attrValueName", v,
                    "attrValueUuid", pid + "s" + i + "v" + j, "attrValuePosition", j, "position", i, "canColor", "0"));
        }
        return out;
    }

    private List<JsonObject> comments(JsonObject product) {
        return objs(data, "comments").stream().filter(c -> s(c, "product").equals(s(product, "id"))).collect(Collectors.toList());
    }

    /** The SKU's comments: its product's, less those written on another of its SKUs ("sku"). */
    private List<JsonObject> comments(JsonObject[] x) {
        return comments(x[0]).stream().filter(c -> !c.has("sku") || s(c, "sku").equals(skuNo(x))).collect(Collectors.toList());
    }

    /** recommendType 0 = all, 4 = with pictures, 5 = with a follow-up; paged by nowPage/pageShow. */
    private Map<String, Object> appraise(JsonObject[] x, Map<String, String> p) {
        String type = p.getOrDefault("recommendType", "0");
        List<JsonObject> in = comments(x).stream().filter(c -> type.equals("4") ? !strings(c, "picList").isEmpty()
                : !type.equals("5") || c.has("append")).collect(Collectors.toList());
        int size = Math.max(1, num(p.getOrDefault("pageShow", "10"))), page = Math.max(1, num(p.getOrDefault("nowPage", "1")));
        List<Object> results = in.stream().skip((long) (page - 1) * size).limit(size).map(c -> m("operName", s(c, "operName"),
                "createOpeTime", s(c, "createOpeTime"), "goodsScore", c.get("goodsScore").getAsInt(), "picList", strings(c, "picList"),
                "appraiseContent", s(c, "appraiseContent") + (c.has("append") ? " 追评: " + s(c, "append") : ""))).collect(Collectors.toList());
        return m("results", results, "totalNum", in.size());
    }

    private Map<String, Object> appraiseStatistics(JsonObject[] x) {
        List<JsonObject> all = comments(x);
        long good = all.stream().filter(c -> c.get("goodsScore").getAsInt() >= 4).count();
        return m("totalGoodScore", "" + (all.isEmpty() ? 100 : Math.round(100.0 * good / all.size())), "productAppraiseTotalNum", "" + all.size(),
                "totalAppendNum", "" + all.stream().filter(c -> c.has("append")).count(),
                "totalPicNum", "" + all.stream().filter(c -> !strings(c, "picList").isEmpty()).count());
    }

    private String page(String path, Map<String, String> p) {
        JsonObject pages = data.getAsJsonObject("pages");
        StringBuilder b = new StringBuilder();
        switch (path) {
            case "/h5/login":
                b.append("<form id='f' method='post' action='/h5web/doLogin'><p>手机号 <input name='mobile' type='tel'></p>")
                        .append("<p>密码 <input name='password' type='password'></p><p><button>登录</button></p><p id='msg'></p></form>")
                        .append("<script>document.getElementById('f').onsubmit=function(e){e.preventDefault();")
                        .append("fetch('/h5web/doLogin',{method:'POST',body:new URLSearchParams(new FormData(this))}).then(function(r){return r.json()})")
                        .append(".then(function(j){if(j.return_code=='1'){window.android.loginSuccess(j.token,JSON.stringify(j.data))}")
                        .append("else{document.getElementById('msg').textContent=j.message}})}</script>");
                return html("登录", b);
            case "/h5/privacyInfo":
                for (String s : strings(pages, "privacy")) b.append("<p>").append(s).append("</p>");
                return html("隐私政策", b);
            case "/h5/stationLatter":
                for (JsonObject msg : objs(pages, "messages")) b.append("<h3>").append(s(msg, "title")).append(" <small>").append(s(msg, "time"))
                        .append("</small></h3><p>").append(s(msg, "text")).append("</p>");
                return html("消息中心", b);
            case "/chat/h5/v2/index.html":
                return html("在线客服", b.append("<p>").append(s(pages, "chat")).append("</p>"));
            case "/h5/mroShoppingMall":
                for (JsonObject one : objs(data, "categories")) if (one.has("industrial") && one.get("industrial").getAsBoolean())
                    for (JsonObject[] x : under(skus, s(one, "uuid"))) b.append("<p>").append(name(x)).append(" ¥").append(s(x[1], "price")).append("</p>");
                return html("工业品商城", b);
            default:
                return null;
        }
    }

    private static String html(String title, CharSequence body) {
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + title
                + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }

    /** A map of the given key/value pairs, in order, leaving out null values. */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static String s(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static List<JsonObject> objs(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    private static JsonObject spec(JsonObject[] x) {
        return x[1].has("spec") ? x[1].getAsJsonObject("spec") : new JsonObject();
    }

    private static List<String> attrNames(JsonObject[] x) {
        List<String> out = new ArrayList<>(spec(x).keySet());
        if (x[0].has("attrs")) out.addAll(x[0].getAsJsonObject("attrs").keySet());
        return out;
    }

    /** The SKU's value for a spec or product attribute name ("" if none). */
    private static String attr(JsonObject[] x, String name) {
        return spec(x).has(name) ? s(spec(x), name) : s(x[0].getAsJsonObject("attrs"), name);
    }

    private static String skuNo(JsonObject[] x) {
        return s(x[1], "skuNo");
    }

    /** The product name followed by the SKU's spec values. */
    private static String name(JsonObject[] x) {
        StringBuilder b = new StringBuilder(s(x[0], "name"));
        for (Map.Entry<String, JsonElement> e : spec(x).entrySet()) b.append(' ').append(e.getValue().getAsString());
        return b.toString();
    }

    private static String image(JsonObject[] x) {
        List<String> imgs = strings(x[1], "images");
        return imgs.isEmpty() ? "" : imgs.get(0);
    }

    private static String status(JsonObject[] x) {
        return x[1].has("status") ? s(x[1], "status") : "1";
    }

    private String words(JsonObject[] x) {
        StringBuilder b = new StringBuilder(name(x)).append(' ').append(s(brands.get(s(x[0], "brand")), "name"));
        for (String c = s(x[0], "category"); c != null; c = parent.get(c)) b.append(' ').append(s(cats.get(c), "name"));
        return b.toString().toLowerCase();
    }

    private static double price(JsonObject[] x) {
        return dnum(s(x[1], "price"));
    }

    private static String low(String s) {
        return s == null ? "" : s.trim().toLowerCase();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double dnum(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
