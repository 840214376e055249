/*
 * Lets the user pick one picture of a house and returns it to the caller, cropped to a square when
 * the needCrop extra is true. A ChangeHouseFragment switches houses, and each switch reloads the
 * picture list from poster/housepic into picList, which backs the grid adapter. Tapping preview
 * crops a local file directly, or first downloads the large picture with Glide. The crop result is
 * sent back as imgUrl together with the house and picList; without cropping, the chosen path or
 * URL is sent instead. Back and the header back button return RESULT_CANCELED.
 */
package com.ralsanex.esf.image_tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.image_tools.adapter.SelectSinglePicAdapter;
import com.ralsanex.esf.image_tools.bean.HousePicBean;
import com.ralsanex.esf.image_tools.fragment.ChangeHouseFragment;
import com.ralsanex.esf.image_tools.listener.OnSelectSinglePicListener;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.GridItemDecoration;
import com.yalantis.ucrop.UCrop;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NinePicturesEditActivity extends TitleActivity implements OnSelectSinglePicListener {
    private Activity context;
    private TextView tv_preview;
    private ChangeHouseFragment changeHouseFragment;
    private HouseBean houseBean;
    private SelectSinglePicAdapter adapter;
    private List<HousePicBean> picList;
    /**
     * imageOutPath receives the square crop and is returned to the caller; bigImgPath is the local
     * copy of a downloaded large picture and is deleted in onDestroy.
     */
    private String imageOutPath, bigImgPath;
    private boolean needCrop;
    /**
     * Set by the first fetched picture or by a tap in the grid; preview reads it.
     */
    private HousePicBean selectedPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        addView(R.layout.activity_nine_pictures_edit);
        setTitle("图片选择");
        initView();
        setListener();
    }

    private void initView() {
        imageOutPath = AppContext.getImageFolderPath() + System.currentTimeMillis() + ".jpg";
        tv_preview = (TextView) findViewById(R.id.tv_preview);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        needCrop = getIntent().getBooleanExtra("needCrop", false);
        houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");
        // A list passed back by the caller is used as is, with no fetch; a list is built, and
        // fetched when a house is known, only when none was passed.
        picList = (ArrayList<HousePicBean>) getIntent().getSerializableExtra("picList");
        changeHouseFragment = ChangeHouseFragment.newInstance(houseBean);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frame, changeHouseFragment);
        transaction.commit();

        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        recycler.addItemDecoration(new GridItemDecoration(Utils.dp2px(this, 9), 0));
        if (picList == null) { //　无图片列表，默认无图
            picList = new ArrayList<>();
            // A list holding one blank HousePicBean stands until a fetch fills it.
            picList.add(new HousePicBean());
            if (houseBean != null) { getHousePic(); }
        }
        adapter = new SelectSinglePicAdapter(this, picList, this);
        recycler.setAdapter(adapter);
    }

    private void setListener() {
        changeHouseFragment.setOnSelectHouseListener(selectedHouse -> {
            houseBean = selectedHouse;
            getHousePic();
        });
        tv_preview.setOnClickListener(view -> {
            if (needCrop) {
                // Pictures without a local path are downloaded first, and loadImage crops once the
                // bitmap is saved; both crop paths report back under request 111.
                if (TextUtils.isEmpty(selectedPic.getPath())) {
                    loadImage(selectedPic.getBig());
                } else {
                    ImageUtils.cropSquareImage(context, selectedPic.getPath(), imageOutPath, 111);
                }
            } else {
                // Without cropping, the local path is preferred over the big-picture URL.
                setResult(!TextUtils.isEmpty(selectedPic.getPath()) ? selectedPic.getPath() : selectedPic.getBig());
            }
        });
    }

    private void loadImage(String imgUrl) {
        showLoadDialog("正在下载图片,请稍后...");
        Glide.with(this).asBitmap().load(imgUrl).addListener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                closeLoadDialog();
                showToast("下载图片失败");
                // Returning false leaves Glide's own handling in place; submit() starts the load
                // without a view target.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                closeLoadDialog();
                // The bitmap is saved to a file first because cropSquareImage takes a file path.
                bigImgPath = ImageUtils.saveImage(resource).getPath();
                ImageUtils.cropSquareImage(context, bigImgPath, imageOutPath, 111);
                return false;
            }
        }).submit();
    }

    private void getHousePic() {
        RequestParams params = new RequestParams();
        params.put("houseid", houseBean.getId());
        params.put("type", "1");
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("poster/housepic"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String requestCode, String msg) {
                List<HousePicBean> picLists = JSON.parseArray(result, HousePicBean.class);
                // picList is cleared and refilled in place, and notifyDataSetChanged then redraws
                // the grid.
                picList.clear();

                if (picLists == null || picLists.size() == 0) {
                    // With no pictures, preview is disabled and shown in light blue;
                    // onSelectSinglePic enables it again.
                    tv_preview.setEnabled(false);
                    tv_preview.setBackgroundColor(ContextCompat.getColor(context, R.color.btn_blue_light));
                } else {
                    HousePicBean housePicBean = picLists.get(0);
                    // The first picture is preselected so preview works straight away.
                    housePicBean.setSelected(true);
                    selectedPic = housePicBean;
                    picList.addAll(picLists);
                }
                // A blank entry is appended last in both branches.
                picList.add(new HousePicBean());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailure(int failureType, String errorMsg) {
                showToast(errorMsg);
            }
        });
    }

    private void setResult(String path) {
        Intent intent = new Intent();
        intent.putExtra("imgUrl", path);
        intent.putExtra("houseBean", houseBean);
        intent.putExtra("picList", (Serializable) picList);
        // RESULT_OK with imgUrl, houseBean and picList is what NinePicturesActivity reads under
        // requests 102 and 104.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UCrop.REQUEST_CROP is accepted the same way as the crop request 111.
        if (resultCode == RESULT_OK && (requestCode == 111 || requestCode == UCrop.REQUEST_CROP)) {
            setResult(imageOutPath);
        }
    }

    @Override
    public void onBackPressed() {
        // This calls the int setResult from Activity, not the String overload; under request 104
        // the caller finishes on this cancel.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onHeadBackClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onSelectSinglePic(HousePicBean housePicBean) {
        selectedPic = housePicBean;
        tv_preview.setEnabled(true);
        tv_preview.setBackgroundColor(ContextCompat.getColor(context, R.color.btn_blue));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the downloaded copy; the crop output is left for the caller, which deletes it
        // after splitting.
        Utils.deleteFile(bigImgPath);
    }
}
