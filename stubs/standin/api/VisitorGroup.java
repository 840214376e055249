package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code visitor/*} of the API stand-in: site visitors recommended to agents (table
 * {@code visitors}). The first agent to grab one ({@code rush}) gets it; the others see it taken.
 * {@code history} lists the agent's grabbed visitors, {@code houseinfo} the houses (of the
 * {@code houses} table) whose ids a visitor's {@code visit_house} holds, comma-separated.
 */
public class VisitorGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        JSONObject agent = call.agent();
        String uid = agent.getString("uid");
        switch (name) {
            case "rushinfo":
            case "history": {
                boolean history = "history".equals(name);
                List<Object> rows = new ArrayList<>();
                for (Object o : store.table("visitors")) {
                    JSONObject v = (JSONObject) o;
                    String owner = v.getString("rush_uid");
                    if (history ? uid.equals(owner) : true) {
                        JSONObject row = new JSONObject(true);
                        row.putAll(v);
                        row.remove("rush_uid");
                        row.put("is_use", owner == null ? 0 : uid.equals(owner) ? 2 : 1);
                        rows.add(row);
                    }
                }
                JSONObject answer = new JSONObject(true);
                answer.put("visitor", call.page(rows, "currentpage", "pagesize").getJSONArray("data"));
                return answer;
            }
            case "rush": {
                JSONObject v = store.find("visitors", "visitorid", call.need("visitorid", "参数错误"));
                if (v == null) {
                    throw new ApiError("1", "访客不存在");
                }
                JSONObject answer = new JSONObject(true);
                synchronized (v) {
                    if (v.getString("rush_uid") == null) {
                        v.put("rush_uid", uid);
                        answer.put("status", "0");
                        answer.put("msg", "抢到了，快给TA发消息吧");
                    } else if (uid.equals(v.getString("rush_uid"))) {
                        answer.put("status", "0");
                        answer.put("msg", "您已抢到该访客");
                    } else {
                        answer.put("status", "1");
                        answer.put("msg", "来晚啦，已被抢");
                    }
                }
                return answer;
            }
            case "houseinfo": {
                JSONArray houses = new JSONArray();
                for (String id : call.param("houseid").split(",")) {
                    JSONObject h = store.find("houses", "id", id.trim());
                    if (h != null) {
                        houses.add(h);
                    }
                }
                return houses;
            }
            default:
                throw ApiError.unknown(call);
        }
    }
}
