package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@code house/*} of the API stand-in: the agent's own listings in the {@code houses} table. A
 * listing is on the market (status "2"; the seed's "1" counts the same), off it ("5") or deleted
 * ("-1"); it is certified ({@code is_rec} "1") or "top-eye" ({@code is_js} "1", with its slogan
 * {@code js_desc}) within the quotas of the agent's packages ({@code up_count}, {@code vcount},
 * {@code eye_count}; {@code total_count} houses in all). Publishing stores the form's
 * {@code house_*} fields, which {@code editinfo} gives back ("" for each one the edit form reads
 * that the house lacks); the older form's own names are taken as these, its pictures bound with
 * it; pictures are uploaded one by one and
 * bound to the house, the cover first. Lists put top-eye houses first, then the latest
 * published, raised or refreshed. Form options, templates and notices come from the seed's
 * {@code house} object.
 */
public class HouseGroup implements Group {

    private static final int PAGE = 20;

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        JSONObject agent = call.agent();
        switch (name) {
            case "housenum":
                return stats(store, agent);
            case "manage":
                return manage(store, agent);
            case "prelist":
                return prelist(store, agent);
            case "list":
                return list(call, agent);
            case "agentpub": {
                List<JSONObject> up = new ArrayList<>();
                for (JSONObject h : mine(store, agent)) {
                    if (isUp(h) && call.param("tradetype").equals(h.getString("tradetype"))) {
                        up.add(h);
                    }
                }
                return page(up, call.param("currpage"));
            }
            case "updown":
                return upDown(call, agent);
            case "delhouse": {
                for (JSONObject h : owned(call, agent)) {
                    h.put("status", "-1");
                }
                return new JSONObject();
            }
            case "setnormal":
                return setNormal(call, agent);
            case "tophouse":
                return setTop(call, agent);
            case "desc": {
                JSONObject h = one(call, agent);
                JSONObject data = new JSONObject();
                if (!isEmpty(h.getString("js_desc"))) {
                    data.put("content", h.getString("js_desc"));
                }
                return data;
            }
            case "refresh": {
                // A day's refreshes are the package's ref_count, counted per agent and day.
                String key = agent.getString("uid") + "/" + now().substring(0, 10);
                JSONObject used = store.find("house_refreshes", "key", key);
                if (used == null) {
                    used = new JSONObject(true);
                    used.put("key", key);
                    used.put("count", 0);
                    store.table("house_refreshes").add(used);
                }
                int total = pack(agent).getIntValue("ref_count");
                List<JSONObject> houses = new ArrayList<>();
                for (String id : call.need("houseids", "请选择房源").split("\\|")) {
                    JSONObject h = store.find("houses", "id", id);
                    if (h == null || !agent.getString("uid").equals(h.getString("uid")) || !isUp(h)) {
                        throw new ApiError("1", "房源已下架，不能刷新");
                    }
                    houses.add(h);
                }
                if (used.getIntValue("count") + houses.size() > total) {
                    throw new ApiError("1", "今日刷新次数已用完");
                }
                for (JSONObject h : houses) {
                    raise(store, h);
                    h.put("refcount", h.getIntValue("refcount") + 1);
                }
                used.put("count", used.getIntValue("count") + houses.size());
                JSONObject data = new JSONObject(true);
                data.put("ref_re", total - used.getIntValue("count"));
                data.put("ref_ed", used.getIntValue("count"));
                data.put("count", houses.size());
                return data;
            }
            case "rzlist": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject h : mine(store, agent)) {
                    if (isUp(h) && "1".equals(h.getString("is_rec"))) {
                        rows.add(view(h));
                    }
                }
                JSONObject s = stats(store, agent);
                JSONObject count = new JSONObject(true);
                count.put("total", s.getIntValue("vcounttotal"));
                count.put("last", s.getIntValue("vcounttotal") - s.getIntValue("vcountinuse"));
                JSONObject data = new JSONObject(true);
                data.put("renzhenglist", rows);
                data.put("recCount", count);
                data.put("companyshort", agent.getString("companyshortname"));
                data.put("tuiguang_cancel", "");
                return data;
            }
            case "setlabel": {
                JSONObject h = one(call, agent);
                int newUsed = 0;
                int jsUsed = 0;
                for (JSONObject o : mine(store, agent)) {
                    if (o != h && isUp(o)) {
                        newUsed += "1".equals(o.getString("is_new")) ? 1 : 0;
                        jsUsed += "1".equals(o.getString("is_chu")) ? 1 : 0;
                    }
                }
                JSONObject p = pack(agent);
                boolean isNew = "1".equals(call.param("new"));
                boolean urgent = "1".equals(call.param("js"));
                if (isNew && newUsed >= p.getIntValue("new_count") || urgent && jsUsed >= p.getIntValue("js_count")) {
                    throw new ApiError("1", "您的套餐可用标签已用完");
                }
                h.put("is_new", isNew ? "1" : "0");
                h.put("is_chu", urgent ? "1" : "0");
                JSONObject data = new JSONObject(true);
                data.put("totalnew", p.getIntValue("new_count"));
                data.put("synew", p.getIntValue("new_count") - newUsed - (isNew ? 1 : 0));
                data.put("totaljs", p.getIntValue("js_count"));
                data.put("syjs", p.getIntValue("js_count") - jsUsed - (urgent ? 1 : 0));
                return data;
            }
            case "getcommunityinfo": {
                JSONObject c = store.find("communities", "sina_id", call.need("sina_id", "请选择小区"));
                if (c == null) {
                    throw new ApiError("1", "小区不存在");
                }
                JSONObject data = new JSONObject(true);
                data.putAll(c);
                data.put("communityname", c.getString("name"));
                return data;
            }
            case "prehousedata": {
                // The older form (ReleaseHouseFragment) reads the sale tags as taginfo, code to name.
                JSONObject data = new JSONObject(true);
                data.putAll(store.object("house").getJSONObject("options"));
                data.put("taginfo", new JSONObject(true));
                for (Object o : data.getJSONObject("dic").getJSONArray("house_tag_name")) {
                    data.getJSONObject("taginfo").put(((JSONObject) o).getString("code"), ((JSONObject) o).getString("name"));
                }
                return data;
            }
            case "getCommunity":
                return communities(store, call.param("key"));
            case "publicpic": {
                JSONObject data = new JSONObject();
                data.put("picList", publicPics(store, call.param("sina_id"), call.param("type")));
                return data;
            }
            case "helpdesc":
                return helpDesc(store, call);
            case "templet": {
                JSONArray list = new JSONArray();
                for (Object o : store.object("house").getJSONArray("templates")) {
                    JSONObject t = (JSONObject) o;
                    if (t.getString("tradetype").equals(call.param("tradetype")) && t.getString("type").equals(call.param("type"))) {
                        list.add(t);
                    }
                }
                return list;
            }
            case "publish":
            case "modify":
                return publish(call, agent, "modify".equals(name));
            case "editinfo":
                return editInfo(store, one(call, agent));
            case "uploadpic": {
                Call.Upload file = call.anyFile();
                if (file == null) {
                    throw new ApiError("1", "请选择图片");
                }
                JSONObject saved = store.saveFile(file);
                JSONObject pic = new JSONObject(true);
                pic.put("pic_id", store.nextId());
                pic.put("md5", saved.getString("md5"));
                pic.put("ext", saved.getString("ext"));
                pic.put("url", saved.getString("url"));
                pic.put("thumb", saved.getString("url"));
                pic.put("h", "");
                pic.put("s", "");
                store.table("house_uploads").add(pic);
                return pic;
            }
            case "imguploadhy": {
                Call.Upload file = call.file("file");
                if (file == null) {
                    throw new ApiError("1", "请选择二维码图片");
                }
                JSONObject saved = store.saveFile(file);
                store.table("house_uploads").add(saved);
                JSONObject data = new JSONObject(true);
                data.put("md5", saved.getString("md5"));
                data.put("url", saved.getString("url"));
                data.put("code", "0");
                data.put("message", "");
                return data;
            }
            case "bindingimg":
                return bindPics(call, one(call, agent));
            case "bindingvideo": {
                JSONObject h = one(call, agent);
                JSONObject video = h.getJSONObject("videoinfo");
                if (video != null && video.getString("id").equals(call.param("deletevideoid"))) {
                    h.remove("videoinfo");
                }
                if (!call.param("video_url").isEmpty()) {
                    video = new JSONObject(true);
                    video.put("id", call.param("id").isEmpty() ? store.nextId() : call.param("id"));
                    video.put("video_url", call.param("video_url"));
                    video.put("picurl", call.param("picurl"));
                    video.put("length", call.param("length"));
                    video.put("status", "1");
                    h.put("videoinfo", video);
                    h.put("is_video", "1");
                }
                return new JSONObject();
            }
            case "fpoption":
                return store.object("house").getJSONObject("auction");
            case "lawlist": {
                // q: tag groups joined by "-", e.g. "c300,500-r2,3-n1-m20" (start price 300 to 500, two or
                // three rooms, page 1 of 20). c and a (area) are ranges, r (rooms), s (stage) and t
                // (status: 3 ended, as a deal, a failed or a stopped auction) lists of values.
                Map<String, String> q = new LinkedHashMap<>();
                for (String part : call.param("q").split("-")) {
                    if (!part.isEmpty()) {
                        q.put(part.substring(0, 1), part.substring(1));
                    }
                }
                List<JSONObject> rows = new ArrayList<>();
                for (Object o : store.table("auction_houses")) {
                    JSONObject a = (JSONObject) o;
                    if (!agent.getString("citycode").equals(a.getString("citycode"))) {
                        continue;
                    }
                    String status = a.getString("auction_status");
                    if (!within(q.get("c"), a.getString("start_price")) || !within(q.get("a"), a.getString("buildingarea"))
                            || !oneOf(q.get("r"), a.getString("model_room")) || !oneOf(q.get("s"), a.getString("auction_step"))
                            || !oneOf(q.get("t"), "4".equals(status) || "5".equals(status) ? "3" : status)) {
                        continue;
                    }
                    rows.add(a);
                }
                if (rows.isEmpty()) {
                    throw new ApiError("1", "无房源数据");
                }
                int n = Math.max(1, parse(q.get("n")));
                int m = Math.max(1, q.containsKey("m") ? parse(q.get("m")) : PAGE);
                JSONObject data = new JSONObject(true);
                data.put("total_rows", rows.size());
                data.put("data", new JSONArray(new ArrayList<>(rows.subList(Math.min(rows.size(), (n - 1) * m), Math.min(rows.size(), n * m)))));
                return data;
            }
            case "parsehtml":
                return parsePage(call.param("url"), call.need("data", "页面内容为空"));
            case "relatecrawl": {
                JSONObject h = one(call, agent);
                h.put("is_lianjia_crawl", "1");
                h.put("crawl_url", call.param("url"));
                return new JSONObject();
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /** Whether the value lies in one of the ranges "from,to,from,to,...,from" (the last one may be open); true for no ranges. */
    private static boolean within(String ranges, String value) {
        if (isEmpty(ranges)) {
            return true;
        }
        String[] r = ranges.split(",");
        double v = Double.parseDouble(value);
        for (int i = 0; i < r.length; i += 2) {
            if (v >= Double.parseDouble(r[i]) && (i + 1 >= r.length || v <= Double.parseDouble(r[i + 1]))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the value is one of the list "x,y,..."; true for no list. */
    private static boolean oneOf(String list, String value) {
        return isEmpty(list) || Arrays.asList(list.split(",")).contains(value);
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : "";
    }

    /** A listing page of an outside site read as a house: its title, figures and pictures. */
    private static JSONObject parsePage(String url, String html) {
        String text = html.replaceAll("(?s)<script.*?</script>|<style.*?</style>", " ")
                .replaceAll("<[^>]+>", " ").replaceAll("&nbsp;", " ").replaceAll("\\s+", " ");
        boolean rent = url.contains("zufang");
        JSONObject h = new JSONObject(true);
        h.put("house_tradetype", rent ? "2" : "1");
        h.put("house_propertype", "1");
        h.put("house_title", find(html, "(?s)<title>\\s*(.*?)\\s*</title>"));
        h.put("house_communityname", find(text, "小区(?:名称)?[:：]?\\s*([^\\s|，,]+)"));
        h.put("house_model_room", find(text, "(\\d+)室"));
        h.put("house_model_hall", find(text, "\\d+室(\\d+)厅"));
        h.put("house_model_toilet", find(text, "(\\d+)卫"));
        h.put("house_buildingarea", find(text, "([\\d.]+)\\s*(?:平米|㎡|平方米)"));
        h.put("house_price", rent ? "" : find(text, "([\\d.]+)\\s*万"));
        h.put("house_price_rent", rent ? find(text, "([\\d.]+)\\s*元/月") : "");
        h.put("house_paymentreq", find(text, "(押\\S付\\S)"));
        h.put("house_direction", find(text, "朝向[:：]?\\s*([东南西北 ]+)").trim());
        h.put("house_floor", find(text, "([高中低]楼层|地下)"));
        h.put("house_total_floor", find(text, "共(\\d+)层"));
        h.put("house_fitment", find(text, "(毛坯|简装|精装|豪装)"));
        h.put("house_property_rights", find(text, "(商品房|经济适用房|公房|私产)"));
        h.put("house_home_class", find(text, "(普通住宅|公寓|商住两用)"));
        h.put("house_check_code", find(text, "核验(?:编)?码[:：]?\\s*(\\w+)"));
        h.put("house_desc", find(text, "房源描述[:：]?\\s*([^|]{1,300})").trim());
        JSONArray sn = new JSONArray();
        JSONArray fx = new JSONArray();
        Matcher img = Pattern.compile("<img[^>]*?src=\"([^\"]+)\"[^>]*>").matcher(html);
        while (img.find()) {
            (img.group().contains("户型") ? fx : sn).add(img.group(1));
        }
        h.put("house_pic_sn", sn);
        h.put("house_pic_fx", fx);
        h.put("house_vr", new JSONArray());
        return h;
    }

    // ---- state ----

    private static List<JSONObject> mine(Store store, JSONObject agent) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : store.table("houses")) {
            JSONObject h = (JSONObject) o;
            if (agent.getString("uid").equals(h.getString("uid")) && !"-1".equals(h.getString("status"))) {
                list.add(h);
            }
        }
        return list;
    }

    static boolean isUp(JSONObject h) {
        return !"5".equals(h.getString("status")) && !"-1".equals(h.getString("status"));
    }

    /** The agent's houses named in {@code houseid} ("a|b|c"); an id of no house of the agent is refused. */
    private static List<JSONObject> owned(Call call, JSONObject agent) {
        List<JSONObject> list = new ArrayList<>();
        for (String id : call.need("houseid", "请选择房源").split("\\|")) {
            if (id.isEmpty()) {
                continue;
            }
            JSONObject found = null;
            for (JSONObject h : mine(call.store(), agent)) {
                if (id.equals(h.getString("id"))) {
                    found = h;
                }
            }
            if (found == null) {
                throw new ApiError("1", "房源不存在");
            }
            list.add(found);
        }
        return list;
    }

    private static JSONObject one(Call call, JSONObject agent) {
        return owned(call, agent).get(0);
    }

    /** The agent's quotas: the counts of its packages added up (none without a package). */
    private static JSONObject pack(JSONObject agent) {
        JSONObject sum = new JSONObject();
        JSONArray packages = agent.getJSONArray("packages");
        for (int i = 0; packages != null && i < packages.size(); i++) {
            for (String k : new String[]{"up_count", "vcount", "eye_count", "js_count", "new_count", "total_count", "ref_count"}) {
                sum.put(k, sum.getIntValue(k) + packages.getJSONObject(i).getIntValue(k));
            }
        }
        return sum;
    }

    private static int count(List<JSONObject> houses, String field, String value, String tradetype) {
        int n = 0;
        for (JSONObject h : houses) {
            if (isUp(h) && (field == null || value.equals(h.getString(field)))
                    && (tradetype == null || tradetype.equals(h.getString("tradetype")))) {
                n++;
            }
        }
        return n;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Puts the house at the head of its list (publish, put on the market, refresh). */
    private static void raise(Store store, JSONObject h) {
        h.put("sort", Long.parseLong(store.nextId()));
        h.put("updatetime", now());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- answers ----

    private static JSONObject stats(Store store, JSONObject agent) {
        List<JSONObject> houses = mine(store, agent);
        JSONObject p = pack(agent);
        int upTotal = p.getIntValue("up_count");
        int vTotal = p.getIntValue("vcount");
        int eyeTotal = p.getIntValue("eye_count");
        int hasUp = count(houses, null, null, null);
        int vUsed = count(houses, "is_rec", "1", null);
        int eyeUsed = count(houses, "is_js", "1", null);
        String today = now().substring(0, 10);
        int newToday = 0;
        int downSale = 0;
        int downRent = 0;
        for (JSONObject h : houses) {
            if (String.valueOf(h.getString("pubtime")).startsWith(today)) {
                newToday++;
            }
            if (!isUp(h)) {
                if ("2".equals(h.getString("tradetype"))) {
                    downRent++;
                } else {
                    downSale++;
                }
            }
        }
        JSONObject s = new JSONObject(true);
        s.put("isup", hasUp < upTotal ? 1 : 0);
        s.put("hasup", hasUp);
        s.put("totalupcount", upTotal);
        s.put("vcountinuse", vUsed);
        s.put("vcounttotal", vTotal);
        s.put("eyecountinuse", eyeUsed);
        s.put("eyecounttotal", eyeTotal);
        s.put("newhouseall", newToday);
        s.put("downsalenum", downSale);
        s.put("downrentnum", downRent);
        s.put("totalhouse", houses.size());
        s.put("vcountlastsale", Math.max(0, vTotal - vUsed));
        s.put("vcountlastrent", Math.max(0, vTotal - vUsed));
        s.put("eyecountlastsale", Math.max(0, eyeTotal - eyeUsed));
        s.put("eyecountlastrent", Math.max(0, eyeTotal - eyeUsed));
        s.put("countlast", Math.max(0, p.getIntValue("total_count") - houses.size()));
        s.put("limitDay", store.object("house").getIntValue("limitDay"));
        return s;
    }

    private static JSONObject manage(Store store, JSONObject agent) {
        JSONObject s = stats(store, agent);
        JSONObject info = new JSONObject(true);
        int clicks = 0;
        for (JSONObject h : mine(store, agent)) {
            clicks += h.getIntValue("lastdayclick");
        }
        info.put("clickcount", String.valueOf(clicks));
        info.put("isup", String.valueOf(s.getIntValue("hasup")));
        info.put("totalupcount", String.valueOf(s.getIntValue("totalupcount")));
        info.put("newhouseall", String.valueOf(s.getIntValue("newhouseall")));
        // The page views of the last seven days: the clicks of the agent's houses on each day
        // (a house's dayclick, oldest first, ends with yesterday).
        JSONArray pv = new JSONArray();
        long day = 24L * 3600 * 1000;
        for (int i = 7; i >= 1; i--) {
            int sum = 0;
            for (JSONObject h : mine(store, agent)) {
                JSONArray daily = h.getJSONArray("dayclick");
                sum += daily == null || daily.size() < i ? 0 : daily.getIntValue(daily.size() - i);
            }
            JSONObject d = new JSONObject(true);
            d.put("date", new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() - i * day)));
            d.put("pv", String.valueOf(sum));
            pv.add(d);
        }
        info.put("housepv", pv);
        JSONObject data = new JSONObject(true);
        data.put("houseinfo", info);
        data.put("notice", store.object("house").getJSONArray("notices"));
        data.put("reliableinfo", new JSONArray());
        return data;
    }

    private static JSONObject menu(String name, String code) {
        JSONObject m = new JSONObject(true);
        m.put("name", name);
        m.put("code", code);
        return m;
    }

    private static JSONObject prelist(Store store, JSONObject agent) {
        JSONObject options = store.object("house").getJSONObject("prelist");
        JSONObject data = new JSONObject(true);
        data.putAll(options);
        String[][] keys = {{"salse_up", "1", "up"}, {"salse_down", "1", "down"}, {"rent_up", "2", "up"}, {"rent_down", "2", "down"}};
        for (String[] k : keys) {
            Map<String, String> communities = new LinkedHashMap<>();
            for (JSONObject h : mine(store, agent)) {
                if (k[1].equals(h.getString("tradetype")) && isUp(h) == "up".equals(k[2])) {
                    communities.put(h.getString("sina_id"), h.getString("communityname"));
                }
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> e : communities.entrySet()) {
                list.add(menu(e.getValue(), e.getKey()));
            }
            data.put(k[0], list);
        }
        int auctions = 0;
        for (Object o : store.table("auction_houses")) {
            auctions += agent.getString("citycode").equals(((JSONObject) o).getString("citycode")) ? 1 : 0;
        }
        data.put("showfp", auctions > 0 ? 1 : 0);
        data.put("isup", stats(store, agent).getIntValue("isup"));
        return data;
    }

    private static JSONObject list(Call call, JSONObject agent) {
        List<JSONObject> rows = new ArrayList<>();
        boolean up = !"5".equals(call.param("status"));
        for (JSONObject h : mine(call.store(), agent)) {
            if (!call.param("houseid").isEmpty()) {
                if (call.param("houseid").equals(h.getString("id"))) {
                    rows.add(h);
                }
                continue;
            }
            if (isUp(h) != up
                    || !call.param("tradetype").isEmpty() && !call.param("tradetype").equals(h.getString("tradetype"))
                    || !call.param("sinaid").isEmpty() && !call.param("sinaid").equals(h.getString("sina_id"))
                    || !call.param("propertype").isEmpty() && !call.param("propertype").equals(propertype(h))
                    || !call.param("room").isEmpty() && !room(call.param("room"), h.getString("model_room"))
                    || "rec".equals(call.param("housetype")) && !"1".equals(h.getString("is_rec"))
                    || "js".equals(call.param("housetype")) && !"1".equals(h.getString("is_js"))) {
                continue;
            }
            rows.add(h);
        }
        rows.sort((a, b) -> {
            int top = Boolean.compare("1".equals(b.getString("is_js")), "1".equals(a.getString("is_js")));
            return top != 0 ? top : Long.compare(b.getLongValue("sort"), a.getLongValue("sort"));
        });
        return page(rows, call.param("currpage"));
    }

    private static boolean room(String code, String rooms) {
        int n = parse(rooms);
        int want = parse(code);
        return want >= 5 ? n >= 5 : n == want;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String propertype(JSONObject h) {
        return isEmpty(h.getString("propertype")) ? "1" : h.getString("propertype");
    }

    private static JSONObject page(List<JSONObject> rows, String currpage) {
        if (rows.isEmpty()) {
            throw new ApiError("1", "无房源数据");
        }
        int p = Math.max(1, parse(currpage));
        JSONArray data = new JSONArray();
        for (int i = (p - 1) * PAGE; i < Math.min(rows.size(), p * PAGE); i++) {
            data.add(view(rows.get(i)));
        }
        JSONObject result = new JSONObject(true);
        result.put("total", rows.size());
        result.put("data", data);
        return result;
    }

    /** A house as the lists show it (HouseBean). */
    static JSONObject view(JSONObject h) {
        JSONObject v = new JSONObject(true);
        v.putAll(h);
        v.remove("form");
        v.remove("pics");
        v.remove("sort");
        v.put("status", isUp(h) ? "2" : "5");
        v.put("propertype", propertype(h));
        String room = isEmpty(h.getString("model_room")) ? "" : h.getString("model_room") + "室" + h.getString("model_hall") + "厅";
        v.put("roomtypemiddle", room);
        v.put("area", h.getString("buildingarea"));
        v.put("title", h.getString("housetitle"));
        v.put("communityid", h.getString("sina_id"));
        String pub = isEmpty(h.getString("pubtime")) ? h.getString("updatetime") : h.getString("pubtime");
        v.put("pubtime", pub);
        long days = 0;
        try {
            days = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(pub).getTime()) / (24L * 3600 * 1000);
        } catch (Exception e) {
            // a house without a date counts as published today
        }
        v.put("onlinenum", String.valueOf(days));
        v.put("onlinetime", "在线" + days + "天");
        if (isEmpty(h.getString("modifytime"))) {
            v.put("modifytime", h.getString("updatetime"));
        }
        JSONObject form = h.getJSONObject("form");
        String tags = form == null ? "" : form.getString("house_tag_name");
        v.put("house_tag_name", tags);
        v.put("newtagarr", tags);
        v.put("newtagstrarr", isEmpty(tags) ? new JSONArray() : new JSONArray(new ArrayList<>(Arrays.asList(tags.split(",")))));
        JSONObject pics = h.getJSONObject("pics");
        v.put("pic_list", pics);
        return v;
    }

    private static JSONObject upDown(Call call, JSONObject agent) {
        List<JSONObject> houses = owned(call, agent);
        String act = call.param("act");
        JSONObject data = new JSONObject(true);
        if ("1".equals(act)) {
            JSONObject s = stats(call.store(), agent);
            int adding = 0;
            for (JSONObject h : houses) {
                if (!isUp(h)) {
                    adding++;
                }
            }
            if (s.getIntValue("hasup") + adding > s.getIntValue("totalupcount")) {
                throw new ApiError("1", "上架房源已达套餐上限（" + s.getIntValue("totalupcount") + "套）");
            }
            for (JSONObject h : houses) {
                if (!isUp(h)) {
                    h.put("status", "2");
                    raise(call.store(), h);
                }
            }
        } else {
            for (JSONObject h : houses) {
                h.put("status", "5");
                h.put("is_rec", "");
                h.put("is_js", "");
                h.put("modifytime", now());
            }
        }
        data.put("msg_up", "");
        data.put("msg_end", "");
        return data;
    }

    private static JSONObject setNormal(Call call, JSONObject agent) {
        JSONObject h = one(call, agent);
        if ("1".equals(call.param("act"))) {
            if (!isUp(h)) {
                throw new ApiError("1", "请先上架房源");
            }
            JSONObject s = stats(call.store(), agent);
            if (!"1".equals(h.getString("is_rec")) && s.getIntValue("vcountinuse") >= s.getIntValue("vcounttotal")) {
                throw new ApiError("1", "您的套餐可用认证房资源为0");
            }
            h.put("is_rec", "1");
            h.put("is_js", "");
            h.put("js_desc", "");
        } else {
            h.put("is_rec", "");
        }
        return new JSONObject();
    }

    private static JSONObject setTop(Call call, JSONObject agent) {
        JSONObject h = one(call, agent);
        if ("1".equals(call.param("act"))) {
            if (!isUp(h)) {
                throw new ApiError("1", "请先上架房源");
            }
            JSONObject s = stats(call.store(), agent);
            if (!"1".equals(h.getString("is_js")) && s.getIntValue("eyecountinuse") >= s.getIntValue("eyecounttotal")) {
                throw new ApiError("1", "您的套餐可用榜眼房资源为0");
            }
            h.put("is_js", "1");
            h.put("js_desc", call.need("desc", "请填写榜眼签语"));
            h.put("is_rec", "");
        } else {
            h.put("is_js", "");
            h.put("js_desc", "");
        }
        return new JSONObject();
    }

    private static JSONArray communities(Store store, String key) {
        JSONArray list = new JSONArray();
        for (Object o : store.table("communities")) {
            JSONObject c = (JSONObject) o;
            if (key.isEmpty() || c.getString("name").contains(key)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The community's pictures of a kind (fx floor plans, xq community views): those bound to its houses. */
    private static JSONArray publicPics(Store store, String communityId, String type) {
        JSONArray list = new JSONArray();
        for (Object o : store.table("houses")) {
            JSONObject h = (JSONObject) o;
            JSONObject pics = h.getJSONObject("pics");
            if (communityId.equals(h.getString("sina_id")) && pics != null && pics.getJSONArray(type) != null) {
                for (Object p : pics.getJSONArray(type)) {
                    JSONObject pic = new JSONObject(true);
                    pic.putAll((JSONObject) p);
                    pic.put("fromtype", "2");
                    list.add(pic);
                }
            }
        }
        return list;
    }

    private static JSONObject helpDesc(Store store, Call call) {
        JSONObject c = store.find("communities", "sina_id", call.param("house_community_id"));
        StringBuilder sb = new StringBuilder();
        if (c != null) {
            sb.append("本房源位于").append(c.getString("districtname")).append(c.getString("blockname"))
                    .append("的").append(c.getString("name")).append("，");
        }
        if (!call.param("house_model_room").isEmpty()) {
            sb.append(call.param("house_model_room")).append("室").append(call.param("house_model_hall")).append("厅，");
        }
        if (!call.param("house_buildingarea").isEmpty()) {
            sb.append("建筑面积").append(call.param("house_buildingarea")).append("平米，");
        }
        if (!call.param("house_floor").isEmpty() && !call.param("house_total_floor").isEmpty()) {
            sb.append("共").append(call.param("house_total_floor")).append("层，");
        }
        if ("2".equals(call.param("house_tradetype"))) {
            if (!call.param("house_price_rent").isEmpty()) {
                sb.append("月租金").append(call.param("house_price_rent")).append("元，");
            }
        } else if (!call.param("house_price").isEmpty()) {
            sb.append("售价").append(call.param("house_price")).append("万元，");
        }
        sb.append("欢迎来电咨询看房。");
        JSONObject data = new JSONObject(true);
        data.put("_id", call.param("_id").isEmpty() ? store.nextId() : call.param("_id"));
        data.put("content", sb.toString());
        return data;
    }

    private static JSONObject publish(Call call, JSONObject agent, boolean modify) {
        Store store = call.store();
        JSONObject h;
        boolean older = call.paramNames().contains("communityname");
        if (older) {
            olderForm(call);
        }
        if (modify) {
            h = one(call, agent);
        } else {
            if (stats(store, agent).getIntValue("countlast") <= 0) {
                throw new ApiError("1", "房源库已满");
            }
            h = new JSONObject(true);
            h.put("id", "h" + store.nextId());
            h.put("uid", agent.getString("uid"));
            h.put("status", "5");
            h.put("is_rec", "");
            h.put("is_js", "");
            h.put("js_desc", "");
            h.put("pubtime", now());
            h.put("lastdayclick", "0");
            h.put("totalclick", "0");
            h.put("url", store.baseUrl() + "house/" + h.getString("id"));
        }
        String tradetype = call.param("house_tradetype").isEmpty() ? "1" : call.param("house_tradetype");
        String price = "2".equals(tradetype)
                ? (call.param("house_price_rent").isEmpty() ? call.param("house_rent_price") : call.param("house_price_rent"))
                : call.param("house_price");
        if (call.param("house_communityname").isEmpty()) {
            throw new ApiError("1", "请选择小区");
        }
        if (price.isEmpty()) {
            throw new ApiError("1", "请填写价格");
        }
        if (call.param("house_buildingarea").isEmpty()) {
            throw new ApiError("1", "请填写建筑面积");
        }
        JSONObject form = new JSONObject(true);
        for (String k : call.paramNames()) {
            if (k.startsWith("house_")) {
                form.put(k, call.param(k));
            }
        }
        h.put("form", form);
        h.put("tradetype", tradetype);
        h.put("propertype", call.param("house_propertype").isEmpty() ? "1" : call.param("house_propertype"));
        h.put("communityname", call.param("house_communityname"));
        h.put("sina_id", call.param("house_community_id"));
        h.put("district", call.param("house_district"));
        h.put("block", call.param("house_block"));
        h.put("housetitle", call.param("house_title"));
        h.put("price", price);
        h.put("buildingarea", call.param("house_buildingarea"));
        h.put("model_room", call.param("house_model_room"));
        h.put("model_hall", call.param("house_model_hall"));
        h.put("model_toilet", call.param("house_model_toilet"));
        h.put("org_floor", call.param("house_floor"));
        h.put("total_floor", call.param("house_total_floor"));
        h.put("direction", option(store, "house_direction", call.param("house_direction"), "code", "name"));
        h.put("house_rent_type", call.param("house_rent_type"));
        h.put("pub", call.param("pub"));
        h.put("modifytime", now());
        if (older) {
            bindPics(call, h);
        }
        JSONObject data = new JSONObject(true);
        data.put("houseid", h.getString("id"));
        if (!modify) {
            raise(store, h);
            store.table("houses").add(h);
            if ("1".equals(call.param("pub"))) {
                if (stats(store, agent).getIntValue("isup") == 0) {
                    // Kept off the market: the app goes on to bind the pictures on code 103.
                    throw new ApiError("103", "上架房源已达套餐上限，房源已保存到下架房源");
                }
                h.put("status", "2");
            }
        }
        data.put("isup", stats(store, agent).getIntValue("isup"));
        return data;
    }

    /** The house_* fields the edit form (PublishHouseActivity) reads. */
    private static final String[] FORM = {"house_tradetype", "house_propertype", "house_communityname",
            "house_community_id", "house_district", "house_block", "house_title", "house_desc", "house_innercode",
            "house_buildingarea", "house_insidearea", "house_model_room", "house_model_hall", "house_model_toilet",
            "house_model_kitchen", "house_model_balcony", "house_total_floor", "house_villa_floor", "house_direction",
            "house_fitment", "house_price", "house_price_rent", "house_price_flag", "house_paymentreq",
            "house_depositreq", "house_building_no", "house_building_flag", "house_unit_no", "house_unit_flag",
            "house_entrust_name", "house_entrust_code", "house_propertypefee", "house_mentality", "house_service",
            "house_rent_type", "house_rent_price", "house_rent_direction", "house_rent_area", "house_rent_ergender",
            "house_rent_furniture", "house_rented_count", "house_rent_count", "house_rent_checkin",
            "house_villa_class", "house_villa_attach", "house_furniture", "house_shop_type", "house_use_access",
            "house_room_rate", "house_office_type", "house_office_level", "house_enterprise", "house_home_class",
            "house_tag_name", "house_check_code", "house_check_code_qr"};

    /** The community's fields the edit form reads beside the house's. */
    private static final String[] COMMUNITY = {"bjCommon", "complete", "deliverdate", "upPriceRange", "downPriceRange"};

    /**
     * The form's options of a list whose {@code from} is one of value's ("a,b"), as their {@code to}
     * joined alike ("" for none): houses keep the direction's name, the form sends and reads the code.
     */
    private static String option(Store store, String list, String value, String from, String to) {
        List<String> found = new ArrayList<>();
        for (Object o : store.object("house").getJSONObject("options").getJSONObject("dic").getJSONArray(list)) {
            if (Arrays.asList(value.split(",")).contains(((JSONObject) o).getString(from))) {
                found.add(((JSONObject) o).getString(to));
            }
        }
        return String.join(",", found);
    }

    /** The older form's names and the newer form's house_* fields they are ("a=b" for house_b, else house_a). */
    private static final String[] OLDER = {"tradetype", "propertype", "communityname", "district", "block",
            "model_room", "model_hall", "model_toilet", "model_kitchen", "buildingarea", "housecode=innercode", "check_code",
            "fitment", "housetitle=title", "price", "rentprice=price_rent", "paymentreq", "depositreq", "renttype=rent_type",
            "office_rent=price_flag", "villa_attach", "furniture", "entrust_name", "entrust_code", "shop_type", "office_level",
            "house_fee=propertypefee", "newtag=tag_name", "tag_name", "floor", "total_floor", "direction"};

    /**
     * Reads a call of the older release form (ReleaseHouseFragment) as the newer form's: the
     * community's id is found by its name; a shared rent (renttype 2) is the newer form's room rent;
     * a home's type (no property fee, no kitchen) is its class (propertype 1); a villa (the one kind
     * sending a kitchen) keeps its building form as its class, its floors above ground and, for
     * sale, its facilities as attached ones; facilities and rent tags, sent as names, are kept as
     * the codes of their lists.
     */
    private static void olderForm(Call call) {
        Map<String, String> to = new LinkedHashMap<>();
        for (String s : OLDER) {
            to.put(s.split("=")[0], s.substring(s.indexOf('=') + 1));
        }
        JSONObject c = call.store().find("communities", "name", call.param("communityname"));
        call.put("house_community_id", c == null ? "" : c.getString("sina_id"));
        if ("2".equals(call.param("renttype"))) {
            to.put("rentprice", "rent_price");
        }
        if (call.paramNames().contains("model_kitchen")) {
            to.put("shop_type", "villa_class");
            to.put("total_floor", "villa_floor");
            to.put("furniture", "1".equals(call.param("tradetype")) ? "villa_attach" : "furniture");
        } else if (!call.paramNames().contains("house_fee")) {
            to.put("propertype", "home_class");
            call.put("house_propertype", "1");
        }
        for (Map.Entry<String, String> e : to.entrySet()) {
            if (call.paramNames().contains(e.getKey())) {
                String k = "house_" + e.getValue();
                boolean names = Arrays.asList("furniture", "villa_attach", "tag_name").contains(e.getKey());
                call.put(k, names ? option(call.store(), k, call.param(e.getKey()), "name", "code") : call.param(e.getKey()));
            }
        }
    }

    private static JSONObject editInfo(Store store, JSONObject h) {
        JSONObject form = h.getJSONObject("form");
        JSONObject data = new JSONObject(true);
        if (form != null) {
            data.putAll(form);
        } else {
            data.put("house_tradetype", h.getString("tradetype"));
            data.put("house_propertype", propertype(h));
            data.put("house_communityname", h.getString("communityname"));
            data.put("house_community_id", h.getString("sina_id"));
            data.put("house_district", h.getString("district"));
            data.put("house_block", h.getString("block"));
            data.put("house_title", h.getString("housetitle"));
            data.put("house_buildingarea", h.getString("buildingarea"));
            data.put("house_model_room", h.getString("model_room"));
            data.put("house_model_hall", h.getString("model_hall"));
            data.put("house_model_toilet", h.getString("model_toilet"));
            data.put("house_total_floor", h.getString("total_floor"));
            data.put("house_direction", option(store, "house_direction", h.getString("direction"), "name", "code"));
            data.put("house_" + ("2".equals(h.getString("tradetype")) ? "price_rent" : "price"), h.getString("price"));
            for (String k : new String[]{"building_no", "building_flag", "unit_no", "unit_flag", "model_kitchen", "model_balcony"}) {
                data.put("house_" + k, h.getString(k));
            }
        }
        // A field the house doesn't have is "", not left out: the form joins them into its texts.
        for (String k : FORM) {
            if (data.getString(k) == null) {
                data.put(k, "");
            }
        }
        List<String> qrUrls = new ArrayList<>();
        for (String md5 : data.getString("house_check_code_qr").split(",")) {
            JSONObject up = store.find("house_uploads", "md5", md5);
            qrUrls.add(up == null ? "" : up.getString("url"));
        }
        data.put("check_code_qr_url", String.join(",", qrUrls));
        JSONObject c = store.find("communities", "sina_id", h.getString("sina_id"));
        for (String k : COMMUNITY) {
            data.put(k, c == null || c.getString(k) == null ? "" : c.getString(k));
        }
        data.put("rzf", "");
        data.put("byf", "");
        if (h.getJSONObject("videoinfo") != null) {
            data.put("videoinfo", h.getJSONObject("videoinfo"));
        }
        data.put("org_floor", isEmpty(h.getString("org_floor")) ? "" : h.getString("org_floor"));
        data.put("pub", isEmpty(h.getString("pub")) ? "1" : h.getString("pub"));
        JSONObject result = new JSONObject(true);
        result.put("data", data);
        JSONObject pics = h.getJSONObject("pics");
        result.put("pic_list", pics == null ? new JSONObject() : pics);
        result.put("default_pic", h.getString("default_pic"));
        return result;
    }

    private static String[] split(String v) {
        return v.isEmpty() ? new String[0] : v.split("\\|", -1);
    }

    /**
     * Binds the pictures sent for each kind ({@code sn_picid}, {@code sn_picmd5},
     * {@code sn_fromtype}, ... for sn, fx, xq): the house keeps exactly these, less
     * {@code deletepicid}; {@code pixcover} ("index|kind", or a picture's md5) names the cover.
     */
    private static JSONObject bindPics(Call call, JSONObject h) {
        Store store = call.store();
        JSONObject old = h.getJSONObject("pics");
        List<String> deleted = Arrays.asList(call.param("deletepicid").split("\\|"));
        JSONObject pics = new JSONObject(true);
        for (String t : new String[]{"sn", "fx", "xq"}) {
            JSONArray list = new JSONArray();
            String[] ids = split(call.param(t + "_picid"));
            String[] md5 = split(call.param(t + "_picmd5"));
            String[] from = split(call.param(t + "_fromtype"));
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].isEmpty() || deleted.contains(ids[i])) {
                    continue;
                }
                JSONObject known = findPic(store, old, ids[i]);
                JSONObject pic = new JSONObject(true);
                pic.put("id", ids[i]);
                pic.put("pic_id", ids[i]);
                pic.put("md5", i < md5.length && !"null".equals(md5[i]) ? md5[i] : known == null ? "" : known.getString("md5"));
                pic.put("type", t);
                pic.put("fromtype", i < from.length ? from[i] : "");
                pic.put("url", known == null ? "" : known.getString("url"));
                pic.put("thumb", known == null ? "" : known.getString("url"));
                list.add(pic);
            }
            pics.put(t, list);
        }
        h.put("pics", pics);
        String cover = call.param("pixcover");
        h.put("default_pic", cover);
        h.put("picurl", "");
        String[] c = cover.split("\\|");
        for (String t : new String[]{"sn", "fx", "xq"}) {
            JSONArray list = pics.getJSONArray(t);
            for (int i = 0; i < list.size(); i++) {
                JSONObject p = list.getJSONObject(i);
                if (cover.equals(p.getString("md5")) || c.length == 2 && c[1].equals(t) && i == parse(c[0])) {
                    h.put("picurl", p.getString("url"));
                }
            }
        }
        return new JSONObject();
    }

    /** A picture by id: one uploaded, one the house has, or a community picture. */
    private static JSONObject findPic(Store store, JSONObject old, String id) {
        JSONObject up = store.find("house_uploads", "pic_id", id);
        if (up != null) {
            return up;
        }
        for (Object o : store.table("houses")) {
            JSONObject pics = ((JSONObject) o).getJSONObject("pics");
            for (String t : new String[]{"sn", "fx", "xq"}) {
                if (pics != null && pics.getJSONArray(t) != null) {
                    for (Object p : pics.getJSONArray(t)) {
                        if (id.equals(((JSONObject) p).getString("id"))) {
                            return (JSONObject) p;
                        }
                    }
                }
            }
        }
        return null;
    }
}
