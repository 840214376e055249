package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code group/*}, {@code topic/*} and {@code groupalbum/*} of the API stand-in: circles (the
 * seed's {@code circles}, joined by {@code circle_members}), the posts published to them
 * ({@code topics}, newest first) with their likes and comments, and each agent's shop album.
 */
public class CircleGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        String[] seg = call.path().split("/");
        String segment = seg[seg.length - 2];
        switch (segment) {
            case "group":
                return group(name, call);
            case "topic":
                return topic(name, call);
            case "groupalbum":
                return album(name, call);
            default:
                throw ApiError.unknown(call);
        }
    }

    private Object group(String name, Call call) {
        Store store = call.store();
        String uid = call.agent().getString("uid");
        switch (name) {
            case "mygroup": {
                List<Object> rows = new ArrayList<>();
                for (Object o : store.table("circles")) {
                    if (joined(store, uid, ((JSONObject) o).getString("gid"))) rows.add(o);
                }
                JSONObject data = new JSONObject(true);
                data.put("list", call.page(rows, "currentpage", "pagesize").get("data"));
                return data;
            }
            case "recommend": {
                JSONArray rows = new JSONArray();
                for (Object o : store.table("circles")) {
                    if (!joined(store, uid, ((JSONObject) o).getString("gid"))) rows.add(o);
                }
                return rows;
            }
            case "list": {
                List<Object> rows = new ArrayList<>();
                for (Object o : store.table("circles")) {
                    if (((JSONObject) o).getString("groupname").contains(call.param("keyword"))) rows.add(o);
                }
                return call.page(rows, "currentpage", "pagesize").get("data");
            }
            case "home": {
                JSONArray rows = new JSONArray();
                for (Object o : store.table("communities")) {
                    if (((JSONObject) o).getString("name").contains(call.param("keyword"))) rows.add(o);
                }
                return rows;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    private static boolean joined(Store store, String uid, String gid) {
        for (Object o : store.table("circle_members")) {
            JSONObject m = (JSONObject) o;
            if (uid.equals(m.getString("uid")) && gid.equals(m.getString("gid"))) return true;
        }
        return false;
    }

    private Object topic(String name, Call call) {
        Store store = call.store();
        JSONObject agent = call.agent();
        String uid = agent.getString("uid");
        switch (name) {
            case "config":
                return store.object("topic_config");
            case "permission": {
                JSONObject data = new JSONObject(true);
                data.put("post_normal", "1");
                data.put("post_video", "1");
                data.put("post_house", "1");
                return data;
            }
            case "add": {
                String type = call.param("type");
                if (call.param("title").isEmpty() && call.param("txt").isEmpty()) {
                    throw new ApiError("1", "请输入内容");
                }
                JSONObject t = new JSONObject(true);
                t.put("tid", store.nextId());
                t.put("type", type.isEmpty() ? "0" : type);
                t.put("title", call.param("title"));
                t.put("txt", call.param("txt"));
                JSONObject user = new JSONObject(true);
                user.put("puid", agent.getString("puid"));
                user.put("username", agent.getString("realname"));
                user.put("headerurl", agent.getString("face_photo"));
                t.put("user", user);
                t.put("uid", uid);
                t.put("gid", call.param("gid"));
                t.put("sinaid", call.param("sinaid"));
                t.put("tag", call.param("tag"));
                t.put("praise", "0");
                t.put("comment", "0");
                t.put("praised_by", new JSONArray());
                t.put("ctime_text", "刚刚");
                t.put("share_url", store.baseUrl() + "topic/" + t.getString("tid"));
                if (!call.param("pic").isEmpty()) {
                    t.put("pic", new JSONArray(new ArrayList<Object>(java.util.Arrays.asList(call.param("pic").split("\\|")))));
                    t.put("thumbnail", call.param("pic").split("\\|")[0]);
                }
                if (!call.param("houseid").isEmpty()) {
                    JSONObject h = store.find("houses", "id", call.param("houseid"));
                    if (h != null) {
                        JSONObject house = new JSONObject(true);
                        house.putAll(h);
                        house.put("picurl", h.getString("picurl").isEmpty() ? new JSONArray() : JSONArray.parseArray("[\"" + h.getString("picurl") + "\"]"));
                        house.put("priceunit", "1".equals(h.getString("tradetype")) ? "万" : "元/月");
                        house.put("tag", new JSONArray());
                        t.put("house", house);
                    }
                }
                if (!call.param("uliveid").isEmpty()) {
                    // the house video the agent picked (ulive/videolist lists them)
                    JSONObject video = null;
                    for (Object o : store.table("houses")) {
                        JSONObject v = ((JSONObject) o).getJSONObject("videoinfo");
                        if (v != null && call.param("uliveid").equals(v.getString("id")) && uid.equals(((JSONObject) o).getString("uid"))) {
                            video = new JSONObject(true);
                            video.put("video_url", v.getString("video_url"));
                            video.put("img_url", v.getString("picurl"));
                        }
                    }
                    if (video == null) throw new ApiError("1", "视频不存在");
                    t.put("video", video);
                }
                store.table("topics").add(0, t);
                call.message("发布成功");
                return view(t, uid);
            }
            case "list":
            case "my": {
                List<JSONObject> rows = new ArrayList<>();
                for (Object o : store.table("topics")) {
                    JSONObject t = (JSONObject) o;
                    boolean in = "list".equals(name)
                            ? ("|" + t.getString("gid") + "|").contains("|" + call.param("gid") + "|")
                            : uid.equals(t.getString("uid"));
                    if (in) rows.add(view(t, uid));
                }
                int size = Math.max(1, number(call.param("pagesize"), 10));
                JSONObject data = new JSONObject(true);
                data.put("total_page", (rows.size() + size - 1) / size);
                data.put("list", call.page(rows, "currentpage", "pagesize").getJSONArray("data"));
                return data;
            }
            case "praise":
            case "unpraise": {
                JSONObject t = topic(call);
                JSONArray by = t.getJSONArray("praised_by");
                if ("praise".equals(name) && !by.contains(uid)) by.add(uid);
                if ("unpraise".equals(name)) by.remove(uid);
                t.put("praise", String.valueOf(by.size()));
                return "";
            }
            case "delete": {
                JSONObject t = topic(call);
                if (!uid.equals(t.getString("uid"))) throw new ApiError("1", "只能删除自己的动态");
                store.table("topics").remove(t);
                call.message("删除成功");
                return "";
            }
            case "addcomment": {
                JSONObject t = topic(call);
                String content = call.need("content", "请输入评论内容");
                JSONObject c = new JSONObject(true);
                c.put("cid", store.nextId());
                c.put("tid", t.getString("tid"));
                c.put("pcid", call.param("pcid"));
                c.put("puid", agent.getString("puid"));
                c.put("puidname", agent.getString("realname"));
                c.put("puidheader", agent.getString("face_photo"));
                c.put("tpuid", call.param("tpuid"));
                c.put("content", content);
                c.put("praise", "0");
                c.put("praised_by", new JSONArray());
                c.put("ctime_text", "刚刚");
                store.table("topic_comments").add(c);
                t.put("comment", String.valueOf(number(t.getString("comment"), 0) + 1));
                call.message("评论成功");
                return comment(store, c, uid);
            }
            case "commentlist":
            case "commentreplylist": {
                String key = "commentlist".equals(name) ? "tid" : "pcid";
                String value = "commentlist".equals(name) ? call.param("tid") : call.param("cid");
                List<JSONObject> rows = new ArrayList<>();
                for (Object o : store.table("topic_comments")) {
                    JSONObject c = (JSONObject) o;
                    boolean top = c.getString("pcid").isEmpty();
                    if (value.equals(c.getString(key)) && (!"commentlist".equals(name) || top)) rows.add(comment(store, c, uid));
                }
                int size = Math.max(1, number(call.param("pagesize"), 10));
                JSONObject data = new JSONObject(true);
                data.put("total_page", String.valueOf((rows.size() + size - 1) / size));
                data.put("list", call.page(rows, "currentpage", "pagesize").get("data"));
                return data;
            }
            case "praisecomment":
            case "unpraisecomment": {
                JSONObject c = store.find("topic_comments", "cid", call.need("cid", "评论不存在"));
                if (c == null) throw new ApiError("1", "评论不存在");
                JSONArray by = c.getJSONArray("praised_by");
                if ("praisecomment".equals(name) && !by.contains(uid)) by.add(uid);
                if ("unpraisecomment".equals(name)) by.remove(uid);
                c.put("praise", String.valueOf(by.size()));
                return "";
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    private static JSONObject topic(Call call) {
        JSONObject t = call.store().find("topics", "tid", call.need("tid", "动态不存在"));
        if (t == null) throw new ApiError("1", "动态不存在");
        return t;
    }

    /** A post as the app reads it: with is_praise for the caller, without who liked it. */
    private static JSONObject view(JSONObject t, String uid) {
        JSONObject v = new JSONObject(true);
        v.putAll(t);
        v.put("is_praise", t.getJSONArray("praised_by").contains(uid) ? "1" : "0");
        v.remove("praised_by");
        return v;
    }

    /** A comment with is_praise for the caller, its reply count and its first replies. */
    private static JSONObject comment(Store store, JSONObject c, String uid) {
        JSONObject v = new JSONObject(true);
        v.putAll(c);
        v.put("is_praise", c.getJSONArray("praised_by").contains(uid) ? "1" : "0");
        v.remove("praised_by");
        JSONArray replies = new JSONArray();
        for (Object o : store.table("topic_comments")) {
            JSONObject r = (JSONObject) o;
            if (c.getString("cid").equals(r.getString("pcid"))) {
                JSONObject rv = new JSONObject(true);
                rv.putAll(r);
                rv.remove("praised_by");
                JSONObject to = store.find("topic_comments", "puid", r.getString("tpuid"));
                rv.put("tpuidname", to == null ? "" : to.getString("puidname"));
                replies.add(rv);
            }
        }
        v.put("reply", String.valueOf(replies.size()));
        v.put("comment_reply", replies.size() > 2 ? new JSONArray(replies.subList(0, 2)) : replies);
        return v;
    }

    private Object album(String name, Call call) {
        Store store = call.store();
        String uid = call.agent().getString("uid");
        switch (name) {
            case "list": {
                JSONArray rows = new JSONArray();
                for (Object o : store.table("album_photos")) {
                    if (uid.equals(((JSONObject) o).getString("uid"))) rows.add(o);
                }
                return rows;
            }
            case "upload": {
                Call.Upload upload = call.anyFile();
                if (upload == null) throw new ApiError("1", "请选择图片");
                JSONObject file = store.saveFile(upload);
                store.table("uploads").add(file);
                JSONObject data = new JSONObject(true);
                data.put("url", file.getString("url"));
                data.put("small_url", file.getString("url"));
                data.put("md5", file.getString("md5"));
                return data;
            }
            case "edit": {
                JSONObject p = call.param("id").isEmpty() ? null : store.find("album_photos", "id", call.param("id"));
                if (p == null) {
                    p = new JSONObject(true);
                    p.put("id", store.nextId());
                    p.put("uid", uid);
                    store.table("album_photos").add(p);
                }
                if (!call.param("md5").isEmpty()) {
                    String url = store.baseUrl() + "files/" + call.param("md5");
                    for (Object o : store.table("uploads")) {
                        if (call.param("md5").equals(((JSONObject) o).getString("md5"))) url = ((JSONObject) o).getString("url");
                    }
                    p.put("md5", call.param("md5"));
                    p.put("url", url);
                    p.put("small_url", url);
                }
                p.put("introduction", call.param("introduction"));
                p.put("href", call.param("href"));
                call.message("保存成功");
                return p;
            }
            case "delete": {
                JSONObject p = store.find("album_photos", "id", call.need("id", "照片不存在"));
                if (p == null || !uid.equals(p.getString("uid"))) throw new ApiError("1", "照片不存在");
                store.table("album_photos").remove(p);
                call.message("删除成功");
                return "";
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
