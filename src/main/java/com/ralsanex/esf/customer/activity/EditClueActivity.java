/*
 * Edits one clue that arrives as the bean and position extras. It shows the customer's name and
 * remark, and shows the evaluation radio group only for contacted clues. The price, room and three
 * block fields are picked from lists in the clue's intention map. save sends the id, the chosen
 * evaluation and a JSON tags string to weike/evaluation. On success it writes the name, remark and
 * evaluation back into the bean and returns it with its position, which ClueListActivity uses to
 * replace the row.
 */
package com.ralsanex.esf.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.customer.bean.ClueBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 编辑线索: the customer's name, the evaluation of a contacted clue, the price, room type and up to
 * three blocks picked from the customer's own intentions, and a remark. Saving goes to
 * weike/evaluation and hands the changed clue back to the list.
 */
public class EditClueActivity extends TitleActivity {
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.layout_evaluation)
    View layoutEvaluation;
    @BindView(R.id.line_evaluation)
    View lineEvaluation;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_room)
    TextView tvRoom;
    @BindView(R.id.tv_block_1)
    TextView tvBlock1;
    @BindView(R.id.tv_block_2)
    TextView tvBlock2;
    @BindView(R.id.tv_block_3)
    TextView tvBlock3;
    @BindView(R.id.et_remark)
    EditText etRemark;

    /**
     * Required: onCreate reads getClueInfo from it right away, so a missing extra or null clue
     * info crashes the screen.
     */
    private ClueBean bean;
    /**
     * Defaults to 0 and is only sent back in the result, never used to index anything here.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_edit_clue);
        ButterKnife.bind(this);
        setTitle("编辑线索");
        bean = (ClueBean) getIntent().getSerializableExtra("bean");
        position = getIntent().getIntExtra("position", 0);
        etUserName.setText(bean.getClueInfo().getName());
        etRemark.setText(bean.getRemark());
        // Any value other than exactly "0" counts as contacted, including null, so a clue without
        // this value still shows the evaluation section.
        boolean contacted = !"0".equals(bean.getIs_contact());
        layoutEvaluation.setVisibility(contacted ? View.VISIBLE : View.GONE);
        lineEvaluation.setVisibility(contacted ? View.VISIBLE : View.GONE);
        // String.valueOf turns a null evaluation into "null", so the switch does not throw. No
        // case matches, and no radio button is checked.
        switch (String.valueOf(bean.getEvaluation())) {
            case "1":
                radiogroup.check(R.id.rb_guanzhu);
                break;
            case "2":
                radiogroup.check(R.id.rb_zailianxi);
                break;
            case "3":
                radiogroup.check(R.id.rb_wuyixiang);
                break;
        }
        setTitleRight("保存", v -> save());
    }

    @OnClick({R.id.tv_price, R.id.tv_room, R.id.tv_block_1, R.id.tv_block_2, R.id.tv_block_3})
    public void onViewClicked(View view) {
        // All three block views map to the same key "block", so they offer the same choices, and
        // nothing stops the same block being picked twice.
        String key = view.getId() == R.id.tv_price ? "price" : view.getId() == R.id.tv_room ? "room" : "block";
        // A missing intention map, key or list all lead to the toast below instead of an empty
        // dialog.
        ClueBean.Intention intention = bean.getClueInfo().getIntention() == null ? null : bean.getClueInfo().getIntention().get(key);
        if (intention == null || intention.getList() == null || intention.getList().isEmpty()) {
            showToast("暂无可选项");
            return;
        }
        List<String> list = intention.getList();
        String[] items = list.toArray(new String[0]);
        // The chosen text goes straight into the view that was clicked. save reads it back from
        // that view.
        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> ((TextView) view).setText(items[which])).show();
    }

    private String checkedEvaluation() {
        int id = radiogroup.getCheckedRadioButtonId();
        // Falls back to the clue's current evaluation when nothing is checked, for example when
        // the evaluation section is hidden. The value can therefore be null.
        return id == R.id.rb_guanzhu ? "1" : id == R.id.rb_zailianxi ? "2" : id == R.id.rb_wuyixiang ? "3" : bean.getEvaluation();
    }

    private void save() {
        final String evaluation = checkedEvaluation();
        final String name = etUserName.getText().toString();
        final String remark = etRemark.getText().toString();
        RequestParams params = new RequestParams();
        params.put("id", bean.getId());
        params.put("evaluation", evaluation);
        // Builds tags with keys name, remarks, price, room and block. block keeps only the
        // non-empty block texts in order: "A", empty, "C" gives ["A","C"].
        try {
            JSONObject tags = new JSONObject();
            tags.put("name", name);
            tags.put("remarks", remark);
            tags.put("price", tvPrice.getText().toString());
            tags.put("room", tvRoom.getText().toString());
            JSONArray blocks = new JSONArray();
            for (TextView tv : new TextView[]{tvBlock1, tvBlock2, tvBlock3}) {
                if (!TextUtils.isEmpty(tv.getText())) {
                    blocks.put(tv.getText().toString());
                }
            }
            tags.put("block", blocks);
            params.put("tags", tags.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("weike/evaluation"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                // Only runs on success. Only name, remark and evaluation are copied into the bean;
                // the price, room and block choices are sent but not stored in it.
                bean.getClueInfo().setName(name);
                bean.setRemark(remark);
                bean.setEvaluation(evaluation);
                Intent intent = new Intent();
                intent.putExtra("bean", bean);
                intent.putExtra("position", position);
                // Uses RESULT_OK with the bean and position extras, which is what the list screen
                // checks before replacing a row.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void requestFailure(int errorCode, String errorMessage) {
                // On failure the screen stays open with the edits, so the user can save again.
                showToast(errorMessage);
            }
        }, true);
    }
}
