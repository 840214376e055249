/*
 * Lists the user's answers. Each row shows the question and the first answer with its time,
 * followed by either a follow-up answer block or a button that opens AnswerActivity to add one.
 * Answers measured at four lines or more are cut to four lines and get a toggle label. The
 * expanded state lives on each AnswerBean through expand1 and expand2, so getView can restore it
 * when a recycled row shows the item again. Line counts come from getLineNumber, which measures
 * the TextView against the screen width.
 */
package com.ralsanex.esf.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.activity.AnswerActivity;
import com.ralsanex.esf.mine.bean.AnswerBean;
import com.ralsanex.esf.utils.TimeUtil;

import java.util.List;

public class MyAnswerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows to show. Null gives an empty list, and the toggle clicks write expand flags back into
     * these beans.
     */
    private List<AnswerBean> list;


    public MyAnswerAdapter(Context context, List<AnswerBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
    public View getView(int pos, View convertView, ViewGroup viewGroup) {
        MyAnswerAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_myanswer, null);
            holder = new MyAnswerAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyAnswerAdapter.ViewHolder) convertView.getTag();
        }
        final AnswerBean bean = list.get(pos);

        holder.tv_question.setText(bean.getQuestion_content());
        holder.tv_answer.setText(bean.getAnswer_content());

        // ctime is treated as seconds. 1000L keeps the product in long arithmetic: for example,
        // 1,700,000,000 seconds is 1,700,000,000,000 ms, far beyond int range.
        holder.tv_time.setText(TimeUtil.parseLongDateToString(bean.getCtime()*1000L,TimeUtil.sdf2));

        // An empty or null follow-up shows the add button and hides the follow-up block. The
        // literal-first equals cannot throw on null.
        if ("".equals(bean.getExt_content()) || bean.getExt_content()==null){
            holder.tv_again_answer.setVisibility(View.VISIBLE);
            holder.layout_again_answer.setVisibility(View.GONE);
        }else {
            holder.layout_again_answer.setVisibility(View.VISIBLE);
            holder.tv_again_answer.setVisibility(View.GONE);
            holder.tv_answer1.setText(bean.getExt_content());
            holder.tv_time1.setText(TimeUtil.parseLongDateToString(bean.getExt_ctime()*1000L,TimeUtil.sdf2));
        }

        // Opens AnswerActivity with type "2" plus the question id and question text.
        holder.tv_again_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, AnswerActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("questionid",bean.getQuestionid());
                intent.putExtra("content",bean.getQuestion_content());
                context.startActivity(intent);
            }
        });

        //展开与收起
        int lineCount = getLineNumber(holder.tv_answer);
        // Measured before the max-lines settings below. A count of 4 or more shows the toggle and
        // caps the text at four lines.
        if (lineCount >= 4) {
            holder.iv_strech.setVisibility(View.VISIBLE);
            holder.tv_answer.setMaxLines(4);
        } else {
            holder.iv_strech.setVisibility(View.GONE);
        }


        // The follow-up text is measured the same way even when its block is hidden.
        int lineCount1 = getLineNumber(holder.tv_answer1);
        if (lineCount1 >= 4) {
            holder.iv_strech1.setVisibility(View.VISIBLE);
            holder.tv_answer1.setMaxLines(4);
        } else {
            holder. iv_strech1.setVisibility(View.GONE);
        }

        // The bean's flag overrides the cap set above: 200 lines is the expanded limit and 4 the
        // collapsed one.
        if (bean.isExpand1()) {
            holder.tv_answer.setMaxLines(200);
            holder.iv_strech.setText("收起");
            holder.iv_strech.setBackground(context.getResources().getDrawable(R.mipmap.answer_close));
        } else {
            holder.tv_answer.setMaxLines(4);
            holder.iv_strech.setText("展开");
            holder.iv_strech.setBackground(context.getResources().getDrawable(R.mipmap.answer_open));
        }

        if (bean.isExpand2()) {
            holder. tv_answer1.setMaxLines(200);
            holder.iv_strech1.setText("收起");
            holder.iv_strech1.setBackground(context.getResources().getDrawable(R.mipmap.answer_close));
        } else {
            holder.tv_answer1.setMaxLines(4);
            holder. iv_strech1.setText("展开");
            holder.iv_strech1.setBackground(context.getResources().getDrawable(R.mipmap.answer_open));
        }


        // Copy for the anonymous listeners, which can only capture final or effectively final
        // locals.
        final MyAnswerAdapter.ViewHolder finalHolder = holder;


        holder.iv_strech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Chooses by the current label rather than by the bean flag. Both are updated
                // together, so the label "展开" goes with the four-line collapsed state.
                if (finalHolder.iv_strech.getText().equals("展开")) {
                    bean.setExpand1(true);
                    finalHolder.tv_answer.setMaxLines(200);

                    finalHolder.iv_strech.setText("收起");
                    finalHolder.iv_strech.setBackground(context.getResources().getDrawable(R.mipmap.answer_close));

                } else {
                    bean.setExpand1(false);
                    finalHolder.tv_answer.setMaxLines(4);
                    finalHolder.iv_strech.setText("展开");
                    finalHolder.iv_strech.setBackground(context.getResources().getDrawable(R.mipmap.answer_open));
                }

            }
        });

        // Same toggle for the follow-up answer, keeping expand2 on the bean in step with the
        // label.
        holder.iv_strech1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (finalHolder.iv_strech1.getText().equals("展开")) {
                    bean.setExpand2(true);
                    finalHolder.tv_answer1.setMaxLines(200);
                    finalHolder.iv_strech1.setText("收起");
                    finalHolder.iv_strech1.setBackground(context.getResources().getDrawable(R.mipmap.answer_close));

                } else {
                    bean.setExpand2(false);
                    finalHolder.tv_answer1.setMaxLines(4);
                    finalHolder.iv_strech1.setText("展开");
                    finalHolder.iv_strech1.setBackground(context.getResources().getDrawable(R.mipmap.answer_open));
                }

            }
        });




        return convertView;
    }

    /**
     * Measures tv at most the screen width wide with unbounded height, then divides the measured
     * height by the line height. For example, 96 px over 24 px gives 4 lines. When the TextView
     * has a Layout, that layout's own line count is used instead. The screen width comes from the
     * deprecated Display.getWidth, hence the warning suppression.
     */
    @SuppressWarnings("deprecation")
    private int getLineNumber(TextView tv) {
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        tv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 得到textview一行的高度
        int lineHeight = tv.getLineHeight();
        //得到内容所占高度
        int tvLength = tv.getMeasuredHeight();
        //内容行数
        int lineCount = tvLength / lineHeight;
        if (tv.getLayout() != null) {
            lineCount = tv.getLineCount();
        }

        return lineCount;
    }

    /**
     * Views of one answer row, filled by ButterKnife and stored as the row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.tv_question)
        TextView tv_question;
        @BindView(R.id.tv_answer)
        TextView tv_answer;
        @BindView(R.id.iv_strech)
        TextView iv_strech;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_again_answer)
        ImageView tv_again_answer;
        @BindView(R.id.layout_again_answer)
        LinearLayout layout_again_answer;
        @BindView(R.id.tv_answer1)
        TextView tv_answer1;
        @BindView(R.id.iv_strech1)
        TextView iv_strech1;
        @BindView(R.id.tv_time1)
        TextView tv_time1;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
