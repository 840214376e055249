/*
 * Lets the user enter an ID card number and returns it to the calling activity as a result.
 * onCreate adds the layout to the titled base screen and wires the right-hand submit button. A tap
 * checks the trimmed text with IdCardUtils.isValidIdCard, shows a toast if the check fails, and
 * otherwise returns the number.
 */
package com.ralsanex.esf.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.utils.IdCardUtils;

import java.text.ParseException;

public class SettingIdentityIDNumberActivity extends TitleActivity {


    private EditText idNumberEdit;
    private MineInfoBean mineInfo;

    private String identityNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_mine_identity_number, null);
        addView(view);
        setTitleText("身份证号");
        initViews();
        setSubmitListener();
    }

    private void initViews() {
        idNumberEdit = (EditText) findViewById(R.id.et_setting_id_number);
    }

    private void setSubmitListener() {
        setRightButton("提交", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    if (!IdCardUtils.isValidIdCard(idNumberEdit.getText().toString().trim())) {
                        showToast("请正确填写身份证号");
                    } else returnIdNumber();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void returnIdNumber() {
        Intent intent = new Intent();
        // The caller reads the same trimmed text under the key idnumber.
        intent.putExtra("idnumber", idNumberEdit.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    public boolean isValidIdNumber(String str) {
        // Accepts 15 or 18 digits, or 17 digits followed by a lowercase x; an uppercase X fails.
        return str.matches("[0-9]{17}x") || str.matches("[0-9]{15}") || str.matches("[0-9]{18}");
    }


    @Override
    protected void onPause() {
        // The focused view's window token is needed to hide the keyboard, so nothing is done when
        // no view has focus.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }
}
