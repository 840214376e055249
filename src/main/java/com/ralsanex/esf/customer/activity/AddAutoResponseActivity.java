/*
 * Edits one quick-reply sentence, preloading the original text passed in as "response". On the
 * right title action it returns RESULT_OK with the original text (null when adding) under
 * "response" and the edited text under "result". Empty input sends nothing and keeps the screen
 * open.
 */
package com.ralsanex.esf.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;

public class AddAutoResponseActivity extends TitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View convertView = View.inflate(this, R.layout.activity_add_auto_response, null);
		addView(convertView);

		setTitle("快捷回复");
		final String response = getIntent().getStringExtra("response");
		final EditText et = (EditText) findViewById(R.id.et_set_auto_response);
		setTitleRight("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(et.getText().toString()))
					return;
				Intent intent = new Intent();
				intent.putExtra("response", response);
				intent.putExtra("result", et.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		if (!TextUtils.isEmpty(response)) {
			et.setText(response);
		}

		// Waits 400 ms before focusing the field, placing the cursor at the end and showing the
		// soft keyboard.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				et.setFocusable(true);
				et.setFocusableInTouchMode(true);
				et.requestFocus();
				et.setSelection(et.length());
				InputMethodManager inputManager =
						(InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et, 0);
			}
		}, 400);


	}
}
