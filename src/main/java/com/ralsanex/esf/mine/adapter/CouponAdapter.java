/*
 * Renders coupon rows for a ListView in one of two modes, chosen by the type given at
 * construction: type 1 is a list of coupons the user can claim, and any other value is a list of
 * coupons the user already holds. getView binds each CouponChildBean to a recycled row. It picks
 * the label text by coupon type, where type 3 is shown as a VIP trial voucher, and picks the
 * background and button by status. In claim mode a click posts to user/takecou through getCoupon,
 * and success is signalled only by a RefreshCouponEvent, so the owner must reload the list. In
 * held mode a click either hands the bean back through a CouponEvent, opens an order or upgrade
 * screen for paying users, or dials the sales number.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.fragment.HomePageFragment;
import com.ralsanex.esf.mine.activity.MemberUpgradeActivity;
import com.ralsanex.esf.mine.bean.CouponChildBean;
import com.ralsanex.esf.order.activity.OrderConfirmActivity;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.CouponEvent;
import com.ralsanex.esf.utils.event.RefreshCouponEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CouponAdapter extends BaseAdapter {
    private Context context;
    private List<CouponChildBean> list;
    /**
     * Both constructors assign this field, so the default of 1 is always replaced. A value of 1
     * selects claim mode and any other value selects held-coupon mode. Both the click handling and
     * the row styling branch on it.
     */
    private int type = 1;
    /**
     * Only the four-argument constructor sets this field; with the three-argument constructor it
     * stays null. When it equals "orderConfirm", the button on a held coupon posts the bean back
     * through a CouponEvent instead of opening another screen.
     */
    private String from;
    public CouponAdapter(Context context, List<CouponChildBean> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    public CouponAdapter(Context context, List<CouponChildBean> list, int type, String s) {
        this.context = context;
        this.list = list;
        this.type = type;
        this.from = s;
    }

    /**
     * Returns the list reference the adapter reads from, so edits made through it appear after
     * notifyDataSetChanged.
     */
    public List<CouponChildBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // The list passed in must not be null; an empty list gives zero rows.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Views are inflated and looked up only once per row view, and a recycled row carries its
        // holder in the tag. Every bind must therefore set each field again, because a recycled
        // row keeps the previous bean's visibility, text and background.
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_coupon, null, false);
            holder.danwei = (TextView) view.findViewById(R.id.danwei);
            holder.value = (TextView) view.findViewById(R.id.value);
            holder.conditions = (TextView) view.findViewById(R.id.conditions);
            holder.category_cn = (TextView) view.findViewById(R.id.category_cn);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.get = (TextView) view.findViewById(R.id.get);
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.number = (TextView) view.findViewById(R.id.number);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final CouponChildBean bean = list.get(i);
        // Type 3 hides the unit label and shows trial days and the face value as a voucher. Other
        // types show the value, the category and a spend-threshold line: for example, conditions
        // 100 and value 10 render as 满100减10元.
        if (bean.getType() == 3) {//VIP
            holder.danwei.setVisibility(View.INVISIBLE);
            holder.value.setText("VIP");
            holder.category_cn.setText("体验天数: " + bean.getCanuse_days() + "天");
            holder.conditions.setText(bean.getConditions() + "元体验券");
        } else {
            holder.danwei.setVisibility(View.VISIBLE);
            holder.value.setText(bean.getValue());
            holder.category_cn.setText(bean.getCategory_cn());
            holder.conditions.setText("满" + bean.getConditions() + "减" + bean.getValue() + "元");
        }
        holder.date.setText("使用期限:" + bean.getStart_date() + "-" + bean.getEnd_date());

        // A new listener is attached on each bind and captures the current bean, so a recycled row
        // never acts on an earlier item. The order of checks decides the action: claim mode comes
        // first, then the order-confirm origin, then the paid flag on HomePageFragment.userBean.
        // That flag must be non-null by the time the user taps.
        holder.get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 1) {//领取
                    getCoupon(bean);
                } else if ("orderConfirm".equals(from)) {
                    EventBus.getDefault().post(new CouponEvent(bean));
                } else if ("1".equals(HomePageFragment.userBean.getIs_pay())) {//立即使用
                    if (bean.getType() == 3) {//VIP
                        Intent intent = new Intent(context, OrderConfirmActivity.class);
                        intent.putExtra("couponid", bean.getCouid());
                        intent.putExtra("value", bean.getValue());
                        context.startActivity(intent);
                    } else {
                        context.startActivity(new Intent(context, MemberUpgradeActivity.class));
                    }
                } else {
                    Utils.callPhone(context, AppContext.sale_mobile);
                }
            }
        });
        // In claim mode the code number is hidden. The kind tag is shown for every type except 3.
        // Status 0 means the coupon can be claimed; any other status is treated as already
        // claimed, which hides the button.
        if (type == 1) {//领券中心
            if (bean.getType()==3){//体验券不显示类型标记
                holder.type.setVisibility(View.GONE);
            }else{
                holder.type.setVisibility(View.VISIBLE);
            }
            holder.number.setVisibility(View.GONE);
            if (bean.getStatus() == 0) {//可领取
                holder.get.setText("领取");
                holder.get.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.mipmap.coupon_normal);
            } else {//已领取
                holder.get.setVisibility(View.GONE);
                view.setBackgroundResource(R.mipmap.coupon_yilingqu);
            }
        } else {//我的券箱
            // In held mode the code is shown and status chooses the background, button and label
            // colour. Status 1 is valid, with a use button. Status 2 is expired: it has no button
            // and its labels are greyed through enabled(false). Status 3 is used: it has no button
            // and keeps normal colours.
            holder.type.setVisibility(View.GONE);
            holder.number.setVisibility(View.VISIBLE);
            holder.number.setText("编号:" + bean.getCode());
            switch (bean.getStatus()) {
                case 0:
                    break;
                case 1://有效
                    view.setBackgroundResource(R.mipmap.coupon_normal);
                    holder.get.setText("立即使用");
                    holder.get.setVisibility(View.VISIBLE);
                    enabled(holder, true);
                    break;
                case 2://过期
                    view.setBackgroundResource(R.mipmap.coupon_yiguoqi);
                    holder.get.setVisibility(View.GONE);
                    enabled(holder, false);
                    break;
                case 3://已使用
                    holder.get.setVisibility(View.GONE);
                    view.setBackgroundResource(R.mipmap.coupon_yishiyong);
                    enabled(holder, true);
                    break;
            }
        }
        return view;
    }

    /**
     * Switches the unit, value and condition labels between the title_blue colour resource and a
     * fixed hex colour for disabled coupons. The category, date and number labels are not changed.
     */
    private void enabled(ViewHolder holder, boolean b) {
        if (b) {
            holder.danwei.setTextColor(context.getResources().getColor(R.color.title_blue));
            holder.value.setTextColor(context.getResources().getColor(R.color.title_blue));
            holder.conditions.setTextColor(context.getResources().getColor(R.color.title_blue));
        } else {
            holder.danwei.setTextColor(Color.parseColor("#9A9A9A"));
            holder.value.setTextColor(Color.parseColor("#9A9A9A"));
            holder.conditions.setTextColor(Color.parseColor("#9A9A9A"));
        }
    }

    /**
     * Sends the coupon id as couid to user/takecou asynchronously. The start and end callbacks
     * cast context to TitleActivity to show and close its loading dialog, so a claim tap throws
     * ClassCastException unless the adapter was built with a TitleActivity context. On failure,
     * the server-supplied message is shown in a long toast.
     */
    private void getCoupon(final CouponChildBean bean) {
        RequestParams params = new RequestParams();
        params.put("couid", bean.getCouid());
        new HttpRequestUtil(context).doAsyncRequestPost(HttpConstant.getUrl("user/takecou"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String content, String url) {
                // Posting RefreshCouponEvent is the only success signal. This adapter does not
                // change the bean's status itself.
                Toast.makeText(context, "领取成功", Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new RefreshCouponEvent());
            }

            @Override
            public void requestStart() {
                ((TitleActivity) context).showLoadDialog();
            }

            @Override
            public void requestFailure(int failure, String content) {
                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
            }

            @Override
            public void requestEnd() {
                ((TitleActivity) context).closeLoadDialog();
            }

        });
    }

    /**
     * Holds the row's label views; they are found once at inflation and reused on each rebind
     * through the view tag.
     */
    private class ViewHolder {
        public TextView danwei;
        public TextView value;
        public TextView conditions;
        public TextView category_cn;
        public TextView date;
        public TextView get;
        // 类型
        public TextView type;
        //券码
        public TextView number;
    }
}
