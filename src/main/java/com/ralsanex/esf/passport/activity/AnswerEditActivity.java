/*
 * Shows a reply editor under a title bar. The title-bar action "完成" checks the text, then posts it
 * together with the id and category from the launching Intent to the ask/reply endpoint. Success
 * shows a toast, sets RESULT_OK and finishes, so a caller that started this screen for a result
 * learns the reply went through. Failure shows the message and keeps the screen and the typed
 * text.
 */
package com.ralsanex.esf.passport.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.AndroidBug5497Workaround;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

/**
 * 我来回答
 */

public class AnswerEditActivity extends TitleActivity {

    private EditText edittext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_answer_edit, null));
        // The offset passed is 25 dp converted to pixels for this screen's density.
        AndroidBug5497Workaround.assistActivity(this, Utils.dp2px(this,25));
        initView();
    }

    private void initView() {
        setTitle("我来回答");
        setTitleRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard first, so it hides whether or not the text is empty.
                Utils.hideInputMethod(edittext);
                if (edittext.getText().length() == 0) {
                    showToast("请输入你的回答");
                } else {
                    postData();
                }
            }
        });

        // Assigned after the listener is registered; that works because the listener reads the
        // field only when clicked.
        edittext =(EditText)findViewById(R.id.edittext);
    }

    private void postData() {
        RequestParams params = new RequestParams();
        params.put("id",getIntent().getStringExtra("id"));
        params.put("category",getIntent().getStringExtra("category"));
        params.put("content",edittext.getText().toString());
        new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("ask/reply"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                showToast("回答成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                showToast(msg);
            }
        },true);
    }


    @Override
    public void onHeadBackClick() {
        // Hides the keyboard before the default back handling runs.
        Utils.hideInputMethod(edittext);
        super.onHeadBackClick();
    }
}
