/*
 * Shows the device's stored photos in a three-column grid, newest first, and lets the user toggle
 * up to maxNum of them. Taps change the selected list and redraw the grid, whose cells tint
 * selected photos. On done, the paths are either returned to the caller or uploaded with one
 * request per photo, and each upload's md5 then feeds a save request. A shared countdown drops by
 * one per photo, however that photo's chain ends. When it reaches zero, the dialog closes, the
 * event is posted and the screen finishes.
 */
package com.ralsanex.esf.utils.imagebrowse;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.event.UploadPhotoSuccessEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图: 最多选 maxNum 张(默认 9). 从发布房源来(from=releaseHouse)时把所选路径(data)交回;
 * 否则把所选照片逐张上传(photo/upload)并存进我的相册(photo/save), 都完了发 UploadPhotoSuccessEvent
 */
public class ImagesDirActivity extends TitleActivity {

    /**
     * Photo paths in the order the grid shows them, so a grid position indexes straight into this
     * list.
     */
    private final List<String> images = new ArrayList<>();
    /**
     * Selected paths in tap order. Declared as ArrayList so it can go into the result Intent as an
     * extra.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxNum;
    private String from;
    /**
     * Number of photos whose upload-and-save chain has not yet ended; see uploadDone.
     */
    private int uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("相册");
        // With no extra, up to 9 photos may be selected.
        maxNum = getIntent().getIntExtra("maxNum", 9);
        from = getIntent().getStringExtra("from");
        loadImages();
        final GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        int space = Utils.dp2px(this, 2);
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
        final ImageAdapter adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        // Tapping a selected photo removes it. An unselected one is added only while fewer than
        // maxNum are picked; otherwise a toast shows and the selection stays as it was.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() < maxNum) {
                selected.add(path);
            } else {
                showToast("最多选择" + maxNum + "张");
            }
            adapter.notifyDataSetChanged();
        });
        addView(gridView);
        setTitleRight("完成", v -> complete());
    }

    /**
     * Runs on the main thread in onCreate, before the adapter is built. The cursor is closed by
     * try-with-resources. Rows with a null path, or whose file is no longer on disk, are skipped.
     * Any exception leaves the list with whatever was read so far.
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void complete() {
        if (selected.isEmpty()) {
            showToast("请选择照片");
            return;
        }
        if ("releaseHouse".equals(from)) {
            Intent data = new Intent();
            data.putExtra("data", selected);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // The counter is set to the full count before any request, so a missing file that calls
        // uploadDone at once cannot reach zero early. With 3 photos and the second missing, it
        // goes from 3 to 2 at once and reaches 0 only after the other two finish.
        uploading = selected.size();
        showLoadDialog("上传中...");
        for (String path : selected) {
            RequestParams params = new RequestParams();
            try {
                params.put("filedata", new File(path));
            } catch (FileNotFoundException e) {
                uploadDone();
                continue;
            }
            new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("photo/upload"), params, new HttpRequestUtil.RequestCallBack() {
                @Override
                public void requestSuccess(String data, String code, String message) {
                    // On success the chain continues in savePhoto, which calls uploadDone itself,
                    // so each photo counts down once.
                    savePhoto(JSON.parseObject(data).getString("md5"));
                }

                @Override
                public void requestFailure(int errorCode, String errorMessage) {
                    showToast(errorMessage);
                    uploadDone();
                }
            });
        }
    }

    /** 按上传返回的 md5 存进相册(photo/save, 每天最多 50 张), 同拍照上传 */
    private void savePhoto(String photokey) {
        RequestParams params = new RequestParams();
        params.put("photokey", photokey);
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("photo/save"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String data, String code, String message) {
                // Code 1 in the save reply gets the daily-limit toast. Either way, this photo
                // counts as done.
                if (JSON.parseObject(data).getIntValue("code") == 1) {
                    showToast("每天最多只能上传50张图片,图片上传失败");
                }
                uploadDone();
            }

            @Override
            public void requestFailure(int errorCode, String errorMessage) {
                showToast("每天最多只能上传50张图片,图片上传失败");
                uploadDone();
            }
        });
    }

    /**
     * When the last photo ends, the event is posted and the screen closes, even if some uploads or
     * saves failed.
     */
    private void uploadDone() {
        uploading--;
        if (uploading == 0) {
            closeLoadDialog();
            EventBus.getDefault().post(new UploadPhotoSuccessEvent());
            finish();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImagesDirActivity.this);
                // Cell height is a third of the grid width. Before layout the width can be 0, so
                // 110dp is used instead.
                int size = parent.getWidth() / 3;
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : Utils.dp2px(ImagesDirActivity.this, 110)));
                ImageView imageView = new ImageView(ImagesDirActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            String path = images.get(position);
            Glide.with(ImagesDirActivity.this).load(new File(path)).into((ImageView) cell.getChildAt(0));
            // Selected cells get a translucent tint. Passing null clears the tint on a recycled
            // cell that was showing another photo.
            cell.setForeground(selected.contains(path) ? new android.graphics.drawable.ColorDrawable(Color.parseColor("#663B7BEA")) : null);
            return cell;
        }
    }
}
