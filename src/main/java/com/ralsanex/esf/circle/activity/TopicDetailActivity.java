/*
 * Shows one topic post with its paged comment list and a single input box used both for new
 * top-level comments and for replies to an existing comment. onCreate binds the views, builds a
 * header holding the post and its counts, wires the listeners, then loads page 1. getData appends
 * each page into the shared list and advances page, while swipe-to-refresh resets page to 1. The
 * commit button's click listener is swapped at runtime: a reply click installs one that posts with
 * the parent comment's ids, and setDefCommitListener restores the top-level one and clears
 * lastReplyTxt, whose emptiness marks top-level mode.
 */
package com.ralsanex.esf.circle.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.adapter.TopicCommentAdapter;
import com.ralsanex.esf.circle.adapter.TopicCommentChildAdapter;
import com.ralsanex.esf.circle.baseData.BaseDataAdapter;
import com.ralsanex.esf.circle.baseData.BaseDataAdapterHelper;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.bean.TopicCommentBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.CustomLoadMoreView;
import com.ralsanex.esf.views.RecycleViewDivider;
import com.ralsanex.esf.views.UmengShareDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 说说详情页
 */

public class TopicDetailActivity extends TitleActivity {

    @BindView(R.id.topic_comment_rv)
    RecyclerView commentRv;
    @BindView(R.id.topic_comment_bg_lay)
    FrameLayout topicBgLay;
    @BindView(R.id.topic_comment_et)
    EditText commentEt;
    @BindView(R.id.topic_comment_commit_tv)
    TextView commitTv;
    @BindView(R.id.topic_detail_refresh)
    SwipeRefreshLayout refresh;
    /**
     * Not bound like the fields above: it sits in the header layout, so initView looks it up from
     * the inflated header.
     */
    TextView topicCommentEmpty;
    private TextView commentTv;
    /**
     * Shared by commentAdapter: getData fills it page by page, and a successful top-level commit
     * appends the new comment to it directly.
     */
    private List<TopicCommentBean.ListBean> list = new ArrayList<>();//评论list
    private BaseDataBean bean;//说说信息bean  intent传入
    private TopicCommentAdapter commentAdapter;//评论列表adapter
    /**
     * Holds the next page to fetch: it rises only after a successful load, so a failed load
     * retries the same page, and refresh sets it back to 1.
     */
    private int page = 1;// 当前在请求页码
    private int pageSize = 20;// 每页显示数量
    /**
     * Null or empty means top-level comment mode; non-empty means reply mode, and this exact text
     * is stripped from the content before posting.
     */
    private String lastReplyTxt;//回复前缀 "回复 xxx:"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_topic_detail);
        // Must follow addView so the bound views exist in the inflated layout.
        ButterKnife.bind(this);
        setTitle("\u8be6\u60c5");

        // Order matters: initView creates commentAdapter, which setListener uses, and getData
        // needs bean, which initView reads.
        initView();
        setListener();
        getData();
    }

    /**
     * 初始化
     */
    protected void initView() {
        //设置头部
        View headView = View.inflate(this, R.layout.topic_comment_header, null);
        TextView praiseTv = headView.findViewById(R.id.topic_praise_tv);
        commentTv = headView.findViewById(R.id.topic_comment_tv);
        topicCommentEmpty = headView.findViewById(R.id.topic_comment_empty);
        RecyclerView topicRv = headView.findViewById(R.id.topic_rv);
        // Read from the intent extra "topic"; when absent, the header shows no post and no counts.
        bean = (BaseDataBean) getIntent().getSerializableExtra("topic");
        if (bean != null) {
            //设置头部评论 点赞文字
            commentTv.setText("\u8bc4\u8bba " + bean.getComment());
            praiseTv.setText("\u8d5e " + bean.getPraise());

            //显示说说内容
            topicRv.setLayoutManager(new LinearLayoutManager(this));
            // Single-item list holding only this post, rendered by the adapter with the options
            // set on the next line.
            List<BaseDataBean> list = new ArrayList<>();
            list.add(bean);
            BaseDataAdapter adapter = new BaseDataAdapter(this, list);
            adapter.getOption().setShowBottom(false).setShowHeadPic(false).setExpend(true);
            topicRv.setAdapter(adapter);
        }


        commentRv.setLayoutManager(new LinearLayoutManager(this));
        commentRv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        commentAdapter = new TopicCommentAdapter(this, list);
        //设置头部说说内容
        commentAdapter.addHeaderView(headView);
        commentAdapter.setLoadMoreView(new CustomLoadMoreView());
        commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page already points past the last loaded page, so this fetches the next one.
                getData();
            }
        }, commentRv);
        commentRv.setNestedScrollingEnabled(false);
        commentRv.setAdapter(commentAdapter);

        refresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.title_blue));
    }


    protected void setListener() {
        //回复评论
        commentAdapter.setOnClickReplyCommentListener(new TopicCommentAdapter.OnClickReplyCommentListener() {
            @Override
            public void onClickReplyComment(final String parentPcid,
                                            final String tpuid,
                                            String tpuname,
                                            final List<TopicCommentBean.ListBean.CommentReplyBean> replyBeanList,
                                            final TopicCommentChildAdapter childAdapter) {
                //每次点回复的时候 将名称 回复: 设置到et中
                lastReplyTxt = "\u56de\u590d " + tpuname + ":";
                // Setting the text fires afterTextChanged, which finds the text starting with the
                // new prefix and so stays in reply mode.
                commentEt.setText(lastReplyTxt);
                //点击提交按钮 回复该评论
                commitTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts as a reply, so the result is added to this comment's replyBeanList
                        // and only childAdapter is refreshed.
                        commit(parentPcid, tpuid, replyBeanList, childAdapter);
                    }
                });
                //将光标设置到回复文字后
                commentEt.setSelection(lastReplyTxt.length());
                // Focusing the box also fires the focus listener below, which logs an analytics
                // event.
                commentEt.requestFocus();
                Utils.showInputMethod(commentEt);
            }
        });

        // Only onChanged is handled, which notifyDataSetChanged triggers; the header's empty label
        // shows exactly when list is empty.
        commentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                topicCommentEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        commentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(TopicDetailActivity.this, "dianjidongtaixiangqingyepinglun");
                }
            }
        });
        //输入框内容变化监听 回复前缀被删改时恢复默认评论
        commentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the reply prefix intact: any edit that breaks the prefix leaves reply
                // mode. If the caret sits at the end of what is left of the prefix (e.g. one
                // character of it backspaced), that leftover head is removed too; e.g. prefix "R
                // Ann:" edited to "R Ann" with caret at 5 gives head "R Ann", which the prefix
                // starts with, so the box is cleared.
                String currentTxt = commentEt.getText().toString();
                //如果输入内容清除了回复xxx:的字符
                if (!TextUtils.isEmpty(lastReplyTxt) && !currentTxt.startsWith(lastReplyTxt)) {
                    //获取头部内容 如果头部内容和回复xxx:相同 则删除头部内容
                    String headTxt = currentTxt.substring(0, commentEt.getSelectionStart());
                    // A head the prefix does not start with means the user typed inside the
                    // prefix, so the text is kept and only reply mode is dropped.
                    if (lastReplyTxt.startsWith(headTxt)) {
                        if (!TextUtils.isEmpty(headTxt)) {
                            currentTxt = currentTxt.replace(headTxt, "");
                            // setText re-enters this watcher with the shortened text before
                            // setDefCommitListener runs below.
                            commentEt.setText(currentTxt);
                        }
                    }
                    // Back to top-level mode: restores the default commit listener and empties
                    // lastReplyTxt.
                    setDefCommitListener();
                }
                //当输入内容去掉name后 为空 提交按钮将变灰
                boolean enable = !TextUtils.isEmpty(currentTxt.replace(lastReplyTxt, ""));
                // The button is enabled only if text remains after removing the prefix, so a box
                // holding just the prefix stays disabled; in top-level mode the prefix is empty
                // and nothing is removed.
                commitTv.setTextColor(ContextCompat.getColor(TopicDetailActivity.this,
                        enable ? R.color.text_blue : R.color.text_gray_dark));
                commitTv.setEnabled(enable);
            }
        });
        //键盘弹出监听 显示或隐藏遮罩
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Detects the soft keyboard by comparing the visible frame with the decor view
                // height on every layout pass.
                Rect rect = new Rect();
                // 获取当前界面可视部分
                TopicDetailActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                // 获取窗口根布局的高度
                int screenHeight = TopicDetailActivity.this.getWindow().getDecorView().getHeight();
                // 可视部分的高度 与根布局高度相差较大时说明键盘已弹出
                int heightH = rect.bottom - rect.top;
                // A gap under 250 px counts as keyboard hidden; e.g. decor 1920 and visible 1900
                // gives 20, so the overlay hides, while visible 1100 gives 820, so it shows.
                if (screenHeight - heightH < 250) {//输入法隐藏时隐藏遮罩
                    topicBgLay.setVisibility(View.GONE);
                } else {
                    topicBgLay.setVisibility(View.VISIBLE);//输入法显示时遮罩出现 点击关闭键盘
                }
            }
        });
        topicBgLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the keyboard reflows the window, so the layout listener above then hides
                // this overlay.
                Utils.hideInputMethod(commentEt);
            }
        });
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getData clears list only when a page-1 load succeeds, so old comments stay
                // visible until the fresh page arrives.
                page = 1;
                getData();
            }
        });

        //初始化提交listener
        setDefCommitListener();

        setTitleRightIcon(R.mipmap.icon_share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(TopicDetailActivity.this, "dianjidongtaixiangqingyoushangjiaofenxiang");
                // Share content comes straight from the post bean passed in the intent.
                UmengShareDialog share = new UmengShareDialog(TopicDetailActivity.this, bean.getTitle(),
                        bean.getTxt(), bean.getThumbnail(), bean.getShare_url());
                share.show();
            }
        });
    }

    /**
     * 获取评论列表
     */
    protected void getData() {
        HttpRequestUtil requestUtil = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        // Comments are fetched for this post's tid, page number page, pageSize per page.
        params.put("tid", bean.getTid());
        params.put("currentpage", page);
        params.put("pagesize", pageSize);

        requestUtil.doAsyncRequestGet(HttpConstant.getUrl("topic/commentlist"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String data, String message, String status) {
                        TopicCommentBean temp = JSON.parseObject(data, TopicCommentBean.class);
                        // A null body or list returns early, leaving page and the load-more state
                        // unchanged.
                        if (temp == null || temp.getList() == null) {
                            return;
                        }
                        if (page == 1) {
                            list.clear();
                        }
                        //去掉重复数据
                        List<TopicCommentBean.ListBean> filterList = Utils.deleteDuplicate(temp.getList(), list, new com.ralsanex.library.utils.Utils.OnDuplicateAction<TopicCommentBean.ListBean, TopicCommentBean.ListBean>() {
                            @Override
                            public boolean duplicate(TopicCommentBean.ListBean listBean, TopicCommentBean.ListBean listBean2) {
                                return listBean.getCid().equals(listBean2.getCid());
                            }
                        });
                        list.addAll(filterList);
                        commentAdapter.notifyDataSetChanged();
                        // Load-more stops once the loaded page reaches total_page; e.g. total 3,
                        // after page 3 it is disabled and page becomes 4.
                        commentAdapter.setEnableLoadMore(page >= temp.getTotal_page() ? false : true);
                        commentAdapter.loadMoreComplete();
                        page++;
                    }

                    @Override
                    public void requestStart() {
                        // The pull spinner shows only for page 1; later pages use the adapter's
                        // load-more footer instead.
                        if (page == 1) {
                            refresh.setRefreshing(true);
                        }
                    }

                    @Override
                    public void requestEnd() {
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public void requestFailure(int type, String errorMsg) {
                        // Marks the footer as failed so load-more can be retried; page was not
                        // advanced.
                        commentAdapter.loadMoreFail();
                        showToast(errorMsg);
                    }
                });
    }

    /**
     * 提交评论列表
     *
     * @param field
     * @param adapter
     * @param <T>     1.点击评论提交评论    2.用户评论成功   整个列表刷新
     *                3.点击回复提交回复    4.用户回复成功   子评论刷新
     */
    protected <T extends TopicCommentBean.BaseCommentBean> void commit(final List<T> field, final BaseQuickAdapter adapter) {
        // Top-level form: empty parentPcid and tpuid mean neither id is sent and the response is
        // parsed as a top-level comment.
        commit("", "", field, adapter);
    }

    /**
     * @param parentPcid 回复其它人需传pcid 和tpuid
     * @param tpuid
     * @param field
     * @param adapter
     * @param <T>
     */
    protected <T extends TopicCommentBean.BaseCommentBean> void commit(final String parentPcid, String tpuid, final List<T> field, final BaseQuickAdapter adapter) {
        // Checks the raw box text, so text holding only the reply prefix passes here; the watcher
        // disables the button in that case.
        if (!TextUtils.isEmpty(commentEt.getText())) {
            HttpRequestUtil requestUtil = new HttpRequestUtil(this);
            RequestParams params = new RequestParams();
            params.put("tid", bean.getTid());
            //删除文本中的 "回复xxx:"
            String text = commentEt.getText().toString();
            // Removes every occurrence of the reply prefix from the content, not only the leading
            // one.
            params.put("content", !TextUtils.isEmpty(lastReplyTxt) ? text.replace(lastReplyTxt, "") : text);
            if (!TextUtils.isEmpty(parentPcid))
                params.put("pcid", parentPcid);
            if (!TextUtils.isEmpty(tpuid))
                params.put("tpuid", tpuid);
            requestUtil.doAsyncRequestPost(HttpConstant.getUrl("topic/addcomment"), params,
                    new HttpRequestUtil.RequestCallBack() {
                        @Override
                        public void requestSuccess(String data, String message, String status) {
                            Utils.hideInputMethod(commentEt);
                            // The parse type follows parentPcid: a top-level comment object or a
                            // reply object; field must hold that same type for the unchecked add
                            // to fit.
                            Type type = TextUtils.isEmpty(parentPcid) ?
                                    TopicCommentBean.ListBean.class :
                                    TopicCommentBean.ListBean.CommentReplyBean.class;
                            T t = JSON.parseObject(data, type);
                            field.add(t);
                            adapter.notifyDataSetChanged();
                            // Switches back to top-level mode before clearing the box, so the
                            // setText("") below only disables the button.
                            setDefCommitListener();
                            showImgToast("\u53d1\u5e03\u6210\u529f", R.mipmap.icon_exclamation);
                            commentEt.setText("");

                            //同步说说列表页评论数量
                            BaseDataAdapterHelper.syncItemReplySuccess(bean.getTid());
                            // Refreshes the header count from bean after the list-page sync call.
                            commentTv.setText("\u8bc4\u8bba " + bean.getComment());

                            //滚动列表 到底部
                            if (TextUtils.isEmpty(parentPcid)) {
                                // With the header at position 0, the last comment's position
                                // equals field.size(); e.g. 6 comments after the add puts the
                                // newest at position 6.
                                commentRv.scrollToPosition(field.size());
                            }
                        }

                        @Override
                        public void requestFailure(int type, String errorMsg) {
                            showToast(errorMsg);
                        }
                    }, true);
        } else {
            // Shown when the box is empty; no request is sent.
            showImgToast("\u8bc4\u8bba\u4e0d\u80fd\u4e3a\u7a7a", R.mipmap.icon_question);
        }
    }

    /**
     * 恢复默认发表评论按钮监听事件
     */
    protected void setDefCommitListener() {
        //设置默认监听器
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default mode: a new top-level comment is added to list and the whole comment
                // list refreshes.
                commit(list, commentAdapter);
            }
        });
        // Clearing the prefix is what marks top-level mode for the watcher and for content
        // stripping in commit.
        lastReplyTxt = "";
    }
}
