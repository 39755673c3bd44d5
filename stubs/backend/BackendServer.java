// Stand-in of the app's backend server, for running and testing the app here.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in of the app's backend server: the endpoints the app calls, with in-memory state, on 127.0.0.1.
 */
public class BackendServer {
    private static final Gson GSON = new Gson();
    private static final Set<String> AUTH_ROUTES = new HashSet<>(Arrays.asList(
            "GET user/refresh", "GET user/info", "GET music/question", "POST music/answer",
            "GET transfer/info", "POST transfer/withdraw", "POST user/bindWechat"));
    private static final int SAMPLE_RATE = 8000;

    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> openConfigs = new HashMap<>();
    private final List<Question> questions = new ArrayList<>();
    private final Map<String, Integer> transferFen = new LinkedHashMap<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private int nextUserId = 1;
    private HttpServer server;

    /** One user, keyed by phone. */
    private static class User {
        int id;
        String phone;
        String wechatOpenId;
        int sucNum, failNum, remainingTimes, score, reward, questionIndex;
        boolean newcomerTaken;
    }

    /** One question: its answers, the right one and the pitch of its tone. */
    private static class Question {
        final String id;
        final String[] names;
        final int right;
        final double pitch;

        Question(String id, int right, double pitch, String... names) {
            this.id = id;
            this.right = right;
            this.pitch = pitch;
            this.names = names;
        }
    }

    public BackendServer() {
        questions.add(new Question("101", 0, 262, "茉莉花", "康定情歌", "送别", "浏阳河"));
        questions.add(new Question("102", 2, 294, "小河淌水", "草原之夜", "在那遥远的地方"));
        questions.add(new Question("103", 1, 330, "紫竹调", "沂蒙山小调", "凤阳花鼓", "四季歌"));
        transferFen.put("1", 30);
        transferFen.put("2", 1000);
        transferFen.put("3", 5000);
        setOpenConfig("fs.songs.penguin_guess", 1, "{\"splashAd\":true}");
    }

    /** Starts on the given port (0 = a free one). */
    public void start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code issued for the phone, or null. */
    public String smsCode(String phone) {
        synchronized (lock) {
            return smsCodes.get(phone);
        }
    }

    /** Sets the open config extension for a bundle and version; null removes it. */
    public void setOpenConfig(String bundleId, int version, String extension) {
        synchronized (lock) {
            openConfigs.remove(bundleId + "@" + version);
            if (extension != null) {
                openConfigs.put(bundleId + "@" + version, extension);
            }
        }
    }

    /** The device descriptions uploaded so far. */
    public List<JsonObject> devices() {
        synchronized (lock) {
            return new ArrayList<>(devices);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (lock) {
                String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
                // Each question's audio is a plain tone made by tone() at that question's pitch,
                // not a recording of the song it names.
                Question audio = path.startsWith("audio/") ? find(path.substring(6).replace(".wav", "")) : null;
                if (audio != null && "GET".equals(ex.getRequestMethod())) {
                    send(ex, "audio/wav", tone(audio.pitch));
                } else {
                    sendJson(ex, route(ex.getRequestMethod() + " " + path, ex));
                }
            }
        } catch (RuntimeException e) {
            sendJson(ex, reply(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private Object route(String route, HttpExchange ex) throws IOException {
        switch (route) {
            case "POST sms/send":
                return sendSms(form(ex));
            case "POST user/login":
                return login(json(ex));
            case "POST user/flashLogin":
                return flashLogin(json(ex));
            case "POST open/config":
                return openConfig(json(ex));
            case "POST device/upload":
                devices.add(json(ex));
                return ok(null);
            default:
                break;
        }
        if (!AUTH_ROUTES.contains(route)) {
            return reply(404, "未找到");
        }
        User user = caller(ex);
        if (user == null) {
            return reply(401, "请先登录");
        }
        switch (route) {
            case "GET user/refresh":
                return ok(String.valueOf(user.id));
            case "GET user/info":
                return ok(map("userId", String.valueOf(user.id), "mobile", user.phone,
                        "nickName", "用户" + user.phone.substring(7), "realName", "", "avatarUrl", "",
                        "scoreAvailable", user.score, "actualReward", user.reward,
                        "wechatOpenId", user.wechatOpenId == null ? "" : user.wechatOpenId));
            case "GET music/question":
                return ok(question(user));
            case "POST music/answer":
                return answer(user, json(ex));
            case "GET transfer/info":
                return ok(transferInfo(user));
            case "POST transfer/withdraw":
                return withdraw(user, json(ex));
            default: // POST user/bindWechat
                String code = str(json(ex), "code");
                if (isEmpty(code)) {
                    return reply(9, "微信授权失败");
                }
                user.wechatOpenId = "wx_" + code;
                return ok(null);
        }
    }

    private User caller(HttpExchange ex) {
        return usersByToken.get(ex.getRequestHeaders().getFirst("Authorization"));
    }

    private Object sendSms(Map<String, String> form) {
        String phone = form.get("phone");
        if (isEmpty(form.get("ticket")) || isEmpty(form.get("randStr"))) {
            return reply(1, "人机验证失败");
        }
        if (phone == null || !phone.matches("\\d{11}")) {
            return reply(2, "手机号错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // The code is only printed to standard output and kept in smsCodes, so no text message
        // ever goes out; a test gets the code through smsCode(phone).
        System.out.println("[sms] " + phone + ": " + code);
        return ok(null);
    }

    private Object login(JsonObject body) {
        String phone = str(body, "phone");
        String code = str(body, "code");
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            return reply(3, "验证码错误");
        }
        return loggedIn(phone);
    }

    private Object flashLogin(JsonObject body) {
        String token = str(body, "token");
        if (token == null || !token.matches("onetap:\\d{11}")) {
            return reply(4, "一键登录失败");
        }
        return loggedIn(token.substring(7));
    }

    private Object loggedIn(String phone) {
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = new User();
            user.id = nextUserId++;
            user.phone = phone;
            usersByPhone.put(phone, user);
        }
        String token = String.format("%032x", new BigInteger(128, random));
        usersByToken.put(token, user);
        return ok(map("userId", String.valueOf(user.id), "authorization", token));
    }

    private Object question(User user) {
        Question q = current(user);
        List<Object> answers = new ArrayList<>();
        for (int i = 0; i < q.names.length; i++) {
            answers.add(map("id", q.id + i, "name", q.names[i]));
        }
        return map("questionId", q.id, "url", url() + "/audio/" + q.id + ".wav", "answerList", answers);
    }

    private Object answer(User user, JsonObject body) {
        Question q = current(user);
        if (!q.id.equals(str(body, "questionId"))) {
            return reply(6, "题目已过期");
        }
        boolean right = (q.id + q.right).equals(str(body, "answerId"));
        if (right) {
            user.sucNum++;
            user.score += 10;
            user.reward += 5;
            if (user.sucNum % 20 == 0) {
                user.remainingTimes++;
            }
        } else {
            user.failNum++;
        }
        user.questionIndex++;
        return ok(map("id", q.id, "result", right,
                "lastNum", 20 - user.sucNum % 20));
    }

    private Object transferInfo(User user) {
        List<Object> list = new ArrayList<>();
        transferFen.forEach((code, fen) -> list.add(map("code", code,
                "remark", (fen % 100 == 0 ? String.valueOf(fen / 100) : String.valueOf(fen / 100.0)) + "元")));
        return map("lastNum", 20 - user.sucNum % 20, "sucNum", user.sucNum, "failNum", user.failNum,
                "remainingTimes", user.remainingTimes, "transferList", list);
    }

    private Object withdraw(User user, JsonObject body) {
        if (isEmpty(user.wechatOpenId)) {
            return reply(5, "请先绑定微信");
        }
        String code = str(body, "code");
        Integer fen = transferFen.get(code);
        if ("1".equals(code)) {
            if (user.newcomerTaken) {
                return reply(7, "新人福利已领取");
            }
            user.newcomerTaken = true;
        } else if (fen == null || user.sucNum < 5000 || user.reward < fen) {
            return reply(8, "未达到提现条件");
        } else {
            user.reward -= fen;
        }
        return ok(null);
    }

    private Object openConfig(JsonObject body) {
        String extension = openConfigs.get(str(body, "bundleId") + "@" + str(body, "version"));
        if (extension == null) {
            return reply(404, "未配置");
        }
        return map("code", 200, "message", "成功", "extension", extension);
    }

    private Question current(User user) {
        return questions.get(user.questionIndex % questions.size());
    }

    private Question find(String id) {
        return questions.stream().filter(q -> q.id.equals(id)).findFirst().orElse(null);
    }

    /** About one second of an 8-bit mono PCM WAV tone at the given pitch, faded at both ends. */
    private static byte[] tone(double pitch) {
        int samples = SAMPLE_RATE;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1, Math.min(i, samples - i) / 400.0);
            wav.put((byte) (128 + 90 * fade * Math.sin(2 * Math.PI * pitch * i / SAMPLE_RATE)));
        }
        return wav.array();
    }

    private static Map<String, Object> ok(Object data) {
        return map("code", 0, "message", "成功", "data", data);
    }

    private static Map<String, Object> reply(int code, String message) {
        return map("code", code, "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String str(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static JsonObject json(HttpExchange ex) throws IOException {
        try {
            JsonElement element = JsonParser.parseString(body(ex));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** Form fields from a url-encoded body. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body(ex).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static void sendJson(HttpExchange ex, Object reply) throws IOException {
        send(ex, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
