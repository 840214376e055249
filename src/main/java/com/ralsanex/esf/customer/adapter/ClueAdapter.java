/*
 * Renders sales-clue rows for a BaseQuickAdapter and handles the row actions. convert fills each
 * holder from a ClueBean. It chooses between a privacy-call button and a phone button, sets a
 * status icon from the contact and evaluation flags, and builds the intention chips through
 * initOptions. Tapping the phone area calls getContact, which records a contact on the server. For
 * privacy or not-yet-fetched numbers it also shows a PrivacyCallDialog. The dialog's answer
 * updates the ClueBean in place and refreshes the list. The edit link opens EditClueActivity for
 * result from the hosting Activity.
 */
package com.ralsanex.esf.customer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.customer.activity.ClueListActivity;
import com.ralsanex.esf.customer.activity.EditClueActivity;
import com.ralsanex.esf.customer.bean.ClueBean;
import com.ralsanex.esf.customer.dialog.PrivacyCallDialog;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.ExpandableTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ClueAdapter extends BaseQuickAdapter<ClueBean, ClueAdapter.ViewHolder> {
    /**
     * Every row is inflated from item_clue_list, and the ViewHolder binds its fields by id.
     */
    public ClueAdapter() {
        super(R.layout.item_clue_list);
    }

    /**
     * Runs on every bind, including for recycled holders. That is why every visibility and
     * listener is set on both sides of each branch.
     */
    @Override
    protected void convert(ViewHolder helper, ClueBean item) {
        helper.tvUserName.setText(item.getClueInfo().getName());
        helper.tvUserTime.setText("获客时间：" + item.getCdateStr());
        helper.layoutRemark.setVisibility(TextUtils.isEmpty(item.getRemark()) ? View.GONE : View.VISIBLE);
        helper.tvRemark.setText(item.getRemark());
        helper.tvPhoneTime.setText(item.getContactTimeStr());
        helper.tvPhoneTime.setVisibility(TextUtils.isEmpty(item.getContactTimeStr()) ? View.GONE : View.VISIBLE);
        //显示电话还是隐私呼叫
        if (item.getClueInfo().getVirtual_expiredate() > 0) {
            //隐私呼叫
            helper.layoutPhone.setBackground(mContext.getResources().getDrawable(R.drawable.shape_green_bg_17));
            // A positive virtual_expiredate selects the privacy-call style and hides the arrow.
            // The label text set here is what the click handler later switches on.
            helper.ivPhoneIcon.setImageResource(R.mipmap.btn_yinsi);
            helper.tvPhone.setText("隐私呼叫");
            helper.ivPhoneArrow.setVisibility(View.GONE);
        } else {
            //呼叫电话
            helper.layoutPhone.setBackground(mContext.getResources().getDrawable(R.drawable.shape_blue_bg_17));
            helper.ivPhoneIcon.setImageResource(R.mipmap.btn_dianhua);
            //获取到手机号，并且有联系时间，显示电话号码，未获取到显示“联系TA”
            String phone = item.getClueInfo().getMobile();
            // The number appears only when both mobile and contact time are present. A clue with a
            // mobile but an empty contact time still shows the contact label, so a tap fetches the
            // number through getContact.
            helper.tvPhone.setText(TextUtils.isEmpty(phone) || TextUtils.isEmpty(item.getContactTimeStr()) ? "联系TA" : phone);
            helper.ivPhoneArrow.setVisibility(View.VISIBLE);
        }
        //显示状态
        if ("0".equals(item.getIs_contact())) {
            //未联系
            helper.ivStatus.setImageResource(R.mipmap.weilanxi);
            // An uncontacted clue shows no edit link. It becomes visible once is_contact is
            // anything other than "0".
            helper.lineEdit.setVisibility(View.GONE);
            helper.tvEdit.setVisibility(View.GONE);
        } else {
            helper.lineEdit.setVisibility(View.VISIBLE);
            helper.tvEdit.setVisibility(View.VISIBLE);
            // Only "0" to "3" set an icon here, and any other evaluation string sets none.
            switch (item.getEvaluation()) {
                case "0":
                    //未评价
                    helper.ivStatus.setImageResource(R.mipmap.weipingjia);
                    break;
                case "1":
                    //关注
                    helper.ivStatus.setImageResource(R.mipmap.guanzhu);
                    break;
                case "2":
                    //再联系
                    helper.ivStatus.setImageResource(R.mipmap.zailianxi);
                    break;
                case "3":
                    //无意向
                    helper.ivStatus.setImageResource(R.mipmap.wuyixiang);
                    break;
            }
        }
        //客户意向
        if (item.getClueInfo().getIntention() != null) {
            // Only the block options get the dash trimming. Each option group hides its own layout
            // when it has no entries.
            initOptions(item.getClueInfo().getIntention().get("block"), helper.linearBlock, true);
            initOptions(item.getClueInfo().getIntention().get("room"), helper.linearRoom, false);
            initOptions(item.getClueInfo().getIntention().get("price"), helper.linearPrice, false);
            initOptions(item.getClueInfo().getIntention().get("area"), helper.linearArea, false);
            initOptions(item.getClueInfo().getIntention().get("distrcit"), helper.linearDistrict, false);
        } else {
            helper.linearBlock.setVisibility(View.GONE);
            helper.linearRoom.setVisibility(View.GONE);
            helper.linearPrice.setVisibility(View.GONE);
            helper.linearArea.setVisibility(View.GONE);
            helper.linearDistrict.setVisibility(View.GONE);
        }
        //展开全文
        helper.tvRemark.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                // Expanding allows up to 100 lines, and shrinking returns to 2.
                helper.tvRemark.setMaxLines(100);
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                helper.tvRemark.setMaxLines(2);
            }
        });
        //点击电话
        helper.layoutPhone.setOnClickListener(view -> {
            //根据tvPhone内容判断点击效果，“联系TA”进行获取电话，隐私呼叫进行获取隐私呼叫，否则进行打电话
            switch (helper.tvPhone.getText().toString()) {
                //获取电话号码和接通标识
                case "联系TA":
                // The action depends on the label shown, not on the bean. Both non-number labels
                // go through getContact with isPrivacy true, which opens the dialog.
                case "隐私呼叫":
                    getContact(item, helper.getLayoutPosition() - 1, true);
                    break;
                // The label already holds a number, so it is dialled at once. getContact is still
                // called with isPrivacy false, so only the contact record is made and its response
                // is ignored.
                default:
                    //直接打电话，不需要弹出状态窗
                    Utils.callPhone(mContext, item.getClueInfo().getMobile());
                    //调接口，形成联系记录
                    getContact(item, helper.getLayoutPosition() - 1, false);
                    break;
            }
        });
        // The clue and its adjusted position go to EditClueActivity. The result, request code 101,
        // returns to the hosting Activity, not to this adapter.
        helper.tvEdit.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, EditClueActivity.class);
            intent.putExtra("bean", item);
            intent.putExtra("position", helper.getLayoutPosition() - 1);
            ((Activity) mContext).startActivityForResult(intent, 101);
        });

    }

    /**
     * 显示意向信息
     *
     * @param option   意向信息
     * @param linear   线性布局
     * @param isBolck  是否为板块，板块只显示“-”后面的部分
     */
    private void initOptions(ClueBean.Intention option, LinearLayout linear, boolean isBolck) {
        // A null option, a null list or an empty list hides the whole row group.
        if (option == null || option.getList() == null || option.getList().size() <= 0) {
            linear.setVisibility(View.GONE);
        } else {
            linear.setVisibility(View.VISIBLE);
            // Keeps the first child and removes the option views added on an earlier bind, so
            // recycled rows don't stack duplicate chips.
            linear.removeViews(1, linear.getChildCount() - 1);
            for (String text : option.getList()) {
                View optionView = View.inflate(mContext, R.layout.item_clue_option, null);
                TextView textview = optionView.findViewById(R.id.textview);
                // Shows the part after the first dash. For example, "A-B" shows "B" and "A-B-C"
                // shows "B". Text without a dash, or non-block text, is shown unchanged.
                if (isBolck && text.contains("-")) {
                    textview.setText(text.split("-")[1]);
                } else {
                    textview.setText(text);
                }
                linear.addView(optionView);
            }
        }

    }

    /**
     * 获取联系电话，点击电话或联系ta调用
     *
     * @param item      线索
     * @param position  列表位置
     * @param isPrivacy 是否是隐私呼叫
     */
    private void getContact(ClueBean item, int position, boolean isPrivacy) {
        // Sends the clue id to weike/contact. isPrivacy decides whether the response is acted on,
        // and it is also passed through to doAsyncRequestGet.
        RequestParams params = new RequestParams();
        params.put("id", item.getId());
        //调接口，形成联系记录
        new HttpRequestUtil(mContext).doAsyncRequestGet(HttpConstant.getUrl("weike/contact"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestFailure(int failureType, String msg) {
                // Direct dials skip failure toasts, because the call has already been placed.
                if (!isPrivacy) return;
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String data, String allData, String msg) {
                if (!isPrivacy) return;
                try {
                    JSONObject object = new JSONObject(data);
                    final String phone = object.optString("mobile");
                    // The is_virtual value is stored later as virtual_expiredate. This decides
                    // whether the next bind shows the privacy-call style.
                    int expire = object.optInt("is_virtual");
                    long contactTime = object.optLong("contactTime");
                    long firstContactTime = object.optLong("firstContactTime");
                    if (!TextUtils.isEmpty(phone)) {
                        // The dialog is only shown when a mobile came back. Its callback receives
                        // whether the user confirmed the call was connected.
                        new PrivacyCallDialog(mContext, firstContactTime, select -> {
                            if (select) {
                                //点击是，表示接通
                                Utils.callPhone(mContext, phone);
                                // Only a first contact is flagged for evaluation. The cast
                                // requires the adapter's context to be a ClueListActivity.
                                if ("0".equals(item.getIs_contact())) {
                                    //标记为需要评价
                                    ((ClueListActivity) mContext).setNeedEvaluate(item.getId(), position);
                                }
                                item.getClueInfo().setVirtual_expiredate(expire);
                                item.getClueInfo().setMobile(phone);
                                // contactTime is in seconds and is multiplied by 1000 for
                                // milliseconds. For example, 1600000000 becomes 1600000000000
                                // before formatting.
                                item.setContactTimeStr(TimeUtil.parseLongDateToString(contactTime * 1000, "yyyy-MM-dd HH:mm:ss"));
                                notifyDataSetChanged();
                            } else {
                                //点击否，未联系时将状态修改为已联系、未评价
                                if ("0".equals(item.getIs_contact())) {
                                    // Declining marks an uncontacted clue as contacted and not yet
                                    // evaluated. The next bind then shows the edit link and the
                                    // case-"0" status icon. Clues already contacted are left
                                    // unchanged.
                                    item.setIs_contact("1");
                                    item.setEvaluation("0");
                                    item.getClueInfo().setVirtual_expiredate(expire);
                                    item.setContactTimeStr(TimeUtil.parseLongDateToString(contactTime * 1000, "yyyy-MM-dd HH:mm:ss"));
                                    notifyDataSetChanged();
                                }
                            }
                        }).show();
                    } else {
                        // A blank or missing mobile is reported just like a parse failure.
                        Toast.makeText(mContext, "获取手机号失败", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "获取手机号失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, isPrivacy);
    }


    /**
     * BaseQuickAdapter creates these per row. The constructor must bind through ButterKnife before
     * convert reads any field.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_status)
        ImageView ivStatus;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_user_time)
        TextView tvUserTime;
        @BindView(R.id.iv_phone_icon)
        ImageView ivPhoneIcon;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.iv_phone_arrow)
        ImageView ivPhoneArrow;
        @BindView(R.id.layout_phone)
        LinearLayout layoutPhone;
        @BindView(R.id.tv_phone_time)
        TextView tvPhoneTime;
        @BindView(R.id.linear_block)
        LinearLayout linearBlock;
        @BindView(R.id.linear_room)
        LinearLayout linearRoom;
        @BindView(R.id.linear_price)
        LinearLayout linearPrice;
        @BindView(R.id.linear_area)
        LinearLayout linearArea;
        @BindView(R.id.linear_district)
        LinearLayout linearDistrict;
        @BindView(R.id.line_edit)
        View lineEdit;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.tv_remark)
        ExpandableTextView tvRemark;
        @BindView(R.id.layout_remark)
        View layoutRemark;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
