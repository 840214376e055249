/*
 * Lets the user set or clear the two promotion tags on one house in a dialog, then posts the
 * choice to the server. createView reads the house from the "bean" argument and reads the
 * remaining and total tag counts from the shared HomePageFragment.statisticsBean. onClick checks
 * those counts before complete sends the request. On success both the shared counts and the house
 * bean are updated in place and the completion listener is told, so any screen holding the same
 * objects sees the new state.
 */
package com.ralsanex.esf.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseDialogFragment;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.home.bean.StatisticsBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

public class AddFragment extends BaseDialogFragment implements View.OnClickListener {

    private RenZhengHouseBean bean;

    private CheckBox checkbox_new, checkbox_js;

    @Override
    public View createView(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_add, null);
        // The "bean" argument is required: createView reads it before anything else and uses it
        // for the title, the price and the tag state.
        bean = (RenZhengHouseBean) getArguments().getSerializable("bean");
        checkbox_new = (CheckBox) view.findViewById(R.id.checkbox_new);
        checkbox_js = (CheckBox) view.findViewById(R.id.checkbox_js);
        ((TextView) view.findViewById(R.id.housetitle)).setText(bean.getHousetitle());
        ((TextView) view.findViewById(R.id.new_tag)).setText("可用" + HomePageFragment.statisticsBean.getLast_new() + "个 共"
                + HomePageFragment.statisticsBean.getTotal_new() + "个");
        ((TextView) view.findViewById(R.id.jishou_tag)).setText("可用" + HomePageFragment.statisticsBean.getLast_urgent() + "个 共"
                + HomePageFragment.statisticsBean.getTotal_urgent() + "个");

        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.complete).setOnClickListener(this);
        // 价格
        TextView priceView = (TextView) view.findViewById(R.id.price);
        TextView danweiView = (TextView) view.findViewById(R.id.danwei);
        // Tradetype 1 shows the stored price in 万 as it is; any other type treats the price as
        // monthly rent, which must parse as a number.
        if (bean.getTradetype() == 1) { // 出售
            priceView.setText(bean.getPrice());
            danweiView.setText("万");
        } else {
            double price = Double.parseDouble(bean.getPrice());
            // Rent of 10000 or more goes through Utils.changePrice with the unit 万/月; for example
            // "8500" stays 8500 with 元/月.
            if (price >= 10000) {
                priceView.setText(Utils.changePrice(price) + "");
                danweiView.setText("万/月");
            } else {
                priceView.setText(bean.getPrice());
                danweiView.setText("元/月");
            }
        }
        // Any non-zero flag checks the box, so the dialog opens showing the house's current tags.
        if (bean.getIs_new() == 0) {
            checkbox_new.setChecked(false);
        } else {
            checkbox_new.setChecked(true);
        }
        if (bean.getIs_js() == 0) {
            checkbox_js.setChecked(false);
        } else {
            checkbox_js.setChecked(true);
        }
        return view;
    }

    private OnCompleteListener onCompleteListener;

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public interface OnCompleteListener {
        void onComplete();
    }

    /**
     * Sends houseid with new and js, each as "1" or "0". Both are always sent, so unchecking a box
     * clears that tag.
     */
    private void complete() {
        RequestParams params = new RequestParams();
        params.put("houseid", bean.getId());
        if (checkbox_new.isChecked()) {
            params.put("new", "1");
        } else {
            params.put("new", "0");
        }
        if (checkbox_js.isChecked()) {
            params.put("js", "1");
        } else {
            params.put("js", "0");
        }
        new HttpRequestUtil(getActivity()).doAsyncRequestPost(HttpConstant.getUrl("house/setlabel"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                // The response carries totalnew, synew, totaljs and syjs. These are copied into
                // total_new, last_new, total_urgent and last_urgent, so the next dialog shows the
                // new quotas.
                StatisticsBean statisticsBean = JSON.parseObject(data, StatisticsBean.class);
                HomePageFragment.statisticsBean.setTotal_new(statisticsBean.getTotalnew());
                HomePageFragment.statisticsBean.setLast_new(statisticsBean.getSynew());
                HomePageFragment.statisticsBean.setTotal_urgent(statisticsBean.getTotaljs());
                HomePageFragment.statisticsBean.setLast_urgent(statisticsBean.getSyjs());
                // The house flags follow the boxes only after the server accepts, so a failed
                // request leaves the bean as it was.
                if (checkbox_new.isChecked()) {
                    bean.setIs_new(1);
                } else {
                    bean.setIs_new(0);
                }
                if (checkbox_js.isChecked()) {
                    bean.setIs_js(1);
                } else {
                    bean.setIs_js(0);
                }
                // The listener runs before dismiss, while the fragment is still attached.
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                dismiss();
                showToast("操作成功");
            }

            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestFailure(int errorNo, String strMsg) {
                // Failure only shows the server message, and the dialog stays open.
                showToastLong(strMsg);
            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.complete:
                // Blocks submit when a checked tag has zero left. A tag the house already has is
                // not counted against the quota. The new tag is checked first,
                // so with both exhausted only its message shows.
                if (HomePageFragment.statisticsBean.getLast_new() == 0 && checkbox_new.isChecked() && bean.getIs_new() == 0) {
                    showToastLong("新推标签已用完");
                } else if (HomePageFragment.statisticsBean.getLast_urgent() == 0 && checkbox_js.isChecked() && bean.getIs_js() == 0) {
                    showToastLong("急售标签已用完");
                } else {
                    complete();
                }
                break;
        }
    }
}
