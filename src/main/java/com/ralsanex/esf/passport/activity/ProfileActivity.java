/*
 * Edits a free-text introduction passed in as "content" and returns the edited text as "content"
 * with RESULT_OK when "完成" is tapped. A positive "maxLength" extra caps the input with a length
 * filter and shows a running "typed/max" counter; 0 or absent leaves input unlimited.
 */
package com.ralsanex.esf.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.Utils;

public class ProfileActivity extends TitleActivity {
    private EditText edittext;
    private TextView tv_count;
    private int maxLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_profile, null));
        // Defaults to 0 when the caller passes no limit, which disables both the filter and the
        // counter.
        maxLength = getIntent().getIntExtra("maxLength", 0);
        initView();
    }

    private void initView() {
        setTitle("简介");
        setTitleRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideInputMethod(edittext);
                Intent intent = new Intent();
                intent.putExtra("content", edittext.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        edittext = (EditText) findViewById(R.id.edittext);
        tv_count = (TextView) findViewById(R.id.tv_count);

        // Updates the counter after every edit, including the setText below, so preloaded text is
        // counted as well.
        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_count.setText(edittext.getText().length() + "/" + maxLength);
            }
        });
        // The counter is made visible only here, so without a limit it is still updated but not
        // shown by this code.
        if (maxLength > 0) {
            edittext.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText("0/" + maxLength);
        }
        // The caller must supply "content"; a null value would make the length call below throw.
        String content = getIntent().getStringExtra("content");
        edittext.setText(content);
        // Places the cursor after the existing text.
        edittext.setSelection(content.length());
    }

    @Override
    public void onHeadBackClick() {
        Utils.hideInputMethod(edittext);
        super.onHeadBackClick();
    }
}
