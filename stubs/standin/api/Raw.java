package standin.api;

import com.alibaba.fastjson.JSONObject;

/**
 * An answer that a group hands back whole, without the app's envelope: the live/video SDK's own
 * backend ({@link SzbGroup}) answers in its own shapes.
 */
public final class Raw {

    final JSONObject body;

    public Raw(JSONObject body) {
        this.body = body;
    }
}
