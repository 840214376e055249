package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * {@code homevideoad/*} of the API stand-in: video promotion slots of the communities (seed
 * {@code video_ad}: each community's level, prices and figures, the promotion days, the quality
 * video price, the daily flash-sale hours and its stock) and the agent's orders of them (table
 * {@code video_orders}). Category 1 is the community's anchor slot ("社区主播": one agent at a time,
 * a slot is taken until its promotion ends), category 2 a quality video ("精选视频", booked shoot).
 * An order is opened (step 1: the quote, kept unpaid), its SMS code sent (step 2) and paid with the
 * code (step 3: the coins are taken). A flash-sale order (type 2) is refused with code 3 outside the
 * sale hours and 8 when the sale's stock is gone. Reminders of a taken slot: table
 * {@code video_reminds}.
 */
public class HomevideoadGroup implements Group {

    static final String DAY = "yyyy-MM-dd";

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "info": {
                JSONObject agent = call.agent();
                JSONObject data = new JSONObject(true);
                if ("1".equals(call.param("type"))) {
                    JSONArray main = new JSONArray();
                    for (JSONObject c : communities(store)) {
                        if (c.getString("district").equals(agent.getString("district"))) {
                            main.add(item(store, agent, c));
                        }
                    }
                    data.put("main", main);
                    JSONArray history = new JSONArray();
                    List<String> seen = new ArrayList<>();
                    for (JSONObject o : orders(store, agent)) {
                        if ("1".equals(o.getString("category")) && !seen.contains(o.getString("sinaid"))) {
                            seen.add(o.getString("sinaid"));
                            history.add(item(store, agent, store.find("communities", "sina_id", o.getString("sinaid"))));
                        }
                    }
                    data.put("history", history);
                }
                List<JSONObject> free = new ArrayList<>();
                for (JSONObject c : communities(store)) {
                    if (occupant(store, c.getString("sina_id"), "1") == null) {
                        free.add(item(store, agent, c));
                    }
                }
                int size = 10;
                int pages = (free.size() + size - 1) / size;
                int page = Math.max(1, Math.min(pages, number(call.param("currentpage"), 1)));
                JSONObject hot = new JSONObject(true);
                hot.put("total_page", pages);
                hot.put("list", new JSONArray(new ArrayList<Object>(free.subList(Math.min(free.size(), (page - 1) * size), Math.min(free.size(), page * size)))));
                data.put("hot", hot);
                data.put("is_rush", rushOn(store) && rushLeft(store) > 0 ? "1" : "0");
                data.put("rush_banner", "");
                return data;
            }
            case "setremind": {
                JSONObject agent = call.agent();
                String sinaid = call.need("sinaid", "参数错误");
                JSONObject remind = remind(store, agent, sinaid);
                if ("2".equals(call.param("op"))) {
                    store.table("video_reminds").remove(remind);
                } else if (remind == null) {
                    remind = new JSONObject(true);
                    remind.put("uid", agent.getString("uid"));
                    remind.put("sinaid", sinaid);
                    store.table("video_reminds").add(remind);
                }
                return null;
            }
            case "search": {
                JSONObject agent = call.agent();
                String keyword = call.param("keyword");
                JSONArray list = new JSONArray();
                for (JSONObject c : communities(store)) {
                    if (!c.getString("name").contains(keyword)) {
                        continue;
                    }
                    if ("2".equals(call.param("category"))) {
                        JSONObject row = new JSONObject(true);
                        row.put("sinaid", c.getString("sina_id"));
                        row.put("communityname", c.getString("name"));
                        row.put("level", slot(store, c.getString("sina_id")).getString("level"));
                        row.put("status", active(store, agent, c.getString("sina_id"), "2") != null ? "1" : "0");
                        list.add(row);
                    } else {
                        list.add(item(store, agent, c));
                    }
                }
                return list;
            }
            case "quality": {
                JSONObject agent = call.agent();
                JSONArray recommend = new JSONArray();
                for (JSONObject c : communities(store)) {
                    if (active(store, agent, c.getString("sina_id"), "2") == null) {
                        JSONObject row = new JSONObject(true);
                        row.put("sinaid", c.getString("sina_id"));
                        row.put("communityname", c.getString("name"));
                        row.put("level", slot(store, c.getString("sina_id")).getString("level"));
                        row.put("price", store.object("video_ad").getString("quality_price"));
                        recommend.add(row);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("tips", store.object("video_ad").getString("quality_tips"));
                data.put("recommend", recommend);
                return data;
            }
            case "homelist": {
                JSONObject agent = call.agent();
                JSONArray list = new JSONArray();
                for (JSONObject c : communities(store)) {
                    if (c.getString("district").equals(agent.getString("district")) && active(store, agent, c.getString("sina_id"), "2") == null) {
                        JSONObject row = new JSONObject(true);
                        row.put("sinaid", c.getString("sina_id"));
                        row.put("communityname", c.getString("name"));
                        row.put("district", c.getString("district"));
                        row.put("block", c.getString("block"));
                        list.add(row);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("tips", store.object("video_ad").getString("quality_tips"));
                data.put("list", list);
                return data;
            }
            case "rushinfo": {
                call.agent();
                JSONObject rush = store.object("video_ad").getJSONObject("rush");
                JSONObject data = new JSONObject(true);
                data.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                data.put("next", String.valueOf(at(1, rush.getString("start")) / 1000));
                JSONArray list = new JSONArray();
                if (rushOn(store)) {
                    data.put("start_time", String.valueOf(at(0, rush.getString("start")) / 1000));
                    data.put("end_time", String.valueOf(at(0, rush.getString("end")) / 1000));
                    for (JSONObject c : communities(store)) {
                        JSONObject slot = slot(store, c.getString("sina_id"));
                        JSONObject row = new JSONObject(true);
                        row.put("sinaid", c.getString("sina_id"));
                        row.put("communityname", c.getString("name"));
                        row.put("district", c.getString("district"));
                        row.put("block", c.getString("block"));
                        row.put("level", slot.getString("level"));
                        row.put("original_price", slot.getString("price"));
                        row.put("rush_price", slot.getString("rush_price"));
                        row.put("is_can", rushLeft(store) > 0 && occupant(store, c.getString("sina_id"), "1") == null ? "1" : "0");
                        list.add(row);
                    }
                } else {
                    data.put("start_time", "");
                    data.put("end_time", "");
                }
                data.put("list", list);
                return data;
            }
            case "order":
                return order(call, store);
            case "history": {
                JSONObject agent = call.agent();
                JSONArray rows = new JSONArray();
                for (JSONObject o : orders(store, agent)) {
                    if (!"0".equals(o.getString("status"))) {
                        rows.add(record(o));
                    }
                }
                return call.page(rows, "currentpage", "pagesize").getJSONArray("data");
            }
            case "cancel": {
                JSONObject agent = call.agent();
                JSONObject o = store.find("video_orders", "id", call.need("id", "参数错误"));
                if (o == null || !agent.getString("uid").equals(o.getString("uid")) || !"1".equals(o.getString("status"))
                        || !today().before(day(o.getString("start")))) {
                    throw new ApiError("1", "该订单不能取消");
                }
                o.put("status", "2");
                o.put("cancel_time", System.currentTimeMillis() / 1000);
                CoinGroup.change(store, agent, o.getIntValue("coin"), "取消订单退还金币");
                call.message("取消成功");
                return null;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /** homevideoad/order: step 1 quotes and keeps the order unpaid, 2 sends the code, 3 pays it. */
    private Object order(Call call, Store store) {
        JSONObject agent = call.agent();
        String sinaid = call.need("sinaid", "参数错误");
        String step = call.param("step");
        String type = "2".equals(call.param("type")) ? "2" : "1";
        String category = "2".equals(call.param("category")) ? "2" : "1";
        JSONObject community = store.find("communities", "sina_id", sinaid);
        if (community == null) {
            throw new ApiError("1", "小区不存在");
        }
        if ("2".equals(type)) {
            if (!rushOn(store)) {
                throw new ApiError("3", "本场秒杀已结束");
            }
            if (rushLeft(store) <= 0) {
                throw new ApiError("8", "秒杀已抢光");
            }
        }
        if ("1".equals(category) && occupant(store, sinaid, "1") != null) {
            throw new ApiError("1", "该小区的推广位已被占用");
        }
        JSONObject o = pending(store, agent, sinaid, type, category);
        if ("2".equals(step)) {
            store.sendCode(OtherGroup.mobileOf(agent));
            call.message("验证码发送成功");
            return null;
        }
        if ("3".equals(step)) {
            if (!store.checkCode(OtherGroup.mobileOf(agent), call.param("code"))) {
                throw new ApiError("4", "验证码错误");
            }
            int coin = o.getIntValue("coin");
            if (coin > agent.getIntValue("coin")) {
                throw new ApiError("5", "金币不足");
            }
            CoinGroup.change(store, agent, -coin, o.getString("ordername"));
            o.put("status", "1");
            o.put("pay_time", String.valueOf(System.currentTimeMillis() / 1000));
            o.put("ordernum", "V" + System.currentTimeMillis() + o.getString("id"));
            call.message("支付成功");
        }
        return view(store, agent, o);
    }

    /** The agent's unpaid order of this slot, made anew from the current prices and days. */
    private static JSONObject pending(Store store, JSONObject agent, String sinaid, String type, String category) {
        JSONObject o = null;
        for (JSONObject x : orders(store, agent)) {
            if ("0".equals(x.getString("status")) && sinaid.equals(x.getString("sinaid"))
                    && type.equals(x.getString("type")) && category.equals(x.getString("category"))) {
                o = x;
            }
        }
        if (o == null) {
            o = new JSONObject(true);
            o.put("id", store.nextId());
            o.put("uid", agent.getString("uid"));
            o.put("sinaid", sinaid);
            o.put("type", type);
            o.put("category", category);
            o.put("status", "0");
            store.table("video_orders").add(o);
        }
        JSONObject ad = store.object("video_ad");
        JSONObject slot = slot(store, sinaid);
        String name = store.find("communities", "sina_id", sinaid).getString("name");
        o.put("coin", "2".equals(category) ? ad.getString("quality_price") : "2".equals(type) ? slot.getString("rush_price") : slot.getString("price"));
        o.put("ordername", ("2".equals(category) ? "精选视频-" : "社区主播-") + name);
        o.put("type_txt", "2".equals(category) ? "精选视频" : "社区主播");
        Calendar start = Calendar.getInstance();
        start.setTime(today());
        start.add(Calendar.DATE, 1);
        JSONObject last = "1".equals(category) ? null : active(store, agent, sinaid, category);
        if (last != null) {
            start.setTime(day(last.getString("end")));
            start.add(Calendar.DATE, 1);
        }
        o.put("start", new SimpleDateFormat(DAY).format(start.getTime()));
        start.add(Calendar.DATE, ad.getIntValue("days") - 1);
        o.put("end", new SimpleDateFormat(DAY).format(start.getTime()));
        return o;
    }

    /** An order as the app reads it (VideoOrderBean). */
    private static JSONObject view(Store store, JSONObject agent, JSONObject o) {
        JSONObject ad = store.object("video_ad");
        JSONObject slot = slot(store, o.getString("sinaid"));
        JSONObject c = store.find("communities", "sina_id", o.getString("sinaid"));
        JSONObject v = new JSONObject(true);
        v.put("sinaid", o.getString("sinaid"));
        v.put("communityname", c.getString("name"));
        v.put("district", c.getString("district"));
        v.put("block", c.getString("block"));
        v.put("housecount", slot.getString("housecount"));
        v.put("reccount", slot.getString("reccount"));
        v.put("agentcount", slot.getString("agentcount"));
        v.put("level", slot.getString("level"));
        v.put("type", o.getString("type"));
        v.put("price", o.getString("coin"));
        v.put("original_price", slot.getString("price"));
        v.put("rush_price", slot.getString("rush_price"));
        v.put("discount", "");
        int remain = agent.getIntValue("coin");
        v.put("remain", String.valueOf(remain));
        v.put("coin_flag", o.getIntValue("coin") > remain ? "2" : "1");
        v.put("is_quality_tips", "0");
        v.put("promotion_time", o.getString("start") + "至" + o.getString("end"));
        v.put("show_tip", "");
        v.put("tips", ad.getString("level_tips"));
        v.put("coin", o.getString("coin"));
        v.put("ordername", o.getString("ordername"));
        v.put("type_txt", o.getString("type_txt"));
        v.put("ordernum", o.getString("ordernum"));
        v.put("pay_time", o.getString("pay_time"));
        return v;
    }

    /** A purchase record as the app reads it (VideoRecordBean). */
    private static JSONObject record(JSONObject o) {
        JSONObject r = new JSONObject(true);
        r.put("id", o.getString("id"));
        r.put("type", o.getString("category"));
        r.put("type_txt", o.getString("type_txt"));
        r.put("ordername", o.getString("ordername"));
        r.put("level", "");
        r.put("coin", o.getString("coin"));
        r.put("promotion_time", o.getString("start") + "至" + o.getString("end"));
        r.put("ordernum", o.getString("ordernum"));
        r.put("pay_time", o.getLongValue("pay_time"));
        boolean cancelled = "2".equals(o.getString("status"));
        boolean waiting = today().before(day(o.getString("start")));
        r.put("status_txt", cancelled ? "已取消" : waiting ? "待生效" : today().after(day(o.getString("end"))) ? "已结束" : "推广中");
        r.put("is_cancel_button", !cancelled && waiting ? "1" : "0");
        r.put("cancel_time", o.getLongValue("cancel_time"));
        return r;
    }

    /** A community slot as the app reads it (VideoPromotionBean.ItemBean). */
    private static JSONObject item(Store store, JSONObject agent, JSONObject c) {
        String sinaid = c.getString("sina_id");
        JSONObject slot = slot(store, sinaid);
        JSONObject taken = occupant(store, sinaid, "1");
        boolean rush = rushOn(store) && rushLeft(store) > 0;
        JSONObject i = new JSONObject(true);
        i.put("sinaid", sinaid);
        i.put("communityname", c.getString("name"));
        i.put("txt", c.getString("district") + "-" + c.getString("block"));
        i.put("status", taken != null ? "1" : "0");
        i.put("type", rush && taken == null ? "2" : "1");
        i.put("level", slot.getString("level"));
        i.put("price", rush && taken == null ? slot.getString("rush_price") : slot.getString("price"));
        i.put("end_date", taken != null ? next(taken.getString("end")) : "");
        i.put("remind_flag", remind(store, agent, sinaid) != null ? "1" : "0");
        i.put("rush_status", rush && taken == null ? "2" : "0");
        return i;
    }

    static List<JSONObject> communities(Store store) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("communities")) {
            list.add((JSONObject) o);
        }
        return list;
    }

    /** The agent's video orders, newest first. */
    static List<JSONObject> orders(Store store, JSONObject agent) {
        List<JSONObject> list = new ArrayList<>();
        for (Object x : store.table("video_orders")) {
            if (agent.getString("uid").equals(((JSONObject) x).getString("uid"))) {
                list.add((JSONObject) x);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** The paid order of anyone that holds this slot now or later, or null. */
    static JSONObject occupant(Store store, String sinaid, String category) {
        for (Object x : store.table("video_orders")) {
            JSONObject o = (JSONObject) x;
            if ("1".equals(o.getString("status")) && sinaid.equals(o.getString("sinaid")) && category.equals(o.getString("category"))
                    && !today().after(day(o.getString("end")))) {
                return o;
            }
        }
        return null;
    }

    /** The agent's own paid order of this slot that has not ended, or null. */
    static JSONObject active(Store store, JSONObject agent, String sinaid, String category) {
        for (JSONObject o : orders(store, agent)) {
            if ("1".equals(o.getString("status")) && sinaid.equals(o.getString("sinaid")) && category.equals(o.getString("category"))
                    && !today().after(day(o.getString("end")))) {
                return o;
            }
        }
        return null;
    }

    private static JSONObject slot(Store store, String sinaid) {
        for (Object o : store.object("video_ad").getJSONArray("slots")) {
            if (sinaid.equals(((JSONObject) o).getString("sinaid"))) {
                return (JSONObject) o;
            }
        }
        return store.object("video_ad").getJSONObject("default_slot");
    }

    private static JSONObject remind(Store store, JSONObject agent, String sinaid) {
        for (Object o : store.table("video_reminds")) {
            JSONObject r = (JSONObject) o;
            if (agent.getString("uid").equals(r.getString("uid")) && sinaid.equals(r.getString("sinaid"))) {
                return r;
            }
        }
        return null;
    }

    /** Whether today's flash sale is on now. */
    static boolean rushOn(Store store) {
        JSONObject rush = store.object("video_ad").getJSONObject("rush");
        long now = System.currentTimeMillis();
        return now >= at(0, rush.getString("start")) && now < at(0, rush.getString("end"));
    }

    /** The flash-sale slots left today. */
    static int rushLeft(Store store) {
        int sold = 0;
        String today = new SimpleDateFormat(DAY).format(new Date());
        for (Object x : store.table("video_orders")) {
            JSONObject o = (JSONObject) x;
            if ("2".equals(o.getString("type")) && "1".equals(o.getString("status"))
                    && today.equals(new SimpleDateFormat(DAY).format(new Date(o.getLongValue("pay_time") * 1000)))) {
                sold++;
            }
        }
        return store.object("video_ad").getJSONObject("rush").getIntValue("stock") - sold;
    }

    /** The time in ms of "HH:mm" on today plus the given days. */
    private static long at(int days, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.setTime(today());
        c.add(Calendar.DATE, days);
        c.add(Calendar.MINUTE, Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3)));
        return c.getTimeInMillis();
    }

    static Date today() {
        return day(new SimpleDateFormat(DAY).format(new Date()));
    }

    static Date day(String s) {
        try {
            return new SimpleDateFormat(DAY).parse(s);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(s);
        }
    }

    private static String next(String s) {
        Calendar c = Calendar.getInstance();
        c.setTime(day(s));
        c.add(Calendar.DATE, 1);
        return new SimpleDateFormat(DAY).format(c.getTime());
    }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
