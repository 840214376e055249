/*
 * Joins the first candidate word of each dictation segment into one string.
 */
package com.ralsanex.esf.utils.speech;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音听写结果解析: {"ws":[{"cw":[{"w":"词"}]}, ...]} 取每段第一个候选词拼起来
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Any parse error stops the loop and returns the words joined so far, or an empty
                // string if there are none.
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
