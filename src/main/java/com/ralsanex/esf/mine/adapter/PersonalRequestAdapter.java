/*
 * Lists property delegation requests in the personal center and lets the agent accept or refuse
 * each pending one. getView binds each RequestBean into a recycled row. The row shows either an
 * accept/refuse pair or a single status label, chosen by agentstatus, and the phone is masked or
 * shown in full to match. Tapping accept or refuse stores the row's type in a shared field and
 * asks for confirmation through the hosting TitleActivity. getDialogData then posts the house id
 * to the matching endpoint. The status in the reply is written back into the same bean, the list
 * is redrawn, and a sticky RequestChangeEvent is posted carrying the stored type.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.PersonalRequestBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.dialog.SuccessDialog;
import com.ralsanex.esf.utils.event.RequestChangeEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 个人中心
 * <p>
 * 委托详情
 */
public class PersonalRequestAdapter extends BaseAdapter {
    /**
     * Scratch buffer reused on every row bind to build the two composed text lines. It is emptied
     * before each line, otherwise text from the previous row or line would carry over.
     */
    private StringBuilder builder = new StringBuilder();
    private Context mContext;
    private List<PersonalRequestBean.RequestBean> beanList;
    /**
     * Type of the request whose accept or refuse button was tapped last. The click handler sets it
     * and the network callback reads it later, so it reflects the most recent tap rather than a
     * fixed row.
     */
    private int type = -1;
    /**
     * Comes from the creator and is only used when posting RequestChangeEvent, where it becomes a
     * boolean that is true when it equals 0.
     */
    private int currentype = -1;

    public PersonalRequestAdapter(Context context, List<PersonalRequestBean.RequestBean> beans, int currentype) {
        this.mContext = context;
        this.beanList = beans;
        this.currentype = currentype;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows are recycled through a ViewHolder kept in the view's tag, so every branch below sets
     * the visibility of both phone views and both button containers; leaving one unset would keep
     * the state of the request the row showed before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_personal_request, null);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_star_phone = (TextView) convertView.findViewById(R.id.tv_star_phone);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.ll_star_phone = (LinearLayout) convertView.findViewById(R.id.ll_star_phone);
            holder.tv_community = (TextView) convertView.findViewById(R.id.tv_community);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ll_two = (LinearLayout) convertView.findViewById(R.id.ll_two);
            holder.ll_one = (LinearLayout) convertView.findViewById(R.id.ll_one);
            holder.tv_accept = (TextView) convertView.findViewById(R.id.tv_accept);
            holder.tv_refuse = (TextView) convertView.findViewById(R.id.tv_refuse);
            holder.tv_accepted = (TextView) convertView.findViewById(R.id.tv_accepted);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PersonalRequestBean.RequestBean bean = beanList.get(position);
        holder.tv_time.setText(bean.getDelegatetime());
        holder.tv_name.setText(bean.getName());
        builder.delete(0, builder.length());
        // The location line joins community, district, block and property type, skipping empty
        // ones and following each with two spaces; e.g. community "A", empty district, block "B",
        // type "C" gives "A  B  C  ", trailing spaces kept.
        if (!TextUtils.isEmpty(bean.getCommunityname())) {
            builder.append(bean.getCommunityname()).append("  ");
        }
        if (!TextUtils.isEmpty(bean.getDistrictnew())) {
            builder.append(bean.getDistrictnew()).append("  ");
        }
        if (!TextUtils.isEmpty(bean.getBlocknew())) {
            builder.append(bean.getBlocknew()).append("  ");
        }

        if (!TextUtils.isEmpty(bean.getPropertypename())) {
            builder.append(bean.getPropertypename()).append("  ");
        }

        holder.tv_community.setText(builder.toString());
        builder.delete(0, builder.length());
        // The second line holds the layout text, then the area suffixed with 平, then the price
        // labelled 总价 (total price) for types 1 and 3 or 租金 (rent) for types 2 and 4; for any
        // other type the price is left out even when present.
        if (!TextUtils.isEmpty(bean.getHxstr())) {
            builder.append(bean.getHxstr()).append("  ");
        }
        if (!TextUtils.isEmpty(bean.getBuildingarea())) {
            builder.append(bean.getBuildingarea()).append("平  ");
        }
        if (!TextUtils.isEmpty(bean.getPrice()) && (bean.getType() == 1 || bean.getType() == 3)) {
            builder.append("总价").append(bean.getPrice());
        } else if (!TextUtils.isEmpty(bean.getPrice()) && (bean.getType() == 2 || bean.getType() == 4)) {
            builder.append("租金").append(bean.getPrice());
        }

        holder.tv_price.setText(builder.toString());

        final int agentstatus = bean.getAgentstatus();

        // Status 0 is pending: the accept/refuse pair is shown and the phone stays masked.
        if (agentstatus == 0) {
            holder.ll_two.setVisibility(View.VISIBLE);
            holder.ll_one.setVisibility(View.GONE);
            // Listeners are set on every bind and replace those from the row's previous use, so
            // the captured bean and position belong to the request now shown.
            holder.tv_accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = bean.getType();
                    showDialog(bean.getHouseid(), position, true);
                    MobclickAgent.onEvent(mContext, "dianjigerenweituojieshoukey");
                }
            });

            holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = bean.getType();
                    showDialog(bean.getHouseid(), position, false);
                    MobclickAgent.onEvent(mContext, "dianjigerenweituojujuekey");
                }
            });

            holder.tv_star_phone.setVisibility(View.VISIBLE);
            holder.ll_star_phone.setVisibility(View.GONE);

            holder.tv_star_phone.setText(getStarPhone(bean.getPhone()));

        } else {
            // Any non-zero status replaces the buttons with one label holding the server's status
            // text.
            holder.ll_two.setVisibility(View.GONE);
            holder.ll_one.setVisibility(View.VISIBLE);
            holder.tv_accepted.setText(bean.getAgentstatuscn());
            // Only status 1 shows the full number and makes it tappable to place a call; every
            // other non-zero status keeps it masked.
            if (agentstatus == 1) {
                holder.tv_star_phone.setVisibility(View.GONE);
                holder.ll_star_phone.setVisibility(View.VISIBLE);
                holder.tv_phone.setText(bean.getPhone());
                holder.ll_star_phone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.callPhone(mContext, bean.getPhone());
                        MobclickAgent.onEvent(mContext, "dianjigerenweituodianhuakey");
                    }
                });
            } else {
                holder.tv_star_phone.setVisibility(View.VISIBLE);
                holder.ll_star_phone.setVisibility(View.GONE);
                holder.tv_star_phone.setText(getStarPhone(bean.getPhone()));
            }

        }

        // Types 1 to 4 each tint the type badge with a fixed color; for any other type
        // setBackColor is not called, so the badge keeps the tint the recycled view last had.
        if (bean.getType() == 1) {
            setBackColor(holder.tv_type, "#60a0f7");
        } else if (bean.getType() == 2) {
            setBackColor(holder.tv_type, "#ff8939");
        } else if (bean.getType() == 3) {
            setBackColor(holder.tv_type, "#31c27d");
        } else if (bean.getType() == 4) {
            setBackColor(holder.tv_type, "#f15e4c");
        }
        holder.tv_type.setText(bean.getDelegatetype());
        return convertView;
    }

    /**
     * The confirmation only appears when the context is a TitleActivity, whose alertUtils supplies
     * the dialog; with any other context the tap only records the analytics event.
     */
    private void showDialog(final String houseid, final int position, final boolean isAccept) {
        if (mContext instanceof TitleActivity) {
            String dialogTitle;
            String content;
            if (isAccept) {
                dialogTitle = "是否接受该房源委托?";
                content = "接受后可查看此委托人的联系方式";
            } else {
                dialogTitle = "是否拒绝该房源委托?";
                content = "拒绝后将看不到此委托人的联系方式";
            }
            ((TitleActivity) mContext).alertUtils.showDialog_Cancel(dialogTitle, content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the confirming button sends the request; accept and refuse differ in
                    // their dialog text and the isAccept flag passed on.
                    getDialogData(isAccept, position, houseid);
                }
            });
        }
    }

    /**
     * Masks only 11-character numbers, keeping the first three and last four characters:
     * "12345678901" becomes "123****8901". Null or empty gives "", and any other length is
     * returned unchanged.
     */
    private String getStarPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        if (phone.length() == 11) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        } else {
            return phone;
        }
    }

    static class ViewHolder {
        TextView tv_time;
        TextView tv_type;
        TextView tv_name;
        TextView tv_star_phone;
        TextView tv_phone;
        LinearLayout ll_star_phone;
        TextView tv_community;
        TextView tv_price;
        LinearLayout ll_two;
        LinearLayout ll_one;
        TextView tv_accept;
        TextView tv_refuse;
        TextView tv_accepted;
    }

    /**
     * mutate() gives this view its own copy of the background, so tinting one badge does not
     * recolor other views sharing the same drawable resource; the background must be a
     * GradientDrawable or the cast fails.
     */
    private void setBackColor(TextView viewById, String color) {
        GradientDrawable background = (GradientDrawable) viewById.getBackground().mutate();
        background.setColor(Color.BLACK);
        background.setColor(Color.parseColor(color));
    }

    /**
     * Posts the house id to delegate/accept or delegate/refuse, chosen by isAccept; the row only
     * changes once the server answers.
     */
    private void getDialogData(final boolean isAccept, final int position, String houserid) {
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(mContext);
        RequestParams requestParams = new RequestParams();
        requestParams.put("houseid", houserid);

        String agentUrl;
        if (isAccept) {
            agentUrl = HttpConstant.getUrl("delegate/accept");
        } else {
            agentUrl = HttpConstant.getUrl("delegate/refuse");
        }
        httpRequestUtil.doAsyncRequestPost(agentUrl, requestParams, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String info, String rc, String msg) {
                try {
                    // Any exception in this block, such as unparseable JSON or a position no
                    // longer in the list, ends in the generic "数据错误" toast when the host is a
                    // TitleActivity.
                    PersonalRequestBean.RequestBean bean = beanList.get(position);
                    JSONObject jsonObject = new JSONObject(info);
                    // optInt and optString fall back to 0 and "", so a reply without agentstatus
                    // counts as status 0 and brings back the accept/refuse pair.
                    int agentstatus = jsonObject.optInt("agentstatus");
                    String agentstatuscn = jsonObject.optString("msg");
                    // Only accepting shows a result dialog. Status 1 gets a success title and a
                    // hint to call or list the house. Status 3 gets only a message that the agent
                    // quota is full. Any other status shows a dialog with empty title and content.
                    if (isAccept) {
                        String title = "";
                        String content = "";
                        if (agentstatus == 1) {
                            title = "接受委托成功!";
                            content = "您可以给委托人拨打电话详聊或上架此房源";
                        } else if (agentstatus == 3) {
                            content = "该房源的委托经纪人数已满，下次早点接受哦~";
                        }

                        SuccessDialog.create(mContext, title, content).show();
                    }
                    // Writing the result into the bean and calling notifyDataSetChanged makes
                    // getView rebuild the row; e.g. status 1 turns the buttons into a label and
                    // shows the full phone.
                    bean.setAgentstatus(agentstatus);

                    bean.setAgentstatuscn(agentstatuscn);

                    notifyDataSetChanged();
                    // Posted sticky, so a subscriber that registers later still gets the latest
                    // change; it carries the type stored by the last tap.
                    EventBus.getDefault().postSticky(new RequestChangeEvent(type, currentype == 0));
                } catch (Exception e) {
                    if (mContext instanceof TitleActivity) {
                        ((TitleActivity) mContext).showToast("数据错误");
                    }
                }
            }

            @Override
            public void requestFailure(int failureType, final String msg) {
                // The failure message is shown as received, and only when the host is a
                // TitleActivity.
                if (mContext instanceof TitleActivity) {
                    ((TitleActivity) mContext).showToast(msg);
                }
            }
        });

    }


}
