/*
 * Each call first looks up the agent's plan row and takes the first of its packages, or an empty
 * object if there are none. With no package, the day limit and the refresh limit both parse to 0,
 * so every addplan is refused. addplan reads the slots plan1_, plan2_, and so on, stopping at the
 * first empty begin hour. It checks the houses through houses() before saving anything and creates
 * the row only on the first save.
 */
package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * {@code plan/*} of the API stand-in: the agent's refresh-hosting plan (table {@code plans}, one
 * per agent): for how many days, the hours of each slot with its number of refreshes, and the
 * hosted houses (none named: all the agent's ordinary houses on the market). The days may not
 * pass the package's days left, nor a slot's refreshes the package's {@code ref_count}.
 */
public class PlanGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        JSONObject agent = call.agent();
        JSONObject plan = store.find("plans", "uid", agent.getString("uid"));
        JSONArray packages = agent.getJSONArray("packages");
        JSONObject pack = packages == null || packages.isEmpty() ? new JSONObject() : packages.getJSONObject(0);
        switch (name) {
            case "planinit": {
                JSONObject data = new JSONObject(true);
                data.put("stime", "8");
                data.put("etime", "9");
                data.put("left_days", pack.getString("lastdays") == null ? "0" : pack.getString("lastdays"));
                data.put("ref_count", pack.getString("ref_count") == null ? "0" : pack.getString("ref_count"));
                data.put("todaydelecount", "0");
                String ids = plan == null ? "" : plan.getString("house_ids");
                JSONArray houses = houses(store, agent, ids);
                data.put("days", plan == null ? "" : plan.getString("days"));
                data.put("plan_time", plan == null ? new JSONArray() : plan.getJSONArray("plan_time"));
                data.put("house_ids", ids);
                JSONArray arr = new JSONArray();
                for (Object o : houses) {
                    arr.add(((JSONObject) o).getString("id"));
                }
                data.put("house_arr", arr);
                data.put("house_list", houses);
                data.put("house_count", String.valueOf(ids.isEmpty() ? 0 : houses.size()));
                return data;
            }
            case "addplan": {
                int days = parse(call.need("days", "请选择托管天数"));
                if (days <= 0 || days > parse(pack.getString("lastdays"))) {
                    throw new ApiError("1", "托管天数超出套餐剩余天数");
                }
                JSONArray slots = new JSONArray();
                for (int i = 1; !call.param("plan" + i + "_btime").isEmpty(); i++) {
                    int b = parse(call.param("plan" + i + "_btime"));
                    int e = parse(call.param("plan" + i + "_etime"));
                    int n = parse(call.param("plan" + i + "_num"));
                    if (e <= b || n <= 0 || n > parse(pack.getString("ref_count"))) {
                        throw new ApiError("1", "第" + i + "个时间段设置有误");
                    }
                    JSONObject slot = new JSONObject(true);
                    slot.put("bpoint", String.valueOf(b));
                    slot.put("epoint", String.valueOf(e));
                    slot.put("days", String.valueOf(n));
                    slots.add(slot);
                }
                if (slots.isEmpty()) {
                    throw new ApiError("1", "请添加刷新时间段");
                }
                String ids = call.param("houseid");
                houses(store, agent, ids);
                if (plan == null) {
                    plan = new JSONObject(true);
                    plan.put("uid", agent.getString("uid"));
                    store.table("plans").add(plan);
                }
                plan.put("days", String.valueOf(days));
                plan.put("plan_time", slots);
                plan.put("house_ids", ids);
                return new JSONObject();
            }
            case "cancelplan":
                if (plan == null) {
                    throw new ApiError("1", "您还没有设置托管");
                }
                store.table("plans").remove(plan);
                return new JSONObject();
            case "gethousebyid":
                return houses(store, agent, call.param("houseids"));
            default:
                throw ApiError.unknown(call);
        }
    }

    /** The agent's houses of the ids ("a|b") as the house lists show them; an id of no house of the agent is refused. */
    private static JSONArray houses(Store store, JSONObject agent, String ids) {
        JSONArray list = new JSONArray();
        for (String id : ids.split("\\|")) {
            if (id.isEmpty()) {
                continue;
            }
            JSONObject h = store.find("houses", "id", id);
            if (h == null || !agent.getString("uid").equals(h.getString("uid")) || "-1".equals(h.getString("status"))) {
                throw new ApiError("1", "房源不存在");
            }
            list.add(HouseGroup.view(h));
        }
        return list;
    }

    /**
     * A missing or non-numeric value counts as 0, which the callers' range checks then refuse.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
