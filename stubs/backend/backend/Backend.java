// Replacement server for the app's HTTP API (a stand-in): in-memory accounts, SMS codes, tokens, uploads, records.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class Backend {
    public static class Member {
        public String memberId, phone = "", nickName = "", avatar = "", gender = "", birthday = "", openid = "", password;

        Map<String, Object> json(String status) {
            return Http.obj("memberId", memberId, "phone", phone, "nickName", nickName, "avatar", avatar, "gender", gender,
                    "birthday", birthday, "wxStatus", openid.isEmpty() ? "no" : "yes", "status", status);
        }
    }

    /** A cancellation request: status 0 pending, 2 reviewed, 1 carried out. */
    public static class Record {
        public int id, status;
        public String memberId, imei, msg, pictureOne, pictureTwo;
    }

    public static class Feedback {
        public String owner, createTime, content, picture, result = "";
    }

    /** A request as received: path, query + form + multipart text fields, headers (case-insensitive). */
    public static class Request {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        Request(String method, String path) { this.method = method; this.path = path; }

        public String toString() { return method + " " + path + " " + params; }
    }

    /** Dictionary served by getinfo?key=. */
    public final Map<String, String> dict = new ConcurrentHashMap<>(Map.of(
            "hw_oaid_error_list", "", "login_unselected_agreement_tips_type", "0", "im_sdkappid", "0"));
    public volatile String appMode = "DeBug", wechat = "zyzp_service";
    public volatile int version = 100;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<Member> members = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();      // token -> memberId
    private final Map<String, String> codes = new HashMap<>();       // purpose:phone -> pending SMS code
    private final Map<String, String> lastSms = new HashMap<>();     // phone -> last code sent
    private final Map<String, String> wxCodes = new HashMap<>();     // WeChat auth code -> openid
    private final Set<String> smsChecked = new HashSet<>();          // members who passed the cancellation SMS check
    private final List<Record> records = new ArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private int nextMember = 10001, nextRecord = 1, nextFile = 1, launches;

    public Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        files.put("qrcode.png", qrImage());
        fileTypes.put("qrcode.png", "image/png");
    }

    public void start() { server.start(); }

    public void stop() { server.stop(0); }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public static void main(String[] args) throws IOException {
        Backend b = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        b.start();
        System.out.println("[backend] listening on " + b.url());
    }

    // ---- state for tests ----
    public synchronized String lastSms(String phone) { return lastSms.get(phone); }

    public synchronized List<Request> requests() { return new ArrayList<>(requests); }

    /** The last request whose path ends with {@code suffix}, or null. */
    public synchronized Request request(String suffix) {
        for (int i = requests.size() - 1; i >= 0; i--) if (requests.get(i).path.endsWith(suffix)) return requests.get(i);
        return null;
    }

    public synchronized Member member(String phone) { return find(m -> m.phone.equals(phone)); }

    public synchronized List<Feedback> feedback() { return new ArrayList<>(feedback); }

    public synchronized List<Record> cancellations() { return new ArrayList<>(records); }

    public synchronized int launches() { return launches; }

    public synchronized Member addPasswordAccount(String phone, String password) {
        Member m = memberFor(phone);
        m.password = password;
        return m;
    }

    /** WeChat auth {@code code} signs in as (or binds to) the account of {@code phone}. */
    public synchronized void addWechatCode(String code, String phone) {
        Member m = memberFor(phone);
        if (m.openid.isEmpty()) m.openid = "wx" + m.memberId;
        wxCodes.put(code, m.openid);
    }

    /** A cancellation record of {@code phone}'s account (created if absent) with the given status; returns its id. */
    public synchronized int seedCancellation(String phone, int status, String imei) {
        Record r = newRecord(memberFor(phone), imei, "", "", "");
        r.status = status;
        return r.id;
    }

    // ---- dispatch ----
    private void serve(HttpExchange ex) throws IOException {
        try {
            Request req = new Request(ex.getRequestMethod(), ex.getRequestURI().getPath());
            ex.getRequestHeaders().forEach((k, v) -> req.headers.put(k, v.isEmpty() ? "" : v.get(0)));
            Http.form(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(req.headers.get("Content-Type"));
            Http.Part file = null;
            if (type.startsWith("multipart/")) {
                for (Http.Part p : Http.multipart(body, type)) {
                    if (p.filename == null) req.params.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                    else if ("file".equals(p.name)) file = p;
                }
            } else Http.form(new String(body, StandardCharsets.UTF_8), req.params);
            System.out.println("[backend] " + req);
            Object reply;
            String[] token = {null};
            synchronized (this) {
                requests.add(req);
                reply = handle(req, file, token);
            }
            if (reply instanceof String && ((String) reply).startsWith("file:")) {
                String name = ((String) reply).substring(5);
                byte[] data;
                synchronized (this) { data = files.get(name); }
                if (data == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
                send(ex, 200, fileTypes.getOrDefault(name, "application/octet-stream"), data);
                return;
            }
            if (token[0] != null) ex.getResponseHeaders().set("token", token[0]);
            send(ex, reply == null ? 404 : 200, "application/json;charset=utf-8",
                    Http.json(reply == null ? fail("no such api") : reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }

    private Object handle(Request q, Http.Part file, String[] tokenOut) {
        String p = "/" + q.path.replaceAll("^/+|/+$", "");
        Map<String, String> a = q.params;
        String host = "http://" + q.headers.getOrDefault("Host", url().substring(7, url().length() - 1)) + "/";
        Member me = tokens.containsKey(q.headers.get("token")) ? byId(tokens.get(q.headers.get("token"))) : null;
        if (q.method.equals("GET") && p.matches(".*/files/[^/]+")) return "file:" + p.substring(p.lastIndexOf('/') + 1);
        if (is(p, "wangzhuan/advertisement/api/appconfig/getinfo")) return ok("", dict.getOrDefault(a.get("key"), ""));
        if (is(p, "api/app/resister")) { launches++; return ok("", null); }
        if (is(p, "api/app/version")) return ok("", Http.obj("version", version, "appMode", appMode,
                "app", Http.obj("label", version > 100 ? "True" : "False")));
        if (is(p, "wangzhuan/earns/api/cooperation/config"))
            return ok("", Http.obj("qrCode", host + "files/qrcode.png", "wechat", wechat));
        if (is(p, "api/app/init")) {
            Record r = openRecord(me, q.headers.get("imei"));
            return ok("", r == null ? Http.obj("appMode", appMode) : Http.obj("record", Http.obj("id", r.id, "status", r.status)));
        }
        if (is(p, "picture/qiniu/upload")) {
            if (file == null || file.data.length == 0) return fail("请选择文件");
            String name = (nextFile++) + ext(file.filename);
            files.put(name, file.data);
            fileTypes.put(name, imageType(file.data));
            return ok("上传成功", host + "files/" + name);
        }
        if (is(p, "api/login/valid")) {
            String phone = a.getOrDefault("phone", "");
            if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号");
            sms("login", phone);
            return ok("发送成功", null);
        }
        if (is(p, "api/login/phone")) {
            String phone = a.getOrDefault("phone", "");
            if (!checkCode("login", phone, a.get("code"))) return fail("验证码错误");
            return login(memberFor(phone), tokenOut);
        }
        if (is(p, "api/login/passlogin")) {
            Member m = member(a.getOrDefault("phone", ""));
            if (m == null || m.password == null || !m.password.equals(a.get("password"))) return fail("账号或密码错误");
            return login(m, tokenOut);
        }
        if (is(p, "api/login/wechat")) {
            String openid = openid(a.get("code"));
            if (openid == null) return fail("微信授权失败");
            Member m = find(x -> x.openid.equals(openid));
            if (m == null) {
                m = newMember("");
                m.openid = openid;
                m.nickName = "微信用户" + m.memberId;
            }
            return login(m, tokenOut);
        }
        if (is(p, "api/login/out") || is(p, "new/login/out")) {
            tokens.remove(q.headers.get("token"));
            return ok("退出成功", null);
        }
        // Feedback belongs to the signed-in member or, signed out, to the device.
        if (is(p, "api/feedback/save") || is(p, "api/feedback/list")) {
            String owner = me != null ? me.memberId : "device:" + q.headers.getOrDefault("imei", "");
            if (is(p, "api/feedback/list")) {
                List<Object> rows = new ArrayList<>();
                for (Feedback f : feedback)
                    if (f.owner.equals(owner)) rows.add(0, Http.obj("createTime", f.createTime, "content", f.content,
                            "picture", f.picture, "result", f.result));
                return ok("", Http.obj("rows", rows, "total", rows.size()));
            }
            if (a.getOrDefault("content", "").trim().isEmpty()) return fail("请填写反馈内容");
            Feedback f = new Feedback();
            f.owner = owner;
            f.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            f.content = a.get("content");
            f.picture = a.getOrDefault("picture", "");
            feedback.add(f);
            return ok("提交成功", null);
        }
        // Cancellation records are reached by id from the signed-in member or, signed out, from the device that made them.
        if (is(p, "api/logout/back") || is(p, "api/logout/sure") || is(p, "api/logout/wxvalid")) {
            Record r = null;
            for (Record x : records)
                if (String.valueOf(x.id).equals(a.get("id")) && x.status != 1
                        && (me != null ? x.memberId.equals(me.memberId) : x.imei != null && x.imei.equals(q.headers.get("imei")))) r = x;
            if (r == null) return me == null ? relogin() : fail("注销申请不存在");
            if (is(p, "api/logout/back")) {
                records.remove(r);
                return ok("账号已找回", null);
            }
            Member m = byId(r.memberId);
            if (is(p, "api/logout/wxvalid") && (m.openid.isEmpty() || !m.openid.equals(openid(a.get("code")))))
                return fail("微信验证失败");
            r.status = 1;
            members.remove(m);
            tokens.values().removeIf(id -> id.equals(m.memberId));
            return ok("账号已注销", null);
        }
        boolean memberApi = false;
        for (String api : MEMBER_APIS) memberApi |= is(p, api);
        if (!memberApi) return null;
        if (me == null) return relogin();
        if (is(p, "api/member/info")) return ok("", me.json(status(me)));
        if (is(p, "point/member/wall")) return ok("", Http.json(Http.obj("count", 0)));
        if (is(p, "member/wallet")) return ok("", Http.json(Http.obj("balance", "0.00", "all", "0.00")));
        if (is(p, "api/member/updateinfo")) {
            if (a.containsKey("gender")) me.gender = a.get("gender");
            else if (a.containsKey("avatar")) me.avatar = a.get("avatar");
            else return fail("没有要修改的内容");
            return ok("修改成功", me.json(status(me)));
        }
        if (is(p, "api/login/bindwechat")) {
            String openid = openid(a.get("code"));
            if (openid == null) return fail("微信授权失败");
            Member other = find(x -> x.openid.equals(openid));
            if (other != null && other != me) return fail("该微信已绑定其他账号");
            me.openid = openid;
            return ok("绑定成功", me.json(status(me)));
        }
        if (is(p, "api/logout/validcode")) {
            if (me.phone.isEmpty()) return fail("请先绑定手机号");
            sms("logout", me.phone);
            return ok("发送成功", null);
        }
        if (is(p, "api/logout/valid")) {
            if (!checkCode("logout", me.phone, a.get("code"))) return fail("验证码错误");
            smsChecked.add(me.memberId);
            return ok("验证成功", null);
        }
        if (is(p, "api/logout/logout")) {
            Record r = openRecord(me, null);
            // An empty reason is the pre-check the app makes before asking for one: it lists the unmet conditions.
            if (r == null && a.getOrDefault("msg", "").isEmpty() && !smsChecked.contains(me.memberId))
                return Http.obj("success", false, "message", "请先验证当前登录的手机号", "data",
                        List.of(Http.obj("title", "身份验证", "message", "需通过短信验证当前登录的手机号", "pass", false)));
            if (r == null && !a.getOrDefault("msg", "").isEmpty())
                r = newRecord(me, q.headers.get("imei"), a.get("msg"), a.get("pictureOne"), a.get("pictureTwo"));
            return ok(r == null ? "符合注销条件" : "提交成功", Http.obj("id", r == null ? 0 : r.id));
        }
        return null;
    }

    // ---- helpers ----
    private static final String[] MEMBER_APIS = {"api/member/info", "api/member/updateinfo", "api/login/bindwechat",
            "api/logout/validcode", "api/logout/valid", "api/logout/logout", "point/member/wall", "member/wallet"};

    private static Map<String, Object> relogin() {
        return Http.obj("success", false, "message", "登录已失效，请重新登录", "status", "600", "data", null);
    }

    private static boolean is(String path, String api) { return path.endsWith("/" + api); }

    private static Map<String, Object> ok(String message, Object data) {
        return Http.obj("success", true, "message", message, "data", data);
    }

    private static Map<String, Object> fail(String message) {
        return Http.obj("success", false, "message", message, "data", null);
    }

    private Map<String, Object> login(Member m, String[] tokenOut) {
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < 32; i++) t.append(Integer.toHexString(random.nextInt(16)));
        tokens.put(t.toString(), m.memberId);
        tokenOut[0] = t.toString();
        return ok("登录成功", m.json(status(m)));
    }

    private String status(Member m) { return openRecord(m, null) != null ? "WaitCheck" : "Normal"; }

    private void sms(String purpose, String phone) {
        int digits = 4 + random.nextInt(3), bound = (int) Math.pow(10, digits);
        String code = String.valueOf(bound / 10 + random.nextInt(bound - bound / 10));
        codes.put(purpose + ":" + phone, code);
        lastSms.put(phone, code);
        // No SMS leaves this server: the code is only printed here and kept in codes and lastSms,
        // where tests read it back through lastSms(phone).
        System.out.println("[backend] SMS to " + phone + ": code " + code);
    }

    private boolean checkCode(String purpose, String phone, String code) {
        if (code == null || !code.equals(codes.get(purpose + ":" + phone))) return false;
        codes.remove(purpose + ":" + phone);
        return true;
    }

    /** The openid for a WeChat auth code; an unknown code is a new WeChat user, as WeChat would report. */
    private String openid(String code) {
        if (code == null || code.isEmpty()) return null;
        return wxCodes.computeIfAbsent(code, c -> "wx" + Long.toHexString(random.nextLong()));
    }

    private Record openRecord(Member m, String imei) {
        for (Record r : records)
            if (r.status != 1 && (m != null && r.memberId.equals(m.memberId) || imei != null && !imei.isEmpty() && imei.equals(r.imei)))
                return r;
        return null;
    }

    private Record newRecord(Member m, String imei, String msg, String one, String two) {
        Record r = new Record();
        r.id = nextRecord++;
        r.memberId = m.memberId;
        r.imei = imei;
        r.msg = msg;
        r.pictureOne = one;
        r.pictureTwo = two;
        records.add(r);
        return r;
    }

    private Member find(java.util.function.Predicate<Member> f) {
        for (Member m : members) if (f.test(m)) return m;
        return null;
    }

    private Member byId(String id) { return find(m -> m.memberId.equals(id)); }

    private Member memberFor(String phone) {
        Member m = member(phone);
        return m != null ? m : newMember(phone);
    }

    private Member newMember(String phone) {
        Member m = new Member();
        m.memberId = String.valueOf(nextMember++);
        m.phone = phone;
        members.add(m);
        return m;
    }

    private static String ext(String name) {
        int i = name == null ? -1 : name.lastIndexOf('.');
        return i < 0 || name.length() - i > 6 ? "" : name.substring(i).toLowerCase(Locale.ROOT);
    }

    private static String imageType(byte[] d) {
        if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P') return "image/png";
        if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) return "image/jpeg";
        if (d.length > 3 && d[0] == 'G' && d[1] == 'I') return "image/gif";
        return "application/octet-stream";
    }

    /** A 29x29 black-and-white square pattern standing in for the service QR code. */
    private static byte[] qrImage() {
        BufferedImage img = new BufferedImage(29, 29, BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < 29; y++)
            for (int x = 0; x < 29; x++) img.setRGB(x, y, ((x * 7 + y * 13) % 5 < 2) ? 0xff000000 : 0xffffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { javax.imageio.ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }
}
