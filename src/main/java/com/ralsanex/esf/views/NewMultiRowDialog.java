/*
 * Builds a bottom sheet with an optional icon, title and subtitle above a column of tappable text
 * rows added at runtime. The constructor inflates the layout, hides the whole header through an
 * empty setTitle call, wires the close icon and then sizes the window. Callers then use setTitle
 * and addItem in any order before showing it.
 */
package com.ralsanex.esf.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.SharedPreferenceUtil;

/**
 *  底部多行选项Dialog框
 */
public class NewMultiRowDialog extends Dialog {
    private Context mContext;
    private ImageView iv_tips;
    private TextView tv_title;
    private TextView tv_sub_title;
    private LinearLayout layout_add;
    private View layout_title;

    public NewMultiRowDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.mContext = context;
        init();
        setProperty();
    }


    private void init() {
        setContentView(R.layout.dialog_new_multi_row);
        iv_tips =  findViewById(R.id.iv_tips);
        tv_title =  findViewById(R.id.tv_title);
        tv_sub_title =  findViewById(R.id.tv_sub_title);
        layout_title =  findViewById(R.id.layout_title);
        layout_add =  findViewById(R.id.layout_add);
        // Starts with the icon, both texts and the title bar hidden until a caller sets them.
        setTitle(0, "", "");
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * A res_id of 0 or less hides the icon. The title bar's visibility depends only on the two
     * texts, so it is hidden when both are null or empty even if an icon is given.
     */
    public void setTitle(int res_id, String title, String sub_title) {
        if (res_id > 0) {
            iv_tips.setImageResource(res_id);
            iv_tips.setVisibility(View.VISIBLE);
        } else {
            iv_tips.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sub_title)) {
            tv_sub_title.setText(sub_title);
            tv_sub_title.setVisibility(View.VISIBLE);
        } else {
            tv_sub_title.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(sub_title)) {
            layout_title.setVisibility(View.GONE);
        } else {
            layout_title.setVisibility(View.VISIBLE);
        }
    }

    public void addItem(String itemStr, View.OnClickListener listener) {
        addItem(itemStr, null, listener);
    }

    /**
     * Rows appear in call order. Tapping one runs only the given listener; this method does not
     * dismiss the dialog.
     */
    public void addItem(String itemStr, String redDotKey, View.OnClickListener listener) {
        LinearLayout item_layout = (LinearLayout) View.inflate(mContext, R.layout.item_new_multi_row_dialog, null);
        TextView tv =  item_layout.findViewById(R.id.textview);
        ImageView iv_red_dot = item_layout.findViewById(R.id.iv_red_dot);
        tv.setText(itemStr);
        layout_add.addView(item_layout);
        item_layout.setOnClickListener(listener);
        // The dot shows when redDotKey is non-empty and the preference stored under that key is
        // true. True is passed as the default, so a key that was never written shows the dot, and
        // this class never writes that preference.
        if (!TextUtils.isEmpty(redDotKey) && SharedPreferenceUtil.getBoolean(mContext, redDotKey, true)) {
            iv_red_dot.setVisibility(View.VISIBLE);
        } else {
            iv_red_dot.setVisibility(View.GONE);
        }
    }


    /**
     * Sets full display width, bottom gravity and a 0.3 dim, and lets a touch outside cancel the
     * dialog.
     */
    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams lay = window.getAttributes();
        Display display = window.getWindowManager().getDefaultDisplay();
        lay.dimAmount = 0.3f;
        lay.width = display.getWidth();
        window.setAttributes(lay);
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }
}
