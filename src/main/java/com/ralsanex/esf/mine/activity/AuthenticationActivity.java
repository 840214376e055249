/*
 * Identity-verification screen that shows the account's review status and lets the user edit real
 * name, ID number, ID-card and business-card photos, and a work start/end month, then validates
 * the form and posts it. On creation it requests user info when online; offline it renders the
 * bean passed in the "bean" extra through applyIdStatus. Each edit returns through
 * onActivityResult or onDatePicked and is written both into mineInfo and into a per-session marker
 * field; validateAndSubmit reads both before submitAuthentication posts mineInfo. A photo tap
 * stores which image is wanted in preferences, and the crop result reads that flag back to decide
 * which field and upload the file belongs to.
 */
package com.ralsanex.esf.mine.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.loopj.android.http.RequestParams;
import com.ralsanex.esf.mine.bean.AuthenticationBean;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.mine.bean.MinePictureBean;
import com.ralsanex.esf.utils.AppUtils;
import com.ralsanex.esf.utils.FileEncoder;
import com.ralsanex.esf.utils.PreferenceUtils;
import com.ralsanex.esf.utils.http.ApiClient;
import com.ralsanex.esf.utils.http.ApiUrls;
import com.ralsanex.esf.utils.imagebrowse.ImageLoader;
import com.ralsanex.esf.views.ActionSheet;
import com.ralsanex.esf.views.YearMonthPickerDialog;
import com.ralsanex.esf.views.YearMonthPickerDialog.DatePickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 身份认证
 */
public class AuthenticationActivity extends TitleActivity implements
		OnClickListener, DatePickListener {

	private RelativeLayout identityStatusLayout;
	private TextView resultText;
	private ImageView resultIcon;
	private TextView reasonText;
	private RelativeLayout identityNameLayout;
	private TextView identityNameText;
	private RelativeLayout identityNumberLayout;
	private TextView identityNumberText;
	ImageView identityPicView;
	ImageView businessCardView;
	private ImageView successBadge;
	private ImageView successBadge2;
	private RelativeLayout startYearLayout;
	private RelativeLayout endYearLayout;
	private TextView tvStartYear;
	private TextView tvEndYear;
	/**
	 * Working record of the user's data: every edit is written into it and every posted field is
	 * read from it. It must be set before any click or result handler runs, since they dereference
	 * it; applyIdStatus alone tolerates null.
	 */
	MineInfoBean mineInfo;
	private MineInfoBean mineInfoCopy;
	/**
	 * Set only when the name screen returns in this session; validateAndSubmit treats null here as
	 * "name unchanged".
	 */
	String realnameEdit;
	String idnumberEdit ;
	ActionSheet photoDialog;
	/**
	 * File path of the image being cropped. Because startCrop writes its output over its input
	 * URI, after a crop this same path names the cropped file.
	 */
	String picturePath;
	Uri pictureUri;
	private ActionSheet spareDialog;
	String cardPhotoPath;
	String relationPhotoPath;
	/**
	 * The four md5/ext fields are copied from mineInfo in fillFromMineInfo; submission reads the
	 * values from mineInfo, not from these.
	 */
	private String cardMd5;
	private String relationMd5;
	private String cardExt;
	private String relationExt;
	private YearMonthPickerDialog startYearDialog;
	private YearMonthPickerDialog endYearDialog;
	/**
	 * Filled once by initYearList with "YYYY年" labels, newest first, and turned into the years
	 * array each time a picker opens.
	 */
	private List yearItems = new ArrayList();
	MinePictureBean minePictureBean;
	String[] years;
	/**
	 * The "月" suffix is stripped again by substringBefore in onDatePicked, leaving two-digit
	 * months such as "03".
	 */
	String[] monthNames = new String[] { "01月", "02月", "03月", "04月",
			"05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月" };
	int tempCounter=0;
	/**
	 * Both counters are reset to 0 in bindClickListeners; uploadPhoto sets this to 1 when the file
	 * cannot be read.
	 */
	int uploadErrorFlag=0;
	private AuthenticationBean authenticationBean;
	/**
	 * Work start in "year.month" form, e.g. "2015.03"; non-null only if picked in this session.
	 */
	String workStartValue;
	String workEndValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be added before findViews, which looks its views up by id.
		addView(View.inflate(this,
				R.layout.activity_mine_authentication, null));

		setTitleText("身份认证");
		findViews();
		bindClickListeners();
		// Online, rendering is left to UserInfoHandler; offline, the bean from the launching
		// intent is rendered at once.
		if (AppUtils.NetworkChecker.isNetworkAvailable(AuthenticationActivity.this)) {
			loadUserInfo(0);
		} else {
			showToast("无网络请检查网络");
			mineInfo = (MineInfoBean) getIntent().getSerializableExtra("bean");
			applyIdStatus();

		}
		// The year list must exist before either picker is opened, so it is built on both paths.
		initYearList();
	}

	/**
	 * Shows the business-card image or a default, the work months or the "请选择" placeholder, and
	 * copies the photo md5/ext values. In applyIdStatus it runs for statuses "0", "1" and "2", not
	 * for "99".
	 */
	private void fillFromMineInfo() {
		if (TextUtils.isEmpty(mineInfo.getRelation_photo())) {
			businessCardView.setImageResource(R.mipmap.authen_default_business);
		} else {
			ImageLoader.getInstance(AuthenticationActivity.this).displayImage(
					mineInfo.getRelation_photo(),
					businessCardView);
		}
		if(TextUtils.isEmpty(mineInfo.getWorkstart())){
			tvStartYear.setText("请选择");
		}else{
			tvStartYear.setText(mineInfo.getWorkstart());
		}
		if(TextUtils.isEmpty(mineInfo.getWorkend())){
			tvEndYear.setText("请选择");
		}else{
			tvEndYear.setText(mineInfo.getWorkend());
		}
		cardMd5=mineInfo.getCard_md5();
		cardExt=mineInfo.getCard_ext();
		relationMd5=mineInfo.getRelation_md5();
		relationExt=mineInfo.getRelation_ext();
	}

	/**
	 * Also builds the photo action sheet, so it must run after findViews and before any image can
	 * be tapped.
	 */
	private void bindClickListeners() {
		identityStatusLayout.setOnClickListener(this);
		identityNameLayout.setOnClickListener(this);
		identityNumberLayout.setOnClickListener(this);
		identityPicView.setOnClickListener(this);
		businessCardView.setOnClickListener(this);
		startYearLayout.setOnClickListener(this);
		endYearLayout.setOnClickListener(this);
		initPhotoDialog();
		tempCounter=0;
		uploadErrorFlag=0;

	}

	private void findViews() {
		identityStatusLayout = (RelativeLayout) findViewById(R.id.rl_identity_shenhe);
		resultText = (TextView) findViewById(R.id.tv_result);
		resultIcon = (ImageView) findViewById(R.id.iv_photo);
		reasonText = (TextView) findViewById(R.id.tv_reason);
		identityNameLayout = (RelativeLayout) findViewById(R.id.rl_identity_name);
		identityNameText = (TextView) findViewById(R.id.tv_identity_name);
		identityNumberLayout = (RelativeLayout) findViewById(R.id.rl_identity_number);
		identityNumberText = (TextView) findViewById(R.id.tv_identity_number);
		identityPicView = (ImageView) findViewById(R.id.iv_identity_pic);
		businessCardView = (ImageView) findViewById(R.id.iv_business_card_pic);
		successBadge = (ImageView) findViewById(R.id.iv_success_log);
		successBadge2 = (ImageView) findViewById(R.id.iv_success_log_2);
		startYearLayout = (RelativeLayout) findViewById(R.id.rl_start_year);
		endYearLayout = (RelativeLayout) findViewById(R.id.rl_end_year);
		tvStartYear = (TextView) findViewById(R.id.tv_start_year);
		tvEndYear = (TextView) findViewById(R.id.tv_end_year);
	}

	/**
	 * Renders one of four status strings: "99" hides the status banner and shows an empty form,
	 * "0" shows under review, "1" approved, "2" rejected. Any other status changes nothing and
	 * installs no submit button. Returns early when mineInfo is null.
	 */
	final void applyIdStatus() {
		if (mineInfo == null)
			return;
		if (mineInfo.getIdstatus().equals("99")) {
			identityStatusLayout.setVisibility(View.GONE);
			successBadge.setVisibility(View.GONE);
			successBadge2.setVisibility(View.GONE);
			identityNameText.setText(mineInfo.getRealname());
			if(TextUtils.isEmpty(mineInfo.getIdnumber())){
				identityNumberText.setText("请填写");
			}else{
			identityNumberText.setText(mineInfo.getIdnumber());
			}
			identityPicView.setImageResource(R.mipmap.authen_default_pic);
			businessCardView.setImageResource(R.mipmap.authen_default_business);
			tvStartYear.setText("请选择");
			tvEndYear.setText("请选择");
			submitWithLabel("提交");
		} else if (mineInfo.getIdstatus().equals("0")) {
			identityStatusLayout.setVisibility(View.VISIBLE);
			resultIcon.setImageResource(R.mipmap.mine_info_wait);
			resultText.setText("正在审核中");
			resultText.setTextColor(getResources()
					.getColor(R.color.blue_text));
			reasonText.setText("请耐心等待");
			successBadge.setVisibility(View.GONE);
			successBadge2.setVisibility(View.GONE);
			identityNameText.setText(mineInfo.getRealname());
			// ID numbers of 15 or more characters are masked to their first four characters plus
			// 14 asterisks, e.g. an 18-character number starting "1101" shows
			// "1101**************". Shorter non-empty numbers are shown in full, and empty ones
			// show "请填写". The "99" branch never masks.
			if (mineInfo.getIdnumber().length() >= 15) {
				identityNumberText.setText(mineInfo.getIdnumber()
						.substring(0, 4) + "**************");
			} else {
				if(TextUtils.isEmpty(mineInfo.getIdnumber())){
					identityNumberText.setText("请填写");
				}else{
					identityNumberText.setText(mineInfo.getIdnumber());
				}
			}
			identityPicView.setImageResource(R.mipmap.authen_default_hide);
			fillFromMineInfo();
			// Gray marks "nothing edited yet"; every edit path turns it white. Only the color
			// changes: the submit callback is installed either way.
			titleRight.setTextColor(Color.GRAY);
			submitWithLabel("提交");
		} else if (mineInfo.getIdstatus().equals("1")) {
			identityStatusLayout.setVisibility(View.VISIBLE);
			resultIcon.setImageResource(R.mipmap.mine_info_success);
			resultText.setText("身份认证审核通过");
			resultText.setTextColor(getResources().getColor(
					R.color.light_green));
			reasonText.setText("修改之后将重新审核");
			identityNameText.setText(mineInfo.getRealname());
			if (mineInfo.getIdnumber().length() >= 15) {
				identityNumberText.setText(mineInfo.getIdnumber()
						.substring(0, 4) + "**************");
			} else {
				if(TextUtils.isEmpty(mineInfo.getIdnumber())){
					identityNumberText.setText("请填写");
				}else{
					identityNumberText.setText(mineInfo.getIdnumber());
				}
			}
			identityPicView.setImageResource(R.mipmap.authen_default_hide);
			successBadge.setVisibility(View.VISIBLE);
			fillFromMineInfo();
			titleRight.setTextColor(Color.GRAY);
			submitWithLabel("提交");
		} else if (mineInfo.getIdstatus().equals("2")) {
			identityStatusLayout.setVisibility(View.VISIBLE);
			resultIcon.setImageResource(R.mipmap.mine_info_fail);
			resultText.setText("未审核通过");
			resultText.setTextColor(getResources()
					.getColor(R.color.text_red));
			reasonText.setText("姓名和身份证信息不符");
			successBadge.setVisibility(View.GONE);
			successBadge2.setVisibility(View.GONE);
			identityNameText.setText(mineInfo.getRealname());
			if (mineInfo.getIdnumber().length() >= 15) {
				identityNumberText.setText(mineInfo.getIdnumber()
						.substring(0, 4) + "**************");
			} else {
				if(TextUtils.isEmpty(mineInfo.getIdnumber())){
					identityNumberText.setText("请填写");
				}else{
					identityNumberText.setText(mineInfo.getIdnumber());
				}
			}
			identityPicView.setImageResource(R.mipmap.authen_default_hide);
			fillFromMineInfo();
			titleRight.setTextColor(Color.GRAY);
			submitWithLabel("提交");
		}
	}

	/**
	 * Installs the right-hand title button with the given label, bound to ApplySubmitCallback for
	 * this activity.
	 */
	private void submitWithLabel(String status) {
		setRightButton(status, new ApplySubmitCallback(this));
	}

	/**
	 * Checks run in order, and the first failure shows its toast and stops. Offline, only the
	 * network toast is shown.
	 */
	final void validateAndSubmit() {
		if (AppUtils.NetworkChecker.isNetworkAvailable(AuthenticationActivity.this)) {
			if (TextUtils.isEmpty(mineInfo.getRealname())) {
				showToast("请填写真实姓名");
			} else if (TextUtils.isEmpty(mineInfo.getIdnumber())) {
				showToast("请填写身份证号码");
			} else if (TextUtils.isEmpty(mineInfo.getCard_md5())) {
				showToast("请上传身份证图片");
			} else if ((AppContext.cityCode.equals("bj") || AppContext.cityCode
					.equals("sh")||AppContext.cityCode
					.equals("tj"))
					&& TextUtils.isEmpty(mineInfo.getRelation_md5())) {
				showToast("请上传名片图片");
			} else if (TextUtils.isEmpty(mineInfo.getWorkstart())) {
				showToast("请选择工作年限开始日期");
			} else if (TextUtils.isEmpty(mineInfo.getWorkend())) {
				showToast("请选择工作年限结束日期");
			}else if (Integer.parseInt(mineInfo.getWorkstart().replace(".", "")) > Integer.parseInt(mineInfo.getWorkend().replace(".", ""))){
				showToast("开始时间不能晚于结束时间");
			}else if(Integer.parseInt(mineInfo.getWorkstart().replace(".", "")) >= Integer.parseInt(new SimpleDateFormat("yyyy.MM").format(new Date()).replace(".", ""))){
               showToast("开始时间不能晚于当前");
			}else if(Integer.parseInt(mineInfo.getWorkend().replace(".", "")) > Integer.parseInt(new SimpleDateFormat("yyyy.MM").format(new Date()).replace(".", ""))){
                showToast("结束时间不能大于当前");
			}else if(Integer.parseInt(mineInfo.getWorkstart().replace(".", "")) >= Integer.parseInt(mineInfo.getWorkend().replace(".", ""))){
                showToast("开始时间不能等于结束时间");
			}
			else {
				// A record that has never been submitted ("99") posts directly. Records already
				// under review, approved or rejected must also pass the upload and
				// changed-anything checks below.
				if (mineInfo.getIdstatus().equals("99")) {
					submitAuthentication();

				} else {
					// Set by a failed photo upload; a successful upload clears it.
					if(uploadErrorFlag==1){
						showToast("上传失败请重新上传");
					}else if(TextUtils.isEmpty(mineInfo
							.getCard_photo())){
						showToast("正在上传身份证请稍后");
					}else if(TextUtils.isEmpty(mineInfo
							.getRelation_photo())){
						showToast("正在上传名片请稍后");
					}else if (TextUtils.isEmpty(realnameEdit)
							&& TextUtils.isEmpty(idnumberEdit)
							&& TextUtils.isEmpty(cardPhotoPath)
							&& TextUtils.isEmpty(relationPhotoPath)
							&& TextUtils.isEmpty(workStartValue)
							&& TextUtils.isEmpty(workEndValue)) {
						showToast("请重新修改信息");
					} else {

						submitAuthentication();
					}
				}
			}
		} else {
			showToast("网络错误，请检查网络");
		}
	}

	private void submitAuthentication() {
		// All eight values come from mineInfo, including unchanged ones, and are posted to
		// "user/cxt"; SubmitResponseHandler receives the reply.
		RequestParams params = new RequestParams();
		params.put("realname", mineInfo.getRealname());
		params.put("idnumber", mineInfo.getIdnumber());
		params.put("workstart", mineInfo.getWorkstart());
		params.put("workend", mineInfo.getWorkend());
		params.put("card_md5", mineInfo.getCard_md5());
		params.put("card_ext", mineInfo.getCard_ext());
		params.put("relation_md5", mineInfo.getRelation_md5());
		params.put("relation_ext", mineInfo.getRelation_ext());
		new ApiClient(AuthenticationActivity.this).post(
				ApiUrls.buildUrl("user/cxt"), params,
				new SubmitResponseHandler(AuthenticationActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's back control reports RESULT_OK to the caller, like onBackPressed.
		case R.id.title_left:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.rl_identity_name:
			Intent intent1 = new Intent(AuthenticationActivity.this,
					SettingNameActivity.class);
			if (!TextUtils.isEmpty(mineInfo.getRealname())) {
				intent1.putExtra("realname", mineInfo.getRealname());
			}
			startActivityForResult(intent1, 1);
			break;
		case R.id.rl_identity_number:
			Intent intent2 = new Intent(AuthenticationActivity.this,
					SettingIdentityIDNumberActivity.class);
			startActivityForResult(intent2, 2);
			break;

		case R.id.iv_identity_pic:
			photoDialog.show();
			// One dialog serves both images, so the target is stored in preferences under
			// "iv_identity_pic". The crop result (request 0) reads it back: "1" is the ID card and
			// "2" the business card.
			PreferenceUtils.putString(this, "iv_identity_pic", "1");// 标识是不是身份证
			break;
		case R.id.iv_business_card_pic:
			photoDialog.show();
			PreferenceUtils.putString(this, "iv_identity_pic", "2");// 标识是不是名片
			break;
		case R.id.rl_start_year:
			// The years array is rebuilt on every open, but the dialog is built only once, so
			// later opens keep the array it was created with. The view id is passed to the dialog
			// and returned to onDatePicked as its index.
			years = (String[]) yearItems.toArray(new String[yearItems.size()]);
			if (startYearDialog == null) {
				startYearDialog = new YearMonthPickerDialog(this, years,
						monthNames, v.getId(), this);
			}
			startYearDialog.show();
			break;
		case R.id.rl_end_year:
			years = (String[]) yearItems.toArray(new String[yearItems.size()]);
			if (endYearDialog == null) {
				endYearDialog = new YearMonthPickerDialog(this, years,
						monthNames, v.getId(), this);
			}
			endYearDialog.show();
			break;
		default:
			break;

		}
		// Runs after every case, including after finish for the back control.
		super.onClick(v);
	}

	private void initYearList() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		// Goes from 1949 up to the current year inclusive and is then reversed, so the list starts
		// at the current year and ends at "1949年". A second call would append duplicates.
		for (int i = 1949; i <= Integer.parseInt(sdf.format(new Date())); i++) {
			yearItems.add(i + "年");

		}
		Collections.reverse(yearItems);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		// Results other than RESULT_OK are ignored entirely, including the super call.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0: // 裁剪结果
				// The crop wrote over picturePath, which is used as the upload path. Clearing the
				// photo URL makes validateAndSubmit treat the upload as pending.
				if (PreferenceUtils.getString(this, "iv_identity_pic").equals("1")) {
					cardPhotoPath = picturePath;
					mineInfo.setCard_photo(null);
					uploadPhoto(cardPhotoPath);
				} else if (PreferenceUtils.getString(this, "iv_identity_pic").equals(
						"2")) {
					relationPhotoPath = picturePath;
					mineInfo.setRelation_photo(null);
					uploadPhoto(relationPhotoPath);
				}
				break;
			case 1:

				// The returned name is stored three times: in the label, in mineInfo, and in the
				// session marker.
				identityNameText.setText(data.getStringExtra("realname"));
				mineInfo.setRealname(data.getStringExtra("realname"));
				realnameEdit = data.getStringExtra("realname");
				titleRight.setTextColor(Color.WHITE);
				break;
			case 2:
				identityNumberText.setText(data.getStringExtra("idnumber"));
				mineInfo.setIdnumber(data.getStringExtra("idnumber"));
				idnumberEdit = data.getStringExtra("idnumber");
				titleRight.setTextColor(Color.WHITE);
				break;
			case 3: // 拍摄申请图片
				// Request 3 expects the captured image at picturePath and crops it in place under
				// request 0.
				startCrop(Uri.fromFile(new File(picturePath)), 0);
				titleRight.setTextColor(Color.WHITE);
				break;
			case 4:
				titleRight.setTextColor(Color.WHITE);
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null && isImageFile(this, uri.toString())) {
						Cursor cursor = null;
						String[] proj = { MediaStore.Images.Media.DATA };
						try {
							// 好像是android多媒体数据库的封装接口，具体的看Android文档
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
									&& DocumentsContract.isDocumentUri(this,
											uri)) {
								String docId = DocumentsContract
										.getDocumentId(uri);
								String[] split = docId.split(":");
								String id = split[1];
								String selection = MediaStore.Images.Media._ID
										+ "=?";
								String[] selectionArgs = { id };
								cursor = getContentResolver()
										.query(
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												proj, selection, selectionArgs,
												null);
								int column_index = cursor
										.getColumnIndex(proj[0]);
								if (cursor != null && cursor.moveToFirst()) {
									picturePath = cursor
											.getString(column_index);
								}

							} else {
								picturePath = getPathFromUri(uri);
							}
						} catch (Exception e) {
							picturePath = getPathFromUri(uri);
						} finally {
							if (cursor != null) {
								cursor.close();
							}
						}
						// Cropping starts only for a non-null uri that passed the image-name
						// check and resolved to a file path. Otherwise the pick is dropped silently.
						if (!TextUtils.isEmpty(picturePath)) {
							startCrop(Uri.fromFile(new File(picturePath)), 0);
						}
					}
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	private void uploadPhoto(final String cardPhotoPath2) {
		// The file is encoded by FileEncoder into the "upload_pic" parameter and sent to
		// "user/uploadpic". UploadPhotoHandler also receives the path. A missing file sets
		// uploadErrorFlag, which blocks resubmission.
		RequestParams params = new RequestParams();
		try {
			params.put("upload_pic", FileEncoder.encode(cardPhotoPath2));
			new ApiClient(AuthenticationActivity.this).upload(ApiUrls.buildUrl("user/uploadpic"),
					params, new UploadPhotoHandler(this,cardPhotoPath2));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			uploadErrorFlag=1;
			showToast("上传失败请重新上传");
		}
	}

	/**
	 * 初始化拍照对话框
	 */
	private void initPhotoDialog() {
		// The item order, "拍照" first and "从相册选取" second, is the order shown in the sheet; both
		// listeners are bound to this activity.
		photoDialog = new ActionSheet(this);
		photoDialog.addItem("拍照", new TakePhotoListener(this));
		photoDialog.addItem("从相册选取", new PickAlbumListener(this));
	}

	/**
	 * 启动裁剪
	 */
	private void startCrop(Uri uri, int requestCode) {
		// Requests an 8:5 crop scaled to 800x500 (the same ratio), written back as JPEG to the
		// input URI. With return-data false, the result arrives as that file rather than as an
		// intent extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 8);
		intent.putExtra("aspectY", 5);
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 500);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, requestCode);
	}

	public static boolean isImageFile(Context context, String uriString) {
		boolean flag = false;
		// Prefers the provider's "_display_name" column as the name to test and falls back to the
		// raw URI string. A null or empty string returns false.
		if (uriString != null && !uriString.isEmpty()) {
			Uri uri = Uri.parse(uriString);
			String pathString = uriString;
			Cursor cursor = context.getContentResolver().query(uri, null, null,
					null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				int nameIdx = cursor.getColumnIndex("_display_name");
				if (nameIdx != -1) {
					pathString = cursor.getString(nameIdx);
				}
				cursor.close();
			}

			// The name is lowercased first, so "PHOTO.JPG" passes the suffix test.
			if (!TextUtils.isEmpty(pathString)) {
				String pathAfter = pathString.toLowerCase();
				flag = pathAfter.endsWith(".jpg") || pathAfter.endsWith(".gif")
						|| pathAfter.endsWith("png")
						|| pathAfter.endsWith(".jpeg");
			}
		}
		return flag;

	}

	/**
	 * A "file" URI yields its path directly. Otherwise the DATA column is read from a content
	 * query. The result is "" when the column is absent, the cursor is null, or the query throws.
	 */
	private String getPathFromUri(Uri uri) {
		String path = "";
		// 4.4以后点击选择相册后返回的链接地址就是文件地址,因为4.4以后选择相册返回的intent经过封装
		if (uri != null && uri.getScheme().equals("file")) {
			path = uri.getPath();
		} else {
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(uri, null, null, null,
						null);
				if (cursor != null) {
					cursor.moveToFirst();
					int index = cursor
							.getColumnIndex(MediaStore.MediaColumns.DATA);
					path = index != -1 ? cursor.getString(index) : "";
					return path;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return path;
	}

	/**
	 * Sends a GET to "user/info" with no parameters. The load argument is passed through to
	 * ApiClient.get; onCreate passes 0. UserInfoHandler receives the reply.
	 */
	public void loadUserInfo(int load) {
		ApiClient api = new ApiClient(this);
		RequestParams params = new RequestParams();
		api.get(
				ApiUrls.buildUrl("user/info"), params,
				new UserInfoHandler(this), load);
	}

	private boolean isDateOrdered(String ds1, String ds2, String startDateFormat) {
		boolean ordered = false;
		SimpleDateFormat sdf = new SimpleDateFormat("style");
		try {
			if (sdf.parse(ds1).compareTo(sdf.parse(ds2)) <= 0) {
				ordered = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ordered;
	}

	/**
	 * Returns the text before the first occurrence of sign, e.g. "2015年" with "年" gives "2015".
	 * The sign must be present: indexOf returns -1 otherwise and substring throws.
	 */
	public String substringBefore(String main, String sign) {
		return main.substring(0, main.indexOf(sign));
	}

	@Override
	public void onDatePicked(int index, String year, int yearIndex,
			String month, int monthIndex, String day, int dayIndex) {
		// The index is the view id given when the dialog was built, so it identifies which picker
		// fired. Picking "2015年" and "03月" stores "2015.03" in the label, in mineInfo and in the
		// session marker.
		switch (index) {
		case R.id.rl_start_year:
			titleRight.setTextColor(Color.WHITE);
			tvStartYear.setText(substringBefore(year, "年") + "."
					+ substringBefore(month, "月"));
			mineInfo.setWorkstart(substringBefore(year, "年") + "."
					+ substringBefore(month, "月"));
			workStartValue=substringBefore(year, "年") + "."
					+ substringBefore(month, "月");
			break;
		case R.id.rl_end_year:
			titleRight.setTextColor(Color.WHITE);
			tvEndYear.setText(substringBefore(year, "年") + "."
					+ substringBefore(month, "月"));
			mineInfo.setWorkend(substringBefore(year, "年") + "."
					+ substringBefore(month, "月"));
			workEndValue = substringBefore(year, "年") + "."
					+ substringBefore(month, "月");
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is reported on every back press, whether or not anything was submitted.
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}
}
