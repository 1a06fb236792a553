// Stand-in for the business's server: one HTTP request as its handlers see it (path segments after /api/, query,
// body, the app chosen by the appId header and the caller chosen by the bearer token).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Call {

    /** Returned by a handler's route() when no route of it matches. */
    static final Object NO_ROUTE = new Object();
    /** Returned for endpoints whose answer the app ignores: sent as an empty JSON object. */
    static final Object OK = new Object();

    final HttpExchange exchange;
    final String method;
    final List<String> segments;
    final Map<String, String> query;
    final byte[] body;

    Store.AppState app;
    Model.User user;
    String token;

    private final List<String> mArgs = new ArrayList<>();

    Call(HttpExchange exchange, List<String> segments) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        this.segments = segments;
        this.query = parseQuery(exchange.getRequestURI().getRawQuery());
        this.body = readAll(exchange.getRequestBody());
    }

    /**
     * True when the method is the same and the path has the pattern's segments, "*" standing for any one segment;
     * literal segments compare without case. The segments that "*" stood for are then read with arg(i).
     */
    boolean match(String method, String pattern) {
        if (!this.method.equals(method)) {
            return false;
        }
        String[] parts = pattern.split("/", -1);
        if (parts.length != segments.size()) {
            return false;
        }
        List<String> args = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("*")) {
                args.add(segments.get(i));
            } else if (!parts[i].equalsIgnoreCase(segments.get(i))) {
                return false;
            }
        }
        mArgs.clear();
        mArgs.addAll(args);
        return true;
    }

    String arg(int i) {
        return mArgs.get(i);
    }

    /** The i-th "*" of the matched pattern as an int; anything else answers 404 with the given code. */
    int intArg(int i, String errorCode) throws ApiError {
        try {
            return Integer.parseInt(mArgs.get(i).trim());
        } catch (NumberFormatException e) {
            throw ApiError.notFound(errorCode);
        }
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** Scheme and host the caller used, for links this server hands out (e.g. http://127.0.0.1:8019). */
    String baseUrl() {
        String host = header("Host");
        if (host == null || host.isEmpty()) {
            host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host;
    }

    Model.User requireUser() throws ApiError {
        if (user == null) {
            throw ApiError.unauthorized();
        }
        return user;
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty body reads as {}. */
    JsonObject json() throws ApiError {
        String text = text().trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                throw ApiError.bad("ERROR_REQUEST_BODY_IS_INVALID");
            }
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw ApiError.bad("ERROR_REQUEST_BODY_IS_INVALID");
        }
    }

    /** The body as application/x-www-form-urlencoded fields. */
    Map<String, String> form() {
        return parseQuery(text());
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(k, v);
            }
        }
        return map;
    }

    /** Percent-decodes one path segment ("+" stays "+"). */
    static String decodeSegment(String s) {
        if (s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                try {
                    out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException ignored) {
                    // not an escape: kept as it is
                }
            }
            byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
            out.write(b, 0, b.length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
