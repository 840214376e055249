/*
 * Shows the user's professional-qualification certification screen, lets them photograph or pick a
 * certificate image, crop it, upload it, and then submit the certificate. When the network is
 * available, onCreate requests the user info through loadMineInfo. Offline, it reads a
 * MineInfoBean from the launching intent and draws the audit state with showCertificateStatus.
 * Photos go through onActivityResult in a fixed order: camera or album first, then cropImage, then
 * uploadPicture on the crop result. picPath, uploadStatus, honestyMd5, honestyExt and info are
 * shared between the photo flow and checkAndSubmit.
 */
package com.ralsanex.esf.mine.activity;

import android.annotation.TargetApi;
import android.content.ContentResolver;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.loopj.android.http.RequestParams;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.mine.bean.MinePictureBean;
import com.ralsanex.esf.utils.FileEncoder;
import com.ralsanex.esf.utils.http.ApiClient;
import com.ralsanex.esf.utils.http.ApiUrls;
import com.ralsanex.esf.utils.imagebrowse.ImageLoader;
import com.ralsanex.esf.utils.network.NetworkChecker;
import com.ralsanex.esf.views.ActionSheet;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The activity is its own click listener; the certificate picture and the title's left button both
 * land in onClick.
 */
public class CertificateActivity extends TitleActivity implements View.OnClickListener {
    /** 图片裁剪 **/
    private final static int REQUESTCODE_CROP = 0;
    /** 拍照获取图片 **/
    final static int REQUESTCODE_TAKE = 1;
    /** 相册获取图片 **/
    final static int REQUESTCODE_PICK = 2;
    /** 保存图片的路径 **/
    String picPath;
    /**
     * Tapping this opens photoDialog; it is made unclickable whenever a network check fails.
     */
    ImageView certificatePic;
    ActionSheet photoDialog;
    Uri imageUri;
    MinePictureBean picture;
    /**
     * honestyExt and honestyMd5 are the only values postCertificate sends, as honesty_ext and
     * honesty_md5.
     */
    String honestyExt;
    String honestyMd5;

    private RelativeLayout auditLayout, nameLayout;
    private TextView resultText, reasonText, nameText;
    private ImageView statusIcon, successLogo;

    private String pendingPath;
    private String pendingLabel;

    int uploadProgress = 0;
    /**
     * checkAndSubmit reads uploadStatus: 1 lets the certificate be posted, 0 means the picture
     * upload is still pending. initState resets both counters to 0.
     */
    int uploadStatus = 0;
    /**
     * Read by showCertificateStatus and checkAndSubmit; checkAndSubmit calls a getter on it, so it
     * must be set before submit runs.
     */
    MineInfoBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(this, R.layout.activity_mine_certificate, null);
        addView(v);
        setTitleText("职业资格认证");
        bindViews();
        // bindViews must run first, because initState and showCertificateStatus use the view
        // fields it assigns.
        initState();
        // Only the offline branch draws the status directly; the online branch leaves the display
        // to the info request.
        if (NetworkChecker.isNetworkAvailable(this)) {
            certificatePic.setClickable(true);
            loadMineInfo(0);
        } else {
            showToast("无网络请检查网络");
            // Without network the screen falls back to the bean passed under "bean" and disables
            // the photo flow.
            info = (MineInfoBean) getIntent().getSerializableExtra("bean");
            certificatePic.setClickable(false);
            showCertificateStatus();
        }
    }
    private void bindViews() {
        auditLayout = (RelativeLayout) findViewById(R.id.rl_certificate_shenhe);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_certificate_name);
        resultText = (TextView) findViewById(R.id.tv_result);
        statusIcon = (ImageView) findViewById(R.id.iv_photo);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        nameText = (TextView) findViewById(R.id.tv_certificate_name);
        certificatePic = (ImageView) findViewById(R.id.iv_certificate_pic);
        successLogo = (ImageView) findViewById(R.id.iv_success_log);
    }
    private void initState() {
        certificatePic.setOnClickListener(this);
        initPhotoDialog();
        uploadProgress = 0;
        uploadStatus = 0;
    }
    /**
     * Maps licensestatus to the audit panel. "99" hides the panel and shows the placeholder, "0"
     * is pending (blue), "1" is passed (green) and "2" is rejected (red). Any other value, or a
     * null info, leaves the views untouched. Each handled branch re-installs the submit button
     * through setRightText.
     */
    final void showCertificateStatus() {
        if (info != null) {
            if (info.getLicensestatus().equals("99")) {
                auditLayout.setVisibility(View.GONE);
                nameText.setText(info.getRealname());
                certificatePic.setImageResource(R.mipmap.certificate_default);
                successLogo.setVisibility(View.GONE);
                successLogo.setVisibility(View.GONE);
                setRightText("提交");
            } else if (info.getLicensestatus().equals("0")) {
                auditLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.mine_info_wait);
                resultText.setText("正在审核中");
                resultText.setTextColor(getResources().getColor(R.color.blue_text));
                reasonText.setText("请耐心等待");
                nameText.setText(info.getRealname());
                successLogo.setVisibility(View.GONE);
                if (TextUtils.isEmpty(info.getLicense_photo())) {
                    certificatePic.setImageResource(R.mipmap.certificate_default);
                } else {
                    ImageLoader.getInstance(this).displayImage(info.getLicense_photo(), certificatePic);
                }
                rightButton.setTextColor(getResources().getColor(R.color.gray_text));
                rightButton.setTextColor(Color.GRAY);
                setRightText("提交");
            } else if (info.getLicensestatus().equals("1")) {
                auditLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.mine_info_success);
                resultText.setText("审核通过");
                resultText.setTextColor(getResources().getColor(R.color.light_green));
                reasonText.setText("修改之后将重新审核");
                nameText.setText(info.getRealname());
                if (TextUtils.isEmpty(info.getLicense_photo())) {
                    certificatePic.setImageResource(R.mipmap.certificate_default);
                } else {
                    ImageLoader.getInstance(this).displayImage(info.getLicense_photo(), certificatePic);
                }
                successLogo.setVisibility(View.GONE);
                rightButton.setTextColor(Color.GRAY);
                setRightText("提交");
            } else if (info.getLicensestatus().equals("2")) {
                auditLayout.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.mipmap.mine_info_fail);
                resultText.setText("未审核通过");
                resultText.setTextColor(getResources().getColor(R.color.text_red));
                reasonText.setText("姓名与职业证书信息不符，请上传名片");
                nameText.setText(info.getRealname());
                if (TextUtils.isEmpty(info.getLicense_photo())) {
                    certificatePic.setImageResource(R.mipmap.certificate_default);
                } else {
                    ImageLoader.getInstance(this).displayImage(info.getRelation_photo(), certificatePic);
                }
                successLogo.setVisibility(View.GONE);
                rightButton.setTextColor(Color.GRAY);
                setRightText("提交");
            }

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                // Returning RESULT_OK here matches onBackPressed, so the caller sees OK whichever
                // way the user leaves.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.iv_certificate_pic:
                photoDialog.show();
                break;
            default:
                break;
        }
        super.onClick(v);
    }
    /**
     * Each call builds a fresh SubmitHandler bound to this activity and attaches it to the right
     * button.
     */
    private void setRightText(String text) {
        setRightButton(text, new SubmitHandler(this));
    }
    /**
     * Offline, this shows a toast, disables the picture and stops. Online, an empty license photo
     * only shows a reminder and does not stop the flow. A null picPath means nothing was picked.
     * With picPath set, uploadStatus 1 posts the certificate, 0 returns with a wait message, and
     * other values skip posting.
     */
    final void checkAndSubmit() {//点击提交后检查，并提交
        if (!NetworkChecker.isNetworkAvailable(this)) {
            showToast("无网络请检查网络");
            certificatePic.setClickable(false);
            return;
        } else {
            certificatePic.setClickable(true);
            if (TextUtils.isEmpty(info.getLicense_photo())) {
                showToast("请上传资格认证照");
            }
            if (picPath != null) {
                if (uploadStatus == 1) {
                    postCertificate();
                } else if (uploadStatus == 0) {
                    showToast("正在上传图片请稍后");
                    return;
                }
                showToast("正在上传图片请稍后");
            } else {
                showToast("请上传资格认证照");
            }
        }
    }
    /**
     * Only the uploaded image's md5 and extension are posted to user/cert, so uploadPicture has to
     * succeed before this is useful.
     */
    private void postCertificate() {
        RequestParams params = new RequestParams();
        params.put("honesty_md5", honestyMd5);
        params.put("honesty_ext", honestyExt);
        new ApiClient(this).post(ApiUrls.getUrl("user/cert"), params, new CertSubmitHandler(this));
    }
    /**
     * Item order fixes the sheet layout: take photo first, album second.
     */
    private void initPhotoDialog() {
        photoDialog = new ActionSheet(this);
        photoDialog.addItem("拍照", new TakePhotoListener2(this));
        photoDialog.addItem("从相册选取", new PickAlbumListener2(this));
    }
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Cursor cursor = null;
        // Cancelled or failed results are ignored, so no crop or upload starts.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_CROP:
                    // The crop wrote its output over picPath's file, so the cropped image is what
                    // gets uploaded.
                    uploadPicture(picPath);
                    break;
                case REQUESTCODE_TAKE:
                    rightButton.setTextColor(Color.WHITE);
                    // This relies on picPath already naming the file the camera wrote into before
                    // it was launched.
                    cropImage(Uri.fromFile(new File(picPath)), REQUESTCODE_CROP);
                    break;
                case REQUESTCODE_PICK:
                    rightButton.setTextColor(Color.WHITE);
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    // Album picks that fail the extension check are dropped silently.
                    if (uri != null && isImageFile(this, uri.toString())) {
                        try {
                            boolean isKitKatEx = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
                            if (isKitKatEx && DocumentsContract.isDocumentUri(this, uri)) {
                                // 如果是document类型的Uri，则通过document id处理
                                String docId = DocumentsContract.getDocumentId(uri);
                                // Media document ids have the form "type:id"; for "image:42" this
                                // gives "42", which is then looked up as _id in external images.
                                String id = docId.split(":")[1];
                                String[] projection = { MediaStore.Images.Media.DATA };
                                cursor = getContentResolver().query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        projection, "_id=?", new String[] { id }, null);
                                int idx = cursor.getColumnIndex(projection[0]);
                                if (cursor != null && cursor.moveToFirst()) {
                                    picPath = cursor.getString(idx);
                                }
                            } else {
                                // 其他类型的Uri
                                picPath = uriToPath(uri);
                            }
                        } catch (Exception e) {
                            picPath = uriToPath(uri);
                        } finally {
                            // The cursor is closed whether the lookup succeeded or threw.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        cropImage(Uri.fromFile(new File(picPath)), REQUESTCODE_CROP);
                    }
                    break;
            }
        }
    }
    /**
     * The crop is fixed at 8:5 and 800x500 output, and 800/500 equals 8/5, so no stretching is
     * requested. return-data false with EXTRA_OUTPUT set to the input URI makes the crop write its
     * result back into that same file instead of returning a bitmap.
     */
    private void cropImage(Uri uri, int activityID) {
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
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, activityID);
    }
    // 根据文件名（取不到时用uri本身）的后缀判断是否为图片
    public static boolean isImageFile(Context mContext, String uri) {
        // A null or empty string returns false before any query runs.
        boolean isImageFile = false;
        if (uri == null) {
            return isImageFile;
        } else if (uri.isEmpty()){
            return isImageFile;
        }
        ContentResolver cr = mContext.getContentResolver();
        Uri mUri = Uri.parse(uri);
        // When the provider has no DISPLAY_NAME column, or no cursor, the raw URI string is tested
        // instead.
        String displayName = uri;
        Cursor cursor = cr.query(mUri, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            if (nameIndex != -1) {
                displayName = cursor.getString(nameIndex);
            }
        }
        if(!TextUtils.isEmpty(displayName)) {
            // Lower-casing makes the check case-insensitive: "IMG_1.JPG" becomes "img_1.jpg" and
            // passes.
            String type = displayName.toLowerCase();
            if (type.endsWith(".jpg") || type.endsWith(".gif")
                    || type.endsWith("png") || type.endsWith(".jpeg")) {
                isImageFile = true;
            } else {
                isImageFile = false;
            }
        }
        return isImageFile;
    }
    /**
     * A file URI yields its path directly. Otherwise the DATA column of the first row is returned.
     * If the cursor, the column or the query is missing or fails, the result is the empty string,
     * not null.
     */
    private String uriToPath(Uri uri) {
        String path = "";
        // 如果uri的协议为file，则直接获取其path
        if (uri != null && uri.getScheme().equals("file")) {
            path = uri.getPath();
            return path;
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; the provider is expected to return a single row for
                // one URI.
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (idx != -1) {
                    path = cursor.getString(idx);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
    /**
     * The file is encoded into the upload_pic field and sent to user/uploadpic. If the file is
     * missing, only a stack trace is printed, and no request or toast follows.
     */
    private void uploadPicture(String path) {
        RequestParams params = new RequestParams();
        try {
            params.put("upload_pic", FileEncoder.encode(path));
            new ApiClient(this).upload(ApiUrls.getUrl("user/uploadpic"), params, new UploadPicHandler(this));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    public void loadMineInfo(int position) {
        ApiClient ac = new ApiClient(CertificateActivity.this);
        RequestParams params = new RequestParams();
        // The request carries no parameters; position is passed through unchanged to ApiClient.get
        // with the InfoHandler.
        ac.get(ApiUrls.getUrl("user/info"), params, new InfoHandler(this), position);
    }

    @Override
    public void onBackPressed() {
        // The result is set before finishing so the caller receives RESULT_OK on a back press as
        // well.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

}
