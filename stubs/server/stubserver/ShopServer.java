// Stand-in for the shop's web server (the app's BASE_URL, iphone/*.php): a small local server on
// 127.0.0.1 for tests and the launcher. It keeps accounts, sync data, reports and tokens in memory,
// answers item lookups from catalogue.json and serves files it generates at start. It sends no
// e-mail and records a purchase only for an order id that billing issued (billed()).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public final class ShopServer {

    public static final class Account {
        public final String email, firstName, lastName;
        public String password;
        public final int memberID;
        /** Membership end in ms; 0 = never a member. */
        public long memberUntil;
        /** Sync timestamp (s); never 0, since the app treats 0 as "never synced". */
        public int timestamp = (int) (System.currentTimeMillis() / 1000);
        public JsonObject userSettings = defaultSettings();
        /** Sync folders by uniqueID, or by title when sent without one (attributes 15 = kept, 16399 = deleted). */
        public final Map<String, JsonObject> folders = new LinkedHashMap<>();
        public final Map<String, JsonObject> pdfMediaItems = new LinkedHashMap<>();
        /** Purchased item ids (itemsList in logincheck, websiteDownloads in sync). */
        public final List<String> purchased = new ArrayList<>();

        Account(String email, String password, String firstName, String lastName) {
            this.email = email; this.password = password; this.firstName = firstName; this.lastName = lastName;
            memberID = 1000 + accounts.size();
        }
    }

    // What the server received; tests read these.
    public static final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> debugReports = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> tokens = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> reminders = Collections.synchronizedList(new ArrayList<>());
    public static final List<Map<String, String>> emailRequests = Collections.synchronizedList(new ArrayList<>());
    /** The account address of each sync call, answered or not. */
    public static final List<String> syncs = Collections.synchronizedList(new ArrayList<>());
    /** Every catalogItemPurchase / membership / renewal body, recorded or not. */
    public static final List<Map<String, String>> purchases = Collections.synchronizedList(new ArrayList<>());

    private static final Set<String> billedOrders = new HashSet<>(), recordedOrders = new HashSet<>();
    private static final Map<String, JsonObject> catalogue = new LinkedHashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static HttpServer server;
    private static String baseUrl;
    private static int port;

    /** Binds 127.0.0.1 on a free port (once; after stop() the same port again), sets vsm.baseUrl and returns "http://127.0.0.1:port/". */
    public static synchronized String start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            port = server.getAddress().getPort();
            baseUrl = "http://127.0.0.1:" + port + "/";
            loadCatalogue();
            server.createContext("/", ShopServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "shop-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.setProperty("vsm.baseUrl", baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Called by test code holding the billing stand-in's order id: that order may be recorded once. */
    public static synchronized void billed(String orderId) {
        billedOrders.add(orderId);
    }

    public static Account account(String email) {
        return accounts.get(email);
    }

    private static void loadCatalogue() throws Exception {
        InputStream in = ShopServer.class.getResourceAsStream("catalogue.json");
        if (in == null) in = new FileInputStream("stubs/server/stubserver/catalogue.json");
        String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", baseUrl);
        in.close();
        Pattern fileUrl = Pattern.compile(Pattern.quote(baseUrl + "files/") + "([^\"]+)");
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            if (!item.has("id")) continue;
            String id = item.get("id").getAsString(), title = item.get("title").getAsString();
            catalogue.put(id, item);
            int pages = 0;
            for (JsonElement p : item.getAsJsonArray("pages")) pages += p.getAsJsonObject().get("pages_count").getAsInt();
            JsonElement preview = item.get("last_preview_page");
            Matcher m = fileUrl.matcher(item.toString());
            while (m.find()) {
                String name = m.group(1);
                if (name.endsWith(".pdf")) {
                    files.put(name, name.contains("_preview") ? pdf(title + " (preview)", preview.isJsonNull() ? 1 : preview.getAsInt()) : pdf(title, pages));
                } else if (name.endsWith(".png")) {
                    files.put(name, png(id.hashCode()));
                } else if (name.endsWith(".mp3")) {
                    files.put(name, mp3());
                } else {
                    files.put(name, ("<html><body><h1>" + title + "</h1><p>Interactive display</p></body></html>").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static byte[] pdf(String title, int pages) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter writer = PdfWriter.getInstance(doc, out);
        doc.open();
        for (int p = 1; p <= pages; p++) {
            if (p > 1) doc.newPage();
            doc.add(new Paragraph(title + " - page " + p + " of " + pages));
            PdfContentByte cb = writer.getDirectContent();
            for (int staff = 0; staff < 8; staff++) {
                for (int line = 0; line < 5; line++) {
                    float y = 720 - staff * 85 - line * 8;
                    cb.moveTo(50, y);
                    cb.lineTo(545, y);
                }
            }
            cb.stroke();
        }
        doc.close();
        return out.toByteArray();
    }

    private static byte[] png(int color) throws Exception {
        BufferedImage img = new BufferedImage(54, 70, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 70; y++)
            for (int x = 0; x < 54; x++)
                img.setRGB(x, y, x < 5 || y < 5 || x > 48 || y > 64 ? color : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** About one second of silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono). */
    private static byte[] mp3() {
        byte[] b = new byte[417 * 38];
        for (int i = 0; i < b.length; i += 417) {
            b[i] = (byte) 0xFF; b[i + 1] = (byte) 0xFB; b[i + 2] = (byte) 0x90; b[i + 3] = (byte) 0xC4;
        }
        return b;
    }

    private static void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out = null;
        String type = "application/json";
        int status = 200;
        try {
            synchronized (ShopServer.class) {
                if (path.startsWith("/files/")) {
                    String name = path.substring(7);
                    out = files.get(name);
                    type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                            : name.endsWith(".mp3") ? "audio/mpeg" : "text/html";
                } else {
                    JsonObject answer = answer(path, ex);
                    if (answer != null) out = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            if (out == null) status = 404;
        } catch (Exception e) {
            status = 500;
        }
        if (status != 200) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private static JsonObject answer(String path, HttpExchange ex) throws Exception {
        if (path.equals("/iphone/api_json_mobileapp.php")) return lookup(ex.getRequestURI().getRawQuery());
        if (!ex.getRequestMethod().equals("POST")) return null;
        JsonObject b = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        switch (path) {
            case "/iphone/account.php": return account(b);
            case "/iphone/sync.php":
                syncs.add(s(b, "vsmAccountEmailAddress"));
                return sync(b);
            case "/iphone/feedback.php":
                feedback.add(flat(b));
                return code(isEmail(s(b, "userEmailAddress")) && !s(b, "feedback").isEmpty() ? "0" : "1");
            case "/iphone/debug.php":
                debugReports.add(flat(b));
                return code("0");
            case "/iphone/apn.php":
                if (!s(b, "task").equals("register") || s(b, "devicetoken").isEmpty()) return code("1");
                tokens.add(flat(b));
                return code("0");
            default: return null;
        }
    }

    /** GET api_json_mobileapp.php?id=A&id=B&email=E: the known ids, in the asked order. */
    private static JsonObject lookup(String query) throws Exception {
        JsonArray items = new JsonArray();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("id") && kv.length == 2) {
                JsonObject item = catalogue.get(URLDecoder.decode(kv[1], "UTF-8"));
                if (item != null && !items.contains(item)) items.add(item);
                // An offer's answer carries the items it includes, which the viewer lists.
                if (item != null && item.has("IDs")) for (JsonElement id : item.getAsJsonArray("IDs"))
                    if (!items.contains(catalogue.get(id.getAsString()))) items.add(catalogue.get(id.getAsString()));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", items.size() > 0);
        o.add("items", items);
        return o;
    }

    private static JsonObject account(JsonObject b) {
        String email = s(b, "email");
        Account a = accounts.get(email);
        switch (s(b, "action")) {
            case "registration":
                if (!isEmail(email)) return code("1");
                if (s(b, "password").length() < 6) return code("5");
                if (a != null) return code("6");
                accounts.put(email, new Account(email, s(b, "password"), s(b, "first_name"), s(b, "last_name")));
                return code("0");
            case "login":
                return login(a != null && a.password.equals(s(b, "password")) ? a : null, "3");
            case "logincheck":
                return login(a, "2");
            case "pwreminder":
                if (a == null) return code("1");
                reminders.add(flat(b));
                return code("0");
            case "emailsending":
                emailRequests.add(flat(b));
                return code(isEmail(email) && catalogue.containsKey(s(b, "item_id")) ? "0" : "1");
            case "catalogItemPurchase":
            case "membership":
            case "renewal":
                purchases.add(flat(b));
                return code(purchase(b, a));
            default:
                return code("1");
        }
    }

    /** 0 recorded, 4 this order was already recorded, 1 unknown account, item or an order billing never issued. */
    private static String purchase(JsonObject b, Account a) {
        String order = s(b, "trans_id");
        if (recordedOrders.contains(order)) return "4";
        if (a == null || !billedOrders.contains(order)) return "1";
        if (s(b, "action").equals("catalogItemPurchase")) {
            JsonObject item = catalogue.get(s(b, "item_id"));
            if (item == null) return "1";
            List<String> ids = new ArrayList<>();
            ids.add(s(b, "item_id"));
            if (item.has("IDs")) for (JsonElement id : item.getAsJsonArray("IDs")) ids.add(id.getAsString());
            for (String id : ids) if (!a.purchased.contains(id)) a.purchased.add(id);
        } else {
            a.memberUntil = Math.max(a.memberUntil, System.currentTimeMillis()) + 365L * 24 * 3600 * 1000;
        }
        billedOrders.remove(order);
        recordedOrders.add(order);
        return "0";
    }

    /** Answer of login / logincheck; without an account, errorCode is failCode and the rest empty. */
    private static JsonObject login(Account a, String failCode) {
        JsonObject o = code(a == null ? failCode : "0");
        boolean member = a != null && a.memberUntil > 0;
        o.addProperty("memberFlag", member ? "1" : "0");
        o.addProperty("memberID", a == null ? "" : String.valueOf(a.memberID));
        o.addProperty("membershipExpirationDate", member ? new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(new Date(a.memberUntil)) : "");
        o.addProperty("memberStatus", member && a.memberUntil > System.currentTimeMillis() ? "1" : "0");
        o.addProperty("isMainAutoSyncOn", a != null && a.userSettings.get("isMainAutoSyncOn").getAsBoolean() ? 1 : 0);
        o.addProperty("isAutoSyncOn", a != null && a.userSettings.get("isAutoSyncOn").getAsBoolean() ? 1 : 0);
        o.addProperty("itemsList", a == null ? "" : String.join(",", a.purchased));
        return o;
    }

    /** Timestamp "0" only asks for what the server holds; any other sync first stores the sent data. */
    private static JsonObject sync(JsonObject b) {
        Account a = accounts.get(s(b, "vsmAccountEmailAddress"));
        JsonObject data = b.has("userData") ? b.getAsJsonObject("userData") : new JsonObject();
        if (a != null && !s(b, "timestamp").equals("0")) {
            if (data.has("userSettings")) a.userSettings = data.getAsJsonObject("userSettings");
            if (data.has("musicItemFolders"))
                for (JsonElement f : data.getAsJsonArray("musicItemFolders")) {
                    String id = s(f.getAsJsonObject(), "uniqueID");
                    a.folders.put(id.isEmpty() ? s(f.getAsJsonObject(), "title") : id, f.getAsJsonObject());
                }
            if (data.has("pdfMediaItems"))
                for (JsonElement p : data.getAsJsonArray("pdfMediaItems")) a.pdfMediaItems.put(s(p.getAsJsonObject(), "uniqueID"), p.getAsJsonObject());
            a.timestamp = Math.max(a.timestamp + 1, (int) (System.currentTimeMillis() / 1000));
        }
        JsonObject o = code(a == null ? "1" : "0");
        o.addProperty("timestamp", a == null ? 0 : a.timestamp);
        JsonObject userData = new JsonObject();
        userData.add("userSettings", a == null ? defaultSettings() : a.userSettings);
        JsonArray folders = new JsonArray(), media = new JsonArray(), downloads = new JsonArray();
        if (a != null) {
            a.folders.values().forEach(folders::add);
            a.pdfMediaItems.values().forEach(media::add);
            a.purchased.forEach(downloads::add);
        }
        userData.add("musicItemFolders", folders);
        userData.add("pdfMediaItems", media);
        userData.add("websiteDownloads", downloads);
        o.add("userData", userData);
        return o;
    }

    private static JsonObject defaultSettings() {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"isMainAutoSyncOn", "isAutoSyncOn", "isPageTurnLightingEffectOn", "disableOsDimming",
                "hasSeenEditJumpsMessage", "hasCreatedAJumpButton", "hasCreatedAJumpTarget"}) o.addProperty(k, false);
        o.addProperty("dimmingValue", 0f);
        o.addProperty("pdfVerticalScrollDuration", 0.6f);
        return o;
    }

    private static JsonObject code(String errorCode) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", errorCode);
        return o;
    }

    private static boolean isEmail(String s) {
        return s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Map<String, String> flat(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : o.keySet()) m.put(k, s(o, k));
        return m;
    }
}
