/*
 * Shows a question passed in through intent extras and lets the user write an answer to it, with a
 * live character counter measured against 500. Submitting posts the type, question id and text to
 * "quiz/addanswer". On success it shows the server message, closes the page and posts an
 * AnswerReplyEvent. When type is "1", a non-empty answer is saved as a draft through
 * QuestionDbUtils on leaving. The first draft stored for the same question id is put back into the
 * input when the page opens.
 */
package com.ralsanex.esf.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.QuestionDbUtils;
import com.ralsanex.esf.utils.event.AnswerReplyEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 ： 问答页面
 */

public class AnswerActivity extends TitleActivity {

    /**
     * 问题内容
     */
    private TextView tv_question;

    /**
     * 内容输入框
     */
    private EditText et_text;
    /**
     * 类型
     */
    private String type;

    /**
     * 问题id
     */
    private String questionid;

    /**
     * 已输入的字数统计
     */
    private TextView text_length_tv;

    /**
     * 问题的内容
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_answer);
        // All three extras may be null if the caller omits them. type is sent with the post and
        // also decides whether a draft is kept; questionid is the draft key; content is the
        // question text.
        type = getIntent().getStringExtra("type");
        questionid = getIntent().getStringExtra("questionid");
        content = getIntent().getStringExtra("content");
        setTitle("问答");



        initView();

    }

    private void initView() {
        // The right title button acts as the submit button; afterTextChanged swaps its icon as
        // text appears or disappears.
        title_right1.setVisibility(View.VISIBLE);
        title_right1.setImageResource(R.mipmap.anwser_submit);
        tv_question = (TextView) findViewById(R.id.tv_question);
        et_text = (EditText) findViewById(R.id.et_text);
        text_length_tv = (TextView) findViewById(R.id.text_length_tv);
        title_right1.setOnClickListener(this);

        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows anwser_submit and any text shows anwser_submit1, so the
                // icon tells whether there is something to send.
                if (s.length()>0){
                    title_right1.setImageResource(R.mipmap.anwser_submit1);
                }else {
                    title_right1.setImageResource(R.mipmap.anwser_submit);
                }
                // Length is not capped here, only flagged. For example, 503 characters shows "503"
                // in red followed by "/500", while exactly 500 shows a plain "500/500".
                if (s.length() > 500) {
                    text_length_tv.setText(Html.fromHtml("<Font color='#fe5252'>" + s.length() + "</Font>" + "/500"));
                } else {
                    text_length_tv.setText(s.length() + "/500");
                }
            }
        });
        tv_question.setText("问:" + content);
        // setText on the restored draft fires the watcher, so the icon and counter match it at
        // once; setSelection then puts the cursor after its last character.
        if (QuestionDbUtils.getInstance(this).query(questionid)!=null
                &&QuestionDbUtils.getInstance(this).query(questionid).size()>0){
            et_text.setText(QuestionDbUtils.getInstance(this).query(questionid).get(0).getAnswer());
            et_text.setSelection(QuestionDbUtils.getInstance(this).query(questionid).get(0).getAnswer().length());

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://返回
                back();
                break;
            case R.id.title_right1:
                // An empty answer returns early with a toast, so super.onClick is skipped for that
                // click only.
                if (TextUtils.isEmpty(et_text.getText().toString())){
                    showToast("请添加回答");
                    return;
                }else {
                    postData();
                }
                break;
        }

        // Runs for every other click, after the local handling.
        super.onClick(v);
    }

    private void back() {
        if (!TextUtils.isEmpty(et_text.getText().toString())){
            // Drafts are stored only for type "1" and only when there is text; otherwise the page
            // just closes.
            if ("1".equals(type)){
                QuestionDbUtils.getInstance(this).insert(questionid, content,et_text.getText().toString());
            }
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key also goes through back(), so the draft rule applies there as well.
        super.onBackPressed();
        back();
    }

    private void postData() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("questionid", questionid);
        params.put("content", et_text.getText().toString());
        new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("quiz/addanswer"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                // This path calls finish() directly rather than back(), so no draft is written for
                // an answer that was sent.
                showToast(message);
                finish();
                EventBus.getDefault().post(new AnswerReplyEvent());

            }

            @Override
            public void requestFailure(int failureType, String msg) {
                // On failure the page stays open with the typed text intact, so the user can
                // retry.
                showToast(msg);

            }
        }, true);
    }



}
