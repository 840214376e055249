package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code ad/*} of the API stand-in: the app's own ad slots by page (the start screen's and the
 * other pages'), from the seed's {@code pageads} table; and the agent's in-site ads for a block or
 * a community ({@code agent_ads}): placed up to the quota ({@code ad_quota}), refused while they
 * hold a forbidden word ({@code forbidden_words}), paused, resumed or deleted. An ad delivers for
 * the quota's {@code days} from its first start; the list shows the days left and the ad's page.
 * The history lists every ad placed, deleted ones too.
 */
public class AdGroup implements Group {

    private static final long DAY = 24L * 3600 * 1000;

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "startads":
            case "pageads": {
                JSONArray list = new JSONArray();
                for (Object o : store.table("pageads")) {
                    boolean startup = "startup".equals(((JSONObject) o).getString("page"));
                    if (startup == name.equals("startads")) {
                        list.add(o);
                    }
                }
                return list;
            }
            case "list": {
                String uid = call.agent().getString("uid");
                List<Object> rows = new ArrayList<>();
                for (Object o : store.table("agent_ads")) {
                    JSONObject a = (JSONObject) o;
                    if (uid.equals(a.getString("uid")) && !"4".equals(a.getString("delivery_status"))) rows.add(shown(store, a));
                }
                JSONObject data = new JSONObject(true);
                data.put("total_rows", rows.size());
                data.put("usable", Math.max(0, store.object("ad_quota").getIntValue("ads") - rows.size()));
                data.put("list", call.page(rows, "page", "pagesize").get("data"));
                return data;
            }
            case "history": {
                String uid = call.agent().getString("uid");
                List<Object> rows = new ArrayList<>();
                for (Object o : store.table("agent_ads")) {
                    if (uid.equals(((JSONObject) o).getString("uid"))) rows.add(o);
                }
                JSONObject data = new JSONObject(true);
                data.put("total_rows", rows.size());
                data.put("page", call.param("page"));
                data.put("list", call.page(rows, "page", "pagesize").get("data"));
                return data;
            }
            case "change": {
                String uid = call.agent().getString("uid");
                JSONObject a = store.find("agent_ads", "id", call.need("id", "广告不存在"));
                if (a == null || !uid.equals(a.getString("uid"))) {
                    throw new ApiError("1", "广告不存在");
                }
                switch (call.param("optype")) {
                    case "stop":
                        a.put("delivery_status", "2");
                        break;
                    case "start":
                        a.put("delivery_status", "1");
                        if (!a.containsKey("end")) a.put("end", end(store));
                        break;
                    case "delete":
                        a.put("delivery_status", "4");
                        break;
                    default:
                        throw new ApiError("1", "操作类型错误");
                }
                a.put("udate", today());
                call.message("操作成功");
                return "";
            }
            case "pre": {
                JSONArray districts = new JSONArray();
                String city = call.agent().getString("citycode");
                for (Object o : store.table("cities")) {
                    JSONObject c = (JSONObject) o;
                    if (!c.getString("code").equals(city)) continue;
                    for (Object d : c.getJSONArray("districts")) {
                        JSONObject district = (JSONObject) d;
                        JSONObject row = new JSONObject(true);
                        row.put("name", district.getString("name"));
                        row.put("code", district.getString("code"));
                        JSONArray blocks = new JSONArray();
                        for (Object b : district.getJSONArray("block")) {
                            JSONObject block = new JSONObject(true);
                            block.put("name", b);
                            block.put("code", b);
                            blocks.add(block);
                        }
                        row.put("block", blocks);
                        districts.add(row);
                    }
                }
                return districts;
            }
            case "searchcommunity": {
                JSONArray list = new JSONArray();
                for (Object o : store.table("communities")) {
                    JSONObject c = (JSONObject) o;
                    if (c.getString("name").contains(call.param("keyword"))) {
                        JSONObject row = new JSONObject(true);
                        row.put("sinaid", c.getString("sina_id"));
                        row.put("communityname", c.getString("name"));
                        row.put("district", c.getString("districtname"));
                        row.put("block", c.getString("blockname"));
                        list.add(row);
                    }
                }
                return list;
            }
            case "save": {
                String uid = call.agent().getString("uid");
                String title = call.need("title", "请输入广告标题");
                JSONArray words = new JSONArray();
                for (Object w : store.table("forbidden_words")) {
                    String word = String.valueOf(w);
                    if ((title + call.param("description") + call.param("url")).contains(word)) words.add(word);
                }
                if (!words.isEmpty()) {
                    return words;
                }
                JSONObject a = call.param("id").isEmpty() ? null : store.find("agent_ads", "id", call.param("id"));
                if (a == null) {
                    int live = 0;
                    for (Object o : store.table("agent_ads")) {
                        JSONObject x = (JSONObject) o;
                        if (uid.equals(x.getString("uid")) && !"4".equals(x.getString("delivery_status"))) live++;
                    }
                    if (live >= store.object("ad_quota").getIntValue("ads")) {
                        throw new ApiError("1", "广告投放数量已达上限");
                    }
                    a = new JSONObject(true);
                    a.put("id", store.nextId());
                    a.put("uid", uid);
                    a.put("citycode", call.agent().getString("citycode"));
                    a.put("delivery_status", "3");
                    store.table("agent_ads").add(0, a);
                }
                for (String k : new String[]{"position", "tradetype", "picurl", "description", "url", "district", "block", "sinaid"}) {
                    a.put(k, call.param(k));
                }
                a.put("title", title);
                a.put("districtName", call.param("district"));
                a.put("blockName", call.param("block"));
                JSONObject c = store.find("communities", "sina_id", call.param("sinaid"));
                a.put("communictyName", c == null ? "" : c.getString("name"));
                a.put("check_status", "1");
                a.put("checkStatusName", "审核中");
                a.put("udate", today());
                return words;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /** The end of an ad's delivery begun now: the quota's days on. */
    private static long end(Store store) {
        return System.currentTimeMillis() + store.object("ad_quota").getIntValue("days") * DAY;
    }

    /** An ad as the list shows it: with its delivery's days left and its page. */
    private static JSONObject shown(Store store, JSONObject a) {
        JSONObject v = new JSONObject(true);
        v.putAll(a);
        long left = Math.max(0, (a.containsKey("end") ? a.getLongValue("end") : end(store)) - System.currentTimeMillis());
        v.put("timeLeaveText", (left + DAY - 1) / DAY + "天");
        v.put("h5Url", store.baseUrl() + "static/ad?id=" + a.getString("id"));
        return v;
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }
}
