/*
 * A stand-in for the app's API server, which can't be had here: plain Java, on loopback only.
 * It serves the calls the app makes (login, profile, nickname, avatar, latest version, logout,
 * feedback) and the game pages and the game and avatar images that profiles name.
 * Start: java stubs/ApiServer.java [port]   (port 8080 by default, the app's default server)
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {
    /** The games that profiles list. */
    public final List<String> games = new CopyOnWriteArrayList<>(Arrays.asList("成语接龙", "数独", "五子棋"));
    /** The feedback received, also printed. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    /** Every request's path and query, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final String url;
    private final Map<String, User> accounts = new ConcurrentHashMap<>();
    private final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final HttpServer server;

    static class User {
        final int id;
        String nickname;
        byte[] avatar;
        int avatarVersion;

        User(int id, String nickname) {
            this.id = id;
            this.nickname = nickname;
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("API server at " + new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).url);
    }

    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestURI().toString());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = exchange.getRequestHeaders().getFirst("token");
        User user = token == null ? null : sessions.get(token);
        Matcher file = Pattern.compile("/(game|avatar)/(\\d+)(\\.png)?").matcher(path);
        if (path.equals("/login")) {
            String phone = field(body, "phone");
            if (phone.isEmpty() || field(body, "code").isEmpty()) {
                answer(exchange, 400, "手机号和验证码不能为空", "null");
                return;
            }
            String newToken = UUID.randomUUID().toString();
            sessions.put(newToken, accounts.computeIfAbsent(phone,
                    p -> new User(accounts.size() + 1, "用户" + p.substring(Math.max(0, p.length() - 4)))));
            answer(exchange, 200, "登录成功", quote(newToken));
        } else if (path.equals("/version/latest")) {
            answer(exchange, 200, "1.0.1", quote(url + "download/xiaoyi-1.0.1.apk"));
        } else if (file.matches()) {
            int index = Integer.parseInt(file.group(2));
            if (file.group(1).equals("avatar")) {
                User owner = accounts.values().stream().filter(u -> u.id == index).findFirst().orElse(null);
                send(exchange, 200, "image/png", owner == null || owner.avatar == null ? png(0x9E9E9E) : owner.avatar);
            } else if (index >= games.size()) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (file.group(3) != null) {
                send(exchange, 200, "image/png", png(new int[]{0xE53935, 0x43A047, 0x1E88E5}[index % 3]));
            } else {
                send(exchange, 200, "text/html; charset=utf-8",
                        ("<html><body><h1>" + games.get(index) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            }
        } else if (user == null) {
            answer(exchange, 401, "登录已失效", "null");
        } else if (path.equals("/user")) {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < games.size(); i++) {
                list.append(i == 0 ? "" : ",").append("{\"name\":").append(quote(games.get(i)))
                        .append(",\"url\":").append(quote(url + "game/" + i))
                        .append(",\"image\":").append(quote(url + "game/" + i + ".png")).append('}');
            }
            answer(exchange, 200, "", "{\"userId\":" + user.id + ",\"nickname\":" + quote(user.nickname)
                    + ",\"avatar\":" + quote(url + "avatar/" + user.id + "?v=" + user.avatarVersion)
                    + ",\"games\":[" + list + "]}");
        } else if (path.equals("/user/nickname")) {
            String nickname = field(body, "nickname");
            if (!nickname.isEmpty()) user.nickname = nickname;
            answer(exchange, nickname.isEmpty() ? 400 : 200, nickname.isEmpty() ? "昵称不能为空" : "修改成功", "null");
        } else if (path.equals("/user/avatar")) {
            user.avatar = Base64.getDecoder().decode(field(body, "avatar"));
            user.avatarVersion++;
            answer(exchange, 200, "上传成功", "null");
        } else if (path.equals("/logout")) {
            sessions.remove(token);
            answer(exchange, 200, "已退出登录", "null");
        } else if (path.equals("/feedback")) {
            String content = field(body, "content");
            if (!content.isEmpty()) {
                feedback.add(content);
                System.out.println("feedback from user " + user.id + ": " + content);
            }
            answer(exchange, content.isEmpty() ? 400 : 200, content.isEmpty() ? "反馈内容不能为空" : "感谢您的反馈", "null");
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** The string value of key in a flat JSON object, trimmed, or "" when it has none. */
    static String field(String json, String key) {
        Matcher value = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]++|\\\\.)*+)\"").matcher(json);
        if (!value.find()) return "";
        Matcher escape = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(value.group(1));
        StringBuffer out = new StringBuffer();
        while (escape.find()) {
            String e = escape.group(1);
            int simple = "nrtbf".indexOf(e.charAt(0));
            char c = e.length() > 1 ? (char) Integer.parseInt(e.substring(1), 16) : simple >= 0 ? "\n\r\t\b\f".charAt(simple) : e.charAt(0);
            escape.appendReplacement(out, Matcher.quoteReplacement(String.valueOf(c)));
        }
        escape.appendTail(out);
        return out.toString().trim();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[32 * 32];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, 32, 32, pixels, 0, 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String msg, String data) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8",
                ("{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
