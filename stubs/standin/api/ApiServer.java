package standin.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Stand-in for the app's own HTTP API server (its host can't be had): a small working replacement
 * on 127.0.0.1 that keeps real state in memory ({@link Store}, seeded from {@code seed.json} beside
 * this file), so what one call stores, the next returns.
 * <p>
 * The app reaches it through {@code HttpConstant.getUrl("group/name")}, which builds
 * {@code <esf.api.url>[prefix/]group/name[?query]}; the server answers by the last two path
 * segments, {@code group/name}, whatever prefix comes before. GET parameters come in the query,
 * POST parameters as a form or as multipart (files); the session is the {@code token} header
 * (else {@code ptoken}). An answer is HTTP 200 with the envelope
 * {@code {"result":{"code":"0","message":"...","data":...}}}, a list as
 * {@code {"total":n,"data":[...]}} ({@link Call#page}); a call that needs a session and
 * carries a token the server doesn't know gets code "9001". The {@code authorzation} signature
 * header is accepted as it comes: its algorithm is not in the code. A path that no group answers
 * gets HTTP 404 and a line on stderr. Uploaded files are kept and served back under
 * {@code <base>files/<name>}.
 * <p>
 * <b>Adding an endpoint group</b>: write {@code XyzGroup implements Group} in this package (its
 * {@code answer(name, call)} switches on the path's second segment and returns the envelope's
 * {@code data}), and add one line {@code add("xyz", new XyzGroup());} to the table below. Two
 * classes may share a first segment (e.g. an area's own {@code user/*} calls beside
 * {@link UserGroup}): each is added with its own line and asked in turn until one answers (a group
 * throws {@link ApiError#unknown} for a name it doesn't have). Seed data a group needs goes into
 * {@code seed.json} under its own key ({@link Store#table}).
 */
public final class ApiServer {

    /** The endpoint groups by first path segment. */
    private static final Map<String, List<Group>> GROUPS = new HashMap<>();

    static {
        add("user", new UserGroup());
        add("reg", new RegGroup());
        add("other", new OtherGroup());
        add("portal", new PortalGroup());
        add("ad", new AdGroup());
        add("notice", new NoticeGroup());
        add("szb", new SzbGroup());
        add("ulive", new LiveGroup());
        add("other", new UploadTokenGroup());
        add("homeanchor", new HomeanchorGroup());
        add("homevideoad", new HomevideoadGroup());
        add("mall", new MallGroup());
        add("promotion", new PromotionGroup());
        add("house", new HouseGroup());
        add("plan", new PlanGroup());
        add("pay", new PayGroup());
        add("coin", new CoinGroup());
        add("user", new CouponGroup());
        add("user", new MineGroup());
        add("photo", new PhotoGroup());
        add("photo", new AlbumGroup());
        add("poster", new PosterGroup());
        add("stat", new StatGroup());
        add("weike", new WeikeGroup());
        add("weike", new ClueGroup());
        add("customer", new CustomerGroup());
        add("delegate", new DelegateGroup());
        add("visitor", new VisitorGroup());
        add("im", new ImGroup());
        add("group", new CircleGroup());
        add("topic", new CircleGroup());
        add("groupalbum", new CircleGroup());
        add("ask", new AskGroup());
        add("quiz", new AskGroup());
        add("adtopic", new AdtopicGroup());
        add("experts", new ExpertsGroup());
        add("user", new ExpertsGroup());
        add("house", new ExpertsGroup());
    }

    private static void add(String segment, Group group) {
        GROUPS.computeIfAbsent(segment, k -> new ArrayList<>()).add(group);
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Store store;
    private final String baseUrl;
    private final AtomicInteger inFlight = new AtomicInteger();
    private final AtomicLong answered = new AtomicLong();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one). */
    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("API stand-in can't listen on port " + port, e);
        }
    }

    /** {@code http://127.0.0.1:<port>/}: the value for the {@code esf.api.url} property. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The server's state: accounts, sessions, sent SMS codes, seed tables. */
    public Store store() {
        return store;
    }

    /** Requests being answered now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** Requests answered since start. */
    public long answered() {
        return answered.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            Call call = new Call(exchange, store);
            int status = 200;
            byte[] body;
            String[] seg = call.path().split("/");
            if (seg.length >= 2 && "files".equals(seg[seg.length - 2]) && store.file(seg[seg.length - 1]) != null) {
                body = store.file(seg[seg.length - 1]);
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            } else {
                JSONObject result = new JSONObject(true);
                Raw raw = null;
                List<Group> groups = seg.length >= 2 ? GROUPS.get(seg[seg.length - 2]) : null;
                try {
                    Object data = null;
                    ApiError unknown = new ApiError("404", "no such API: " + call.path());
                    for (int i = 0; groups != null && i < groups.size() && unknown != null; i++) {
                        try {
                            synchronized (store) {
                                data = groups.get(i).answer(seg[seg.length - 1], call);
                            }
                            unknown = null;
                        } catch (ApiError e) {
                            if (!"404".equals(e.code)) {
                                throw e;
                            }
                        }
                    }
                    if (unknown != null) {
                        throw unknown;
                    }
                    if (data instanceof Raw) {
                        raw = (Raw) data;
                    }
                    result.put("code", "0");
                    result.put("message", call.message());
                    result.put("data", data == null ? "" : data);
                } catch (ApiError e) {
                    if ("404".equals(e.code)) {
                        status = 404;
                        System.err.println("[api stand-in] no answer for " + call.path());
                    }
                    result.put("code", e.code);
                    result.put("message", e.getMessage());
                }
                JSONObject envelope = new JSONObject();
                envelope.put("result", result);
                body = JSON.toJSONString(raw != null ? raw.body : envelope, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
            answered.incrementAndGet();
            inFlight.decrementAndGet();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in by itself: {@code java -cp ... standin.api.ApiServer [port]} (default 18080). */
    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("API stand-in listening at " + server.baseUrl());
    }
}
