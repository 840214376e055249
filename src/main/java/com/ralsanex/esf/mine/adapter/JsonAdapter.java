/*
 * Turns a JSON object into a flat list of indented text rows, one per key, per scalar array
 * element and per closing brace, for display in a ListView. The constructor parses a string
 * argument into a JSONObject, flattens it with getListData, then marks the rows that take no
 * trailing comma. getView renders each row from its level, name and value. Large elements inside
 * deeply nested arrays become tappable placeholder rows, and each opens another dialog with a new
 * JsonAdapter over that element.
 */
package com.ralsanex.esf.mine.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;

import java.util.ArrayList;
import java.util.List;

public class JsonAdapter extends BaseAdapter {

    private Context context;
    private List<JsonEntity> entityList;

    public JsonAdapter(Context context, Object obj) {
        this.context = context;
        if (obj instanceof String) {
            obj = JSONObject.parseObject(obj.toString());
        }
        entityList = getListData(obj, 0);
        // Marks rows that take no trailing comma: a row directly followed by an "end" closer, and
        // the final row.
        for (int i = 0; i < entityList.size(); i++) {
            JsonEntity entity = entityList.get(i);
            // For rows a, b, end: b is followed by the end row and the end row is final, so both
            // get last set and only a gets a comma.
            if (entityList.size() > i + 1) {
                if ("end".equals(entityList.get(i + 1).name)) {
                    entity.last = true;
                }
            } else {
                entity.last = true;
            }
        }
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews. A recycled one may still carry a placeholder's click listener,
        // so the listener is removed before each bind.
        if(convertView == null) {
            convertView = new TextView(context);
        }
        ((TextView) convertView).setOnClickListener(null);
        JsonEntity json = entityList.get(position);
        StringBuilder builder = new StringBuilder();
        // Indents four spaces per nesting level.
        for (int i = 0; i < json.level; i++) {
            builder.append("    ");
        }
        // A closer row prints "}]" when the value it closes is an array, otherwise "}".
        if ("end".equals(json.name)) {
            builder.append(json.obj instanceof JSONArray ? "}]" : "}");
        } else if (json.collapsed) {
            builder.append(json.name);
            builder.append("(点击展开)");
            final JsonEntity finalJson = json;
            ((TextView) convertView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showJsonDialog(finalJson.obj);
                }
            });
        } else {
            // Keys are quoted; array elements have empty names and print no key.
            if(!TextUtils.isEmpty(json.name)) {
                builder.append("\"");
                builder.append(json.name);
                builder.append("\"");
            }
            // Objects and arrays only open here; their contents follow as separate rows, and an
            // end row closes them. A scalar prints as a quoted string after its key, so key "id"
            // with value 5 at level 1 reads as four spaces then "id":"5". Inside an array it
            // prints bare and unquoted.
            if (json.obj instanceof JSONObject) {
                builder.append(":{");
            } else if (json.obj instanceof JSONArray) {
                builder.append(":[{");
            } else {
                if(!TextUtils.isEmpty(json.name)) {
                    builder.append(":\"");
                    builder.append(String.valueOf(json.obj));
                    builder.append("\"");
                } else {
                    builder.append(String.valueOf(json.obj));
                }
            }
        }
        // Any row whose text contains "{" gets no comma. That covers object and array openers, and
        // also any value that holds a brace.
        if (!json.last && !builder.toString().contains("{")) {
            builder.append(",");
        }
        ((TextView) convertView).setText(builder.toString());
        return convertView;
    }

    /**
     * Flattens depth-first. Each object key yields a row at the current level, followed by its
     * value's rows one level deeper. A container opened below the top adds an end row at level-1,
     * which lines the closer up with the row that opened it, so level 0 gets no closer. Array
     * elements get no opener rows of their own: their keys sit two levels below the array's key,
     * and each object element ends with its own closer.
     */
    private List<JsonEntity> getListData(Object obj, int level) {
        List<JsonEntity> listData = new ArrayList<>();
        if (obj instanceof JSONObject) {
            JSONObject json = (JSONObject) obj;
            for (String key : json.keySet()) {
                listData.add(new JsonEntity(key, json.get(key), level));
                listData.addAll(getListData(json.get(key), level + 1));
            }
            if (level != 0) {
                listData.add(new JsonEntity("end", obj, level - 1));
            }
        } else if (obj instanceof JSONArray) {
            JSONArray json = (JSONArray) obj;
            for (int i = 0; i < json.size(); i++) {
                List<JsonEntity> data = getListData(json.get(i), level + 1);
                // When this array sits at level 3 or deeper, an element that flattens to more than
                // 8 rows is replaced by a single placeholder named "item" plus its index, such as
                // "item2".
                if (level > 2 && data.size() > 8) {
                    JsonEntity item = new JsonEntity("item" + i, json.get(i), level);
                    item.collapsed = true;
                    listData.add(item);
                } else if (data.isEmpty()) {
                    // Scalar elements become bare values with an empty name and are printed
                    // unquoted.
                    listData.add(new JsonEntity("", json.get(i), level));
                } else {
                    listData.addAll(data);
                }
            }
            if (level != 0) {
                listData.add(new JsonEntity("end", obj, level - 1));
            }
        }
        return listData;
    }

    /**
     * One display row. name is a key, "end" or empty. obj is the value, or for end rows the
     * container being closed. It also carries the indent level and flags for no trailing comma and
     * for a placeholder.
     */
    private class JsonEntity {
        String name;
        Object obj;
        int level;
        boolean last;
        boolean collapsed;

        JsonEntity(String name, Object obj, int level) {
            this.name = name;
            this.obj = obj;
            this.level = level;
        }

    }

    /**
     * Opens a centered, content-sized dialog that lists obj with a fresh adapter. Placeholders
     * pass their JSONObject or JSONArray element directly, which skips the string parse.
     */
    public Dialog showJsonDialog(Object obj) {
        Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        View view = View.inflate(context, R.layout.dialog_json_show, null);
        ListView listView = view.findViewById(R.id.dialog_json_lv);
        listView.setAdapter(new JsonAdapter(context, obj));
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(lp);
        dialog.show();
        return dialog;
    }
}
