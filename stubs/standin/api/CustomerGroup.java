package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code customer/*} of the API stand-in: drawing ("淘") potential customers for gold coins. The
 * pool is the {@code rush_customers} table; each draw costs {@link #COST} coins of the agent's
 * {@code coin}, takes the next customer not drawn yet and puts it in the agent's history (table
 * {@code customer_history}, newest first).
 */
public class CustomerGroup implements Group {

    static final int COST = 10;

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        JSONObject agent = call.agent();
        switch (name) {
            case "rushinfo": {
                JSONObject info = new JSONObject(true);
                info.put("status", next(store) != null ? "0" : "1");
                info.put("coin", String.valueOf(agent.getIntValue("coin")));
                info.put("rule", "每淘一次消耗" + COST + "金币，淘到的客户可在历史客户中查看");
                return info;
            }
            case "rush":
                return rush(store, agent);
            case "history": {
                List<Object> rows = new ArrayList<>();
                for (Object o : store.table("customer_history")) {
                    if (agent.getString("uid").equals(((JSONObject) o).getString("agent_uid"))) {
                        rows.add(0, o);
                    }
                }
                return call.page(rows, "currentpage", "pagesize").getJSONArray("data");
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    private static JSONObject next(Store store) {
        for (Object o : store.table("rush_customers")) {
            if (!((JSONObject) o).getBooleanValue("drawn")) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject rush(Store store, JSONObject agent) {
        JSONObject result = new JSONObject(true);
        int coin = agent.getIntValue("coin");
        JSONObject customer = next(store);
        if (customer == null) {
            result.put("status", "1");
            result.put("result", "2");
            result.put("title", "客户被淘完了");
            result.put("txt", "今天的潜在客户已被淘完，明天再来吧");
        } else if (coin < COST) {
            result.put("status", "2");
            result.put("title", "金币不足");
            result.put("txt", "淘一次客户需要" + COST + "金币，您的金币不足");
        } else {
            coin -= COST;
            agent.put("coin", coin);
            customer.put("drawn", true);
            JSONObject drawn = new JSONObject(true);
            for (String key : new String[]{"name", "mobile", "roomtype", "unitprice_avg", "unitprice_min", "unitprice_max",
                    "totalprice_min", "totalprice_max", "area_min", "area_max"}) {
                drawn.put(key, customer.getString(key) == null ? "" : customer.getString(key));
            }
            drawn.put("rush_date", System.currentTimeMillis() / 1000);
            JSONObject row = new JSONObject(true);
            row.putAll(drawn);
            row.put("agent_uid", agent.getString("uid"));
            store.table("customer_history").add(row);
            result.put("status", "0");
            result.put("customer_info", drawn);
        }
        result.put("customer_empty", next(store) != null ? "0" : "1");
        result.put("coin", String.valueOf(coin));
        return result;
    }
}
