/*
 * StubServer: a small working stand-in for the app's own web server, which can't be had
 * (see shared/SERVER.md). It answers the calls the app makes (url_base + url_*) with JSON computed
 * from what it holds and what it was sent: users, catalogue products, subcategories, the users'
 * devices, notifications and uploaded photos, all kept in memory per instance, starting from
 * seed.tsv beside this file. Only JDK classes, one file:
 *   run:   java stubs/server/StubServer.java [port]     (from the repo root; port 8787 by default)
 *   tests: StubServer s = StubServer.start(8787); ... s.stop();
 * It reads requests itself (not com.sun.net.httpserver) because the app puts typed text raw into
 * its URLs, and the JDK server refuses a request line with a bare '%', '|', '"' or '{' before any
 * handler sees it.
 */
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import javax.imageio.ImageIO;

public final class StubServer {
    public static final int DEFAULT_PORT = 8787;
    static final String SEED = "seed.tsv";
    static final String[] DATES = {"purchase_date", "warranty_date", "return_date", "rebate_date"};
    static final String[] DEVICE_FIELDS = {"model_number", "serial_number", "purchase_date", "return_date",
            "rebate_date", "warranty_date", "favorite", "rating"};

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Thread acceptor;
    private final String host;
    // state, guarded by this
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> products = new LinkedHashMap<>();
    private final Map<String, String> subcategories = new LinkedHashMap<>();
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private final List<String[]> notifications = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int lastUser, lastProduct, lastDevice, lastUpload;

    /** Starts a server with fresh state from seed.tsv on 127.0.0.1:port (0: any free port). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, dataDir());
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("StubServer on " + s.baseUrl() + "  (data: " + dataDir().toAbsolutePath() + ")");
        s.acceptor.join();
    }

    public int port() { return socket.getLocalPort(); }

    /** The url_base this server answers: http://127.0.0.1:PORT/index.php?r= */
    public String baseUrl() { return host + "/index.php?r="; }

    /** Closes the port (free again when this returns) and ends the request threads. */
    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
        try { acceptor.join(5000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    private StubServer(int port, Path dir) throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        host = "http://127.0.0.1:" + socket.getLocalPort();
        try { loadSeed(dir.resolve(SEED)); } catch (IOException | RuntimeException e) { socket.close(); throw e; }
        acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    pool.execute(() -> serve(c));
                } catch (IOException | RejectedExecutionException e) {
                    if (socket.isClosed()) return;
                }
            }
        }, "stub-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    static Path dataDir() {
        String p = System.getProperty("stubserver.data");
        if (p != null) return Paths.get(p);
        for (String w : System.getProperty("sun.java.command", "").split(" ")) // source-file launch
            if (w.endsWith("StubServer.java")) {
                Path d = Paths.get(w).toAbsolutePath().getParent();
                if (Files.exists(d.resolve(SEED))) return d;
            }
        return Paths.get("stubs", "server");
    }

    private void loadSeed(Path file) throws IOException {
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.US);
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] a = line.split("\t", -1);
            switch (a[0]) {
                case "user":
                    users.put(a[1], row("user_id", a[1], "username", a[2], "password", a[3], "email", a[4],
                            "first_name", a[5], "last_name", a[6], "device_model_name", "", "addme_device_name", ""));
                    lastUser = Math.max(lastUser, Integer.parseInt(a[1]));
                    break;
                case "subcategory": subcategories.put(a[1], a[2]); break;
                case "product":
                    products.put(a[1], row("id", a[1], "name", a[2], "description", a[3], "color", a[4], "category", a[5],
                            "sub_category", a[6], "manufacturer", a[7], "upca", a[8], "image_large", host + "/images/" + a[1] + ".png"));
                    lastProduct = Math.max(lastProduct, Integer.parseInt(a[1]));
                    break;
                case "notification":
                    notifications.add(new String[] {f.format(new Date(now + Long.parseLong(a[1]) * 3600_000L)), a[2]});
                    break;
                default: throw new IOException(file + ": unknown record " + a[0]);
            }
        }
    }

    static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    // ---- HTTP: one request per connection ----

    private void serve(Socket c) {
        try (c) {
            c.setSoTimeout(30_000);
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = new BufferedOutputStream(c.getOutputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            int s1 = line.indexOf(' '), s2 = line.lastIndexOf(' ');
            if (s1 < 0) { reply(out, 400, "text/plain", "bad request".getBytes()); return; }
            String target = s2 > s1 ? line.substring(s1 + 1, s2) : line.substring(s1 + 1);
            Map<String, String> headers = new HashMap<>();
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int k = h.indexOf(':');
                if (k > 0) headers.put(h.substring(0, k).trim().toLowerCase(Locale.ROOT), h.substring(k + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body;
            try { body = readBody(in, headers); } catch (RuntimeException e) { reply(out, 400, "text/plain", "bad body".getBytes()); return; }
            handle(target, headers, body, out);
        } catch (IOException ignored) {
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch; (ch = in.read()) != '\n'; ) {
            if (ch < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
            if (b.size() > 65536) throw new IOException("line too long");
            b.write(ch);
        }
        String s = b.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in))
                b.write(in.readNBytes(n));
            while (true) { String t = readLine(in); if (t == null || t.isEmpty()) break; }
            return b.toByteArray();
        }
        String len = h.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }

    static void reply(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : code == 404 ? " Not Found" : " Bad Request")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private void handle(String target, Map<String, String> headers, byte[] body, OutputStream out)
            throws IOException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        if (path.startsWith("/images/") || path.startsWith("/uploads/")) {
            byte[] data = file(path);
            if (data == null) reply(out, 404, "text/plain", "not found".getBytes());
            else reply(out, 200, URLConnection.guessContentTypeFromName(path) + "", data);
            return;
        }
        Map<String, String> p = q < 0 ? new LinkedHashMap<>() : parseQuery(target.substring(q + 1));
        String type = headers.getOrDefault("content-type", "");
        String[] upload = null; // {file name, bytes as ISO-8859-1}
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) upload = multipart(body, type, p);
        else if (type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))
            parseQuery(new String(body, StandardCharsets.ISO_8859_1)).forEach(p::putIfAbsent);
        String json;
        synchronized (this) { json = route(p.getOrDefault("r", ""), p, upload); }
        if (json == null) reply(out, 404, "application/json", ("{\"error\":" + str("unknown route " + p.get("r")) + "}").getBytes());
        else reply(out, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** Splits on '&' and the first '='; '+' is a space, %XX a byte, a bare '%' stays; bytes are UTF-8. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int e = part.indexOf('=');
            m.putIfAbsent(decode(e < 0 ? part : part.substring(0, e)), e < 0 ? "" : decode(part.substring(e + 1)));
        }
        return m;
    }

    static String decode(String s) { // s holds raw bytes as ISO-8859-1 chars
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '+') b.write(' ');
            else if (ch == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else b.write(ch);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    static int hex(char c) { return Character.digit(c, 16); }

    /** Adds the plain fields to p (query string wins) and returns the first file part, or null. */
    static String[] multipart(byte[] body, String type, Map<String, String> p) {
        Matcher bm = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return null;
        String all = new String(body, StandardCharsets.ISO_8859_1), delim = "--" + bm.group(1).trim();
        String[] file = null;
        int pos = all.indexOf(delim);
        while (pos >= 0 && !all.startsWith("--", pos + delim.length())) {
            int headEnd = all.indexOf("\r\n\r\n", pos), next = headEnd < 0 ? -1 : all.indexOf("\r\n" + delim, headEnd + 4);
            if (next < 0) break;
            String head = all.substring(pos + delim.length(), headEnd), content = all.substring(headEnd + 4, next);
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName != null) {
                if (file == null && !(fileName.isEmpty() && content.isEmpty())) file = new String[] {fileName, content};
            } else if (name != null)
                p.putIfAbsent(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            pos = next + 2;
        }
        return file;
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private synchronized byte[] file(String path) throws IOException {
        if (path.startsWith("/uploads/")) return uploads.get(path.substring(9));
        Map<String, String> prod = products.get(path.substring(8).replaceFirst("\\.png$", ""));
        if (prod == null) return null;
        Color col;
        try { col = Color.decode(prod.get("color")); } catch (RuntimeException e) { col = new Color(prod.get("name").hashCode() & 0xFFFFFF); }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(col);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    /** Keeps an uploaded file and returns its full URL; the name is the one the query gave (else the part's). */
    private String keep(String[] upload, String given) {
        String name = given != null && !given.isEmpty() && !given.equals("null") ? given : upload[0];
        name = ++lastUpload + "_" + name.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, upload[1].getBytes(StandardCharsets.ISO_8859_1));
        return host + "/uploads/" + name;
    }

    // ---- the app's calls ----

    private String route(String r, Map<String, String> p, String[] upload) {
        switch (r) {
            case "user/login": {
                Map<String, String> u = userNamed(p.get("LoginForm[username]"));
                if (u == null || !u.get("password").equals(p.get("LoginForm[password]")))
                    return list("User", obj("status", "Incorrect username or password."));
                return list("User", userObj("Logged In.", u));
            }
            case "user/register": {
                String name = p.getOrDefault("User[username]", ""), email = p.getOrDefault("User[email]", "");
                String pass = p.getOrDefault("User[password]", "");
                boolean nameTaken = userNamed(name) != null, emailTaken = false;
                for (Map<String, String> u : users.values()) emailTaken |= u.get("email").equalsIgnoreCase(email);
                if (nameTaken || emailTaken)
                    return list("User", obj("status", nameTaken && emailTaken ? "Already Exists."
                            : nameTaken ? "User Name Already Exists." : "Email Already Exists."));
                if (name.isBlank() || email.isBlank() || pass.isEmpty() || !pass.equals(p.get("User[password_repeat]")))
                    return list("User", obj("status", "Some error,try again."));
                String id = String.valueOf(++lastUser);
                users.put(id, row("user_id", id, "username", name, "password", pass, "email", email,
                        "first_name", p.getOrDefault("User[first_name]", ""), "last_name", p.getOrDefault("User[last_name]", ""),
                        "device_model_name", "", "addme_device_name", ""));
                return list("User", obj("status", "User Saved", "user_id", id));
            }
            case "user/reset": {
                Map<String, String> u = userNamed(p.get("User[username]"));
                if (u == null || !u.get("email").equalsIgnoreCase(p.getOrDefault("User[email_check]", "")))
                    return list("User", obj("status", "Wrong username or email."));
                String pass = p.getOrDefault("User[password]", "");
                if (pass.isEmpty() || !pass.equals(p.get("User[password_repeat]")))
                    return list("User", obj("status", "Some error,try again."));
                u.put("password", pass);
                return list("User", userObj("Password is reseted.", u));
            }
            case "product/search": {
                String text = p.getOrDefault("name", "").toLowerCase(Locale.ROOT);
                int from = Math.max(1, num(p.get("from"), 1)), to = num(p.get("to"), from + 9);
                List<String> rows = new ArrayList<>();
                int n = 0;
                for (Map<String, String> pr : products.values())
                    if (pr.get("name").toLowerCase(Locale.ROOT).contains(text) && ++n >= from && n <= to)
                        rows.add(obj(pick(pr, "id", "name", "image_large", "manufacturer")));
                return list("Product", rows.toArray(new String[0]));
            }
            case "product/barcode": {
                Map<String, String> pr = productWithUpca(p.getOrDefault("upca", "").trim());
                return pr == null ? list("Product") : list("Product", obj(pick(pr, "id", "name", "image_large", "manufacturer")));
            }
            case "product/subcategory": {
                List<String> rows = new ArrayList<>();
                subcategories.forEach((id, name) -> rows.add(obj("id", id, "name", name)));
                return list("Subcategory", rows.toArray(new String[0]));
            }
            case "product/add": {
                String upca = p.getOrDefault("upca", "").trim(), name = p.getOrDefault("name", "").trim();
                if (!upca.isEmpty() && productWithUpca(upca) != null) return list("Product", obj("status", "Barcode already exists."));
                if (name.isEmpty()) return list("Product", obj("status", "Some error,try again."));
                String id = String.valueOf(++lastProduct);
                Map<String, String> pr = row("id", id, "name", name, "description", "", "color", "", "category", "1",
                        "sub_category", p.getOrDefault("sub_category_id", ""), "manufacturer", p.getOrDefault("manufacturer", "").trim(),
                        "upca", upca, "image_large", upload != null ? keep(upload, p.get("image_large")) : host + "/images/" + id + ".png");
                products.put(id, pr);
                return list("Product", obj(concat(new String[] {"status", "Record saved."}, pick(pr, "id", "name", "image_large", "manufacturer"))));
            }
            case "product/addme": {
                String model = p.getOrDefault("device_model_name", "").trim();
                for (Map<String, String> pr : products.values())
                    if (pr.get("name").equalsIgnoreCase(model))
                        return list("Product", obj(pick(pr, "id", "name", "description", "color", "category", "sub_category",
                                "manufacturer", "image_large")));
                return list("Product");
            }
            case "device/add":
            case "device/addme": {
                Map<String, String> u = users.get(p.get("user_id")), pr = products.get(p.get("product_id"));
                if (u == null || pr == null) return list("Device", obj("status", "Record not saved."));
                String id = String.valueOf(++lastDevice);
                Map<String, String> d = row("id", id, "user_id", u.get("user_id"), "product_id", pr.get("id"), "favorite", "0", "rating", "0",
                        "receipt_image", upload != null ? keep(upload, p.get("receipt_image")) : "null");
                for (String f : DEVICE_FIELDS) if (p.containsKey(f)) d.put(f, p.get(f));
                devices.put(id, d);
                if (r.equals("device/addme")) {
                    u.put("addme_device_name", pr.get("name"));
                    if (p.containsKey("device_model_name")) u.put("device_model_name", p.get("device_model_name"));
                }
                return list("Device", obj("status", "Record saved.", "deviceId", id));
            }
            case "device/update": {
                Map<String, String> d = devices.get(p.get("id"));
                if (d == null || !d.get("user_id").equals(p.get("user_id"))) return list("Device", obj("status", "Record not found."));
                for (String f : DEVICE_FIELDS) if (p.containsKey(f)) d.put(f, p.get(f));
                if (upload != null) d.put("receipt_image", keep(upload, p.get("receipt_image")));
                return list("Device", obj("status", "Record updated."));
            }
            case "device/list": {
                List<String> rows = new ArrayList<>();
                for (Map<String, String> d : devices.values()) {
                    if (!d.get("user_id").equals(p.get("user_id"))) continue;
                    Map<String, String> pr = products.get(d.get("product_id"));
                    Map<String, String> o = row("product_id", d.get("id"), "product_name", pr.get("name"), "product_image", pr.get("image_large"),
                            "manufacturer", pr.get("manufacturer"), "product_ratting", d.get("rating"));
                    for (String f : DATES) o.put(f, d.getOrDefault(f, "").isEmpty() ? "0000-00-00" : d.get(f));
                    o.put("model_number", d.getOrDefault("model_number", ""));
                    o.put("serial_number", d.getOrDefault("serial_number", ""));
                    o.put("receipt_image", d.get("receipt_image"));
                    o.put("favorite", d.get("favorite"));
                    rows.add(obj(o));
                }
                return list("Product", rows.toArray(new String[0]));
            }
            case "site/notification": {
                StringBuilder b = new StringBuilder("{\"Notification\":{");
                for (int i = 0; i < notifications.size(); i++)
                    b.append(i > 0 ? "," : "").append(str(String.valueOf(i + 1))).append(':')
                            .append(obj("datetime", notifications.get(i)[0], "message", notifications.get(i)[1]));
                return b.append("}}").toString();
            }
            default: return null;
        }
    }

    private Map<String, String> userNamed(String name) {
        for (Map<String, String> u : users.values()) if (u.get("username").equals(name)) return u;
        return null;
    }

    private Map<String, String> productWithUpca(String upca) {
        if (upca.isEmpty()) return null;
        for (Map<String, String> pr : products.values()) if (pr.get("upca").equals(upca)) return pr;
        return null;
    }

    private static String userObj(String status, Map<String, String> u) {
        return obj(concat(new String[] {"status", status}, pick(u, "user_id", "username", "email", "first_name", "last_name",
                "device_model_name", "addme_device_name")));
    }

    static int num(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    static String[] pick(Map<String, String> m, String... keys) {
        String[] kv = new String[keys.length * 2];
        for (int i = 0; i < keys.length; i++) { kv[2 * i] = keys[i]; kv[2 * i + 1] = m.get(keys[i]); }
        return kv;
    }

    static String[] concat(String[] a, String[] b) {
        String[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    // ---- JSON out: every value a string ----

    static String list(String key, String... objs) { return "{" + str(key) + ":[" + String.join(",", objs) + "]}"; }

    static String obj(Map<String, String> m) {
        List<String> kv = new ArrayList<>();
        m.forEach((k, v) -> { kv.add(k); kv.add(v); });
        return obj(kv.toArray(new String[0]));
    }

    static String obj(String... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) b.append(i > 0 ? "," : "").append(str(kv[i])).append(':').append(str(kv[i + 1]));
        return b.append('}').toString();
    }

    /** A JSON string; anything outside printable ASCII goes as \\uXXXX, so any reader's charset works. */
    static String str(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
