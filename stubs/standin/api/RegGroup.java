package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * {@code reg/*} of the API stand-in: agent registration. The app sends the mobile and both
 * passwords RSA-encrypted with its public key (random padding: each sending differs); the private
 * key is not in the code, so the stand-in keeps them as opaque values and decodes nothing. An SMS
 * code is therefore matched against the codes sent to any encrypted mobile, not one mobile.
 */
public class RegGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "citylist": {
                JSONArray list = new JSONArray();
                for (Object o : store.table("cities")) {
                    JSONObject c = (JSONObject) o;
                    JSONObject city = new JSONObject(true);
                    city.put("letter", c.getString("letter"));
                    city.put("name", c.getString("name"));
                    city.put("code", c.getString("code"));
                    list.add(city);
                }
                return list;
            }
            case "districtlist": {
                JSONObject city = store.find("cities", "code", call.param("citycode"));
                if (city == null) {
                    throw new ApiError("1", "暂不支持该城市");
                }
                JSONArray list = new JSONArray();
                for (Object o : city.getJSONArray("districts")) {
                    JSONObject d = (JSONObject) o;
                    JSONObject district = new JSONObject(true);
                    district.put("name", d.getString("name"));
                    district.put("block", d.getJSONArray("block"));
                    list.add(district);
                }
                return list;
            }
            case "mobilecode":
                store.sendCode(call.need("mobile", "请输入手机号"));
                call.message("发送成功");
                return null;
            case "checkmobilecode":
                call.need("mobile", "请输入手机号");
                if (!store.checkCode(null, call.param("mobile_code"))) {
                    throw new ApiError("1", "验证码错误");
                }
                return null;
            case "register": {
                String username = call.need("username", "请输入用户名");
                if (store.find("accounts", "username", username) != null) {
                    throw new ApiError("1", "用户名已存在");
                }
                if (!store.checkCode(null, call.param("mobilecode"))) {
                    throw new ApiError("1", "验证码错误");
                }
                JSONObject city = store.find("cities", "code", call.need("citycode", "请选择您所在区域"));
                if (city == null) {
                    throw new ApiError("1", "暂不支持该城市");
                }
                JSONObject account = new JSONObject(true);
                account.putAll(store.object("new_account"));
                String uid = store.nextId();
                account.put("uid", uid);
                account.put("leju_uid", uid);
                account.put("username", username);
                account.put("realname", call.need("name", "请输入您的真实姓名"));
                account.put("mobile", call.need("mobile", "请输入手机号"));
                account.put("password", call.need("pwd", "请输入密码"));
                account.put("citycode", city.getString("code"));
                account.put("citycn", city.getString("name"));
                account.put("district", call.param("district"));
                account.put("block", call.param("block"));
                account.put("puid", 0);
                account.put("pmobile", "");
                store.table("accounts").add(account);
                return store.signIn(account);
            }
            default:
                throw ApiError.unknown(call);
        }
    }
}
