/*
 * Renders each reply to a topic comment as one styled line: the author's name in blue, then 回复 and
 * the addressed user's name in blue when that user is not the parent comment's author, then a
 * colon and the text. The divider layout shows only on the first row.
 */
package com.ralsanex.esf.circle.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.bean.TopicCommentBean;

import java.util.List;

public class TopicCommentChildAdapter extends BaseQuickAdapter<TopicCommentBean.ListBean.CommentReplyBean, BaseViewHolder> {

    private Context context;
    /**
     * Author id of the parent comment; a reply addressed to this user leaves out the 回复 part. It
     * must be non-null, because equals is called on it.
     */
    private String parentPuid;

    public TopicCommentChildAdapter(Context context, List<TopicCommentBean.ListBean.CommentReplyBean> data, String parentPuid) {
        super(R.layout.item_topic_comment_child, data);
        this.context = context;
        this.parentPuid = parentPuid;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicCommentBean.ListBean.CommentReplyBean item) {
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(item.getPuidname());
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_blue)), 0, item.getPuidname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With parent author A, a reply by B to C reads "B 回复 C:text", and a reply by B to A reads
        // "B:text".
        if (!TextUtils.isEmpty(item.getTpuidname()) && !parentPuid.equals(item.getTpuid())) {
            span.append(" 回复 ");
            // Taken after " 回复 " is appended, so the blue span covers only the addressed name.
            int startIndex = span.length();
            int endIndex = startIndex + item.getTpuidname().length();
            span.append(item.getTpuidname());
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_blue)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.append(":").append(item.getContent());
        helper.setText(R.id.comment_child_tv, span);
        // Only adapter position 0 shows comment_child_line_lay, which gives one separator for the
        // whole group of replies.
        helper.setVisible(R.id.comment_child_line_lay, helper.getAdapterPosition() == 0);
    }


}
