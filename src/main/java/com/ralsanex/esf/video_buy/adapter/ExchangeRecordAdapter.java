/*
 * Lists exchange records, one row per VideoOrderBean, showing name, coin cost, redemption code,
 * payment time and expiry. Tapping a row opens the goods detail page for the record's pid, and
 * long-pressing the code copies it. The context must be a BasicActivity, because the copy handler
 * casts to it to show a toast, and a different context throws ClassCastException.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.utils.Logger;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.video_buy.activity.GoodsDetailActivity;
import com.ralsanex.esf.video_buy.bean.VideoOrderBean;

import java.util.List;

public class ExchangeRecordAdapter extends BaseAdapter {
    private Context context;
    private List<VideoOrderBean> list;

    public ExchangeRecordAdapter(Context context, List<VideoOrderBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // New rows are inflated with a holder stored in the tag, and recycled rows reuse both. The
        // listeners below are reset on every bind, so they close over the current bean.
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_exchange, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_pay_coin = (TextView) view.findViewById(R.id.tv_pay_coin);
            holder.tv_code = (TextView) view.findViewById(R.id.tv_code);
            holder.tv_pay_time = (TextView) view.findViewById(R.id.tv_pay_time);
            holder.tv_effective_time = (TextView) view.findViewById(R.id.tv_effective_time);
            holder.tv_exchange = (TextView) view.findViewById(R.id.tv_exchange);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        final VideoOrderBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_pay_coin.setText(bean.getCoin()+"金币");
        // The code is followed by a blue HTML hint, so code X renders as X with "长按复制" (long press
        // to copy) in parentheses.
        holder.tv_code.setText(Html.fromHtml(bean.getRatemark()+"(<font color='#1C86EE'>长按复制</font>)"));
        holder.tv_pay_time.setText(bean.getPay_time());
        holder.tv_effective_time.setText(bean.getExpiry_date());
        holder.tv_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"dianjichakanduihuanliuchengkey");
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // For pid 42 the URL is HttpConstant.getUrl("static/mallgoodsdetail?") followed by
                // "pid=42&tofixed=1". The same URL is logged, and the pid is also passed as its
                // own extra.
                intent.putExtra("url", HttpConstant.getUrl("static/mallgoodsdetail?") + "pid=" + bean.getPid() + "&" + "tofixed=1");
                Logger.d(HttpConstant.getUrl("static/mallgoodsdetail?") + "pid=" + bean.getPid() + "&" + "tofixed=1"); intent.putExtra("pid", bean.getPid());
                context.startActivity(intent);
            }
        });
        holder.tv_code.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the raw code without the HTML hint. Returning false leaves the long
                // press unconsumed.
                clipboard.setText(bean.getRatemark());
                ((BasicActivity) context).showToast("兑换码复制成功");
                return false;
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_pay_coin;
        TextView tv_code;
        TextView tv_pay_time;
        TextView tv_effective_time;
        TextView tv_exchange;
    }
}
