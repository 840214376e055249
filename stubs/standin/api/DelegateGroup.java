package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code delegate/*} of the API stand-in: owners' personal entrustments of their houses to the
 * agent (table {@code delegates}), listed by tab ({@code slx}: 0 all, else the entrustment's
 * {@code type}), accepted (agentstatus 1, the owner's phone shown) or refused (agentstatus 2).
 */
public class DelegateGroup implements Group {

    private static final String[] TABS = {"全部", "出售", "出租"};

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        JSONObject agent = call.agent();
        switch (name) {
            case "list": {
                String slx = call.param("slx");
                List<Object> rows = new ArrayList<>();
                for (Object o : store.table("delegates")) {
                    JSONObject d = (JSONObject) o;
                    if (agent.getString("uid").equals(d.getString("uid"))
                            && (slx.isEmpty() || "0".equals(slx) || slx.equals(d.getString("type")))) {
                        rows.add(d);
                    }
                }
                JSONArray tab = new JSONArray();
                for (int i = 0; i < TABS.length; i++) {
                    JSONObject t = new JSONObject(true);
                    t.put("type", i);
                    t.put("name", TABS[i]);
                    tab.add(t);
                }
                JSONObject answer = new JSONObject(true);
                answer.put("tab", tab);
                answer.put("list", call.page(rows, "currentpage", "pagesize").getJSONArray("data"));
                return answer;
            }
            case "accept":
                return decide(call, agent, 1, "已接受");
            case "refuse":
                return decide(call, agent, 2, "已拒绝");
            default:
                throw ApiError.unknown(call);
        }
    }

    private static JSONObject decide(Call call, JSONObject agent, int status, String text) {
        JSONObject d = call.store().find("delegates", "houseid", call.need("houseid", "参数错误"));
        if (d == null || !agent.getString("uid").equals(d.getString("uid"))) {
            throw new ApiError("1", "委托不存在");
        }
        if (d.getIntValue("agentstatus") == 0) {
            d.put("agentstatus", status);
            d.put("agentstatuscn", text);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("agentstatus", d.getIntValue("agentstatus"));
        answer.put("msg", d.getString("agentstatuscn"));
        return answer;
    }
}
