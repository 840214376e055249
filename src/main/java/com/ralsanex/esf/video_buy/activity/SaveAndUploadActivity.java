/*
 * Final step for a recorded video: shows the thumbnail of the file at path, lets the user play it,
 * and queues it with VideoUpLoadManager either to save for later or to upload now, then opens the
 * upload list. Community videos first fetch defaults for houseId from "homeanchor/default" and
 * open a description dialog; the dialog's input and the fetched WatermarkBean go to
 * addCommunityTask. House videos pass houseTitle to addHouseTask instead. The dialog is built once
 * and reused, and its confirm button writes the description, the bean's title and wechat, and the
 * summary text.
 */
package com.ralsanex.esf.video_buy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.bean.WatermarkBean;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;

public class SaveAndUploadActivity extends TitleActivity {
    private String path;
    private String houseId;
    private String houseTitle;
    /**
     * Read from the intent with a default of 1 and passed unchanged to both queue calls.
     */
    private int land;
    /**
     * Defaults to 0 when the intent lacks "times".
     */
    private long times;
    private ImageView video_start;
    private ImageView title_left_iv, video_thumb;
    private TextView tv_save_video, tv_upload_video, tv_video_desc;
    /**
     * The title typed in the dialog. It stays null until confirm is pressed and is passed as-is to
     * addCommunityTask.
     */
    private String et_video_desc;
    private String wechatName;
    private boolean isCommunityVideo;
    private String defaultTitle;
    /**
     * Created lazily by the first showEditDialog call and reused afterwards.
     */
    private Dialog dialog;
    /**
     * True while the wechat input field is showing, either because no wechat was stored or because
     * the user tapped modify. It picks which view supplies the wechat name.
     */
    boolean isModify = false;
    private String videoid;
    /**
     * Stays null until getData succeeds. The description tap and showEditDialog depend on it being
     * set.
     */
    private WatermarkBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_upload);
        path = getIntent().getStringExtra("path");
        houseId = getIntent().getStringExtra("houseId");
        houseTitle = getIntent().getStringExtra("houseTitle");
        times = getIntent().getLongExtra("times", 0);
        land = getIntent().getIntExtra("land", 1);
        isCommunityVideo = getIntent().getBooleanExtra("isCommunityVideo", false);
        defaultTitle = getIntent().getStringExtra("defaultTitle");
        videoid = getIntent().getStringExtra("videoid");
        initView();
        initListener();
        // Only community videos fetch defaults. A successful fetch opens the description dialog
        // right away.
        if (isCommunityVideo) {
            getData();
        }
    }

    private void initView() {
        title_left_iv = (ImageView) findViewById(R.id.title_left_iv);
        video_thumb = (ImageView) findViewById(R.id.video_thumb);
        tv_save_video = (TextView) findViewById(R.id.tv_save_video);
        tv_upload_video = (TextView) findViewById(R.id.tv_upload_video);
        tv_video_desc = (TextView) findViewById(R.id.tv_video_desc);
        video_start = (ImageView) findViewById(R.id.video_start);
        ImageUtils.displayVideoThumbnail(this, path, video_thumb);
    }

    private void getData() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("sinaid", houseId);
        HttpRequestUtil http = new HttpRequestUtil(this);
        http.doAsyncRequestGet(HttpConstant.getUrl("homeanchor/default"), requestParams, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String msg, String code, String response) {
                // The msg parameter carries the response body, parsed into the bean before the
                // dialog reads it.
                bean = JSON.parseObject(msg, WatermarkBean.class);
                showEditDialog();
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                // After a failure bean stays null, so tapping the description does nothing.
                closeLoadDialog();
                showToast(msg);
            }
        }, true);
    }

    private void initListener() {
        title_left_iv.setOnClickListener(this);
        tv_save_video.setOnClickListener(this);
        tv_upload_video.setOnClickListener(this);
        video_start.setOnClickListener(this);
        tv_video_desc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left_iv:
                // The back icon asks for confirmation before discarding the video.
                alertUtils.showDialog_Cancel("视频还未上传或保存，是否要放弃?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                break;
            case R.id.tv_save_video:
                // The toast appears before the task is queued, whatever the outcome of that call.
                showToast("保存成功");
                // The callback given to the manager opens the upload list, sets RESULT_OK for the
                // caller, and finishes this screen.
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SaveAndUploadActivity.this, VideoUploadListActivity.class));
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                };
                if (isCommunityVideo) {
                    // The boolean after land is the only differing argument between save and
                    // upload: false here, true in the upload branch.
                    VideoUpLoadManager.addCommunityTask(this, houseId, et_video_desc, path, 0, times, false, land, false, bean, videoid, task);
                } else {
                    VideoUpLoadManager.addHouseTask(this, houseId, houseTitle, path, 0, times, false, land, false, task);
                }
                break;
            case R.id.tv_upload_video:
                Runnable taskUpload = new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SaveAndUploadActivity.this, VideoUploadListActivity.class));
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                };
                if (isCommunityVideo) {
                    VideoUpLoadManager.addCommunityTask(this, houseId, et_video_desc, path, 0, times, false, land, true, bean, videoid, taskUpload);
                } else {
                    VideoUpLoadManager.addHouseTask(this, houseId, houseTitle, path, 0, times, false, land, true, taskUpload);
                }
                break;
            case R.id.tv_video_desc:
                if (bean != null) {
                    showEditDialog();
                }
                break;
            case R.id.video_start:
                try {
                    // Any exception raised while launching the player is turned into an error
                    // toast.
                    Utils.skipLocalPlayer(this, path);
                } catch (Exception e) {
                    showToast("视频播放错误");
                }
                break;
        }
    }

    private void showEditDialog() {
        // On later calls the dialog is simply re-shown, so its fields keep the state from the last
        // confirm instead of being prefilled again.
        if (dialog == null) {
            View view = View.inflate(this, R.layout.community_edit_dialog, null);
            final EditText et = view.findViewById(R.id.et_text);
            final CheckBox checkbox = view.findViewById(com.ralratra.chat.R.id.checkbox);
            final TextView wechat_name = view.findViewById(R.id.wechat_name);
            final TextView modify_wechat_name = view.findViewById(R.id.modify_wechat_name);
            final EditText et_wechat_text = view.findViewById(R.id.et_wechat_text);
            // Prefills the fetched title and puts the cursor at its end.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                et.setText(bean.getTitle());
                et.setSelection(bean.getTitle().length());
            }
            // A stored wechat is shown as a label with a modify link. Otherwise the input field
            // shows and isModify is set.
            if (!TextUtils.isEmpty(bean.getWechat())) {
                wechat_name.setVisibility(View.VISIBLE);
                modify_wechat_name.setVisibility(View.VISIBLE);
                et_wechat_text.setVisibility(View.GONE);
                wechat_name.setText(bean.getWechat());
            } else {
                wechat_name.setVisibility(View.GONE);
                modify_wechat_name.setVisibility(View.GONE);
                et_wechat_text.setVisibility(View.VISIBLE);
                isModify = true;
            }
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A title is always required.
                    if (TextUtils.isEmpty(et.getText().toString())) {
                        showToast("请输入直播简述");
                        return;
                    }
                    // A wechat is required only when the checkbox is ticked and the input field is
                    // showing.
                    if (TextUtils.isEmpty(et_wechat_text.getText().toString()) && checkbox.isChecked() && et_wechat_text.getVisibility() == View.VISIBLE) {
                        showToast("请输入您的微信号");
                        return;
                    }
                    // Dismissed rather than destroyed, so it can be shown again.
                    dialog.dismiss();
                    String description;
                    // Builds the summary. For example, title "X", mobile "123" and wechat "w" give
                    // "X\n手机号  123  微信号w". An unticked checkbox drops the wechat part and clears
                    // wechatName.
                    if (checkbox.isChecked()) {
                        if (isModify) {
                            wechatName = et_wechat_text.getText().toString();
                            description = et.getText().toString() + "\n手机号  " + bean.getMobile() + "  微信号" + et_wechat_text.getText().toString();
                        } else {
                            wechatName = wechat_name.getText().toString();
                            description = et.getText().toString() + "\n手机号  " + bean.getMobile() + "  微信号" + wechat_name.getText().toString();
                        }
                    } else {
                        wechatName = null;
                        description = et.getText().toString() + "\n手机号  " + bean.getMobile();
                    }
                    et_video_desc = et.getText().toString();
                    // Writes the edits back into the bean, so the bean passed to addCommunityTask
                    // carries the new title and wechat.
                    bean.setTitle(et_video_desc);
                    bean.setWechat(wechatName);
                    tv_video_desc.setText(description);
                }
            });
            modify_wechat_name.setText(Html.fromHtml("<u>" + "修改" + "</u>")); // 文字下划线
            modify_wechat_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches from the stored label to the input field for a new wechat.
                    wechat_name.setVisibility(View.GONE);
                    modify_wechat_name.setVisibility(View.GONE);
                    et_wechat_text.setVisibility(View.VISIBLE);
                    isModify = true;
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            // The dialog cannot be cancelled, so only the confirm button closes it.
            dialog = builder.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.show();
        }
    }
}
