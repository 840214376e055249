/*
 * Shows one day's workload statistics in a fragment. newInstance packs a day index and three
 * WorkBean snapshots into the arguments bundle. createView inflates the layout and initView binds
 * the text views. loadData then picks the bean that matches the index, and setupViews writes its
 * counts and grade into those views, with index 0 also hiding the analysis block. A separate GET
 * to the workload endpoint parses a WorkBean list into a field, but that result is not written to
 * any view.
 */
package com.ralsanex.esf.tools.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseFragment;
import com.ralsanex.esf.tools.bean.WorkBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import java.util.List;

public class WorkStatisticFragment extends BaseFragment {

    /**
     * Bundle key for the day index. The three beans use their own literal keys, and loadData must
     * read them back with the same strings.
     */
    private static final String POSITION_TAG = "position";
    private LinearLayout workAnalise_linear;
    private View rootView;

    /**
     * Day indexes for the position argument; loadData switches on exactly these three values.
     */
    public static final int DATE_YESTODAY = 0;
    public static final int DATA_BEFORE_YESTODAY = 1;
    public static final int DATE_THREE_DAYS_AGO = 2;
    /**
     * Assigned only in requestWork's success callback, so it stays null until a request succeeds.
     */
    private List<WorkBean> list;
    private TextView flush_total_tv;
    private TextView onSale_total_tv;
    private TextView good_total_tv;
    private TextView emergency_total_tv;
    private TextView xintui_total_tv;
    private TextView score_tv;
    private TextView score_result_tv;
    private TextView new_add_total_tv;
    private TextView edit_total_tv;
    private TextView delete_total_tv;
    private TextView click_total_tv;

    /**
     * Build instances through this so that getArguments() is non-null when loadData runs. All
     * three beans are stored, even though a given position displays only one of them.
     */
    public static WorkStatisticFragment newInstance(int position, WorkBean portBean, WorkBean portBean1,
                                                    WorkBean portBean2) {
        WorkStatisticFragment fragment = new WorkStatisticFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_TAG, position);
        args.putSerializable("port_bean", portBean);
        args.putSerializable("port_bean1", portBean1);
        args.putSerializable("port_bean2", portBean2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Uses View.inflate with a null parent and ignores the supplied inflater and container.
        // initView must run after this line because it looks up every child inside rootView.
        rootView = View.inflate(getActivity(), R.layout.fragment_work_statistic, null);
        initView();
        return rootView;
    }

    private void requestWork() {
        RequestParams params = new RequestParams();

        // Sends empty params. The start, failure and end callbacks do nothing, so a failed call
        // leaves list unchanged.
        new HttpRequestUtil(getActivity()).doAsyncRequestGet(HttpConstant.getUrl("stat/workload"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {

            }

            @Override
            public void requestFailure(int errorCode, String errorMsg) {

            }

            @Override
            public void requestEnd() {

            }

            @Override
            public void requestSuccess(String result, String status, String errormsg) {
                // Parses the response body as a JSON array of WorkBean; no view is updated from it
                // here.
                list = JSON.parseArray(result, WorkBean.class);

            }
        });

    }

    private void initView() {
        flush_total_tv = (TextView) rootView.findViewById(R.id.flush_total_tv);
        onSale_total_tv = (TextView) rootView.findViewById(R.id.onSale_total_tv);
        good_total_tv = (TextView) rootView.findViewById(R.id.good_total_tv);
        emergency_total_tv = (TextView) rootView.findViewById(R.id.emergency_total_tv);
        xintui_total_tv = (TextView) rootView.findViewById(R.id.xintui_total_tv);
        score_tv = (TextView) rootView.findViewById(R.id.score_tv);
        score_result_tv = (TextView) rootView.findViewById(R.id.score_result_tv);
        new_add_total_tv = (TextView) rootView.findViewById(R.id.new_add_total_tv);
        edit_total_tv = (TextView) rootView.findViewById(R.id.edit_total_tv);
        delete_total_tv = (TextView) rootView.findViewById(R.id.delete_total_tv);
        click_total_tv = (TextView) rootView.findViewById(R.id.click_total_tv);
        workAnalise_linear = (LinearLayout) rootView.findViewById(R.id.workAnalise_linear);
        // Called last so that every view field is bound before setupViews writes to it.
        loadData();
    }

    public void loadData() {
        // Reads the index written by newInstance; for example, position 1 selects port_bean1
        // below.
        int position = getArguments().getInt(POSITION_TAG);
        WorkBean portBean0 = (WorkBean) getArguments().getSerializable("port_bean");
        WorkBean portBean1 = (WorkBean) getArguments().getSerializable("port_bean1");
        WorkBean portBean2 = (WorkBean) getArguments().getSerializable("port_bean2");
        // Index 0 shows port_bean and hides the analysis layout. Indexes 1 and 2 show port_bean1
        // and port_bean2 and leave that layout as inflated. Any other index leaves every view as
        // inflated.
        switch (position) {
            case DATE_YESTODAY:
                setupViews(portBean0);
                workAnalise_linear.setVisibility(View.GONE);
                break;
            case DATA_BEFORE_YESTODAY:
                setupViews(portBean1);
                break;
            case DATE_THREE_DAYS_AGO:
                setupViews(portBean2);
                break;
            default:
                break;
        }

    }

    /**
     * The bean must be non-null. Paired counts are shown as today's value over the total, so today
     * 3 and total 12 give "3/12".
     */
    private void setupViews(WorkBean portDataBean) {
        flush_total_tv.setText(portDataBean.getToday_ref_count() + "/" + portDataBean.getRef_count());
        onSale_total_tv.setText(portDataBean.getToday_up_count() + "/" + portDataBean.getUp_count());
        good_total_tv.setText((portDataBean.getQuality_count()));
        emergency_total_tv.setText(portDataBean.getToday_js_count() + "/" + portDataBean.getJs_count());
        xintui_total_tv.setText(portDataBean.getToday_new_count() + "/" + portDataBean.getNew_count());
        score_tv.setText(portDataBean.getScore());
        score_result_tv.setText(portDataBean.getScore_ylkc());
        // The colour is derived from the same grade string that is shown on the line above.
        score_result_tv.setTextColor(getCorrectColor(portDataBean));
        new_add_total_tv.setText(portDataBean.getNew_total());
        edit_total_tv.setText(portDataBean.getUpd_total());
        delete_total_tv.setText(portDataBean.getDel_total());
        click_total_tv.setText(portDataBean.getCli_total());
    }

    /**
     * Maps the grade string to a colour by exact match, and the last two grades share the same
     * red. Any other value, including null, returns 0, which Android treats as fully transparent.
     */
    private int getCorrectColor(WorkBean portDataBean) {
        int color = 0;
        String scoreResult = portDataBean.getScore_ylkc();
        if ("优".equals(scoreResult)) {
            color = Color.rgb(128, 194, 105);
        } else if ("良".equals(scoreResult)) {
            color = Color.rgb(255, 120, 0);
        } else if ("可".equals(scoreResult)) {
            color = Color.rgb(213, 33, 33);
        } else if ("差".equals(scoreResult)) {
            color = Color.rgb(213, 33, 33);
        }
        return color;
    }
}
