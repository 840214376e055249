package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * {@code mall/*} of the API stand-in: goods bought with gold coins (seed {@code mall_goods}) and the
 * agent's exchanges (table {@code mall_exchanges}). Paying takes the SMS code sent by
 * {@code other/sendcode} and the goods' coins; the exchange carries a redeem code and its expiry.
 */
public class MallGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "goodslist":
                call.agent();
                return call.page(store.table("mall_goods"), "currentpage", "pagesize").getJSONArray("data");
            case "goodsdetail": {
                JSONObject agent = call.agent();
                JSONObject goods = goods(store, call.need("pid", "参数错误"));
                JSONObject data = new JSONObject(true);
                data.putAll(goods);
                data.put("remain", String.valueOf(agent.getIntValue("coin")));
                data.put("coin_flag", goods.getIntValue("payprice") > agent.getIntValue("coin") ? "2" : "1");
                return data;
            }
            case "paygoods": {
                JSONObject agent = call.agent();
                JSONObject goods = goods(store, call.need("pid", "参数错误"));
                if (!store.checkCode(OtherGroup.mobileOf(agent), call.param("code"))) {
                    throw new ApiError("1", "验证码错误");
                }
                int coin = goods.getIntValue("payprice");
                if (coin > agent.getIntValue("coin")) {
                    throw new ApiError("3", "金币不足");
                }
                CoinGroup.change(store, agent, -coin, "兑换" + goods.getString("title"));
                long now = System.currentTimeMillis();
                JSONObject e = new JSONObject(true);
                e.put("id", store.nextId());
                e.put("uid", agent.getString("uid"));
                e.put("pid", goods.getString("pid"));
                e.put("name", goods.getString("title"));
                e.put("ordername", goods.getString("title"));
                e.put("coin", String.valueOf(coin));
                e.put("coin_txt", goods.getString("coin_txt"));
                e.put("ratemark", Long.toString(now % 1000000000L, 36).toUpperCase() + e.getString("id"));
                e.put("expiry_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + goods.getLongValue("days") * 86400000L)));
                e.put("pay_time", String.valueOf(now / 1000));
                e.put("ordernum", "G" + now + e.getString("id"));
                store.table("mall_exchanges").add(e);
                call.message("兑换成功");
                return e;
            }
            case "goodshistory": {
                JSONObject agent = call.agent();
                List<Object> mine = new ArrayList<>();
                for (Object o : store.table("mall_exchanges")) {
                    if (agent.getString("uid").equals(((JSONObject) o).getString("uid"))) {
                        // the record shows pay_time as it comes: a date, not the seconds paygoods answers
                        JSONObject e = new JSONObject(true);
                        e.putAll((JSONObject) o);
                        e.put("pay_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(e.getLongValue("pay_time") * 1000)));
                        mine.add(e);
                    }
                }
                Collections.reverse(mine);
                return call.page(mine, "currentpage", "pagesize").getJSONArray("data");
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    private static JSONObject goods(Store store, String pid) {
        JSONObject goods = store.find("mall_goods", "pid", pid);
        if (goods == null) {
            throw new ApiError("1", "商品不存在");
        }
        return goods;
    }
}
