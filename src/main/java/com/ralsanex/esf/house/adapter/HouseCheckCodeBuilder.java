/*
 * Builds the editable rows of a form where each row holds a check code and an optional QR code
 * image, and ties each row to one HouseCheckCodeItem in a shared list. buildItem inflates a row
 * and hands it to bindItem, which fills the views from the item and adds listeners that write
 * edits straight back into that item. Taking, picking, deleting or previewing the QR image goes
 * through a popup menu. A new image is sent by uploadQrImg, whose callback rebinds the row so it
 * shows the item's new state. The two flags given at construction hide the code or QR area of
 * every row built.
 */
package com.ralsanex.esf.house.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.activity.PhotoShowActivity;
import com.ralsanex.esf.house.bean.HouseCheckCodeItem;
import com.ralsanex.esf.mine.bean.UploadPicResult;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.StringUtils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.MultiRowDialog;
import com.ralsanex.library.base.BaseActivity;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 代客.核验码.二维码 上传控件
 */
public class HouseCheckCodeBuilder {

    private final Context context;
    /**
     * Both flags are applied at the end of each bindItem call, and they can only hide an area,
     * never show it again.
     */
    private final boolean showCode;
    private final boolean showQr;

    /**
     * 代客.核验码.二维码 上传控件 生成器
     *
     * @param context
     * @param showCode 显示核验码区域
     * @param showQr   显示二维码区域
     */
    public HouseCheckCodeBuilder(Context context, boolean showCode, boolean showQr) {
        this.context = context;
        this.showCode = showCode;
        this.showQr = showQr;
    }


    /**
     * 新建一条核验码
     *
     * @param activity
     * @param list       数组
     * @param index      数据位置
     * @param onDelClick 删除回调
     */
    public View buildItem(BaseActivity activity, List<HouseCheckCodeItem> list, int index, View.OnClickListener onDelClick) {
        // The item is fetched once here so the delete listener removes this exact object, even if
        // earlier rows were removed and positions have shifted since.
        HouseCheckCodeItem checkCodeItem = list.get(index);
        final View view = View.inflate(context, R.layout.item_house_check_code, null);
        // The row tag and the EditText tag set in ViewHolder both carry the index at build time,
        // e.g. "checkItem2" and "checkItem2et" for index 2, and they stay as built when other rows
        // are removed.
        view.setTag("checkItem" + index);
        ViewHolder viewHolder = new ViewHolder(view, index);
        bindItem(activity, viewHolder, list, index);
        // 删除
        viewHolder.delTv.setOnClickListener(v -> {
            // The item leaves the shared list before the callback runs, so onDelClick already sees
            // the shorter list; it receives the row view, not the item.
            list.remove(checkCodeItem);
            onDelClick.onClick(view);
        });
        return view;
    }

    /**
     * 为item绑定数据
     *
     * @param activity
     * @param viewHolder viewHolder
     * @param list       数组
     * @param index      数据位置
     */
    protected void bindItem(BaseActivity activity, ViewHolder viewHolder, List<HouseCheckCodeItem> list, int index) {
        HouseCheckCodeItem checkCodeItem = list.get(index);
        // 删除按钮
        viewHolder.delTv.setVisibility(index == 0 ? View.GONE : View.VISIBLE);

        // On the first bind the text is set before the watcher below is added, so this fill does
        // not go back through setCheck_code.
        viewHolder.houseCodeEt.setText(checkCodeItem.getCheck_code());
        // The letters-and-digits pattern and the length 18 are handed to StringUtils.setFilter to
        // restrict what goes into the code field.
        StringUtils.setFilter(viewHolder.houseCodeEt, "[a-zA-Z0-9]*", 18);
        //上传二维码
        if (!TextUtils.isEmpty(checkCodeItem.getQr_file_path())) {
            viewHolder.houseQrCodeTv.setVisibility(View.GONE);
            //本地图片
            AsyncImageLoader.getInstance(context).displayImage(checkCodeItem.getQr_file_path(), viewHolder.houseQrCodeIv);
        } else if (!TextUtils.isEmpty(checkCodeItem.getQr_url())) {
            viewHolder.houseQrCodeTv.setVisibility(View.GONE);
            //网络图片
            AsyncImageLoader.getInstance(context).displayImage(checkCodeItem.getQr_url(), viewHolder.houseQrCodeIv);
        } else {
            viewHolder.houseQrCodeTv.setVisibility(View.VISIBLE);
            viewHolder.houseQrCodeIv.setImageResource(R.mipmap.bg_add_qr);
        }
        //监听输入核验码
        viewHolder.houseCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change writes the whole current text into the item, so the item holds the
                // field's text without a separate save step.
                checkCodeItem.setCheck_code(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 点击二维码
        viewHolder.houseQrCodeIv.setOnClickListener(view -> {
                    // takePhoto and the media selector need a TitleActivity, so with any other
                    // Context a tap on the image does nothing.
                    if (context instanceof TitleActivity) {
                        MultiRowDialog multiRowDialog = new MultiRowDialog(context)
                                // 拍照
                                .addItem("拍照", v -> {
                                    ((TitleActivity) context).takePhoto(path -> {
                                        // The new path replaces any old one and the md5 is cleared
                                        // before upload, so the item does not keep the md5 of the
                                        // previous image.
                                        checkCodeItem.setQr_file_path(path);
                                        checkCodeItem.setQr_upload_md5("");
                                        // The row is rebound at its current position from indexOf,
                                        // because rows above it may have been deleted since it was
                                        // built.
                                        uploadQrImg(activity, checkCodeItem, () -> bindItem(activity, viewHolder, list, list.indexOf(checkCodeItem))
                                        );
                                    });
                                })
                                // 从相册选择
                                .addItem("从相册选择", v -> {
                                    ImageUtils.showMediaSelector(((TitleActivity) context), PictureMimeType.ofImage(),
                                            new ArrayList<>(), 1, false,
                                            false, true, result -> {
                                                // Each returned entry overwrites the path and starts
                                                // its own upload, so with several results the item
                                                // keeps the last one's path.
                                                for (MediaEntity mediaEntity : result) {
                                                    checkCodeItem.setQr_file_path(mediaEntity.getMediaPath());
                                                    checkCodeItem.setQr_upload_md5("");
                                                    uploadQrImg(activity, checkCodeItem, () -> bindItem(activity, viewHolder, list, list.indexOf(checkCodeItem)));
                                                }
                                            });
                                });
                        // Delete and preview are only offered when the item has a local path or a
                        // URL to act on.
                        if (!TextUtils.isEmpty(checkCodeItem.getQr_file_path()) || !TextUtils.isEmpty(checkCodeItem.getQr_url())) {
                            multiRowDialog.addItem("删除", view1 -> {
                                checkCodeItem.clear();
                                // Rebinding after clear() redraws the row from whatever the item
                                // holds afterwards.
                                bindItem(activity, viewHolder, list, list.indexOf(checkCodeItem));
                            });
                            multiRowDialog.addItem("预览", view1 -> {
                                // 点击图片预览
                                Intent intent = new Intent(context, PhotoShowActivity.class);
                                // The viewer gets a one-entry list built in the same local-first
                                // order as the thumbnail, and index 0 opens that entry.
                                ArrayList<String> picList = new ArrayList<>();
                                if (!TextUtils.isEmpty(checkCodeItem.getQr_file_path())) {
                                    picList.add(checkCodeItem.getQr_file_path());
                                } else if (!TextUtils.isEmpty(checkCodeItem.getQr_url())) {
                                    picList.add(checkCodeItem.getQr_url());
                                }
                                intent.putExtra("picList", picList);
                                intent.putExtra("index", 0);
                                context.startActivity(intent);
                            });
                        }
                        multiRowDialog.show();
                    }
                }
        );
        //是否显示二维码
        if (!showQr) {
            viewHolder.qrLay.setVisibility(View.GONE);
        }
        //是否显示核验码
        if (!showCode) {
            viewHolder.codeLay.setVisibility(View.GONE);
        }
    }


    /**
     * 上传核验码对应二维码
     *
     * @param activity
     * @param checkCodeItem
     * @param runnable
     */
    public static void uploadQrImg(BaseActivity activity, HouseCheckCodeItem checkCodeItem, Runnable runnable) {

        // The loading dialog opens first, so each way out below closes it: the missing-file
        // branch, the success callback and the failure callback.
        activity.showLoadDialog("正在上传二维码");
        RequestParams params = new RequestParams();
        params.put("house_check_code", checkCodeItem.getCheck_code());
        try {
            // If the file can't be opened the upload stops here without calling runnable, so the
            // row keeps its current display and no md5 is stored.
            params.put("file", new File(checkCodeItem.getQr_file_path()));
        } catch (FileNotFoundException e) {
            activity.showToast("二维码上传失败");
            activity.closeLoadDialog();
            return;
        }

        new HttpRequestUtil(activity).doAsyncRequestPost(HttpConstant.getUrl("house/imguploadhy"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String code, String message) {
                activity.closeLoadDialog();
                // The response is parsed into a FileBean, and its own message, when not empty,
                // replaces the message the callback received.
                UploadPicResult.FileBean fileBean = JSON.parseObject(result, UploadPicResult.FileBean.class);
                if (fileBean != null) {
                    String md5 = fileBean.getMd5();
                    String fileCode = fileBean.getCode();
                    if (!TextUtils.isEmpty(fileBean.getMessage())) {
                        message = fileBean.getMessage();
                    }

                    // Code "1" toasts the message and then falls through to store md5 and rebind;
                    // code "-1" drops the local path so the row falls back to the URL or
                    // placeholder, and returns without storing md5; any other code stores md5
                    // silently.
                    if ("1".equals(fileCode) && !TextUtils.isEmpty(message)) {
                        activity.showToast(message);
                    } else if ("-1".equals(fileCode)) { // 上传失败，清除本地图片路径
                        checkCodeItem.setQr_file_path("");
                        if (!TextUtils.isEmpty(message)) {
                            activity.showToast(message);
                        }
                        runnable.run();
                        return;
                    }
                    checkCodeItem.setQr_upload_md5(md5);
                } else {
                    // When parsing gives null only a toast is shown, md5 is left unchanged, and
                    // the row is still rebound below.
                    activity.showToast("二维码上传失败");
                }
                // 刷界面
                runnable.run();
            }

            @Override
            public void requestFailure(int requestCode, String result) {
                // On request failure runnable is not called, so the row is not rebound from here.
                activity.showToast(result);
                activity.closeLoadDialog();

            }
        });
    }

    /**
     * Holds one row's views; the EditText tag is derived from the row index in the same way as the
     * row tag in buildItem.
     */
    public static class ViewHolder {
        EditText houseCodeEt;
        ImageView houseQrCodeIv;
        TextView houseQrCodeTv;
        LinearLayout qrLay;
        LinearLayout codeLay;
        TextView delTv;

        public ViewHolder(View view, int index) {
            houseCodeEt = view.findViewById(R.id.item_et_check_code);
            houseCodeEt.setTag("checkItem" + index + "et");
            houseQrCodeIv = view.findViewById(R.id.item_upload_qr_iv);
            houseQrCodeTv = view.findViewById(R.id.item_upload_qr_tv);
            qrLay = view.findViewById(R.id.item_check_code_qr_lay);
            codeLay = view.findViewById(R.id.item_check_code_lay);
            delTv = view.findViewById(R.id.item_check_code_del_tv);
        }
    }
}
