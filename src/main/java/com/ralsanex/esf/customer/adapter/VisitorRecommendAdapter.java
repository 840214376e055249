/*
 * Binds a list of visitor entities to list rows and lets the user act on each row. getView reuses
 * or inflates a row, fills its text and avatar from the entity, and styles the send button from
 * the entity's is_use value. Tapping history opens ImHouseHistoryActivity for the visited house.
 * Tapping send in state 0 calls rushVisitor, which posts to the rush endpoint. The RushCallBack
 * result then writes a new is_use into the shared list and calls notifyDataSetChanged, so the row
 * is redrawn in its new state.
 */
package com.ralsanex.esf.customer.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.customer.bean.VisitorBean;
import com.ralsanex.esf.mine.activity.ImHouseHistoryActivity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

public class VisitorRecommendAdapter extends BaseAdapter {

    /**
     * Both the activity and the list are held by reference and used for the adapter's whole life;
     * the activity also supplies resources, toasts and navigation.
     */
    protected TitleActivity mContext;
    List<VisitorBean.VisitorEntity> mData;

    /**
     * The list is stored, not copied, so setIs_use calls after a rush change the caller's own
     * entity objects. It must not be null, because getCount reads its size.
     */
    public VisitorRecommendAdapter(TitleActivity context, List<VisitorBean.VisitorEntity> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated and its child views looked up only when there is nothing to
        // recycle. The holder is kept in the view's tag, so a recycled row skips the findViewById
        // calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visitor_recommend, parent, false);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_item_visitor_time);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_visitor_name);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_item_visitor_type);
            holder.tv_district_block = (TextView) convertView.findViewById(R.id.tv_item_visitor_block);
            holder.tv_community = (TextView) convertView.findViewById(R.id.tv_item_visitor_community);
            holder.tv_intention = (TextView) convertView.findViewById(R.id.tv_item_visitor_intention);
            holder.tv_send = (TextView) convertView.findViewById(R.id.tv_item_visitor_send);
            holder.tv_history = (TextView) convertView.findViewById(R.id.tv_item_visitor_history);
            holder.iv_face = (ImageView) convertView.findViewById(R.id.iv_item_visitor_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final VisitorBean.VisitorEntity item = mData.get(position);
        // The stored value is multiplied by 1000 before TimeUtil formats it, so 1600 becomes
        // 1600000. The product is computed as a long because create_time is long.
        holder.tv_time.setText(TimeUtil.getSignTime(item.getCreate_time() * 1000));
        holder.tv_name.setText(item.getUsername());
        holder.tv_type.setText(item.getType());
        // Java string concatenation turns a null district or block into the text "null" rather
        // than failing.
        holder.tv_district_block.setText("关注区域：" + item.getDistrict() + " " + item.getBlock());
        holder.tv_community.setText("关注小区：" + item.getCommunityname());
        // Pieces are joined with no checks. For example, price "200", price_unit "u", room "3" and
        // area "90" give "意向：200u 3室 90平以上".
        holder.tv_intention.setText("意向：" + item.getPrice() + item.getPrice_unit() + " " + item.getRoom() + "室 " + item.getArea() + "平以上");
        // A null or empty photo sets the default image explicitly, so a recycled row never keeps
        // the previous row's avatar.
        if (!TextUtils.isEmpty(item.getFace_photo())) {
            AsyncImageLoader.getInstance(mContext).displayImage(item.getFace_photo(), holder.iv_face);
        } else {
            holder.iv_face.setImageResource(R.mipmap.def_user);
        }
        // Only is_use values 0, 1 and 2 restyle the button; any other value leaves whatever style
        // the recycled view had before.
        switch (item.getIs_use()) {
            //0经纪人可以点击
            case 0:
                holder.tv_send.setText("抢先给TA发消息");
                holder.tv_send.setTextColor(mContext.getResources().getColor(R.color.text_blue));
                holder.tv_send.setBackgroundResource(R.drawable.selector_visitor_rush);
                break;
            case 1:
                holder.tv_send.setText("来晚啦，已被抢");
                holder.tv_send.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_send.setBackgroundResource(R.mipmap.btn_send_disabled);
                holder.tv_send.setOnClickListener(null);
                break;
            case 2:
                holder.tv_send.setText("发送消息");
                holder.tv_send.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.tv_send.setBackgroundResource(R.drawable.selector_visitor_send);
                break;
        }

        // The listener is replaced on every bind, so it always refers to the item currently shown
        // in this row.
        holder.tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 浏览房源
                MobclickAgent.onEvent(mContext, "fanke-liulanfangyuan");
                Intent intent = new Intent(mContext, ImHouseHistoryActivity.class);
                // The visitor's visit_house value travels to the history screen under the extra
                // key "houseid".
                intent.putExtra("houseid", item.getVisit_house());
                mContext.startActivity(intent);
            }
        });
        // This listener is set for every row whatever its state. At click time, is_use 1 or any
        // value other than 0 and 2 falls through the switch below and does nothing.
        holder.tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // is_use is read when the tap happens, not when the row is bound, so a state
                // changed by an earlier rush response takes effect on the next tap.
                switch (item.getIs_use()) {
                    case 0:
                        // 抢线上推荐客户
                        rushVisitor(item.getVisitorid(), new RushCallBack() {
                            @Override
                            public void requestResult(String status, String message) {
                                // status is never null here: rushVisitor only forwards a non-null
                                // server status or the literal "-1". Status "0" moves the entity
                                // to state 2 (send message) and "1" to state 1 (taken).
                                if (status.equals("0")) {
                                    mData.get(position).setIs_use(2);
                                    mContext.showToast(message);
                                } else if (status.equals("1")) {
                                    mData.get(position).setIs_use(1);
                                    mContext.showToast(message);
                                } else if (status.equals("-1")) {
                                    mContext.showToast("网络请求失败，请稍后再试");
                                }
                                // Runs for every status, including failure and unknown codes, so
                                // the list always redraws from the possibly updated data.
                                notifyDataSetChanged();
                            }
                        });
                        // 抢别人发消息
                        MobclickAgent.onEvent(mContext, "qiangxiangeitafaxiaoxiKey");
                        break;
                    case 2:
                        // In state 2 a tap only logs an event; no request or navigation happens
                        // here.
                        MobclickAgent.onEvent(mContext, "fasongxiaoxiKey");
                        break;
                }
            }
        });

        return convertView;
    }

    /**
     * Sends visitorid as a POST parameter to the "visitor/rush" URL. On success it parses the body
     * as JSON and passes on status and msg, but only when a status field exists; without one the
     * callback never fires and the row is not redrawn. A transport failure is reported as status
     * "-1" with an empty message.
     */
    protected void rushVisitor(String victorid, final RushCallBack rushCallBack) {
        RequestParams params = new RequestParams();
        params.put("visitorid", victorid);
        new HttpRequestUtil(mContext).doAsyncRequestPost(HttpConstant.getUrl("visitor/rush"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String statusCode, String errorCode) {
                JSONObject jsonObject = JSONObject.parseObject(json);
                if (rushCallBack != null && jsonObject.getString("status") != null) {
                    rushCallBack.requestResult(jsonObject.getString("status"), jsonObject.getString("msg"));
                }
            }

            @Override
            public void requestFailure(int failureType, String errorMessage) {
                if (rushCallBack != null) {
                    rushCallBack.requestResult("-1", "");
                }
            }
        });


    }

    /**
     * Status strings that getView handles: "0" (rush won), "1" (already taken) and "-1" (request
     * failed).
     */
    interface RushCallBack {
        void requestResult(String state, String message);
    }

    /**
     * One instance is kept per row view in its tag, caching the child views that getView fills.
     */
    class ViewHolder {
        TextView tv_name;//姓名
        TextView tv_type;//客户类型
        TextView tv_time;//时间
        TextView tv_district_block;//关注区域
        TextView tv_community;//关注小区
        TextView tv_intention;//意向
        TextView tv_send;//发消息按钮
        TextView tv_history;//浏览记录
        ImageView iv_face;//头像
    }
}
