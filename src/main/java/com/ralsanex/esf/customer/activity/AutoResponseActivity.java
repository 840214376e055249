/*
 * Manages a list of at most five quick-reply sentences that are loaded and saved through
 * StringUtils. Tapping a row opens AddAutoResponseActivity with that text, and the add row opens
 * it empty; both use request code 100. onActivityResult replaces the matching entry or appends a
 * new one. Swipe-delete removes an entry. Both paths save the list and refresh the adapter, and
 * they change the list in place rather than replacing the field.
 */
package com.ralsanex.esf.customer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.customer.adapter.SetAutoResponseAdapter;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.views.swipelistview.SwipeMenu;
import com.ralsanex.esf.views.swipelistview.SwipeMenuCreator;
import com.ralsanex.esf.views.swipelistview.SwipeMenuItem;
import com.ralsanex.esf.views.swipelistview.SwipeMenuListView;

import java.util.ArrayList;

public class AutoResponseActivity extends TitleActivity {

    private ArrayList<String> listResponse = new ArrayList<>();
    private SwipeMenuListView listView;
    private SetAutoResponseAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View convertView = View.inflate(this, R.layout.activity_auto_response, null);
        addView(convertView);

        setTitle("自定义回复语句");

        initView();
    }

    protected void initView() {
        // The loaded list is given to the adapter; later edits mutate this same field instead of
        // reassigning it.
        listResponse = StringUtils.getAutoResponseData(AutoResponseActivity.this);
        adapter = new SetAutoResponseAdapter(AutoResponseActivity.this, listResponse);
        listView = (SwipeMenuListView) findViewById(R.id.lv_set_auto_response);
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AutoResponseActivity.this, AddAutoResponseActivity.class);
                intent.putExtra("response", listResponse.get(position));
                startActivityForResult(intent, 100);
            }
        });


        // Every row gets a single red delete item, 60 dp wide.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem create = new SwipeMenuItem(AutoResponseActivity.this);
                create.setBackground(new ColorDrawable(getResources().getColor(R.color.text_red)));
                create.setWidth(Utils.dp2px(AutoResponseActivity.this, 60));
                create.setTitle("删除");
                create.setTitleSize(16);
                create.setTitleColor(Color.WHITE);
                menu.addMenuItem(create);
            }
        };

        listView.setMenuCreator(creator);


        // index is ignored because the menu has one item; position alone picks the entry to remove
        // before saving.
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                listResponse.remove(position);
                StringUtils.updateAutoResponseData(AutoResponseActivity.this, listResponse);
                adapter.notifyDataSetChanged();
            }
        });

        setTitleRight("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_auto_response_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sizes 0 to 4 may add; at 5 a toast explains the limit.
                if (listResponse.size() < 5) {
                    Intent intent = new Intent(AutoResponseActivity.this, AddAutoResponseActivity.class);
                    startActivityForResult(intent, 100);
                } else {
                    showToast("最多可添加5条语句");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            String result = data.getStringExtra("result");
            String response = data.getStringExtra("response");
            // An edit is matched by its original text, and the first equal entry is replaced in
            // the same position; with duplicates only the first changes, and with no match nothing
            // changes but the list is still saved.
            if (response != null) {
                for (int i = 0; i < listResponse.size(); i++) {
                    if (listResponse.get(i).equals(response)) {
                        listResponse.remove(i);
                        listResponse.add(i, result);
                        break;
                    }
                }
            } else {
                // A null original text means a new sentence, which is appended at the end.
                listResponse.add(result);
            }
            StringUtils.updateAutoResponseData(AutoResponseActivity.this, listResponse);
            adapter.notifyDataSetChanged();
            // Scrolls to the last row, where a new entry has just been added.
            listView.setSelection(listResponse.size() - 1);
        }
    }
}
