package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * {@code user/*} of the API stand-in: sign-in (old account, passport by SMS code or password),
 * passport binding and password reset, sign-out, the agent's account and passport profile, its
 * company and store (organisations from the seed's {@code orgs}: company, barea, sarea, shop),
 * uploads, suggestions.
 * <p>
 * Sign-in stand-in: the old-account sign-in ({@code user/login}) sends its username and password
 * RSA-encrypted with the app's public key (random PKCS#1 padding, so each sending differs); the
 * private key is not in the code, so the stand-in takes them as opaque values and decodes nothing.
 * It signs in the newest account that has no bound passport phone (puid 0), and refuses when
 * none is left. The passport sign-in ({@code user/passportlogin}) sends the mobile and the password or
 * SMS code in plain text; those are checked against the account.
 * <p>
 * The old find / change password calls ({@code user/findpwd}, {@code user/mobilecode},
 * {@code user/resetpwd}, {@code user/checkpwd}) send the account, mobile and passwords encrypted
 * the same way: they too are taken as opaque values (a code is matched against any code sent,
 * the new password is not kept: no sign-in compares an encrypted password). {@code user/findpwd}
 * must answer the account's mobile encrypted with the server's private key, which the stand-in
 * doesn't have, so it answers a failure that sends the agent to the passport reset
 * ({@code user/passportforget}).
 */
public class UserGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "login": {
                call.need("username", "请输入账号");
                call.need("password", "请输入密码");
                JSONObject chosen = null;
                for (Object o : store.table("accounts")) {
                    if (((JSONObject) o).getIntValue("puid") == 0) {
                        chosen = (JSONObject) o;
                    }
                }
                if (chosen == null) {
                    throw new ApiError("1", "账号或密码错误");
                }
                return store.signIn(chosen);
            }
            case "passportlogin": {
                String mobile = call.need("mobile", "请输入手机号");
                JSONObject account = store.find("accounts", "pmobile", mobile);
                if (account == null) {
                    throw new ApiError("1", "您当前没有经纪人账号");
                }
                if (!call.param("code").isEmpty()) {
                    if (!store.checkCode(mobile, call.param("code"))) {
                        throw new ApiError("1", "验证码错误");
                    }
                } else if (!call.need("password", "请输入密码").equals(account.getString("password"))) {
                    throw new ApiError("1", "密码错误");
                }
                return store.signIn(account);
            }
            case "mobileexist": {
                String mobile = call.need("mobile", "请输入手机号");
                if (store.find("accounts", "pmobile", mobile) != null) {
                    throw new ApiError("2", "该手机号已注册");
                }
                JSONObject old = store.find("accounts", "mobile", mobile);
                if (old != null && old.getIntValue("puid") == 0) {
                    throw new ApiError("1", "该手机号已注册旧账号");
                }
                return null;
            }
            case "wapurl": {
                JSONObject data = new JSONObject();
                data.put("wapurl", store.baseUrl() + "static/register?city=${address}");
                return data;
            }
            case "passportsend":
            case "sendecode":
                store.sendCode(call.need("mobile", "请输入手机号"));
                call.message("验证码已发送");
                return null;
            case "checkcode":
                checkCode(call, call.need("mobile", "请输入手机号"), call.param("code"));
                return null;
            case "bindpassport": {
                JSONObject account = call.agent();
                String mobile = call.need("mobile", "请输入手机号");
                checkCode(call, mobile, call.param("code"));
                JSONObject passport = store.find("accounts", "pmobile", mobile);
                account.put("pmobile", mobile);
                account.put("puid", passport != null ? passport.getIntValue("puid") : Integer.parseInt(store.nextId()));
                account.put("password", call.need("password", "请输入密码"));
                if (account.getString("leju_uid") == null || account.getString("leju_uid").isEmpty()) {
                    account.put("leju_uid", account.getString("uid"));
                }
                JSONObject data = new JSONObject();
                data.put("leju_uid", account.getString("leju_uid"));
                return data;
            }
            case "passportforget": {
                String phone = call.need("phone", "请输入手机号");
                checkCode(call, phone, call.param("vcode"));
                String pwd = call.need("pwd", "请输入密码");
                if (!pwd.equals(call.param("pwdcon"))) {
                    throw new ApiError("1", "两次密码不一致");
                }
                boolean found = false;
                for (Object o : store.table("accounts")) {
                    if (phone.equals(((JSONObject) o).getString("pmobile"))) {
                        ((JSONObject) o).put("password", pwd);
                        found = true;
                    }
                }
                if (!found) {
                    throw new ApiError("1", "您当前没有经纪人账号");
                }
                return null;
            }
            case "findpwd":
                call.need("username", "请输入账号");
                throw new ApiError("1", "请使用绑定的手机号找回密码");
            case "mobilecode":
                store.sendCode(call.need("mobile", "请输入手机号"));
                call.message("验证码已发送");
                return null;
            case "resetpwd":
            case "checkpwd": {
                if ("resetpwd".equals(name)) {
                    call.need("mobile", "请输入手机号");
                    if (!store.checkCode(null, call.param("auth_code"))) {
                        throw new ApiError("1", "验证码错误");
                    }
                } else {
                    call.agent();
                    call.need("password", "请输入原密码");
                }
                call.need("username", "请输入账号");
                call.need("password_new", "请输入新密码");
                return null;
            }
            case "loginout":
                call.agent();
                store.signOut(call.header("token"));
                return null;
            case "info": {
                JSONObject account = call.agent();
                JSONObject info = store.view(account);
                JSONArray list = new JSONArray();
                for (Object o : store.table("accounts")) {
                    JSONObject a = (JSONObject) o;
                    if (account.getIntValue("puid") > 0 && a.getIntValue("puid") == account.getIntValue("puid")) {
                        list.add(store.view(a));
                    }
                }
                info.put("user_list", list);
                return info;
            }
            case "passporthome": {
                JSONObject account = call.agent();
                String uid = account.getString("uid");
                JSONObject home = new JSONObject(true);
                // the sections the agent's account has opened
                for (String k : new String[]{"is_reliable", "is_group", "is_topic", "is_ad", "is_qa", "is_album", "is_laokehu"}) {
                    home.put(k, "1".equals(account.getString(k)) ? "1" : "0");
                }
                home.put("name", account.getString("realname"));
                home.put("username", account.getString("username"));
                home.put("face_photo", account.getString("face_photo"));
                home.put("end_date", account.getString("end_date"));
                home.put("city_cn", account.getString("citycn"));
                home.put("sale_mobile", account.getString("sale_mobile"));
                // the circles it joined, its posts and the others who liked them
                java.util.List<String> circles = new java.util.ArrayList<>();
                for (Object o : store.table("circle_members")) {
                    JSONObject circle = store.find("circles", "gid", ((JSONObject) o).getString("gid"));
                    if (uid.equals(((JSONObject) o).getString("uid")) && circle != null) {
                        circles.add(circle.getString("groupname"));
                    }
                }
                int topics = 0;
                java.util.Set<Object> fans = new java.util.HashSet<>();
                for (Object o : store.table("topics")) {
                    JSONObject t = (JSONObject) o;
                    if (uid.equals(t.getString("uid"))) {
                        topics++;
                        fans.addAll(t.getJSONArray("praised_by"));
                    }
                }
                fans.remove(uid);
                home.put("follow", String.valueOf(circles.size()));
                home.put("fans", String.valueOf(fans.size()));
                home.put("topics", String.valueOf(topics));
                home.put("group_txt", String.join("、", circles));
                // the package it holds today
                JSONObject active = PortalGroup.activePackage(account);
                if (active != null) {
                    JSONObject pack = new JSONObject(true);
                    pack.put("labeltype", account.getString("labeltype"));
                    pack.put("names", active.getString("names"));
                    pack.put("havedays", PayGroup.days(PayGroup.today(), active.getString("end_date")));
                    home.put("packages", pack);
                }
                home.put("package_msg", active == null ? "暂无可使用套餐" : "到期时间: " + active.getString("end_date"));
                // its feed ads: shown, clicked, and the promotion coins left
                int shows = 0;
                int clicks = 0;
                for (Object o : store.table("adtopics")) {
                    if (uid.equals(((JSONObject) o).getString("uid"))) {
                        shows += ((JSONObject) o).getIntValue("show");
                        clicks += ((JSONObject) o).getIntValue("click");
                    }
                }
                JSONObject coins = store.find("promotion_coins", "uid", uid);
                JSONObject ad = new JSONObject(true);
                ad.put("days", String.valueOf(shows));
                ad.put("click", String.valueOf(clicks));
                ad.put("adremain", String.valueOf(coins == null ? 0 : coins.getIntValue("coin")));
                home.put("ad", ad);
                return home;
            }
            case "passportinfo": {
                JSONObject account = call.agent();
                JSONObject user = new JSONObject(true);
                user.put("name", account.getString("realname"));
                user.put("mobile", account.getString("pmobile"));
                for (String k : new String[]{"tagarr", "starty", "startm", "weixin_photo", "usercode", "gender", "introduction", "district", "block"}) {
                    user.put(k, account.getString(k) == null ? "" : account.getString(k));
                }
                user.put("district", district(store, account, user.getString("district"), "code"));
                JSONObject preset = new JSONObject(true);
                preset.put("tagconfig", store.table("passport_tags"));
                JSONArray districts = new JSONArray();
                JSONObject city = store.find("cities", "code", account.getString("citycode"));
                for (Object o : city == null ? new JSONArray() : city.getJSONArray("districts")) {
                    JSONObject d = (JSONObject) o;
                    JSONObject data = new JSONObject(true);
                    data.put("code", d.getString("code"));
                    JSONArray blocks = new JSONArray();
                    for (Object b : d.getJSONArray("block")) {
                        JSONObject block = new JSONObject(true);
                        block.put("name", b);
                        block.put("code", b);
                        blocks.add(block);
                    }
                    data.put("block", blocks);
                    JSONObject item = new JSONObject(true);
                    item.put("name", d.getString("name"));
                    item.put("data", data);
                    districts.add(item);
                }
                preset.put("distinct_block", districts);
                JSONObject data = new JSONObject(true);
                data.put("userinfo", user);
                data.put("preset", preset);
                return data;
            }
            case "uppassportinfo": {
                JSONObject account = call.agent();
                account.put("tagarr", call.param("tagstr"));
                for (String k : new String[]{"starty", "startm", "usercode", "block", "gender", "introduction"}) {
                    account.put(k, call.param(k));
                }
                account.put("district", district(store, account, call.param("district"), "name"));
                if (!call.param("mobile").isEmpty()) {
                    // the passport's mobile, changed on the profile after its new code was checked
                    for (Object o : store.table("accounts")) {
                        JSONObject a = (JSONObject) o;
                        if (a == account || (account.getIntValue("puid") > 0 && a.getIntValue("puid") == account.getIntValue("puid"))) {
                            a.put("pmobile", call.param("mobile"));
                        }
                    }
                }
                JSONObject photo = store.find("uploads", "md5", call.param("md5weixin"));
                if (photo != null) {
                    account.put("weixin_photo", photo.getString("url"));
                }
                return null;
            }
            case "uploadpic": {
                call.agent();
                Call.Upload upload = call.anyFile();
                if (upload == null && !call.param("upload_pic").isEmpty()) {
                    // the older verification screens send the cropped picture (JPEG, unless it is
                    // a PNG) as the form field upload_pic in Base64
                    byte[] bytes = java.util.Base64.getDecoder().decode(call.param("upload_pic"));
                    boolean png = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
                    upload = new Call.Upload(png ? "upload_pic.png" : "upload_pic.jpg", bytes);
                }
                if (upload == null) {
                    throw new ApiError("1", "请选择图片");
                }
                JSONObject file = store.saveFile(upload);
                store.table("uploads").add(file);
                JSONObject answer = new JSONObject(true);
                answer.putAll(file);
                answer.put("code", "0");
                answer.put("message", "上传成功");
                JSONObject data = new JSONObject();
                data.put("file", answer);
                return data;
            }
            case "setsug": {
                JSONObject account = call.agent();
                JSONObject sug = new JSONObject(true);
                sug.put("uid", account.getString("uid"));
                for (String k : new String[]{"suggtxt", "sugtype", "osversion", "eqtype", "pics"}) {
                    sug.put(k, call.param(k));
                }
                store.table("suggestions").add(sug);
                call.message("提交成功");
                return null;
            }
            case "getcompanybykw":
                call.agent();
                return orgs(store, "company", null, call.param("kw"));
            case "getuserlist": {
                call.agent();
                String role = call.param("role");
                String child = "company".equals(role) ? "barea" : "barea".equals(role) ? "sarea" : "shop";
                return orgs(store, child, call.need("uid", "请先选择上一级"), call.param("kw"));
            }
            case "companyinfo": {
                JSONObject account = call.agent();
                JSONObject shop = store.find("orgs", "id", call.need("shopid", "请选择门店"));
                if (shop == null || !"shop".equals(shop.getString("role"))) {
                    throw new ApiError("1", "门店不存在");
                }
                JSONObject sarea = store.find("orgs", "id", shop.getString("parent"));
                JSONObject barea = store.find("orgs", "id", sarea.getString("parent"));
                JSONObject company = store.find("orgs", "id", barea.getString("parent"));
                account.put("shopid", shop.getString("id"));
                account.put("shopname", shop.getString("name"));
                account.put("child_companyid_small", sarea.getString("id"));
                account.put("sareaname", sarea.getString("name"));
                account.put("child_companyid", barea.getString("id"));
                account.put("bareaname", barea.getString("name"));
                account.put("companyid", company.getString("id"));
                account.put("companyname", company.getString("name"));
                // the company submitted is under review (MineCompanyActivity: status "0", 审核中)
                account.put("status", "0");
                return null;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /** {@code {"data":[{"k":id,"v":name}]}}: the organisations of the role under the parent (null: any) whose name holds kw. */
    private static JSONObject orgs(Store store, String role, String parent, String kw) {
        JSONArray list = new JSONArray();
        for (Object o : store.table("orgs")) {
            JSONObject org = (JSONObject) o;
            if (role.equals(org.getString("role")) && (parent == null || parent.equals(org.getString("parent")))
                    && org.getString("name").contains(kw)) {
                JSONObject kv = new JSONObject(true);
                kv.put("k", org.getString("id"));
                kv.put("v", org.getString("name"));
                list.add(kv);
            }
        }
        JSONObject data = new JSONObject();
        data.put("data", list);
        return data;
    }

    /**
     * The account keeps its district by name (as registration sends it); the passport profile
     * offers and sends the district's code. The district of the account's city whose name or code
     * is the value, as its field ("name" or "code"); the value itself when no district has it.
     */
    private static String district(Store store, JSONObject account, String value, String field) {
        JSONObject city = store.find("cities", "code", account.getString("citycode"));
        for (Object o : city == null ? new JSONArray() : city.getJSONArray("districts")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("name").equals(value) || d.getString("code").equals(value)) {
                return d.getString(field);
            }
        }
        return value == null ? "" : value;
    }

    private static void checkCode(Call call, String mobile, String code) {
        if (!call.store().checkCode(mobile, code)) {
            throw new ApiError("1", "验证码错误");
        }
    }
}
