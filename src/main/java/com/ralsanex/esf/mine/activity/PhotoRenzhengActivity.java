/*
 * Implements an avatar verification screen. initData loads the user profile from "user/info" and
 * shows the review state of the head photo. A new photo can come from the system picker (request
 * code 2) or from the camera. Both routes end in upLoadPhoto, which compresses the file and POSTs
 * it to "user/photo". After a successful upload, the status is reloaded with a 2000 ms delay.
 * Leaving through the back control or the system back key sets RESULT_OK for the caller.
 */
package com.ralsanex.esf.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.mine.bean.MineInfoBean;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.io.FileNotFoundException;

public class PhotoRenzhengActivity extends TitleActivity implements View.OnClickListener {

    private ImageView iv_user_photo;
    private RelativeLayout rl_photo_select;
    private RelativeLayout rl_photo_take;
    private ImageView iv_photo;
    private TextView tv_result;
    private TextView tv_reason;
    /**
     * Holds the profile parsed by the latest successful initData. Each response replaces it.
     */
    private MineInfoBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(this, R.layout.activity_photo, null);
        addView(v);
        setTitle("头像认证");
        initView();
        // The first load uses no delay. Later reloads after an upload pass 2000 ms.
        initData(0);
    }

    private void initView() {
        iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
        rl_photo_select = (RelativeLayout) findViewById(R.id.rl_photo_select);
        rl_photo_take = (RelativeLayout) findViewById(R.id.rl_photo_take);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_reason = (TextView) findViewById(R.id.tv_reason);

        rl_photo_select.setOnClickListener(this);
        rl_photo_take.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_photo_select:
                // Opens the content picker for any image type among openable items. The chosen URI
                // arrives in onActivityResult under request code 2.
                Intent in2 = new Intent(Intent.ACTION_GET_CONTENT);
                in2.addCategory(Intent.CATEGORY_OPENABLE);
                in2.setType("image/*");
                startActivityForResult(in2, 2);
                break;
            case R.id.rl_photo_take:
                // The camera route skips onActivityResult: the listener hands the captured photo's
                // path string straight to upLoadPhoto.
                takePhoto(true, new OnTakePhotoListener() {
                    @Override
                    public void onTakePhoto(String photopic) {
                        upLoadPhoto(photopic);
                    }
                });
                break;
            // The back control sets RESULT_OK before finishing, the same way onBackPressed does.
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
        }
        // The base handler runs for every click, after the cases above.
        super.onClick(v);
    }

    // 获取文件是否为图片
    @SuppressLint("DefaultLocale")
    public static boolean getImageFile(Context context, String thePath) {
        // Returns false for a null or empty argument. Otherwise the argument is queried as a
        // content URI and replaced by its DISPLAY_NAME when that column exists. The result is
        // lowercased and tested against the image suffixes. Example: the display name "IMG_01.JPG"
        // becomes "img_01.jpg" and returns true.
        boolean isImageFile = false;
        if (thePath == null || thePath.isEmpty()) {
            isImageFile = false;
        } else {
            Cursor c = context.getContentResolver().query(
                    Uri.parse(thePath), null, null, null, null);
            if (c != null) {
                c.moveToFirst();
                int index = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // If the provider has no display-name column, the original argument string itself
                // is tested for a suffix.
                if (index != -1)
                    thePath = c.getString(index);
                c.close();
            }
            if (!TextUtils.isEmpty(thePath)) {
                thePath = thePath.toLowerCase();
                isImageFile = thePath.endsWith(".jpg") || thePath.endsWith(".gif") || thePath.endsWith("png") || thePath.endsWith(".jpeg");
            }
        }
        return isImageFile;
    }

    /**
     * Resolves a picked URI to a file path for upload. A "file" URI returns its path directly. Any
     * other URI is queried for the "_data" column, which Audio.AudioColumns.DATA shares with all
     * MediaStore columns. The result is "" when that column is absent or the query throws.
     */
    private String getPhotoPath(Uri uri) {
        Cursor cursor = null;
        String path = "";

        // The only caller passes a non-null URI taken from the result intent.
        if (uri != null && uri.getScheme().equals("file")) {
            return uri.getPath();
        }

        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(Audio.AudioColumns.DATA);
                if (index != -1) {
                    path = cursor.getString(index);
                }
                cursor.close();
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

    private void upLoadPhoto(String photopic) {
        RequestParams params = new RequestParams();
        try {
            // If compressImage throws FileNotFoundException, the catch below only logs it. No
            // request is sent and no message is shown.
            params.put("photopic", ImageUtils.compressImage(photopic));
            new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("user/photo"), params, new HttpRequestUtil.RequestCallBack() {
                @Override
                public void requestStart() {
                    // The loading dialog covers the whole upload and is closed in requestEnd
                    // whether the request succeeds or fails.
                    showLoadDialog("上传中");
                }

                @Override
                public void requestEnd() {
                    closeLoadDialog();
                }

                @Override
                public void requestSuccess(String data, String msg, String code) {
                    showToast("上传成功,等待管理员审核");
                    // Reloads the review status so the screen reflects the new submission, using a
                    // 2000 ms delay instead of the initial 0.
                    initData(2000);
                }

                @Override
                public void requestFailure(int type, String msg) {
                    showToast(msg);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求数据
     */
    public void initData(int delaytime) {
        // delaytime is handed to doAsyncRequestGetDelay. The loading page is shown from
        // requestStart until requestEnd.
        HttpRequestUtil util = new HttpRequestUtil(this);
        RequestParams params = new RequestParams();
        util.doAsyncRequestGetDelay(HttpConstant.getUrl("user/info"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestStart() {
                showLoadingPage();
            }

            @Override
            public void requestEnd() {
                closeLoadingPage();
            }

            @Override
            public void requestSuccess(String data, String msg, String code) {
                bean = JSONObject.parseObject(data, MineInfoBean.class);
                if (bean != null) {
                    // Maps headstatus to the screen state: "0" pending, "1" approved, "2"
                    // rejected, and "99" no photo yet. Any other value leaves every view as it
                    // was.
                    if (bean.getHeadstatus().equals("0")) { // 已提交,待审核
                        iv_photo.setVisibility(View.VISIBLE);
                        tv_result.setVisibility(View.VISIBLE);
                        iv_photo.setImageResource(R.mipmap.mine_info_wait);
                        tv_result.setText("审核中");
                        tv_result.setTextColor(getResources().getColor(R.color.blue_text));
                        tv_reason.setText("请耐心等待");

                        // Each branch except "99" also loads the stored face photo into the avatar
                        // view.
                        AsyncImageLoader.getInstance(PhotoRenzhengActivity.this).displayImage(bean.getFace_photo(), iv_user_photo);
                    } else if (bean.getHeadstatus().equals("1")) {
                        iv_photo.setVisibility(View.VISIBLE);
                        tv_result.setVisibility(View.VISIBLE);
                        iv_photo.setImageResource(R.mipmap.mine_info_success);
                        tv_result.setText("头像审核通过");
                        tv_result.setTextColor(getResources().getColor(R.color.green));
                        tv_reason.setText("修改过将重新审核");

                        AsyncImageLoader.getInstance(PhotoRenzhengActivity.this).displayImage(bean.getFace_photo(), iv_user_photo);
                    } else if (bean.getHeadstatus().equals("2")) {
                        iv_photo.setVisibility(View.VISIBLE);
                        tv_result.setVisibility(View.VISIBLE);
                        iv_photo.setImageResource(R.mipmap.mine_info_fail);
                        tv_result.setText("未通过审核");
                        tv_result.setTextColor(getResources().getColor(R.color.text_red));
                        // For a rejection, the server-supplied reason replaces the fixed hint
                        // text.
                        tv_reason.setText(bean.getHeadreason());

                        AsyncImageLoader.getInstance(PhotoRenzhengActivity.this).displayImage(bean.getFace_photo(), iv_user_photo);
                    } else if (bean.getHeadstatus().equals("99")) {
                        // With no photo submitted, the status icon and result text are hidden, and
                        // the avatar view is not loaded.
                        iv_photo.setVisibility(View.GONE);
                        tv_result.setVisibility(View.GONE);
                        tv_reason.setText("清晰的工作头像,可以更好的展示您的个人风采");
                    }
                }
            }

            // A failed status load is silent, and the screen keeps whatever it last showed.
            @Override
            public void requestFailure(int type, String msg) {

            }
        }, delaytime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker request (code 2), only with RESULT_OK and a non-null data URI.
        // Cancelled picks do nothing.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            upLoadPhoto(getPhotoPath(data.getData()));
        }
    }

    @Override
    public void onBackPressed() {
        // setResult is called before finish so the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

}
