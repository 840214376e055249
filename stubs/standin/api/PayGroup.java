package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * {@code pay/*} of the API stand-in: member packages for sale (seed {@code pay_packages}), orders
 * of packages and of coin top-ups, their payment, cancelling and deleting. An order is made unpaid (ordstat
 * "0"); its coupon and coins are taken when it is made and given back when it is cancelled. The
 * billing services (Alipay, WeChat pay) are not rebuilt: an order becomes paid only through
 * {@link #paid}, the payment notice that only a test sends; {@code pay/checkpay} then answers paid.
 */
public class PayGroup implements Group {

    /** Coins may pay at most this share of an order (after its coupon). */
    static final String COIN_RATE = "0.1";
    /** The least top-up, in coins. */
    static final int MIN_COIN = 50;

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "packages": {
                JSONObject agent = call.agent();
                JSONArray rec = new JSONArray();
                JSONArray port = new JSONArray();
                for (Object o : store.table("pay_packages")) {
                    JSONObject p = (JSONObject) o;
                    ("1".equals(p.getString("is_dup")) ? rec : port).add(p);
                }
                JSONObject trial = null;
                for (JSONObject c : CouponGroup.mine(store, agent)) {
                    if (c.getIntValue("type") == 3 && c.getIntValue("status") == 1) {
                        trial = c;
                        break;
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("rec", rec);
                data.put("port", port);
                data.put("couponid", trial == null ? "0" : trial.getString("couid"));
                data.put("canbuyv", "1");
                data.put("maxcanbuy", String.valueOf(agent.getIntValue("coin")));
                return data;
            }
            case "package": {
                call.agent();
                JSONArray all = store.table("pay_packages");
                JSONObject p = all.isEmpty() ? new JSONObject() : all.getJSONObject(0);
                JSONArray money = new JSONArray();
                for (Object m : p.getJSONArray("month_range") == null ? new JSONArray() : p.getJSONArray("month_range")) {
                    int month = (Integer) m;
                    JSONObject row = new JSONObject(true);
                    row.put("month", month);
                    row.put("money", price(p, month));
                    row.put("off", p.getDoubleValue("init_price") * month - price(p, month));
                    money.add(row);
                }
                JSONObject data = new JSONObject(true);
                data.put("pid", p.getString("id"));
                data.put("canbuy", 1);
                data.put("money", money);
                return data;
            }
            case "createorder": {
                JSONObject agent = call.agent();
                JSONObject p = pack(store, call.need("pid", "请选择套餐"));
                int month = months(call.param("month"));
                String start = call.param("start").isEmpty() ? today() : call.param("start");
                JSONObject data = preview(store, agent, p, month, start, addMonths(start, month), price(p, month));
                JSONObject best = null;
                for (JSONObject c : usable(store, agent, price(p, month), category(p))) {
                    if (best == null || c.getDoubleValue("value") > best.getDoubleValue("value")) {
                        best = c;
                    }
                }
                data.put("is_coupon", usable(store, agent, price(p, month), category(p)).isEmpty() ? "0" : "1");
                if (best != null) {
                    JSONObject coupon = new JSONObject(true);
                    coupon.put("couponid", best.getString("couid"));
                    coupon.put("couponvalue", best.getString("value"));
                    data.put("coupon", coupon);
                }
                return data;
            }
            case "couponcreateorder": {
                JSONObject agent = call.agent();
                JSONObject c = trialCoupon(store, agent, call.need("couponid", "请选择体验券"));
                JSONObject p = pack(store, c.getString("pid"));
                String start = today();
                JSONObject data = preview(store, agent, p, 0, start, addDays(start, c.getIntValue("canuse_days")), 0);
                data.put("month_txt", c.getIntValue("canuse_days") + "天");
                data.put("is_coupon", "0");
                data.put("canusecoin", "0");
                return data;
            }
            case "confirm":
                return "2".equals(call.param("order_type")) ? confirmRecharge(store, call) : confirmPackage(store, call);
            case "buy": {
                JSONObject agent = call.agent();
                JSONObject order = order(store, agent, call.need("bid", "订单不存在"));
                if (!"0".equals(order.getString("ordstat"))) {
                    throw new ApiError("1", "1".equals(order.getString("ordstat")) ? "订单已支付" : "订单已取消");
                }
                JSONObject data = new JSONObject(true);
                String buytype = call.param("buytype");
                if ("1".equals(buytype)) {
                    // The Alipay pay string in this stub is only the order number, sum and subject
                    // joined as an unsigned query string, unlike Alipay's app payment, whose order
                    // string carries a signature computed over its fields.
                    data.put("paystr", "out_trade_no=" + order.getString("ordnum") + "&total_fee=" + order.getString("money")
                            + "&subject=" + order.getString("names"));
                } else if ("2".equals(buytype)) {
                    // In this stub the WeChat fields are fixed values, the prepayid is built from
                    // the order number and the noncestr and sign are fresh random tokens, unlike
                    // WeChat Pay, where the prepayid comes from its order API and the sign is a
                    // signature computed over the other fields.
                    data.put("appid", "wxstandin");
                    data.put("partnerid", "1900000000");
                    data.put("prepayid", "prepay" + order.getString("ordnum"));
                    data.put("package", "Sign=WXPay");
                    data.put("noncestr", store.newToken());
                    data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    data.put("sign", store.newToken());
                } else {
                    data.put("bid", order.getString("id"));
                    data.put("ordnum", order.getString("ordnum"));
                    data.put("amount", order.getString("money"));
                    data.put("isapplepay", 0);
                    data.put("paytype", payTypes());
                }
                return data;
            }
            case "checkpay": {
                JSONObject agent = call.agent();
                JSONObject order = null;
                for (JSONObject o : orders(store, agent)) {
                    if (o.getString("ordnum").equals(call.param("orderno"))) {
                        order = o;
                    }
                }
                if (order == null) {
                    throw new ApiError("1", "订单不存在");
                }
                if (!"1".equals(order.getString("ordstat"))) {
                    throw new ApiError("2", "支付结果确认中, 请稍后刷新");
                }
                JSONObject data = new JSONObject();
                data.put("is_recommen", order.getString("is_recommen"));
                return data;
            }
            case "order": {
                JSONObject agent = call.agent();
                JSONArray list = new JSONArray();
                List<JSONObject> orders = orders(store, agent);
                for (int i = orders.size() - 1; i >= 0; i--) {
                    JSONObject o = orders.get(i);
                    JSONObject row = new JSONObject(true);
                    row.put("orderid", o.getString("id"));
                    row.put("type", o.getIntValue("type"));
                    row.put("ordnum", o.getString("ordnum"));
                    row.put("names", o.getString("names"));
                    row.put("amount", o.getString("money"));
                    row.put("cdate", o.getString("cdate"));
                    row.put("ordstat", o.getString("ordstat"));
                    list.add(row);
                }
                return call.page(list, "currentpage", "pagesize").getJSONArray("data");
            }
            case "detail": {
                JSONObject agent = call.agent();
                JSONObject order = order(store, agent, call.need("bid", "订单不存在"));
                JSONObject data = new JSONObject(true);
                data.putAll(order);
                // the screens read amount as the sum charged and money as the order's price
                data.put("amount", order.getString("money"));
                data.put("money", order.getString("amount"));
                data.put("username", agent.getString("username"));
                return data;
            }
            case "cancel": {
                JSONObject agent = call.agent();
                JSONObject order = order(store, agent, call.need("bid", "订单不存在"));
                if ("2".equals(call.param("type"))) {
                    // type 2 deletes an order that is cancelled already
                    if (!"-1".equals(order.getString("ordstat"))) {
                        throw new ApiError("1", "只能删除已取消的订单");
                    }
                    store.table("orders").remove(order);
                    return null;
                }
                if (!"0".equals(order.getString("ordstat"))) {
                    throw new ApiError("1", "只能取消待支付的订单");
                }
                order.put("ordstat", "-1");
                order.put("udate", now());
                order.put("reason", "用户取消");
                JSONObject coupon = CouponGroup.held(store, agent, order.getString("couponid"));
                if (coupon != null) {
                    coupon.put("status", 1);
                }
                int coin = order.getIntValue("coin");
                if (order.getIntValue("type") == 1 && coin > 0) {
                    CoinGroup.change(store, agent, coin, "取消订单退还金币");
                }
                return null;
            }
            case "checkpartner": {
                call.agent();
                JSONObject partner = store.find("accounts", "username", call.need("username", "请输入合作人账号"));
                if (partner == null) {
                    throw new ApiError("1", "该用户不存在");
                }
                JSONObject data = new JSONObject();
                data.put("id", partner.getString("uid"));
                return data;
            }
            case "recommen": {
                JSONObject agent = call.agent();
                JSONObject order = order(store, agent, call.need("bid", "订单不存在"));
                JSONObject partner = store.find("accounts", "uid", call.need("recommendid", "请输入合作人账号"));
                if (partner == null || partner.getString("uid").equals(agent.getString("uid"))) {
                    throw new ApiError("1", "不能邀请该用户");
                }
                if (!"1".equals(order.getString("is_recommen"))) {
                    throw new ApiError("1", "该订单已设置合作人");
                }
                order.put("recommenuser", partner.getString("realname"));
                order.put("is_recommen", "2");
                return null;
            }
            case "prepaycoin": {
                call.agent();
                JSONObject data = new JSONObject(true);
                data.put("mincoin", String.valueOf(MIN_COIN));
                data.put("maxcoin", "100000");
                data.put("rate", "1");
                data.put("is_recommen", "1");
                data.put("prelist", store.object("coin_prepay").getJSONArray("prelist"));
                data.put("ratelist", store.object("coin_prepay").getJSONArray("ratelist"));
                return data;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /**
     * The billing service's payment notice for the order with this number (the services are not
     * rebuilt, so only a test sends it): the order becomes paid, a top-up adds its coins, a package
     * is added to the agent's packages.
     */
    public static synchronized void paid(Store store, String ordnum) {
        for (Object o : store.table("orders")) {
            JSONObject order = (JSONObject) o;
            if (!order.getString("ordnum").equals(ordnum) || !"0".equals(order.getString("ordstat"))) {
                continue;
            }
            JSONObject agent = store.find("accounts", "uid", order.getString("uid"));
            order.put("ordstat", "1");
            order.put("pay_down_time", now());
            if (order.getIntValue("type") == 2) {
                CoinGroup.change(store, agent, order.getIntValue("coin"), "金币充值");
            } else {
                JSONObject p = new JSONObject(true);
                p.put("sale_id", order.getString("id"));
                for (String k : new String[]{"names", "is_dup", "vcount", "up_count", "up_house_count", "total_count", "rec_house_count", "ref_count", "eye_count", "cpc_count", "js_count", "new_count", "start_date", "end_date"}) {
                    p.put(k, order.get(k));
                }
                // a package of months names them; a trial (days, no months) answers none
                p.put("month", number(order.getString("month")) > 0 ? order.getString("month") : "");
                p.put("lastdays", String.valueOf(days(today(), order.getString("end_date"))));
                p.put("name", order.getString("names"));
                p.put("package_name", order.getString("names"));
                p.put("state", "0");
                p.put("currentstatus", order.getString("start_date").compareTo(today()) <= 0 ? "1" : "0");
                JSONArray packages = agent.getJSONArray("packages");
                if (packages == null) {
                    agent.put("packages", packages = new JSONArray());
                }
                packages.add(p);
                // the account shows the package it holds now (user/info: comboname, end date)
                JSONObject active = PortalGroup.activePackage(agent);
                if (active != null) {
                    agent.put("comboname", active.getString("names"));
                    agent.put("end_date", active.getString("end_date"));
                    agent.put("enddate", active.getString("end_date"));
                }
            }
        }
    }

    private static Object confirmPackage(Store store, Call call) {
        JSONObject agent = call.agent();
        JSONObject order = new JSONObject(true);
        String couponid = call.param("couponid");
        JSONObject trial = couponid.isEmpty() ? null : CouponGroup.held(store, agent, couponid);
        double amount;
        JSONObject p;
        if (trial != null && trial.getIntValue("type") == 3) {
            trialCoupon(store, agent, couponid);
            p = pack(store, trial.getString("pid"));
            amount = 0;
            order.put("month", "0");
            order.put("start_date", today());
            order.put("end_date", addDays(today(), trial.getIntValue("canuse_days")));
        } else {
            p = pack(store, call.need("pid", "请选择套餐"));
            int month = months(call.param("month"));
            String start = call.param("start").isEmpty() ? today() : call.param("start");
            amount = price(p, month);
            order.put("month", String.valueOf(month));
            order.put("start_date", start);
            order.put("end_date", addMonths(start, month));
        }
        double off = 0;
        if (trial != null && trial.getIntValue("type") != 3) {
            boolean ok = false;
            for (JSONObject c : usable(store, agent, amount, category(p))) {
                ok |= c == trial;
            }
            if (!ok) {
                throw new ApiError("1", "该优惠券不能用于此订单");
            }
            off = trial.getDoubleValue("value");
        }
        int coin = number(call.param("coin"));
        if (coin < 0 || coin > agent.getIntValue("coin") || coin > (int) ((amount - off) * Double.parseDouble(COIN_RATE))) {
            throw new ApiError("1", "金币抵扣数量不正确");
        }
        order.put("type", 1);
        order.put("pid", p.getString("id"));
        order.put("names", p.getString("name"));
        order.put("is_dup", p.getString("is_dup"));
        order.put("vcount", p.getString("init_vcount"));
        order.put("up_count", p.getString("init_up_count"));
        order.put("up_house_count", p.getString("init_up_count"));
        order.put("total_count", p.getString("total_count"));
        order.put("rec_house_count", p.getString("init_vcount"));
        order.put("ref_count", p.getString("init_ref_count"));
        order.put("eye_count", p.getString("init_eye_count"));
        order.put("cpc_count", p.getString("init_cpc_count"));
        order.put("js_count", p.getString("init_js_count"));
        order.put("new_count", p.getString("init_new_count"));
        // the price before the months' rate, which the rate discount takes down to amount
        double full = p.getDoubleValue("init_price") * number(order.getString("month"));
        order.put("amount", money(full));
        order.put("coupon", money(off));
        order.put("couponid", trial == null ? "" : trial.getString("couid"));
        order.put("coin", String.valueOf(coin));
        order.put("rateprice", money(full - amount));
        order.put("offprice", money(off + coin));
        order.put("money", money(amount - off - coin));
        if (trial != null) {
            trial.put("status", 3);
        }
        if (coin > 0) {
            CoinGroup.change(store, agent, -coin, "购买套餐抵扣");
        }
        return made(store, agent, order);
    }

    private static Object confirmRecharge(Store store, Call call) {
        JSONObject agent = call.agent();
        int coin = number(call.param("coin"));
        if (coin < MIN_COIN) {
            throw new ApiError("1", "最低充值" + MIN_COIN + "金币");
        }
        double rate = 1;
        for (Object o : store.object("coin_prepay").getJSONArray("ratelist")) {
            String[] range = ((JSONObject) o).getString("ranges").split("-");
            if (range.length == 2 && coin >= number(range[0]) && coin <= number(range[1])) {
                rate = ((JSONObject) o).getDoubleValue("rate");
                break;
            }
        }
        double amount = Math.round(coin * rate * 100) / 100.0;
        double sent;
        try {
            sent = Double.parseDouble(call.param("amount"));
        } catch (NumberFormatException e) {
            sent = -1;
        }
        if (Math.abs(sent - amount) > 0.005) {
            throw new ApiError("1", "支付金额不正确");
        }
        JSONObject order = new JSONObject(true);
        order.put("type", 2);
        order.put("names", "金币充值" + coin + "金币");
        order.put("coin", String.valueOf(coin));
        order.put("amount", money(coin));
        order.put("offprice", money(coin - amount));
        order.put("money", money(amount));
        JSONObject sale = call.param("sale_id").isEmpty() ? null : find(store.table("sales"), call.param("sale_id"));
        order.put("sale_name", sale == null ? "" : sale.getString("name"));
        return made(store, agent, order);
    }

    /** Files a new unpaid order of the agent and answers its bid, number, sum and pay types. */
    private static JSONObject made(Store store, JSONObject agent, JSONObject order) {
        String id = store.nextId();
        order.put("id", id);
        order.put("uid", agent.getString("uid"));
        order.put("ordnum", new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.put("ordstat", "0");
        order.put("cdate", now());
        order.put("is_recommen", "1");
        order.put("recommenuser", "");
        store.table("orders").add(order);
        JSONObject data = new JSONObject(true);
        data.put("bid", id);
        data.put("ordnum", order.getString("ordnum"));
        data.put("amount", order.getString("money"));
        data.put("paytype", payTypes());
        return data;
    }

    /** What pay/createorder and pay/couponcreateorder answer before an order is made. */
    private static JSONObject preview(Store store, JSONObject agent, JSONObject p, int month, String start, String end, double amount) {
        JSONObject data = new JSONObject(true);
        data.put("id", p.getString("id"));
        data.put("name", p.getString("name"));
        data.put("month", String.valueOf(month));
        data.put("month_txt", month + "个月");
        data.put("amount", money(amount));
        data.put("rate", COIN_RATE);
        data.put("own", String.valueOf(agent.getIntValue("coin")));
        data.put("canusecoin", "1");
        data.put("start_date", start);
        data.put("end_date", end);
        data.put("vcount", number(p.getString("init_vcount")));
        data.put("total_count", p.getString("total_count"));
        data.put("up_count", p.getString("init_up_count"));
        data.put("ref_count", p.getString("init_ref_count"));
        data.put("js_count", p.getString("init_js_count"));
        data.put("new_count", p.getString("init_new_count"));
        data.put("perlimit", p.getString("init_perlimit"));
        return data;
    }

    /** The price of the package for the months: its monthly price times the months, with the months' discount. */
    static double price(JSONObject p, int month) {
        JSONObject strategy = p.getJSONObject("strategy");
        double rate = strategy != null && strategy.containsKey(String.valueOf(month)) ? strategy.getDoubleValue(String.valueOf(month)) : 1;
        return (int) (p.getDoubleValue("init_price") * month * rate);
    }

    /** The coupon category a package takes: "1" for one with top-listed houses, else "2". */
    static String category(JSONObject p) {
        return number(p.getString("init_vcount")) > 0 ? "1" : "2";
    }

    private static List<JSONObject> usable(Store store, JSONObject agent, double amount, String category) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : CouponGroup.mine(store, agent)) {
            if (CouponGroup.fits(c, amount, category)) {
                list.add(c);
            }
        }
        return list;
    }

    private static JSONObject trialCoupon(Store store, JSONObject agent, String couid) {
        JSONObject c = CouponGroup.held(store, agent, couid);
        if (c == null || c.getIntValue("type") != 3 || c.getIntValue("status") != 1) {
            throw new ApiError("1", "体验券不可用");
        }
        return c;
    }

    private static JSONObject pack(Store store, String pid) {
        JSONObject p = store.find("pay_packages", "id", pid);
        if (p == null) {
            throw new ApiError("1", "套餐不存在");
        }
        return p;
    }

    private static int months(String month) {
        int m = number(month);
        if (m < 1) {
            throw new ApiError("1", "请选择服务时长");
        }
        return m;
    }

    private static List<JSONObject> orders(Store store, JSONObject agent) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("orders")) {
            if (agent.getString("uid").equals(((JSONObject) o).getString("uid"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private static JSONObject order(Store store, JSONObject agent, String bid) {
        for (JSONObject o : orders(store, agent)) {
            if (o.getString("id").equals(bid)) {
                return o;
            }
        }
        throw new ApiError("1", "订单不存在");
    }

    private static JSONObject find(JSONArray rows, String id) {
        for (Object o : rows) {
            if (id.equals(((JSONObject) o).getString("id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONArray payTypes() {
        JSONArray types = new JSONArray();
        types.add("1");
        types.add("2");
        return types;
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(java.util.Locale.US, "%.2f", d);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static long days(String from, String to) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            return Math.max(0, (df.parse(to).getTime() - df.parse(from).getTime()) / 86400000L);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    private static String addMonths(String day, int months) {
        return add(day, Calendar.MONTH, months);
    }

    private static String addDays(String day, int days) {
        return add(day, Calendar.DAY_OF_MONTH, days);
    }

    private static String add(String day, int field, int n) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(df.parse(day));
            c.add(field, n);
            return df.format(c.getTime());
        } catch (java.text.ParseException e) {
            throw new ApiError("1", "日期不正确");
        }
    }
}
