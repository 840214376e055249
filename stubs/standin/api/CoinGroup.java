package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code coin/*} of the API stand-in: the agent's gold coins (the account's {@code coin}) and their
 * records (table {@code coin_records}), the coin tasks (seed {@code coin_tasks}: each pays its coins
 * once a day), the salespeople a top-up may name (seed {@code sales}) and the coin mall (seed
 * {@code coin_mall}).
 */
public class CoinGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "info": {
                JSONObject agent = call.agent();
                List<JSONObject> records = records(store, agent);
                java.util.Collections.reverse(records);
                JSONObject data = new JSONObject(true);
                data.put("total", String.valueOf(agent.getIntValue("coin")));
                data.put("limit", "0");
                data.put("detail", call.page(records, "currentpage", "pagesize").getJSONArray("data"));
                return data;
            }
            case "coinremain": {
                JSONObject data = new JSONObject();
                data.put("coinremain", String.valueOf(call.agent().getIntValue("coin")));
                return data;
            }
            case "task": {
                JSONObject agent = call.agent();
                JSONArray basic = new JSONArray();
                for (Object o : store.table("coin_tasks")) {
                    JSONObject task = new JSONObject(true);
                    task.putAll((JSONObject) o);
                    boolean done = doneToday(store, agent, task.getString("changetype"));
                    task.put("status", done ? "2" : "1");
                    task.put("progress", done ? "1" : "0");
                    basic.add(task);
                }
                int today = 0;
                for (JSONObject r : records(store, agent)) {
                    if (isToday(r) && r.getIntValue("change") > 0) {
                        today += r.getIntValue("change");
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("today", String.valueOf(today));
                data.put("basic", basic);
                data.put("extra", new JSONArray());
                data.put("instruction", store.object("coin_mall").getJSONArray("instruction"));
                return data;
            }
            case "changecoin": {
                JSONObject agent = call.agent();
                // utime comes RSA-encrypted with a key that is not in the code: taken as it comes
                String type = call.need("changetype", "参数错误");
                JSONObject task = store.find("coin_tasks", "changetype", type);
                JSONObject data = new JSONObject(true);
                data.put("change", 0);
                data.put("page", 0);
                if (task != null && !doneToday(store, agent, type)) {
                    int coin = task.getIntValue("coin");
                    change(store, agent, coin, task.getString("title")).put("changetype", type);
                    data.put("change", coin);
                    data.put("intro", "完成" + task.getString("title") + ", 获得" + coin + "金币");
                    data.put("button", "去看看");
                    data.put("page", task.getIntValue("page"));
                }
                return data;
            }
            case "coinrecommen":
                call.agent();
                return store.table("sales");
            case "mall": {
                JSONObject agent = call.agent();
                JSONObject data = new JSONObject(true);
                data.put("remain", String.valueOf(agent.getIntValue("coin")));
                // "0" shows the earn-coins entry: there are coin tasks to do
                data.put("task_flag", store.table("coin_tasks").isEmpty() ? "1" : "0");
                data.put("level", agent.getString("labeltype"));
                data.put("list", store.object("coin_mall").getJSONArray("list"));
                return data;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /** Adds delta coins (less when negative) to the agent and records it; returns the record. */
    static JSONObject change(Store store, JSONObject agent, int delta, String title) {
        agent.put("coin", agent.getIntValue("coin") + delta);
        JSONObject r = new JSONObject(true);
        r.put("uid", agent.getString("uid"));
        r.put("title", title);
        r.put("change", (delta > 0 ? "+" : "") + delta);
        r.put("cdate", String.valueOf(System.currentTimeMillis() / 1000));
        store.table("coin_records").add(r);
        return r;
    }

    private static List<JSONObject> records(Store store, JSONObject agent) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("coin_records")) {
            if (agent.getString("uid").equals(((JSONObject) o).getString("uid"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private static boolean doneToday(Store store, JSONObject agent, String changetype) {
        for (JSONObject r : records(store, agent)) {
            if (changetype.equals(r.getString("changetype")) && isToday(r)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isToday(JSONObject record) {
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        return day.format(new java.util.Date(record.getLongValue("cdate") * 1000)).equals(day.format(new java.util.Date()));
    }
}
