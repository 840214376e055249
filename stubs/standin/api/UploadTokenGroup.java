package standin.api;

import com.alibaba.fastjson.JSONObject;

/**
 * {@code other/filuptoken} of the API stand-in: an upload token of the file cloud for a video of
 * the agent's house (the upload itself goes to the file cloud's stand-in; the app then binds the
 * url with {@code ulive/savelive}).
 */
public class UploadTokenGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        if (!"filuptoken".equals(name)) {
            throw ApiError.unknown(call);
        }
        JSONObject agent = call.agent();
        JSONObject house = call.store().find("houses", "id", call.need("houseid", "请选择房源"));
        if (house == null || !agent.getString("uid").equals(house.getString("uid"))) {
            throw new ApiError("1", "房源不存在");
        }
        call.need("key", "参数不完整");
        JSONObject data = new JSONObject(true);
        data.put("token", call.store().newToken());
        return data;
    }
}
