package standin.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * {@code ad/*} of the API stand-in: the app's own ad slots by page (the start screen's and the
 * other pages'), from the seed's {@code pageads} table.
 */
public class AdGroup implements Group {

    @Override
    public Object answer(String name, Call call) {
        Store store = call.store();
        switch (name) {
            case "startads":
            case "pageads": {
                JSONArray list = new JSONArray();
                for (Object o : store.table("pageads")) {
                    boolean startup = "startup".equals(((JSONObject) o).getString("page"));
                    if (startup == name.equals("startads")) {
                        list.add(o);
                    }
                }
                return list;
            }
            default:
                throw ApiError.unknown(call);
        }
    }
}
