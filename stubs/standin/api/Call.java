package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One request to the API stand-in: its path, its parameters (query, form or multipart fields),
 * its uploaded files, its headers, and the session it carries.
 */
public class Call {

    private final String path;
    private final Map<String, String> params = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final HttpExchange exchange;
    private final Store store;
    private final byte[] body;
    private String message = "";

    Call(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        String p = exchange.getRequestURI().getRawPath();
        path = p.startsWith("/") ? p.substring(1) : p;
        parseForm(exchange.getRequestURI().getRawQuery());
        body = ApiServer.readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0 && (type == null || !type.startsWith("application/json"))) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** The path after the base URL, without the query. */
    public String path() {
        return path;
    }

    public Store store() {
        return store;
    }

    /** The request body as sent (a JSON body is kept only here, not read as parameters). */
    public String body() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** A parameter's value, or "" when it wasn't sent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** Sets a parameter as if the call had sent it (a form's older names taken as the newer ones). */
    void put(String name, String value) {
        params.put(name, value);
    }

    /** The names of the parameters sent. */
    public java.util.Set<String> paramNames() {
        return params.keySet();
    }

    /** A parameter that must be sent non-empty; else a failure (code 1) with the message. */
    public String need(String name, String message) {
        String v = param(name);
        if (v.isEmpty()) {
            throw new ApiError("1", message);
        }
        return v;
    }

    /** An uploaded file, or null. */
    public Upload file(String name) {
        return files.get(name);
    }

    /** The first uploaded file whatever its field name, or null. */
    public Upload anyFile() {
        return files.isEmpty() ? null : files.values().iterator().next();
    }

    public String header(String name) {
        String v = exchange.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    /** The signed-in account of this call's token (or ptoken) header, or null. */
    public JSONObject account() {
        JSONObject a = store.session(header("token"));
        return a != null ? a : store.session(header("ptoken"));
    }

    /** The signed-in account; a call without a known session is answered with code 9001. */
    public JSONObject agent() {
        JSONObject a = account();
        if (a == null) {
            throw new ApiError(ApiError.KICK, "您的账号已在其他设备登录或登录已过期，请重新登录");
        }
        return a;
    }

    /**
     * A list answer, {@code {"total":n,"data":[...]}}: the page of the rows that the call asks for
     * with its page-number (from 1) and page-size parameters, whose names the caller gives; all rows
     * when it sends no page size.
     */
    public JSONObject page(List<?> rows, String pageParam, String sizeParam) {
        int size = number(sizeParam, rows.size());
        int from = Math.min(rows.size(), (Math.max(1, number(pageParam, 1)) - 1) * Math.max(1, size));
        JSONObject list = new JSONObject(true);
        list.put("total", rows.size());
        list.put("data", new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Math.max(1, size))))));
        return list;
    }

    private int number(String name, int fallback) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Sets the envelope's message of a success answer. */
    public void message(String message) {
        this.message = message;
    }

    String message() {
        return message;
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (filename != null) {
                files.put(name, new Upload(new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes));
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }

    /** An uploaded file: its name as sent and its bytes. */
    public static class Upload {
        public final String filename;
        public final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }
}
