/*
 * Joins a list of tip strings into one text block and shows it in a dimmed, top-aligned dialog
 * three quarters of the screen wide. A tap outside the dialog does not close it; the confirm
 * button does.
 */
package com.ralsanex.esf.house.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsanex.esf.R;

import java.util.List;

public class DescriptionTipsDialog extends Dialog{
	private List<String> list;

	public DescriptionTipsDialog(Context context, List<String> list) {
		super(context, R.style.BottomDialog);
		this.list = list;
		setContentView(R.layout.dialog_description_tips);
		initView();
		setProperty();
	}

	private void initView() {
		TextView tvContent = (TextView)findViewById(R.id.tv_content);
		StringBuilder sb = new StringBuilder();
		// A newline goes before each entry, so the text begins with a blank line: [a, b] gives
		// "\na\nb". An empty list leaves the text empty.
		for (String s : list) {
			sb.append("\n");
			sb.append(s);
		}
		tvContent.setText(sb.toString());
		findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
	}

	private void setProperty() {
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		Display d = window.getWindowManager().getDefaultDisplay();
		layoutParams.dimAmount = 0.1f;
		// Integer arithmetic rounds down: a 1080-pixel-wide display gives 810, and a 1081-pixel
		// one also gives 810.
		layoutParams.width = d.getWidth()  * 3 / 4;
		window.setAttributes(layoutParams);
		window.setGravity(Gravity.TOP);
		setCanceledOnTouchOutside(false);
	}
}
