/*
 * Shows one system notice passed in the "bean" Serializable extra: its title, its content rendered
 * from HTML, and its date formatted as yyyy-MM-dd.
 */
package com.ralsanex.esf.mine.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.MineSysMessageBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/*
 * 我的消息->系统公告
 */
public class MineMessageDetailActivity extends TitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_mine_message_deatil, null));
        setTitle("消息详情");
        InitData();
    }


    protected void InitData() {
        MineSysMessageBean bean = (MineSysMessageBean) getIntent().getSerializableExtra("bean");
        // Without the extra, the views keep their layout defaults.
        if (bean != null) {
            ((TextView) findViewById(R.id.tv_mine_message_detail_title)).setText(bean.getTitle());
            ((TextView) findViewById(R.id.tv_mine_message_detail_content)).setText(Html.fromHtml(bean.getContent()));
            ((TextView) findViewById(R.id.tv_mine_message_detail_time)).setText(parseLongTime(bean.getCdate() * 1000L));
        }
    }

    /**
     * Expects milliseconds, while cdate is in seconds, hence the 1000L multiplier. For example,
     * 86400 becomes 86,400,000 ms and formats as 1970-01-02 in time zones at or ahead of UTC.
     */
    protected String parseLongTime(long longDate) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(longDate);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(c.getTime());

    }

}
