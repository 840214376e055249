/*
 * Shows a house's pictures from the server in a three-column grid and lets the user pick some,
 * returning them to the caller as "selectList". onCreate must run initView before setListener,
 * because the listeners use the selection list and adapter that initView creates. The caller's
 * earlier picks arrive as "picList" and are merged into the fetched list in getHousePic, so one
 * object carries the selected flag in both the grid and selectList. A max of 1 switches clicks to
 * single-select mode.
 */
package com.ralsanex.esf.image_tools.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.image_tools.adapter.HouseGalleryAdapter;
import com.ralsanex.esf.image_tools.bean.HousePicBean;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.CustomEmptyView;
import com.ralsanex.esf.views.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源图库
 */

public class HouseGalleryActivity extends TitleActivity {

    /**
     * This is the upper bound on picks, taken from the "max" extra with a default of 9.
     */
    private int maxSelectNum;
    private boolean isSingle;

    /**
     * Holds the current picks in click order; it starts as the caller's "picList" or empty, and it
     * is what the confirm button returns.
     */
    private ArrayList<HousePicBean> selectList;
    private HouseGalleryAdapter galleryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_house_gallery);
        setTitle("房源图库");

        initView();
        setListener();
    }

    private void initView() {
        String houseId = getIntent().getStringExtra("houseId");
        maxSelectNum = getIntent().getIntExtra("max", 9);
        selectList = (ArrayList<HousePicBean>) getIntent().getSerializableExtra("picList");
        isSingle = maxSelectNum == 1;
        // A missing "picList" extra gives an empty list, so the later size() calls and loops still
        // work.
        if (selectList == null)
            selectList = new ArrayList<>();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_gallery);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridItemDecoration(Utils.dp2px(this, 3),
                Utils.dp2px(this, 20)));

        // The adapter starts with no data, and the grid stays empty until the callback in
        // getHousePic calls setNewData.
        galleryAdapter = new HouseGalleryAdapter(null);
        galleryAdapter.setEmptyView(CustomEmptyView.builder(this)
                .setImgRes(R.mipmap.no_data_house).setContent("该房源暂无房源图片").setSubContent("请上传房源图片"));
        recyclerView.setAdapter(galleryAdapter);

        getHousePic(houseId);
    }

    private void setListener() {
        // The label shows the pick count, for example "确定(2)"; tapping it returns selectList with
        // RESULT_OK and closes the screen.
        setTitleRight("确定(" + selectList.size() + ")", view -> {
            Intent intent = new Intent();
            intent.putExtra("selectList", selectList);
            setResult(RESULT_OK, intent);
            finish();
        });

        galleryAdapter.setOnItemClickListener((adapter, view, i) -> {
            HousePicBean item = galleryAdapter.getData().get(i);

            // In single mode, selecting a new picture first clears and removes the earlier one;
            // with A picked, tapping B leaves selectList as [B]. A full refresh is used because
            // A's row position is not tracked.
            if (isSingle) {
                item.setSelected(!item.isSelected());
                if (item.isSelected()) {
                    if (selectList.size() > 0) {
                        selectList.get(0).setSelected(false);
                        selectList.remove(0);
                    }
                    selectList.add(item);
                    adapter.notifyDataSetChanged();
                } else {
                    // Tapping the one picked picture again unselects it and leaves the list empty.
                    selectList.remove(item);
                    adapter.notifyItemChanged(i);
                }
            } else {
                // At the limit only pictures already selected can be toggled; with max 9 and 9
                // picked, tapping a new one shows "最多可选择9张图片" and changes nothing.
                if (!item.isSelected() && selectList.size() >= maxSelectNum) {
                    showToast("最多可选择" + maxSelectNum + "张图片");
                } else {
                    item.setSelected(!item.isSelected());

                    if (item.isSelected()) {
                        selectList.add(item);
                    } else {
                        selectList.remove(item);
                    }
                    adapter.notifyItemChanged(i);
                }
            }

            // This runs after every click, including a refused one, so the label always matches
            // selectList.size().
            title_right.setText("确定(" + selectList.size() + ")");
        });
    }

    //获取房源图片
    private void getHousePic(String houseId) {
        RequestParams params = new RequestParams();
        params.put("houseid", houseId);
        params.put("type", "1");
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("poster/housepic"), params,
                new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String data, String code, String msg) {
                        List<HousePicBean> list = JSON.parseArray(data, HousePicBean.class);
                        if (list != null) {
                            //选择的图片中如果有图库的图片,将其选中
                            for (HousePicBean select : selectList) {
                                for (int i = 0; i < list.size(); i++) {
                                    HousePicBean bean = list.get(i);
                                    if (!TextUtils.isEmpty(select.getSmall()) && select.getSmall().equals(bean.getSmall())) {
                                        select.setSelected(true);
                                        list.remove(bean);
                                        list.add(i, select);
                                    }
                                }
                            }
                        }
                        // A null parse result is passed on unchanged, and earlier picks missing
                        // from the fetched list stay in selectList without a grid row.
                        galleryAdapter.setNewData(list);
                    }

                    @Override
                    public void requestFailure(int code, String msg) {
                        // On failure only the server message is shown, and the grid keeps its
                        // initial empty state.
                        showToast(msg);
                    }
                });
    }
}
