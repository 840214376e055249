package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon calls of {@code user/*} in the API stand-in: the coupons offered (seed
 * {@code coupons}) and those an agent has claimed (table {@code user_coupons}, one row each, a copy
 * of the coupon with its own code and status: 1 usable, 3 used; past its end date it shows as 2,
 * expired). An order takes its coupon ({@link PayGroup}).
 */
public class CouponGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "coupon": {
                JSONObject agent = call.agent();
                JSONArray list = new JSONArray();
                if ("1".equals(call.param("status"))) {
                    // the coupons offered: 0 claimable, 1 claimed
                    for (Object o : store.table("coupons")) {
                        JSONObject c = new JSONObject(true);
                        c.putAll((JSONObject) o);
                        c.put("status", held(store, agent, c.getString("couid")) == null ? 0 : 1);
                        list.add(c);
                    }
                } else {
                    boolean forOrder = call.paramNames().contains("amount");
                    double amount = forOrder ? Double.parseDouble(call.param("amount")) : 0;
                    for (JSONObject c : mine(store, agent)) {
                        if (forOrder && !fits(c, amount, call.param("category"))) {
                            continue;
                        }
                        JSONObject row = new JSONObject(true);
                        row.putAll(c);
                        row.put("status", state(c));
                        list.add(row);
                    }
                }
                JSONObject data = new JSONObject();
                data.put("condata", list);
                return data;
            }
            case "takecou": {
                JSONObject agent = call.agent();
                JSONObject c = store.find("coupons", "couid", call.need("couid", "请选择优惠券"));
                if (c == null) {
                    throw new ApiError("1", "优惠券不存在");
                }
                if (held(store, agent, c.getString("couid")) != null) {
                    throw new ApiError("1", "您已领取过了");
                }
                JSONObject mine = new JSONObject(true);
                mine.putAll(c);
                mine.put("uid", agent.getString("uid"));
                mine.put("code", "YHQ" + store.nextId());
                mine.put("status", 1);
                store.table("user_coupons").add(mine);
                call.message("领取成功");
                return null;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /** The agent's claimed coupons (the stored rows). */
    static List<JSONObject> mine(Store store, JSONObject agent) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("user_coupons")) {
            if (agent.getString("uid").equals(((JSONObject) o).getString("uid"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    /** The agent's claimed coupon of that couid, or null. */
    static JSONObject held(Store store, JSONObject agent, String couid) {
        for (JSONObject c : mine(store, agent)) {
            if (c.getString("couid").equals(couid)) {
                return c;
            }
        }
        return null;
    }

    /** 1 usable, 2 expired, 3 used. */
    static int state(JSONObject c) {
        if (c.getIntValue("status") == 1 && c.getString("end_date").compareTo(PayGroup.today()) < 0) {
            return 2;
        }
        return c.getIntValue("status");
    }

    /** Whether a money-off coupon may pay part of an order of this sum and category. */
    static boolean fits(JSONObject c, double amount, String category) {
        return state(c) == 1 && c.getIntValue("type") != 3
                && c.getDoubleValue("conditions") <= amount
                && (c.getString("category") == null || c.getString("category").isEmpty() || c.getString("category").equals(category));
    }
}
