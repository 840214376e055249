package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * {@code experts/*} of the API stand-in: the communities an agent guards ({@code guarded}, up to
 * {@code guard_quota}), with the agent rank of each; and the prize promotion slots
 * ({@code adspaces}: {@code user/adspace}, {@code house/getadspace}, {@code user/setads}) that an
 * agent assigns to one of its houses or guarded communities.
 */
public class ExpertsGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        String[] seg = call.path().split("/");
        String at = seg[seg.length - 2] + "/" + name;
        if (!at.startsWith("experts/") && !at.equals("user/adspace") && !at.equals("user/setads") && !at.equals("house/getadspace")) {
            throw ApiError.unknown(call);
        }
        Store store = call.store();
        JSONObject agent = call.agent();
        String uid = agent.getString("uid");
        switch (name) {
            case "mycommunity": {
                JSONArray list = new JSONArray();
                for (Object o : store.table("guarded")) {
                    JSONObject g = (JSONObject) o;
                    if (uid.equals(g.getString("uid"))) list.add(entity(store, g, uid));
                }
                int quota = store.object("guard_quota").getIntValue("communities");
                JSONObject data = new JSONObject(true);
                data.put("my_count", String.valueOf(list.size()));
                data.put("last_count", String.valueOf(Math.max(0, quota - list.size())));
                data.put("prizename", prize(store, call.param("prizeid")));
                data.put("community", list);
                return data;
            }
            case "history": {
                JSONArray list = new JSONArray();
                for (Object o : store.table("communities")) {
                    JSONObject c = (JSONObject) o;
                    int sale = 0, rent = 0, mySale = 0, myRent = 0;
                    for (Object h : store.table("houses")) {
                        JSONObject house = (JSONObject) h;
                        if (!c.getString("sina_id").equals(house.getString("sina_id"))) continue;
                        boolean isSale = "1".equals(house.getString("tradetype"));
                        if (isSale) sale++; else rent++;
                        if (uid.equals(house.getString("uid"))) {
                            if (isSale) mySale++; else myRent++;
                        }
                    }
                    if (mySale + myRent == 0) continue;
                    JSONObject row = new JSONObject(true);
                    row.put("sinaid", c.getString("sina_id"));
                    row.put("communityname", c.getString("name"));
                    row.put("district", c.getString("districtname"));
                    row.put("block", c.getString("blockname"));
                    row.put("total_sale_count", String.valueOf(sale));
                    row.put("total_rent_count", String.valueOf(rent));
                    row.put("my_sale_count", String.valueOf(mySale));
                    row.put("my_rent_count", String.valueOf(myRent));
                    list.add(row);
                }
                return list;
            }
            case "addcommunity": {
                String add = call.need("addid", "请选择小区");
                int mine = 0;
                for (Object o : store.table("guarded")) {
                    JSONObject g = (JSONObject) o;
                    if (uid.equals(g.getString("uid"))) {
                        mine++;
                        if (add.equals(g.getString("sinaid"))) throw new ApiError("1", "已守护该小区");
                    }
                }
                if (mine >= store.object("guard_quota").getIntValue("communities")) {
                    throw new ApiError("1", "守盘小区数量已达上限");
                }
                guard(store, uid, add);
                call.message("设置成功");
                return "";
            }
            case "changecommunity": {
                JSONObject old = store.find("guarded", "id", call.need("id", "小区不存在"));
                if (old == null || !uid.equals(old.getString("uid"))) throw new ApiError("1", "小区不存在");
                store.table("guarded").remove(old);
                guard(store, uid, call.need("addid", "请选择小区"));
                call.message("更换成功");
                return "";
            }
            case "dropcommunity": {
                JSONObject g = store.find("guarded", "id", call.need("id", "小区不存在"));
                if (g == null || !uid.equals(g.getString("uid"))) throw new ApiError("1", "小区不存在");
                store.table("guarded").remove(g);
                call.message("取消成功");
                return "";
            }
            case "adspace": {
                JSONArray list = new JSONArray();
                for (Object o : store.table("adspaces")) {
                    if (uid.equals(((JSONObject) o).getString("uid"))) list.add(o);
                }
                JSONObject data = new JSONObject(true);
                data.put("list", list);
                return data;
            }
            case "getadspace": {
                JSONArray has = new JSONArray();
                JSONArray no = new JSONArray();
                for (Object o : store.table("houses")) {
                    JSONObject h = (JSONObject) o;
                    if (!uid.equals(h.getString("uid"))) continue;
                    (slotOf(store, "1", h.getString("id")) != null ? has : no).add(h);
                }
                JSONObject data = new JSONObject(true);
                data.put("prizename", prize(store, call.param("prizeid")));
                data.put("has_ads", has);
                data.put("no_ads", no);
                return data;
            }
            case "setads": {
                JSONObject slot = store.find("adspaces", "prizeid", call.need("prizeid", "推广位不存在"));
                if (slot == null || !uid.equals(slot.getString("uid"))) throw new ApiError("1", "推广位不存在");
                if (!"0".equals(slot.getString("status"))) throw new ApiError("1", "该推广位已使用");
                int days = CircleGroup.number(call.param("days"), CircleGroup.number(slot.getString("days"), 0));
                String stime = call.need("stime", "请选择开始时间");
                java.util.Calendar end = java.util.Calendar.getInstance();
                try {
                    end.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(stime));
                } catch (java.text.ParseException e) {
                    throw new ApiError("1", "开始时间错误");
                }
                end.add(java.util.Calendar.DAY_OF_MONTH, days);
                slot.put("type", call.param("type"));
                slot.put("hid", call.need("hid", "请选择推广对象"));
                slot.put("title", call.param("name"));
                slot.put("stime", stime);
                slot.put("etime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
                slot.put("status", "1");
                slot.put("statustxt", "推广中");
                JSONObject data = new JSONObject(true);
                data.put("spacename", slot.getString("name"));
                data.put("stime", stime);
                data.put("etime", slot.getString("etime"));
                data.put("days", String.valueOf(days));
                call.message("设置成功");
                return data;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    private static void guard(Store store, String uid, String sinaid) {
        if (store.find("communities", "sina_id", sinaid) == null) throw new ApiError("1", "小区不存在");
        JSONObject g = new JSONObject(true);
        g.put("id", store.nextId());
        g.put("uid", uid);
        g.put("sinaid", sinaid);
        store.table("guarded").add(g);
    }

    private static String prize(Store store, String prizeid) {
        JSONObject slot = store.find("adspaces", "prizeid", prizeid);
        return slot == null ? "" : slot.getString("name");
    }

    private static JSONObject slotOf(Store store, String type, String hid) {
        for (Object o : store.table("adspaces")) {
            JSONObject s = (JSONObject) o;
            if (type.equals(s.getString("type")) && hid.equals(s.getString("hid"))) return s;
        }
        return null;
    }

    /** A guarded community with its counts, the agents' rank there, and its prize slots. */
    private static JSONObject entity(Store store, JSONObject g, String uid) {
        JSONObject c = store.find("communities", "sina_id", g.getString("sinaid"));
        JSONObject e = new JSONObject(true);
        e.put("id", g.getString("id"));
        e.put("sinaid", g.getString("sinaid"));
        e.put("communityname", c.getString("name"));
        e.put("district", c.getString("districtname"));
        e.put("block", c.getString("blockname"));
        int total = 0, mine = 0;
        java.util.Set<String> agents = new java.util.LinkedHashSet<>();
        for (Object h : store.table("houses")) {
            JSONObject house = (JSONObject) h;
            if (!g.getString("sinaid").equals(house.getString("sina_id"))) continue;
            total++;
            agents.add(house.getString("uid"));
            if (uid.equals(house.getString("uid"))) mine++;
        }
        e.put("total_count", String.valueOf(total));
        e.put("agent_count", String.valueOf(agents.size()));
        JSONObject rank = new JSONObject(true);
        rank.put("rank", "1");
        rank.put("visit_count", "0");
        rank.put("auth_count", String.valueOf(mine));
        rank.put("normal_count", "0");
        e.put("myrank", rank);
        e.put("rankinfo", new JSONArray());
        JSONArray slots = new JSONArray();
        JSONObject slot = slotOf(store, "2", g.getString("sinaid"));
        if (slot != null) slots.add(slot);
        e.put("adspace", slots);
        return e;
    }
}
