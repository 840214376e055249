/*
 * Composes and posts a feed item made of a title, body text, tags, one circle, an optional
 * community, and either images, one video or one house listing. A single PublishEntity holds all
 * of this; the adapters are built over its lists, and every user action, picker result and server
 * reply changes that entity and then calls updateState to refresh the type and the visible
 * sections. On start, the screen loads a resumed draft or a new entity, fetches topic/config for
 * the tag list and length limits, and asks topic/permission which media kinds are allowed for the
 * circle's city. Publishing first uploads images one at a time, skipping those that already have a
 * server path, and then posts topic/add. Drafts are kept as a serialized list in shared
 * preferences under a per-user key and matched by publishId.
 */
package com.ralsanex.esf.circle.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.application.AppContext;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.PublishEntity;
import com.ralsanex.esf.circle.adapter.CircleAdapter;
import com.ralsanex.esf.circle.adapter.PublishImgAdapter;
import com.ralsanex.esf.circle.adapter.PublishTagAdapter;
import com.ralsanex.esf.circle.adapter.PublishVideoAdapter;
import com.ralsanex.esf.circle.adapter.RzHouseAdapter;
import com.ralsanex.esf.circle.baseData.BaseDataUtils;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.bean.CircleBean;
import com.ralsanex.esf.circle.bean.TopicConfigBean;
import com.ralsanex.esf.circle.bean.TopicPermissionBean;
import com.ralsanex.esf.home.bean.RenZhengHouseBean;
import com.ralsanex.esf.house.bean.CommunityBean;
import com.ralsanex.esf.house.bean.VideoHouseListBean;
import com.ralsanex.esf.utils.FileUtils;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.SharedPreferenceUtil;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.enums.PublishType;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.MultiRowDialog;
import com.ralsanex.szb.push.utils.HttpUtil;
import com.ralsanex.szb.videoupload.SZBUGCPublish;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishActivity extends TitleActivity {

    @BindView(R.id.rv_publish_circle)
    RecyclerView rvCircle;
    @BindView(R.id.et_publish)
    EditText etPublish;
    @BindView(R.id.text_length_tv)
    TextView length_tv;
    @BindView(R.id.rv_publish_img)
    RecyclerView rv_img;
    @BindView(R.id.rv_publish_tag)
    RecyclerView rvTag;
    @BindView(R.id.rv_publish_video)
    RecyclerView rvPublishVideo;
    @BindView(R.id.sv_publish)
    ScrollView svPublish;
    @BindView(R.id.iv_publish_del)
    ImageView ivDel;
    @BindView(R.id.et_publish_title)
    EditText etPublishTitle;
    @BindView(R.id.rv_publish_house)
    RecyclerView rvPublishHouse;
    @BindView(R.id.select_circle_tv)
    TextView selectCircleTv;
    @BindView(R.id.add_video_shade)
    FrameLayout addVideoShade;
    @BindView(R.id.add_house_shade)
    FrameLayout addHouseShade;
    @BindView(R.id.add_photo_shade)
    FrameLayout addPhotoShade;
    @BindView(R.id.add_video_tv)
    TextView tvAddVideo;
    @BindView(R.id.add_house_tv)
    TextView tvAddHouse;
    @BindView(R.id.add_photo_tv)
    TextView tvAddPhoto;
    @BindView(R.id.publish_community_tv)
    TextView communityTv;
    @BindView(R.id.publish_community_lay)
    LinearLayout communityLay;
    @BindView(R.id.lay_add_media)
    LinearLayout layAddMedia;
    @BindView(R.id.lay_video_house)
    LinearLayout layVideoHouse;


    /**
     * Each adapter is built over one of entity's own lists, so changing the list and then calling
     * notify is enough to update its view.
     */
    private PublishVideoAdapter videoAdapter;
    private RzHouseAdapter rzAdapter;
    private CircleAdapter circleAdapter;
    private PublishImgAdapter imgAdapter;
    private PublishTagAdapter tagAdapter;

    /**
     * Holds all post state and is the object written into the draft list; it must be set before
     * any adapter is created, because the adapters share its lists.
     */
    private PublishEntity entity;
    /**
     * Decides whether leaving the screen offers to save a draft; text watchers, updateState and
     * picker results set it, and loadDefData clears it once the initial state is shown.
     */
    private boolean isEdited;
    /**
     * Built when the activity is constructed, so AppContext.userbean must already be set; each
     * user gets a separate draft list.
     */
    private String cacheKey = "publishDraft" + AppContext.userbean.getUsername();


    /**
     * Defaults used until topic/config answers; zero minimums mean no lower limit.
     */
    private int maxTitle = 35, minTitle = 0, maxTxt = 200, minTxt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView uses them.
        addView(R.layout.activity_publish_feed);
        ButterKnife.bind(this);
        setTitle("发动态");
        // initView must run before loadDefData, because updateState notifies adapters that
        // initView creates. setListener runs last, so the setText calls in loadDefData do not fire
        // the watchers.
        initView();
        loadDefData();
        setListener();
    }

    private void initView() {
        // A draft being resumed arrives under "recover"; otherwise a new entity is used.
        entity = (PublishEntity) getIntent().getSerializableExtra("recover");
        entity = entity == null ? new PublishEntity() : entity;
        //默认圈子
        CircleBean defCircle = (CircleBean) getIntent().getSerializableExtra("circleBean");
        if (defCircle != null) {
            // Added to whatever circles a resumed draft already holds.
            entity.circleData.add(defCircle);
        }
        // Images show in three columns; the adapter and the media selector both use a limit of 9.
        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        imgAdapter = new PublishImgAdapter(this, entity.listImg, 9);
        rv_img.setAdapter(imgAdapter);
        rv_img.setItemAnimator(new DefaultItemAnimator());

        rvPublishHouse.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rzAdapter = new RzHouseAdapter(this, entity.houseData);
        rvPublishHouse.setAdapter(rzAdapter);

        rvPublishVideo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        videoAdapter = new PublishVideoAdapter(this, entity.videoData, false);
        rvPublishVideo.setAdapter(videoAdapter);

        rvCircle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        circleAdapter = new CircleAdapter(this, entity.circleData, "publish");
        rvCircle.setAdapter(circleAdapter);
    }

    /**
     * 加载并初始化数据
     */
    private void loadDefData() {
        etPublish.setText(entity.content);
        // Puts the cursor after the restored text.
        etPublish.setSelection(entity.content.length());
        // Shows only the count here; the watcher later shows "count/max".
        length_tv.setText(String.valueOf(entity.content.length()));
        etPublishTitle.setText(entity.title);
        updateState();
        if (entity.communityBean != null) {
            communityTv.setText(entity.communityBean.getName());
        }
        RequestParams params = new RequestParams();
        // The reply arrives asynchronously, so tags and limits appear later, and typing before
        // then is checked only against the defaults.
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("topic/config"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String sub, String totalCount) {
                TopicConfigBean configBean = JSON.parseObject(result, TopicConfigBean.class);
                if (configBean != null && configBean.getTag() != null) {
                    // The adapter receives all server tags plus entity.tagData as the current
                    // selection; each change replaces entity.tagData with the new selection list.
                    tagAdapter = new PublishTagAdapter(PublishActivity.this, configBean.getTag(), entity.tagData, new PublishTagAdapter.OnSelectTagChangedListener() {
                        @Override
                        public void onSelectTagChanged(List<TopicConfigBean.TagBean> beans) {
                            entity.tagData = beans;
                            isEdited = true;
                        }
                    });
                    rvTag.setLayoutManager(new GridLayoutManager(PublishActivity.this, 4));
                    rvTag.setAdapter(tagAdapter);

                    //设置长度控制
                    maxTitle = Utils.tryParseInt(configBean.getTitle_max(), maxTitle);
                    minTitle = Utils.tryParseInt(configBean.getTitle_min(), minTitle);
                    maxTxt = Utils.tryParseInt(configBean.getTxt_max(), maxTxt);
                    minTxt = Utils.tryParseInt(configBean.getTxt_min(), minTxt);
                    // LengthFilter stops new input beyond the limit but does not trim existing
                    // text, so a restored draft can stay longer than maxTxt.
                    etPublish.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTxt)});
                    etPublishTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxTitle)});
                }
            }

            @Override
            public void requestFailure(int error, String msg) {
            }
        });
        // updateState above set the flag, so it is cleared to treat the restored state as
        // unedited.
        isEdited = false; //加载状态初始化完毕，数据未编辑
        // Uses the first circle's city code, or the app's current city when no circle is chosen.
        checkPublishPermission(entity.circleData.isEmpty() ? AppContext.cityCode : entity.circleData.get(0).getCitycode()); //检查权限
    }

    private void setListener() {
        etPublish.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with maxTxt 200 and 250 characters of restored text, the counter reads
                // "250/200" with 250 in red.
                if (s.length() > maxTxt) {
                    length_tv.setText(Html.fromHtml("<Font color='#fe5252'>" + s.length() + "</Font>" + "/" + maxTxt));
                } else {
                    length_tv.setText(s.length() + "/" + maxTxt);
                }
                // The counter is hidden while the text is empty.
                length_tv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                entity.content = s.toString();
                isEdited = true;
            }
        });

        etPublishTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                entity.title = editable.toString();
                isEdited = true;
            }
        });

        setTitleRight("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation comes first; passing true makes publish upload pending images before
                // posting.
                if (isSatisfyNum()) {
                    Utils.hideInputMethod(etPublishTitle);
                    publish(true);
                }
            }
        });

        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video is checked before the house, and only one of the two lists is cleared
                // per tap.
                if (!entity.videoData.isEmpty()) {
                    alertUtils.showDialog_Cancel("确定删除这个视频?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            entity.videoData.clear();
                            updateState();
                        }
                    });
                } else if (!entity.houseData.isEmpty()) {
                    alertUtils.showDialog_Cancel("确定删除这个房源?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            entity.houseData.clear();
                            updateState();
                        }
                    });
                }
            }
        });
        svPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the scroll area moves the cursor to the end of the body text.
                etPublish.setSelection(etPublish.getText().toString().length());
            }
        });
        selectCircleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 300 is handled in onActivityResult, which replaces the circle.
                startActivityForResult(new Intent(PublishActivity.this, MineCircleActivity.class), 300);
            }
        });
        circleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a chosen circle opens the same picker to replace it.
                startActivityForResult(new Intent(PublishActivity.this, MineCircleActivity.class), 300);
            }
        });

        communityLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A community can only be chosen within a circle, so the first circle's gid is
                // passed to the picker.
                if (entity.circleData.isEmpty()) {
                    showToast("请先选择圈子");
                    return;
                }
                Intent intent = new Intent(PublishActivity.this, SelectCommunityActivity.class);
                intent.putExtra("gid", entity.circleData.get(0).getGid());
                startActivityForResult(intent, 400);
            }
        });

        // Only onChanged is overridden, so notifyItemMoved and notifyItemRemoved do not trigger
        // updateState; clearView calls notifyDataSetChanged after a drag so that it does run.
        imgAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateState();
            }
        });
        // All three media kinds are enabled until the permission reply narrows them.
        setAddBtnListener(true, true, true);
        //回调管理器，拖动和删除功能
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            // Only positions below listImg.size() can move; for example, with three images,
            // position 3 gets flags 0 and cannot be dragged.
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                //设置滑动和拖动的方向
                return viewHolder.getAdapterPosition() < entity.listImg.size()
                        ? makeMovementFlags(ItemTouchHelper.DOWN | ItemTouchHelper.UP | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT)
                        : 0;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                //拖动时调用方法
                if (target.getAdapterPosition() < entity.listImg.size()) {
                    // onMove fires for each neighbour passed, so the item shifts one step at a
                    // time.
                    int fromPos = viewHolder.getAdapterPosition();
                    int toPos = target.getAdapterPosition();
                    // Remove then insert; for example, [A,B,C] from 0 to 2 gives [B,C] and then
                    // [B,C,A].
                    entity.listImg.add(toPos, entity.listImg.remove(fromPos));//移动item的位置
                    imgAdapter.notifyItemMoved(fromPos, toPos);//更新UI
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                //滑动删除部位的时候调用方法
                entity.listImg.remove(viewHolder.getAdapterPosition());
                // Reached only if swiping is enabled, since isItemViewSwipeEnabled returns false.
                imgAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                //只能拖到图片的位置上
                return target.getAdapterPosition() < entity.listImg.size() && super.canDropOver(recyclerView, current, target);
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // A full refresh after the drop also runs updateState through the data observer.
                imgAdapter.notifyDataSetChanged();
            }
        });
        helper.attachToRecyclerView(rv_img);
    }

    /**
     * For each kind, a disabled flag shows its shade over the button, removes its click listener
     * and drops any media of that kind already chosen, with a toast.
     */
    private void setAddBtnListener(boolean enablePhoto, boolean enableHouse, boolean enableVideo) {
        addPhotoShade.setVisibility(enablePhoto ? View.GONE : View.VISIBLE);
        tvAddPhoto.setOnClickListener(enablePhoto ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Images and video are mutually exclusive.
                if (!entity.videoData.isEmpty()) {
                    showToast("视频信息添加不了图片");
                    return;
                }
                // The current images are passed in as the preselection, and the result replaces
                // the list entirely.
                ImageUtils.showMediaSelector(PublishActivity.this, PictureMimeType.ofImage(), entity.listImg, 9, true, true, new ImageUtils.OnSelectResultCallback() {
                    @Override
                    public void onSelectSuccess(List<MediaEntity> datas) {
                        entity.listImg.clear();
                        entity.listImg.addAll(datas);
                        imgAdapter.notifyDataSetChanged();
                        updateState();
                    }
                });
            }
        } : null);
        // Only the list is cleared here; the caller in checkPublishPermission runs updateState
        // afterwards.
        if (!enablePhoto && !entity.listImg.isEmpty()) {
            entity.listImg.clear();
            showToast("当前圈子不能发图片");
        }

        addHouseShade.setVisibility(enableHouse ? View.GONE : View.VISIBLE);
        tvAddHouse.setOnClickListener(enableHouse ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 returns a house listing in onActivityResult.
                startActivityForResult(new Intent(PublishActivity.this, SelectRzHouseActivity.class), 100);
            }
        } : null);
        if (!enableHouse && !entity.houseData.isEmpty()) {
            entity.houseData.clear();
            showToast("当前圈子不能发房源");
        }

        addVideoShade.setVisibility(enableVideo ? View.GONE : View.VISIBLE);
        tvAddVideo.setOnClickListener(enableVideo ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Video cannot be added once images exist.
                if (!entity.listImg.isEmpty()) {
                    showToast("图文信息添加不了图片");
                    return;
                }
                // Request code 200 returns a video in onActivityResult.
                startActivityForResult(new Intent(PublishActivity.this, SelectVideoActivity.class), 200);
            }
        } : null);
        if (!enableVideo && !entity.videoData.isEmpty()) {
            entity.videoData.clear();
            showToast("当前圈子不能发视频");
        }
    }

    /**
     * 提交数据
     */
    private void publish(boolean upLoadImg) {
        // Two passes: with images present, the upload chain runs and its success calls
        // publish(false), which skips straight to the post. On failure a dialog is shown and
        // nothing is posted.
        if (upLoadImg && !entity.listImg.isEmpty()) {
            compressAndUploadImages(0, new OnUploadListener() {
                @Override
                public void onSuccess() {
                    publish(false);
                }

                @Override
                public void onFail(String msg) {
                    alertUtils.showDialog("图片上传失败:" + msg);
                }
            });
            return;
        }

        RequestParams params = new RequestParams();
        // The type comes from updateState.
        params.put("type", entity.publishType.getValue());
        params.put("title", entity.title);
        params.put("txt", entity.content);
        if (!entity.listImg.isEmpty()) {
            params.put("pic", entity.getImgParams()); //图片地址
        }
        if (!entity.videoData.isEmpty()) {
            // Only the first video is sent; onActivityResult keeps at most one.
            params.put("uliveid", entity.videoData.get(0).id);
        }
        if (!entity.houseData.isEmpty()) {
            // Only the first house is sent, for the same reason.
            params.put("houseid", entity.houseData.get(0).getId());
        }
        if (!entity.tagData.isEmpty()) {
            params.put("tag", entity.getTagParams());
        }
        if (!entity.circleData.isEmpty()) {
            params.put("gid", entity.getCircleParams());
        }
        // The community is sent only when it has a non-empty sina id.
        if (entity.communityBean != null && !TextUtils.isEmpty(entity.communityBean.getSina_id())) {
            params.put("sinaid", entity.communityBean.getSina_id());
        }

        new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("topic/add"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String sub, String totalCount) {
                showImgToast("发布成功\n请到我的动态查看", R.mipmap.icon_exclamation);
                // Passing true removes this entity's draft by publishId and does not re-add it.
                saveDraft(true); //删除草稿箱状态
                List<BaseDataBean> datas = BaseDataUtils.getInstance().jsonToList(result);
                Intent intent = new Intent();
                if (datas != null && datas.size() > 0) {
                    // The first item parsed from the reply goes back to the caller.
                    intent.putExtra("bean", datas.get(0)); // 将发布动态后结果的bean传回
                }

                setResult(RESULT_OK, intent);
                PublishActivity.this.finish();
            }

            @Override
            public void requestFailure(int error, String msg) {
                showImgToast("发布失败\n" + msg, R.mipmap.icon_question);
            }
        });
    }

    //压缩并且上传图片
    private void compressAndUploadImages(final int index, final OnUploadListener listener) {
        // Runs recursively, one image per step, starting from index 0, so listImg must not be
        // empty; with three images the dialog first reads "1/3".
        showLoadDialog("正在上传第 " + (index + 1) + "/" + entity.listImg.size() + " 个图");
        // Images that already have a server path are skipped, so a retry resumes. For example,
        // with three images and the first two uploaded earlier, index 0 and 1 are skipped and only
        // index 2 is uploaded.
        if (TextUtils.isEmpty(entity.listImg.get(index).getServerPath())) { //上传失败的重新上传，成功的跳过
            if (FileUtils.isFileExist(entity.listImg.get(index).getMediaPath())) {
                ImageUtils.compressImage(entity.listImg.get(index).getMediaPath(), new ImageUtils.OnCompressImageListener() {
                    @Override
                    public void onCompressSuccess(File file) {
                        uploadImage(file.getPath(), index, listener);
                    }

                    @Override
                    public void onCompressFail() {
                        // If compression fails, the original file is uploaded.
                        uploadImage(entity.listImg.get(index).getMediaPath(), index, listener);
                    }
                });
            } else {
                // A missing file ends the chain, and later images are not tried.
                listener.onFail("图片" + (index + 1) + "文件不存在");
                closeLoadDialog();
            }
        } else if (index < entity.listImg.size() - 1) {
            compressAndUploadImages(index + 1, listener);
        } else {
            // The last image was already uploaded, so the chain ends successfully.
            listener.onSuccess();
            closeLoadDialog();
        }
    }

    private void uploadImage(String filePath, final int index, final OnUploadListener listener) {
        new SZBUGCPublish(this).uploadPic(filePath, new HttpUtil.ConnectListener() {
            @Override
            public void onSuccess(String resultUrl) {
                // This local variable hides the entity field, which is why the field is reached
                // through PublishActivity.this below.
                MediaEntity entity = PublishActivity.this.entity.listImg.get(index);
                entity.setServerPath(resultUrl);
                // The server path is also written into the stored drafts, so it survives if the
                // final post fails.
                saveImgUploadCache(entity.getMediaPath(), resultUrl); //上传成功立即保存草稿箱，以备提交失败，断点上传
                // Continues with the next image, or finishes after the last one.
                if (index < PublishActivity.this.entity.listImg.size() - 1) {
                    compressAndUploadImages(index + 1, listener);
                } else {
                    listener.onSuccess();
                    closeLoadDialog();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Stops the chain; images uploaded so far keep their server path for the next
                // attempt.
                listener.onFail(errorMsg);
                closeLoadDialog();
            }
        });
    }

    //检查标题、正文长度
    private boolean isSatisfyNum() {
        // A title is required, while the body may be empty.
        if (TextUtils.isEmpty(etPublishTitle.getText().toString())) {
            showToast("请填写标题");
            return false;
        }
        // minTxt applies only to non-empty text; for example, with minTxt 10, five characters fail
        // but empty text passes.
        if (!TextUtils.isEmpty(etPublish.getText()) && etPublish.getText().length() < minTxt) {
            showToast("内容不得少于" + minTxt + "个字");
            return false;
        }
        // Checked after the empty-title test, so it matters only when minTitle is above 1.
        if (etPublishTitle.getText().length() < minTitle) {
            showToast("标题不得少于" + minTitle + "个字");
            return false;
        }
        // At least one circle is required.
        if (entity.circleData.isEmpty()) {
            showToast("请至少选择一个圈子");
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Hides the keyboard when the screen leaves the foreground.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }

    /**
     * 退出时退出到草稿箱
     */
    protected void checkAndSaveDraft(final Runnable onFinish) {
        // The save prompt appears only if something was edited and the body is non-empty; edits to
        // the title alone exit without a prompt.
        if (isEdited && !TextUtils.isEmpty(etPublish.getText().toString())) {
            MultiRowDialog dialog = new MultiRowDialog(this);
            dialog.addItem("保存草稿", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The draft is stamped with month, day and time in the default locale.
                    entity.date = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
                    // Replaces any stored draft with the same publishId, or adds a new one.
                    saveDraft(false);
                    setResult(RESULT_CANCELED);
                    onFinish.run();
                }
            });
            dialog.addItem("不保存", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFinish.run();
                }
            });
            dialog.show();
        } else {
            onFinish.run();
        }
    }

    @Override
    public void onBackPressed() {
        // The real back action is wrapped in the Runnable, so it runs only after the draft choice
        // is made.
        checkAndSaveDraft(new Runnable() {
            @Override
            public void run() {
                PublishActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onHeadBackClick() {
        // The title-bar back button goes through the same draft check.
        checkAndSaveDraft(new Runnable() {
            @Override
            public void run() {
                PublishActivity.super.onHeadBackClick();
            }
        });
    }

    /**
     * Derives the type with the priority images, then video, then house, falling back to
     * image-and-text. It also refreshes the sections and always marks the state as edited.
     */
    private void updateState() {
        if (!entity.listImg.isEmpty()) {
            entity.publishType = PublishType.ImgTxt;
        } else if (!entity.videoData.isEmpty()) {
            entity.publishType = PublishType.Video;
        } else if (!entity.houseData.isEmpty()) {
            entity.publishType = PublishType.House;
        } else {
            entity.publishType = PublishType.ImgTxt; //默认图文
        }

        videoAdapter.notifyDataSetChanged();
        rzAdapter.notifyDataSetChanged();
        circleAdapter.notifyDataSetChanged();
        rv_img.setVisibility(entity.listImg.isEmpty() ? View.GONE : View.VISIBLE);
        // The video/house area shows for the video and house types only.
        layVideoHouse.setVisibility(entity.publishType == PublishType.Video || entity.publishType == PublishType.House ? View.VISIBLE : View.GONE);
        // The add-media buttons show only while no media of any kind is chosen.
        layAddMedia.setVisibility(entity.listImg.isEmpty() && entity.videoData.isEmpty() && entity.houseData.isEmpty() ? View.VISIBLE : View.GONE);
        // The circle prompt shows only while no circle is chosen.
        selectCircleTv.setVisibility(entity.circleData.isEmpty() ? View.VISIBLE : View.GONE); //圈子必选
        isEdited = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {
                RenZhengHouseBean houseBean = (RenZhengHouseBean) data.getSerializableExtra("rzHouse");
                if (houseBean != null) {
                    // Only one house is kept.
                    entity.houseData.clear();//只能选择一个
                    entity.houseData.add(houseBean);
                    updateState();
                }
            } else if (requestCode == 200) {
                VideoHouseListBean videoBean = (VideoHouseListBean) data.getSerializableExtra("houseVideo");
                if (videoBean != null) {
                    // Only one video is kept.
                    entity.videoData.clear();//只能选择一个
                    entity.videoData.add(videoBean);
                    updateState();
                }
            } else if (requestCode == 300) {
                CircleBean circleBean = (CircleBean) data.getSerializableExtra("circleBean");
                if (circleBean != null) {
                    // The new circle's city may allow different media; the reply arrives
                    // asynchronously and may clear media that are not allowed.
                    checkPublishPermission(circleBean.getCitycode()); //重新检查权限
                    entity.circleData.clear();//只能选择一个
                    entity.circleData.add(circleBean);
                    // A community belongs to a circle, so changing the circle clears it.
                    if (entity.communityBean != null) { //不为空，则重选
                        entity.communityBean = null;
                        communityTv.setText("");
                        showToast("圈子变更，请重新选择小区");
                    }
                    updateState();
                }
            } else if (requestCode == 400) {
                CommunityBean communityBean = (CommunityBean) data.getSerializableExtra("communityBean");
                if (communityBean != null) {
                    entity.communityBean = communityBean;
                    communityTv.setText(communityBean.getName());
                }
            }
            // Any successful result marks the state as edited, including a community choice.
            isEdited = true;
        }
    }

    /**
     * 保存草稿箱
     *
     * @param delete 是否删除
     */
    private void saveDraft(boolean delete) {
        // A missing stored list starts out empty.
        ArrayList<PublishEntity> listDraft = (ArrayList<PublishEntity>) SharedPreferenceUtil.getSerializable(this, cacheKey);
        if (listDraft == null) {
            listDraft = new ArrayList<>();
        }
        // Removes the first draft whose publishId matches; the break is needed because iterating
        // on after removing from the list inside a for-each would throw
        // ConcurrentModificationException.
        for (PublishEntity bean : listDraft) {
            if (bean.publishId.equals(entity.publishId)) {
                listDraft.remove(bean);
                break;
            }
        }
        // When saving, the current entity is added at the end of the list.
        if (!delete) listDraft.add(entity);
        SharedPreferenceUtil.saveSerializable(this, cacheKey, listDraft);
    }

    //缓存图片已经上传的地址，用于断点重传
    private void saveImgUploadCache(String srcPath, String newPath) {
        // Changes only stored drafts, so nothing happens if none exist or if this entity was never
        // saved.
        ArrayList<PublishEntity> listDraft = (ArrayList<PublishEntity>) SharedPreferenceUtil.getSerializable(this, cacheKey);
        if (listDraft != null) {
            boolean uploadSuccess = false;
            for (PublishEntity draft : listDraft) {
                for (MediaEntity media : draft.listImg) {
                    // Matches by local path and fills only entries not yet uploaded; several
                    // drafts that share a file can all be updated.
                    if (srcPath.equals(media.getMediaPath()) && TextUtils.isEmpty(media.getServerPath())) {
                        media.setServerPath(newPath);
                        uploadSuccess = true;
                    }
                }
            }
            // The list is written back only when something changed.
            if (uploadSuccess) {
                SharedPreferenceUtil.saveSerializable(this, cacheKey, listDraft);
            }
        }
    }

    /**
     * 检查发动态权限（根据城市code）
     */
    protected void checkPublishPermission(String citycode) {
        RequestParams params = new RequestParams();
        // Permission depends on the city code sent as now_city.
        params.put("now_city", citycode);
        new HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("topic/permission"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String sub, String totalCount) {
                TopicPermissionBean bean = JSON.parseObject(result, TopicPermissionBean.class);
                if (bean != null) {
                    // The three flags turn photo, house and video adding on or off; on failure the
                    // previous state stays, which at start means all three are enabled.
                    setAddBtnListener(bean.getPost_normal(), bean.getPost_house(), bean.getPost_video());
                    updateState();
                }
            }

            @Override
            public void requestFailure(int error, String msg) {
            }
        });
    }

    /**
     * Callback for the image upload chain: onSuccess runs once, after the last image, and onFail
     * runs for the first failure.
     */
    private interface OnUploadListener {
        void onSuccess();

        void onFail(String msg);
    }
}
