/*
 * Template pictures are drawn once for each id and size, then served again from the store. record
 * adds one poster_records row for each comma-separated houseid, and an empty id gives a row with
 * no house. recordlist walks the rows from last to first and keeps each house once, skipping
 * deleted houses and houses of another trade type.
 */
package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * {@code poster/*} of the API stand-in: the house-sharing tools. Poster templates, the house-news
 * articles, the long picture's options and the house-picking menus come from the seed
 * ({@code poster}); descriptions and pictures are made from the agent's house in the store; each
 * share is kept (table {@code poster_records}, one row a house, or one without a house for news
 * shared alone) and the shared houses list back, newest first.
 * A template's images are placeholders of one colour with a see-through window (alpha 0) in the
 * upper part, where the poster screen puts the house photo; served under {@code files/}.
 */
public class PosterGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        JSONObject seed = store.object("poster");
        switch (name) {
            case "template": {
                call.agent();
                JSONArray list = new JSONArray();
                for (Object o : seed.getJSONArray("templates")) {
                    JSONObject t = (JSONObject) o;
                    JSONObject v = new JSONObject(true);
                    v.put("id", t.getString("id"));
                    v.put("small", image(store, "poster_" + t.getString("id") + "_small", t.getString("color"), 120, 213));
                    v.put("big", image(store, "poster_" + t.getString("id") + "_big", t.getString("color"), 540, 960));
                    list.add(v);
                }
                return list;
            }
            case "housepreset":
                call.agent();
                return seed.getJSONObject("menus");
            case "option":
                call.agent();
                return seed.getJSONObject("option");
            case "housenews": {
                call.agent();
                JSONObject data = new JSONObject(true);
                data.put("list", call.page(seed.getJSONArray("news"), "currpage", "pagesize").getJSONArray("data"));
                data.put("housecount", seed.getIntValue("news_housecount"));
                return data;
            }
            case "housedes": {
                JSONObject h = house(call, call.need("houseid", "请选择房源"));
                String room = h.getString("model_room") + "室" + h.getString("model_hall") + "厅";
                String price = "2".equals(h.getString("tradetype")) ? h.getString("price") + "元/月" : h.getString("price") + "万";
                JSONArray des = new JSONArray();
                des.add(h.getString("communityname") + "，" + room + "，" + h.getString("buildingarea") + "平米，" + price + "。");
                des.add(h.getString("housetitle") + "，" + h.getString("district") + h.getString("block") + "，"
                        + h.getString("org_floor") + "/" + h.getString("total_floor") + "层，朝" + h.getString("direction") + "。");
                return des;
            }
            case "housepic": {
                JSONObject h = house(call, call.need("houseid", "请选择房源"));
                JSONArray list = new JSONArray();
                JSONObject pics = h.getJSONObject("pics");
                for (String t : new String[]{"sn", "fx", "xq"}) {
                    JSONArray one = pics == null ? null : pics.getJSONArray(t);
                    for (int i = 0; one != null && i < one.size(); i++) {
                        JSONObject pic = new JSONObject(true);
                        pic.put("small", one.getJSONObject(i).getString("url"));
                        pic.put("big", one.getJSONObject(i).getString("url"));
                        list.add(pic);
                    }
                }
                return list;
            }
            case "record": {
                JSONObject agent = call.agent();
                String type = call.need("sharetype", "分享类型有误");
                String[] ids = call.param("houseid").split(",");
                String[] trades = call.param("tradetype").split(",");
                for (int i = 0; i < ids.length; i++) {
                    if (!ids[i].isEmpty()) {
                        house(call, ids[i]);
                    }
                    JSONObject r = new JSONObject(true);
                    r.put("uid", agent.getString("uid"));
                    r.put("houseid", ids[i]);
                    r.put("tradetype", i < trades.length ? trades[i] : "");
                    r.put("sharetype", type);
                    r.put("posterid", call.param("posterid"));
                    r.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    store.table("poster_records").add(r);
                }
                JSONObject data = new JSONObject(true);
                if ("4".equals(type)) {
                    JSONObject news = null;
                    for (Object o : seed.getJSONArray("news")) {
                        if (((JSONObject) o).getString("newsid").equals(call.param("newsid"))) {
                            news = (JSONObject) o;
                        }
                    }
                    if (news == null) {
                        throw new ApiError("1", "资讯不存在");
                    }
                    data.put("newsurl", store.baseUrl() + "static/news?id=" + news.getString("newsid")
                            + "&uid=" + agent.getString("uid") + "&houseid=" + call.param("houseid"));
                }
                return data;
            }
            case "recordlist": {
                JSONObject agent = call.agent();
                String trade = call.param("tradetype");
                List<String> seen = new ArrayList<>();
                JSONArray list = new JSONArray();
                JSONArray records = store.table("poster_records");
                for (int i = records.size() - 1; i >= 0; i--) {
                    JSONObject r = records.getJSONObject(i);
                    JSONObject h = store.find("houses", "id", r.getString("houseid"));
                    if (!agent.getString("uid").equals(r.getString("uid")) || seen.contains(r.getString("houseid"))
                            || h == null || "-1".equals(h.getString("status")) || !trade.isEmpty() && !trade.equals(h.getString("tradetype"))) {
                        continue;
                    }
                    seen.add(r.getString("houseid"));
                    list.add(view(h));
                }
                return list;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /** The agent's house of the id; one of another agent or deleted is refused. */
    private static JSONObject house(Call call, String id) {
        JSONObject agent = call.agent();
        JSONObject h = call.store().find("houses", "id", id);
        if (h == null || !agent.getString("uid").equals(h.getString("uid")) || "-1".equals(h.getString("status"))) {
            throw new ApiError("1", "房源不存在");
        }
        return h;
    }

    /** A house as the lists show it. */
    private static JSONObject view(JSONObject h) {
        JSONObject v = new JSONObject(true);
        v.putAll(h);
        v.remove("pics");
        v.remove("form");
        v.put("roomtypemiddle", h.getString("model_room") + "室" + h.getString("model_hall") + "厅");
        v.put("propertype", h.getString("propertype") == null ? "1" : h.getString("propertype"));
        return v;
    }

    /**
     * The URL of a placeholder PNG of one colour ("#RRGGBB") with a see-through window (from 6% to
     * 94% of the width, 5% to 65% of the height), made and kept on first use.
     */
    private static String image(Store store, String name, String color, int w, int h) {
        String file = name + ".png";
        if (store.file(file) == null) {
            int rgb = Integer.parseInt(color.substring(1), 16);
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            // Each PNG row is a filter byte of 0 followed by RGBA pixels. For 120 by 213, the
            // window covers x from 7 up to but not including 112, and y from 10 up to but not
            // including 138.
            for (int y = 0; y < h; y++) {
                byte[] row = new byte[1 + w * 4];
                for (int x = 0; x < w; x++) {
                    boolean window = x >= w * 6 / 100 && x < w * 94 / 100 && y >= h * 5 / 100 && y < h * 65 / 100;
                    row[1 + x * 4] = (byte) (rgb >> 16);
                    row[2 + x * 4] = (byte) (rgb >> 8);
                    row[3 + x * 4] = (byte) rgb;
                    row[4 + x * 4] = (byte) (window ? 0 : 255);
                }
                raw.write(row, 0, row.length);
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
            // The header gives width, height, bit depth 8, colour type 6 (RGBA), and zero
            // compression, filter and interlace.
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 6).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            store.keepFile(file, png.toByteArray());
        }
        return store.baseUrl() + "files/" + file;
    }

    /**
     * A chunk is written as its length, its type, its data, then a CRC-32 over the type and data.
     */
    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes();
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
