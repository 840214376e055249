/*
 * Multi-select tag picker. Depending on the title and the "special" flag, the "option" extra is
 * read as a list of OptionEntity, a list of strings, a map with Integer keys or a map with String
 * keys, and normalised into optionList. It then builds one CheckBox per option in horizontal rows
 * that wrap at the screen width, pre-checking options named in the comma-separated "content"
 * extra. Done joins the checked names and codes with commas. For the 特色标签 title, clicks keep 满五
 * tags and 满二/满两年 tags exclusive and cap the selection at three.
 */
package com.ralsanex.esf.house.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.HouseOptionBean;
import com.ralsanex.esf.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HouseTagsActivity extends TitleActivity {

    private Map<Integer, String> optionMap;
    /**
     * Used only when special is true and the title matches neither fixed title.
     */
    private Map<String, String> optionMap1;
    private List<String> strList;
    private List<HouseOptionBean.OptionEntity> optionList;
    private GridView gridview;
    private LinearLayout linear;
    private List<CheckBox> checkBoxList;
    private String title;
    private boolean special;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_house_tags1, null));
        title = getIntent().getStringExtra("title");
        special = getIntent().getBooleanExtra("special", false);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("选择" + title);
        setTitleRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder sb = new StringBuilder();
                StringBuilder codesb = new StringBuilder();
                // The two lists share indexes because each checkbox is appended in the same loop
                // over optionList.
                for (int i = 0; i < checkBoxList.size(); i++) {
                    if (checkBoxList.get(i).isChecked()) {
                        sb.append(optionList.get(i).getName());
                        sb.append(",");
                        codesb.append(optionList.get(i).getCode());
                        codesb.append(",");
                    }
                }
                // Each checked item adds at least a trailing comma, so the trailing comma is
                // trimmed from both builders. For example, names A and B give "A,B". For
                // string-list options the codes are empty, so the same two give an id of ",".
                if (sb.length() > 1) {
                    sb.deleteCharAt(sb.length() - 1);
                    codesb.deleteCharAt(codesb.length() - 1);
                    Intent intent = new Intent();
                    intent.putExtra("name", sb.toString());
                    intent.putExtra("id", codesb.toString());
                    setResult(RESULT_OK, intent);
                }
                // The activity finishes either way. When nothing was checked no result is set, so
                // the caller sees the default RESULT_CANCELED.
                finish();
            }
        });
    }

    private void initView() {
        if ("特色标签".equals(title)) {
            optionList = (List<HouseOptionBean.OptionEntity>) getIntent().getSerializableExtra("option");
        } else if ("房屋特色".equals(title)) {
            strList = (List<String>) getIntent().getSerializableExtra("option");
        } else {
            if (special) {
                optionMap1 = (Map<String, String>) getIntent().getSerializableExtra("option");
            } else {
                optionMap = (Map<Integer, String>) getIntent().getSerializableExtra("option");
            }
        }
        // The first non-null source wins: string list, then Integer map, then String map. A list
        // read directly as OptionEntity skips all three.
        if (strList != null) {
            optionList = new ArrayList<>();
            for (int i = 0; i < strList.size(); i++) {
                HouseOptionBean.OptionEntity data = new HouseOptionBean.OptionEntity();
                // Plain strings carry no code, so each code is an empty string.
                data.setCode("");
                data.setName(strList.get(i));
                optionList.add(data);
            }
        } else if (optionMap != null) {
            optionList = new ArrayList<>();
            for (Integer key : optionMap.keySet()) {
                HouseOptionBean.OptionEntity data = new HouseOptionBean.OptionEntity();
                data.setCode("" + key);
                data.setName(optionMap.get(key));
                optionList.add(data);
            }
        } else if (optionMap1 != null) {
            optionList = new ArrayList<>();
            for (String key : optionMap1.keySet()) {
                HouseOptionBean.OptionEntity data = new HouseOptionBean.OptionEntity();
                data.setCode(key);
                data.setName(optionMap1.get(key));
                optionList.add(data);
            }
        }
        // With no usable extra, no checkboxes are built.
        if (optionList == null) {
            return;
        }
        checkBoxList = new ArrayList<>();
        linear = (LinearLayout) findViewById(R.id.linear);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int totalWidth = 0;
        LinearLayout line = null;
        for (int i = 0; i < optionList.size(); i++) {
            // The first row is created before the first item, so line is never null at the add
            // below.
            if (i == 0) {
                line = new LinearLayout(HouseTagsActivity.this);
                line.setOrientation(LinearLayout.HORIZONTAL);
                linear.addView(line);
            }
            View item = View.inflate(HouseTagsActivity.this, R.layout.item_house_tags, null);
            final CheckBox checkBox = (CheckBox) item.findViewById(com.ralratra.chat.R.id.checkbox);
            checkBox.setText(optionList.get(i).getName());
            checkBoxList.add(checkBox);
            if ("特色标签".equals(title)) {
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rules only run when a box becomes checked. Unchecking is always
                        // allowed.
                        if (checkBox.isChecked()) {
                            boolean isFiveYearTag = false;
                            boolean isTwoYearTag = false;
                            String name = checkBox.getText().toString();
                            if (name.contains("满五")) {
                                isFiveYearTag = true;
                            }
                            if (name.contains("满二") || name.contains("满两年")) {
                                isTwoYearTag = true;
                            }
                            int selecteNum = 0;
                            // Conflicting tags are unticked first and then the remaining ticks are
                            // counted, including the box just tapped. With 满二 and two others
                            // ticked, tapping a 满五 tag unticks 满二, the count is 3, and the tap
                            // stands. With three ordinary ticks, a fourth gives 4 and is reverted.
                            for (CheckBox kc : checkBoxList) {
                                String name1 = kc.getText().toString();
                                if (isFiveYearTag && (name1.contains("满二") || name1.contains("满两年"))) {
                                    kc.setChecked(false);
                                } else if (isTwoYearTag && name1.contains("满五")) {
                                    kc.setChecked(false);
                                }
                                if (kc.isChecked()) {
                                    selecteNum++;
                                }
                            }
                            if (selecteNum > 3) {
                                checkBox.setChecked(false);
                                showToast("最多可以选三个");
                            }
                        }
                    }
                });
            }
            // Pre-checking uses setChecked, which does not fire the click listener, so the
            // conflict and three-item rules are not applied to preset content. Names must match a
            // piece exactly.
            String str = getIntent().getStringExtra("content");
            if (!TextUtils.isEmpty(str)) {
                String[] arr = str.split(",");
                for (String s : arr) {
                    if (optionList.get(i).getName().equals(s)) {
                        checkBox.setChecked(true);
                    }
                }
            }
            // Measuring with UNSPECIFIED gives the item's natural width, which is needed before it
            // is attached.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalWidth = totalWidth + item.getMeasuredWidth();
            // Items are added until the running width passes the screen width less a 20dp margin.
            // At that point a new row starts and the total restarts at this item's width. For
            // example, with a limit of 1020 px and items of 400, 400 and 300 px, the total reaches
            // 1100, so the third item opens row two at 300.
            if (totalWidth > (screenWidth - Utils.dp2px(this, 20))) {
                line = new LinearLayout(HouseTagsActivity.this);
                line.setOrientation(LinearLayout.HORIZONTAL);
                // Padding is in raw pixels here, not dp.
                line.setPadding(0, 10, 0, 0);
                linear.addView(line);
                totalWidth = item.getMeasuredWidth();
            }
            line.addView(item);
        }
    }
}
