package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * {@code ulive/*} of the API stand-in: house lives and their playbacks.
 * <ul>
 * <li>{@code startlive} opens a live (push URL on this machine, chat room = the live id; a house
 * already live answers status "2"); {@code closelive} ends it with its duration and the members
 * the chat room counted ({@code szb/enterlive}), and keeps it as a playback of the agent's
 * mobile;</li>
 * <li>{@code getvideolist} pages the playbacks of a mobile; {@code bindulive} binds one to the
 * agent's house, {@code unbindulive} drops that binding;</li>
 * <li>{@code mobilecode}, {@code mcodechk}: SMS codes for a live-app account's mobile;
 * {@code binduser}, {@code getbinduser}: the agent's bound live-app account; {@code createtask}: a
 * live task for a house (code 100 while one is open);</li>
 * <li>{@code savelive} keeps an uploaded video for a house, {@code videolist} pages the agent's
 * house videos (those and the ones bound through {@code house/bindingvideo}).</li>
 * </ul>
 */
public class LiveGroup implements Group {

    private static final int PAGE = 10;

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "startlive": {
                JSONObject agent = call.agent();
                String houseid = call.param("houseid");
                JSONObject data = new JSONObject(true);
                for (Object o : store.table("ulive_lives")) {
                    JSONObject l = (JSONObject) o;
                    if (!houseid.isEmpty() && houseid.equals(l.getString("houseid")) && l.getLongValue("endtime") == 0) {
                        data.put("status", "2");
                        return data;
                    }
                }
                JSONObject live = new JSONObject(true);
                live.put("liveId", "lv" + store.nextId());
                live.put("uid", agent.getString("uid"));
                live.put("mobile", agent.getString("mobile"));
                live.put("houseid", houseid);
                live.put("land", call.param("land"));
                live.put("starttime", System.currentTimeMillis());
                live.put("endtime", 0);
                store.table("ulive_lives").add(live);
                data.put("status", "1");
                data.put("liveId", live.getString("liveId"));
                data.put("uid", live.getString("uid"));
                data.put("pushUrl", "rtmp://127.0.0.1/live/" + live.getString("liveId"));
                return data;
            }
            case "closelive": {
                call.agent();
                JSONObject live = store.find("ulive_lives", "liveId", call.param("uliveid"));
                if (live == null) {
                    throw new ApiError("1", "直播不存在");
                }
                if (live.getLongValue("endtime") == 0) {
                    live.put("endtime", System.currentTimeMillis());
                    JSONObject house = store.find("houses", "id", live.getString("houseid"));
                    JSONObject playback = new JSONObject(true);
                    playback.put("zbId", live.getString("liveId"));
                    playback.put("title", house == null ? "视频直播" : house.getString("housetitle"));
                    playback.put("imgUrl", house == null ? "" : house.getString("picurl"));
                    playback.put("timestr", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(live.getLongValue("starttime"))));
                    playback.put("videoUrl", store.baseUrl() + "live/" + live.getString("liveId") + ".m3u8");
                    playback.put("mobile", live.getString("mobile"));
                    store.table("ulive_playbacks").add(playback);
                }
                long seconds = (live.getLongValue("endtime") - live.getLongValue("starttime")) / 1000;
                JSONObject room = store.find("szb_rooms", "liveId", live.getString("liveId"));
                JSONObject data = new JSONObject(true);
                data.put("mscode", "0");
                data.put("liveId", live.getString("liveId"));
                data.put("totalMembers", String.valueOf(room == null ? 0 : room.getIntValue("members")));
                data.put("langTime", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
                return data;
            }
            case "getvideolist": {
                call.agent();
                List<Object> rows = new ArrayList<>();
                for (Object o : store.table("ulive_playbacks")) {
                    if (call.param("mobile").equals(((JSONObject) o).getString("mobile"))) {
                        rows.add(o);
                    }
                }
                int page = Math.max(1, parse(call.param("currpage")));
                JSONObject data = new JSONObject(true);
                data.put("lives", new JSONArray(rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE))));
                data.put("recordCount", rows.size());
                return data;
            }
            case "bindulive": {
                JSONObject house = myHouse(call);
                JSONObject playback = store.find("ulive_playbacks", "zbId", call.need("uliveid", "请选择直播回放"));
                if (playback == null) {
                    throw new ApiError("1", "直播回放不存在");
                }
                JSONObject info = new JSONObject(true);
                info.put("title", playback.getString("title"));
                info.put("video_url", playback.getString("videoUrl"));
                JSONObject ulive = new JSONObject(true);
                ulive.put("ulive_id", playback.getString("zbId"));
                ulive.put("ulive_info", info);
                house.put("ulive", ulive);
                house.put("live_status", "1");
                return new JSONObject();
            }
            case "unbindulive": {
                JSONObject house = myHouse(call);
                JSONObject ulive = house.getJSONObject("ulive");
                if (ulive == null || !ulive.getString("ulive_id").equals(call.param("uliveid"))) {
                    throw new ApiError("1", "该房源未绑定此直播");
                }
                house.remove("ulive");
                house.remove("live_status");
                return new JSONObject();
            }
            case "mobilecode":
                store.sendCode(call.need("mobile", "请输入手机号"));
                call.message("验证码发送成功");
                return null;
            case "mcodechk":
                if (!store.checkCode(call.param("mobile"), call.param("mcode"))) {
                    throw new ApiError("1", "验证码错误");
                }
                return new JSONObject();
            case "binduser": {
                JSONObject agent = call.agent();
                if (!store.checkCode(call.param("mobile"), call.param("mobilecode"))) {
                    throw new ApiError("1", "验证码错误");
                }
                call.need("password", "请输入密码");
                JSONObject user = store.find("ulive_users", "uid", agent.getString("uid"));
                if (user == null) {
                    user = new JSONObject(true);
                    user.put("uid", agent.getString("uid"));
                    store.table("ulive_users").add(user);
                }
                user.put("mobile", call.param("mobile"));
                user.put("anchor_id", "an" + store.nextId());
                return new JSONObject();
            }
            case "getbinduser": {
                JSONObject user = store.find("ulive_users", "uid", call.agent().getString("uid"));
                JSONObject data = new JSONObject(true);
                if (user != null) {
                    data.put("anchor_id", user.getString("anchor_id"));
                    data.put("mobile", user.getString("mobile"));
                }
                return data;
            }
            case "createtask": {
                JSONObject house = myHouse(call);
                if (store.find("ulive_tasks", "houseid", house.getString("id")) != null) {
                    throw new ApiError("100", "该房源有未完成的直播任务");
                }
                JSONObject task = new JSONObject(true);
                task.put("houseid", house.getString("id"));
                task.put("uid", house.getString("uid"));
                store.table("ulive_tasks").add(task);
                return new JSONObject();
            }
            case "savelive": {
                JSONObject house = myHouse(call);
                JSONObject video = new JSONObject(true);
                video.put("id", store.nextId());
                video.put("video_url", call.need("video_url", "参数不完整"));
                video.put("picurl", "");
                video.put("status", "1");
                video.put("cdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                house.put("videoinfo", video);
                house.put("is_video", "1");
                JSONObject data = new JSONObject(true);
                data.put("status", "1");
                return data;
            }
            case "videolist": {
                String uid = call.agent().getString("uid");
                JSONArray rows = new JSONArray();
                for (Object o : store.table("houses")) {
                    JSONObject h = (JSONObject) o;
                    JSONObject video = h.getJSONObject("videoinfo");
                    if (video != null && uid.equals(h.getString("uid"))) {
                        JSONObject row = new JSONObject(true);
                        row.put("id", video.getString("id"));
                        row.put("title", h.getString("housetitle"));
                        row.put("img_url", video.getString("picurl"));
                        row.put("video_url", video.getString("video_url"));
                        row.put("length", video.getString("length"));
                        row.put("communityname", h.getString("communityname"));
                        row.put("cdate", video.getString("cdate"));
                        rows.add(row);
                    }
                }
                int size = Math.max(1, parse(call.param("pagesize")));
                int page = Math.max(1, parse(call.param("currentpage")));
                JSONObject data = new JSONObject(true);
                data.put("total", (rows.size() + size - 1) / size);
                data.put("list", new JSONArray(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
                return data;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /** The signed-in agent's house named in {@code houseid}; another's or none is refused. */
    private static JSONObject myHouse(Call call) {
        JSONObject agent = call.agent();
        JSONObject house = call.store().find("houses", "id", call.need("houseid", "请选择房源"));
        if (house == null || !agent.getString("uid").equals(house.getString("uid"))) {
            throw new ApiError("1", "房源不存在");
        }
        return house;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
