package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * {@code im/*} of the API stand-in: {@code users} answers the name and portrait of IM users by
 * their ids ({@code imids}, comma-separated): the agents' own IM accounts ({@code im_uid} of the
 * accounts) and the customers' (table {@code im_users}).
 */
public class ImGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        if (!"users".equals(name)) {
            throw ApiError.unknown(call);
        }
        Store store = call.store();
        JSONArray list = new JSONArray();
        for (String id : call.need("imids", "参数错误").split(",")) {
            JSONObject user = store.find("im_users", "id", id.trim());
            JSONObject account = store.find("accounts", "im_uid", id.trim());
            if (user == null && account != null) {
                user = new JSONObject(true);
                user.put("id", id.trim());
                user.put("name", account.getString("im_name"));
                user.put("portrait", account.getString("im_face"));
            }
            if (user != null) {
                list.add(user);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("list", list);
        return answer;
    }
}
