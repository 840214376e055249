package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * {@code portal/*} of the API stand-in: the signed-in agent's home page data (its account as
 * {@code user}, with the seed's statistics, share texts, banners and switches), its packages, and
 * the app's style sets.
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
                JSONArray packages = packages(call.agent());
                JSONObject data = new JSONObject(true);
                for (Object o : packages) {
                    if ("0".equals(((JSONObject) o).getString("state"))) {
                        data.put("currentpackage", o);
                        break;
                    }
                }
                data.put("packages", packages);
                data.put("showwaring", new JSONArray());
                return data;
            }
            case "styles":
                return store.object("styles");
            default:
                throw ApiError.unknown(call);
        }
    }

    private static JSONArray packages(JSONObject agent) {
        JSONArray p = agent.getJSONArray("packages");
        return p == null ? new JSONArray() : p;
    }
}
