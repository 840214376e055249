/*
 * Shows a centered dialog with two choices, sale and rent, each labeled with how many are
 * available, and opens FeedListActivity for the chosen one. The views, the window size and whether
 * each row is enabled are all set up in the constructor, so the dialog is ready as soon as it is
 * built. A tap turns the row into a trade type and asks the hosting activity, which must be a
 * BasicActivity, to start the list for a result.
 */
package com.ralsanex.esf.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.circle.activity.FeedListActivity;

public class DeliverAdvertisementDialog extends Dialog implements View
        .OnClickListener {

    private Context mContext;
    private String mSaleCount;
    private String mRentCount;

    public DeliverAdvertisementDialog(Context context, String saleCount, String rentCount) {
        super(context, R.style.dialog_menu);
        this.mContext = context;
        this.mSaleCount = saleCount;
        this.mRentCount = rentCount;
        setContentView(R.layout.dialog_ad_deliver);

        RelativeLayout rlSale = (RelativeLayout) findViewById(R.id.rl_sale);
        RelativeLayout rlRent = (RelativeLayout) findViewById(R.id.rl_rent);
        TextView tvSaleCount = (TextView) findViewById(R.id.tv_sale_count);
        TextView tvRentCount = (TextView) findViewById(R.id.tv_rent_count);
        rlSale.setOnClickListener(this);
        rlRent.setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();// 获取屏幕宽、高用
        lp.dimAmount = 0.3f;
        // The width is three quarters of the display width, so a 1080-pixel-wide display gives
        // 810; the height stays as the layout defines it.
        lp.width = d.getWidth() * 3 / 4; // 设置宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(true);

        // A null, empty or exactly "0" count greys the row out and disables it, so that row no
        // longer delivers clicks to onClick; any other text, such as "12", is shown as given.
        if (TextUtils.isEmpty(mSaleCount) || "0".equals(mSaleCount)) {
            tvSaleCount.setText("(0可用)");
            rlSale.setBackground(mContext.getResources().getDrawable(R.drawable
                    .shape_gray));
            rlSale.setEnabled(false);
        } else {
            tvSaleCount.setText("(" + mSaleCount + "可用)");
        }

        if (TextUtils.isEmpty(mRentCount) || "0".equals(mRentCount)) {
            tvRentCount.setText("(0可用)");
            rlRent.setBackground(mContext.getResources().getDrawable(R
                    .drawable.shape_gray));
            rlRent.setEnabled(false);
        } else {
            tvRentCount.setText("(" + mRentCount + "可用)");
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(mContext, FeedListActivity.class);
        // "1" marks sale and "2" rent; "0" stays only if the click came from some other view.
        String type = "0";
        switch (view.getId()) {
            case R.id.rl_sale:
                type = "1";
                break;
            case R.id.rl_rent:
                type = "2";
                break;
        }
        intent.putExtra("tradetype", type);
        // adPut is always true from this dialog. The activity is then started through the context
        // cast to BasicActivity with request code 100, so the dialog must be built with such an
        // activity; the dialog dismisses itself afterward.
        intent.putExtra("adPut", true);
        ((BasicActivity) mContext).startActivityForResult(intent, 100);
        dismiss();
    }

}
