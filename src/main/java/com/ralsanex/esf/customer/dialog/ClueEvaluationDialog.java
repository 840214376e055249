/*
 * Shows a centered dialog for rating one clue, sends the rating to the server, and closes when the
 * request finishes. Picking a radio option stores a code of "1", "2" or "3" in checked, changes
 * the hint text and enables the submit button. Submit sends that code, while the close icon sends
 * "0". evaluateClue builds the GET parameters and, on success, passes the rating and remark to the
 * listener before dismissing. The back key and outside touches do nothing, so the dialog ends only
 * through one of these two requests.
 */
package com.ralsanex.esf.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线索评价对话框
 */
public class ClueEvaluationDialog extends Dialog {
    private Context mContext;
    private OnChangeListener mListener;
    private EditText et_content;
    /**
     * mId is sent as the "id" parameter. checked holds the code of the last selected option and
     * stays null until a radio button is picked.
     */
    private String mId, checked;

    public ClueEvaluationDialog(Context context, String id, OnChangeListener listener) {
        super(context, R.style.BottomDialog);// 设置对话框主题
        this.mContext = context;
        this.mId = id;
        this.mListener = listener;
        setContentView(R.layout.dialog_clue_evaluation);
        initView();
        setProperty();
    }

    @Override
    public void onBackPressed() {
        // The empty body swallows the back key, so closing always goes through close or submit,
        // and each of those sends a request.
        return;// 屏蔽物理键返回事件
    }

    // 初始化
    private void initView() {
        RadioGroup radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
        TextView tv_tips = (TextView) findViewById(R.id.tv_tips);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_submit);
        et_content = (EditText) findViewById(R.id.et_content);

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            // Closing counts as rating "0", which also makes evaluateClue leave out the remark.
            evaluateClue("0");
        });
        tv_confirm.setOnClickListener(v -> {
            evaluateClue(checked);
        });
        // Each branch maps a button to its code; for example, picking rb_zailianxi sets checked to
        // "2". After any change, submit gets the blue background and becomes clickable.
        radiogroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_guanzhu:
                    tv_tips.setText("这条线索独享三天，不会向其他经纪人推送");
                    checked = "1";
                    break;
                case R.id.rb_zailianxi:
                    tv_tips.setText("之后再与客户联系");
                    checked = "2";
                    break;
                case R.id.rb_wuyixiang:
                    tv_tips.setText("客户无购房意向");
                    checked = "3";
                    break;
            }
            tv_confirm.setBackground(mContext.getResources().getDrawable(R.drawable.shape_blue_bg_8));
            tv_confirm.setEnabled(true);
        });
    }

    private void evaluateClue(final String evaluation) {
        RequestParams params = new RequestParams();
        params.put("id", mId);
        params.put("evaluation", evaluation);
        // The remark is added only for a non-zero rating with non-empty text; for example, rating
        // "2" with text "call back" sends tags as {"remarks":"call back"}.
        if (!"0".equals(evaluation) && et_content.getText().length() > 0) {
            try {
                JSONObject object = new JSONObject();
                object.put("remarks", et_content.getText().toString());
                params.put("tags", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        new HttpRequestUtil(mContext).doAsyncRequestGet(HttpConstant.getUrl("weike/evaluation"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String response, String resultCode, String resultMsg) {
                // The remark passed is "" for rating "0"; otherwise it is the box's text as it
                // reads when the response arrives.
                if (mListener != null)
                    mListener.onChange(evaluation,
                            "0".equals(evaluation) ? "" : et_content.getText().toString());
                dismiss();
            }

            @Override
            public void requestFailure(int errorCode, String errorMsg) {
                // On failure the server message is shown and the dialog still closes, but the
                // listener is not called.
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                dismiss();
            }
        }, true);
    }

    /**
     * 设置属性
     */
    private void setProperty() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        wl.dimAmount = 0.5f;// 设置透明度
        // This is integer math: a 1080-px-wide display gives 1080*9/10 = 972 px.
        wl.width = display.getWidth() * 9 / 10;// 设置对话框宽度为屏幕宽度*9/10
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);// 设置对话框居中显示
        this.setCanceledOnTouchOutside(false);// 点击对话框外部，对话框不消失
    }

    /**
     * 评价回调
     */
    public interface OnChangeListener {
        /**
         * 评价后回调
         *
         * @param evaluation 评价标识
         * @param remarks   备注
         */
        public void onChange(String evaluation, String remarks);
    }
}
