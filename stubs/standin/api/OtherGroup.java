package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * {@code other/*} of the API stand-in: the version and data check at start (the app version the
 * seed offers, its package served under {@code files/}), cities by province,
 * loan rates, the recommended apps, the lucky-draw page's share texts, the live SDK's auth token,
 * approving a web sign-in by QR code, and SMS codes for paid actions, sent to the agent's passport
 * mobile, else its mobile: a group that takes such a code checks it with
 * {@code store.checkCode(OtherGroup.mobileOf(agent), code)}.
 */
public class OtherGroup implements Group {

    /** The mobile an agent's SMS codes go to. */
    public static String mobileOf(JSONObject agent) {
        String pmobile = agent.getString("pmobile");
        return pmobile == null || pmobile.isEmpty() ? agent.getString("mobile") : pmobile;
    }

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        JSONObject version = store.object("version");
        switch (name) {
            case "checkversion": {
                JSONObject data = new JSONObject(true);
                JSONObject app = version.getJSONObject("app_version");
                // the offered package is served back under files/ like an upload; its bytes stand for the APK
                String url = app.getString("url");
                store.keepFile(url.substring(url.lastIndexOf('/') + 1), ("APK " + app.getString("version")).getBytes(StandardCharsets.UTF_8));
                data.put("app_version", app);
                data.put("data_version", version.getString("data_version"));
                data.put("isdataup", version.getString("data_version").equals(call.param("dataversion")) ? 0 : 1);
                data.put("rate_config", version.getJSONObject("rate_config"));
                data.put("page_config", version.getJSONArray("page_config"));
                data.put("upsource", version.getIntValue("upsource"));
                return data;
            }
            case "rate": {
                JSONObject data = new JSONObject(true);
                data.put("data_version", version.getString("data_version"));
                data.put("rate_config", version.getJSONObject("rate_config"));
                return data;
            }
            case "getcity": {
                Map<String, JSONArray> byProvince = new LinkedHashMap<>();
                for (Object o : store.table("cities")) {
                    JSONObject c = (JSONObject) o;
                    byProvince.computeIfAbsent(c.getString("province"), k -> new JSONArray()).add(c.getString("name"));
                }
                JSONArray list = new JSONArray();
                for (Map.Entry<String, JSONArray> e : byProvince.entrySet()) {
                    JSONObject p = new JSONObject(true);
                    p.put("province", e.getKey());
                    p.put("citys", e.getValue());
                    list.add(p);
                }
                return list;
            }
            case "sendcode":
                store.sendCode(mobileOf(call.agent()));
                call.message("验证码发送成功");
                return null;
            case "sdkmauth": {
                JSONObject agent = call.agent();
                JSONObject mauth = new JSONObject(true);
                mauth.put("token", store.newToken());
                mauth.put("uid", agent.getString("uid"));
                store.table("mauths").add(mauth);
                JSONObject data = new JSONObject();
                data.put("token", mauth.getString("token"));
                return data;
            }
            case "scanlogin": {
                JSONObject agent = call.agent();
                String uuid = call.need("uuid", "二维码已失效,请重新扫描");
                if (store.find("scanlogins", "uuid", uuid) != null) {
                    throw new ApiError("1", "二维码已失效,请重新扫描");
                }
                JSONObject scan = new JSONObject(true);
                scan.put("uuid", uuid);
                scan.put("status", call.param("status"));
                scan.put("uid", agent.getString("uid"));
                store.table("scanlogins").add(scan);
                return null;
            }
            case "recommend":
                return store.table("recommend_apps");
            case "drawshare": {
                JSONObject share = store.find("drawshares", "citycode", call.param("citycode"));
                return share != null ? share : store.find("drawshares", "citycode", "");
            }
            default:
                throw ApiError.unknown(call);
        }
    }
}
