/*
 * Shows one question above a paged list of its answers, fetched from ask/questiondetail with the
 * id passed in the intent. Each response replaces the shared bean field, which the header, the
 * load-more check and the answer and report buttons all read. Its answers are appended to
 * answerList, the list given to the adapter. currentpage is reset to 1 by pull-to-refresh and by a
 * successful return from the answer editor, moved forward by load-more, and moved back when a
 * later page fails. A failure of type -1 shows a panel that closes the screen and makes the title
 * back button report RESULT_OK.
 */
package com.ralsanex.esf.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.adapter.MyAnswerAdapter;
import com.ralsanex.esf.circle.bean.QuestionAnswerBean;
import com.ralsanex.esf.circle.bean.QuestionDetailBean;
import com.ralsanex.esf.passport.activity.AnswerEditActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailActivity extends TitleActivity {
    private RecyclerView rv_answer;
    private SwipeRefreshLayout refresh;
    private MyAnswerAdapter answerAdapter;
    private View header;
    private TextView tv_answer_title;
    private TextView tv_answer_content, tv_answer_time, tv_answer_report, tv_best_answer, tv_answer, tv_end;
    private LinearLayout no_empty_view;

    /**
     * 1-based page number sent to the server; pagesize (10) is also the threshold for deciding
     * that no more answers exist.
     */
    private int currentpage = 1;
    private int pagesize = 10;
    /**
     * Holds only the latest parsed response, not the accumulated answers; null until the first
     * request succeeds.
     */
    private QuestionDetailBean bean;
    /**
     * Answers accumulated across pages and passed to the adapter at creation; cleared when page 1
     * arrives.
     */
    private List<QuestionAnswerBean> answerList = new ArrayList<>();
    private String id,title;
    /**
     * Set to -1 when a request fails with that type; onHeadBackClick then reports RESULT_OK.
     */
    private int code = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_answer_detail);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        setTitle(title);

        initView();
        setListener();
        getData(false);
    }

    private void initView() {
        // The question is shown in a header view built from the answer item layout and added above
        // the answers, so its title, content, time and report views are looked up in that header,
        // not in the activity.
        header = View.inflate(this, R.layout.item_my_answer, null);
        tv_answer_title = header.findViewById(R.id.tv_answer_title);
        tv_answer_content = header.findViewById(R.id.tv_answer_content);
        tv_answer_time = header.findViewById(R.id.tv_answer_time);
        tv_answer_report = header.findViewById(R.id.tv_answer_report);
        tv_best_answer = header.findViewById(R.id.tv_best_answer);
        rv_answer = findViewById(R.id.rv_answer);
        refresh = findViewById(R.id.refresh);
        tv_answer = findViewById(R.id.tv_answer);
        no_empty_view = findViewById(R.id.no_empty_view);
        tv_end = findViewById(R.id.tv_end);
        refresh.setColorSchemeResources(R.color.title_blue);
        answerAdapter = new MyAnswerAdapter(this, answerList, 3);
        rv_answer.setAdapter(answerAdapter);
        rv_answer.setLayoutManager(new LinearLayoutManager(this));
        rv_answer.addItemDecoration(new DividerItemDecoration(this, 1));
        answerAdapter.addHeaderView(header);
        header.findViewById(R.id.tv_bg).setVisibility(View.VISIBLE);
    }

    private void setListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so the success callback clears the list before
                // adding.
                currentpage = 1;
                getData(false);
            }
        });
        answerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Decides from the last page only, since fewer answers than pagesize means the
                // server had no more; for example, page 2 returning 7 answers gives 7 < 10 and
                // ends the list, while a full page of 10 asks for the next page.
                if (bean.getAnswer() == null || bean.getAnswer().size() < pagesize) {
                    answerAdapter.loadMoreEnd();
                } else {
                    currentpage++;
                    getData(false);
                }

            }
        }, rv_answer);
        tv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**跳转到编辑页面*/
                if (bean != null && bean.getQuestion() != null) {
                    MobclickAgent.onEvent(getApplicationContext(),"dianjiwentixiangqingwolaihuidakey");
                    // Request code 100 is matched in onActivityResult, which reloads page 1 when
                    // the editor returns RESULT_OK.
                    Intent intent = new Intent(AnswerDetailActivity.this, AnswerEditActivity.class);
                    intent.putExtra("id", bean.getQuestion().getId());
                    intent.putExtra("category", bean.getQuestion().getCategoryName());
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 100);
                }
            }
        });

        tv_answer_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the answer button, reporting needs a loaded question, so taps before the
                // first successful response do nothing.
                if (bean != null && bean.getQuestion() != null) {
                    // The report screen gets the question's own id, author id, author name and
                    // title, with the type string "3" passed as is.
                    Intent intent = new Intent(AnswerDetailActivity.this, QuestiontReportActivity.class);
                    intent.putExtra("relationid", bean.getQuestion().getId());
                    intent.putExtra("puid", bean.getQuestion().getPuid());
                    intent.putExtra("type", "3");
                    intent.putExtra("name", bean.getQuestion().getUsername());
                    intent.putExtra("content", bean.getQuestion().getTitle());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * isInit is passed straight through as the last argument of doAsyncRequestGet; every call in
     * this class passes false.
     */
    private void getData(boolean isInit) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("currentpage", currentpage);
        params.put("pagesize", pagesize);
        HttpRequestUtil requestUtil = new HttpRequestUtil(this);
        requestUtil.doAsyncRequestGet(HttpConstant.getUrl("ask/questiondetail"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String jSon, String dataType, String error_desc) {
                        bean = JSON.parseObject(jSon, QuestionDetailBean.class);
                        // Page 1 replaces the list (first load, refresh, or return from the
                        // editor); later pages append.
                        if (currentpage == 1) {
                            answerList.clear();
                        }
                        if (null != bean.getAnswer()) {
                            answerList.addAll(bean.getAnswer());
                            answerAdapter.notifyDataSetChanged();
                        }
                        // The header is refilled from every response, later pages included, with
                        // the question's title, optional content and a summary line.
                        if (bean.getQuestion() != null) {
                            tv_answer_title.setText(bean.getQuestion().getTitle());
                            // Empty content hides the view instead of leaving a blank line.
                            tv_answer_content.setVisibility(TextUtils.isEmpty(bean.getQuestion().getContent()) ?
                                    View.GONE : View.VISIBLE);
                            tv_answer_content.setText(bean.getQuestion().getContent());
                            // The summary is count + "回答 " + category + " " + date; with count
                            // "3", category "A" and type "B" it reads "3回答 A-B " followed by the
                            // date, and a missing count shows as "0".
                            String answer_count = TextUtils.isEmpty(bean.getQuestion().getAnswerCount()) ? "0"
                                    : bean.getQuestion().getAnswerCount();
                            // The category part joins both names with a dash, uses whichever one
                            // exists, or stays empty when neither is set.
                            String answer_category = "";
                            if (!TextUtils.isEmpty(bean.getQuestion().getCategoryName()) && !TextUtils.isEmpty(bean.getQuestion().getTypeName())) {
                                answer_category = bean.getQuestion().getCategoryName() + "-" + bean.getQuestion().getTypeName();
                            } else if (TextUtils.isEmpty(bean.getQuestion().getCategoryName()) && !TextUtils.isEmpty(bean.getQuestion().getTypeName())) {
                                answer_category = bean.getQuestion().getTypeName();
                            } else if (!TextUtils.isEmpty(bean.getQuestion().getCategoryName()) && TextUtils.isEmpty(bean.getQuestion().getTypeName())) {
                                answer_category = bean.getQuestion().getCategoryName();
                            }
                            tv_answer_time.setText(answer_count + "回答 " + answer_category + " " + bean.getQuestion().getDate());
                            tv_best_answer.setVisibility(View.GONE);
                        }
                        // Loading state is cleared on every success, whichever page was requested.
                        answerAdapter.loadMoreComplete();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void requestFailure(int failureType, String error) {
                        showToast(error);
                        refresh.setRefreshing(false);
                        // A failed later page rolls currentpage back so the next load-more asks
                        // for the same page again; a failed page 1 leaves it at 1.
                        if (currentpage > 1) {
                            currentpage--;
                            answerAdapter.loadMoreFail();
                        }
                        // Failure type -1 shows the no_empty_view panel, whose tv_end button
                        // closes the screen with RESULT_OK, and is stored in code for
                        // onHeadBackClick.
                        if (failureType == -1) {
                            code = failureType;
                            no_empty_view.setVisibility(View.VISIBLE);
                            tv_end.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        }
                    }
                }, isInit);
    }

    @Override
    public void onHeadBackClick() {
        // Title back sets RESULT_OK only after a type -1 failure; otherwise no result is set here.
        if (code == -1) {
            setResult(RESULT_OK);
        }
        super.onHeadBackClick();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the answer editor (request code 100) triggers a reload,
        // restarting at page 1 so the list is rebuilt.
        if (resultCode != RESULT_OK) return;

        if(requestCode==100){
            currentpage=1;
            getData(false);
        }
    }
}
