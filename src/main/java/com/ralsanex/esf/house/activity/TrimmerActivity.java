/*
 * Trims a local video and queues it for upload. onCreate reads the intent extras, initView binds
 * the views, and initData takes the duration limits from the global config and sets up
 * VideoTrimmerView with this activity as its trim listener. The title's next button calls
 * nextStep, and the chosen range arrives in onStartTrim. Community videos first load a
 * WatermarkBean through getData, which opens an edit dialog to collect a description and an
 * optional WeChat ID; the description and the updated bean then go to addCommunityTask. House
 * videos go to addHouseTask instead.
 */
package com.ralsanex.esf.house.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iknow.android.interfaces.OnTrimVideoListener;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.bean.WatermarkBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.event.LiveChangeEvent;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.video_buy.activity.VideoUploadListActivity;
import com.ralsanex.esf.views.VideoTrimmerView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class TrimmerActivity extends TitleActivity implements OnTrimVideoListener {

    private VideoTrimmerView trimmerView;
    private String path="";
    private String houseId;
    private boolean isCommunityVideo;
    /**
     * Duration bounds from the config, defaulting to 60 and 600 when the config string is empty.
     */
    private int max_time_frame;
    private int min_time_frame;
    private TextView tv_video_desc;
    /**
     * Loaded by getData for community videos only; null until that request succeeds.
     */
    private WatermarkBean bean;
    /**
     * Description confirmed in the edit dialog and handed to the community upload task; null until
     * the first confirm.
     */
    private String et_video_desc;
    /**
     * WeChat ID chosen at confirm, or null when the checkbox is unchecked.
     */
    private String wechatName;
    /**
     * True once the WeChat input field is in use, either because no ID was stored or because the
     * modify link was tapped. Confirm then reads the input field instead of the label.
     */
    boolean isModify=false;
    private String houseTitle;
    private String defaultTitle;
    private String videoid;
    private File tempFile;
    /**
     * Built on first show and reused afterwards, so reopening it keeps the earlier input.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(View.inflate(this, R.layout.activity_trimmer,null));
        setTitle("裁剪视频");
        houseId = getIntent().getStringExtra("houseId");
        houseTitle = getIntent().getStringExtra("houseTitle");
        path = getIntent().getStringExtra("path");
        isCommunityVideo = getIntent().getBooleanExtra("isCommunityVideo", false);
        defaultTitle = getIntent().getStringExtra("defaultTitle");
        videoid = getIntent().getStringExtra("videoid");
        
        initView();
        initData();

        // Only community uploads need the watermark bean, so only they fetch it.
        if(isCommunityVideo){
            getData();
        }
    }

    private void initView() {
        trimmerView = (VideoTrimmerView) this.findViewById(R.id.trimmer_view);
    
        tv_video_desc= (TextView) findViewById(R.id.tv_video_desc);
        // The activity itself handles the click; onClick only opens the dialog once bean has
        // loaded.
        tv_video_desc.setOnClickListener(this);
        
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.put("sinaid", houseId);
        HttpRequestUtil util = new HttpRequestUtil(this);
        util.doAsyncRequestGet(HttpConstant.getUrl("homeanchor/default"), params, new HttpRequestUtil.RequestCallBack() {

            @Override
            public void requestSuccess(String result, String status, String statusInfo) {
                // The dialog is opened only after the bean is parsed, because showEditDialog reads
                // its fields.
                bean = JSON.parseObject(result, WatermarkBean.class);
                showEditDialog();

            }

            @Override
            public void requestFailure(int type, String errorInfo) {
                // On failure bean stays null, so tapping the description does nothing.
                closeLoadDialog();
                showToast(errorInfo);
                
               
            }
        }, true);
    }

    private void initData() {

        
        if(isCommunityVideo){
            // Each bound is parsed from its config string; for example a min of "30" with an empty
            // max gives a range of 30 to 600.
            min_time_frame = !TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_home_min()) ? Integer.valueOf(AppContext.homebean.getConfig().getVideo_home_min()) : 60;
            max_time_frame = !TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_home_max()) ? Integer.valueOf(AppContext.homebean.getConfig().getVideo_home_max()) : 600;
        }else{
            min_time_frame = !TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_house_min()) ? Integer.valueOf(AppContext.homebean.getConfig().getVideo_house_min()) : 60;
            max_time_frame = !TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_house_max()) ? Integer.valueOf(AppContext.homebean.getConfig().getVideo_house_max()) : 600;
        }
        if (trimmerView != null){
            trimmerView.setMaxTime(max_time_frame);
            trimmerView.setMinTime(min_time_frame);
            // The maximum also serves as the maximum duration.
            trimmerView.setMaxDuration(max_time_frame);
            trimmerView.setOnTrimVideoListener(this);
            trimmerView.setVideoURI(Uri.parse(path));
    
        }
        setTitleRight("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trimmerView.nextStep();
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback and flags the view to restore its state when the screen returns.
        trimmerView.onPause();
        trimmerView.setRestoreState(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        trimmerView.destroy();
        // Dismisses the loading dialog opened in onStartTrim, which is not closed anywhere else
        // here.
        closeLoadDialog();
    }


    @Override
    public void onStartTrim(long startPosition, long endPosition) {
        //友盟统计
        MobclickAgent.onEvent(this, "shangchuankey");

        // Handed to the upload manager to run later. It opens the upload list, reports RESULT_OK
        // and finishes.
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(TrimmerActivity.this, VideoUploadListActivity.class));
                setResult(RESULT_OK);
                finish();
            }
        };

        showLoadDialog("请稍后...");
        if (isCommunityVideo) {
            // The community task receives the confirmed description, the edited bean and videoid;
            // the literal true, -1 and true arguments are passed as given.
            VideoUpLoadManager.addCommunityTask(this, houseId, et_video_desc, path, startPosition, endPosition, true, -1, true,bean,videoid,runnable);

        } else {
            VideoUpLoadManager.addHouseTask(this, houseId, houseTitle, path, startPosition, endPosition,runnable);
            // Only house uploads post a LiveChangeEvent tagged with this class name, right after
            // queuing.
            EventBus.getDefault().post(new LiveChangeEvent("TrimmerActivity"));
        }
    
    }

    @Override
    public void onFinishTrim(Uri url) {

    }

    @Override
    public void onCancel() {
        
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.tv_video_desc && bean != null) {
            showEditDialog();
        }
        // super still runs, so the title bar's own clicks keep working.
        super.onClick(view);
    }

    private void showEditDialog() {
        if(dialog==null) {

            final View view = View.inflate(this, R.layout.community_edit_dialog, null);
            final EditText et = (EditText) view.findViewById(R.id.et_text);
            // This checkbox id comes from the R class of com.ralratra.chat, not this app's R.
            final CheckBox checkbox = (CheckBox) view.findViewById(com.ralratra.chat.R.id.checkbox);
            final TextView wechat_name = (TextView) view.findViewById(R.id.wechat_name);
            final TextView modify_wechat_name = (TextView) view.findViewById(R.id.modify_wechat_name);
            final EditText et_wechat_text = (EditText) view.findViewById(R.id.et_wechat_text);
            // Prefills the stored title and puts the cursor at its end.
            if (!TextUtils.isEmpty(bean.getTitle())) {
                et.setText(bean.getTitle());
                et.setSelection(bean.getTitle().length());
            }
            // A stored WeChat ID is shown as a label with a modify link; without one, the input
            // field is shown and isModify is set.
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
                    if (TextUtils.isEmpty(et.getText().toString())) {
                        showToast("请输入直播简述");
                        return;
                    }
                    // The WeChat ID is required only when the checkbox is ticked and the input
                    // field is showing.
                    if (TextUtils.isEmpty(et_wechat_text.getText().toString()) && checkbox.isChecked() && et_wechat_text.getVisibility() == View.VISIBLE) {
                        showToast("请输入您的微信号");
                        return;
                    }
                    // The dialog is dismissed, not discarded, so showEditDialog can show it again.
                    dialog.dismiss();

                    String str = null;
                    // For example, "Nice flat" with the box ticked and label "abc" gives "Nice
                    // flat\n手机号  <mobile>  微信号abc"; unticked drops the WeChat part.
                    if (checkbox.isChecked()) {
                        if (isModify) {
                            wechatName = et_wechat_text.getText().toString();
                            str = et.getText().toString() + "\n手机号  " + bean.getMobile() + "  微信号" + et_wechat_text.getText().toString();

                        } else {
                            wechatName = wechat_name.getText().toString();
                            str = et.getText().toString() + "\n手机号  " + bean.getMobile() + "  微信号" + wechat_name.getText().toString();

                        }
                    } else {
                        wechatName = null;
                        str = et.getText().toString() + "\n手机号  " + bean.getMobile();
                    }
                    et_video_desc = et.getText().toString();
                    // Writing back into bean carries the edited title and WeChat ID into the
                    // community upload task.
                    bean.setTitle(et_video_desc);
                    bean.setWechat(wechatName);
                    tv_video_desc.setText(str);
                }
            });


            modify_wechat_name.setText(Html.fromHtml("<u>修改</u>"));
            modify_wechat_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wechat_name.setVisibility(View.GONE);
                    modify_wechat_name.setVisibility(View.GONE);
                    et_wechat_text.setVisibility(View.VISIBLE);
                    // Within this dialog instance there is no way back from the input field to the
                    // label.
                    isModify = true;

                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            dialog = builder.show();
            // Back presses and outside touches are ignored, so only a valid confirm closes the
            // dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.show();
        }
    }
}
