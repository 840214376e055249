/*
 * Shows a single-choice list built from a Map<Integer,String> passed as the "option" extra and
 * returns the tapped entry. initView turns each map entry into an OptionEntity whose code is the
 * key as text. Tapping a row returns that code as "id" and its text as "name" with RESULT_OK, then
 * closes.
 */
package com.ralsanex.esf.house.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.HouseOptionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HouseOptionsActivity extends TitleActivity {

    private Map<Integer, String> optionMap;
    private List<HouseOptionBean.OptionEntity> optionList;
    private ListView listview;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_house_options, null));
        initView();
    }

    private void initView() {
        title = getIntent().getStringExtra("title");
        // The cast is unchecked. When the extra is absent, optionList stays null and the list
        // shows no rows.
        optionMap = (Map<Integer, String>) getIntent().getSerializableExtra("option");
        setTitle(title);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(new MyAdapter(this));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("id", optionList.get(position).getCode());
                intent.putExtra("name", optionList.get(position).getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (optionMap != null) {
            optionList = new ArrayList<>();
            // Rows follow the map's own key iteration order, which depends on the map type the
            // caller sent.
            for (Integer key : optionMap.keySet()) {
                HouseOptionBean.OptionEntity data = new HouseOptionBean.OptionEntity();
                // For example, key 3 becomes code "3".
                data.setCode("" + key);
                data.setName(optionMap.get(key));
                optionList.add(data);
            }
        }
    }

    private class MyAdapter extends BaseAdapter {

        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The null guard gives zero rows when no map was passed.
            return optionList == null ? 0 : optionList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused.
            TextView tv = (TextView) View.inflate(context, R.layout.item_house_options, null);
            tv.setText(optionList.get(position).getName());
            return tv;
        }
    }

}
