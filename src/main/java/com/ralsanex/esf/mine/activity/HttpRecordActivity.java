/*
 * Shows the recorded network request log in a list. It reads HttpRecordUtils' record list, passes
 * it through Utils.deepCopy and gives the result to HttpRecordAdapter. The list is read only once,
 * in onCreate, and nothing here reloads it.
 */
package com.ralsanex.esf.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.adapter.HttpRecordAdapter;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpRecordUtils;

import java.util.List;

public class HttpRecordActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_http_record, null));
        setTitle("网络请求日志");

        ListView lv_http_record = (ListView) findViewById(R.id.lv_http_record);
        List httpRecordList = HttpRecordUtils.getRecordList();
        lv_http_record.setAdapter(new HttpRecordAdapter(this, Utils.deepCopy(httpRecordList)));
    }
}
