/*
 * Lets the user record a house video as a list of template segments, keep unfinished work in a
 * per-user cache, and merge the recorded segments into one upload task. Segment state lives in
 * list, with one VideoPhaseListBean per slot where type 1 means a recorded file at video_path. It
 * is also kept in phaseIdList, the cached sessions stored as JSON under
 * "CatchPhaseListJson"+userName, with catchPosition pointing at this house's entry. Tapping a slot
 * starts VideoRecorderActivity for a result, and onActivityResult passes the result to
 * setResuleData, which updates the slot, selectItemNum and the cache. The bottom button adds up
 * the segment durations and, once the configured minimum is reached, merges the files and queues
 * an upload.
 */
package com.ralsanex.esf.house.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.home.bean.WatermarkBean;
import com.ralsanex.esf.house.adapter.VideoPhaseAdapter;
import com.ralsanex.esf.house.bean.VideoPhaseIdBean;
import com.ralsanex.esf.house.bean.VideoPhaseListBean;
import com.ralsanex.esf.tools.activity.WebViewActivity;
import com.ralsanex.esf.utils.Logger;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.utils.video.CompressCallBack;
import com.ralsanex.esf.utils.video.FnjVideoEditer;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.video_buy.activity.VideoUploadListActivity;
import com.ralsanex.esf.views.DividerItemDecoration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *   分段上传视频
 *   1、判断是否销毁状态存储    isFromHome
 *   2、如果本地已存视频信息，取得本地存储数据(存json)    catchPosition
 *   3、通过点击判断点击的是哪个视频位置   cameraPosition、cliclkPosition
 *   4、判断是否已拍摄，拍摄过跟换视频不计算selectItemNum调整位置、视频orientation
 *   5、点击录制跳转录制页
 *   6、删除默认删除本地缓存和list    只有全部删了orientation才不限制
 *   7、退出当前页面，调取录制页，保存当前编辑页数据，即使点击销毁，如果录制页返回此页还是还原绘制数据
 */

public class VideoPhaseActivity extends TitleActivity {
    private RecyclerView video_phase_recyclerview;
    private TextView video_phase_bottombtn;
    private VideoPhaseAdapter adapter;
    /**
     * Slots shown by the adapter; replaced by the cached entry's list when a session is restored,
     * and written back into the cache by setCatchData.
     */
    private List<VideoPhaseListBean> list ;
    /**
     * This user's cached sessions parsed from SharedPreferences, one entry per house matched by
     * getId() against houseId.
     */
    private ArrayList<VideoPhaseIdBean> phaseIdList;
    /**
     * Entry appended by setCatchData when this house has no cache entry yet.
     */
    private VideoPhaseIdBean phaseIdBean;
    private Dialog dialog;
    private WatermarkBean watermarkBean;
    /**
     * selectItemNum counts slots holding a recorded video; cliclkPosition is the slot last tapped
     * for recording and is copied to cameraPosition when the result arrives; catchPosition indexes
     * this house's entry in phaseIdList.
     */
    private int selectItemNum=0,cameraPosition= -1,cliclkPosition= -1,catchPosition;
    /**
     * videoOrientation is sent to the recorder as requestedLand and saved in the cache;
     * videoOrientation_old keeps the last confirmed value so a cancelled re-record can restore it;
     * PHASEVIDEO_REQUEST is the request code checked in onActivityResult.
     */
    public int videoOrientation=0,videoOrientation_old=0,PHASEVIDEO_REQUEST=100,PHASEVIDEO_RESULT_CANCEL=201;
    private String userName,houseId="", houseTitle="";
    /**
     * isFromHome is true while phaseIdList holds this session at catchPosition, which makes
     * setCatchData update instead of append; isMerging blocks a second merge until the running one
     * fails or the upload task starts.
     */
    private boolean isFromHome= false,isRerecorded,isCommunityVideo,isMerging =false;
    /**
     * Sum of segment durations in whole seconds, filled by getVideoTime and multiplied by 1000
     * when the upload is queued.
     */
    private long video_time=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initData binds the adapter and the listeners.
        addView(View.inflate(this, R.layout.activity_videophase, null));
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        video_phase_recyclerview=findViewById(R.id.video_phase_recyclerview);
        video_phase_bottombtn=findViewById(R.id.video_phase_bottombtn);
    }

    /**
     * 加载数据
     */
    public void initData() {
        // userName scopes every cache key to the logged-in user.
        userName=SharedPreferenceUtil.getString(this,"namestr");
        houseId=getIntent().getStringExtra("houseId");
        houseTitle=getIntent().getStringExtra("houseTitle");
        isCommunityVideo=getIntent().getBooleanExtra("isCommunityVideo",true);
        // Needs houseId and userName already set, because both are part of the watermark cache
        // key.
        getLogoInfo();
        phaseIdBean=new VideoPhaseIdBean();
        phaseIdList=new ArrayList<>();
        list=new ArrayList<>();
        // A missing or empty cache string leaves phaseIdList as the empty list created above.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getString(this,"CatchPhaseListJson"+userName))) {
            phaseIdList= new ArrayList<>(JSON.parseArray(SharedPreferenceUtil.getString(this, "CatchPhaseListJson"+userName), VideoPhaseIdBean.class));
        }
        // With fromHome the caller supplies the cache index directly; otherwise the cache is
        // searched for entries whose id equals houseId.
        if (getIntent().getBooleanExtra("fromHome",false)) {
            Logger.i("UpinitCatchFile");
            initCatchFile(getIntent().getIntExtra("catchPosition",-1),getIntent().getBooleanExtra("fromHome",false));
        }else {
            for (int i = 0; i < phaseIdList.size(); i++) {
                if (houseId.equals(phaseIdList.get(i).getId())) {
                    initCatchFile(i,true);
                }
            }
            // The template from the intent fills the slots only when no cached session was
            // restored.
            if (!isFromHome && list.isEmpty()) {
                if (getIntent().getSerializableExtra("template") != null) {
                    list.addAll((List<VideoPhaseListBean>) getIntent().getSerializableExtra("template"));
                }
            }
        }
        setTitle(houseTitle);
        // With no recorded segment the orientation is reset to 0, and the old value is synced so a
        // later cancel has nothing different to restore.
        if (selectItemNum==0) {
            videoOrientation = 0;
        }
        videoOrientation_old=videoOrientation;
        // Created only after list is final, because initCatchFile replaces the list reference.
        adapter=new VideoPhaseAdapter(this,list);
        video_phase_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        video_phase_recyclerview.addItemDecoration(new DividerItemDecoration(this, 1));
        video_phase_recyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setClickLintener();
        onUpdateBottom();
    }

    /**
     * 加载缓存文件
     * @param position
     */
    public void initCatchFile(int position ,boolean isfromhome) {
        // Adopts the cached entry: its orientation and slot list replace the current ones, and
        // selectItemNum is increased for each qualifying slot.
        catchPosition=position;
        isFromHome=isfromhome;
        videoOrientation= phaseIdList.get(position).getOrientation();
        list=phaseIdList.get(catchPosition).getList();
        for (VideoPhaseListBean bean:list) {
            // A slot counts only if its file still exists on disk, so a file removed outside the
            // app leaves the slot uncounted even though its type is still 1.
            if (bean.getType()==1&&bean.getVideo_path()!=null&&new File(bean.getVideo_path()).exists()) {
                selectItemNum++;
            }
        }
        // An entry with no surviving files is dropped from the cache and saved at once, and
        // isFromHome is cleared so the next setCatchData appends a fresh entry; for example, two
        // slots whose files were both deleted give a count of 0 and remove the entry.
        if (selectItemNum==0) {
            phaseIdList.remove(catchPosition);
            isFromHome=false;
            SharedPreferenceUtil.saveString(this,"CatchPhaseListJson"+userName, JSON.toJSONString(phaseIdList));
        }
    }

    /**
     * 各类点击事件
     */
    public void setClickLintener() {
        adapter.setOnDeleteListener(new VideoPhaseAdapter.OnClickDeleteListener() {
            @Override
            public void OnDeleteListener(View v, int pos) {
                // Deleting resets the slot to type 0, removes its file and clears its path,
                // lowering the count by one.
                list.get(pos).setType(0);
                selectItemNum=selectItemNum-1;
                Utils.deleteFile(list.get(pos).getVideo_path());
                list.get(pos).setVideo_path(null);
                showToast("删除成功");
                if (selectItemNum>0) {//可删掉一些个 保留最后一个
                    // With segments left, the existing cache entry is rewritten in place.
                    setCatchData(true);
                }else if (selectItemNum==0) {   //全部删完了 orientation清掉 清缓存
                    // Orientation and the cache entry are cleared together, so the next recording
                    // may use any orientation and appends a new entry.
                    videoOrientation=0;
                    videoOrientation_old=videoOrientation;
                    phaseIdList.remove(catchPosition);
                    isFromHome=false;
                    SharedPreferenceUtil.saveString(VideoPhaseActivity.this,"CatchPhaseListJson"+userName, JSON.toJSONString(phaseIdList));
                }
                adapter.notifyDataSetChanged();
                onUpdateBottom();
            }
        });
        adapter.setOnCameraListener(new VideoPhaseAdapter.OnClickCameraListener() {
            @Override
            public void OnCameraListener(View v, int pos, boolean isRerecord, boolean isPlay,String vPath) {
                // isPlay previews the slot's existing video; otherwise slot pos is recorded.
                if (isPlay) {
                    videoPlay(vPath);
                }else {
                    if (selectItemNum == 1&&isRerecord) {  //只有selectItemNum为1的时候 且为重新录制时 默认变成0
                        videoOrientation = 0;
                    }
                    isRerecorded=isRerecord;
                    // Remembered because the recording result arrives later, in onActivityResult.
                    cliclkPosition = pos;
                    startCamera(list.get(pos));
                }
            }
        });
        video_phase_bottombtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectItemNum>1) {   //选两条以上可进行下一步
                    // Collects the paths of every slot with a non-empty path, in slot order, as
                    // the input for the merge.
                    List<String> list1=new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (!TextUtils.isEmpty(list.get(i).getVideo_path())) {
                            list1.add(list.get(i).getVideo_path());
                        }
                    }
                    int limit_min;
                    if (list1.size() > 0) {
                        // The minimum total length in seconds comes from the app config and
                        // defaults to 60 when it is unset.
                        if (TextUtils.isEmpty(AppContext.homebean.getConfig().getVideo_home_min())) {
                            limit_min=60;
                        }else {
                            limit_min=Integer.valueOf(AppContext.homebean.getConfig().getVideo_home_min());
                        }
                        // Reset before summing because getVideoTime adds to the field; for
                        // example, segments of 25 s and 40 s give 65, which passes the default
                        // minimum of 60.
                        video_time=0;
                        for (VideoPhaseListBean bean : list) {
                            if(bean.getVideo_path()!=null&&new File(bean.getVideo_path()).exists()){
                                getVideoTime(bean.getVideo_path());
                            }
                        }
                        if (video_time<limit_min) {
                            showToast("视频总时长不得少于"+limit_min+"秒");
                            video_time=0;
                        }else {
                            MergeVideo(list1);
                        }
                    }
                }else {
                    showToast("请拍摄至少2段的直播");
                }
            }
        });
        setTitleRightIcon(R.mipmap.tools_sendimg_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page in the in-app web view.
                Intent intent = new Intent(VideoPhaseActivity.this, WebViewActivity.class);
                intent.putExtra("title", "帮助");
                intent.putExtra("url", HttpConstant.getUrl("static/homeanchorhelp"));
                startActivity(intent);
            }
        });
    }

    //播放已拍摄视频
    public void videoPlay(String vPath) {
        // A null or empty path is ignored without feedback; a missing file only shows a toast.
        if (vPath != null && !vPath.equals("")) {
            if(new File(vPath).exists()) {
                Utils.skipLocalPlayer(this, vPath);
            }else {
                showToast("视频已经不存在,请检查是否已经删除");
            }
        }
    }

    /**
     * 启动拍摄
     * @param bean
     */
    public void startCamera(VideoPhaseListBean bean) {
        Logger.i("limit_min"+bean.getLimit_min());
        // Recording needs the watermark details, so taps do nothing until getLogoInfo or the
        // dialog has set watermarkBean.
        if (watermarkBean==null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, VideoRecorderActivity.class);
        // requestedLand carries the current orientation to the recorder, which returns its final
        // choice under the same key.
        intent.putExtra("requestedLand", videoOrientation);
        intent.putExtra("houseId",houseId);
        intent.putExtra("mobile",watermarkBean.getMobile());
        intent.putExtra("realname",watermarkBean.getRealname());
        intent.putExtra("title",watermarkBean.getTitle());
        intent.putExtra("wechat",watermarkBean.getWechat());
        intent.putExtra("isFromSection",true);
        intent.putExtra("recordText",bean.getIntro());
        intent.putExtra("recordText_title",bean.getTitle());
        // The slot's length limits are stored as strings and must be numeric after trimming, or
        // Integer.valueOf throws NumberFormatException.
        intent.putExtra("limit_min",Integer.valueOf(bean.getLimit_min().trim()));
        intent.putExtra("limit_max",Integer.valueOf(bean.getLimit_max().trim()));
        startActivityForResult(intent,PHASEVIDEO_REQUEST);
    }

    /**
     * 获取水印信息
     */
    private void getLogoInfo() {
        // Watermark details are cached per house and user; onBackPressed writes or removes this
        // key.
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getString(this, houseId+"FNJ_WATER_LOGO_INFO"+userName))) {
            watermarkBean = JSON.parseObject(SharedPreferenceUtil.getString(this, houseId+"FNJ_WATER_LOGO_INFO"+userName), WatermarkBean.class);
        }
        // The server is asked for default details only when nothing is cached; both response paths
        // open the edit dialog so the user confirms a title.
        if (watermarkBean!=null)
            return;
        RequestParams params = new RequestParams();
        params.put("sinaid", houseId);
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(this);
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("homeanchor/default"),params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String json, String code, String message) {
                watermarkBean=JSON.parseObject(json,WatermarkBean.class);
                showEditDialog();
            }

            @Override
            public void requestFailure(int failureType, String msg) {
                showToast(msg);
                showEditDialog();
            }
        },false);
    }

    /**
     * 提交信息对话
     */
    private void showEditDialog() {
        // Without server data, a new bean takes the mobile number and real name from
        // AppContext.userbean when a user is logged in.
        if (watermarkBean==null) {
            watermarkBean=new WatermarkBean();
            if (AppContext.userbean!=null) {
                watermarkBean.setMobile(!TextUtils.isEmpty(watermarkBean.getMobile())?watermarkBean.getMobile():AppContext.userbean.getMobile());
                watermarkBean.setRealname(!TextUtils.isEmpty(watermarkBean.getRealname())?watermarkBean.getRealname():AppContext.userbean.getRealname());
            }
        }
        // The dialog is built once and reused, so later calls only show it again and keep any text
        // typed earlier.
        if(dialog==null) {
            View view = View.inflate(this, R.layout.community_edit_dialog, null);
            EditText et = view.findViewById(R.id.et_text);
            CheckBox checkbox= view.findViewById(com.ralratra.chat.R.id.checkbox);
            TextView wechat_name=view.findViewById(R.id.wechat_name);
            TextView modify_wechat_name=view.findViewById(R.id.modify_wechat_name);
            EditText et_wechat_text=view.findViewById(R.id.et_wechat_text);
            if (!TextUtils.isEmpty(watermarkBean.getTitle())) {
                et.setText(watermarkBean.getTitle());
                et.setSelection(watermarkBean.getTitle().length());
            }
            // A known WeChat id is shown as text with a modify link; without one, the input field
            // is shown instead.
            if (!TextUtils.isEmpty(watermarkBean.getWechat())) {
                wechat_name.setVisibility(View.VISIBLE);
                modify_wechat_name.setVisibility(View.VISIBLE);
                et_wechat_text.setVisibility(View.GONE);
                wechat_name.setText(watermarkBean.getWechat());
            }else {
                wechat_name.setVisibility(View.GONE);
                modify_wechat_name.setVisibility(View.GONE);
                et_wechat_text.setVisibility(View.VISIBLE);
            }
            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(et.getText().toString())) {
                        showToast("请输入直播简述");
                        return;
                    }
                    // A WeChat id is required only when the checkbox is ticked and the input field
                    // is visible.
                    if (TextUtils.isEmpty(et_wechat_text.getText().toString())&&checkbox.isChecked()&&et_wechat_text.getVisibility()==View.VISIBLE){
                        showToast("请输入您的微信号");
                        return;
                    }
                    dialog.dismiss();
                    watermarkBean.setTitle(et.getText().toString());
                    // An empty input keeps the previous WeChat id.
                    watermarkBean.setWechat(TextUtils.isEmpty(et_wechat_text.getText().toString()) ? watermarkBean.getWechat() : et_wechat_text.getText().toString());
                }
            });
            modify_wechat_name.setText(Html.fromHtml("<u>" + "修改" + "</u>"));
            modify_wechat_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wechat_name.setVisibility(View.GONE);
                    modify_wechat_name.setVisibility(View.GONE);
                    et_wechat_text.setVisibility(View.VISIBLE);
                    et_wechat_text.setFocusable(true);
                    et_wechat_text.setFocusableInTouchMode(true);
                    et_wechat_text.requestFocus();
                }
            });
            AlertDialog.Builder builder= new AlertDialog.Builder(this);
            builder.setView(view);
            dialog = builder.show();
            // Cannot be dismissed except through confirm, which requires a title.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }else {
            dialog.show();
        }
    }

    /**
     * 存储数据
     * @param data
     */
    public void setResuleData(Intent data) {
        // The recorder's orientation becomes the confirmed one. A slot that already had a video
        // (type 1) has its old file deleted and keeps the count; an empty slot adds one to
        // selectItemNum.
        videoOrientation=data.getIntExtra("requestedLand",0);
        videoOrientation_old=videoOrientation;
        cameraPosition=cliclkPosition;
        if (list.get(cameraPosition).getType()==1) {
            Utils.deleteFile(list.get(cameraPosition).getVideo_path());
        }else {
            selectItemNum=selectItemNum+1;
        }
        list.get(cameraPosition).setType(1);
        list.get(cameraPosition).setVideo_path(data.getStringExtra("videoPath"));
        onUpdateBottom();
        if (selectItemNum>0) {//可删掉一些个 保留最后一个/重新拍摄后状态
            // isFromHome chooses update or append: the first recording of a new session appends an
            // entry and sets isFromHome, so later recordings update that entry.
            setCatchData(isFromHome);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the segment recorder are handled; on RESULT_OK with null data, only
        // the toast appears.
        if(requestCode==PHASEVIDEO_REQUEST){
            if (resultCode == RESULT_OK) {
                showToast("拍摄成功");
                if (data != null) {
                    setResuleData(data);
                }
            }else{
                Toast.makeText(this, "取消拍摄",Toast.LENGTH_SHORT).show();
                if (selectItemNum == 1&&isRerecorded) {  //只有selectItemNum为1的时候 且为重新录制时 恢复原来的orientation
                    videoOrientation=videoOrientation_old;
                }
            }
        }
    }

    /**
     * 更新底部数据
     */
    public void onUpdateBottom() {
        Logger.i("selectItemNum="+selectItemNum);
        // Two or more segments show the active background, matching the check in the bottom
        // button's click handler.
        if (selectItemNum> 1) {
            video_phase_bottombtn.setBackgroundResource(R.drawable.videophase_bottom_btnbg);
        }else {
            video_phase_bottombtn.setBackgroundResource(R.drawable.videophase_bottom_btnbg_dark);
        }
    }

    /**
     * 合并视频
     *
     * @param videoPathList
     */
    public void MergeVideo(final List<String> videoPathList) {
        // Ignores repeated taps while a merge runs; the flag is cleared on failure or in
        // onStartCallBack.
        if (isMerging)
            return;
        isMerging=true;
        showLoadDialog(getString(R.string.recorder_video_merge));
        FnjVideoEditer.getInstance(this).mergeVideo(videoPathList, new CompressCallBack() {
            @Override
            public void onProgress(int progress) {

            }
            @Override
            public void onSuccess(String path) {
                MobclickAgent.onEvent(VideoPhaseActivity.this, "dianjihebingshipinkey");//分段视频统计
                closeLoadDialog();
                // The source segments are deleted after a successful merge. Only the merged file
                // survives.
                Utils.deleteFile(videoPathList);
                // This house's cache entry is dropped and saved, since its segments have been used
                // up.
                phaseIdList.remove(catchPosition);
                SharedPreferenceUtil.saveString(VideoPhaseActivity.this, "CatchPhaseListJson" + userName, JSON.toJSONString(phaseIdList));
                // The remark falls back to an empty string when there is no watermark.
                String remark =watermarkBean!=null?watermarkBean.getTitle():"";
                // Duration is passed in milliseconds (video_time seconds times 1000), together
                // with the final orientation and the intent's videoid; onStartCallBack is the
                // callback that closes this screen.
                VideoUpLoadManager.addCommunityTask(VideoPhaseActivity.this, houseId, remark, path, 0, video_time*1000, false, videoOrientation, false, null, getIntent().getStringExtra("videoid"), onStartCallBack);
            }
            @Override
            public void onFailure(String msg) {
                closeLoadDialog();
                isMerging=false;
                showToast(getString(R.string.recorder_video_merge_failed));
            }
        });
    }

    /**
     * Clears the merge flag, opens the upload list, returns RESULT_OK to the caller and closes
     * this screen.
     */
    Runnable onStartCallBack=new Runnable() {
        @Override
        public void run() {
            isMerging=false;
            startActivity(new Intent(VideoPhaseActivity.this, VideoUploadListActivity.class));
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Watermark details are kept for this house only while recorded segments remain, so a
        // restored session reuses them without asking the server.
        if (selectItemNum>0) {
            SharedPreferenceUtil.saveString(this,houseId+"FNJ_WATER_LOGO_INFO"+userName, JSON.toJSONString(watermarkBean));
        }else {
            SharedPreferenceUtil.removeString(this,houseId+"FNJ_WATER_LOGO_INFO"+userName);
        }
        finish();
    }

    @Override
    public void onHeadBackClick() {
        // The header back arrow goes through the same watermark save or removal.
        onBackPressed();
    }

    /**
     * @param isNew 为true时更新已有的缓存条目，否则新增一条
     * 设置json缓存数据
     */
    public void setCatchData(boolean isNew) {
        // A null phaseIdList is replaced by an empty list, and isNotNull then forces the append
        // branch, because there is no entry to update.
        boolean isNotNull=true;
        if (phaseIdList==null) {
            isNotNull=false;
            phaseIdList=new ArrayList<>();
        }
        if (isNew && isNotNull) {
            // Update branch: rewrites the entry at catchPosition with the current slots and
            // orientation.
            phaseIdList.get(catchPosition).setList(list);
            phaseIdList.get(catchPosition).setOrientation(videoOrientation);
        } else {
            // Append branch: stores phaseIdBean, marks the session as cached and points
            // catchPosition at the new last index; for example, with two houses already cached the
            // new entry lands at index 2.
            phaseIdBean.setTitle(houseTitle);
            phaseIdBean.setId(houseId);
            phaseIdBean.setOrientation(videoOrientation);
            phaseIdBean.setList(list);
            phaseIdList.add(phaseIdBean);
            isFromHome = true;
            catchPosition = phaseIdList.size() - 1;
        }
        // The whole list is serialized and saved again on every call.
        SharedPreferenceUtil.saveString(this,"CatchPhaseListJson"+userName, JSON.toJSONString(phaseIdList));
    }

    /**
     * 将本地视频的时长(单位秒)累加到video_time
     * @param mPath  视频的path地址
     * @return 累加后的总时长
     */
    public long getVideoTime(String mPath){
        // MediaPlayer reports the duration in milliseconds, and integer division truncates it to
        // seconds, so 4999 ms adds 4; an IOException leaves the total unchanged, and the finally
        // block releases the player in both cases.
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(mPath);
            player.prepare();
            video_time += player.getDuration() / 1000;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            player.release();
        }
        return video_time;
    }
}
