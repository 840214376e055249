package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * {@code experts/*} of the API stand-in: the communities an agent guards ({@code guarded}, up to
 * {@code guard_quota}), with their houses' counts and the agents ranked by their certified and
 * other houses there; and the prize promotion slots ({@code adspaces}: {@code user/adspace},
 * {@code house/getadspace}, {@code user/setads}) that an agent assigns to one of its houses or
 * guarded communities (a community's slot names the guarded row as {@code hid}; the periods of a
 * community's slot follow one another).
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
                // with an unused prize slot of the agent, each community offers its open periods
                JSONObject prize = store.find("adspaces", "prizeid", call.param("prizeid"));
                int days = prize != null && uid.equals(prize.getString("uid")) && "0".equals(prize.getString("status"))
                        ? CircleGroup.number(prize.getString("days"), 0) : 0;
                JSONArray list = new JSONArray();
                for (Object o : store.table("guarded")) {
                    JSONObject g = (JSONObject) o;
                    if (uid.equals(g.getString("uid"))) list.add(entity(store, g, uid, days));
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
                    int sale = 0, rent = 0, mySale = 0, myRent = 0, authSale = 0, authRent = 0;
                    java.util.Set<String> agents = new java.util.HashSet<>();
                    for (Object h : store.table("houses")) {
                        JSONObject house = (JSONObject) h;
                        if (!c.getString("sina_id").equals(house.getString("sina_id"))) continue;
                        boolean isSale = "1".equals(house.getString("tradetype"));
                        if (isSale) sale++; else rent++;
                        if ("1".equals(house.getString("is_rec"))) {
                            if (isSale) authSale++; else authRent++;
                        }
                        agents.add(house.getString("uid"));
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
                    row.put("auth_sale_count", String.valueOf(authSale));
                    row.put("auth_rent_count", String.valueOf(authRent));
                    row.put("agent_count", String.valueOf(agents.size()));
                    row.put("my_sale_count", String.valueOf(mySale));
                    row.put("my_rent_count", String.valueOf(myRent));
                    list.add(row);
                }
                return list;
            }
            case "addcommunity": {
                guard(store, uid, call.need("addid", "请选择小区"), null);
                call.message("设置成功");
                return "";
            }
            case "changecommunity": {
                JSONObject old = store.find("guarded", "id", call.need("id", "小区不存在"));
                if (old == null || !uid.equals(old.getString("uid"))) throw new ApiError("1", "小区不存在");
                guard(store, uid, call.need("addid", "请选择小区"), old);
                store.table("guarded").remove(old);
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
                String hid = call.need("hid", "请选择推广对象");
                JSONObject guarded = store.find("guarded", "id", hid);
                if ("2".equals(call.param("type")) && (guarded == null || !uid.equals(guarded.getString("uid")))) {
                    throw new ApiError("1", "请选择推广对象");
                }
                boolean waiting = stime.compareTo(PayGroup.today()) > 0;
                slot.put("type", call.param("type"));
                slot.put("hid", hid);
                slot.put("title", call.param("name"));
                slot.put("stime", stime);
                slot.put("etime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
                slot.put("status", waiting ? "2" : "1");
                slot.put("statustxt", waiting ? "等待推广" : "推广中");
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

    /** Guards the communities of ids ("c1|c2"), in place of the replaced row (null: none), within the quota. */
    private static void guard(Store store, String uid, String ids, JSONObject replaced) {
        java.util.Set<String> add = new java.util.LinkedHashSet<>(java.util.Arrays.asList(ids.split("\\|")));
        int mine = 0;
        for (Object o : store.table("guarded")) {
            JSONObject g = (JSONObject) o;
            if (uid.equals(g.getString("uid")) && g != replaced) {
                mine++;
                if (add.contains(g.getString("sinaid"))) throw new ApiError("1", "已守护该小区");
            }
        }
        if (mine + add.size() > store.object("guard_quota").getIntValue("communities")) {
            throw new ApiError("1", "守盘小区数量已达上限");
        }
        for (String sinaid : add) {
            if (store.find("communities", "sina_id", sinaid) == null) throw new ApiError("1", "小区不存在");
        }
        for (String sinaid : add) {
            JSONObject g = new JSONObject(true);
            g.put("id", store.nextId());
            g.put("uid", uid);
            g.put("sinaid", sinaid);
            store.table("guarded").add(g);
        }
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

    /** Open periods a community offers for a prize slot, after those taken. */
    private static final int OPEN_PERIODS = 3;

    /**
     * A guarded community with its counts, the agents ranked by their certified, then other houses
     * there (with their houses' clicks), and the periods of its prize slot: those taken (by the
     * slots set on any agent's guarded row of it) and, for a prize of days (0: none), the next
     * open ones from today on.
     */
    private static JSONObject entity(Store store, JSONObject g, String uid, int days) {
        String sinaid = g.getString("sinaid");
        JSONObject c = store.find("communities", "sina_id", sinaid);
        JSONObject e = new JSONObject(true);
        e.put("id", g.getString("id"));
        e.put("sinaid", sinaid);
        e.put("communityname", c.getString("name"));
        e.put("district", c.getString("districtname"));
        e.put("block", c.getString("blockname"));
        // per agent: certified houses, other houses, clicks
        java.util.Map<String, int[]> agents = new java.util.LinkedHashMap<>();
        int total = 0, auth = 0;
        for (Object h : store.table("houses")) {
            JSONObject house = (JSONObject) h;
            if (!sinaid.equals(house.getString("sina_id"))) continue;
            int[] a = agents.computeIfAbsent(house.getString("uid"), k -> new int[3]);
            boolean rec = "1".equals(house.getString("is_rec"));
            a[rec ? 0 : 1]++;
            a[2] += house.getIntValue("totalclick");
            total++;
            auth += rec ? 1 : 0;
        }
        e.put("total_count", String.valueOf(total));
        e.put("auth_count", String.valueOf(auth));
        e.put("agent_count", String.valueOf(agents.size()));
        java.util.List<String> ranked = new java.util.ArrayList<>(agents.keySet());
        ranked.sort((x, y) -> agents.get(x)[0] != agents.get(y)[0] ? agents.get(y)[0] - agents.get(x)[0] : agents.get(y)[1] - agents.get(x)[1]);
        JSONArray rankinfo = new JSONArray();
        for (String agentUid : ranked) {
            JSONObject a = store.find("accounts", "uid", agentUid);
            JSONObject row = rank(ranked, agents, agentUid);
            row.put("agentname", a == null ? "" : a.getString("realname"));
            row.put("companyname", a == null ? "" : a.getString("companyname"));
            row.put("picurl", a == null ? "" : a.getString("face_photo"));
            rankinfo.add(row);
        }
        e.put("myrank", rank(ranked, agents, uid));
        e.put("rankinfo", rankinfo);
        JSONArray slots = new JSONArray();
        String free = PayGroup.today();
        for (Object o : store.table("adspaces")) {
            JSONObject s = (JSONObject) o;
            JSONObject on = "2".equals(s.getString("type")) ? store.find("guarded", "id", s.getString("hid")) : null;
            if (on != null && sinaid.equals(on.getString("sinaid")) && !"0".equals(s.getString("status"))) {
                slots.add(s);
                free = s.getString("etime").compareTo(free) > 0 ? s.getString("etime") : free;
            }
        }
        for (int i = 0; days > 0 && i < OPEN_PERIODS; i++) {
            java.util.Calendar end = java.util.Calendar.getInstance();
            try {
                end.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(free));
            } catch (java.text.ParseException ex) {
                throw new IllegalStateException(ex);
            }
            end.add(java.util.Calendar.DAY_OF_MONTH, days);
            JSONObject open = new JSONObject(true);
            open.put("status", "0");
            open.put("stime", free);
            open.put("etime", free = new java.text.SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
            open.put("days", String.valueOf(days));
            slots.add(open);
        }
        e.put("adspace", slots);
        return e;
    }

    /** The agent's place among the ranked agents (after them when it has no house there) and its counts. */
    private static JSONObject rank(java.util.List<String> ranked, java.util.Map<String, int[]> agents, String uid) {
        int[] a = agents.getOrDefault(uid, new int[3]);
        JSONObject rank = new JSONObject(true);
        rank.put("rank", String.valueOf(ranked.contains(uid) ? ranked.indexOf(uid) + 1 : ranked.size() + 1));
        rank.put("visit_count", String.valueOf(a[2]));
        rank.put("auth_count", String.valueOf(a[0]));
        rank.put("normal_count", String.valueOf(a[1]));
        return rank;
    }
}
