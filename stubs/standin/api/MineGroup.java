package standin.api;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mine page's own calls of {@code user/*} in the API stand-in: the agent's prizes (seed
 * {@code prizes}) and the address a prize goes to ("district detail"), and the integrity
 * verification: the pictures and numbers sent are kept on the account and wait for review (status
 * "0"), as do those of the legacy screens ({@code user/cxt}, {@code user/cert}, {@code user/photo}).
 */
public class MineGroup implements Group {

    /** What {@code user/newcxt} sends: the md5 of a picture (first) and the account field of its URL. */
    private static final String[][] PICTURES = {
            {"head_md5", "face_photo", "headstatus"}, {"card_md5", "card_photo", "idstatus"},
            {"license_md5", "license_photo", "licensestatus"}, {"relation_md5", "relation_photo", null},
            {"employ_md5", "employ_photo", "employstatus"}};

    /** Keeps an uploaded picture (by its md5) on the account; false when no such upload. */
    private static boolean picture(Store store, JSONObject agent, String md5, String md5Field, String urlField) {
        JSONObject file = md5.isEmpty() ? null : store.find("uploads", "md5", md5);
        if (file == null) {
            return false;
        }
        agent.put(md5Field, md5);
        agent.put(urlField, file.getString("url"));
        return true;
    }

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "prize": {
                JSONObject agent = call.agent();
                List<JSONObject> prizes = new ArrayList<>();
                for (Object o : store.table("prizes")) {
                    if (agent.getString("uid").equals(((JSONObject) o).getString("uid"))) {
                        prizes.add((JSONObject) o);
                    }
                }
                JSONObject page = call.page(prizes, "page", "pagesize");
                JSONObject data = new JSONObject(true);
                data.put("list", page.getJSONArray("data"));
                data.put("count", prizes.size());
                return data;
            }
            case "takeprize": {
                JSONObject agent = call.agent();
                JSONObject prize = store.find("prizes", "id", call.need("prizeid", "奖品不存在"));
                if (prize == null || !agent.getString("uid").equals(prize.getString("uid"))) {
                    throw new ApiError("1", "奖品不存在");
                }
                String address = call.param("address").trim();
                if (address.split(" ").length != 2) {
                    throw new ApiError("1", "请填写收货地址");
                }
                prize.put("address", address);
                prize.put("issend", "1");
                call.message("提交成功");
                return null;
            }
            case "newcxt": {
                JSONObject agent = call.agent();
                for (String[] p : PICTURES) {
                    String md5 = call.param(p[0]);
                    JSONObject file = md5.isEmpty() ? null : store.find("uploads", "md5", md5);
                    if (file != null && !md5.equals(agent.getString(p[0]))) {
                        agent.put(p[0], md5);
                        agent.put(p[1], file.getString("url"));
                        if (p[2] != null) {
                            agent.put(p[2], "0");
                        }
                    }
                }
                for (String k : new String[]{"idnumber", "workstart", "workend", "employ_no"}) {
                    if (!call.param(k).isEmpty()) {
                        agent.put(k, call.param(k));
                    }
                }
                call.message("提交成功, 请等待审核");
                return null;
            }
            case "cxt": {
                // the legacy identity verification: the name, ID number, working years and pictures
                JSONObject agent = call.agent();
                for (String k : new String[]{"realname", "idnumber", "workstart", "workend"}) {
                    agent.put(k, call.need(k, "请填写完整信息"));
                }
                picture(store, agent, call.param("card_md5"), "card_md5", "card_photo");
                picture(store, agent, call.param("relation_md5"), "relation_md5", "relation_photo");
                agent.put("card_ext", call.param("card_ext"));
                agent.put("relation_ext", call.param("relation_ext"));
                agent.put("idstatus", "0");
                call.message("提交成功, 请等待审核");
                return null;
            }
            case "cert": {
                // the legacy professional certificate
                JSONObject agent = call.agent();
                if (!picture(store, agent, call.need("honesty_md5", "请上传资格认证照"), "license_md5", "license_photo")) {
                    throw new ApiError("1", "请上传资格认证照");
                }
                agent.put("licensestatus", "0");
                call.message("提交成功, 请等待审核");
                return null;
            }
            case "photo": {
                // the legacy head photo
                JSONObject agent = call.agent();
                Call.Upload upload = call.anyFile();
                if (upload == null) {
                    throw new ApiError("1", "请选择图片");
                }
                JSONObject file = store.saveFile(upload);
                store.table("uploads").add(file);
                agent.put("head_md5", file.getString("md5"));
                agent.put("face_photo", file.getString("url"));
                agent.put("headstatus", "0");
                return null;
            }
            case "nbagent": {
                JSONObject agent = call.agent();
                String id = call.need("idnumber", "请填写身份证号");
                if (!id.equals(agent.getString("idnumber"))) {
                    throw new ApiError("1", "身份证号与认证信息不一致");
                }
                JSONObject data = new JSONObject();
                data.put("message", "核验通过");
                return data;
            }
            default:
                throw ApiError.unknown(call);
        }
    }
}
