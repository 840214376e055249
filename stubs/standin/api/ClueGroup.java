package standin.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * {@code weike/*} clue calls of the API stand-in (beside {@link WeikeGroup}): the agent's customer
 * clues (table {@code clues}), paged by {@code cluelist}; {@code contact} records a call (the
 * clue becomes contacted, its times are kept) and answers the number to dial, a privacy number
 * while the clue's {@code virtual_expiredate} is set; {@code evaluation} stores the agent's
 * evaluation and, from {@code tags}, the remark and the edited name.
 */
public class ClueGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        JSONObject agent = call.agent();
        switch (name) {
            case "cluelist": {
                List<Object> rows = new ArrayList<>();
                for (Object o : store.table("clues")) {
                    if (agent.getString("uid").equals(((JSONObject) o).getString("uid"))) {
                        rows.add(o);
                    }
                }
                JSONObject page = call.page(rows, "currentpage", "pagesize");
                JSONObject answer = new JSONObject(true);
                answer.put("total_rows", page.getIntValue("total"));
                answer.put("page", call.param("currentpage"));
                answer.put("list", page.getJSONArray("data"));
                return answer;
            }
            case "contact": {
                JSONObject clue = clue(call, agent);
                long now = System.currentTimeMillis() / 1000;
                if ("0".equals(clue.getString("is_contact"))) {
                    clue.put("is_contact", "1");
                    clue.put("evaluation", "0");
                    clue.put("firstContactTime", now);
                }
                clue.put("contactTime", now);
                clue.put("contactTimeStr", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now * 1000)));
                JSONObject info = clue.getJSONObject("clueInfo");
                long virtual = info.getLongValue("virtual_expiredate");
                JSONObject answer = new JSONObject(true);
                answer.put("mobile", virtual > 0 ? info.getString("virtual_mobile") : info.getString("mobile"));
                answer.put("is_virtual", virtual);
                answer.put("contactTime", now);
                answer.put("firstContactTime", clue.getLongValue("firstContactTime"));
                return answer;
            }
            case "evaluation": {
                JSONObject clue = clue(call, agent);
                String evaluation = call.need("evaluation", "请选择评价");
                if (!evaluation.matches("[0-3]")) {
                    throw new ApiError("1", "请选择评价");
                }
                clue.put("evaluation", evaluation);
                String tags = call.param("tags");
                if (!tags.isEmpty()) {
                    JSONObject t = JSON.parseObject(tags);
                    if (t.containsKey("remarks")) {
                        clue.put("remark", t.getString("remarks"));
                    }
                    if (t.getString("name") != null && !t.getString("name").isEmpty()) {
                        clue.getJSONObject("clueInfo").put("name", t.getString("name"));
                    }
                    clue.put("tagArr", tags);
                }
                return null;
            }
            default:
                throw ApiError.unknown(call);
        }
    }

    private static JSONObject clue(Call call, JSONObject agent) {
        JSONObject clue = call.store().find("clues", "id", call.need("id", "参数错误"));
        if (clue == null || !agent.getString("uid").equals(clue.getString("uid"))) {
            throw new ApiError("1", "线索不存在");
        }
        return clue;
    }
}
