/*
 * Lists a user's houses for a promotion prize and lets one be booked for it. Each row shows the
 * house photo, community, title, a room layout string built from the room, hall, toilet and area
 * counts, a price with its unit, and badges from the bean's flags. When hasAds is set, every row
 * shows a static promoting label with no click handler. Otherwise each row's button asks for
 * confirmation and posts a type "1" booking to user/setads, starting today and lasting the given
 * days. A parsed reply shows a success dialog and posts RefreshHouseAdsEvent.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.mine.bean.PromotionSetBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.SuccessDialog;
import com.ralsanex.esf.utils.event.RefreshHouseAdsEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PromotionHouseAdapter extends BaseAdapter {

    private TitleActivity context;
    private List<RenZhengHouseBean> list;
    private String prizeid, days, prizeName;
    /**
     * Whether the prize already has an active promotion. It sets the same button state for every
     * row in the list.
     */
    private boolean hasAds;

    public PromotionHouseAdapter(TitleActivity context, List<RenZhengHouseBean> list, boolean hasAds, String prizeName, String prizeid, String days) {
        this.context = context;
        this.list = list;
        this.hasAds = hasAds;
        this.prizeid = prizeid;
        this.days = days;
        this.prizeName = prizeName;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return list == null ? 0 : list.size();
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
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout's root layout parameters are not applied from
            // a parent here.
            convertView = View.inflate(context, R.layout.item_promotion_house, null);
            holder = new ViewHolder();
            holder.community_name = (TextView) convertView.findViewById(R.id.community_name);
            holder.fabu_renzheng = (TextView) convertView.findViewById(R.id.fabu_renzheng);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.iv_live_task = (ImageView) convertView.findViewById(R.id.iv_live_task);
            holder.housetitle = (TextView) convertView.findViewById(R.id.housetitle);
            holder.tv_house_type = (TextView) convertView.findViewById(R.id.tv_house_type);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_price_unit = (TextView) convertView.findViewById(R.id.tv_price_unit);
            holder.iv_xin = (ImageView) convertView.findViewById(R.id.iv_xin);
            holder.iv_ji = (ImageView) convertView.findViewById(R.id.iv_ji);
            holder.iv_you = (ImageView) convertView.findViewById(R.id.iv_you);
            holder.tv_option = (TextView) convertView.findViewById(R.id.tv_promotion_house);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RenZhengHouseBean bean = list.get(pos);
        // The image loads asynchronously into the cached ImageView and is requested again on each
        // bind, so a recycled row gets the current house's picture.
        AsyncImageLoader.getInstance(context).displayImage(bean.getPicurl(), holder.img);

        holder.community_name.setText(bean.getCommunityname());
        holder.housetitle.setText(bean.getHousetitle());

        // Zero counts are skipped, e.g. room 3, hall 2, toilet 1 gives "3室2厅1卫", and room 2 with
        // hall 0 gives "2室1卫".
        String house_type = "";
        if (bean.getModel_room() != 0) {
            house_type += bean.getModel_room() + "室";
        }
        if (bean.getModel_hall() != 0) {
            house_type += bean.getModel_hall() + "厅";
        }
        if (bean.getModel_toilet() != 0) {
            house_type += bean.getModel_toilet() + "卫";
        }
        // Area is appended only when present and above zero. Five spaces separate it from a
        // non-empty layout, e.g. "3室2厅1卫     89.5平", and with no layout it stands alone as
        // "89.5平".
        if (bean.getArea() != null && Double.parseDouble(bean.getArea()) > 0) {
            if (TextUtils.isEmpty(house_type)) {
                house_type = house_type + bean.getArea() + "平";
            } else {
                house_type = house_type + "     " + bean.getArea() + "平";
            }
        }
        holder.tv_house_type.setText(house_type);
        // Trade type 1 shows the price as given with the 万 unit. Every other type is treated as a
        // monthly price.
        if (bean.getTradetype() == 1) {
            holder.tv_price.setText(bean.getPrice());
            holder.tv_price_unit.setText("万");
        } else {
            double price_double = Double.parseDouble(bean.getPrice());
            // Monthly prices of 10000 or more are shown through Utils.changePrice with the 万/月
            // unit, e.g. 15000 takes that branch, while 8000 is shown as given in 元/月.
            if (price_double >= 10000) {
                holder.tv_price.setText(String.valueOf(Utils.changePrice(price_double)));
                holder.tv_price_unit.setText("万/月");
            } else {
                holder.tv_price.setText(bean.getPrice());
                holder.tv_price_unit.setText("元/月");
            }
        }

        // Each badge shows only when its flag is exactly 1 and is hidden otherwise, so a recycled
        // row never keeps a badge it shouldn't have.
        if (bean.getIs_new() == 1) {
            holder.iv_xin.setVisibility(View.VISIBLE);
        } else {
            holder.iv_xin.setVisibility(View.GONE);
        }

        if (bean.getIs_js() == 1) {
            holder.iv_ji.setVisibility(View.VISIBLE);
        } else {
            holder.iv_ji.setVisibility(View.GONE);
        }
        if (bean.getIsquality() == 1) {
            holder.iv_you.setVisibility(View.VISIBLE);
        } else {
            holder.iv_you.setVisibility(View.GONE);
        }

        // Any live_task other than "0", null included, shows the play icon. A resource id of 0
        // clears the image.
        if (!"0".equals(bean.getLive_task())) {
            holder.iv_live_task.setImageResource(R.mipmap.icon_play);
        } else {
            holder.iv_live_task.setImageResource(0);
        }
        // Background, text and colour all follow hasAds, so in the promoting state the button
        // looks like a plain gold label.
        holder.tv_option.setBackgroundResource(hasAds ? R.color.white : R.drawable.selector_blue_border_button);
        holder.tv_option.setText(hasAds ? "推广中" : "推广");
        holder.tv_option.setTextColor(context.getResources().getColor(hasAds ? R.color.gold_reduce : R.color.text_blue));
        // With hasAds the listener is set to null, which removes any listener a recycled row still
        // had.
        holder.tv_option.setOnClickListener(!hasAds ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.alertUtils.showDialog_Cancel("确认推广？", "推广位置:" + prizeName,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Type "1" marks a house booking. Days and prize id come from the
                                // constructor, and the house id and title identify the target.
                                RequestParams params = new RequestParams();
                                params.put("days", days);
                                params.put("type", "1");
                                params.put("prizeid", prizeid);
                                params.put("hid", bean.getId());
                                params.put("name", bean.getHousetitle());
                                // The start date is the device's current date in yyyy-MM-dd, taken
                                // when the user confirms, not when the row was bound.
                                params.put("stime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                new HttpRequestUtil(context).doAsyncRequestPost(HttpConstant.getUrl("user/setads"), params, new HttpRequestUtil.RequestCallBack() {
                                    @Override
                                    public void requestSuccess(String resultData, String statusCode, String message) {
                                        // Parses the reply into PromotionSetBean. A null result
                                        // shows the failure dialog instead of the success one.
                                        PromotionSetBean beans = JSONObject.parseObject(resultData, PromotionSetBean.class);
                                        if (beans != null) {
                                            // Unlike the community booking, this success dialog
                                            // has no OK action that closes the screen, so the user
                                            // stays on the list.
                                            SuccessDialog.create(context, "设置成功!", "推广位置：" + beans.getSpacename() + "\n推广时间：" + beans.getStime() + "-" + beans.getEtime() + " " + beans.getDays()).show();
                                            // Tells subscribers to reload house promotions, which
                                            // can redraw this list, for example with hasAds set.
                                            EventBus.getDefault().post(new RefreshHouseAdsEvent());
                                        } else {
                                            context.alertUtils.showDialog("设置失败");
                                        }
                                    }

                                    @Override
                                    public void requestFailure(int failure, String msg) {
                                        // The failure text is the fixed prefix followed by the
                                        // message passed to the callback.
                                        context.alertUtils.showDialog("设置失败" + msg);
                                    }
                                });
                            }
                        });
            }
        } : null);
        return convertView;
    }

    class ViewHolder {
        private TextView community_name;
        private TextView fabu_renzheng;
        private ImageView img;
        private ImageView iv_live_task;
        private TextView housetitle;
        private TextView tv_house_type;
        private TextView tv_price;
        private TextView tv_price_unit;
        private ImageView iv_xin;
        private ImageView iv_ji;
        private ImageView iv_you;
        private TextView tv_option;
    }
}
