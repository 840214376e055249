/*
 * Shows the question-and-answer list for one type (1 or 2, per the field comment) with paging,
 * pull-to-refresh and a sliding tip banner. getData requests "quiz/rushrecordlist" for currentpage
 * and type, and initData replaces or extends arrayList, posts the total on page 1 as a
 * QuestionAnswerCountEvent, and hides the banner unless the load came from load-more. Tapping an
 * item either posts a grab request through getRobData (type 1) or opens AnswerActivity directly
 * (type 2). A grab answered with status 3 opens the answer page and posts a count event of type 3,
 * which makes registered instances reload from page 1. A QuestionAnswerMessage slides the banner
 * in on the type-1 list; tapping it scrolls to the top and reloads.
 */
package com.ralsanex.esf.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.mine.activity.AnswerActivity;
import com.ralsanex.esf.mine.adapter.QuestionAnswersAdapter;
import com.ralsanex.esf.mine.bean.QuestionAnswerResultBean;
import com.ralsanex.esf.utils.DisplayUtils;
import com.ralsanex.esf.utils.event.AnswerReplyEvent;
import com.ralsanex.esf.utils.event.QuestionAnswerCountEvent;
import com.ralsanex.esf.utils.event.QuestionAnswerMessage;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.LoadMoreListView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问答页面
 */
public class QuestionAnswersFragment extends Fragment implements
        LoadMoreListView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    //当前第几页
    private int currentpage = 1;
    //2我抢到的答案 1别人向我提问
    private int type = -1;
    //答案列表
    private ArrayList<QuestionAnswerResultBean.AnswerResult> arrayList = new ArrayList<>();
    private LoadMoreListView listView;
    private SwipeRefreshLayout refresh;
    private QuestionAnswersAdapter adapter;
    private QuestionAnswerResultBean answerResultBean;
    private LinearLayout ll_no_data;
    private ImageView iv_no_data;
    private TextView tv_no_data;
    private View root;
    private RelativeLayout rl_tips;
    private ImageView iv_tips;


    /**
     * Leaves type at -1 until onCreate reads it from the arguments, which the other constructor
     * sets and which the system keeps when it recreates fragments through this one.
     */
    public QuestionAnswersFragment() {
        currentpage = 1;
    }

    /**
     * Stores the type both in the field and in the arguments, so onCreate restores the same value
     * when the system recreates the fragment through the empty constructor.
     */
    public QuestionAnswersFragment(int mType) {
        //2我抢到的答案 1别人向我提问
        type = mType;
        currentpage = 1;
        Bundle args = new Bundle();
        args.putInt("type", mType);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_question_answers, null, false);
        listView = (LoadMoreListView) root.findViewById(R.id.listView);
        refresh = (SwipeRefreshLayout) root.findViewById(R.id.refresh);
        ll_no_data = (LinearLayout) root.findViewById(R.id.ll_no_data);
        rl_tips = root.findViewById(R.id.rl_tips);
        iv_no_data = (ImageView) root.findViewById(R.id.iv_no_data);
        tv_no_data = (TextView) root.findViewById(R.id.tv_no_data);
        iv_tips = root.findViewById(R.id.iv_tips);
        // Scrolls to the top and reloads page 1; passing false makes the finished load hide the
        // banner again.
        iv_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView != null) {
                    listView.setSelection(0);
                }
                currentpage = 1;
                getData(false);
            }
        });


        refresh.setColorSchemeResources(R.color.text_blue);
        listView.initLoadMore();
        refresh.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        // The adapter shares arrayList, so initData's in-place changes followed by
        // notifyDataSetChanged are what refresh the rows.
        adapter = new QuestionAnswersAdapter(getActivity(), arrayList, type);
        listView.setAdapter(adapter);
        adapter.setOnClickListener(new QuestionAnswersAdapter.goOnClickListener() {

            @Override
            public void onClick(View v, int position) {
                // Type 1 items must be grabbed on the server before answering; type 2 items go
                // straight to the answer page.
                if (type == 1) {
                    //去抢答 type 2我抢到的答案     1别人向我提问
                    getRobData(arrayList, position);
                } else if (type == 2) {
                    //填写答案页面
                    Intent intent;
                    intent = new Intent(getActivity(), AnswerActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("questionid", arrayList.get(position)
                            .getQuestionid());
                    intent.putExtra("content", arrayList.get(position)
                            .getContent());
                    startActivity(intent);
                }
            }
        });
        getData(false);
        EventBus.getDefault().register(this);
        return root;

    }

    /**
     * The list and position are final so the callback can still read the tapped question's content
     * when it builds the Intent.
     */
    private void getRobData(final ArrayList<QuestionAnswerResultBean.AnswerResult> arrayList, final int position) {
        HttpRequestUtil util = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("quiz/rushquestion");
        final String questionid = arrayList.get(position)
                .getQuestionid();
        params.put("questionid", questionid);
        util.doAsyncRequestPost(url, params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String status, String msg) {
                try {
                    // Parsed into a local variable, so the field holding the last list page is
                    // left untouched.
                    QuestionAnswerResultBean answerResultBean = JSON.parseObject(result, QuestionAnswerResultBean.class);
                    if (answerResultBean == null) {
                        return;
                    }
                    //status为3时进入填写答案页面
                    if (answerResultBean.getStatus() == 3) {
                        showToast(answerResultBean.getMsg());
                        Intent intent = new Intent(getActivity(), AnswerActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("questionid", questionid);
                        intent.putExtra("content", arrayList.get(position)
                                .getContent());
                        startActivity(intent);
                        // Type 3 is one of the two types
                        // onEventMainThread(QuestionAnswerCountEvent) treats as a reload request,
                        // so this list refreshes after a successful grab.
                        EventBus.getDefault().post(new QuestionAnswerCountEvent(3, 0));
                    }
                    // Runs for every non-null response, so with status 3 the message is shown
                    // twice.
                    showToast(answerResultBean.getMsg());
                } catch (Exception e) {
                    showToast("数据解析出错");
                }

            }

            @Override
            public void requestFailure(int errCode, String errMsg) {
                showToast(errMsg);
            }
        });
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // getData(true) keeps the banner visible while another page loads; a failure steps
        // currentpage back.
        currentpage++;
        getData(true);
    }

    /**
     * Network callbacks can arrive after the fragment has been detached, when getActivity returns
     * null, so the toast is skipped then.
     */
    protected void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 收到事件更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionAnswerCountEvent event) {

        /**
         * 刷新抢答列表所有可抢答的
         */
        if (event.getType() == 3 || event.getType() == 4) {
            // Only types 3 and 4 reload; initData posts this event with the list type (1 or 2), so
            // its own page-1 post does not start another reload.
            if (listView != null) {
                listView.setSelection(0);
            }
            currentpage = 1;
            getData(false);
        }

    }

    /**
     * 收到事件更新推送问题的提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionAnswerMessage event) {
        // Only the type-1 list shows the new-question banner.
        if (type == 1) {
            showTips(rl_tips);
        }
    }

    /**
     * 收到事件刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AnswerReplyEvent event) {
        // Any reply event reloads from page 1 regardless of its contents.
        currentpage = 1;
        getData(false);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 刷新显示
     */
    @Override
    public void onRefresh() {
        currentpage = 1;
        getData(false);
    }

    /**
     * 推送悬浮显示
     */
    private void showTips(final View view) {
        // Skipped when the banner is already visible. Measuring with UNSPECIFIED gives the
        // banner's natural width before layout. The translation offsets are relative to its
        // laid-out position: on a 1080-wide screen with a 300-wide banner it slides from offset
        // 1080 to offset 780 over 500 ms.
        if (view.getVisibility() != View.VISIBLE && getActivity() != null) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            view.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(DisplayUtils.getScreenWidth(getActivity())
                    , DisplayUtils.getScreenWidth(getActivity()) - view.getMeasuredWidth(), 0,
                    0);
            animation.setDuration(500);
            animation.setFillAfter(false);
            view.startAnimation(animation);
        }
    }

    /**
     * 推送悬浮隐藏
     */
    private void goneTips(final View view) {
        // Skipped when the banner is already gone. The animation started first is replaced by the
        // set started just after it, which slides and fades together over 3000 ms; visibility
        // becomes GONE only when the set ends, so showTips can show the banner again later.
        if (view.getVisibility() != View.GONE && getActivity() != null) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            TranslateAnimation animation = new TranslateAnimation(DisplayUtils.getScreenWidth(getActivity()) - view.getMeasuredWidth()
                    , DisplayUtils.getScreenWidth(getActivity()), 0,
                    0);
            animation.setDuration(3000);
            animation.setFillAfter(false);
            view.startAnimation(animation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(3000);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(alphaAnimation);
            view.startAnimation(animationSet);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * 获取问答列表
     *
     * @param showTips false 时隐藏悬浮
     */
    private void getData(final boolean showTips) {
        // No page size is sent; initData decides whether more pages exist from the total the
        // server returns.
        HttpRequestUtil util = new HttpRequestUtil(getActivity());
        RequestParams params = new RequestParams();
        String url = HttpConstant.getUrl("quiz/rushrecordlist");
        params.put("currentpage", currentpage);
        params.put("type", type);
        util.doAsyncRequestGet(url, params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String result, String status, String msg) {
                try {
                    refresh.setRefreshing(false);
                    answerResultBean = JSON.parseObject(result, QuestionAnswerResultBean.class);
                    // A missing list is reported as a data error before initData runs, leaving the
                    // shown items and currentpage unchanged.
                    if (answerResultBean == null || answerResultBean.getList() == null) {
                        showToast("数据错误");
                        return;
                    }

                    initData(answerResultBean, showTips);
                } catch (Exception e) {
                    showToast("数据错误");
                }
            }

            @Override
            public void requestFailure(int errCode, String errMsg) {
                // A failed page-1 load hides the banner, just as a successful one does in
                // initData.
                if (!showTips) {
                    goneTips(rl_tips);
                }
                refresh.setRefreshing(false);
                if (currentpage > 1) {
                    currentpage--;
                }
                showToast(errMsg);
            }
        });
    }

    /**
     * 加载数据
     *
     * @param answerResultBean 答案对象
     * @param showTips         false 时隐藏悬浮
     */
    private void initData(QuestionAnswerResultBean answerResultBean, boolean showTips) {
        // The total is posted only for page 1, so listeners receive it once per reload and not on
        // every load-more.
        if (currentpage == 1) {
            arrayList.clear();
            EventBus.getDefault().post(new QuestionAnswerCountEvent(type, answerResultBean.getTotal()));
        }
        arrayList.addAll(answerResultBean.getList());
        if (arrayList.size() > 0) {
            ll_no_data.setVisibility(View.GONE);
        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            if (type == 1) {
                iv_no_data.setImageResource(R.mipmap.question_an1);
                tv_no_data.setText("暂还没有客户向您提问");
            } else if (type == 2) {
                iv_no_data.setImageResource(R.mipmap.question_an2);
                tv_no_data.setText("您暂时还没有抢答问题");
            }
        }
        adapter.notifyDataSetChanged();
        // More pages are offered while fewer items are loaded than the server total. Example:
        // total 25 gives 10 and then 20, both below 25, so load-more stays on; after the third
        // page 25 is not below 25 and it turns off.
        listView.setLoadMoreEnable1(
                arrayList.size() < answerResultBean.getTotal(),
                arrayList.size() > 0);

        // Loads started by load-more pass true and leave the banner up; all others hide it.
        if (!showTips) {
            goneTips(rl_tips);
        }
    }

}
