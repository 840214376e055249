package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * {@code portal/*} of the API stand-in: the signed-in agent's home page data (its account as
 * {@code user}, its membership from the package it holds, with the seed's statistics, share texts,
 * banners and switches), its packages, and the app's style sets. The seeded agents begin with no
 * package: paying members only after a paid order (or a test's own call).
 */
public class PortalGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "info": {
                JSONObject agent = call.agent();
                JSONObject portal = store.object("portal");
                JSONObject data = new JSONObject(true);
                JSONObject user = store.view(agent);
                user.remove("packages");
                JSONObject member = activePackage(agent);
                user.put("is_pay", member == null ? "1" : "0");
                user.put("isup", member == null ? 0 : 1);
                user.put("package_name", member == null ? "" : member.getString("names"));
                user.put("package_end_date", member == null ? "" : member.getString("end_date"));
                data.put("user", user);
                data.put("statistics", portal.getJSONObject("statistics"));
                data.put("share_format", portal.getJSONObject("share_format"));
                data.put("banner", portal.getJSONArray("banner"));
                data.put("config", portal.getJSONObject("config"));
                return data;
            }
            case "package": {
                JSONObject data = new JSONObject();
                data.put("mypackage", packages(call.agent()));
                return data;
            }
            case "userpackage": {
                JSONObject agent = call.agent();
                JSONObject data = new JSONObject(true);
                data.put("currentpackage", activePackage(agent));
                data.put("packages", packages(agent));
                data.put("showwaring", new JSONArray());
                return data;
            }
            case "styles":
                return store.object("styles");
            default:
                throw ApiError.unknown(call);
        }
    }

    /**
     * The package the agent holds today (valid, state "0", and not past its end date), or null:
     * without one the agent is no paying member ({@code is_pay} "1") and may put no house up
     * ({@code isup} 0). A package comes only from a paid order.
     */
    public static JSONObject activePackage(JSONObject agent) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (Object o : packages(agent)) {
            JSONObject p = (JSONObject) o;
            String end = p.getString("end_date");
            if ("0".equals(p.getString("state")) && end != null && end.compareTo(today) >= 0) {
                return p;
            }
        }
        return null;
    }

    private static JSONArray packages(JSONObject agent) {
        JSONArray p = agent.getJSONArray("packages");
        return p == null ? new JSONArray() : p;
    }
}
