/*
 * Stand-in for the app's own server, which can't be had. A small working replacement written from the app's
 * requests: it listens on 127.0.0.1 on the app's four ports (11011 HTTP form POSTs, 11012 media upload,
 * 11013 heartbeat, 11014 topic photo upload), keeps its data in memory and computes every answer from that data
 * and the request. Replies to the form POSTs are Base64(3DES(JSON)) through the app's own StringUtil.encrypt.
 * Endpoints live in the *Api classes beside this one. Start it with `main`, or in-process with start().
 */
package bcmarry.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import cn.seltarix.bcmarry.util.StringUtil;

public class MarryServer {

    public static final int HTTP_PORT = 11011, UPLOAD_PORT = 11012, HEARTBEAT_PORT = 11013, TOPIC_PHOTO_PORT = 11014;

    /** One endpoint: the form fields in, the reply JSON out. */
    public interface Endpoint {
        JsonObject handle(Map<String, String> form);
    }

    final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Uploaded files by their server path (hdfsURL). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> saves = new ArrayList<>();
    public final List<JsonObject> topics = new ArrayList<>();
    final Map<String, Uploads.Upload> uploads = new HashMap<>();
    /** Server times the heartbeat compares with the client's. */
    public long lastUpdateAllMarryTime = System.currentTimeMillis(), lastGetSaveTime = lastUpdateAllMarryTime;
    long lastId = 0;

    private HttpServer http;
    private final List<ServerSocket> sockets = new ArrayList<>();

    public MarryServer() {
        AccountApi.register(this);
        SaveApi.register(this);
        BookingApi.register(this);
        DetailApi.register(this);
        TopicApi.register(this);
        SpaceApi.register(this);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        start();
        System.out.println("BCMarry server stand-in listening on 127.0.0.1:" + HTTP_PORT + "-" + TOPIC_PHOTO_PORT);
        Thread.currentThread().join();
    }

    public static MarryServer start() throws IOException {
        MarryServer server = new MarryServer();
        InetAddress host = InetAddress.getByName("127.0.0.1");
        server.http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 50);
        server.http.createContext("/", server::serveHttp);
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        server.listen(host, HEARTBEAT_PORT, server::heartbeat);
        server.listen(host, UPLOAD_PORT, socket -> Uploads.media(server, socket));
        server.listen(host, TOPIC_PHOTO_PORT, socket -> Uploads.topicPhoto(server, socket));
        return server;
    }

    public void stop() {
        http.stop(0);
        for (ServerSocket socket : sockets) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    // ---------------------------------------------------------------- HTTP

    private void serveHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        try {
            if (name.equals("downLoad") || name.equals("downAudio") || name.equals("downVideo")) {
                Map<String, String> form = name.equals("downLoad") ? parseForm(readAll(exchange.getRequestBody()))
                        : parseForm(exchange.getRequestURI().getRawQuery());
                body = files.get(String.valueOf(form.get("hdfsURL")));
                if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", name.equals("downAudio") ? "audio/amr"
                        : name.equals("downVideo") ? "video/mp4" : "image/jpeg");
            } else {
                Endpoint endpoint = endpoints.get(name);
                if (endpoint == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
                JsonObject reply;
                synchronized (this) {
                    reply = endpoint.handle(form);
                }
                body = StringUtil.encrypt(reply.toString()).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    // ---------------------------------------------------------------- replies and look-ups

    static JsonObject reply(String action, int errNO, String errMsg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("action", action);
        reply.addProperty("errNO", errNO);
        reply.addProperty("errMsg", errMsg);
        return reply;
    }

    JsonObject user(String key, String value) {
        for (JsonObject user : users) {
            JsonElement field = user.get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose name and current token the form carries, or null. */
    JsonObject loggedIn(Map<String, String> form) {
        JsonObject user = form.containsKey("userName") ? user("userName", form.get("userName"))
                : user("userID", form.get("userID"));
        return user != null && user.get("userToken").getAsString().equals(form.get("userToken")) ? user : null;
    }

    /** A user's row as the app reads it: no password, and the counts taken from the data. */
    JsonObject userData(JsonObject user) {
        JsonObject data = user.deepCopy();
        data.remove("passWord");
        for (Counter counter : counters) {
            counter.count(user, data);
        }
        return data;
    }

    /** Fills a user's counts (topics, follows, news...) into the data sent for that user. */
    interface Counter {
        void count(JsonObject user, JsonObject data);
    }

    final List<Counter> counters = new ArrayList<>();

    /** Completed registrations: the saves stored. */
    int marriedCount() {
        return saves.size();
    }

    JsonObject topic(int topicID) {
        for (JsonObject topic : topics) {
            if (topic.get("topicID").getAsInt() == topicID) {
                return topic;
            }
        }
        return null;
    }

    static int intOf(Map<String, String> form, String key, int fallback) {
        try {
            return Integer.parseInt(form.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- sockets

    interface Connection {
        void serve(Socket socket) throws IOException;
    }

    private void listen(InetAddress host, int port, Connection connection) throws IOException {
        ServerSocket serverSocket = new ServerSocket(port, 50, host);
        sockets.add(serverSocket);
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread worker = new Thread(() -> {
                        try (Socket s = socket) {
                            connection.serve(s);
                        } catch (IOException | RuntimeException ignored) {
                        }
                    });
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "server-" + port);
        accept.setDaemon(true);
        accept.start();
    }

    /** Reads one line ending in CR LF (or EOF) as UTF-8. */
    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0 && b != '\n'; ) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    static void writeLine(Socket socket, String line) throws IOException {
        socket.getOutputStream().write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        socket.getOutputStream().flush();
    }

    /** Heartbeat: one JSON line in, the list of what the client must refresh out. */
    private void heartbeat(Socket socket) throws IOException {
        JsonObject beat = new JsonParser().parse(readLine(socket.getInputStream())).getAsJsonObject();
        JsonArray actions = new JsonArray();
        synchronized (this) {
            int userID = beat.has("userID") ? beat.get("userID").getAsInt() : 0;
            JsonObject user = user("userID", String.valueOf(userID));
            boolean tokenOk = user != null && user.get("userToken").getAsString()
                    .equals(beat.has("userToken") ? beat.get("userToken").getAsString() : "");
            if (userID != 0 && !tokenOk) {
                actions.add(action("userTokenErr"));
            }
            if (newer(lastUpdateAllMarryTime, beat, "lastUpdateAllMarryTime")) {
                actions.add(action("lastUpdateAllMarryTime"));
            }
            if (tokenOk && beat.has("lastUpdateUserTime")
                    && newer(Long.parseLong(user.get("lastUpdateTime").getAsString()), beat, "lastUpdateUserTime")) {
                actions.add(action("lastUpdateUserTime"));
            }
            // with no saves there is nothing to get (getSaveData answers 1044 and the client keeps its time)
            if (!saves.isEmpty() && newer(lastGetSaveTime, beat, "lastGetSaveTime")) {
                actions.add(action("lastGetSaveTime"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("data", actions);
        writeLine(socket, reply.toString());
    }

    private static boolean newer(long serverTime, JsonObject beat, String key) {
        try {
            return serverTime > Long.parseLong(beat.get(key).getAsString());
        } catch (RuntimeException e) {
            return true;
        }
    }

    private static JsonObject action(String name) {
        JsonObject action = new JsonObject();
        action.addProperty("action", name);
        return action;
    }
}
