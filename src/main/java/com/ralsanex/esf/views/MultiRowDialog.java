/*
 * A bottom sheet dialog that shows a vertical list of action rows above a cancel row. The
 * constructor inflates the layout, wires cancel to dismiss, and makes the window full display
 * width at the bottom with a 0.5 dim. Each addItem inflates a row and appends it to layout_add in
 * call order. It returns this so calls can be chained. Tapping a row runs its listener and then
 * dismisses the dialog.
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

import androidx.core.content.ContextCompat;

import com.ralsanex.esf.R;
import com.ralsanex.esf.utils.SharedPreferenceUtil;

public class MultiRowDialog extends Dialog
{
	private LinearLayout layout_add;
	private TextView tv_cancel;
	private Context mContext;
	
	public MultiRowDialog(Context context)
	{
		super(context, R.style.BottomDialog);
		mContext = context;
		init();
		setProperty();
	}
	
	private void init()
	{
		setContentView(R.layout.dialog_multi_row);
		layout_add = (LinearLayout) findViewById(R.id.layout_add);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(v-> dismiss());
	}

	public MultiRowDialog addItem(String title, View.OnClickListener listener)
	{
		// Also turns the cancel text blue, so whichever of this and setCancelColor is called last
		// decides the cancel colour.
		addItem(title, null, ContextCompat.getColor(getContext(), R.color.text_blue), listener);
		tv_cancel.setTextColor(ContextCompat.getColor(getContext(), R.color.text_blue));
		return this;
	}

	public MultiRowDialog addItem(String title,int c,  View.OnClickListener listener)
	{
		// Here c is a colour value passed straight to setTextColor. setCancelColor instead takes a
		// colour resource id.
		addItem(title, null, c, listener);
		return this;
	}
	
	public MultiRowDialog setCancelColor(int c)
	{
		tv_cancel.setTextColor(ContextCompat.getColor(getContext(), c));
		return this;
	}

	public MultiRowDialog addItem(String title,String sharedKey, int c, final View.OnClickListener listener)
	{
		LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.item_multi_row_dialog,null);
		TextView textview = (TextView)layout.findViewById(R.id.textview);
		textview.setTextColor(c);
		ImageView red_dot = (ImageView)layout.findViewById(R.id.iv_red_dot);
		textview.setText(title);
		layout_add.addView(layout);
		// The row's listener may be null. A tap then only dismisses.
		layout.setOnClickListener(v -> {
			if(listener != null) {
				listener.onClick(v);
			}
			dismiss();
		});
		// The red dot shows when the key is missing from preferences (the default is true) or is
		// stored as true. A null or empty key always hides it. This method only reads the key and
		// never writes it.
		if (!TextUtils.isEmpty(sharedKey)) {
			boolean needVisible = SharedPreferenceUtil.getBoolean(mContext, sharedKey, true);
			if (needVisible) {
				red_dot.setVisibility(View.VISIBLE);
			} else {
				red_dot.setVisibility(View.GONE);
			}
		} else {
			red_dot.setVisibility(View.GONE);
		}
		return this;
	}

	private void setProperty()
	{
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 对话框默认的布局参数
		
		Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		p.dimAmount = 0.5f;
		// Full display width, so with BOTTOM gravity the dialog spans the screen's bottom edge.
		p.width = (d.getWidth()); // 宽度为屏幕宽度
		dialogWindow.setAttributes(p);
		dialogWindow.setGravity(Gravity.BOTTOM);
		setCanceledOnTouchOutside(true);
	}
}
