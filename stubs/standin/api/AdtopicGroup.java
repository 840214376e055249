package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code adtopic/*} of the API stand-in: feed posts promoted as ads with promotion coins. An ad
 * ({@code adtopics}) shows one post; starting it charges the day's coins ({@code charge}) from the
 * agent's promotion-coin balance ({@code promotion_coins}), which each change records
 * ({@code coin_log}).
 */
public class AdtopicGroup implements Group {

    private static final int CHARGE = 10;

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        String uid = call.agent().getString("uid");
        switch (name) {
            case "adlist": {
                JSONArray rows = new JSONArray();
                int sale = 0, rent = 0, shows = 0, clicks = 0, spent = 0;
                for (Object o : store.table("adtopics")) {
                    JSONObject a = (JSONObject) o;
                    if (!uid.equals(a.getString("uid"))) continue;
                    rows.add(a);
                    if ("1".equals(a.getString("tradetype"))) sale++; else rent++;
                    shows += a.getIntValue("show");
                    clicks += a.getIntValue("click");
                    spent += a.getIntValue("spent");
                }
                JSONObject data = new JSONObject(true);
                JSONObject quota = store.object("adtopic_quota");
                data.put("salenum", String.valueOf(Math.max(0, quota.getIntValue("sale") - sale)));
                data.put("rentnum", String.valueOf(Math.max(0, quota.getIntValue("rent") - rent)));
                data.put("totalshow", String.valueOf(shows));
                data.put("totalclick", String.valueOf(clicks));
                data.put("totalcharge", String.valueOf(spent));
                data.put("totalcoin", String.valueOf(coins(store, uid)));
                data.put("charge", String.valueOf(CHARGE));
                data.put("rows", rows);
                return data;
            }
            case "save": {
                JSONObject topic = store.find("topics", "tid", call.need("tid", "请选择要推广的动态"));
                if (topic == null) throw new ApiError("1", "动态不存在");
                JSONObject a = call.param("id").isEmpty() ? null : store.find("adtopics", "id", call.param("id"));
                if (a == null) {
                    a = new JSONObject(true);
                    a.put("id", store.nextId());
                    a.put("uid", uid);
                    a.put("status", "2");
                    a.put("time_total_text", "0天");
                    store.table("adtopics").add(0, a);
                }
                a.put("tradetype", call.need("tradetype", "请选择投放版块"));
                JSONObject content = new JSONObject(true);
                content.put("tid", topic.getString("tid"));
                content.put("title", call.need("title", "请输入标题"));
                content.put("description", call.param("description"));
                content.put("picurl", call.param("picurl"));
                a.put("content", content);
                call.message("保存成功");
                return a;
            }
            case "change": {
                JSONObject a = store.find("adtopics", "id", call.need("id", "广告不存在"));
                if (a == null || !uid.equals(a.getString("uid"))) throw new ApiError("1", "广告不存在");
                switch (call.param("optype")) {
                    case "start":
                        if (coins(store, uid) < CHARGE) throw new ApiError("1", "推广币余额不足");
                        log(store, uid, -CHARGE, "投放广告");
                        a.put("spent", a.getIntValue("spent") + CHARGE);
                        a.put("status", "1");
                        break;
                    case "stop":
                        a.put("status", "2");
                        break;
                    case "delete":
                        store.table("adtopics").remove(a);
                        break;
                    default:
                        throw new ApiError("1", "操作类型错误");
                }
                call.message("操作成功");
                return "";
            }
            case "adcoinlist": {
                List<Object> rows = new ArrayList<>();
                for (Object o : store.table("coin_log")) {
                    if (uid.equals(((JSONObject) o).getString("uid"))) rows.add(o);
                }
                JSONObject page = call.page(rows, "page", "pagesize");
                JSONObject data = new JSONObject(true);
                data.put("coinremain", String.valueOf(coins(store, uid)));
                data.put("total", rows.size());
                data.put("pagesize", page.getJSONArray("data").size());
                data.put("list", page.get("data"));
                return data;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    private static int coins(Store store, String uid) {
        JSONObject c = store.find("promotion_coins", "uid", uid);
        return c == null ? 0 : c.getIntValue("coin");
    }

    private static void log(Store store, String uid, int change, String why) {
        JSONObject c = store.find("promotion_coins", "uid", uid);
        c.put("coin", c.getIntValue("coin") + change);
        JSONObject l = new JSONObject(true);
        l.put("uid", uid);
        l.put("change", String.valueOf(change));
        l.put("changename", why);
        l.put("changetype", change < 0 ? "2" : "1");
        l.put("ctime_text", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        store.table("coin_log").add(0, l);
    }
}
