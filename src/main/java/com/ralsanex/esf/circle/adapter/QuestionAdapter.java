/*
 * Binds QuestionBean items into item_question rows through BaseQuickAdapter, which calls convert
 * for each row it binds.
 */
package com.ralsanex.esf.circle.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.bean.QuestionBean;

import java.util.List;

/**
 * Questions put to me: title, content, then "count回答 category" and the date.
 */
public class QuestionAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {

    private Context context;

    public QuestionAdapter(Context context, List<QuestionBean> data) {
        super(R.layout.item_question, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionBean item) {
        helper.setText(R.id.tv_question_title, item.getTitle());
        helper.setText(R.id.tv_question_content, item.getContent());
        // The content view is hidden when the content is empty or null.
        helper.setGone(R.id.tv_question_content, !TextUtils.isEmpty(item.getContent()));
        // An empty or null count shows as "0", so a question without answers reads "0回答".
        String count = TextUtils.isEmpty(item.getAnswerCount()) ? "0" : item.getAnswerCount();
        String category = TextUtils.isEmpty(item.getCategoryName()) ? "" : item.getCategoryName();
        // For example, count "3" with no category and a null date gives "3回答" followed by two
        // spaces, since both separators are always kept.
        helper.setText(R.id.tv_question_time, count + "回答 " + category + " " + (item.getDate() == null ? "" : item.getDate()));
    }
}
