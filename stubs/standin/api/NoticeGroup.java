package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * {@code notice/*} of the API stand-in: the agent's system and port messages from the seed's
 * {@code notices} table ({@code uid} "" = to every agent); a listed page is marked read.
 */
public class NoticeGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "noread": {
                JSONObject agent = call.agent();
                JSONObject data = new JSONObject(true);
                for (String type : new String[]{"port", "sys"}) {
                    int count = 0;
                    for (JSONObject n : notices(store, agent, type)) {
                        if (!n.getBooleanValue("read")) {
                            count++;
                        }
                    }
                    JSONObject c = new JSONObject();
                    c.put("no_read", count);
                    data.put(type, c);
                }
                return data;
            }
            case "list": {
                JSONObject agent = call.agent();
                JSONArray page = call.page(notices(store, agent, call.param("msgtype")), "currentpage", "pagesize").getJSONArray("data");
                for (Object n : page) {
                    ((JSONObject) n).put("read", true);
                }
                return page;
            }
            case "dropnotice": {
                JSONObject agent = call.agent();
                List<String> ids = Arrays.asList(call.need("delid", "请选择消息").split("\\|"));
                for (JSONObject n : notices(store, agent, null)) {
                    if (ids.contains(n.getString("id"))) {
                        store.table("notices").remove(n);
                    }
                }
                return null;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /** The agent's notices of the type (null = all), newest first as the seed lists them. */
    private static List<JSONObject> notices(Store store, JSONObject agent, String type) {
        List<JSONObject> list = new java.util.ArrayList<>();
        for (Object o : store.table("notices")) {
            JSONObject n = (JSONObject) o;
            String uid = n.getString("uid");
            if ((uid == null || uid.isEmpty() || uid.equals(agent.getString("uid")))
                    && (type == null || type.equals(n.getString("msgtype")))) {
                list.add(n);
            }
        }
        return list;
    }
}
