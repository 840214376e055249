/*
 * ShopPhotoActivity shows the entries from groupalbum/list in a four-column grid and lets the user
 * add, edit, delete and drag-reorder them. Tapping a cell that has a view tag opens a
 * modify/delete menu. Tapping a cell without a tag opens the image picker, and the picked image
 * becomes a new bean. Both edit and add go to AlbumPhotoActivity with request code 100, and a
 * RESULT_OK return reloads the list. A delete posts the entry's id and then reloads the list.
 * Long-pressing a tagged cell starts an ItemTouchHelper drag.
 */
package com.ralsanex.esf.circle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.adapter.ShopPhotoAdapter;
import com.ralsanex.esf.circle.bean.ShopPhotoBean;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.MyItemTouchCallback;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.MultiRowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺相册列表
 */
public class ShopPhotoActivity extends TitleActivity implements MyItemTouchCallback.OnDragListener{

    /**
     * This list is shared by reference with the adapter, and the touch callback reaches it through
     * that adapter.
     */
    private List<ShopPhotoBean> list = new ArrayList<>();
    private String headUrl;
    private ShopPhotoAdapter adapter;
    /**
     * This is created only after the click listener is registered; the long-press path reads it
     * later, once the grid is on screen.
     */
    ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_shop_photo);
        headUrl = getIntent().getStringExtra("headUrl");
        setTitle("店铺相册");

        initView();
        getData(true);
    }

    protected void initView() {
        RecyclerView sjShopPhotoRv = findViewById(R.id.shop_photo_rv);
        sjShopPhotoRv.setLayoutManager(new GridLayoutManager(this, 4));
        sjShopPhotoRv.getItemAnimator().setChangeDuration(0);
        adapter = new ShopPhotoAdapter(this, list);
        sjShopPhotoRv.setAdapter(adapter);

        adapter.setmOnItemClickListener(new ShopPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The view tag decides the path: a non-null tag opens the edit/delete menu and a
                // null tag opens the picker.
                if (view.getTag() != null) {
                    changePhotoDialog(position);
                } else {
                    selectPhotoDialog();
                }
            }

            @Override
            public boolean onItemLongClick(View view, ShopPhotoAdapter.ViewHolder holder, int position) {
                if (view.getTag() != null) {
                    // Returning true consumes the long press so no click follows; an untagged cell
                    // returns false and cannot be dragged.
                    itemTouchHelper.startDrag(holder);
                    return true;
                }
                return false;
            }
        });

        // setOnDragListener returns the callback object, which is what ItemTouchHelper receives.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(adapter).setOnDragListener(this));
        itemTouchHelper.attachToRecyclerView(sjShopPhotoRv);
    }

    @Override
    public void onFinishDrag() {
    }

    void skipAlbum(ShopPhotoBean photoBean) {
        Intent intent = new Intent(ShopPhotoActivity.this, AlbumPhotoActivity.class);
        intent.putExtra("photoBean", photoBean);
        // Request code 100 is the one onActivityResult checks before it reloads.
        startActivityForResult(intent, 100);
    }

    /**
     * position is captured when the dialog opens and read again when an item is tapped, so it
     * indexes list as it stands at that moment.
     */
    public void changePhotoDialog(final int position) {
        final MultiRowDialog multiRowDialog = new MultiRowDialog(this);
        multiRowDialog.addItem("修改", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopPhotoBean photoBean = list.get(position);
                // The modify flag marks the bean as an existing entry before it is passed to
                // AlbumPhotoActivity.
                photoBean.setModify(true);
                skipAlbum(photoBean);
                multiRowDialog.dismiss();
            }
        });
        multiRowDialog.addItem("删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is not removed locally; the grid only changes when delete's success
                // callback reloads the list.
                delete(list.get(position).getId());
                multiRowDialog.dismiss();
            }
        });
        multiRowDialog.show();
    }

    private void selectPhotoDialog() {
        ImageUtils.showImageSelector(this, 1, true, false, new ImageUtils.OnSelectResultCallback() {
            @Override
            public void onSelectSuccess(List<MediaEntity> fileList) {
                ShopPhotoBean photoBean = new ShopPhotoBean();
                // Only the first picked file is used, and the call needs fileList to hold at least
                // one entry.
                String path = fileList.get(0).getMediaPath();
                // A new bean has no server URLs yet, so both url and small_url point at the local
                // file path.
                photoBean.setUrl(path);
                photoBean.setSmall_url(path);
                skipAlbum(photoBean);
            }
        });
    }

    private void delete(String id) {
        RequestParams params = new RequestParams();
        params.put("id", id);

        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestPost(HttpConstant.getUrl("groupalbum/delete"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String extend, String des, String msg) {
                        showToast(msg);
                        // The reload passes false, the same flag getData forwards as isShow.
                        getData(false);
                    }

                    @Override
                    public void requestFailure(int failureType, String des) {
                        showToast(des);
                    }
                }, true);
    }


    private void getData(final boolean isShow) {
        RequestParams params = new RequestParams();

        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("groupalbum/list"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String extend, String des, String msg) {
                        // The response body is a bare JSON array; on a null parse the current grid
                        // is kept unchanged.
                        List<ShopPhotoBean> groupAlbumList = JSON.parseArray(extend, ShopPhotoBean.class);
                        if (groupAlbumList != null) {
                            // A successful parse replaces the rows rather than appending them, so
                            // each reload reflects the server's current list.
                            list.clear();
                            list.addAll(groupAlbumList);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void requestFailure(int failureType, String des) {
                        showToast(des);
                    }
                }, isShow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled album screen, leaves the grid as
        // it is.
        if (resultCode != RESULT_OK) return;
        //相册编辑成功后刷新相册列表
        if (requestCode == 100) {
            getData(false);
        }

    }
}
