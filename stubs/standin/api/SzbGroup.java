package standin.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * {@code szb/*} of the API stand-in: the live/video SDK's own backend ({@code com.ralsanex.szb}
 * and {@code com.common.imsdk}), which answers in its own shapes ({@link Raw}):
 * <ul>
 * <li>{@code picsign}: a signature and pid for one picture upload; {@code picupload?pid=} takes
 * the file ({@code filecontent}, signature as {@code Authorization}) and answers its url;</li>
 * <li>{@code filesign}: a signature and video id for one short-video upload; {@code vodupload}
 * (the VOD upload of {@code TXUGCPublish}'s stand-in) takes a file under that signature;</li>
 * <li>{@code mauthlogin} (the live SDK token of {@code other/sdkmauth}) and {@code bflogin}: the
 * chat-room user and its signature for the IM; {@code enterlive}: entering (type 1) or leaving
 * (type 2) a live room, answering the room's member count;</li>
 * <li>{@code report}, {@code videoreport}, {@code playsdk}, {@code playaction}, {@code playdata}:
 * statistics, each kept as sent (its JSON body under {@code data}) in the table {@code szb_reports}.</li>
 * </ul>
 */
public class SzbGroup implements Group {

    /** The IM app id the chat-room login hands out. */
    static final int SDK_APP_ID = 1400000001;

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "picsign":
            case "filesign": {
                JSONObject sign = new JSONObject(true);
                sign.put("sign", store.newToken());
                sign.put("id", store.nextId());
                sign.put("kind", name);
                store.table("szb_signs").add(sign);
                JSONObject result = new JSONObject(true);
                result.put("sign", sign.getString("sign"));
                if ("picsign".equals(name)) {
                    result.put("pid", sign.getString("id"));
                    return raw("apistatus", 1, "result", result);
                }
                result.put("videoId", sign.getString("id"));
                return raw("code", 0, "data", result);
            }
            case "picupload":
            case "vodupload": {
                JSONObject sign = store.find("szb_signs", "sign", call.header("Authorization"));
                Call.Upload file = call.file("filecontent");
                if (sign == null || file == null
                        || ("picupload".equals(name) && !sign.getString("id").equals(call.param("pid")))) {
                    return raw("code", 401, "msg", "signature invalid or no file");
                }
                JSONObject saved = store.saveFile(file);
                JSONObject data = new JSONObject(true);
                data.put("source_url", saved.getString("url"));
                data.put("id", sign.getString("id"));
                return raw("code", 0, "data", data);
            }
            case "mauthlogin": {
                JSONObject mauth = store.find("mauths", "token", call.param("mauth"));
                if (mauth == null) {
                    return raw("apistatus", 0, "errorCode", 401, "errorMsg", "mauth 无效");
                }
                JSONObject user = new JSONObject(true);
                user.put("userSig", store.newToken());
                user.put("sDKAPPID", SDK_APP_ID);
                JSONObject result = new JSONObject(true);
                result.put("uid", "live_" + mauth.getString("uid"));
                result.put("user", user);
                return raw("apistatus", 1, "result", result);
            }
            case "bflogin": {
                if (call.param("appId").isEmpty() || call.param("userName").isEmpty()) {
                    return raw("status", 1, "msg", "appId, userName 必填");
                }
                JSONObject data = new JSONObject(true);
                data.put("liveUId", "live_" + call.param("userName"));
                data.put("userSig", store.newToken());
                data.put("sdkAppId", SDK_APP_ID);
                return raw("status", 0, "data", data);
            }
            case "enterlive": {
                JSONObject room = store.find("szb_rooms", "liveId", call.param("liveId"));
                if (room == null) {
                    room = new JSONObject(true);
                    room.put("liveId", call.param("liveId"));
                    room.put("members", 0);
                    store.table("szb_rooms").add(room);
                }
                room.put("members", Math.max(0, room.getIntValue("members") + ("1".equals(call.param("type")) ? 1 : -1)));
                JSONObject result = new JSONObject(true);
                result.put("liveId", room.getString("liveId"));
                result.put("members", room.getIntValue("members"));
                return raw("apistatus", 1, "result", result);
            }
            case "report":
            case "videoreport":
            case "playsdk":
            case "playaction":
            case "playdata": {
                JSONObject report = new JSONObject(true);
                report.put("kind", name);
                report.put("data", JSON.parse(call.body()));
                store.table("szb_reports").add(report);
                return raw("code", 0);
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    private static Raw raw(Object... keyValues) {
        JSONObject body = new JSONObject(true);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return new Raw(body);
    }
}
