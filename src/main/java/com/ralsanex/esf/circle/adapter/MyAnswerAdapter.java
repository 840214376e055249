package com.ralsanex.esf.circle.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.bean.QuestionAnswerBean;

import java.util.List;

/**
 * Answers in the item_my_answer rows. Type 1 lists my answers under their question's title; type 3
 * lists the answers of one question under the answerer's name. A best answer shows its badge.
 */
public class MyAnswerAdapter extends BaseQuickAdapter<QuestionAnswerBean, BaseViewHolder> {

    private Context context;
    private int type;

    public MyAnswerAdapter(Context context, List<QuestionAnswerBean> data, int type) {
        super(R.layout.item_my_answer, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionAnswerBean item) {
        helper.setText(R.id.tv_answer_title, type == 1 ? item.getTitle() : item.getUsername());
        helper.setText(R.id.tv_answer_content, item.getContent());
        helper.setGone(R.id.tv_answer_content, !TextUtils.isEmpty(item.getContent()));
        helper.setText(R.id.tv_answer_time, item.getDate());
        helper.setGone(R.id.tv_answer_report, false);
        helper.setGone(R.id.tv_bg, false);
        helper.setGone(R.id.tv_best_answer, "1".equals(item.getIs_best()));
    }
}
