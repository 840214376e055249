/*
 * Shows a user's advert promotions as list rows and handles the actions on each row. For each
 * item, convert hands the row to bindAdvert, which fills the type, running days, status and
 * content views and wires four click handlers. The edit and reason handlers open other screens for
 * a result, while start, stop and delete go through changeAdvertStatus to the server. On success
 * that call updates the play/pause icon and posts a refresh event. The context is cast to Activity
 * for starting screens and to BasicActivity for toasts.
 */
package com.ralsanex.esf.circle.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.circle.activity.AdPublishActivity;
import com.ralsanex.esf.circle.activity.FeedListActivity;
import com.ralsanex.esf.circle.bean.AdvertPromotionBean;
import com.ralsanex.esf.utils.event.AdvertRefreshEvent;
import com.ralsanex.esf.utils.http.ApiUrl;
import com.ralsanex.esf.utils.http.HttpRequest;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.imagebrowse.ImageLoader;

import io.rong.eventbus.EventBus;

import java.util.List;

public class AdvertPromotionAdapter  extends BaseQuickAdapter{
    /**
     * Used for colours, image loading and starting screens; the click handlers cast it to Activity
     * and the request callbacks cast it to BasicActivity.
     */
    private Context context;
    /**
     * Passed as the charge extra to the edit screen; it stays null until setCharge is called.
     */
    private String charge;

    public AdvertPromotionAdapter(Context context, List<AdvertPromotionBean.Advert> data) {
        super(R.layout.item_advert_promotion, data);
        this.context = context;
    }

    /**
     * The base adapter is used raw, so both arguments arrive untyped and are cast here to this
     * adapter's holder and item types.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ViewHolder viewHolder = (ViewHolder) helper;
        final AdvertPromotionBean.Advert advert = (AdvertPromotionBean.Advert) item;
        bindAdvert(viewHolder, advert);
    }

    /**
     * Rows are this adapter's ViewHolder, which convert casts to; the raw base type would make
     * plain BaseViewHolders.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ViewHolder(view);
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    protected void bindAdvert(final ViewHolder holder, final AdvertPromotionBean.Advert advert) {
        // Trade type "1" picks the first label and the blue background; any other value gets the
        // second label and orange.
        holder.tv_advert_type.setText(advert.getTradetype().equals("1") ? "买卖版" : "租赁版");
        holder.tv_advert_type.setBackgroundColor(ContextCompat.getColor(context, advert.getTradetype().equals("1") ? R.color.title_blue : R.color.border_orange));
        // An empty or null total text shows 0 inside the blue font tag, so "" renders as the label
        // followed by a blue 0.
        holder.tv_total_day.setText(Html.fromHtml("累计投放 <font color=#60A1F6>" + (TextUtils.isEmpty(advert.getTime_total_text()) ? 0 : advert.getTime_total_text()) + "</font>"));
        // The icon follows status alone: "1" shows pause, and any other status shows start.
        holder.iv_start_end.setImageResource("1".equals(advert.getStatus()) ? R.mipmap.btn_advert_pause : R.mipmap.advert_start);
        // A status not listed here leaves the status, reason and start-button views as the
        // previous binding of this holder set them.
        switch (advert.getStatus()) {
            case "1"://推广中
                if (TextUtils.isEmpty(advert.getRstatus())) {
                    setStatusViews(holder, "推广中", "", "停止投放", true, R.color.white);
                } else {
                    String rstatus = advert.getRstatus();
                    // The reason string is mapped to a code first; an unknown reason leaves -1,
                    // which no case below handles, so no status views are set.
                    int statuscode = -1;
                    switch (rstatus) {
                        case "house_deleted":
                            statuscode = 0;
                            break;
                        case "house_downed":
                            statuscode = 1;
                            break;
                        case "video_deleted":
                            statuscode = 2;
                    }
                    switch (statuscode) {
                        case 0://房源删除
                            setStatusViews(holder, "暂停投放", "房源删除", "停止投放", true, R.color.white);
                            break;
                        case 1://房源下架
                            setStatusViews(holder, "暂停投放", "房源下架", "停止投放", true, R.color.white);
                            break;
                        case 2://视频删除
                            setStatusViews(holder, "暂停投放", "视频删除", "停止投放", true, R.color.white);
                            break;
                    }
                }
                break;
            case "2"://取消投放
                setStatusViews(holder, "暂停投放", "取消投放", "开始投放", true, R.color.white);
                break;
            case "4"://审核未通过
                setStatusViews(holder, "暂停投放", "审核未通过", "开始投放", false, R.color.bg_gray);
                break;
            case "5"://审核中
                setStatusViews(holder, "暂停投放", "审核中请耐心等待", "开始投放", false, R.color.bg_gray);
                break;
            case "21"://创意超时
                setStatusViews(holder, "暂停投放", "创意超时，立即更新>", "开始投放", false, R.color.bg_gray);
                break;
            case "22"://投放内容被删除
                setStatusViews(holder, "暂停投放", "投放内容被删除，去添加", "开始投放", false, R.color.bg_gray);
                break;
            case "23"://套餐到期
                setStatusViews(holder, "暂停投放", "套餐到期", "开始投放", false, R.color.bg_gray);
                break;
            case "24"://余额不足
                setStatusViews(holder, "暂停投放", "您的推广币余额不足", "开始投放", false, R.color.bg_gray);
                break;
        }
        // Image, title and description are filled only when content is present; otherwise those
        // views keep their previous values.
        if (advert.getContent() != null) {
            ImageLoader.getInstance(context).load(advert.getContent().getPicurl(), holder.img);
            holder.tv_advert_title.setText(advert.getContent().getTitle());
            holder.tv_advert_content.setText(advert.getContent().getDescription());
        }
        // Edit opens the publish screen with the advert and charge, using request code 200, the
        // same code the creative-timeout reason link uses.
        holder.advert_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AdPublishActivity.class);
                intent.putExtra("adBean", advert);
                intent.putExtra("charge", charge);
                ((Activity) context).startActivityForResult(intent, 200);
            }
        });
        holder.advert_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status "1" sends stop and only "2" sends start; for any other status the
                // tap does nothing, and setStatusViews also disables the button for several
                // statuses.
                if ("1".equals(advert.getStatus())) {//停止
                    changeAdvertStatus(holder, advert.getId(), "stop");
                } else if ("2".equals(advert.getStatus())) {//开始
                    changeAdvertStatus(holder, advert.getId(), "start");
                }
            }
        });
        // Delete sends its request at once, with no confirmation step.
        holder.advert_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeAdvertStatus(holder, advert.getId(), "delete");
            }
        });
        holder.tv_reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen by matching the reason text set earlier in bindAdvert, so
                // changing those texts changes which link responds; other reasons do nothing.
                if (holder.tv_reason.getText().toString().contains("创意超时")) {
                    Intent intent = new Intent(context, AdPublishActivity.class);
                    intent.putExtra("adBean", advert);
                    intent.putExtra("charge", charge);
                    ((Activity) context).startActivityForResult(intent, 200);
                } else if (holder.tv_reason.getText().toString().contains("投放内容被删除")) {
                    Intent intent = new Intent(context, FeedListActivity.class);
                    intent.putExtra("adPut", true);
                    intent.putExtra("tradetype", advert.getTradetype());
                    intent.putExtra("id", advert.getId());
                    ((Activity) context).startActivityForResult(intent, 100);
                }
            }
        });
    }

    /**
     * Sets the status badge, reason text, start-button label, enabled state and background for one
     * row.
     */
    private void setStatusViews(ViewHolder holder, String status, String reason, String msg1, boolean clickable, int start_bg) {
        holder.tv_status.setText(status);
        // Only the exact running label gets green; every other status text gets red.
        holder.tv_status.setBackgroundColor(ContextCompat.getColor(context, status.equals("推广中") ? R.color.advert_green : R.color.advert_red));
        holder.tv_reason.setText(reason);
        holder.tv_advert_start.setText(msg1);
        holder.advert_start.setEnabled(clickable);
        holder.advert_start.setBackgroundColor(ContextCompat.getColor(context, start_bg));
    }

    /**
     * Posts one operation for one advert id; the click handlers pass stop, start or delete as
     * optype.
     */
    private void changeAdvertStatus(final ViewHolder holder, String id, final String optype) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("optype", optype);//stop 停止投放 start 开始投放 delete 删除
        new HttpRequest(context).sendRequest(ApiUrl.getUrl("adtopic/change"), params, new HttpRequest.ResponseCallback() {
            @Override
            public void onSuccess(String code, String data, String msg) {
                ((BasicActivity) context).showToast(msg);
                // The icon is switched at once so the row shows the new state before any refresh;
                // delete leaves it as it is.
                if ("stop".equals(optype)) {
                    holder.iv_start_end.setImageResource(R.mipmap.advert_start);
                } else if ("start".equals(optype)) {
                    holder.iv_start_end.setImageResource(R.mipmap.btn_advert_pause);
                }
                // Neither the item's status nor the data list changes here, so the rest of the row
                // changes only when a subscriber to this event reloads it.
                EventBus.getDefault().post(new AdvertRefreshEvent());
            }

            // On failure only the error is shown, and the row keeps its current state.
            @Override
            public void onFailure(int code, String error) {
                ((BasicActivity) context).showToast(error);
            }
        });
    }

    /**
     * The holder type created by createBaseViewHolder; the binding class fills its fields when the
     * constructor binds.
     */
    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_advert_type)
        TextView tv_advert_type;
        @BindView(R.id.tv_total_day)
        TextView tv_total_day;
        @BindView(R.id.tv_reason)
        TextView tv_reason;
        @BindView(R.id.tv_status)
        TextView tv_status;//推广中
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.tv_advert_title)
        TextView tv_advert_title;
        @BindView(R.id.tv_advert_content)
        TextView tv_advert_content;
        @BindView(R.id.advert_update)
        LinearLayout advert_update;
        @BindView(R.id.advert_start)
        LinearLayout advert_start;
        @BindView(R.id.advert_del)
        LinearLayout advert_del;
        @BindView(R.id.tv_advert_start)
        TextView tv_advert_start;
        @BindView(R.id.iv_start_end)
        ImageView iv_start_end;

        public ViewHolder(View convertView) {
            super(convertView);
            // Binding in the constructor means every field is set before convert runs for this
            // holder.
            ButterKnife.bind(this, convertView);
        }
    }
}
