/*
 * Lets the user change one album photo's image, caption text and link, then saves them to the
 * server. onCreate copies the fields of the ShopPhotoBean passed in the intent into activity
 * state. The Done button either saves directly with edit() or first uploads a new image with
 * upPicture(), which calls edit() after a successful upload. The md5_img/md5_img_old pair records
 * whether the image known to the server is still the one being saved. Deleting clears url, and for
 * an existing photo also md5_img, while picking sets url to a local path; checkUrl() redraws the
 * image area from url. A successful save closes the screen with RESULT_OK.
 */
package com.ralsanex.esf.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.bean.ShopPhotoBean;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.io.FileNotFoundException;
import java.util.List;

public class AlbumPhotoActivity extends TitleActivity {
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;


    @BindView(R.id.et_href)
    EditText etHref;

    private String introduction = "";
    private String id = "";
    private String url = "";
    /**
     * md5 of the image the save will refer to: set from the bean, cleared when an existing photo's
     * image is deleted, and replaced by the md5 from the upload response.
     */
    private String md5_img = "";
    /**
     * md5 as last known on the server; when md5_img still equals it and is non-empty, the Done
     * button skips the upload and calls edit() directly.
     */
    private String md5_img_old = "";
    ShopPhotoBean photoBean;
    private String href="";
    /**
     * Taken from the bean and passed to checkUrl() at startup to choose between loading url as a
     * network image (true) or as a local file (false).
     */
    private boolean isModify=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_album_photo);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The extra is read without a null check, so callers must always put a ShopPhotoBean under
        // "photoBean".
        photoBean = (ShopPhotoBean) intent.getSerializableExtra("photoBean");
        introduction = photoBean.getIntroduction();
        url = photoBean.getUrl();
        id = photoBean.getId();
        // A null md5 becomes an empty string so the equals() calls in the Done handler work; both
        // fields start equal, so an unchanged photo goes straight to edit().
        md5_img = photoBean.getMd5() == null ? "" : photoBean.getMd5();
        md5_img_old = photoBean.getMd5() == null ? "" : photoBean.getMd5();
        href=photoBean.getHref();
        isModify=photoBean.isModify();
        setTitle("相册编辑");
        setTitleRight("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getApplicationContext(),"dianjixiangcebianjiwanchenganniu");
                // Only an empty md5 together with a null url (the state after pressing delete) is
                // rejected here; an empty-string url passes on to upPicture(), which checks it
                // again.
                if (TextUtils.isEmpty(md5_img) && url == null) {
                    showToast("图片不能为空");
                } else {
                    // Example, photo with an id and bean md5 "a": the user deletes and picks a new
                    // file, md5_img is now "", "" differs from "a", so the file is uploaded first;
                    // with no change, "a" equals "a" and only edit() runs.
                    if (md5_img.equals(md5_img_old) && !md5_img.equals("")) {
                        edit();
                    } else {
                        upPicture();
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(introduction)) {
            etText.setText(introduction);
            etText.setSelection(introduction.length());
        }
        if (!TextUtils.isEmpty(href)) {
            etHref.setText(href);
            etHref.setSelection(href.length());
        }
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image opens the picker only while no image is shown, so replacing an
                // image takes the delete button first.
                if (!TextUtils.isEmpty(url)) {
                    return;
                } else {
                    ImageUtils.showImageSelector(AlbumPhotoActivity.this, 1, true, false, new ImageUtils.OnSelectResultCallback() {

                        @Override
                        public void onSelectSuccess(List<MediaEntity> mediaList) {
                            // The picker is asked for one item, so only index 0 is read; the path
                            // is local, hence checkUrl(false) loads it from storage.
                            url = mediaList.get(0).getMediaPath();
                            checkUrl(false);
                        }
                    });
                }
            }
        });
        checkUrl();
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                url = null;
                // For an existing photo the old md5 is dropped so Done cannot save it again; a
                // photo without an id keeps md5_img, and Done still calls edit() with it while it
                // matches md5_img_old.
                if (!TextUtils.isEmpty(id)) {
                    // 原图
                    md5_img = "";
                }
                checkUrl();
            }
        });
    }

    private void checkUrl() {
        checkUrl(isModify);
    }

    /**
     * The parameter shadows the isModify field, so each caller picks the loading mode: true once
     * url is a server address, false for a freshly picked local path.
     */
    private void checkUrl(boolean isModify) {
        if (!TextUtils.isEmpty(url)) {
            if (isModify) {
                AsyncImageLoader.getInstance(this).displayImage(url, ivImg);
            } else {
                AsyncImageLoader.getInstance(this).displayImageFromSDcard(url,ivImg);
            }
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            // With no image, the delete button is hidden and the upload placeholder is shown.
            ivDelete.setVisibility(View.GONE);
            ivImg.setImageResource(R.mipmap.btn_upload_big);
        }
    }

    /**
     * Uploads the image at url to groupalbum/upload, and on success stores the returned md5 and
     * url and then calls edit(), so a new image is saved in two requests in that order.
     */
    public void upPicture() {
        RequestParams params = new RequestParams();
        try {
            if (TextUtils.isEmpty(url)) {
                showToast("图片不能为空");
                return;
            }
            // compressImage may throw FileNotFoundException. The catch below logs it and tells the
            // user, and no request is sent.
            params.put("file", ImageUtils.compressImage(url));
            HttpRequestUtil requestUtil = new HttpRequestUtil(AlbumPhotoActivity.this);
            requestUtil.doAsyncRequestPost(HttpConstant.getUrl("groupalbum/upload"), params,
                    new HttpRequestUtil.RequestCallBack() {
                        @Override
                        public void requestSuccess(String jSon, String dataType, String message) {
                            ShopPhotoBean bean = JSON.parseObject(jSon, ShopPhotoBean.class);
                            // Setting both md5 fields to the returned value means a later Done
                            // press with no further change takes the direct edit() path instead of
                            // uploading again.
                            md5_img = bean.getMd5();
                            md5_img_old = bean.getMd5();
                            url=bean.getUrl();
                            checkUrl(true);
                            edit();
                        }

                        @Override
                        public void requestFailure(int failureType, String error) {
                            showToast(error);
                        }
                    }, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showToast("图片读取失败");
        }
    }
    /**
     * Sends the current form to groupalbum/edit; id, href and introduction are added only when
     * non-empty, so a blank field leaves its key out of the request, while md5 is always sent,
     * even as an empty string.
     */
    private void edit() {
        RequestParams params = new RequestParams();
        if(!TextUtils.isEmpty(id)){
            params.put("id", id);
        }
        if(!TextUtils.isEmpty(etHref.getText().toString())){
            params.put("href",etHref.getText().toString());
        }
        params.put("md5", md5_img);
        if (!TextUtils.isEmpty(etText.getText().toString())) {
            params.put("introduction", etText.getText().toString());
        }
        HttpRequestUtil requestUtil = new HttpRequestUtil(AlbumPhotoActivity.this);
        requestUtil.doAsyncRequestPost(HttpConstant.getUrl("groupalbum/edit"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String jSon, String dataType, String message) {
                        showToast(message);
                        // Success closes the screen through onBackPressed(), which reports
                        // RESULT_OK.
                        onBackPressed();
                    }

                    @Override
                    public void requestFailure(int failureType, String error) {
                        showToast(error);
                    }
                }, true);
    }

    /**
     * Every exit, including the title back button and a plain back press, finishes with RESULT_OK
     * whether or not anything was saved.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
