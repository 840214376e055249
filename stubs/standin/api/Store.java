package standin.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The API stand-in's state, in memory: the seed tables from {@code seed.json} (accounts with their
 * city, company and store, communities, houses, customers, ...), the sessions, the SMS codes sent,
 * the uploaded files. Groups read and change it under the server's lock, one call at a time.
 */
public class Store {

    private final String baseUrl;
    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    /** token or ptoken → uid. */
    private final Map<String, String> sessions = new HashMap<>();
    /** uid → the account's current token. */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<String[]> sms = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long lastId = 100000;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            String text = new String(ApiServer.readAll(in), StandardCharsets.UTF_8).replace("{base}", baseUrl);
            seed = JSON.parseObject(text, Feature.OrderedField);
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("standin/api/seed.json is not on the class path", e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** A seed table (an array under its key in seed.json), made empty when the seed has none. */
    public JSONArray table(String key) {
        JSONArray t = seed.getJSONArray(key);
        if (t == null) {
            t = new JSONArray();
            seed.put(key, t);
        }
        return t;
    }

    /** A seed object under its key in seed.json, made empty when the seed has none. */
    public JSONObject object(String key) {
        JSONObject o = seed.getJSONObject(key);
        if (o == null) {
            o = new JSONObject(true);
            seed.put(key, o);
        }
        return o;
    }

    /** The first row of the table whose field has the value, or null. */
    public JSONObject find(String table, String field, Object value) {
        for (Object row : table(table)) {
            JSONObject o = (JSONObject) row;
            if (value != null && String.valueOf(value).equals(o.getString(field))) {
                return o;
            }
        }
        return null;
    }

    /** A new id, unique in this server's life. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** Signs the account in: a new token (the account's earlier one is dropped) and a ptoken. */
    public JSONObject signIn(JSONObject account) {
        signOut(tokens.get(account.getString("uid")));
        String token = newToken();
        String ptoken = newToken();
        String uid = account.getString("uid");
        sessions.put(token, uid);
        sessions.put(ptoken, uid);
        tokens.put(uid, token);
        tokens.put(uid + "/p", ptoken);
        return view(account);
    }

    /** Ends the session of the token and its ptoken; nothing for an unknown token. */
    public void signOut(String token) {
        String uid = token == null ? null : sessions.remove(token);
        if (uid != null) {
            tokens.remove(uid);
            sessions.remove(tokens.remove(uid + "/p"));
        }
    }

    /** The account signed in with this token or ptoken, or null. */
    public JSONObject session(String token) {
        String uid = token == null || token.isEmpty() ? null : sessions.get(token);
        return uid == null ? null : find("accounts", "uid", uid);
    }

    /**
     * The account as the API shows it: every field but the password, with its session's token and
     * ptoken (one is made when the account has no session yet, as for a sub-account).
     */
    public JSONObject view(JSONObject account) {
        String uid = account.getString("uid");
        if (!tokens.containsKey(uid)) {
            signIn(account);
        }
        JSONObject v = new JSONObject(true);
        v.putAll(account);
        v.remove("password");
        v.put("token", tokens.get(uid));
        v.put("ptoken", tokens.get(uid + "/p"));
        return v;
    }

    /** Sends a 6-digit code by "SMS" to the receiver (a mobile, or an encrypted one) and returns it. */
    public synchronized String sendCode(String to) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.add(new String[]{to, code});
        System.out.println("[api stand-in] SMS to " + to + ": " + code);
        return code;
    }

    /** The last code sent to the receiver, or null. */
    public synchronized String lastCode(String to) {
        for (int i = sms.size() - 1; i >= 0; i--) {
            if (sms.get(i)[0].equals(to)) {
                return sms.get(i)[1];
            }
        }
        return null;
    }

    /** The last code sent to anyone, or null. */
    public synchronized String lastCode() {
        return sms.isEmpty() ? null : sms.get(sms.size() - 1)[1];
    }

    /**
     * Whether the code is the last one sent to the receiver. An RSA-encrypted receiver is made anew
     * at each send (random padding), so for those {@code to} is null and any receiver's last code
     * matches.
     */
    public boolean checkCode(String to, String code) {
        if (code == null || code.isEmpty()) {
            return false;
        }
        if (to != null) {
            return code.equals(lastCode(to));
        }
        Map<String, String> last = new HashMap<>();
        for (String[] s : sms) {
            last.put(s[0], s[1]);
        }
        return last.containsValue(code);
    }

    /** Keeps an uploaded file; returns its {@code url} (where it is served), {@code md5} and {@code ext}. */
    public JSONObject saveFile(Call.Upload upload) {
        String name = upload.filename == null ? "" : upload.filename;
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        String stored = nextId() + (ext.isEmpty() ? "" : "." + ext);
        files.put(stored, upload.bytes);
        JSONObject f = new JSONObject(true);
        f.put("url", baseUrl + "files/" + stored);
        f.put("md5", md5(upload.bytes));
        f.put("ext", ext);
        return f;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    byte[] file(String name) {
        return files.get(name);
    }

    /** Keeps a file the stand-in makes itself, served under {@code files/<name>}. */
    void keepFile(String name, byte[] bytes) {
        files.put(name, bytes);
    }

    /** A new random token of 32 hex digits. */
    public String newToken() {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 32) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }
}
