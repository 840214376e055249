/*
 * Lets the signed-in user view and edit their passport profile. On create it fetches the profile
 * and preset options. On success initData fills the views, builds the tag grid and the
 * district-to-block lookup, and only then attaches the click listeners. Edits come back through
 * three wheel dialogs (gender, start year/month, district/block) via onWheelSelect, through child
 * screens started for a result (mobile, introduction, QR code), and through a tag grid capped at
 * three choices. The fields hold the working copy, and "完成" posts all of them in a single request.
 */
package com.ralsanex.esf.passport.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.passport.bean.PassportUserBean;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.QRCodeDecoder;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.WheelDialog;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InformationEditActivity extends TitleActivity implements WheelDialog.OnWheelSelectListener {
    @BindView(R.id.et_user_code)
    EditText et_user_code;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_district)
    TextView tv_district;
    @BindView(R.id.tv_years)
    TextView tv_years;
    @BindView(R.id.tv_profile)
    TextView tv_profile;
    @BindView(R.id.rv_tags)
    RecyclerView rv_tags;

    /**
     * District and block codes sent on submit; seeded from the server profile and replaced by
     * onWheelSelect.
     */
    private String districtCode;
    private String blockCode;
    private String mobile;
    private String startYear;
    private String startMouth;
    /**
     * Remote URL of the uploaded QR image; empty means none yet, which sends the image row to the
     * photo picker instead of the QR screen.
     */
    private String wxImageUrl;
    /**
     * Local path of the picked image, set by skipSelectPhoto before uploadPic reads it.
     */
    private String wxImagePath;
    private WheelDialog districtWheel;
    private WheelDialog yearWheel;
    private WheelDialog genderWheel;
    private Unbinder unbinder;
    private Context mContext;
    private PassportUserBean userBean;
    /**
     * Keys are the same "name&code" strings as districtList; values are that district's blocks in
     * the same "name&code" form, so wheel text can be split on "&" to get the code.
     */
    private HashMap<String, List<String>> districtMap = new HashMap<>();
    /**
     * Order matches the district wheel, so a wheel position indexes straight into this list.
     */
    private List<String> districtList = new ArrayList<>();
    /**
     * Holds tag codes, not display names, in the order they were checked; it is joined into
     * "tagstr" on submit.
     */
    private List<String> checkedTagList = new ArrayList<>();
    /**
     * Display names shown in the grid; tagMap turns each back into its code.
     */
    private List<String> tagList = new ArrayList<>();
    private Map<String, String> tagMap = new HashMap<>();//保存全部tag
    private String wxImageMd5 = "";
    /**
     * Posts messages onto the main thread so text produced on a worker thread can be shown as a
     * toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showToast((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        addView(View.inflate(this, R.layout.activity_information_edit, null));
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setTitle("信息编辑");
        setTitleRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postInfo();
            }
        });
        rv_tags.setLayoutManager(new GridLayoutManager(this, 4));
        // Nothing is wired for editing here; listeners are attached only after the profile
        // arrives.
        getUserInfo();
    }

    private void initData() {
        // Stops before any listener is attached, so the rows that read userBean in onClick stay
        // inert when the payload is incomplete.
        if (userBean == null || userBean.getUserinfo() == null || userBean.getPreset() == null) {
            showToast("数据错误");
            return;
        }
        setListener();
        //用户资料
        PassportUserBean.UserInfo user = userBean.getUserinfo();
        mobile = user.getMobile();
        startYear = user.getStarty();
        startMouth = user.getStartm();
        wxImageUrl = user.getWeixin_photo();
        tv_name.setText(user.getName());
        et_user_code.setText(user.getUsercode());
        setMobileText(tv_mobile, mobile);
        // Any gender value other than "2", including empty, is shown as male; getGender later maps
        // the label back to "1" or "2".
        tv_gender.setText(("2".equals(user.getGender()) ? "女" : "男"));
        tv_years.setText(startYear + "－" + startMouth + "  至今");
        tv_profile.setText(user.getIntroduction());
        // The server sends the chosen tag codes comma-separated, e.g. "a,b" becomes two entries in
        // checkedTagList.
        if (!TextUtils.isEmpty(user.getTagarr())) {
            String[] checkedTagArr = user.getTagarr().split(",");
            for (int i = 0; i < checkedTagArr.length; i++) {
                checkedTagList.add(checkedTagArr[i]);
            }
        }
        //擅长
        for (PassportUserBean.CodeBean tagBean : userBean.getPreset().getTagconfig()) {
            tagList.add(tagBean.getName());
            tagMap.put(tagBean.getName(), tagBean.getCode());
        }
        rv_tags.setAdapter(new MyAdapter(R.layout.item_publish_tag, tagList));
        //服务片区
        initDistrictData(user);

    }

    /**
     * Masks the middle of the number, e.g. "13812345678" becomes "138****5678". A null or
     * too-short value makes substring throw, and the view keeps its previous text.
     */
    private void setMobileText(TextView textview, String mobile) {
        try {
            textview.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));
        } catch (Exception ignored) {

        }
    }

    /**
     * Builds the wheel data and resolves the saved codes to names in one pass. The first district
     * whose code matches gives the district name. The first block anywhere in the list whose code
     * matches gives the block name.
     */
    private void initDistrictData(PassportUserBean.UserInfo user) {
        districtCode = user.getDistrict();
        blockCode = user.getBlock();
        String districtName = "";
        String blockName = "";
        for (PassportUserBean.DistrictBean districtItem : userBean.getPreset().getDistinct_block()) {
            if (TextUtils.isEmpty(districtName) && districtItem.getData().getCode().equals(districtCode)) {
                districtName = districtItem.getName();
            }

            String d = districtItem.getName() + "&" + districtItem.getData().getCode();
            districtList.add(d);
            List<String> blockList = new ArrayList<>();
            for (PassportUserBean.CodeBean blockItem : districtItem.getData().getBlock()) {
                if (TextUtils.isEmpty(blockName) && blockItem.getCode().equals(blockCode)) {
                    blockName = blockItem.getName();
                }
                String b = blockItem.getName() + "&" + blockItem.getCode();
                blockList.add(b);
            }
            districtMap.put(d, blockList);
        }
        tv_district.setText(districtName + "－" + blockName);
    }

    private void setListener() {
        title_left.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_district.setOnClickListener(this);
        tv_years.setOnClickListener(this);
        findViewById(R.id.layout_mobile).setOnClickListener(this);
        findViewById(R.id.layout_profile).setOnClickListener(this);
        findViewById(R.id.tv_wx_img).setOnClickListener(this);
    }

    /**
     * Async GET whose success is the only path to initData; parse failures or an empty body leave
     * userBean null, and initData reports that.
     */
    private void getUserInfo() {
        RequestParams params = new RequestParams();
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("user/passportinfo"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String s, String code, String msg) {
                userBean = JSON.parseObject(s, PassportUserBean.class);
                initData();
            }

            @Override
            public void requestFailure(int resultCode, String msg) {
                showToast(msg);
            }
        }, true);
    }

    /**
     * Sends the whole working copy at once. The tags go as a comma-joined code string, the gender
     * as "1", "2" or "", and the QR image only as the md5 from the last upload or QR screen
     * result.
     */
    private void postInfo() {
        RequestParams params = new RequestParams();
        params.put("tagstr", getCheckedTag());
        params.put("starty", startYear);
        params.put("startm", startMouth);
        params.put("mobile", mobile);
        params.put("usercode", et_user_code.getText().toString());
        params.put("district", districtCode);
        params.put("block", blockCode);
        params.put("gender", getGender());
        params.put("introduction", tv_profile.getText().toString());
        params.put("md5weixin", wxImageMd5);
        new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("user/uppassportinfo"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String s, String code, String msg) {
                showToast("编辑成功");
                finish();
            }

            @Override
            public void requestFailure(int resultCode, String msg) {
                showToast(msg);
            }
        }, true);
    }

    /**
     * Sends the compressed picked image. If the file is missing, the error is printed and the
     * request still goes out without "upload_pic". On success it stores the returned md5 and URL
     * and opens the QR screen.
     */
    private void uploadPic() {
        RequestParams params = new RequestParams();
        params.put("optype", "wx");
        try {
            params.put("upload_pic", ImageUtils.compressImage(wxImagePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("user/uploadpic"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String s, String code, String msg) {
                try {
                    JSONObject json = new JSONObject(s);
                    JSONObject file = json.optJSONObject("file");
                    wxImageMd5 = file.optString("md5");
                    wxImageUrl = file.optString("url");
                    showToast("上传成功");
                    skipQRCodeActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("数据解析失败");
                }

            }

            @Override
            public void requestFailure(int resultCode, String msg) {
                showToast(msg);
            }
        }, true);
    }

    /**
     * Opens the QR screen with request code 103; its result replaces wxImageUrl and wxImageMd5 in
     * onActivityResult.
     */
    private void skipQRCodeActivity() {
        Intent intent = new Intent(mContext, QRCodeActivity.class);
        intent.putExtra("name", userBean.getUserinfo().getName());
        intent.putExtra("headUrl", getIntent().getStringExtra("headUrl"));
        intent.putExtra("wxImageUrl", wxImageUrl);
        startActivityForResult(intent, 103);
    }

    private String getGender() {
        if ("男".equals(tv_gender.getText().toString())) {
            return "1";
        } else if ("女".equals(tv_gender.getText().toString())) {
            return "2";
        } else {
            return "";
        }
    }

    /**
     * Prefixes every code with a comma and then drops the first character, e.g. ["a","b"] gives
     * ",a,b" and then "a,b".
     */
    private String getCheckedTag() {
        if (checkedTagList.size() == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        for (String code : checkedTagList) {
            result.append(",").append(code);
        }
        if (result.length() > 0) {
            result.deleteCharAt(0);
        }
        return result.toString();
    }

    private boolean isCheck() {
        if (TextUtils.isEmpty(et_user_code.getText())) {
            showToast("请填写工号信息");
            return false;
        }
        if (TextUtils.isEmpty(districtCode) || TextUtils.isEmpty(blockCode)) {
            showToast("请选择服务区域");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each case is reachable only after setListener has run, which guarantees userBean is
        // loaded for the mobile case.
        switch (v.getId()) {
            case R.id.title_left:
                showCancelDialog();
                break;
            case R.id.tv_gender:
                showGenderWheel();
                break;
            case R.id.tv_district:
                showDistrictWheel();
                break;
            case R.id.tv_years:
                showYearWheel();
                break;
            case R.id.layout_mobile:
                Intent intent1 = new Intent(mContext, ChangeMobileActivity.class);
                intent1.putExtra("mobile", userBean.getUserinfo().getMobile());
                startActivityForResult(intent1, 101);
                break;
            case R.id.layout_profile:
                Intent intent2 = new Intent(mContext, ProfileActivity.class);
                intent2.putExtra("content", tv_profile.getText().toString());
                intent2.putExtra("maxLength", 60);
                startActivityForResult(intent2, 102);
                break;
            case R.id.tv_wx_img:
                // With no image yet, the flow is picker, then uploadPic, then the QR screen;
                // otherwise the QR screen opens directly.
                if (TextUtils.isEmpty(wxImageUrl)) {
                    skipSelectPhoto();
                } else {
                    skipQRCodeActivity();
                }
                break;
        }
    }

    /**
     * For the district wheel, chooseText and text1 are "name&code" strings. For example, "East&01"
     * and "North&0101" store the codes 01 and 0101 and show "East－North". For years, they are the
     * year and the two-digit month.
     */
    @Override
    public void onWheelSelect(int resourceId, String chooseText, int flag, String text1,
                              int position1, String text2, int position2) {
        switch (resourceId) {
            case R.id.tv_gender:
                tv_gender.setText(chooseText);
                break;
            case R.id.tv_district:
                districtCode = chooseText.split("&")[1];
                blockCode = text1.split("&")[1];
                tv_district.setText(chooseText.split("&")[0] + "－" + text1.split("&")[0]);
                break;
            case R.id.tv_years:
                startYear = chooseText;
                startMouth = text1;
                tv_years.setText(startYear + "－" + startMouth + "  至今");
                break;
        }
    }

    @Override
    public void onWheelChange(int resourceId, int changeWheel, int oldPosition, int newPosition) {
        switch (resourceId) {
            case R.id.tv_district:
                // Only a change on the first (district) wheel swaps the second wheel's blocks and
                // resets it to the first block, so the pair stays consistent.
                if (changeWheel == 0) {
                    List<String> blockList = districtMap.get(districtList.get(newPosition));
                    districtWheel.setData2(blockList.toArray(new String[blockList.size()]), 0);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled child screens change nothing. 101 returns the new mobile, 102 the edited
        // introduction, and 103 the QR image URL and md5.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    mobile = data.getStringExtra("mobile");
                    setMobileText(tv_mobile, mobile);
                    break;
                case 102:
                    tv_profile.setText(data.getStringExtra("content"));
                    break;
                case 103:
                    wxImageUrl = data.getStringExtra("wxImageUrl");
                    wxImageMd5 = data.getStringExtra("wxImageMd5");
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void skipSelectPhoto() {
        ImageUtils.showImageSelector(this, 1, true, false, new ImageUtils.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<MediaEntity> list) {
                // Only one image is requested, so only the first entry is read.
                wxImagePath = list.get(0).getMediaPath();
                uploadPic();
            }
        });
    }

    /**
     * Grid of tag check boxes; the checked state is derived from checkedTagList rather than stored
     * per view.
     */
    private class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        MyAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final String item) {
            final CheckBox checkBox = helper.getView(R.id.publish_tag_cb);
            checkBox.setText(item);
            // Views are recycled, so the old listener is removed first. Otherwise setChecked below
            // would fire the previous item's listener and change checkedTagList.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(checkedTagList.contains(tagMap.get(item)));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        // With three codes already held, the box is unchecked again. That re-fires
                        // this listener with false, and the remove does nothing because the code
                        // was never added.
                        if (checkedTagList.size() > 2) {
                            checkBox.setChecked(false);
                            showToast("最多选择3种");
                        } else {
                            checkedTagList.add(tagMap.get(item));
                        }
                    } else {
                        checkedTagList.remove(tagMap.get(item));
                    }
                }
            });
        }
    }

    private void showGenderWheel() {
        if (genderWheel == null) {
            genderWheel = new WheelDialog(this, new String[]{"男", "女"}, R.id.tv_gender, this);
        }
        genderWheel.show();
    }

    /**
     * Built once and reused. It has the current year first, then the 19 before it, and months
     * padded to two digits: i=8 gives "09" and i=9 gives "10".
     */
    private void showYearWheel() {
        if (yearWheel == null) {
            String[] year = new String[20];
            String[] month = new String[12];
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
            int current_year = Integer.parseInt(formatter.format(new Date()));
            for (int i = 0; i < year.length; i++) {
                year[i] = String.valueOf(current_year - i);
            }
            for (int i = 0; i < month.length; i++) {
                month[i] = i < 9 ? "0" + (i + 1) : String.valueOf(i + 1);
            }
            yearWheel = new WheelDialog(this, year, month, R.id.tv_years, this);
        }
        yearWheel.show();
    }

    /**
     * Starts with the first district's blocks; onWheelChange refreshes them. It relies on
     * districtList being non-empty.
     */
    private void showDistrictWheel() {
        if (districtWheel == null) {
            List<String> blockList = districtMap.get(districtList.get(0));
            districtWheel = new WheelDialog(this, districtList.toArray(new String[districtList.size()]), blockList.toArray(new String[blockList.size()]), R.id.tv_district, this);
        }
        districtWheel.show();
    }

    private void showCancelDialog() {
        alertUtils.showDialog_Cancel("是否放弃本次编辑?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }, "确定");
    }

    /**
     * Decodes the picked image off the main thread and reports the outcome through handler. When
     * no code is found or the link prefix differs, it clears wxImagePath.
     */
    private void checkQRCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                String result = QRCodeDecoder.syncDecodeQRCode(wxImagePath);
                if (TextUtils.isEmpty(result)) {
                    msg.obj = "未识别到有效二维码";
                    wxImagePath = "";
                } else if (!result.startsWith("https://u.wechat.com/")) {
                    msg.obj = "请上传个人微信二维码";
                    wxImagePath = "";
                } else {
                    msg.obj = "二维码识别成功";
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
