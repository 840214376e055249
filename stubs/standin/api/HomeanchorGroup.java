package standin.api;

import com.alibaba.fastjson.JSONObject;

/**
 * {@code homeanchor/*} of the API stand-in: {@code default} gives what a community (or house)
 * video is titled and signed with by default: the community's name (the house's title), and the
 * agent's real name, mobile and WeChat.
 */
public class HomeanchorGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        if (!"default".equals(name)) {
            throw ApiError.unknown(call);
        }
        JSONObject agent = call.agent();
        Store store = call.store();
        String id = call.param("sinaid");
        JSONObject community = store.find("communities", "sina_id", id);
        JSONObject house = store.find("houses", "id", id);
        JSONObject data = new JSONObject(true);
        data.put("title", community != null ? community.getString("name") : house != null ? house.getString("housetitle") : "");
        data.put("realname", agent.getString("realname"));
        data.put("mobile", agent.getString("mobile"));
        data.put("wechat", agent.getString("wechat"));
        return data;
    }
}
