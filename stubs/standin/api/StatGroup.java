package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * {@code stat/*} of the API stand-in: the agent's statistics. {@code webpv} sums the page views of
 * the agent's houses (table {@code webpv}: a day, as days before today, with its PC and mobile
 * views) over yesterday, this and last week, this and last month; {@code workload} counts, for
 * today and the two days before, the agent's refreshes ({@code house_refreshes}) and the houses
 * published, on the market and of quality, and grades the share of houses on the market
 * (优 from 90%, 良 from 70%, 可 from 50%, else 差).
 */
public class StatGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        switch (name) {
            case "webpv": {
                JSONObject agent = call.agent();
                String[] periods = {"yesterday", "thisweek", "lastweek", "thismonth", "lastmonth"};
                JSONObject data = new JSONObject(true);
                for (String p : periods) {
                    JSONObject sum = new JSONObject(true);
                    int pc = 0;
                    int mobile = 0;
                    for (Object o : call.store().table("webpv")) {
                        JSONObject d = (JSONObject) o;
                        if (agent.getString("uid").equals(d.getString("uid")) && in(p, d.getIntValue("days_ago"))) {
                            pc += d.getIntValue("pc");
                            mobile += d.getIntValue("mobile");
                        }
                    }
                    sum.put("pv_total", pc + mobile);
                    sum.put("pv_pc", pc);
                    sum.put("pv_mobile", mobile);
                    data.put(p, sum);
                }
                return data;
            }
            case "workload": {
                JSONObject agent = call.agent();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                JSONArray list = new JSONArray();
                for (int ago = 0; ago < 3; ago++) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DAY_OF_MONTH, -ago);
                    String day = format.format(c.getTime());
                    int refreshes = 0;
                    int dayRefreshes = 0;
                    for (Object o : call.store().table("house_refreshes")) {
                        JSONObject r = (JSONObject) o;
                        String[] key = r.getString("key").split("/");
                        if (key[0].equals(agent.getString("uid")) && key[1].compareTo(day) <= 0) {
                            refreshes += r.getIntValue("count");
                            dayRefreshes += key[1].equals(day) ? r.getIntValue("count") : 0;
                        }
                    }
                    int houses = 0;
                    int up = 0;
                    int published = 0;
                    int quality = 0;
                    for (Object o : call.store().table("houses")) {
                        JSONObject h = (JSONObject) o;
                        if (!agent.getString("uid").equals(h.getString("uid")) || "-1".equals(h.getString("status"))) {
                            continue;
                        }
                        houses++;
                        up += "5".equals(h.getString("status")) ? 0 : 1;
                        published += String.valueOf(h.getString("pubtime")).startsWith(day) ? 1 : 0;
                        quality += "1".equals(h.getString("isquality")) ? 1 : 0;
                    }
                    int score = houses == 0 ? 0 : up * 100 / houses;
                    JSONObject w = new JSONObject(true);
                    w.put("statdate", day);
                    w.put("ref_count", String.valueOf(refreshes));
                    w.put("today_ref_count", String.valueOf(dayRefreshes));
                    w.put("up_count", String.valueOf(up));
                    w.put("today_up_count", String.valueOf(published));
                    w.put("js_count", "0");
                    w.put("today_js_count", "0");
                    w.put("new_count", String.valueOf(houses));
                    w.put("today_new_count", String.valueOf(published));
                    w.put("quality_count", String.valueOf(quality));
                    w.put("score", String.valueOf(score));
                    w.put("score_ylkc", score >= 90 ? "优" : score >= 70 ? "良" : score >= 50 ? "可" : "差");
                    w.put("new_total", String.valueOf(published));
                    w.put("upd_total", "0");
                    w.put("del_total", String.valueOf(houses - up));
                    w.put("cli_total", String.valueOf(refreshes));
                    list.add(w);
                }
                return list;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    /** Whether the day so many days before today falls in the period. */
    private static boolean in(String period, int daysAgo) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        Calendar weekStart = Calendar.getInstance();
        weekStart.setFirstDayOfWeek(Calendar.MONDAY);
        int shift = (weekStart.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        switch (period) {
            case "yesterday":
                return daysAgo == 1;
            case "thisweek":
                return daysAgo >= 0 && daysAgo <= shift;
            case "lastweek":
                return daysAgo > shift && daysAgo <= shift + 7;
            case "thismonth":
                return daysAgo >= 0 && day.get(Calendar.MONTH) == today.get(Calendar.MONTH) && day.get(Calendar.YEAR) == today.get(Calendar.YEAR);
            default: {
                Calendar last = Calendar.getInstance();
                last.add(Calendar.MONTH, -1);
                return day.get(Calendar.MONTH) == last.get(Calendar.MONTH) && day.get(Calendar.YEAR) == last.get(Calendar.YEAR);
            }
        }
    }
}
