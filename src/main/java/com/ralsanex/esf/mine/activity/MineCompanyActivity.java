/*
 * Shows the user's company, region, community and shop, taken from a MineInfoBean passed as the
 * intent extra "bean". Depending on the bean's status, it either shows these read-only with a
 * review result or lets the user pick each level and submit. onCreate binds the views and click
 * listeners, then getData lays out the screen and, where editing is allowed, attaches a title-bar
 * submit action. The pickers form a chain: each level's stored id (uid, bareanId, communityId) is
 * passed to the next picker activity, and onActivityResult saves the returned id and name.
 * commitInfo sends just storeId to the server.
 */
package com.ralsanex.esf.mine.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

/**
 * 公司信息
 */
public class MineCompanyActivity extends TitleActivity implements View.OnClickListener{
    /**
     * Read once in getData. onClick later uses its status to decide which pickers and hints apply,
     * and uses its sale_mobile for the phone dialog.
     */
    private MineInfoBean bean;
    private TextView tv_company_name, tv_company_barean, tv_company_community, tv_company_store;
    private RelativeLayout rl_company_name, rl_company_barean, rl_company_community, rl_company_store;
    private ImageView iv_company_right, iv_barean_right, iv_community_right, iv_store_right;
    private LinearLayout layout_user_counselor;
    private TextView tv_counselor_phone;
    private TextView tv_tips;
    private RelativeLayout rl_company_shenhe;
    private ImageView iv_photo;
    private TextView tv_result;
    private TextView tv_reason;
    /**
     * Display names that are assigned only in localSaveInfo, from SharedPreferences.
     */
    private String bareanName, companyname, communityName, storeName;
    /**
     * Ids of the chosen company, region, community and store. Each one gates the next level's
     * picker. selectId, onActivityResult or localSaveInfo fill them.
     */
    private String uid, bareanId, communityId, storeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_mine_company, null);
        addView(view);
        setTitle("公司信息");
        // initView has to run before setListeners and getData, because both of those use the view
        // fields it assigns.
        initView();
        setListeners();
        getData();
    }

    private void initView() {
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_company_barean = (TextView) findViewById(R.id.tv_company_barean);
        tv_company_community = (TextView) findViewById(R.id.tv_company_community);
        tv_company_store = (TextView) findViewById(R.id.tv_company_store);
        rl_company_name = (RelativeLayout) findViewById(R.id.rl_company_name);
        rl_company_barean = (RelativeLayout) findViewById(R.id.rl_company_barean);
        rl_company_community = (RelativeLayout) findViewById(R.id.rl_company_community);
        rl_company_store = (RelativeLayout) findViewById(R.id.rl_company_store);
        iv_company_right = (ImageView) findViewById(R.id.iv_company_right);
        iv_barean_right = (ImageView) findViewById(R.id.iv_barean_right);
        iv_community_right = (ImageView) findViewById(R.id.iv_community_right);
        iv_store_right = (ImageView) findViewById(R.id.iv_store_right);
        layout_user_counselor = (LinearLayout) findViewById(R.id.layout_user_counselor);
        tv_counselor_phone = (TextView) findViewById(R.id.tv_counselor_phone);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        rl_company_shenhe = (RelativeLayout) findViewById(R.id.rl_company_shenhe);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
    }

    private void setListeners() {
        rl_company_name.setOnClickListener(this);
        rl_company_barean.setOnClickListener(this);
        rl_company_community.setOnClickListener(this);
        rl_company_store.setOnClickListener(this);
        layout_user_counselor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_company_name: // 选择公司名称
                // The company picker opens only for status "2" or "99". For "1" and "0" a tap does
                // nothing. Request code 1 is matched by case 1 in onActivityResult.
                if (bean.getStatus().equals("2") || bean.getStatus().equals("99")) {
                    startActivityForResult(new Intent(this, SelectCompanyActivity.class), 1);
                }
                break;
            case R.id.rl_company_barean: // 选择大区
                // The region picker needs the company id uid. With no company chosen, the hint
                // appears only in status "99", and the tap is otherwise ignored.
                if (uid != null && !uid.equals("")) {
                    Intent intent1 = new Intent(this, SelectBareanActivity.class);
                    intent1.putExtra("uid", uid);
                    startActivityForResult(intent1, 2);
                } else {
                    if (bean.getStatus().equals("99")) {
                        showToast("请先选择所属公司");
                    }
                }
                break;
            case R.id.rl_company_community: // 选择小区
                // Same gating one level down: the community picker is given bareanId, and without
                // it only status "99" shows a hint.
                if (bareanId != null && !bareanId.equals("")) {
                    Intent intent2 = new Intent(this, SelectCommunityActivity.class);
                    intent2.putExtra("bareanId", bareanId);
                    startActivityForResult(intent2, 3);
                } else {
                    if (bean.getStatus().equals("99")) {
                        showToast("请先选择所属大区");
                    }
                }
                break;
            case R.id.rl_company_store: // 选择门店
                // The store picker needs communityId. Its result (request code 4) is what enables
                // the submit action.
                if (communityId != null && !communityId.equals("")) {
                    Intent intent3 = new Intent(this, SelectStoreActivity.class);
                    intent3.putExtra("communityId", communityId);
                    startActivityForResult(intent3, 4);
                } else {
                    if (bean.getStatus().equals("99")) {
                        showToast("请先选择所属小区");
                    }
                }
                break;
            case R.id.layout_user_counselor:
                // Confirming the dialog dials sale_mobile through Utils.callPhone. The dialog text
                // and the number dialled are the same value.
                alertUtils.showDialog_Cancel("拨打" + bean.getSale_mobile(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Utils.callPhone(MineCompanyActivity.this, bean.getSale_mobile());
                    }
                }, "拨打");
                break;
        }
        // Every click is passed on to TitleActivity's handler after the switch, including clicks
        // on this screen's own rows.
        super.onClick(v);
    }

    /**
     * Without a "bean" extra, nothing is filled in. With one, the counselor phone is set and the
     * layout follows the status string. A status outside "1", "2", "99" and "0" leaves the
     * layout's default state.
     */
    protected void getData() {
        bean = (MineInfoBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            tv_counselor_phone.setText(bean.getSale_mobile());
            // Approved state: arrows and tips are hidden, the review panel shows the success icon,
            // and all four names are shown read-only.
            if (bean.getStatus().equals("1")) { // 审核通过
                tv_tips.setVisibility(View.GONE);
                iv_company_right.setVisibility(View.GONE);
                iv_barean_right.setVisibility(View.GONE);
                iv_community_right.setVisibility(View.GONE);
                iv_store_right.setVisibility(View.GONE);
                rl_company_shenhe.setVisibility(View.VISIBLE);
                tv_company_name.setVisibility(View.VISIBLE);
                tv_company_barean.setVisibility(View.VISIBLE);
                tv_company_community.setVisibility(View.VISIBLE);
                tv_company_store.setVisibility(View.VISIBLE);
                iv_photo.setImageResource(R.mipmap.mine_info_success);
                tv_result.setText("审核通过");
                tv_result.setTextColor(getResources().getColor(R.color.light_green));
                tv_reason.setText("如需修改请联系客服");
                tv_company_name.setText(bean.getCompanyname());
                tv_company_barean.setText(bean.getBareaname());
                tv_company_community.setText(bean.getSareaname());
                tv_company_store.setText(bean.getShopname());
            } else if (bean.getStatus().equals("2")) { // 审核未通过
                // With labeltype other than "0", a rejected entry stays read-only like the
                // approved state, but shows the failure icon and the server's companyreason.
                if (!bean.getLabeltype().equals("0") ) {
                    tv_tips.setVisibility(View.GONE);
                    iv_company_right.setVisibility(View.GONE);
                    iv_barean_right.setVisibility(View.GONE);
                    iv_community_right.setVisibility(View.GONE);
                    iv_store_right.setVisibility(View.GONE);
                    rl_company_shenhe.setVisibility(View.VISIBLE);
                    tv_company_name.setVisibility(View.VISIBLE);
                    tv_company_barean.setVisibility(View.VISIBLE);
                    tv_company_community.setVisibility(View.VISIBLE);
                    tv_company_store.setVisibility(View.VISIBLE);
                    iv_photo.setImageResource(R.mipmap.mine_info_fail);
                    tv_result.setText("审核未通过,请联系客服修改");
                    tv_result.setTextColor(getResources().getColor(R.color.text_red));
                    tv_reason.setText(bean.getCompanyreason());
                    tv_company_name.setText(bean.getCompanyname());
                    tv_company_barean.setText(bean.getBareaname());
                    tv_company_community.setText(bean.getSareaname());
                    tv_company_store.setText(bean.getShopname());
                } else {
                    // With labeltype "0", a rejected entry becomes editable: arrows and tips are
                    // shown, and selectId preloads the ids. This lets the user re-pick any single
                    // level without first re-picking the ones above it.
                    tv_tips.setVisibility(View.VISIBLE);
                    iv_company_right.setVisibility(View.VISIBLE);
                    iv_barean_right.setVisibility(View.VISIBLE);
                    iv_community_right.setVisibility(View.VISIBLE);
                    iv_store_right.setVisibility(View.VISIBLE);
                    rl_company_shenhe.setVisibility(View.VISIBLE);
                    iv_photo.setImageResource(R.mipmap.mine_info_fail);
                    tv_result.setText("未通过审核");
                    tv_result.setTextColor(getResources().getColor(R.color.text_red));
                    tv_reason.setText(bean.getCompanyreason());
                    tv_company_name.setText(bean.getCompanyname());
                    tv_company_barean.setText(bean.getBareaname());
                    tv_company_community.setText(bean.getSareaname());
                    tv_company_store.setText(bean.getShopname());
                    // 保存ID,未通过支持修改添加
                    selectId();
                    // Unlike status "99", submit is not disabled here. It posts whatever storeId
                    // selectId loaded or a later store pick set.
                    setTitleRight("提交", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commitInfo();
                        }
                    });
                }
            } else if (bean.getStatus().equals("99")) { // 未添加过公司信息
                tv_tips.setVisibility(View.VISIBLE);
                iv_company_right.setVisibility(View.VISIBLE);
                iv_barean_right.setVisibility(View.VISIBLE);
                iv_community_right.setVisibility(View.VISIBLE);
                iv_store_right.setVisibility(View.VISIBLE);
                rl_company_shenhe.setVisibility(View.GONE);
                // An empty name is replaced by the placeholder "请选择", so each row still has a
                // label to tap.
                tv_company_name.setText(TextUtils.isEmpty(bean.getCompanyname()) ? "请选择" : bean.getCompanyname());
                tv_company_barean.setText(TextUtils.isEmpty(bean.getBareaname()) ? "请选择" : bean.getBareaname());
                tv_company_community.setText(TextUtils.isEmpty(bean.getSareaname()) ? "请选择" : bean.getSareaname());
                tv_company_store.setText(TextUtils.isEmpty(bean.getShopname()) ? "请选择" : bean.getShopname());
                setTitleRight("提交", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commitInfo();
                    }
                });
                // storeId has not been set yet on this path, so submit starts unclickable and uses
                // the commit colour until case 4 of onActivityResult re-enables it.
                if (storeId == null || storeId.equals("")) {
                    title_right.setClickable(false);
                    title_right.setTextColor(getResources().getColor(R.color.commit));
                }
            } else if (bean.getStatus().equals("0")) { // 审核中
                tv_tips.setVisibility(View.GONE);
                iv_company_right.setVisibility(View.GONE);
                iv_barean_right.setVisibility(View.GONE);
                iv_community_right.setVisibility(View.GONE);
                iv_store_right.setVisibility(View.GONE);
                rl_company_shenhe.setVisibility(View.VISIBLE);
                // Pending state: the same read-only layout, with the waiting icon and blue result
                // text.
                iv_photo.setImageResource(R.mipmap.mine_info_wait);
                tv_result.setText("审核中");
                tv_result.setTextColor(getResources().getColor(R.color.blue_text));
                tv_reason.setText("如需修改请联系客服");
                tv_company_name.setText(bean.getCompanyname());
                tv_company_barean.setText(bean.getBareaname());
                tv_company_community.setText(bean.getSareaname());
                tv_company_store.setText(bean.getShopname());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers, or any result other than RESULT_OK, leave the ids and texts as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    tv_company_name.setText(data.getStringExtra("name"));
                    uid = data.getStringExtra("uid");
                    // A new company invalidates the lower levels, so their ids are cleared and
                    // submit is disabled again. For example, with store "34" already chosen,
                    // picking company "12" sets storeId to null, and a new store must be picked
                    // before submitting.
                    bareanId = communityId = storeId = null;
                    title_right.setClickable(false);
                    title_right.setTextColor(getResources().getColor(R.color.commit));
                    break;
                case 2:
                    // Saves the region id that the community picker will receive.
                    bareanId = data.getStringExtra("bareanId");
                    tv_company_barean.setText(data.getStringExtra("bareanName"));
                    break;
                case 3:
                    communityId = data.getStringExtra("communityId");
                    tv_company_community.setText(data.getStringExtra("communityName"));
                    break;
                case 4:
                    // A store choice is the only place that re-enables submit, and it restores the
                    // white title text.
                    title_right.setClickable(true);
                    title_right.setTextColor(getResources().getColor(R.color.white));
                    storeId = data.getStringExtra("storeId");
                    tv_company_store.setText(data.getStringExtra("storeName"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts shopid=storeId to user/companyinfo. On success it shows a toast, returns RESULT_OK to
     * the caller and closes. On failure it shows the server message and stays open, so the user
     * can submit again.
     */
    private void commitInfo() {
        RequestParams params = new RequestParams();
        params.put("shopid", storeId);
        new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("user/companyinfo"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String jsonStr, String code, String message) {
                showToast("提交信息成功");
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void requestFailure(int requestStatus, String msg) {
                showToast(msg);
            }
        }, true);
    }

    // 判断保存ID
    private void selectId() {
        // Each non-empty id is stored in its own field: company, region, community, shop. For
        // example, with companyid "12" and shopid "34", uid becomes "12" and storeId becomes "34".
        if (bean.getCompanyid() != null && !bean.getCompanyid().equals("")) {
            uid = bean.getCompanyid();
        }
        if (bean.getChild_companyid() != null && !bean.getChild_companyid().equals("")) {
            bareanId = bean.getChild_companyid();
        }
        if (bean.getChild_companyid_small() != null && !bean.getChild_companyid_small().equals("")) {
            communityId = bean.getChild_companyid_small();
        }
        if (bean.getShopid() != null && !bean.getShopid().equals("")) {
            storeId = bean.getShopid();
        }
    }

    // 赋值本地存储数据
    private void localSaveInfo() {
        // Each saved name that is non-empty is shown in its row, and the id for the same level is
        // restored from its matching key. For example, a saved storeName also loads storeId.
        companyname = SharedPreferenceUtil.getString(this, "companyname");
        bareanName = SharedPreferenceUtil.getString(this, "bareanName");
        communityName = SharedPreferenceUtil.getString(this, "communityName");
        storeName = SharedPreferenceUtil.getString(this, "storeName");
        if (!companyname.equals("") && companyname != null) {
            tv_company_name.setText(companyname);
            uid = SharedPreferenceUtil.getString(this, "uid");
        }
        if (!bareanName.equals("") && bareanName != null) {
            tv_company_barean.setText(bareanName);
            bareanId = SharedPreferenceUtil.getString(this, "bareanId");
        }
        if (!communityName.equals("") && communityName != null) {
            tv_company_community.setText(communityName);
            communityId = SharedPreferenceUtil.getString(this, "communityId");
        }
        if (!storeName.equals("") && storeName != null) {
            tv_company_store.setText(storeName);
            storeId = SharedPreferenceUtil.getString(this, "storeId");
        }
    }
    // 清空本地存储数据
    private void removeLocalInfo() {
        // Deletes all eight keys that localSaveInfo reads: four names and four ids.
        SharedPreferenceUtil.removeString(this, "companyname");
        SharedPreferenceUtil.removeString(this, "bareanName");
        SharedPreferenceUtil.removeString(this, "communityName");
        SharedPreferenceUtil.removeString(this, "storeName");
        SharedPreferenceUtil.removeString(this, "uid");
        SharedPreferenceUtil.removeString(this, "bareanId");
        SharedPreferenceUtil.removeString(this, "communityId");
        SharedPreferenceUtil.removeString(this, "storeId");
    }
}
