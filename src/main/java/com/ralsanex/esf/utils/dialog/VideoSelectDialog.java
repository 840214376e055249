/*
 * Offers the user ways to supply a video for a house or a community, then starts the chosen
 * activity for a result. A caller builds the object with create or the constructor, sets optional
 * values through the chained setters, and then calls show or houseDetailShow. Both entry points
 * first ask VideoUpLoadManager whether an unfinished upload exists for sinaid. If one does, they
 * offer the upload list instead of the picker. Otherwise a NewMultiRowDialog lists its items, and
 * each item passes the same stored fields as intent extras and dismisses the dialog.
 */
package com.ralsanex.esf.utils.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.house.activity.VideoPhaseActivity;
import com.ralsanex.esf.house.activity.VideoRecorderActivity;
import com.ralsanex.esf.house.bean.VideoPhaseListBean;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.video.VideoUpLoadManager;
import com.ralsanex.esf.video_buy.activity.VideoSelectActivity;
import com.ralsanex.esf.video_buy.activity.VideoUploadListActivity;
import com.ralsanex.esf.views.NewMultiRowDialog;

import java.io.Serializable;
import java.util.List;

public class VideoSelectDialog {
    private Context context;
    private String title;
    private String sinaid;
    private String defaultTitle;
    private String videoid;
    private String homeAnchorId;
    /**
     * Every dialog item passes this to startActivityForResult, so onActivityResult in the caller
     * sees 999 unless setRequestCode was called.
     */
    private int requestCode = 999;
    /**
     * These three are handed unchanged to NewMultiRowDialog.setTitle; without setDialogTitle they
     * stay 0 and null.
     */
    private int dialogResId;
    private String dialogTitle;
    private String dialogSubTitle;
    /**
     * Only the segmented-recording item sends this, and that item exists only when
     * isCommunityVideo is true.
     */
    private List<VideoPhaseListBean> template;
    /**
     * Selects the community or house task check in show and whether the segmented item is added;
     * it is also forwarded as an extra.
     */
    private boolean isCommunityVideo;

    public VideoSelectDialog(Context context, String title, String sinaid) {
        this.context = context;
        this.title = title;
        this.sinaid = sinaid;
    }

    public static VideoSelectDialog create(Context context, String title, String sinaid) {
        return new VideoSelectDialog(context, title, sinaid);
    }

    public VideoSelectDialog setIsCommunityVideo(boolean isCommunityVideo) {
        this.isCommunityVideo = isCommunityVideo;
        return this;
    }

    public VideoSelectDialog setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
        return this;
    }

    public VideoSelectDialog setTemplate(List<VideoPhaseListBean> template) {
        this.template = template;
        return this;
    }


    public VideoSelectDialog setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public VideoSelectDialog setHomeAnchorId(String homeAnchorId) {
        this.homeAnchorId = homeAnchorId;
        return this;
    }

    public VideoSelectDialog setVideoId(String videoid) {
        this.videoid = videoid;
        return this;
    }

    /**
     * All three values are read only when a dialog is built, so this must be called before show or
     * houseDetailShow.
     */
    public VideoSelectDialog setDialogTitle(int resId, String titie, String subTitle) {
        dialogResId = resId;
        dialogTitle = titie;
        dialogSubTitle = subTitle;
        return this;
    }

    /**
     * For a community, the pending-upload alert lets the user either go on to the picker or open
     * the upload list. For a house, the alert leads only to the upload list, so the picker cannot
     * be reached while a house task exists.
     */
    public void show() {
        if (isCommunityVideo) {
            boolean existCommunity = VideoUpLoadManager.existCommunityTask(context, sinaid);
            if (existCommunity) {
                // The alert needs TitleActivity's alertUtils. With any other context nothing is
                // shown, but the method still returns below, so no dialog appears.
                if (context instanceof TitleActivity) {
                    ((TitleActivity) context).alertUtils.showDialog_Cancel("该小区有未上传的视频\n\n是否要上传?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showVideoDialog();
                        }
                    }, (dialog, which) -> context.startActivity(new Intent(context, VideoUploadListActivity.class)), "拍摄", "去上传");
                }
                // Returning keeps the picker from opening under the alert; it opens only through
                // the listener that calls showVideoDialog.
                return;
            }
        } else {
            boolean existHouse = VideoUpLoadManager.existHouseTask(context, sinaid);
            if (existHouse) {
                if (context instanceof TitleActivity) {
                    ((TitleActivity) context).alertUtils.showDialog_Cancel("该房源有未上传的视频,马上去上传?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(context, VideoUploadListActivity.class));
                        }
                    });
                }
                return;
            }
        }
        showVideoDialog();
    }

    /**
     * Items appear in the order they are added: recording, then segmented recording for
     * communities, then album choice. Each casts context to Activity to call
     * startActivityForResult, so context must be an Activity.
     */
    private void showVideoDialog() {
        if (context == null) {
            return;
        }
        final NewMultiRowDialog dialog = new NewMultiRowDialog(context);
        dialog.setTitle(dialogResId, dialogTitle, dialogSubTitle);
        dialog.addItem("拍摄视频", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "shengquzhubogenghuan_paishekey");
                Intent intent = new Intent(context, VideoRecorderActivity.class);
                // sinaid travels under the houseId key and title under houseTitle; every item uses
                // these same keys.
                intent.putExtra("houseId", sinaid);
                intent.putExtra("houseTitle", title);
                intent.putExtra("defaultTitle", defaultTitle);
                intent.putExtra("isCommunityVideo", isCommunityVideo);
                intent.putExtra("homeAnchorId", homeAnchorId);
                intent.putExtra("videoid", videoid);
                ((Activity) context).startActivityForResult(intent, requestCode);
                dialog.dismiss();
            }
        });

        if (isCommunityVideo) {
            dialog.addItem("分段拍摄", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "dianjifenduanpaishekey");
                    Intent intent = new Intent(context, VideoPhaseActivity.class);
                    intent.putExtra("houseId", sinaid);
                    intent.putExtra("houseTitle", title);
                    intent.putExtra("defaultTitle", defaultTitle);
                    // The list is cast to Serializable for putExtra, so the object given to
                    // setTemplate must be serializable or the cast throws; null passes through.
                    intent.putExtra("template", (Serializable) template);
                    intent.putExtra("isCommunityVideo", isCommunityVideo);
                    intent.putExtra("homeAnchorId", homeAnchorId);
                    intent.putExtra("videoid", videoid);
                    ((Activity) context).startActivityForResult(intent, requestCode);
                    dialog.dismiss();
                }
            });
        }

        dialog.addItem("手机相册选择", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "shequzhubogenghuan_xiangcekey");
                Intent intent = new Intent(context, VideoSelectActivity.class);
                intent.putExtra("houseId", sinaid);
                intent.putExtra("houseTitle", title);
                intent.putExtra("defaultTitle", defaultTitle);
                intent.putExtra("isCommunityVideo", isCommunityVideo);
                intent.putExtra("homeAnchorId", homeAnchorId);
                intent.putExtra("videoid", videoid);
                ((Activity) context).startActivityForResult(intent, requestCode);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 房源详情页：有未上传的视频时提示去上传，否则只提供相册选择
     */
    public void houseDetailShow() {
        if (context == null) {
            return;
        }
        // Only the house task is checked here, whatever isCommunityVideo holds, though that flag
        // is still forwarded as an extra.
        boolean existHouse = VideoUpLoadManager.existHouseTask(context, sinaid);
        if (existHouse) {
            if (context instanceof TitleActivity) {
                ((TitleActivity) context).alertUtils.showDialog_Cancel("该房源有未上传的视频,马上去上传?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, VideoUploadListActivity.class));
                    }
                });
            }
            return;
        }
        // Only the album item is offered, with the same extras as in showVideoDialog but no
        // analytics event.
        final NewMultiRowDialog dialog = new NewMultiRowDialog(context);
        dialog.setTitle(dialogResId, dialogTitle, dialogSubTitle);
        dialog.addItem("手机相册选择", v -> {
            Intent intent = new Intent(context, VideoSelectActivity.class);
            intent.putExtra("houseId", sinaid);
            intent.putExtra("houseTitle", title);
            intent.putExtra("defaultTitle", defaultTitle);
            intent.putExtra("isCommunityVideo", isCommunityVideo);
            intent.putExtra("homeAnchorId", homeAnchorId);
            intent.putExtra("videoid", videoid);
            ((Activity) context).startActivityForResult(intent, requestCode);
            dialog.dismiss();
        });
        dialog.show();
    }
}
