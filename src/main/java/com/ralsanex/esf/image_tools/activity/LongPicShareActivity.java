/*
 * Collects house pictures and edited listing text, then hands both to HouseLongPicActivity to
 * preview a long image. Two fragments fill the top of the screen. One picks a house, and each pick
 * resets the picture grid and reloads the info fragment. The other holds the editable info, which
 * is read when preview is pressed. Pictures come from the house gallery, the phone album or the
 * camera. Gallery picks that have only a remote "big" URL are downloaded one at a time through the
 * Handler before joining the grid. The downloaded files are deleted in onDestroy.
 */
package com.ralsanex.esf.image_tools.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.bean.HouseBean;
import com.ralsanex.esf.image_tools.adapter.LongPicShareAdapter;
import com.ralsanex.esf.image_tools.bean.HouseEditBean;
import com.ralsanex.esf.image_tools.bean.HousePicBean;
import com.ralsanex.esf.image_tools.fragment.ChangeHouseFragment;
import com.ralsanex.esf.image_tools.fragment.HousePicShareInfoFragment;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.MyItemTouchCallback;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.views.MultiRowDialog;

import java.util.ArrayList;
import java.util.List;

public class LongPicShareActivity extends TitleActivity implements MyItemTouchCallback.OnDragListener {
    @BindView(R.id.rv_huxingtu)
    RecyclerView rv_huxingtu;
    @BindView(R.id.bt_longpic)
    Button bt_longpic;

    @BindView(R.id.ll_longpic)
    LinearLayout ll_longpic;
    @BindView(R.id.rl_huxingtu)
    RelativeLayout rl_huxingtu;

    private ChangeHouseFragment changeHouseFragment;
    private HousePicShareInfoFragment housePicShareInfoFragment;

    private HouseBean houseBean;

    /**
     * Filled from the info fragment on each preview press, so it holds the edits as they stood at
     * that press.
     */
    private HouseEditBean longPicEditInfo;

    /**
     * Shared by reference with the adapter, so every change here must be followed by
     * notifyDataSetChanged. Also sent as a Serializable extra to the gallery and to the preview.
     */
    ArrayList<HousePicBean> datas_huxingtu = new ArrayList<>();

    private LongPicShareAdapter adapter_huxingtu;

    private Unbinder unbinder;

    ItemTouchHelper itemTouchHelper;

    /**
     * Queue of gallery picks that still need downloading. Its head is the item whose download is
     * running.
     */
    private List<HousePicBean> bigPicList = new ArrayList<>();

    /**
     * Local paths of files saved by downloads, removed from disk in onDestroy.
     */
    private List<String> haveDownLoadPicList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be added before ButterKnife.bind, since binding looks the views up in
        // the window's decor view.
        addView(R.layout.activity_long_pic_share);
        unbinder = ButterKnife.bind(this);
        setTitle("内容编辑");

        initView();
        initListener();
    }

    private void initView() {
        // Null when the extra is missing, which means no house is chosen yet; the gallery option
        // then opens house selection instead.
        houseBean = (HouseBean) getIntent().getSerializableExtra("houseBean");

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        changeHouseFragment = ChangeHouseFragment.newInstance(houseBean);
        housePicShareInfoFragment = HousePicShareInfoFragment.newInstance(houseBean, null);
        transaction.replace(R.id.rl_longpic, changeHouseFragment);
        transaction.replace(R.id.rl_longpic_info, housePicShareInfoFragment);
        transaction.commit();

        rv_huxingtu.setLayoutManager(new GridLayoutManager(this, 3));
        adapter_huxingtu = new LongPicShareAdapter(this, 9, datas_huxingtu);
        rv_huxingtu.setAdapter(adapter_huxingtu);
        // Drag reordering is started by hand from the adapter's long-click callback, not by the
        // helper's own long-press detection.
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(adapter_huxingtu).setOnDragListener(this));
        itemTouchHelper.attachToRecyclerView(rv_huxingtu);
    }

    private void initListener() {
        ll_longpic.setOnClickListener(Utils::hideInputMethod);
        rl_huxingtu.setOnClickListener(Utils::hideInputMethod);
        title_left.setOnClickListener(view -> {
            // Leaves without asking only when the grid is empty and the info fragment reports no
            // change.
            if ((datas_huxingtu == null || datas_huxingtu.size() <= 0) && (!housePicShareInfoFragment.isChange())) {
                finish();
            } else {
                showCancelDialog();
            }
        });

        //房源监听
        changeHouseFragment.setOnSelectHouseListener(houseBean -> {
            this.houseBean = houseBean;
            housePicShareInfoFragment.initData(houseBean);
            // Pictures belong to the previous house, so the local file behind each non-null big
            // path is deleted before the list is cleared.
            for (int i = 0; i < datas_huxingtu.size(); i++) {
                if (datas_huxingtu.get(i).getBig() != null) {
                    Utils.deleteFile(datas_huxingtu.get(i).getBig());
                }
            }
            datas_huxingtu.clear();
            if (datas_huxingtu.size() > 0) {
                bt_longpic.setBackground(getResources().getDrawable(R.color.btn_blue));
                bt_longpic.setEnabled(true);
            } else {
                bt_longpic.setBackground(getResources().getDrawable(R.color.btn_blue_light));
                bt_longpic.setEnabled(false);
            }
            adapter_huxingtu.notifyDataSetChanged();
        });

        //列表item点击监听
        adapter_huxingtu.setOnClickAddLongPic(new LongPicShareAdapter.OnClickAddLongPic() {
            @Override
            public void onClick(View v, int position) {
                switch (v.getId()) {
                    case R.id.iv_longpic_share:
                        // The image_key tag is true only on the add-picture cell, and only that
                        // cell opens the picture menu.
                        if ((boolean) v.getTag(R.id.image_key))
                            showPhotoDialog();
                        break;
                    case R.id.iv_longpic_delect:
                        // Deletes the local file for this picture before the entry leaves the
                        // list, so the file is not left behind.
                        if (datas_huxingtu.get(position).getBig() != null) {
                            Utils.deleteFile(datas_huxingtu.get(position).getBig());
                        }
                        datas_huxingtu.remove(position);
                        if (datas_huxingtu.size() > 0) {
                            bt_longpic.setBackground(getResources().getDrawable(R.color.btn_blue));
                            bt_longpic.setEnabled(true);
                        } else {
                            bt_longpic.setBackground(getResources().getDrawable(R.color.btn_blue_light));
                            bt_longpic.setEnabled(false);
                        }
                        adapter_huxingtu.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public boolean onLongClick(View v, LongPicShareAdapter.ViewHolder viewHolder, int adapterPosition) {
                //添加图片的Item不响应长按拖动
                if ((boolean) v.getTag(R.id.image_key)) {
                    return false;
                }
                itemTouchHelper.startDrag(viewHolder);
                return true;
            }
        });
        bt_longpic.setOnClickListener(view -> {
            //长图预览
            MobclickAgent.onEvent(getApplicationContext(), "LongImage_Preview");
            // Read at click time, not cached, so later edits in the fragment are included.
            longPicEditInfo = housePicShareInfoFragment.getLongPicEditInfo();
            Intent intent = new Intent();
            if (houseBean != null)
                intent.putExtra("HouseBean", houseBean);
            intent.putExtra("HouseInfo", longPicEditInfo);
            intent.putExtra("HousePic", datas_huxingtu);
            intent.setClass(LongPicShareActivity.this, HouseLongPicActivity.class);
            startActivity(intent);
        });
    }

    // 添加图片的菜单
    private void showPhotoDialog() {
        final MultiRowDialog dialog = new MultiRowDialog(this);
        dialog.addItem("房源图库", view -> {
            // The gallery needs a house id, so without a house the selector is opened instead.
            if (houseBean == null) changeHouseFragment.selectHouse();
            else {
                Intent intent = new Intent(LongPicShareActivity.this, HouseGalleryActivity.class);
                intent.putExtra("houseId", houseBean.getId());
                // The current list and a cap of 9 go to the gallery. Its result replaces the whole
                // list in onActivityResult.
                intent.putExtra("max", 9);
                intent.putExtra("picList", datas_huxingtu);
                startActivityForResult(intent, 101);
            }
        });
        // Room left is 9 minus the current count. For example, with 4 pictures the selector allows
        // up to 5 more.
        dialog.addItem("个人相册", view -> ImageUtils.showImageSelector(LongPicShareActivity.this, 9 - datas_huxingtu.size(), false, true, medias -> {
            for (int i = 0; i < medias.size(); i++) {
                MediaEntity media = medias.get(i);
                if (media == null || TextUtils.isEmpty(media.getMediaPath())) {
                    showToast("获取照片路径失败");
                    // Returning skips the rest of the batch. Items added earlier in the loop stay
                    // in the list, so the adapter is notified first.
                    adapter_huxingtu.notifyDataSetChanged();
                    return;
                }
                if (AppContext.getImageFolderPath() == null) {
                    showToast("创建照片存储路径失败!");
                    adapter_huxingtu.notifyDataSetChanged();
                    return;
                }
                HousePicBean picBean = new HousePicBean();
                picBean.setPath(media.getMediaPath());
                datas_huxingtu.add(picBean);
                // Any successful add leaves at least one picture, so the button can be enabled
                // without checking the size.
                bt_longpic.setBackground(getResources().getDrawable(R.color.btn_blue));
                bt_longpic.setEnabled(true);

            }
            adapter_huxingtu.notifyDataSetChanged();
        }));
        // The camera result path becomes a new picture appended to the end of the grid.
        dialog.addItem("拍摄", view -> takePhoto(path -> {
            HousePicBean picBean = new HousePicBean();
            picBean.setPath(path);
            datas_huxingtu.add(picBean);
            bt_longpic.setBackground(getResources().getDrawable(R.color.btn_blue));
            bt_longpic.setEnabled(true);
            adapter_huxingtu.notifyDataSetChanged();

        }));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending download-step messages, so loadNextImage cannot run after the views are
        // unbound.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        // Removes from disk every file saved by the download chain.
        Utils.deleteFile(haveDownLoadPicList);
    }

    @Override
    public void onFinishDrag() {
    }

    @Override
    public void onBackPressed() {
        if ((datas_huxingtu == null || datas_huxingtu.size() <= 0) && (!housePicShareInfoFragment.isChange())) {
            finish();
        } else {
            showCancelDialog();
        }
    }

    private void showCancelDialog() {
        alertUtils.showDialog_Cancel("是否放弃本次编辑?", (dialogInterface, i) -> {
            finish();
        }, "确定");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the house gallery started from showPhotoDialog.
        if (resultCode == Activity.RESULT_OK && null != data) {
            if (requestCode == 101) {
                // The gallery result replaces the grid rather than adding to it.
                datas_huxingtu.clear();
                List<HousePicBean> selectList = (List<HousePicBean>) data.getSerializableExtra("selectList");
                if (selectList != null && selectList.size() > 0) {
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getPath() != null && !"".equals(selectList.get(i).getPath())) {
                            datas_huxingtu.add(selectList.get(i));
                        } else if (selectList.get(i).getBig() != null && selectList.get(i).getBig().startsWith("http")) {
                            bigPicList.add(selectList.get(i));
                        } else {
                            datas_huxingtu.add(selectList.get(i));
                        }
                    }
                }
                // With downloads queued, the button state and the adapter refresh wait until
                // loadNextImage empties the queue.
                if (bigPicList.size() > 0) {
                    showLoadDialog("正在下载图片,请稍后...");
                    loadImage(bigPicList.get(0));
                } else {
                    if (datas_huxingtu.size() > 0) {
                        bt_longpic.setBackground(getResources().getDrawable(R.color.btn_blue));
                        bt_longpic.setEnabled(true);
                    } else {
                        bt_longpic.setBackground(getResources().getDrawable(R.color.btn_blue_light));
                        bt_longpic.setEnabled(false);
                    }
                    adapter_huxingtu.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Created with the activity, so it runs messages on the thread that created the activity. Each
     * download step therefore updates the list and views there, whichever thread the Glide
     * callback used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 101 is sent on both success and failure, so the queue advances either way.
            if (msg.what == 101) {
                loadNextImage();
            }
        }
    };

    private void loadImage(final HousePicBean picBean) {
        Glide.with(this)
                .asBitmap()
                .load(picBean.getBig())
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // On failure the item keeps its remote big URL and is still moved into the
                        // grid.
                        handler.sendEmptyMessage(101);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The file name comes from the current time in milliseconds. The item's
                        // big value is then swapped from the remote URL to this local PNG path.
                        String path = AppContext.getImageFolderPath() + System.currentTimeMillis() + ".png";
                        Utils.saveBitmapFile(resource, path, false);
                        picBean.setBig(path);
                        // Recorded so onDestroy can delete the saved file.
                        haveDownLoadPicList.add(path);
                        handler.sendEmptyMessage(101);
                        return false;
                    }
                })
                .submit();
    }

    private void loadNextImage() {
        // The head moves into the grid whether or not its download worked. Downloaded items keep
        // their gallery order but land after the local ones.
        datas_huxingtu.add(bigPicList.get(0));
        bigPicList.remove(0);
        if (bigPicList.size() > 0) {
            loadImage(bigPicList.get(0));
        } else {
            if (datas_huxingtu.size() > 0) {
                bt_longpic.setBackground(getResources().getDrawable(R.color.btn_blue));
                bt_longpic.setEnabled(true);
            } else {
                bt_longpic.setBackground(getResources().getDrawable(R.color.btn_blue_light));
                bt_longpic.setEnabled(false);
            }
            adapter_huxingtu.notifyDataSetChanged();
            // Closes the loading dialog opened in onActivityResult, once the last queued picture
            // is handled.
            closeLoadDialog();
        }
    }


}
