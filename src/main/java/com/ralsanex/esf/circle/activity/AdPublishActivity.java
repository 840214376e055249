/*
 * Lets the user edit an ad tied to a feed post and submit it, with a live preview card. The screen
 * is prefilled from an "adBean" extra and/or a "feed" extra; text watchers and an adapter observer
 * mark the screen edited and redraw the preview on every change. Tapping the feed row opens
 * FeedListActivity with request code 100, and its result is fed back through loadFeed. The
 * title-bar action validates, then uploads every image that lacks a server path one at a time, and
 * only then posts adtopic/save with the first image's server path. Back navigation asks for
 * confirmation only when an existing ad was edited.
 */
package com.ralsanex.esf.circle.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.adapter.PublishImgAdapter;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.baseData.bean.HouseDataBean;
import com.ralsanex.esf.circle.baseData.bean.TextImageDataBean;
import com.ralsanex.esf.circle.bean.AdvertPromotionBean;
import com.ralsanex.esf.utils.FileUtils;
import com.ralsanex.esf.utils.ImageUtils;
import com.ralsanex.esf.utils.MediaEntity;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.AsyncImageLoader;
import com.ralsanex.szb.push.utils.HttpUtil;
import com.ralsanex.szb.videoupload.SZBUGCPublish;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdPublishActivity extends TitleActivity {

    @BindView(R.id.et_publish_title)
    EditText etTitle;
    @BindView(R.id.et_publish)
    EditText etContent;
    @BindView(R.id.text_length_tv)
    TextView textLengthTv;
    @BindView(R.id.rv_publish_img)
    RecyclerView rvImg;
    private PublishImgAdapter imgAdapter;
    private List<MediaEntity> listImg = new ArrayList<>();
    @BindView(R.id.ad_preview_iv)
    ImageView adPreviewIv;
    @BindView(R.id.ad_preview_title_tv)
    TextView adPreviewTitleTv;
    @BindView(R.id.ad_preview_content_tv)
    TextView adPreviewContentTv;
    @BindView(R.id.ad_feed_tv)
    TextView adFeedTv;
    @BindView(R.id.ad_feed_lay)
    LinearLayout adFeedLay;
    @BindView(R.id.ad_preview_layout)
    LinearLayout ad_preview_layout;
    @BindView(R.id.tv_advert_type)
    TextView tv_advert_type;
    @BindView(R.id.tv_coin_number)
    TextView tv_coin_number;
    /**
     * Compared with "1" in updatePreview to pick the label and colour; sent with the save request
     * and passed to the feed picker.
     */
    private String tradetype;
    /**
     * Stays null until a feed is chosen or prefilled, and isSatisfyNum refuses to publish while it
     * is null.
     */
    private String topicId;
    /**
     * When non-empty it is sent as "id" with the save request and turns on the discard prompt in
     * checkAndFinish.
     */
    private String adId;
    /**
     * Reset at the end of loadDefData, because the prefill's setText and notify calls already fire
     * the listeners that set it.
     */
    private boolean isEdited;
    /**
     * Shown as the per-click coin cost; an empty value hides that line.
     */
    private String charge;

    /**
     * Order matters: views must be bound before initView, the adapter must exist before
     * setListener registers its observer, and loadDefData runs last so its prefill goes through
     * the listeners before isEdited is reset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.activity_ad_publish);
        ButterKnife.bind(this);
        setTitle("编辑广告");
        initView();
        setListener();
        loadDefData();
    }

    private void initView() {
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter shares listImg, so changes made here show only after the matching notify
        // call.
        imgAdapter = new PublishImgAdapter(this, listImg,1);
        imgAdapter.setShowAddOnEmpty(true);
        rvImg.setAdapter(imgAdapter);
        rvImg.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * An "adBean" extra fills the id, trade type, topic, text and picture; a "feed" extra is then
     * applied on top and replaces the topic, text and image.
     */
    private void loadDefData() {
        AdvertPromotionBean.Advert adBean = (AdvertPromotionBean.Advert) getIntent().getSerializableExtra("adBean");
        if (adBean != null){
            charge = getIntent().getStringExtra("charge");
            adId = adBean.getId();
            tradetype = adBean.getTradetype();
            if (adBean.getContent() != null){
                topicId = adBean.getContent().getTid();
                adFeedTv.setText(adBean.getContent().getTitle());

                etTitle.setText(adBean.getContent().getTitle());
                etContent.setText(adBean.getContent().getDescription());
                if (!TextUtils.isEmpty(adBean.getContent().getPicurl())){
                    MediaEntity media = new MediaEntity();
                    // Only a server path is set, so the upload step treats this image as already
                    // uploaded and skips it.
                    media.setServerPath(adBean.getContent().getPicurl());
                    listImg.add(media);
                    imgAdapter.notifyDataSetChanged();
                }
            }

            updatePreview();

        }
        BaseDataBean feed = (BaseDataBean) getIntent().getSerializableExtra("feed");
        loadFeed(feed);

        isEdited = false;
    }

    private void setListener() {

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isEdited = true;
                // Typing is not blocked past 200 characters; e.g. 205 characters shows "205/200"
                // with the count in red, and isSatisfyNum rejects it on publish.
                if (s.length() > 200) {
                    textLengthTv.setText(Html.fromHtml("<Font color='#fe5252'>" + s.length() + "</Font>/200"));
                } else {
                    textLengthTv.setText(s.length() + "/200");
                }
                updatePreview();
            }
        });

        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isEdited = true;
                updatePreview();
            }
        });

        // onChanged fires on notifyDataSetChanged, which covers loadImage and the end of a drag,
        // so the preview follows the current first image.
        imgAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                isEdited = true;
                updatePreview();
            }
        });

        adFeedLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdPublishActivity.this, FeedListActivity.class);
                intent.putExtra("adPut", true);
                intent.putExtra("tradetype", tradetype);
                // Request code 100 is the one onActivityResult handles.
                startActivityForResult(intent, 100);
            }
        });
        setTitleRight("开始投放", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSatisfyNum()){
                    publish(true);
                }

            }
        });

        // Adapter positions at or past listImg.size() are rows without an image; they get no
        // movement flags and cannot be dropped onto, so drags only reorder real images.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (viewHolder.getAdapterPosition() < listImg.size()) {
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                            ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    int swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    return 0;
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                if (target.getAdapterPosition() < listImg.size()) {
                    int fromPosition = current.getAdapterPosition();
                    int toPosition = target.getAdapterPosition();
                    // Remove then insert shifts the rest; e.g. moving 0 to 2 in [a,b,c] gives
                    // [b,c,a].
                    listImg.add(toPosition, listImg.remove(fromPosition));
                    imgAdapter.notifyItemMoved(fromPosition, toPosition);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                listImg.remove(viewHolder.getAdapterPosition());
                imgAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            @Override
            public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                return target.getAdapterPosition() < listImg.size() && super.canDropOver(recyclerView, current, target);
            }

            // The full refresh after a drag rebinds all cells and triggers the observer, so the
            // preview picks up the new first image.
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                imgAdapter.notifyDataSetChanged();
            }

        }).attachToRecyclerView(rvImg);
    }

    /**
     * Runs in two phases: with true and at least one image it starts the upload chain and returns,
     * and the chain's success calls publish(false) to send the request; with an empty list it
     * sends at once.
     */
    private void publish(boolean isNeedUpload) {

        // 如果有图片需要上传, 则先上传图片
        if (isNeedUpload && !listImg.isEmpty()) {
            compressAndUploadImages(0, new OnUploadListener() {
                @Override
                public void onSuccess() {
                    publish(false);
                }

                @Override
                public void onFail(String error) {
                    alertUtils.showDialog("图片上传失败:" +error);
                }
            });
            return;
        }

        RequestParams params = new RequestParams();
        params.put("tid", topicId);
        params.put("title", etTitle.getText().toString());
        params.put("tradetype", tradetype);
        params.put("description", etContent.getText().toString());
        // The id is sent only when editing an existing ad.
        if (!TextUtils.isEmpty(adId)){
            params.put("id", adId);
        }
        if (!listImg.isEmpty()){
            params.put("picurl",listImg.get(0).getServerPath());
        }

        new HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("adtopic/save"), params, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String code, String msg) {
                showImgToast("投放成功",R.mipmap.icon_exclamation);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void requestFailure(int error, String msg) {
                // A 404 shows the server message and, once acknowledged, closes with RESULT_OK as
                // on success; any other failure shows a toast and keeps the screen open.
                if (error == 404){
                    alertUtils.showDialog(msg, "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }else{
                    showImgToast("投放失败\n" +msg, R.mipmap.icon_question);
                }


            }
        });
    }

    /**
     * Walks listImg recursively from index, one image at a time; it requires index <
     * listImg.size(). Images with a server path are skipped, local files are compressed then
     * uploaded, and a missing file ends the chain with onFail. Example: [uploaded, local,
     * uploaded] skips 0, uploads 1, and the upload callback continues at 2, which is skipped
     * before onSuccess.
     */
    private void compressAndUploadImages(final int index, final OnUploadListener listener) {
        // The same loading dialog is reused with a new message per step and closed only when the
        // chain succeeds or fails.
        showLoadDialog("正在上传第"+(index+1)+"个图");
        if (TextUtils.isEmpty(listImg.get(index).getServerPath())) {
            if (FileUtils.isFileExist(listImg.get(index).getMediaPath())) {
                ImageUtils.compressImage(listImg.get(index).getMediaPath(), new ImageUtils.OnCompressImageListener() {
                    @Override
                    public void onCompressSuccess(File imgFile) {
                        uploadImage(imgFile.getPath(), index, listener);
                    }

                    @Override
                    public void onCompressFail() {
                        // If compression fails the original file is uploaded instead of stopping.
                        uploadImage(listImg.get(index).getMediaPath(), index, listener);
                    }
                });
            } else {
                listener.onFail("图片" + (index + 1) + "文件不存在");
                closeLoadDialog();
            }
        } else {
            if (index < listImg.size() - 1) {
                compressAndUploadImages(index + 1, listener);
            } else {
                listener.onSuccess();
                closeLoadDialog();
            }
        }
    }

    /**
     * On success the returned string becomes the image's server path, so a later retry skips this
     * image, and the chain continues at index + 1.
     */
    private void uploadImage(String filePath, final int index, final OnUploadListener listener) {
        SZBUGCPublish szbugcPublish = new SZBUGCPublish(this);
        szbugcPublish.uploadPic(filePath, new HttpUtil.ConnectListener() {
            @Override
            public void onSuccess(String msg) {
                listImg.get(index).setServerPath(msg);
                if (index < listImg.size() - 1){
                    compressAndUploadImages(index + 1, listener);
                }else {
                    listener.onSuccess();
                    closeLoadDialog();
                }
            }

            @Override
            public void onError(int errCode, final String errInfo) {
                listener.onFail(errInfo);
                closeLoadDialog();
            }
        });
    }

    private interface OnUploadListener {
        void onSuccess();

        void onFail(String error);
    }

    private void updatePreview() {

        adPreviewContentTv.setText(etContent.getText().toString());
        adPreviewContentTv.setVisibility(TextUtils.isEmpty(etContent.getText().toString()) ? View.GONE : View.VISIBLE);

        adPreviewTitleTv.setText(etTitle.getText().toString());
        adPreviewTitleTv.setVisibility(TextUtils.isEmpty(etTitle.getText().toString()) ? View.GONE : View.VISIBLE);

        if (!listImg.isEmpty()) {
            MediaEntity media = listImg.get(0);
            String temp;
            if (!TextUtils.isEmpty(media.getMediaPath())) {
                temp = "file://" + media.getMediaPath();
            } else {
                temp = media.getServerPath();
            }

            AsyncImageLoader.getInstance(this).displayImage(temp, adPreviewIv); // just load
            // first image
        } else {
            adPreviewIv.setImageResource(R.mipmap.default_ad);
        }
        ad_preview_layout.setVisibility(adPreviewContentTv.getVisibility() == View.VISIBLE || adPreviewTitleTv.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        // "1" selects the first label and blue; any other value selects the second label and
        // orange.
        tv_advert_type.setText(tradetype.equals("1") ? "买卖版" : "租赁版");

        tv_advert_type.setBackgroundColor(ContextCompat.getColor(this, tradetype.equals("1") ? R.color.title_blue : R.color.border_orange));
        tv_coin_number.setText(Html.fromHtml("当前城市投放后，每次点击消耗 <font color=#60A1F6>" + charge + "</font>个推广币"));
        tv_coin_number.setVisibility(TextUtils.isEmpty(charge)?View.GONE:View.VISIBLE);

    }

    /**
     * Checks run in order (title present, at most 200 characters, description present, topic
     * chosen) and only the first failure is shown.
     */
    private boolean isSatisfyNum() {
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            showToast("请填写标题");
            return false;
        }else if (etContent.getText().length() > 200) {
            showToast("内容最多200字");
            return false;
        }else if(TextUtils.isEmpty(etContent.getText().toString())){
            showToast("请填写内容");
            return false;
        }else if(topicId == null){
            showToast("请选择投放动态");
            return false;
        }
        return true;
    }

    /**
     * A null feed is ignored. id and charge come from the launching intent, not the picker result,
     * and tradetype from that intent only when it is non-empty; otherwise the current value is
     * kept.
     */
    protected void loadFeed(BaseDataBean feed) {
        if (feed != null) {
            topicId = feed.getTid();
            adId = getIntent().getStringExtra("id");
            tradetype = TextUtils.isEmpty(getIntent().getStringExtra("tradetype"))?tradetype:getIntent().getStringExtra("tradetype");
            charge = getIntent().getStringExtra("charge");
            adFeedTv.setText(feed.getTitle());

            etTitle.setText(feed.getTitle());
            etContent.setText(feed.getTxt());

            // Only text-image and house feeds supply a picture, each taking its first one; other
            // feed types leave the image list as it was.
            if (feed instanceof TextImageDataBean) {
                TextImageDataBean content = (TextImageDataBean) feed;
                if (content.getPic() != null && content.getPic().size() > 0) {
                    loadImage(content.getPic().get(0));
                }
            } else if (feed instanceof HouseDataBean) {
                HouseDataBean content = (HouseDataBean) feed;
                if (content.getHouse().getPicurl() != null && content.getHouse().getPicurl().size() > 0) {
                    loadImage(content.getHouse().getPicurl().get(0));
                }
            }
        }
    }

    /**
     * Replaces all images with one already-uploaded entry; the notify call fires the observer,
     * which marks the screen edited and redraws the preview.
     */
    protected void loadImage(String imgPath) {
        MediaEntity media = new MediaEntity();
        media.setServerPath(imgPath);
        listImg.clear();
        listImg.add(media);
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (data == null)
                return;
            // Only the feed picker's result is handled; its trade type is stored before loadFeed
            // so loadFeed keeps it unless the launching intent supplies a non-empty one.
            if (requestCode == 100) {
                BaseDataBean feed = (BaseDataBean) data.getSerializableExtra("feed");
                tradetype = data.getStringExtra("tradetype");
                loadFeed(feed);

            }
        }
    }
    @Override
    public void onBackPressed() {
        checkAndFinish(new Runnable() {
            @Override
            public void run() {
                AdPublishActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onHeadBackClick() {
        checkAndFinish(new Runnable() {
            @Override
            public void run() {
                AdPublishActivity.super.onHeadBackClick();
            }
        });
    }

    /**
     * The prompt appears only when something was changed and an existing ad (non-empty adId) is
     * open; new ads and unchanged edits leave at once. Confirming runs onFinish, which calls the
     * superclass back handler.
     */
    protected void checkAndFinish(final Runnable onFinish) {
        if (isEdited && !TextUtils.isEmpty(adId)) {
            alertUtils.showDialog_Cancel("是否放弃编辑广告", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onFinish.run();
                        }
                    }, "放弃修改");

        } else {
            onFinish.run();
        }
    }

}
