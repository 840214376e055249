/*
 * Lets the user report a post by picking one of six fixed reasons and sending it to the
 * "ask/report" endpoint. The post owner's name, the content text, relationid, puid and type arrive
 * as intent extras. The reasons are shown in a two-column grid that allows one selection at a
 * time, tracked both by selectPosition and by checkedTagList. The submit button posts only when a
 * reason is chosen. A successful post closes the screen.
 */
package com.ralsanex.esf.circle.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class QuestiontReportActivity extends TitleActivity {
    private String name;
    private String content;
    /**
     * Fixed reason labels; built by initList, which must run before initView because the adapter
     * is created from this list.
     */
    private List<String> tagList;
    /**
     * Holds at most one label: each click clears it before adding, and postData reads only element
     * 0.
     */
    private List<String> checkedTagList = new ArrayList<>();
    private String puid;
    /**
     * Adapter position of the chosen reason, or -1 when none is chosen, which leaves every item in
     * the unselected state.
     */
    private int selectPosition = -1;
    private RecyclerView rv_report;
    private TextView tv_report, tv_report_name, tv_report_content;
    private String relationid;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_question_report);
        name = getIntent().getStringExtra("name");
        content = getIntent().getStringExtra("content");
        relationid = getIntent().getStringExtra("relationid");
        puid = getIntent().getStringExtra("puid");
        type = getIntent().getStringExtra("type");
        setTitle("举报");
        initList();
        initView();
    }

    private void initView() {
        tv_report_name = (TextView) findViewById(R.id.tv_report_name);
        tv_report_content = (TextView) findViewById(R.id.tv_report_content);
        rv_report = (RecyclerView) findViewById(R.id.rv_report);
        tv_report = (TextView) findViewById(R.id.tv_report);
        // The name is inserted into an HTML string so that only the name gets the colored font
        // span; without a name the view keeps its layout text.
        if (!TextUtils.isEmpty(name)) {
            tv_report_name.setText(Html.fromHtml("举报 <font color=#60A1F6>" + name + " </font>的帖子"));
        }
        if (!TextUtils.isEmpty(content)) {
            tv_report_content.setText(content);
        }
        MyAdapter myAdapter = new MyAdapter(R.layout.item_report_tag, tagList);
        rv_report.setAdapter(myAdapter);
        rv_report.setLayoutManager(new GridLayoutManager(this, 2));
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is single-choice: the old pick is dropped and the whole grid is
                // redrawn so the previous item's icon returns to unselected.
                selectPosition = position;
                checkedTagList.clear();
                checkedTagList.add(tagList.get(position));
                adapter.notifyDataSetChanged();
            }
        });
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty checkedTagList means no reason was clicked yet, so the request is not
                // sent and a toast asks for a choice.
                if (checkedTagList.size() > 0) {
                    postData();
                } else {
                    showToast("请选择举报类型");
                }
            }
        });
    }

    private void initList() {
        tagList = new ArrayList<>();
        tagList.add("虚假信息");
        tagList.add("淫秽色情");
        tagList.add("垃圾营销");
        tagList.add("人身攻击");
        tagList.add("违法信息");
        tagList.add("内容抄袭");
    }

    class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            helper.setText(R.id.tv_content, item);
            // Each item picks its icon by comparing its own adapter position with selectPosition.
            // This is why a full notifyDataSetChanged is needed after a click.
            helper.setImageResource(R.id.cb_report, selectPosition == helper.getAdapterPosition() ? R.mipmap.cb_report_select : R.mipmap.cb_report);
        }

    }

    private void postData() {
        RequestParams params = new RequestParams();
        params.put("relationid", relationid);
        params.put("puid", puid);
        params.put("type", type);
        // The server receives a numeric category code, not the label text; see getCategory.
        params.put("category", getCategory(checkedTagList.get(0)));
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("ask/report"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String page, String msg) {

                showToast(msg);
                // The screen closes only on success; on failure it stays open with the selection
                // kept, so the user can resubmit.
                finish();
            }

            @Override
            public void requestFailure(int flag, String msg) {
                showToast(msg);
            }
        }, true);

    }

    /**
     * Maps a reason label to a code string by its position in initList, starting at "1". For
     * example, the third label gives "3". Any label not listed falls back to "0", so these cases
     * must match the labels in initList exactly.
     */
    private String getCategory(String item) {
        String category = "0";
        switch (item) {
            case "虚假信息":
                category = "1";
                break;
            case "淫秽色情":
                category = "2";
                break;
            case "垃圾营销":
                category = "3";
                break;
            case "人身攻击":
                category = "4";
                break;
            case "违法信息":
                category = "5";
                break;
            case "内容抄袭":
                category = "6";
                break;
            default:
                break;
        }
        return category;
    }

}
