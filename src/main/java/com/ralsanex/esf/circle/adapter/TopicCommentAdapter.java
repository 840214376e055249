/*
 * Shows topic comments, each with the author's avatar, name, date, text, a like toggle and a
 * nested list of replies. convert builds a TopicCommentChildAdapter over the comment's own reply
 * list, so replies loaded later, or added through the reply listener, appear once that child
 * adapter is notified. Liking posts to the praise or unpraise endpoint depending on the current
 * state and, on success, updates the bean's count and flag before redrawing the list. The
 * more-replies link pages replies in groups of 20, and taps on the row or on a reply go to
 * OnClickReplyCommentListener with the comment id and the user being answered.
 */
package com.ralsanex.esf.circle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.bean.TopicCommentBean;
import com.ralsanex.esf.circle.bean.TopicCommentReplyBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentAdapter extends BaseQuickAdapter<TopicCommentBean.ListBean, TopicCommentAdapter.ViewHolder> {
    private OnClickReplyCommentListener onClickReplyCommentListener;
    private Context context;

    public TopicCommentAdapter(Context context, List<TopicCommentBean.ListBean> data) {
        super(R.layout.item_topic_comment, data);
        this.context = context;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, final TopicCommentBean.ListBean item) {
        AsyncImageLoader.getInstance(context).displayImage(item.getPuidheader(), viewHolder.commentIv);
        viewHolder.nameTv.setText(item.getPuidname());
        viewHolder.contentTv.setText(item.getContent());
        viewHolder.dateTv.setText(item.getCtime_text());
        // The count shows only when the current user has liked the comment; otherwise the text is
        // empty and only the icon remains.
        viewHolder.thumbTv.setText(item.getIs_praise() ? String.valueOf(item.getPraise()) : "");
        viewHolder.thumbTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, item.getIs_praise() ? R.mipmap.icon_thumb_selected : R.mipmap.icon_thumb), null, null, null);
        viewHolder.thumbTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //评论点赞
                HttpRequestUtil request = new HttpRequestUtil(context);
                RequestParams params = new RequestParams();
                params.put("cid", item.getCid());
                // The endpoint follows the current state: an already liked comment is unliked, any
                // other is liked.
                request.doAsyncRequestPost(HttpConstant.getUrl(item.getIs_praise() ? "topic/unpraisecomment" : "topic/praisecomment"),
                        params, new HttpRequestUtil.RequestCallBack() {
                            @Override
                            public void requestSuccess(String result, String msg, String code) {
                                // The sign of the change reads the old flag, so this line must run
                                // before the flag is flipped on the next line.
                                item.setPraise(item.getPraise() + (item.getIs_praise() ? -1 : 1) + "");
                                item.setIs_praise(item.getIs_praise() ? "0" : "1");
                                // Redraws the whole list, which rebinds the count text and icon
                                // from the updated bean.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void requestFailure(int statusCode, String msg) {
                                // The error message is shown only when the context is a
                                // TitleActivity; in any other context a failure passes silently.
                                if (context instanceof TitleActivity) {
                                    ((TitleActivity) context).showToast(msg);
                                }
                            }
                        });
            }
        });
        // A null reply list becomes an empty ArrayList stored on the bean, so the child adapter,
        // the size checks and the load handler all work on one mutable list.
        if (item.getComment_reply() == null) {
            item.setComment_reply(new ArrayList<>());
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
        // A new child adapter is made on every bind and wraps the bean's list directly, so changes
        // to that list show after notifying it.
        final TopicCommentChildAdapter childAdapter = new TopicCommentChildAdapter(context, item.getComment_reply(), item.getPuid());
        viewHolder.childRv.setLayoutManager(new LinearLayoutManager(context));
        viewHolder.childRv.setAdapter(childAdapter);
        // Shows how many replies are not loaded yet, e.g. reply 25 with 3 loaded gives "更多 22
        // 条回复".
        if (item.getComment_reply().size() < item.getReply()) {
            viewHolder.childMoreTv.setVisibility(View.VISIBLE);
            viewHolder.childMoreTv.setText("更多 " + (item.getReply() - item.getComment_reply().size()) + " 条回复");
        } else {
            viewHolder.childMoreTv.setVisibility(View.GONE);
        }

        //回复评论
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the same list the child adapter shows, so it picks the
                // tapped reply, whose author becomes the reply target.
                TopicCommentBean.ListBean.CommentReplyBean replyBean = item.getComment_reply().get(position);
                if (onClickReplyCommentListener != null) {
                    onClickReplyCommentListener.onClickReplyComment(item.getCid(), replyBean.getPuid(), replyBean.getPuidname(), item.getComment_reply(), childAdapter);
                }
            }
        });
        // Tapping the comment row itself answers the comment's author.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickReplyCommentListener != null) {
                    onClickReplyCommentListener.onClickReplyComment(item.getCid(), item.getPuid(), item.getPuidname(), item.getComment_reply(), childAdapter);
                }
            }
        });
        //加载更多回复
        viewHolder.childMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page comes from the loaded count: 0 to 19 replies ask for page 1, 20 to 39
                // for page 2, e.g. 3 loaded gives page 1 and 20 loaded gives page 2.
                final int page = item.getComment_reply().size() / 20 + 1;
                RequestParams params = new RequestParams();
                params.put("cid", item.getCid());
                params.put("currentpage", page);
                params.put("pagesize", "20");
                HttpRequestUtil request = new HttpRequestUtil(context);
                request.doAsyncRequestGet(HttpConstant.getUrl("topic/commentreplylist"), params, new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String result, String msg, String code) {
                        TopicCommentReplyBean bean = JSON.parseObject(result, TopicCommentReplyBean.class);
                        if (bean != null && bean.getList() != null) {
                            // Page 1 starts from the first reply, so the list is cleared first to
                            // avoid showing replies that are already loaded twice.
                            if (page == 1) {
                                item.getComment_reply().clear();
                            }
                            item.getComment_reply().addAll(bean.getList());
                            childAdapter.notifyDataSetChanged();
                        }

                        // Checked again after the load, so the link hides once the loaded count
                        // reaches the reply total.
                        if (item.getComment_reply().size() < item.getReply()) {
                            viewHolder.childMoreTv.setVisibility(View.VISIBLE);
                            viewHolder.childMoreTv.setText("更多 " + (item.getReply() - item.getComment_reply().size()) + " 条回复");
                        } else {
                            viewHolder.childMoreTv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void requestFailure(int statusCode, String msg) {}
                }, true);
            }
        });
        // With no replies loaded the link stays hidden, even when the reply total above is
        // positive.
        if (item.getComment_reply().isEmpty()) {
            viewHolder.childMoreTv.setVisibility(View.GONE);
        }
    }


    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.comment_iv)
        RoundedImageView commentIv;
        @BindView(R.id.comment_name_tv)
        TextView nameTv;
        @BindView(R.id.comment_date_tv)
        TextView dateTv;
        @BindView(R.id.comment_content_tv)
        TextView contentTv;
        @BindView(R.id.comment_thumb_tv)
        TextView thumbTv;
        @BindView(R.id.comment_child_rv)
        RecyclerView childRv;
        @BindView(R.id.comment_more_child_tv)
        TextView childMoreTv;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Without a listener, taps on the row and on replies do nothing.
     */
    public void setOnClickReplyCommentListener(OnClickReplyCommentListener onClickReplyCommentListener) {
        this.onClickReplyCommentListener = onClickReplyCommentListener;
    }

    /**
     * Receives the comment id, the id and name of the user to answer, and the live reply list with
     * its adapter, so the receiver can add a reply and notify the adapter.
     */
    public interface OnClickReplyCommentListener {
        void onClickReplyComment(String cid, String puid, String puidName, List<TopicCommentBean.ListBean.CommentReplyBean> comments, TopicCommentChildAdapter childAdapter);
    }


}
