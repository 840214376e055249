package standin.api;

import com.alibaba.fastjson.JSONObject;

/**
 * {@code weike/*} of the API stand-in: changing the passport (sign-in) mobile of the signed-in
 * agent. The new number gets an SMS code first; the change moves every account of the passport to
 * the new number.
 */
public class WeikeGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "mobilecode":
                call.agent();
                store.sendCode(call.need("mobile", "请输入手机号码"));
                call.message("动态码已发送");
                return null;
            case "changemobile": {
                JSONObject agent = call.agent();
                String phone = call.need("phone", "请输入手机号码");
                if (!store.checkCode(phone, call.param("vcode"))) {
                    throw new ApiError("1", "动态码错误");
                }
                if (store.find("accounts", "pmobile", phone) != null) {
                    throw new ApiError("1", "该手机号已绑定其他通行证");
                }
                for (Object o : store.table("accounts")) {
                    JSONObject a = (JSONObject) o;
                    if (a == agent || (agent.getIntValue("puid") > 0 && a.getIntValue("puid") == agent.getIntValue("puid"))) {
                        a.put("pmobile", phone);
                    }
                }
                return null;
            }
            default:
                throw ApiError.unknown(call);
        }
    }
}
