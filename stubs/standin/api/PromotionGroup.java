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
 * {@code promotion/*} of the API stand-in: house ads bought with gold coins, by position (seed
 * {@code house_ad}: price a day, original price, the least and most days) for the agent's houses on
 * the market, kept in table {@code house_ad_orders}; and the agent's promotions as a whole
 * ({@code my}: the house ads and the community video orders of {@link HomevideoadGroup}).
 */
public class PromotionGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "houseadnopromotion": {
                JSONObject agent = call.agent();
                JSONObject position = position(store, call.param("type"));
                JSONArray list = new JSONArray();
                int onShelf = 0;
                for (Object o : store.table("houses")) {
                    JSONObject h = (JSONObject) o;
                    if (!agent.getString("uid").equals(h.getString("uid")) || !HouseGroup.isUp(h)) {
                        continue;
                    }
                    onShelf++;
                    if (active(store, h.getString("id"), position.getString("type")) == null) {
                        JSONObject row = new JSONObject(true);
                        row.put("houseid", h.getString("id"));
                        row.put("housetitle", h.getString("housetitle"));
                        row.put("communityname", h.getString("communityname"));
                        row.put("picurl", h.getString("picurl"));
                        row.put("tradetype", h.getString("tradetype"));
                        row.put("price", h.getString("price"));
                        row.put("roomtypemiddle", h.getString("model_room") + "室" + h.getString("model_hall") + "厅");
                        row.put("buildingarea", h.getString("buildingarea"));
                        list.add(row);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("type_txt", position.getString("type_txt"));
                data.put("is_rec", onShelf > 0 && list.isEmpty() ? "1" : "0");
                data.put("list", list);
                return data;
            }
            case "houseadack": {
                JSONObject agent = call.agent();
                return quote(call, store, agent, house(store, agent, call.need("houseid", "参数错误")));
            }
            case "payhousead": {
                JSONObject agent = call.agent();
                JSONObject house = house(store, agent, call.need("houseid", "参数错误"));
                if (!store.checkCode(OtherGroup.mobileOf(agent), call.param("code"))) {
                    throw new ApiError("1", "验证码错误");
                }
                JSONObject q = quote(call, store, agent, house);
                int coin = q.getIntValue("total_price");
                if (coin > agent.getIntValue("coin")) {
                    throw new ApiError("3", "金币不足");
                }
                CoinGroup.change(store, agent, -coin, q.getString("type_txt") + "推广");
                long now = System.currentTimeMillis();
                JSONObject o = new JSONObject(true);
                o.put("id", store.nextId());
                o.put("uid", agent.getString("uid"));
                o.put("houseid", house.getString("id"));
                o.put("title", house.getString("housetitle"));
                o.put("picurl", house.getString("picurl"));
                o.put("type", q.getString("type"));
                o.put("type_txt", q.getString("type_txt"));
                o.put("days", q.getString("days"));
                o.put("start", q.getString("start"));
                o.put("end", q.getString("end"));
                o.put("coin", String.valueOf(coin));
                o.put("pay_time", String.valueOf(now / 1000));
                o.put("ordernum", "H" + now + o.getString("id"));
                o.put("ordername", q.getString("type_txt") + "推广");
                o.put("promotion_time", q.getString("promotion_time"));
                o.put("tips", "推广将于" + q.getString("start") + "开始");
                store.table("house_ad_orders").add(o);
                call.message("支付成功");
                return o;
            }
            case "houseadhistory": {
                JSONObject agent = call.agent();
                JSONArray rows = new JSONArray();
                for (JSONObject o : orders(store, agent)) {
                    JSONObject r = new JSONObject(true);
                    r.put("id", o.getString("id"));
                    r.put("type", o.getString("type"));
                    r.put("type_txt", o.getString("type_txt"));
                    r.put("title", o.getString("title"));
                    r.put("houseid", o.getString("houseid"));
                    r.put("is_continue", active(store, o.getString("houseid"), o.getString("type")) != null ? "1" : "0");
                    r.put("ordername", o.getString("ordername"));
                    r.put("coin", o.getString("coin"));
                    r.put("promotion_time", o.getString("promotion_time"));
                    r.put("ordernum", o.getString("ordernum"));
                    r.put("pay_time", o.getLongValue("pay_time"));
                    r.put("status_txt", HomevideoadGroup.today().after(HomevideoadGroup.day(o.getString("end"))) ? "已结束" : "已支付");
                    r.put("is_cancel_button", "0");
                    rows.add(r);
                }
                return call.page(rows, "currentpage", "pagesize").getJSONArray("data");
            }
            case "my": {
                JSONObject agent = call.agent();
                Date today = HomevideoadGroup.today();
                JSONArray house = new JSONArray();
                for (JSONObject o : orders(store, agent)) {
                    if (!today.after(HomevideoadGroup.day(o.getString("end")))) {
                        JSONObject r = new JSONObject(true);
                        r.put("type", o.getString("type"));
                        r.put("type_txt", o.getString("type_txt"));
                        r.put("title", o.getString("title"));
                        r.put("picurl", o.getString("picurl"));
                        r.put("promotion_time", o.getString("promotion_time"));
                        r.put("is_promoting", today.before(HomevideoadGroup.day(o.getString("start"))) ? "0" : "1");
                        house.add(r);
                    }
                }
                JSONArray home = new JSONArray();
                for (JSONObject o : HomevideoadGroup.orders(store, agent)) {
                    if ("1".equals(o.getString("status")) && !today.after(HomevideoadGroup.day(o.getString("end")))) {
                        JSONObject video = HomeanchorGroup.promoted(store, agent, o);
                        JSONObject r = new JSONObject(true);
                        r.put("type", o.getString("category"));
                        r.put("type_txt", o.getString("type_txt"));
                        r.put("sinaid", o.getString("sinaid"));
                        r.put("communityname", store.find("communities", "sina_id", o.getString("sinaid")).getString("name"));
                        r.put("default_title", r.getString("communityname"));
                        r.put("title", r.getString("communityname"));
                        r.put("picurl", video != null ? video.getString("img_url") : "");
                        r.put("promotion_time", o.getString("start") + "至" + o.getString("end"));
                        r.put("is_promoting", today.before(HomevideoadGroup.day(o.getString("start"))) ? "0" : "1");
                        r.put("recommend_flag", "0");
                        r.put("homeanchor_status", video != null ? video.getString("status") : "0");
                        r.put("comment", "");
                        home.add(r);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("house", list(house, store));
                data.put("home", list(home, store));
                return data;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    private static JSONObject list(JSONArray rows, Store store) {
        JSONObject o = new JSONObject(true);
        o.put("list", rows);
        o.put("template", store.table("anchor_template"));
        return o;
    }

    /** The price of a house ad for the asked days (the least when none or too few, the most at most). */
    private static JSONObject quote(Call call, Store store, JSONObject agent, JSONObject house) {
        JSONObject position = position(store, call.param("type"));
        int min = position.getIntValue("min_days");
        int max = position.getIntValue("max_days");
        int days = HomevideoadGroup.number(call.param("days"), min);
        String status = "1";
        String msg = "";
        if (days < min) {
            days = min;
            msg = "最少推广" + min + "天";
        } else if (days > max) {
            days = max;
            status = "3";
            msg = "最多推广" + max + "天";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(HomevideoadGroup.today());
        JSONObject last = active(store, house.getString("id"), position.getString("type"));
        if (last != null) {
            c.setTime(HomevideoadGroup.day(last.getString("end")));
            c.add(Calendar.DATE, 1);
        }
        SimpleDateFormat f = new SimpleDateFormat(HomevideoadGroup.DAY);
        String start = f.format(c.getTime());
        c.add(Calendar.DATE, days - 1);
        String end = f.format(c.getTime());
        int price = position.getIntValue("price");
        int total = price * days;
        JSONObject q = new JSONObject(true);
        q.put("type", position.getString("type"));
        q.put("type_txt", position.getString("type_txt"));
        q.put("title", position.getString("type_txt"));
        q.put("remain", String.valueOf(agent.getIntValue("coin")));
        q.put("current_price", String.valueOf(price));
        q.put("original_price", position.getString("original_price"));
        q.put("price_unit", position.getString("price_unit"));
        q.put("min_days", String.valueOf(min));
        q.put("max_days", String.valueOf(max));
        q.put("days", String.valueOf(days));
        q.put("start", start);
        q.put("end", end);
        q.put("start_time", start);
        q.put("promotion_time", start + "至" + end);
        q.put("total_price", String.valueOf(total));
        q.put("status", status);
        q.put("status_msg", msg);
        q.put("coin_flag", total > agent.getIntValue("coin") ? "2" : "1");
        return q;
    }

    private static JSONObject position(Store store, String type) {
        JSONObject p = store.find("house_ad", "type", type);
        if (p == null) {
            throw new ApiError("1", "推广位置不存在");
        }
        return p;
    }

    private static JSONObject house(Store store, JSONObject agent, String id) {
        JSONObject h = store.find("houses", "id", id);
        if (h == null || !agent.getString("uid").equals(h.getString("uid")) || !HouseGroup.isUp(h)) {
            throw new ApiError("1", "房源不存在或未上架");
        }
        return h;
    }

    /** The house's paid ad in this position that has not ended, or null. */
    private static JSONObject active(Store store, String houseid, String type) {
        JSONObject found = null;
        for (Object x : store.table("house_ad_orders")) {
            JSONObject o = (JSONObject) x;
            if (houseid.equals(o.getString("houseid")) && type.equals(o.getString("type"))
                    && !HomevideoadGroup.today().after(HomevideoadGroup.day(o.getString("end")))) {
                found = o;
            }
        }
        return found;
    }

    private static List<JSONObject> orders(Store store, JSONObject agent) {
        List<JSONObject> list = new ArrayList<>();
        for (Object x : store.table("house_ad_orders")) {
            if (agent.getString("uid").equals(((JSONObject) x).getString("uid"))) {
                list.add((JSONObject) x);
            }
        }
        Collections.reverse(list);
        return list;
    }
}
