package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * {@code photo/list}, {@code photo/save}, {@code photo/delete} of the API stand-in: the agent's
 * photo album (table {@code album}). A picture sent by {@code photo/upload} ({@link PhotoGroup})
 * is added by its md5; at most 50 a day ({@code code} 1 past that). The list gives the pictures
 * newest first, 100 a page ({@code pg}), grouped by the day they were added: the group's time
 * (seconds) and its pictures' addresses, md5s and large addresses side by side.
 */
public class AlbumGroup implements Group {

    private static final int PAGE_SIZE = 100;
    private static final int DAY_LIMIT = 50;

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "save": {
                JSONObject agent = call.agent();
                String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                int today = 0;
                for (Object o : store.table("album")) {
                    JSONObject p = (JSONObject) o;
                    today += agent.getString("uid").equals(p.getString("uid")) && p.getString("day").equals(day) ? 1 : 0;
                }
                JSONObject data = new JSONObject(true);
                JSONObject file = store.find("uploads", "md5", call.need("photokey", "请选择图片"));
                if (file == null) {
                    throw new ApiError("1", "图片不存在");
                }
                if (today >= DAY_LIMIT) {
                    data.put("code", 1);
                    return data;
                }
                JSONObject p = new JSONObject(true);
                p.put("uid", agent.getString("uid"));
                p.put("md5", file.getString("md5"));
                p.put("url", file.getString("url"));
                p.put("large", file.getString("url"));
                p.put("day", day);
                p.put("cdate", String.valueOf(System.currentTimeMillis() / 1000));
                store.table("album").add(p);
                data.put("code", 0);
                return data;
            }
            case "delete": {
                JSONObject agent = call.agent();
                List<String> keys = new ArrayList<>();
                for (String k : call.need("photokey", "请选择要删除的图片").split(",")) {
                    if (!k.isEmpty()) {
                        keys.add(k);
                    }
                }
                int removed = 0;
                JSONArray album = store.table("album");
                for (int i = album.size() - 1; i >= 0; i--) {
                    JSONObject p = album.getJSONObject(i);
                    if (agent.getString("uid").equals(p.getString("uid")) && keys.contains(p.getString("md5"))) {
                        album.remove(i);
                        removed++;
                    }
                }
                if (removed == 0) {
                    throw new ApiError("1", "图片不存在");
                }
                return new JSONObject();
            }
            case "list": {
                JSONObject agent = call.agent();
                List<JSONObject> mine = new ArrayList<>();
                JSONArray album = store.table("album");
                for (int i = album.size() - 1; i >= 0; i--) {
                    if (agent.getString("uid").equals(album.getJSONObject(i).getString("uid"))) {
                        mine.add(album.getJSONObject(i));
                    }
                }
                int page;
                try {
                    page = Math.max(1, Integer.parseInt(call.param("pg")));
                } catch (NumberFormatException e) {
                    page = 1;
                }
                List<JSONObject> rows = mine.subList(Math.min(mine.size(), (page - 1) * PAGE_SIZE), Math.min(mine.size(), page * PAGE_SIZE));
                JSONArray groups = new JSONArray();
                JSONObject group = null;
                for (JSONObject p : rows) {
                    if (group == null || !group.getString("day").equals(p.getString("day"))) {
                        group = new JSONObject(true);
                        group.put("day", p.getString("day"));
                        group.put("cdate", p.getString("cdate"));
                        group.put("url", new JSONArray());
                        group.put("md5", new JSONArray());
                        group.put("large", new JSONArray());
                        groups.add(group);
                    }
                    group.getJSONArray("url").add(p.getString("url"));
                    group.getJSONArray("md5").add(p.getString("md5"));
                    group.getJSONArray("large").add(p.getString("large"));
                }
                return groups;
            }
            default:
                throw ApiError.unknown(call);
        }
    }
}
