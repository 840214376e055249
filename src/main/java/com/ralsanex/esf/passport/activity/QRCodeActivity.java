/*
 * Shows a user's name, avatar and WeChat QR code image, all taken from the launching intent, and
 * lets the user swap in a new QR image from the device. Picking an image stores its local path in
 * wxImagePath and previews it at once. The title's right button then checks that shared state. If
 * a picked path exists, the image is uploaded and the server's new URL and md5 are returned to the
 * caller with RESULT_OK. If there is only an existing URL, the screen closes. If there is neither,
 * a toast asks the user to choose an image.
 */
package com.ralsanex.esf.passport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeActivity extends TitleActivity {
	/**
	 * Filled from the "name", "headUrl" and "wxImageUrl" extras in onCreate; wxImageUrl is
	 * replaced by the server URL after a successful upload.
	 */
	private String name;
	private String headUrl;
	private String wxImageUrl;
	private RoundedImageView iv_head;
	private TextView tv_name;
	private ImageView iv_qr_code;
	/**
	 * Local path of a newly picked image; it stays null until the selector returns, and only its
	 * presence makes the Done button upload instead of just closing.
	 */
	private String wxImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.activity_qr_code);
		setTitle("微信二维码");
		name = getIntent().getStringExtra("name");
		headUrl = getIntent().getStringExtra("headUrl");
		wxImageUrl = getIntent().getStringExtra("wxImageUrl");
		initView();
	}

	private void initView() {
		iv_head = (RoundedImageView) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
		tv_name.setText(name);
		Glide.with(this).load(headUrl).into(iv_head);
		Glide.with(this).load(wxImageUrl).into(iv_qr_code);
		setTitleRight("完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order matters: a fresh pick always wins over an existing URL. Closing with only
				// wxImageUrl set calls no setResult, so the caller receives the default
				// RESULT_CANCELED with no data.
				if(!TextUtils.isEmpty(wxImagePath)){
					uploadPic();
				}else if(!TextUtils.isEmpty(wxImageUrl)){
					finish();
				}else{
					showToast("请选择要更换的二维码");
				}

			}
		});
		findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skipSelectPhoto();
			}
		});
	}

	private void uploadPic() {
		RequestParams params = new RequestParams();
		params.put("optype","wx");
		try {
			// The picked file is compressed first, and the result is sent under "upload_pic"
			// alongside optype "wx".
			params.put("upload_pic", ImageUtils.compressImage(wxImagePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		new HttpRequestUtil(QRCodeActivity.this).doAsyncRequestPost(HttpConstant.getUrl("user/uploadpic"), params, new HttpRequestUtil.RequestCallBack() {

			@Override
			public void requestSuccess(String json, String code, String message) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// The response must hold a "file" object whose "md5" and "url" are passed back
					// as the "wxImageMd5" and "wxImageUrl" extras.
					JSONObject file = jsonObject.optJSONObject("file");
					String wxImageMd5 = file.optString("md5");
					wxImageUrl = file.optString("url");
					showToast("上传成功");
					Intent data = new Intent();
					data.putExtra("wxImageUrl", wxImageUrl);
					data.putExtra("wxImageMd5", wxImageMd5);
					setResult(RESULT_OK, data);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("数据解析失败");
				}
			}

			@Override
			public void requestFailure(int failureType, String msg) {
				showToast(msg);
			}
		}, true);
	}

	private void skipSelectPhoto() {
		// The selector is asked for one item, and only the first entry of the returned list is
		// read.
		ImageUtils.showImageSelector(QRCodeActivity.this, 1,
				true, false, new ImageUtils.OnSelectResultCallback() {
					@Override
					public void onSelectSuccess(List<MediaEntity> entityList) {
						wxImagePath = entityList.get(0).getMediaPath();
						Glide.with(QRCodeActivity.this).load(wxImagePath).into(iv_qr_code);
					}
				});
	}
}
