/*
 * Renders answer rows for a ListView from a list of AnswerResult beans, showing content, nickname,
 * avatar, location and a relative time, plus an action button whose label depends on the type
 * given at construction. Each row's views are inflated once and cached in a ViewHolder kept as the
 * row's tag, then refilled on every getView call. A click on the action button is passed to a
 * goOnClickListener with the row position. The listener field is read only when the button is
 * clicked, so it may be set after the rows are bound.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.bean.QuestionAnswerResultBean;
import com.ralsanex.esf.utils.TimeUtil;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.List;

public class QuestionAnswersAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionAnswerResultBean.AnswerResult> list;
    /**
     * type 1 labels the action button "我来抢答" and type 2 labels it "回答"; any other value leaves the
     * label that the layout or an earlier bind put there.
     */
    private int type = -1;
    private goOnClickListener clickListener;

    public QuestionAnswersAdapter(Context context, List<QuestionAnswerResultBean.AnswerResult> list, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    /**
     * Replaces the list reference rather than copying it, then asks the view to redraw every row.
     */
    public void setData(List<QuestionAnswerResultBean.AnswerResult> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built or reset with null without a
        // crash here.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_question_answer, null);
            holder = new ViewHolder();
            holder.iv_ask = (ImageView) convertView.findViewById(R.id.iv_ask);
            holder.iv_client = (ImageView) convertView.findViewById(R.id.iv_client);
            holder.tv_ask_title = (TextView) convertView.findViewById(R.id.tv_ask_title);
            holder.tv_client = (TextView) convertView.findViewById(R.id.tv_client);
            holder.tv_loacation = (TextView) convertView.findViewById(R.id.tv_loacation);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_go_to = (TextView) convertView.findViewById(R.id.tv_go_to);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Items are read by position here; getItem returns null, so callers rely on the position
        // passed to the listener instead.
        final QuestionAnswerResultBean.AnswerResult result = list.get(position);
        holder.tv_ask_title.setText(result.getContent());
        holder.tv_client.setText(result.getNickname());
        AsyncImageLoader.getInstance(context).displayImage(result.getPic(), holder.iv_client, R.mipmap.default_user_icon);
        holder.tv_loacation.setText(result.getBaidu_poi());
        // ctime is parsed as seconds since the epoch and compared with the current time, also in
        // seconds; a non-numeric ctime makes Long.valueOf throw NumberFormatException.
        holder.tv_time.setText(TimeUtil.getBeforeTimeStr(Long.valueOf(result.getCtime()), System.currentTimeMillis() / 1000));

        if (type == 1) {
            holder.tv_go_to.setText("我来抢答");
        } else if (type == 2) {
            holder.tv_go_to.setText("回答");
        }

        // A new listener is attached on each bind, so a recycled row reports the position it shows
        // now, not the position it was first created for.
        holder.tv_go_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onClick(view, position);
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView iv_ask, iv_client;
        TextView tv_ask_title, tv_client, tv_loacation, tv_time, tv_go_to;
    }

    public interface goOnClickListener {
        void onClick(View view, int position);
    }

    public void setOnClickListener(goOnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
