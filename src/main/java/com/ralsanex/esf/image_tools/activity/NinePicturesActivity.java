/*
 * Builds a nine-square picture set. The user fills the 3x3 grid by choosing a house picture, a
 * gallery photo or a camera shot. The chosen image is cropped to a square and split into nine
 * tiles, and Save writes those tiles, together with two tip pictures, to the gallery. House
 * pictures come back from NinePicturesEditActivity through onActivityResult, which also records a
 * share and loads description texts for the house. The fields houseBean, picList, descList and
 * imgList carry state between these round trips, and onDestroy deletes the tile files listed in
 * imgList.
 */
package com.ralsanex.esf.image_tools.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.image_tools.adapter.NinePictureAdapter;
import com.ralsanex.esf.image_tools.bean.HousePicBean;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.GridItemDecoration;
import com.ralsanex.esf.views.MultiRowDialog;
import com.yalantis.ucrop.UCrop;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NinePicturesActivity extends TitleActivity implements BaseQuickAdapter.OnItemClickListener, TextWatcher {
    @BindView(R.id.ie_layout_root)
    View layoutRoot;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.iv_copy)
    ImageView ivCopy;
    @BindView(R.id.et_desc)
    EditText etDesc;
    @BindView(R.id.tv_change_desc)
    TextView tvChangeDesc;
    private Context context;
    private Unbinder unbinder;
    private NinePictureAdapter adapter;
    /**
     * Crop destination for gallery and camera images, named by the creation time; request 103
     * splits this file, and startSplitImage deletes it afterwards.
     */
    private String imageOutPath;
    private HouseBean houseBean;
    /**
     * Paths of the nine tiles in grid order; it starts as nine empty strings and is replaced by
     * the list that ImageUtils.splitImage returns.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * descList holds the descriptions from poster/housedes and descIndex points at the one shown;
     * picList is the picture list the edit page last returned, handed back to it so it reuses that
     * list instead of fetching again.
     */
    private List<String> descList;
    private List<HousePicBean> picList;
    private int descIndex;
    @BindView(R.id.tv_save)
    TextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        addView(R.layout.activity_nine_pictures);
        unbinder = ButterKnife.bind(this);
        setTitle("九格切图");
        initView();
        setListener();
    }

    private void initView() {
        imageOutPath = AppContext.getImageFolderPath() + System.currentTimeMillis() + ".jpg";
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        recycler.addItemDecoration(new GridItemDecoration(Utils.dp2px(this, 5), 0));
        // Nine empty placeholders let the grid show all nine cells before any image has been
        // split.
        for (int i = 0; i < 9; i++) { imgList.add(""); }
        adapter = new NinePictureAdapter(this, imgList);
        recycler.setAdapter(adapter);

        houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");
        // When started with a house, the edit page opens at once under request 104; cancelling it
        // closes this screen too.
        if (houseBean != null) { skip2EditPage(104); }
    }

    private void setListener() {
        adapter.setOnItemClickListener(this);
        etDesc.addTextChangedListener(this);
        // Returning false hides the keyboard without consuming the touch.
        layoutRoot.setOnTouchListener((v, event) -> {
            Utils.hideInputMethod(v);
            return false;
        });
    }

    @OnClick({R.id.iv_copy, R.id.tv_change_desc, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_copy:
                MobclickAgent.onEvent(this, "ImageCut_DescriptionCopy");
                // Copies only when there is text; an empty field gives no toast.
                if (etDesc.getText().length() > 0) {
                    Utils.copyText(context, etDesc.getText());
                    showToast("房源描述复制成功,请前往朋友圈长按粘贴");
                }
                break;
            case R.id.tv_change_desc:
                MobclickAgent.onEvent(this, "ImageCut_DescriptionSwitch");
                if (descList != null && descList.size() > 0) {
                    // Cycles through the descriptions: with three entries, index 2 becomes 3,
                    // which wraps back to 0.
                    descIndex++;
                    if (descIndex >= descList.size()) { descIndex = 0; }
                    etDesc.setText(descList.get(descIndex));
                    etDesc.setSelection(etDesc.getText().length());
                }
                break;
            case R.id.tv_save:
                MobclickAgent.onEvent(this, "ImageCut_Save");
                // Writes the last-tip picture first, then the tiles from index 8 down to 0, then
                // the first-tip picture, which is the exact reverse of the displayed order.
                saveTipsPic(true);
                for (int i = imgList.size() - 1; i >= 0; i--) { ImageUtils.save2Gallery(this, imgList.get(i)); }
                saveTipsPic(false);
                showToast("照片已保存至相册");
                // Finishing leads to onDestroy, which deletes the tile files listed in imgList.
                finish();
                break;
        }
    }

    /**
     * isLast picks the raw tip image; an IOException, even one thrown while closing the stream, is
     * swallowed, and whatever bitmap was decoded, possibly null, is still passed to save2Gallery.
     */
    private void saveTipsPic(boolean isLast) {
        Bitmap bitmap = null;
        try (InputStream in = getResources().openRawResource(isLast ? R.raw.last_pic_tips : R.raw.first_pic_tips)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException ignored) {
        }
        ImageUtils.save2Gallery(this, bitmap);
    }

    /**
     * 获取房源描述
     */
    private void getHouseDesc() {
        // Clears the old text and hides the switch button; both come back only when the request
        // returns at least one description.
        etDesc.getText().clear();
        tvChangeDesc.setVisibility(View.GONE);

        RequestParams params = new RequestParams();
        params.put("houseid", houseBean.getId());
        params.put("tradetype", houseBean.getTradetype());
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("poster/housedes"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String requestCode, String msg) {
                // The result is parsed as a JSON array of strings; the first string is shown and
                // descIndex restarts at 0.
                descList = JSON.parseArray(result, String.class);
                if (descList != null && descList.size() > 0) {
                    descIndex = 0;
                    etDesc.setText(descList.get(descIndex));
                    etDesc.setSelection(etDesc.getText().length());
                    tvChangeDesc.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestFailure(int failureType, String errorMsg) {
                // On failure the field stays empty and the switch button stays hidden.
                showToast(errorMsg);
            }
        });
    }

    /**
     * 添加分享记录
     */
    private void addShareRecode() {
        RequestParams params = new RequestParams();
        params.put("houseid", houseBean.getId());
        params.put("tradetype", houseBean.getTradetype());
        params.put("sharetype", "2");
        // Fire-and-forget POST with no callback, so the user is not told if recording fails.
        new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("poster/record"), params, null, false);
    }

    private void showPhotoDialog() {
        MultiRowDialog dialog = new MultiRowDialog(this);
        dialog.addItem("房源图库", view -> {
            MobclickAgent.onEvent(this, "ImageCut_HouseImage");
            // Without a house the user chooses one first (101); with a house the edit page opens
            // directly (102) and receives the stored picList.
            if (houseBean == null) { // 跳转选房或直接选择
                startActivityForResult(new Intent(context, SelectHouseForToolsActivity.class), 101);
            } else {
                Intent intent = new Intent(context, NinePicturesEditActivity.class);
                intent.putExtra("houseBean", houseBean);
                intent.putExtra("picList", (Serializable) picList);
                intent.putExtra("needCrop", true);
                startActivityForResult(intent, 102);
            }
        });
        dialog.addItem("个人相册", view -> {
            MobclickAgent.onEvent(this, "ImageCut_PersonnalImage");
            // Single-image picker; the chosen image is cropped square into imageOutPath and comes
            // back under request 103, as a camera shot does.
            ImageUtils.showImageSelector(this, 1, false, false, mediaList -> {
                        String imagePath = mediaList.get(0).getMediaPath();
                        ImageUtils.cropSquareImage(this, imagePath, imageOutPath, 103);
                    }
            );
        });
        dialog.addItem("拍摄", view -> {
            takePhoto(imagePath -> {
                ImageUtils.cropSquareImage(this, imagePath, imageOutPath, 103);
            });
        });
        dialog.show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) { showPhotoDialog(); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Stays empty unless a house was already set, so descriptions are refetched after the
            // 101 path.
            String oldHouseID = "";
            switch (requestCode) {
                case 101: // 选房
                    houseBean = (HouseBean) data.getSerializableExtra("selectedHouse");
                    // The chosen house goes to the edit page under 102 and is then cleared here;
                    // the 102 result sets it again from the returned data with oldHouseID empty,
                    // so descriptions are always fetched after choosing a house this way.
                    skip2EditPage(102);
                    houseBean = null; // 清空房源
                    break;
                case 102:
                case 104:
                    MobclickAgent.onEvent(this, "ImageCut_PreView");
                    if (houseBean != null) { oldHouseID = houseBean.getId(); }// 记录前房源ID
                    houseBean = (HouseBean) data.getSerializableExtra("houseBean");
                    // Kept so the next 房源图库 tap can hand the same list back to the edit page.
                    picList = (ArrayList<HousePicBean>) data.getSerializableExtra("picList");
                    startSplitImage(data.getStringExtra("imgUrl"));
                    addShareRecode();

                    // Example: picking another picture of house A keeps descList and the current
                    // text, while switching to house B refetches.
                    if (descList != null && houseBean.getId().equals(oldHouseID)) { return; }
                    getHouseDesc(); // 已有描述且房源未改变时不再获取房源描述
                    break;
                // UCrop.REQUEST_CROP is handled the same way as the crop request 103.
                case UCrop.REQUEST_CROP:
                case 103: // 裁切
                    startSplitImage(imageOutPath);
                    // The default text is set only when the field is empty, so existing text is
                    // kept; phoneNumber stays empty when AppContext.userbean is null.
                    if (TextUtils.isEmpty(etDesc.getText())) { // 默认文案
                        String phoneNumber = "";
                        if (AppContext.userbean != null) { phoneNumber = AppContext.userbean.getMobile(); }
                        etDesc.setText("你好，本人有丰富的房产从业经验，了解小区配套及未来发展规划，买房卖房请联系我" + phoneNumber);
                        etDesc.setSelection(etDesc.getText().length());
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == 104) {
            finish();
        }
    }

    private void skip2EditPage(int requestCode) {
        Intent intent = new Intent(context, NinePicturesEditActivity.class);
        intent.putExtra("houseBean", houseBean);
        intent.putExtra("needCrop", true);
        startActivityForResult(intent, requestCode);
    }

    private void startSplitImage(String imagePath) {
        showLoadDialog("正在处理图片,请稍后...");
        // The callback's list shadows the field; it goes to the adapter and then replaces
        // this.imgList. The source image is deleted after splitting, which covers both the crop
        // output and the path returned by the edit page.
        ImageUtils.splitImage(imagePath, 3, imgList -> {
            closeLoadDialog();
            adapter.setNewData(imgList);
            Utils.deleteFile(imagePath);

            this.imgList = imgList;
            tvSave.setEnabled(true);
            tvSave.setBackgroundColor(ContextCompat.getColor(context, R.color.btn_blue));
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) { ivCopy.setImageResource(s.length() > 0 ? R.mipmap.btn_copy_blue : R.mipmap.btn_copy_gray); }

    private void showBackDialog() {
        // Only 是 finishes; 否 has no action attached.
        alertUtils.showDialog_Cancel("是否放弃本次编辑", (di, i) -> finish(), null, "是", "否");
    }

    @Override
    public void onHeadBackClick() { showBackDialog(); }

    @Override
    public void onBackPressed() { showBackDialog(); }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // Removes the tile files whether or not they were saved.
        Utils.deleteFile(imgList);
    }
}
