/*
 * Lists communities, each with a nested list of its ad slots, and lets the user book a free slot
 * for the current prize. The outer adapter binds a community name and gives its inner list a fresh
 * ChildAdapter holding that community's slots, id and name. A slot row shows its time range and
 * status. For a free slot it offers a button that asks for confirmation and then posts the booking
 * to user/setads. A parsed reply shows a success dialog whose OK button closes the hosting
 * TitleActivity and posts RefreshCommunityAdsEvent so other listeners reload. No reply or a failed
 * request shows an error dialog instead.
 */
package com.ralsanex.esf.mine.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.PromotionCommunityBean;
import com.ralsanex.esf.mine.bean.PromotionSetBean;
import com.ralsanex.esf.utils.dialog.SuccessDialog;
import com.ralsanex.esf.utils.event.RefreshCommunityAdsEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PromotionCommunityAdapter extends BaseAdapter {

    /**
     * A TitleActivity rather than a plain Context, because the slot rows need its alertUtils for
     * dialogs and finish() after a booking.
     */
    private TitleActivity context;
    private List<PromotionCommunityBean.CommunityBean> listItem;
    /**
     * The prize being booked. Every slot row in every community uses the same prize, and prizeName
     * may hold a [HOME] placeholder.
     */
    private String prizeid, prizeName;

    public PromotionCommunityAdapter(TitleActivity context, List<PromotionCommunityBean.CommunityBean> listItem, String prizeid, String prizeName) {
        this.context = context;
        this.listItem = listItem;
        this.prizeid = prizeid;
        this.prizeName = prizeName;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion_community, parent, false);
            mHolder = new ViewHolder();
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_communityname);
            mHolder.lv_child = (MyListView) convertView.findViewById(R.id.lv_community_child);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final PromotionCommunityBean.CommunityBean bean = listItem.get(position);
        mHolder.tv_name.setText(bean.getCommunityname());
        // A new ChildAdapter is built on every bind, so a recycled row always shows the slots of
        // the community now at this position and never those of the row it last held.
        mHolder.lv_child.setAdapter(new ChildAdapter(context, bean.getAdspace(), bean.getId(), bean.getCommunityname()));

        return convertView;
    }

    /**
     * Binds one community's ad slots. hid carries the community id and name the community name,
     * and both are sent with every booking made from this list.
     */
    private class ChildAdapter extends BaseAdapter {
        private List<PromotionCommunityBean.CommunityBean.AdspaceBean> childList
                = new ArrayList<PromotionCommunityBean.CommunityBean.AdspaceBean>();
        private TitleActivity context;
        private String hid, name;

        public ChildAdapter(TitleActivity context, List<PromotionCommunityBean.CommunityBean.AdspaceBean> childList,
                            String hid, String name) {
            this.context = context;
            this.hid = hid;
            this.name = name;
            // A null slot list keeps the empty default list, so a community without slots gives
            // zero rows instead of failing in getCount.
            if (childList != null)
                this.childList = childList;
        }

        @Override
        public int getCount() {
            return childList.size();
        }

        @Override
        public Object getItem(int position) {
            return childList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder childHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_promotion_child, parent, false);
                childHolder = new ViewHolder();
                childHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_community_state);
                childHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_community_time);
                childHolder.tv_option = (TextView) convertView.findViewById(R.id.tv_promotion_option);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ViewHolder) convertView.getTag();
            }
            final PromotionCommunityBean.CommunityBean.AdspaceBean bean = childList.get(position);
            // Rows whose slot entry is null are left as they were and not filled.
            if (bean != null) {
                // Shows start-end then the day count in brackets, e.g. stime "a", etime "b", days
                // "7" gives "...a-b(7)".
                childHolder.tv_time.setText("推广时间：" + bean.getStime() + "-" + bean.getEtime() + "(" + bean.getDays() + ")");
                // The booking button appears only for status "0", which is also the case that
                // falls to the gray settable-time branch below.
                childHolder.tv_option.setVisibility("0".equals(bean.getStatus()) ?
                        View.VISIBLE : View.GONE);
                childHolder.tv_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fills the prize name's [HOME] placeholder with the community name, e.g.
                        // "Top of [HOME]" for community "Garden" gives "Top of Garden". An empty
                        // prize name shows just the community name.
                        String position = !TextUtils.isEmpty(prizeName) ? prizeName.replace("[HOME]", name) : name;
                        context.alertUtils.showDialog_Cancel("确认推广？", "推广位置:" + position,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Type "2" marks a community booking. The start time and
                                        // day count come from the slot itself, and the prize id,
                                        // community id and name come from the adapters.
                                        RequestParams params = new RequestParams();
                                        params.put("stime", bean.getStime());
                                        params.put("days", bean.getDays());
                                        params.put("type", "2");
                                        params.put("prizeid", prizeid);
                                        params.put("hid", hid);
                                        params.put("name", name);
                                        // The request runs asynchronously, so the callbacks below
                                        // fire after the dialog has closed and this row may
                                        // already be recycled. They use only captured values.
                                        new HttpRequestUtil(context).doAsyncRequestPost(HttpConstant.getUrl("user/setads"), params, new HttpRequestUtil.RequestCallBack() {
                                            @Override
                                            public void requestSuccess(String resultData, String statusCode, String message) {
                                                // Parses the reply into PromotionSetBean. A null
                                                // result, from an empty reply for instance, takes
                                                // the failure branch.
                                                PromotionSetBean beans = JSONObject.parseObject(resultData, PromotionSetBean.class);
                                                if (beans != null) {
                                                    SuccessDialog.create(context, "设置成功!", "推广位置:" + beans.getSpacename() + "\n推广时间:" + beans.getStime() + "-" + beans.getEtime() + " " + beans.getDays())
                                                            .setOkClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // OK closes the hosting screen, returning the user
                                                                    // to the screen that opened it once the booking
                                                                    // succeeds.
                                                                    if (context instanceof Activity) {
                                                                        context.finish();
                                                                    }
                                                                }
                                                            }).show();
                                                    // Posted straight after the dialog is shown, before
                                                    // OK is pressed, so subscribers reload the community
                                                    // slots at once.
                                                    EventBus.getDefault().post(new RefreshCommunityAdsEvent());
                                                } else {
                                                    context.alertUtils.showDialog("设置失败");
                                                }
                                            }

                                            @Override
                                            public void requestFailure(int failure, String msg) {
                                                // The failure text is the fixed prefix followed by
                                                // the message passed to the callback.
                                                context.alertUtils.showDialog("设置失败" + msg);
                                            }
                                        });
                                    }
                                });
                    }
                });
                // Status "1" (running) draws the time and state green and "2" (waiting) red. Any
                // other status is gray with the settable label, and each branch sets both colours
                // so recycled rows don't keep stale colours.
                if ("1".equals(bean.getStatus())) {
                    childHolder.tv_state.setText("正在推广中");
                    childHolder.tv_time.setTextColor(context.getResources().getColor(R.color.green));
                    childHolder.tv_state.setTextColor(context.getResources().getColor(R.color.green));
                } else if ("2".equals(bean.getStatus())) {
                    childHolder.tv_state.setText("等待推广中");
                    childHolder.tv_time.setTextColor(context.getResources().getColor(R.color.text_red));
                    childHolder.tv_state.setTextColor(context.getResources().getColor(R.color.text_red));
                } else {
                    childHolder.tv_state.setText("可设置推广时间:");
                    childHolder.tv_time.setTextColor(context.getResources().getColor(R.color.text_gray));
                    childHolder.tv_state.setTextColor(context.getResources().getColor(R.color.text_gray));
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_state, tv_time, tv_option;
        }
    }

    /**
     * Caches the outer row's name view and nested list. The nested list's adapter is replaced on
     * each bind, not reused.
     */
    class ViewHolder {
        TextView tv_name;
        MyListView lv_child;
        PromotionCommunityAdapter.ChildAdapter adapter;
    }
}
