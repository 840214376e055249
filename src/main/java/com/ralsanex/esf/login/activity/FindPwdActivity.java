/*
 * The first step of password recovery. The screen shows an account field filled from the
 * "username" extra, and the next button checks that the field is not empty. It then sends the
 * RSA-encrypted account to user/findpwd. On a reply with a mobile number it decrypts the number
 * and starts NextFindActivity with mobile, username and citycode, then finishes itself. onClick
 * also toggles a city popup anchored to cbSelectCity, and onItemClick writes the chosen city name
 * onto that checkbox.
 */
package com.ralsanex.esf.login.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.Rsa;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.http.ApiUrl;
import com.ralsanex.esf.utils.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends TitleActivity implements AdapterView.OnItemClickListener {

    private String username;
    private EditText etName;
    private PopupWindow cityPopup;
    private CheckBox cbSelectCity;
    private List<String> cityList;
    private String[] cityCodes = {"bj", "tj", "sh", "qt"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = View.inflate(this, R.layout.activity_findpwd, null);
        addView(root);

        Intent intent = getIntent();
        // This may be null when the caller sends no extra; TextView.setText treats null as empty
        // text.
        username = intent.getStringExtra("username");
        setTitleText("找回密码");

        initViews();
    }

    private void initViews() {
        etName = (EditText) findViewById(R.id.et_name);
        etName.setText(username);

        //下一步
        findViewById(R.id.tv_next).setOnClickListener(this);

        // onItemClick indexes this list by the tapped row position, so the order shown in the
        // popup is the order stored here.
        cityList = new ArrayList<>();
        cityList.add("北京");
        cityList.add("天津");
        cityList.add("上海");
        cityList.add("其他城市");
    }

    //找回密码,下一步
    private void requestFindPwd() {
        RequestParams params = new RequestParams();
        // The account travels RSA-encrypted with the public key; the plain value stays in the
        // username field for the next screen.
        params.put("username", Rsa.encryptByPublic(username));
        HttpRequest request = new HttpRequest(this);
        request.request(ApiUrl.getUrl("user/findpwd"), params, new HttpRequest.HttpCallback() {
            @Override
            public void onSuccess(String content, String msg, String errCode) {
                try {
                    // optString returns an empty string for a missing key, so a reply without a
                    // mobile falls into the toast branch and does not throw.
                    JSONObject json = new JSONObject(content);
                    String mobile = json.optString("mobile");
                    String citycode = json.optString("citycode");
                    if (TextUtils.isEmpty(mobile)) {
                        showToast("未返回手机号");
                    } else {
                        //这里先解密手机号
                        String decMobile = Rsa.decryptByPublic(mobile);
                        Intent intent = new Intent(FindPwdActivity.this, NextFindActivity.class);
                        intent.putExtra("mobile", decMobile);
                        intent.putExtra("username", username);
                        intent.putExtra("citycode", citycode);
                        startActivity(intent);
                        // Finishing this step means Back from the next screen skips this one.
                        finish();
                    }
                } catch (JSONException e1) {
                    // A reply that is not valid JSON is only printed; the user sees no message and
                    // stays on this screen.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String error) {
                showToast(error);
            }

            @Override
            public void onStart() {
                showLoadDialog();
            }

            @Override
            public void onFinish() {
                closeLoadDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cb_select_city:
                if (cityPopup != null && cityPopup.isShowing()) {
                    cityPopup.dismiss();
                } else {
                    showCityPopup();
                }
                break;

            case R.id.tv_next:
                //下一步,先判断账号是否为空
                username = etName.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    showToast("账号不能为空");
                    return;
                }
                requestFindPwd();
                break;
        }
    }

    private void showCityPopup() {
        // The popup is built once and reused, so its width is the checkbox width at the first
        // show.
        if (cityPopup == null) {
            ListView listView = new ListView(this);
            listView.setBackgroundColor(getResources().getColor(R.color.white));
            Drawable drawable = getResources().getDrawable(R.color.line_gray);
            listView.setDivider(drawable);
            listView.setDividerHeight(1);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_house_options, cityList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            // A focusable popup together with an outside-touchable flag and a background drawable
            // is what lets a tap outside close it.
            cityPopup = new PopupWindow(listView, cbSelectCity.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            cityPopup.setOutsideTouchable(true);
            cityPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_info_bottom));
            cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Runs on every dismiss, including after a city is picked, so the checkbox
                    // always returns to unchecked.
                    cbSelectCity.setChecked(false);
                }
            });
        }
        cityPopup.showAsDropDown(cbSelectCity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        cityPopup.dismiss();
        cbSelectCity.setText(cityList.get(position));
    }
}
