/*
 * A RecyclerView adapter for a flash-sale screen that shows three kinds of row, picked by each
 * bean's type field: a header, a title row with a countdown, and sale item rows. Binding the title
 * row works out the seconds left from endTime and nowTime and starts one CountDownTimer while
 * isFirst is true. The timer's first tick clears isFirst, and every tick rebinds the whole list,
 * so later binds refresh s but do not restart the timer. Sale rows pass a buy click to
 * OnBuyListener. Reaching zero calls OnTimeZeroListener, and detaching the adapter cancels the
 * timer.
 */
package com.ralsanex.esf.video_buy.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.video_buy.bean.VideoSaleListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String startTime;//开售时间
    private String endTime;//结束时间
    /**
     * Timestamp string read by the title row; when empty, the device clock in whole seconds
     * (System.currentTimeMillis() / 1000) is used instead, so endTime goes through the same
     * conversion.
     */
    private String nowTime;//当前时间
    /**
     * Gates the countdown start in onBindViewHolder; the first onTick sets it to false so the
     * rebinds caused by each tick do not start a new timer.
     */
    private boolean isFirst = true;
    /**
     * One-element array holding the seconds left, recomputed each time the title row binds.
     */
    public long[] s;//倒计时
    private CountDownTimer mTimer;


    /**
     * Only stores the values and does not refresh the list. Passing isFirst as true lets the next
     * title-row bind start a new countdown, and runTimer cancels the old one first.
     */
    public void setDataTime(String startTime, String endTime, String nowTime, boolean isFirst) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.nowTime = nowTime;
        this.isFirst = isFirst;
    }

    public interface OnBuyListener {
        void OnBycallback(String groupId);//正常秒光的购买
    }

    public interface OnTimeZeroListener {
        void OnTimeZero();//时间到零的回调

    }

    public OnTimeZeroListener mTimeZeroListener;
    public OnBuyListener mListener;

    private Context context;
    private List<VideoSaleListBean> list;

    public VideoSaleAdapter(Context context, List<VideoSaleListBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from each bean's type: 0 gives the header, 1 gives the countdown title,
        // and any other value gives a sale item row.
        if (viewType == 0) {
            return new VideoSaleHeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_videosale_header, parent, false));
        } else if (viewType == 1) {
            return new VideoSaleTitleHolder(LayoutInflater.from(context).inflate(R.layout.item_videosale_title, parent, false));
        } else {
            return new VideoSaleHolder(LayoutInflater.from(context).inflate(R.layout.item_videosale, parent, false));
        }

    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).type;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoSaleTitleHolder) {
            // endTime is turned into a formatted string and parsed back with the same pattern as
            // "now", so both Dates have whole-second precision before they are subtracted.
            String endTimeString = Utils.timeStamp2Date(endTime, "yyyy-MM-dd HH:mm:ss");
            try {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = df.parse(endTimeString);
                Date d2 = df.parse(Utils.timeStamp2Date(TextUtils.isEmpty(nowTime)
                        ? System.currentTimeMillis() / 1000 + "" : nowTime, "yyyy-MM-dd HH:mm:ss"));
                // Example: an end 3600 seconds after now gives 3600000 / 1000 + 1 = 3601 seconds.
                // A past end gives zero or less, and runTimer then does not start the timer.
                s = new long[]{(d1.getTime() - d2.getTime()) / 1000 + 1};
                if (isFirst) {
                    runTimer(((VideoSaleTitleHolder) holder), (int) s[0]);
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

        } else if (holder instanceof VideoSaleHolder) {
            // Item rows are filled only when the list holds more than one bean; otherwise the
            // views keep their inflated content.
            if (list.size() > 1) {
                ((VideoSaleHolder) holder).sale_name.setText(list.get(position).getCommunityname());
                ((VideoSaleHolder) holder).sale_level.setText(list.get(position).getLevel());
                ((VideoSaleHolder) holder).sale_oldprice.setText(list.get(position).getOriginal_price());
                ((VideoSaleHolder) holder).sale_price.setText(list.get(position).getRush_price());
                ((VideoSaleHolder) holder).sale_local.setText(list.get(position).getDistrict() + "-" + list.get(position).getBlock());
                ((VideoSaleHolder) holder).sale_btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the bean at the position captured when this row was bound;
                        // mListener must be set before the first click.
                        mListener.OnBycallback(list.get(position).getSinaid());
                    }
                });

                //判断是否可以立即秒杀，1 可以
                if (!TextUtils.isEmpty(list.get(position).getIs_can()) && list.get(position).getIs_can().equals("1")) {
                    ((VideoSaleHolder) holder).sale_btn_submit.setClickable(true);
                    ((VideoSaleHolder) holder).sale_btn_submit.setText("立即秒杀");
                    ((VideoSaleHolder) holder).sale_btn_submit.setTextColor(context.getResources().getColor(R.color.video_phase_blue));
                    ((VideoSaleHolder) holder).sale_btn_submit.setBackgroundResource(R.drawable.video_sale_bg_by);
                } else {
                    ((VideoSaleHolder) holder).sale_btn_submit.setClickable(false);
                    ((VideoSaleHolder) holder).sale_btn_submit.setText("已秒光");
                    ((VideoSaleHolder) holder).sale_btn_submit.setTextColor(context.getResources().getColor(R.color.video_sale_color_gary));
                    ((VideoSaleHolder) holder).sale_btn_submit.setBackgroundResource(R.drawable.video_sale_bg_dark);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops ticks from calling notifyDataSetChanged and the zero callback after the adapter
        // leaves its RecyclerView.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    /*头栏*/
    class VideoSaleHeaderHolder extends RecyclerView.ViewHolder {
        /**
         * onBindViewHolder writes nothing to header rows, so these views show whatever the layout
         * holds.
         */
        public TextView sale_header_nowtime;
        public TextView sale_header_nowstatus;

        public VideoSaleHeaderHolder(View itemView) {
            super(itemView);
            sale_header_nowtime = (TextView) itemView.findViewById(R.id.sale_header_nowtime);
            sale_header_nowstatus = (TextView) itemView.findViewById(R.id.sale_header_nowstatus);
        }
    }

    /*头标题*/
    class VideoSaleTitleHolder extends RecyclerView.ViewHolder {
        /**
         * Only the hour, minute and second views are written, by the timer in runTimer.
         */
        public TextView sale_title_status;
        public TextView sale_title_time_s;
        public TextView sale_title_time_m;
        public TextView sale_title_time_h;
        public TextView sale_title_timestatus;

        public VideoSaleTitleHolder(View itemView) {
            super(itemView);
            sale_title_status = (TextView) itemView.findViewById(R.id.sale_title_status);
            sale_title_time_s = (TextView) itemView.findViewById(R.id.sale_title_time_s);
            sale_title_time_m = (TextView) itemView.findViewById(R.id.sale_title_time_m);
            sale_title_time_h = (TextView) itemView.findViewById(R.id.sale_title_time_h);
            sale_title_timestatus = (TextView) itemView.findViewById(R.id.sale_title_timestatus);
        }
    }

    /*item的标题*/
    class VideoSaleHolder extends RecyclerView.ViewHolder {
        public TextView sale_name;
        public TextView sale_level;
        public TextView sale_oldprice;
        public TextView sale_price;
        public TextView sale_local;
        public TextView sale_btn_submit;

        public VideoSaleHolder(View itemView) {
            super(itemView);
            sale_name = (TextView) itemView.findViewById(R.id.sale_name);
            sale_level = (TextView) itemView.findViewById(R.id.sale_level);
            sale_oldprice = (TextView) itemView.findViewById(R.id.sale_oldprice);
            sale_price = (TextView) itemView.findViewById(R.id.sale_price);
            sale_local = (TextView) itemView.findViewById(R.id.sale_local);
            sale_btn_submit = (TextView) itemView.findViewById(R.id.sale_btn_submit);
        }
    }

    /**
     * Counts down in one-second steps from time seconds. time * 1000 is long arithmetic, so it
     * does not overflow.
     */
    private void runTimer(final VideoSaleTitleHolder holder, int time) {
        // mTimer is shared with onDetachedFromRecyclerView; cancelling here keeps one timer at a
        // time writing into the title views.
        if (mTimer != null) {
            mTimer.cancel();
        }
        CountDownTimer cT = new CountDownTimer(time * 1000L, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Cleared before notifyDataSetChanged below, so the rebind it triggers skips
                // runTimer.
                isFirst = false;
                // Example: 3725 seconds left gives h1 = 1, m = 2 and sec = 5, shown as "01", "02",
                // "05"; hours above 99 show all their digits.
                long s = millisUntilFinished / 1000;
                //计算剩余小时
                long h1 = s / (60 * 60);
                //计算剩余分钟
                long m = (s % (60 * 60)) / 60;
                //计算剩余秒数
                long sec = s % 60;
                holder.sale_title_time_h.setText(h1 > 9 ? h1 + "" : "0" + h1);
                holder.sale_title_time_m.setText(m > 9 ? m + "" : "0" + m);
                holder.sale_title_time_s.setText(sec > 9 ? sec + "" : "0" + sec);
                // Rebinds every row, including the title row, which recomputes s from the stored
                // times.
                notifyDataSetChanged();
            }

            // mTimeZeroListener must be registered before the countdown ends.
            @Override
            public void onFinish() {
                //剩余时间为0的时候触发
                mTimeZeroListener.OnTimeZero();
            }
        };
        mTimer = cT;
        // When time is zero or less the timer is kept in mTimer but never started, so onFinish and
        // the zero callback do not run.
        if(time > 0){
            cT.start();
        }

    }

    public void setOnBuyListener(OnBuyListener listener) {
        this.mListener = listener;
    }

    public void OnTimeZeroListener(OnTimeZeroListener listener) {
        this.mTimeZeroListener = listener;
    }


}
