package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code ask/*} and {@code quiz/*} of the API stand-in: the community questions (seed
 * {@code questions}) with the agents' answers ({@code answers}) and reports ({@code reports}),
 * and the rush-answer quiz: a question is taken by the first agent who rushes it, who then
 * answers it ({@code quiz_answers}).
 */
public class AskGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        String[] seg = call.path().split("/");
        return "quiz".equals(seg[seg.length - 2]) ? quiz(name, call) : ask(name, call);
    }

    private Object ask(String name, Call call) {
        Store store = call.store();
        JSONObject agent = call.agent();
        String uid = agent.getString("uid");
        switch (name) {
            case "question":
                return call.page(store.table("questions"), "currentpage", "pagesize").get("data");
            case "answer": {
                List<JSONObject> rows = new ArrayList<>();
                for (Object o : store.table("answers")) {
                    JSONObject a = (JSONObject) o;
                    if (uid.equals(a.getString("uid")) && (!"1".equals(call.param("top")) || "1".equals(a.getString("is_best")))) {
                        JSONObject q = store.find("questions", "id", a.getString("questionid"));
                        JSONObject row = new JSONObject(true);
                        row.put("id", a.getString("questionid"));
                        row.put("title", q == null ? "" : q.getString("title"));
                        row.put("content", a.getString("content"));
                        row.put("date", a.getString("date"));
                        row.put("is_best", a.getString("is_best"));
                        rows.add(row);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("totalNum", String.valueOf(rows.size()));
                data.put("list", call.page(rows, "currentpage", "pagesize").get("data"));
                return data;
            }
            case "questiondetail": {
                JSONObject q = question(call, call.param("id"));
                List<Object> answers = new ArrayList<>();
                for (Object o : store.table("answers")) {
                    if (q.getString("id").equals(((JSONObject) o).getString("questionid"))) answers.add(o);
                }
                JSONObject data = new JSONObject(true);
                data.put("question", q);
                data.put("answer", call.page(answers, "currentpage", "pagesize").get("data"));
                return data;
            }
            case "reply": {
                JSONObject q = question(call, call.param("id"));
                JSONObject a = new JSONObject(true);
                a.put("id", store.nextId());
                a.put("questionid", q.getString("id"));
                a.put("uid", uid);
                a.put("puid", agent.getString("puid"));
                a.put("username", agent.getString("realname"));
                a.put("content", call.need("content", "请输入回答内容"));
                a.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
                a.put("is_best", "0");
                store.table("answers").add(a);
                q.put("answerCount", String.valueOf(CircleGroup.number(q.getString("answerCount"), 0) + 1));
                call.message("回答成功");
                return "";
            }
            case "report": {
                JSONObject r = new JSONObject(true);
                r.put("uid", uid);
                r.put("relationid", call.need("relationid", "举报对象不存在"));
                r.put("puid", call.param("puid"));
                r.put("type", call.param("type"));
                r.put("category", call.need("category", "请选择举报原因"));
                store.table("reports").add(r);
                call.message("举报成功");
                return "";
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    private static JSONObject question(Call call, String id) {
        JSONObject q = call.store().find("questions", "id", id);
        if (q == null) throw new ApiError("1", "问题不存在");
        return q;
    }

    private Object quiz(String name, Call call) {
        Store store = call.store();
        String uid = call.agent().getString("uid");
        switch (name) {
            case "rushrecordlist": {
                // type 1: the questions still open to rush; else those this agent has taken
                List<JSONObject> rows = new ArrayList<>();
                for (Object o : store.table("questions")) {
                    JSONObject q = (JSONObject) o;
                    String by = q.getString("rushed_by");
                    if ("1".equals(call.param("type")) ? by == null : uid.equals(by)) rows.add(result(q));
                }
                JSONObject data = new JSONObject(true);
                data.put("status", 1);
                data.put("total", rows.size());
                data.put("list", call.page(rows, "currentpage", "pagesize").get("data"));
                return data;
            }
            case "rushquestion": {
                JSONObject q = question(call, call.param("questionid"));
                JSONObject data = new JSONObject(true);
                String by = q.getString("rushed_by");
                if (by == null || uid.equals(by)) {
                    q.put("rushed_by", uid);
                    data.put("status", 3);
                    data.put("msg", "抢答成功，请填写答案");
                } else {
                    data.put("status", 2);
                    data.put("msg", "该问题已被抢答");
                }
                return data;
            }
            case "addanswer": {
                JSONObject q = question(call, call.param("questionid"));
                if (!uid.equals(q.getString("rushed_by"))) throw new ApiError("1", "请先抢答");
                String content = call.need("content", "请输入回答内容");
                long now = System.currentTimeMillis() / 1000;
                JSONObject a = null;
                for (Object o : store.table("quiz_answers")) {
                    JSONObject x = (JSONObject) o;
                    if (uid.equals(x.getString("uid")) && q.getString("id").equals(x.getString("questionid"))) a = x;
                }
                if (a == null) {
                    a = new JSONObject(true);
                    a.put("uid", uid);
                    a.put("questionid", q.getString("id"));
                    a.put("question_content", q.getString("content"));
                    a.put("answer_content", content);
                    a.put("ctime", now);
                    a.put("ext_content", "");
                    a.put("ext_ctime", 0);
                    store.table("quiz_answers").add(0, a);
                } else {
                    a.put("ext_content", content);
                    a.put("ext_ctime", now);
                }
                call.message("回答成功");
                return "";
            }
            case "answerlist": {
                JSONArray rows = new JSONArray();
                for (Object o : store.table("quiz_answers")) {
                    if (uid.equals(((JSONObject) o).getString("uid"))) rows.add(o);
                }
                return call.page(rows, "currentpage", "pagesize").get("data");
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    private static JSONObject result(JSONObject q) {
        JSONObject r = new JSONObject(true);
        r.put("questionid", q.getString("id"));
        r.put("content", q.getString("content"));
        r.put("nickname", q.getString("username"));
        r.put("pic", q.getString("pic"));
        r.put("baidu_poi", q.getString("baidu_poi"));
        // the quiz list gives the time asked in seconds
        try {
            r.put("ctime", String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(q.getString("date")).getTime() / 1000));
        } catch (java.text.ParseException e) {
            r.put("ctime", "0");
        }
        return r;
    }
}
