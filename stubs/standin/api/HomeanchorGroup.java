package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@code homeanchor/*} of the API stand-in: {@code default} gives what a community (or house)
 * video is titled and signed with by default: the community's name (the house's title), and the
 * agent's real name, mobile and WeChat. The agent's community-anchor videos (table
 * {@code anchor_videos}): {@code bindvideo} keeps an uploaded one (or replaces one) and puts it on
 * the agent's paid orders of that community that show none yet, {@code info}
 * gives the anchor page (communities to shoot, the agent's promoted communities with the video each
 * promotion shows, the videos by community, the segments of a segmented shoot from the seed's
 * {@code anchor_template}), {@code list} a community's videos, {@code drop}
 * deletes one, {@code promote} makes one the video of the agent's paid order of that community
 * ({@link HomevideoadGroup}), {@code search} finds communities by name. There is no reviewer: a
 * video is published (status 2) when it is bound.
 */
public class HomeanchorGroup implements Group {

    private static final int PAGE = 10;

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "default": {
                JSONObject agent = call.agent();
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
            case "bindvideo": {
                JSONObject agent = call.agent();
                JSONObject community = store.find("communities", "sina_id", call.need("sinaid", "参数错误"));
                if (community == null) {
                    throw new ApiError("1", "小区不存在");
                }
                JSONObject v = call.param("id").isEmpty() ? null : mine(store, agent, call.param("id"));
                if (v == null) {
                    v = new JSONObject(true);
                    v.put("id", store.nextId());
                    v.put("uid", agent.getString("uid"));
                    store.table("anchor_videos").add(v);
                }
                v.put("sinaid", community.getString("sina_id"));
                v.put("title", call.param("title"));
                v.put("video_url", call.need("videourl", "视频地址为空"));
                v.put("land", call.param("land"));
                v.put("length", HomevideoadGroup.number(call.param("length"), 0));
                Call.Upload img = call.file("img");
                v.put("img_url", img != null ? store.saveFile(img).getString("url") : "");
                v.put("utime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                v.put("status", 2);
                // the agent's paid orders of the community that show no video yet show this one
                for (JSONObject o : HomevideoadGroup.orders(store, agent)) {
                    if ("1".equals(o.getString("status")) && v.getString("sinaid").equals(o.getString("sinaid"))
                            && !HomevideoadGroup.today().after(HomevideoadGroup.day(o.getString("end"))) && promoted(store, agent, o) == null) {
                        o.put("video_id", v.getString("id"));
                    }
                }
                return null;
            }
            case "info": {
                JSONObject agent = call.agent();
                JSONObject data = new JSONObject(true);
                JSONArray main = new JSONArray();
                for (JSONObject c : HomevideoadGroup.communities(store)) {
                    if (c.getString("district").equals(agent.getString("district"))) {
                        String sinaid = c.getString("sina_id");
                        JSONObject m = new JSONObject(true);
                        m.put("sinaid", sinaid);
                        m.put("communityname", c.getString("name"));
                        m.put("default_title", c.getString("name"));
                        m.put("is_focus", HomevideoadGroup.active(store, agent, sinaid, "1") != null ? "1" : "0");
                        m.put("is_quality", HomevideoadGroup.active(store, agent, sinaid, "2") != null ? "1" : "0");
                        main.add(m);
                    }
                }
                data.put("main", main);
                JSONArray promotion = new JSONArray();
                Map<String, JSONObject> bySinaid = new LinkedHashMap<>();
                for (JSONObject o : HomevideoadGroup.orders(store, agent)) {
                    String sinaid = o.getString("sinaid");
                    if (!"1".equals(o.getString("status")) || HomevideoadGroup.active(store, agent, sinaid, o.getString("category")) != o) {
                        continue;
                    }
                    JSONObject p = bySinaid.get(sinaid);
                    if (p == null) {
                        p = new JSONObject(true);
                        p.put("sinaid", sinaid);
                        p.put("communityname", store.find("communities", "sina_id", sinaid).getString("name"));
                        p.put("count", videos(store, agent, sinaid).size());
                        bySinaid.put(sinaid, p);
                        promotion.add(p);
                    }
                    JSONObject video = promoted(store, agent, o);
                    JSONObject shown = video != null ? view(store, video) : new JSONObject(true);
                    shown.put("promotion_time", o.getString("start") + "至" + o.getString("end"));
                    shown.put("order_status", 1);
                    p.put("1".equals(o.getString("category")) ? "focus" : "quality", shown);
                }
                data.put("promotion", promotion);
                List<JSONObject> rows = new ArrayList<>();
                Map<String, List<JSONObject>> byCommunity = new LinkedHashMap<>();
                for (JSONObject v : videos(store, agent, null)) {
                    List<JSONObject> l = byCommunity.get(v.getString("sinaid"));
                    if (l == null) {
                        byCommunity.put(v.getString("sinaid"), l = new ArrayList<>());
                    }
                    l.add(v);
                }
                for (List<JSONObject> l : byCommunity.values()) {
                    JSONObject row = view(store, l.get(0));
                    row.put("count", l.size());
                    rows.add(row);
                }
                int pages = (rows.size() + PAGE - 1) / PAGE;
                int page = Math.max(1, HomevideoadGroup.number(call.param("currentpage"), 1));
                data.put("list", new JSONArray(new ArrayList<Object>(rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE)))));
                data.put("total_page", pages);
                data.put("is_order", promotion.isEmpty() ? "0" : "1");
                data.put("tips", "");
                data.put("is_homevideoad", "1");
                data.put("is_quality", "1");
                data.put("mobile", agent.getString("mobile"));
                data.put("wechat", agent.getString("wechat"));
                data.put("template", store.table("anchor_template"));
                return data;
            }
            case "list": {
                JSONObject agent = call.agent();
                String sinaid = call.need("sinaid", "参数错误");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject v : videos(store, agent, sinaid)) {
                    if (!v.getString("id").equals(call.param("notid"))) {
                        rows.add(view(store, v));
                    }
                }
                int page = Math.max(1, HomevideoadGroup.number(call.param("currentpage"), 1));
                JSONObject data = new JSONObject(true);
                data.put("total_page", (rows.size() + PAGE - 1) / PAGE);
                data.put("total_row", rows.size());
                data.put("is_homevideoad", 1);
                JSONObject community = store.find("communities", "sina_id", sinaid);
                data.put("default_title", community != null ? community.getString("name") : "");
                data.put("list", new JSONArray(new ArrayList<Object>(rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE)))));
                return data;
            }
            case "drop": {
                JSONObject agent = call.agent();
                JSONObject v = mine(store, agent, call.need("id", "参数错误"));
                if (v == null) {
                    throw new ApiError("1", "视频不存在");
                }
                store.table("anchor_videos").remove(v);
                return null;
            }
            case "promote": {
                JSONObject agent = call.agent();
                JSONObject v = mine(store, agent, call.need("id", "参数错误"));
                if (v == null) {
                    throw new ApiError("1", "视频不存在");
                }
                String category = "2".equals(call.param("category")) ? "2" : "1";
                JSONObject order = HomevideoadGroup.active(store, agent, v.getString("sinaid"), category);
                if (order == null) {
                    throw new ApiError("1", "您还没有购买该小区的" + ("2".equals(category) ? "精选视频" : "社区主播"));
                }
                order.put("video_id", v.getString("id"));
                return null;
            }
            case "search": {
                call.agent();
                JSONArray list = new JSONArray();
                for (JSONObject c : HomevideoadGroup.communities(store)) {
                    if (c.getString("name").contains(call.param("keyword"))) {
                        JSONObject row = new JSONObject(true);
                        row.put("sinaid", c.getString("sina_id"));
                        row.put("communityname", c.getString("name"));
                        row.put("district", c.getString("district"));
                        row.put("block", c.getString("block"));
                        list.add(row);
                    }
                }
                return list;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /** The video an order of the agent shows, or null while none is set (or it was deleted). */
    static JSONObject promoted(Store store, JSONObject agent, JSONObject order) {
        String id = order.getString("video_id");
        return id == null ? null : mine(store, agent, id);
    }

    private static JSONObject mine(Store store, JSONObject agent, String id) {
        JSONObject v = store.find("anchor_videos", "id", id);
        return v != null && agent.getString("uid").equals(v.getString("uid")) ? v : null;
    }

    /** The agent's videos (of one community, or all when sinaid is null), newest first. */
    private static List<JSONObject> videos(Store store, JSONObject agent, String sinaid) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("anchor_videos")) {
            JSONObject v = (JSONObject) o;
            if (agent.getString("uid").equals(v.getString("uid")) && (sinaid == null || sinaid.equals(v.getString("sinaid")))) {
                list.add(v);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** Whether a paid order of the category that has not ended shows this video. */
    private static boolean shows(Store store, JSONObject v, String category) {
        for (Object x : store.table("video_orders")) {
            JSONObject o = (JSONObject) x;
            if (v.getString("id").equals(o.getString("video_id")) && category.equals(o.getString("category"))
                    && "1".equals(o.getString("status")) && !HomevideoadGroup.today().after(HomevideoadGroup.day(o.getString("end")))) {
                return true;
            }
        }
        return false;
    }

    /** A video as the app reads it (VideoInfoBean). */
    private static JSONObject view(Store store, JSONObject v) {
        JSONObject community = store.find("communities", "sina_id", v.getString("sinaid"));
        JSONObject r = new JSONObject(true);
        r.put("id", v.getString("id"));
        r.put("sinaid", v.getString("sinaid"));
        r.put("communityname", community != null ? community.getString("name") : "");
        r.put("title", v.getString("title"));
        r.put("img_url", v.getString("img_url"));
        r.put("video_url", v.getString("video_url"));
        r.put("length", v.getLongValue("length"));
        r.put("utime", v.getString("utime"));
        r.put("status", v.getIntValue("status"));
        r.put("comment", "");
        r.put("is_high", "0");
        r.put("is_focus", shows(store, v, "1") ? "1" : "0");
        r.put("is_quality", shows(store, v, "2") ? "1" : "0");
        JSONObject share = new JSONObject(true);
        share.put("title", v.getString("title"));
        share.put("txt", r.getString("communityname"));
        share.put("url", v.getString("video_url"));
        share.put("pic", v.getString("img_url"));
        r.put("share", share);
        return r;
    }
}
