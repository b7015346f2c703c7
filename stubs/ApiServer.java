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
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ApiServer {
    public final List<String> games = new CopyOnWriteArrayList<>(Arrays.asList("成语接龙", "数独", "五子棋"));
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    /** Each request's path and query. */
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
        if (file.matches()) {
            int index = Integer.parseInt(file.group(2));
            if (file.group(1).equals("avatar")) {
                User owner = accounts.values().stream().filter(u -> u.id == index).findFirst().orElse(null);
                send(exchange, "image/png", owner == null || owner.avatar == null ? png(0x9E9E9E) : owner.avatar);
            } else if (file.group(3) != null) {
                send(exchange, "image/png", png(new int[]{0xE53935, 0x43A047, 0x1E88E5}[index % 3]));
            } else {
                send(exchange, "text/html; charset=utf-8", ("<h1>" + games.get(index) + "</h1>").getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String answer = json(404, "没有这个接口", "null");
        if (path.equals("/login")) {
            String phone = field(body, "phone");
            if (phone.isEmpty() || field(body, "code").isEmpty()) {
                answer = json(400, "手机号和验证码不能为空", "null");
            } else {
                String newToken = UUID.randomUUID().toString();
                sessions.put(newToken, accounts.computeIfAbsent(phone,
                        p -> new User(accounts.size() + 1, "用户" + p.substring(Math.max(0, p.length() - 4)))));
                answer = json(200, "登录成功", quote(newToken));
            }
        } else if (path.equals("/version/latest")) {
            answer = json(200, "1.0.1", quote(url + "download/xiaoyi-1.0.1.apk"));
        } else if (user == null) {
            answer = json(401, "登录已失效", "null");
        } else if (path.equals("/user")) {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < games.size(); i++) {
                list.append(i == 0 ? "" : ",").append("{\"name\":").append(quote(games.get(i)))
                        .append(",\"url\":").append(quote(url + "game/" + i))
                        .append(",\"image\":").append(quote(url + "game/" + i + ".png")).append('}');
            }
            answer = json(200, "", "{\"userId\":" + user.id + ",\"nickname\":" + quote(user.nickname)
                    + ",\"avatar\":" + quote(url + "avatar/" + user.id + "?v=" + user.avatarVersion)
                    + ",\"games\":[" + list + "]}");
        } else if (path.equals("/user/nickname")) {
            String nickname = field(body, "nickname");
            if (!nickname.isEmpty()) user.nickname = nickname;
            answer = nickname.isEmpty() ? json(400, "昵称不能为空", "null") : json(200, "修改成功", "null");
        } else if (path.equals("/user/avatar")) {
            user.avatar = Base64.getDecoder().decode(field(body, "avatar"));
            user.avatarVersion++;
            answer = json(200, "上传成功", "null");
        } else if (path.equals("/logout")) {
            sessions.remove(token);
            answer = json(200, "已退出登录", "null");
        } else if (path.equals("/feedback")) {
            String content = field(body, "content");
            if (!content.isEmpty()) {
                feedback.add(content);
                System.out.println("feedback from user " + user.id + ": " + content);
            }
            answer = content.isEmpty() ? json(400, "反馈内容不能为空", "null") : json(200, "感谢您的反馈", "null");
        }
        send(exchange, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /** The string value of key in a flat JSON object, trimmed, or "" when it has none. */
    static String field(String json, String key) throws IOException {
        Matcher value = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]++|\\\\.)*+)\"").matcher(json);
        if (!value.find()) return "";
        // Properties reads the backslash escapes of a JSON string, unicode ones too, the same way.
        Properties properties = new Properties();
        properties.load(new StringReader("v=" + value.group(1)));
        return properties.getProperty("v").trim();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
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

    private static String json(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"data\":" + data + "}";
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
