package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * STAND-IN GAME SERVER (not the real one, which can't be had): one per JVM, on 127.0.0.1 at the
 * ports of src/main/assets/config.properties (read from the working dir, the project dir under
 * Maven). Used by the tests and the start command.
 *
 * HTTP on stageUrl's port: POST /stage.php with body "m=api&input=<encoded>" (or a multipart form
 * whose "input" part is encoded) and header X_USER (same encoding of "UserID=..&Accounts=..").
 * encoded = md5hex(b + signKey) + b, b = Base64(utf8(data) XOR md5hex(signKey).substring(1, 19)),
 * data = "Method=...&k=v&..." with each value percent-encoded (UTF-8), as a form's. The call goes
 * to the handler registered for its Method.
 *
 * The methods and pages are those of the Api classes (UserApi, HallApi, SocialApi, ScreensApi,
 * GameApi, BootApi): each one's {@code register(s)}, called in registerParts, adds its Methods with
 * {@code api} (or {@code upload} for the multipart form) and its GET routes with {@code get}.
 * Users live in Store. The socket side is SocketStandIn, started here after the HTTP side.
 */
public final class StandInServer {
    /** A Method handler: decoded request fields and X_USER fields in, reply text out. */
    public interface Api {
        String call(Map<String, String> params, Map<String, String> xUser) throws Exception;
    }

    /** A Method handler for the multipart form: files are the other parts' bytes by part name. */
    public interface Upload {
        String call(Map<String, String> params, Map<String, String> xUser, Map<String, byte[]> files) throws Exception;
    }

    /** A GET route: the path and query of the request in, body out (null = 404). */
    public interface Get {
        byte[] get(String path, Map<String, String> query) throws Exception;
    }

    private static final Map<String, Api> APIS = new ConcurrentHashMap<>();
    private static final Map<String, Upload> UPLOADS = new ConcurrentHashMap<>();
    private static final Map<String, Get> GETS = new ConcurrentHashMap<>();
    private static StandInServer instance;

    public final Properties config = new Properties();
    public final String signKey;
    /** stageUrl cut before its last '/', e.g. http://127.0.0.1:18600 (base of pages and files). */
    public final String baseUrl;
    private final HttpServer http;

    public static void api(String method, Api handler) {
        APIS.put(method, handler);
    }

    public static void upload(String method, Upload handler) {
        UPLOADS.put(method, handler);
    }

    /** Prefix of the request path plus query, e.g. "/faces/" or "/stage.php?m=gift"; the longest wins. */
    public static void get(String prefix, Get handler) {
        GETS.put(prefix, handler);
    }

    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start();
        System.out.println("stand-in server on " + s.config.getProperty("stageUrl"));
        Thread.currentThread().join();
    }

    private StandInServer() throws Exception {
        try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
        }
        signKey = config.getProperty("signKey");
        String stageUrl = config.getProperty("stageUrl");
        baseUrl = stageUrl.substring(0, stageUrl.lastIndexOf('/'));
        URI uri = URI.create(stageUrl);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        }));
        registerParts(this);
        http.start();
        SocketStandIn.start(this);
    }

    /** Registers the Api classes' Methods and routes. */
    private static void registerParts(StandInServer s) {
        UserApi.register(s);
        HallApi.register(s);
        SocialApi.register(s);
        ScreensApi.register(s);
        GameApi.register(s);
        BootApi.register(s);
    }

    /** The request encoding (what the app's CommonUtils.xorEncode makes). */
    public String encode(String data) {
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        byte[] key = md5Hex(signKey).substring(1, 19).getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        String b = Base64.getEncoder().encodeToString(bytes);
        return md5Hex(b + signKey) + b;
    }

    /** Checks the signature and decodes; null when the input is not signed with signKey. */
    public String decode(String input) {
        if (input == null || input.length() < 32 || !md5Hex(input.substring(32) + signKey).equals(input.substring(0, 32))) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(input.substring(32));
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] key = md5Hex(signKey).substring(1, 19).getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= key[i % key.length];
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** "k=v&k2=v2" into a map; values stay raw (query() decodes them). */
    public static Map<String, String> split(String data) {
        Map<String, String> map = new HashMap<>();
        for (String pair : data.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    public static String error(String msg) {
        return "{\"Result\":\"0\",\"ErrorMsg\":\"" + msg.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] reply;
        String type = "text/html; charset=utf-8";
        try {
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/stage.php")) {
                reply = post(ex).getBytes(StandardCharsets.UTF_8);
            } else {
                String full = query == null ? path : path + "?" + query;
                String best = null;
                for (String prefix : GETS.keySet()) {
                    if (full.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                reply = best == null ? null : GETS.get(best).get(path, query(query));
                if (reply == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
                        : path.endsWith(".apk") ? "application/octet-stream" : type;
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, 200, type, reply);
    }

    private String post(HttpExchange ex) throws Exception {
        byte[] body = ex.getRequestBody().readAllBytes();
        String xUserText = ex.getRequestHeaders().getFirst("X_USER");
        Map<String, String> xUser = new HashMap<>();
        if (xUserText != null && !xUserText.isEmpty()) {
            String decoded = decode(xUserText.trim());
            if (decoded == null) {
                return error("bad signature");
            }
            xUser = split(decoded);
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> files = new HashMap<>();
        String input = null;
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).trim();
            for (Map.Entry<String, byte[]> part : parts(body, boundary).entrySet()) {
                if (part.getKey().equals("input")) {
                    input = new String(part.getValue(), StandardCharsets.UTF_8).trim();
                } else {
                    files.put(part.getKey(), part.getValue());
                }
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (pair.startsWith("input=")) {
                    input = pair.substring(6).trim();
                }
            }
        }
        String data = decode(input);
        if (data == null) {
            return error("bad signature");
        }
        Map<String, String> params = query(data); // values percent-decoded, as a form's
        String method = params.get("Method");
        Upload upload = method == null ? null : UPLOADS.get(method);
        if (upload != null) {
            return upload.call(params, xUser, files);
        }
        Api api = method == null ? null : APIS.get(method);
        return api == null ? error("unknown method " + method) : api.call(params, xUser);
    }

    /** The parts of a multipart body by name (headers dropped, trailing CRLF dropped). */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int blank = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = blank < 0 ? "" : new String(body, start, blank - start, StandardCharsets.UTF_8);
            int content = blank + 4;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int name = headers.indexOf("name=\"");
            if (name >= 0 && content >= 4 && content <= end) {
                String n = headers.substring(name + 6, headers.indexOf('"', name + 6));
                byte[] value = new byte[end - content];
                System.arraycopy(body, content, value, 0, value.length);
                parts.put(n, value);
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (Map.Entry<String, String> e : split(query).entrySet()) {
                map.put(e.getKey(), URLDecoder.decode(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
