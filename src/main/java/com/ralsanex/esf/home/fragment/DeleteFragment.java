/*
 * Confirms deleting or cancelling one house listing in a dialog, then sends the matching request.
 * The mode comes from the constructor flag, which is saved in instance state so that a re-created
 * fragment keeps it. createView picks the texts from that mode, from the house's promotion and
 * trust fields, and from an optional tuiguang_cancel argument. The action button calls delete or
 * cancel, and success in either case notifies the callback before the dialog closes.
 */
package com.ralsanex.esf.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BaseDialogFragment;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

public class DeleteFragment extends BaseDialogFragment implements View.OnClickListener {

    private RenZhengHouseBean bean;

    /**
     * true means delete through house/delhouse and false means cancel through house/setnormal. It
     * defaults to delete when the no-argument constructor is used.
     */
    private boolean isDelete = true;

    private String tuiguang_cancel;

    public DeleteFragment(boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * The framework uses this constructor when it re-creates the fragment; onCreate then restores
     * isDelete from the saved bundle.
     */
    public DeleteFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Keeps the current value if the key is missing.
            isDelete = savedInstanceState.getBoolean("isDelete", isDelete);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isDelete", isDelete);
    }

    @Override
    public View createView(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_delete, null);
        bean = (RenZhengHouseBean) getArguments().getSerializable("bean");
        // tuiguang_cancel is optional; null or empty means there is no notice from the server.
        tuiguang_cancel = getArguments().getString("tuiguang_cancel");
        ((TextView) view.findViewById(R.id.housetitle)).setText(bean.getHousetitle());
        // Cancel mode first puts in the cancel wording and hides the second line; the branches
        // below may overwrite these texts.
        if (!isDelete) {
            ((TextView) view.findViewById(R.id.tv)).setText(getString(R.string.cancel_fragment_house_ok));
            ((TextView) view.findViewById(R.id.delete_btn)).setText("取消");
            view.findViewById(R.id.tv_down).setVisibility(View.GONE);
        }
        // The server notice is used only when tuiguang_label is non-zero and the notice is not
        // empty. Otherwise only a trustactiv of exactly "1" changes the texts, and any other value
        // keeps the defaults.
        if (bean.getTuiguang_label() == 0 || TextUtils.isEmpty(tuiguang_cancel)) {
            if (!TextUtils.isEmpty(bean.getTrustactiv())) {
                if ("1".equals(bean.getTrustactiv())) {
                    // For example, with isDelete true, tuiguang_label 0 and trustactiv "1", the
                    // dialog shows the confirm title, the trust tip with the delete note, and the
                    // button 确定.
                    if (isDelete) {
                        ((TextView) view.findViewById(R.id.tv)).setText(getString(R.string.delete_fragment_house_ok));
                        ((TextView) view.findViewById(R.id.tv_down)).setText(getString(R.string.top_fragment_tips_honest) + "删除后只能在“活动-我的足迹”中展示");
                        ((TextView) view.findViewById(R.id.delete_btn)).setText("确定");
                    } else {
                        ((TextView) view.findViewById(R.id.tv)).setText(getString(R.string.cancel_fragment_house_ok));
                        ((TextView) view.findViewById(R.id.tv_down)).setText(getString(R.string.top_fragment_tips_honest) + "取消后只能在“活动-我的足迹”中展示");
                        ((TextView) view.findViewById(R.id.delete_btn)).setText("取消");
                    }
                }
            }
        } else {
            // Here tv_down shows the tuiguang_cancel text as it is, in both modes.
            if (isDelete) {
                ((TextView) view.findViewById(R.id.tv)).setText(getString(R.string.delete_fragment_house_ok));
                ((TextView) view.findViewById(R.id.tv_down)).setText(tuiguang_cancel);
                ((TextView) view.findViewById(R.id.delete_btn)).setText("确定");
            } else {
                ((TextView) view.findViewById(R.id.tv)).setText(getString(R.string.cancel_fragment_house_ok));
                ((TextView) view.findViewById(R.id.tv_down)).setText(tuiguang_cancel);
                ((TextView) view.findViewById(R.id.delete_btn)).setText("取消");
            }
        }

        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.delete_btn).setOnClickListener(this);
        // 价格
        TextView priceView = (TextView) view.findViewById(R.id.price);
        TextView danweiView = (TextView) view.findViewById(R.id.danwei);
        // Same price rule as the tag dialog: tradetype 1 shows the price in 万 unchanged, and other
        // types parse the price as monthly rent and switch to 万/月 at 10000 or more.
        if (bean.getTradetype() == 1) { // 出售
            priceView.setText(bean.getPrice());
            danweiView.setText("万");
        } else {
            double price = Double.parseDouble(bean.getPrice());
            if (price >= 10000) {
                priceView.setText(Utils.changePrice(price) + "");
                danweiView.setText("万/月");
            } else {
                priceView.setText(bean.getPrice());
                danweiView.setText("元/月");
            }
        }
        return view;
    }

    private DeleteCallBack deleteCallBack;

    public void setDeleteCallBack(DeleteCallBack deleteCallBack) {
        this.deleteCallBack = deleteCallBack;
    }

    public interface DeleteCallBack {
        void deleteSuccess();
    }

    private void delete() {
        RequestParams params = new RequestParams();
        params.put("houseid", bean.getId());
        // Only houseid and status are posted, and status -1 is the value this request sends for
        // deletion.
        params.put("status", "-1");
        new HttpRequestUtil(getActivity()).doAsyncRequestPost(HttpConstant.getUrl("house/delhouse"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                // The callback runs before the toast and dismiss, so the caller can react while
                // the fragment is still attached.
                if (deleteCallBack != null) {
                    deleteCallBack.deleteSuccess();
                }
                showToastLong("删除成功");
                dismiss();
            }

            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestFailure(int errorNo, String strMsg) {
                showToastLong(strMsg);
            }

            @Override
            public void requestEnd() {
                closeLoadDialog();
            }
        });
    }

    /**
     * Posts act 2 with the house's tradetype and a type chosen from gifthouse. Null, empty or "0"
     * gives type "1" and any other value gives "3"; for example, gifthouse "2" sends type 3.
     */
    private void cancel() {
        RequestParams params = new RequestParams();
        params.put("houseid", bean.getId());
        params.put("act", "2");
        params.put("tradetype", bean.getTradetype());
        if (TextUtils.isEmpty(bean.getGifthouse()) || bean.getGifthouse().equals("0")) {
            params.put("type", "1");
        } else {
            params.put("type", "3");
        }
        new HttpRequestUtil(getActivity()).doAsyncRequestPost(HttpConstant.getUrl("house/setnormal"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                // Cancel success also calls deleteSuccess, so the callback cannot tell the two
                // actions apart.
                if (deleteCallBack != null) {
                    deleteCallBack.deleteSuccess();
                }
                Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_LONG).show();
                dismiss();
            }

            @Override
            public void requestStart() {
                showLoadDialog();
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                // Failure shows the server message and leaves the dialog open.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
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
            case R.id.delete_btn:
                // The button's action follows isDelete, to match the texts chosen in createView.
                if (isDelete) {
                    delete();
                } else {
                    cancel();
                }
                break;
        }
    }
}
