/*
 * Renders rent-option labels as toggle chips and keeps each chip's on/off state in a map keyed by
 * label text, with the 全部 entry acting as select-all. Each bind re-derives the 全部 flag from the
 * map, colours the chip from its flag and attaches a click handler. That handler flips one label
 * or all labels, fixes up 全部 and redraws every row. After every bind the map itself is handed to
 * the registered listener, so the listener sees the state as of the latest row drawn.
 */
package com.ralsanex.esf.image_tools.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LongPicRentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LongPicInfoSelectInterface longPicInfoInterface;
    private Context context;
    private List<String> datas;
    /**
     * Insertion order follows the data list, so iteration matches display order; keys are label
     * texts, so duplicate labels share one flag.
     */
    private Map<String, Boolean> map_state_rent = new LinkedHashMap<String, Boolean>();

    public LongPicRentAdapter(Context context, int layoutResId, List<String> data) {
        super(layoutResId, data);
        // Every label starts unselected.
        map_state_rent.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                map_state_rent.put(data.get(i), false);
            }
        }
        this.context = context;
        this.datas = data;
    }

    public LongPicInfoSelectInterface getLongPicInfoInterface() {
        return longPicInfoInterface;
    }

    public void setLongPicInfoInterface(LongPicInfoSelectInterface longPicInfoInterface) {
        this.longPicInfoInterface = longPicInfoInterface;
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        final RelativeLayout rl_longpic_rent = helper.getView(R.id.rl_longpic_rent);
        final TextView tv_longpic_rent = helper.getView(R.id.tv_longpic_rent);
        tv_longpic_rent.setText(item);
        // Walks the map in order, including 全部's own entry, setting 全部 to true for each true entry
        // and to false at the first false one, where it stops; with [全部 true, A true, B false], 全部
        // ends false.
        for (Map.Entry<String, Boolean> entry : map_state_rent.entrySet()) {
            if (!entry.getValue()) {
                map_state_rent.put("全部", false);
                break;
            } else {
                map_state_rent.put("全部", true);
            }
        }
        // Selected chips get the blue rounded background and blue text; unselected ones get a gray
        // border and dark text.
        if (map_state_rent.get(item)) {
            rl_longpic_rent.setBackground(context.getResources().getDrawable(R.drawable.shape_blue_corner));
            tv_longpic_rent.setTextColor(Color.parseColor("#2979FF"));
        } else {
            rl_longpic_rent.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_border));
            tv_longpic_rent.setTextColor(Color.parseColor("#333333"));
        }
        rl_longpic_rent.setOnClickListener(view -> {
            // Tapping 全部 gives every label the opposite of 全部's current flag, walking the data
            // list by index for as many entries as the map holds.
            if ("全部".equals(item)) {
                if (map_state_rent.get(item)) {
                    for (int i = 0; i < map_state_rent.size(); i++) {
                        map_state_rent.put(datas.get(i), false);
                    }
                } else {
                    for (int i = 0; i < map_state_rent.size(); i++) {
                        map_state_rent.put(datas.get(i), true);
                    }
                }
            } else {
                // Any other label is toggled on its own.
                if (map_state_rent.get(item)) {
                    map_state_rent.put(item, false);
                } else {
                    map_state_rent.put(item, true);
                }
                // 全部 ends true only when every other label is true; e.g. A true, B false sets 全部
                // true at A, then false at B and stops.
                for (Map.Entry<String, Boolean> entry : map_state_rent.entrySet()) {
                    if (!"全部".equals(entry.getKey())) {
                        if (entry.getValue()) {
                            map_state_rent.put("全部", true);
                        } else {
                            map_state_rent.put("全部", false);
                            break;
                        }
                    }
                }
            }
            // Full redraw, because a single tap can change 全部 and every other chip.
            notifyDataSetChanged();
        });
        // Runs on every bind rather than on click, so the listener is called once per row drawn.
        if (getLongPicInfoInterface() != null) {
            longPicInfoInterface.onCompleteSelect(map_state_rent);
        }
    }

    /**
     * 选择完成
     */
    public interface LongPicInfoSelectInterface {
        void onCompleteSelect(Map<String, Boolean> map_state_rent);
    }
}
