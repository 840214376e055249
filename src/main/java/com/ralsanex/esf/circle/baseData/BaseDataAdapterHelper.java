/*
 * Static logic shared by the feed adapters. It binds the common row parts, chooses which attached
 * video to auto-play or pause, and keeps a process-wide registry of adapters keyed by a per-screen
 * id. Adapters register when they are constructed; pause, resume and clear then act on every
 * adapter registered under the given context. The praise and reply sync methods walk the data of
 * every registered adapter, update matching BaseDataBean objects in place and notify those
 * adapters, so a change made in one list shows in all lists holding the same topic. Entries stay
 * in the static list until clearAttachedAdapter removes them.
 */
package com.ralsanex.esf.circle.baseData;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.ralsanex.esf.R;
import com.ralsanex.esf.base.BasicActivity;
import com.ralsanex.esf.base.TitleActivity;
import com.ralsanex.esf.circle.activity.QuestiontReportActivity;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.baseData.providers.VideoDataProviders;
import com.ralsanex.esf.utils.DisplayUtils;
import com.ralsanex.esf.utils.MobclickAgent;
import com.ralsanex.esf.utils.Utils;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.esf.views.MultiRowDialog;
import com.ralsanex.esf.views.UmengShareDialog;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BaseDataAdapterHelper {

    /**
     * Entries tagged with getContextId of the registering context; one tag can appear many times.
     */
    private static List<BaseDataAdapterInfo> attachedAdapters = new ArrayList<>();

    /**
     * The listeners set here capture item and position, so they act on the item this row held at
     * bind time.
     */
    protected static void bindBaseView(final Context context, final BaseDataBean item, final BaseDataViewHolder helper,
                                       BaseDataOption option, final int position, final OnDeleteItemListener onDeleteItemListener) {

        //headerview
        if (item.getUser() != null && option.isShowHeadPic()) {
            helper.headerLay.setVisibility(View.VISIBLE);
            // The header shows only when the item has a user and the option allows it.
            AsyncImageLoader.getInstance(context).displayImage(item.getUser().getHeaderurl(), helper.headerIv);
            helper.nameTv.setText(item.getUser().getUsername());
        } else {
            helper.headerLay.setVisibility(View.GONE);
        }

        // A praise count of exactly "0" shows as empty text; any other string is shown as it is.
        helper.thumbTv.setText("0".equals(item.getPraise()) ? "" : item.getPraise());
        helper.thumbTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, item.getIs_praise() ? R.mipmap.icon_thumb_selected : R.mipmap.icon_thumb), null, null, null);


        helper.replyTv.setText(item.getComment());


        helper.timeTv.setText(item.getCtime_text());


        if (!TextUtils.isEmpty(item.getTxt())) {
            if (!option.isExpend()) {
                // Collapsed mode cuts text longer than 144 chars. Example: a 200-char text becomes
                // 144 chars plus ".... " plus the two-char link word, 151 chars in all; the span
                // from 148 to 151 colours the trailing space and the link word.
                if (item.getTxt().length() > 144) {
                    String content = item.getTxt().substring(0, 144) + ".... ";
                    String ext = "全文";
                    SpannableString s = new SpannableString(content + ext);
                    s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_text)), s.length() - 3, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.contentTv.setText(s);
                } else {
                    helper.contentTv.setText(item.getTxt());
                }
            } else {
                helper.contentTv.setText(item.getTxt());
            }
        }

        helper.contentTv.setVisibility(TextUtils.isEmpty(item.getTxt()) ? View.GONE : View.VISIBLE);

        helper.titleTv.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        helper.titleTv.setText(item.getTitle());

        helper.deleteIv.setVisibility(option.isShowDelete() ? View.VISIBLE : View.GONE);

        ((ViewGroup) helper.thumbTv.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click target is the praise counter's parent. It stays disabled until the
                // request returns, so repeated taps cannot send overlapping requests.
                final View praiseView = v;
                // The praise state is read before the request, so the endpoint chosen and the
                // later count change agree with each other.
                final boolean wasPraised = item.getIs_praise();
                praiseView.setEnabled(false);
                HttpRequestUtil httpRequest = new HttpRequestUtil(context);
                RequestParams params = new RequestParams();
                params.put("tid", item.getTid());
                httpRequest.doAsyncRequestPost(HttpConstant.getUrl(wasPraised ? "topic/unpraise" : "topic/praise"), params, new HttpRequestUtil.RequestCallBack() {
                    @Override
                    public void requestSuccess(String jsonObj, String message, String msg) {
                        praiseView.setEnabled(true);
                        // On success the new state goes to every registered adapter that holds
                        // this topic, which also rebinds this row with the new count and icon.
                        syncItemPraise(item.getTid(), !wasPraised);
                    }

                    @Override
                    public void requestFailure(int errorCode, String msg) {
                        praiseView.setEnabled(true);
                    }
                });
            }
        });

        helper.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first menu offers share and delete; delete opens a second dialog, and only
                // that dialog's item posts the delete request.
                MultiRowDialog multiRowDialog = new MultiRowDialog(context);
                multiRowDialog.addItem("分享", ContextCompat.getColor(context, R.color.text_gray_dark), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(context, "dianjidongtaisharekey");
                        new UmengShareDialog(context, item.getTitle(), item.getTxt(), item.getThumbnail(), item.getShare_url()).show();
                    }
                });
                multiRowDialog.addItem("删除", ContextCompat.getColor(context, R.color.text_red), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MultiRowDialog dialog = new MultiRowDialog(context);
                        dialog.addItem("删除动态", ContextCompat.getColor(context, R.color.text_red), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HttpRequestUtil httpRequest = new HttpRequestUtil(context);
                                RequestParams params = new RequestParams();
                                params.put("tid", item.getTid());
                                httpRequest.doAsyncRequestPost(HttpConstant.getUrl("topic/delete"), params, new HttpRequestUtil.RequestCallBack() {
                                    @Override
                                    public void requestSuccess(String jsonObj, String message, String msg) {
                                        // Removing the item from the list is left to the listener.
                                        // The context is cast to TitleActivity here, so delete
                                        // needs the adapter to run inside one.
                                        if (onDeleteItemListener != null) {
                                            onDeleteItemListener.onDeleteItem(item, position);
                                        }
                                        ((TitleActivity) context).showToast("删除成功");
                                    }

                                    @Override
                                    public void requestFailure(int errorCode, String msg) {
                                        ((TitleActivity) context).showToast(msg);
                                    }
                                });
                            }
                        });
                        dialog.show();
                    }
                });
                multiRowDialog.show();
            }
        });

        helper.complaintsIv.setOnClickListener(new View.OnClickListener() {//report
            @Override
            public void onClick(View v) {
                MultiRowDialog multiRowDialog = new MultiRowDialog(context);
                multiRowDialog.addItem("举报", ContextCompat.getColor(context, R.color.text_gray_dark), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report screen gets the topic id, the fixed type "2", the user's id
                        // and name when a user is present, and the text, falling back to the title
                        // when the text is empty.
                        Intent intent = new Intent(context, QuestiontReportActivity.class);
                        intent.putExtra("relationid", item.getTid());
                        if (item.getUser() != null)
                            intent.putExtra("puid", item.getUser().getPuid());
                        intent.putExtra("type", "2");
                        if (item.getUser() != null)
                            intent.putExtra("name", item.getUser().getUsername());

                        intent.putExtra("content", !TextUtils.isEmpty(item.getTxt()) ? item.getTxt() : item.getTitle());
                        context.startActivity(intent);
                    }
                });
                multiRowDialog.show();
            }
        });

        ((ViewGroup) helper.shareTv.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UmengShareDialog(context, item.getTitle(), item.getTxt(), item.getThumbnail(), item.getShare_url()).show();
            }
        });


        // Only logs an event on touch down; returning false lets normal click handling continue.
        helper.replyTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        MobclickAgent.onEvent(context, "dianjidongtaipinglunkey");
                        break;
                }
                return false;
            }
        });
    }

    public static void checkAutoPlay(final Context context, final List<VideoDataProviders.ViewHolder> attachedVideoItemList) {
        // With a range of 0 to 0 the position test in the full overload can never pass, so the
        // first qualifying holder in list order is chosen.
        checkAutoPlay(context, attachedVideoItemList, 0, 0);
    }

    public static void checkAutoPlay(final Context context, final List<VideoDataProviders.ViewHolder> attachedVideoItemList, int startPosition, int endPosition) {
        // Nothing starts while any tracked video is playing, so this method never starts a second
        // video alongside one that is already running.
        boolean isPlaying = false;

        for (VideoDataProviders.ViewHolder v : attachedVideoItemList) {
            if (v.isPlaying) {
                isPlaying = true;
                break;
            }
        }
        if (!isPlaying && attachedVideoItemList.size() > 0) {
            VideoDataProviders.ViewHolder willFullShowView = null;
            for (VideoDataProviders.ViewHolder viewHolder : attachedVideoItemList) {
                int[] location = new int[2];
                viewHolder.videoItemPlayer.getLocationOnScreen(location);
                // A holder qualifies when its player's top is above the screen height minus 200dp
                // and it is neither playing nor finished. Example: on a 1920px screen where dp2px
                // gives 600 for 200dp, the top must be under 1320px.
                if (location[1] < DisplayUtils.getScreenHeight(context) - Utils.dp2px(context, 200) && !viewHolder.isPlaying && !viewHolder.playFinish) {
                    if (willFullShowView == null) {
                        willFullShowView = viewHolder;
                        continue;
                    }
                    // After the first pick, a later qualifying holder replaces it only when its
                    // position lies strictly inside the range.
                    if (viewHolder.getPosition() > startPosition && viewHolder.getPosition() < endPosition) {
                        willFullShowView = viewHolder;
                    }


                }
            }

            // Playback starts only when Wi-Fi is connected.
            if (Utils.isWifiConnected(context) && willFullShowView != null) {
                willFullShowView.startPlay();
            }

        }
    }

    /**
     * Pauses each playing holder whose player top is above -75dp (-200dp plus 125dp) or below the
     * screen height minus 80dp, skipping a top of exactly 0. Resetting playFinish and isPlaying
     * lets checkAutoPlay pick the holder again later.
     */
    public static void checkAutoPause(final Context context, final List<VideoDataProviders.ViewHolder> attachedVideoItemList) {

        for (VideoDataProviders.ViewHolder viewHolder : attachedVideoItemList) {
            if (viewHolder.isPlaying) {
                int[] location = new int[2];
                int[] location1 = new int[2];
                viewHolder.videoItemPlayer.getLocationOnScreen(location);
                BaseDataAdapterHelper.getListViewLocation(viewHolder.getView(), location1);

                if (location[1] != 0 && (location[1] < -Utils.dp2px(context, 200) + Utils.dp2px(context, 125) || location[1] > DisplayUtils.getScreenHeight(context) -  Utils.dp2px(context, 80))) {

                    viewHolder.videoItemPlayer.onVideoPause();
                    viewHolder.playFinish = false;
                    viewHolder.isPlaying = false;
                }

            }
        }
    }

    /**
     * Walks up the parents until a ListView is found and writes its window position into
     * outLocation; if none is found, outLocation is left unchanged.
     */
    private static void getListViewLocation(View view, int[] outLocation) {
        if (view instanceof ListView) {
            view.getLocationInWindow(outLocation);
        } else {
            View parent = (View) view.getParent();
            if (parent != null) {
                getListViewLocation(parent, outLocation);
            }
        }
    }

    /**
     * Each call adds a new entry, so an adapter registered twice is reached twice by sync, pause
     * and resume.
     */
    public static void addAttachedAdapter(Context context, BaseDataAdapter baseDataAdapter) {
        attachedAdapters.add(new BaseDataAdapterInfo(getContextId(context), baseDataAdapter));
    }

    public static void addAttachedAdapter(Context context, BaseDataLvAdapter baseDataLvAdapter) {
        attachedAdapters.add(new BaseDataAdapterInfo(getContextId(context), baseDataLvAdapter));
    }

    public static void clearAttachedAdapter(Context context) {
        // The i-- after each removal makes the loop recheck the index the next entry shifted into,
        // so adjacent matches are not skipped.
        for (int i = 0; i < attachedAdapters.size(); i++) {
            if (getContextId(context).equals(attachedAdapters.get(i).tag)) {
                attachedAdapters.remove(i);
                i--;
            }
        }
    }

    public static void pauseAttachedAdapter(Context context) {
        // Pauses every registered adapter whose tag matches this context; resumeAttachedAdapter
        // below mirrors it.
        for (int i = 0; i < attachedAdapters.size(); i++) {
            if (getContextId(context).equals(attachedAdapters.get(i).tag)) {
                attachedAdapters.get(i).pause();
            }
        }
    }

    public static void resumeAttachedAdapter(Context context) {
        for (int i = 0; i < attachedAdapters.size(); i++) {
            if (getContextId(context).equals(attachedAdapters.get(i).tag)) {
                attachedAdapters.get(i).resume();
            }
        }
    }


    /**
     * Example: praise "5" with isPraised true becomes "6" and is_praise "1"; if tryParseInt falls
     * back to 0 for an unreadable count, an unpraise then gives "-1".
     */
    public static void syncItemPraise(String tid, final boolean isPraised) {
        syncItemData(tid, null, new SyncItemDataListener() {
            @Override
            public void onGetItemData(BaseDataBean baseDataBean) {
                baseDataBean.setPraise(String.valueOf(Utils.tryParseInt(baseDataBean.getPraise(), 0) + (isPraised ? 1 : -1)));
                baseDataBean.setIs_praise(isPraised ? "1" : "0");
            }
        });
    }

    /**
     * Adds one to the reply count of every registered copy of the topic.
     */
    public static void syncItemReplySuccess(String tid) {
        syncItemData(tid, null, new SyncItemDataListener() {
            @Override
            public void onGetItemData(BaseDataBean baseDataBean) {
                baseDataBean.setComment(String.valueOf(Utils.tryParseInt(baseDataBean.getComment(), 0) + 1));
            }
        });
    }

    /**
     * A bean matches by topic id, or by user id when puid is given; every matching bean in every
     * registered adapter is updated, and entries that are not BaseDataBean are skipped. Both
     * callers pass a null puid, so they match by tid only.
     */
    private static void syncItemData(String tid, String puid, SyncItemDataListener listener) {
        boolean isSync = false;
        for (BaseDataAdapterInfo baseDataAdapterInfo : attachedAdapters) {
            if (baseDataAdapterInfo.baseDataAdapter != null) {

                for (Object bean : baseDataAdapterInfo.baseDataAdapter.getData()) {
                    if (!(bean instanceof BaseDataBean)) {
                        continue;
                    }
                    if ((!TextUtils.isEmpty(tid) && tid.equals(((BaseDataBean) bean).getTid()))
                            || (!TextUtils.isEmpty(puid) && ((BaseDataBean) bean).getUser() != null && puid.equals(((BaseDataBean) bean).getUser().getPuid()))) {
                        if (listener != null) {
                            listener.onGetItemData((BaseDataBean) bean);
                        }
                        isSync = true;
                    }
                }
                if (isSync) {
                    // notifyDataSetChanged rebinds the whole list so the updated counts appear.
                    baseDataAdapterInfo.baseDataAdapter.notifyDataSetChanged();
                }
            } else if (baseDataAdapterInfo.baseDataLvAdapter != null) {

                for (Object bean : baseDataAdapterInfo.baseDataLvAdapter.getList()) {
                    if (!(bean instanceof BaseDataBean)) {
                        continue;
                    }
                    if ((!TextUtils.isEmpty(tid) && tid.equals(((BaseDataBean) bean).getTid()))
                            || (!TextUtils.isEmpty(puid) && ((BaseDataBean) bean).getUser() != null && puid.equals(((BaseDataBean) bean).getUser().getPuid()))) {
                        if (listener != null) {
                            listener.onGetItemData((BaseDataBean) bean);
                        }
                        isSync = true;
                    }
                }
                if (isSync) {
                    baseDataAdapterInfo.baseDataLvAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Activities extending BasicActivity supply their own id; any other context falls back to its
     * class name, so two instances of the same class share one tag.
     */
    private static String getContextId(Context context) {
        if (context instanceof BasicActivity) {
            return ((BasicActivity) context).getActivityId();
        }
        return context.getClass().getName();
    }

    /**
     * Each entry holds one kind of adapter and leaves the other field null; the sync loop checks
     * the RecyclerView adapter first.
     */
    private static class BaseDataAdapterInfo {
        String tag;
        BaseDataAdapter baseDataAdapter;
        BaseDataLvAdapter baseDataLvAdapter;

        BaseDataAdapterInfo(String tag, BaseDataAdapter baseDataAdapter) {
            this.tag = tag;
            this.baseDataAdapter = baseDataAdapter;
        }

        BaseDataAdapterInfo(String tag, BaseDataLvAdapter baseDataLvAdapter) {
            this.tag = tag;
            this.baseDataLvAdapter = baseDataLvAdapter;
        }

        void pause() {
            if (baseDataAdapter != null) {
                baseDataAdapter.pause();
            }
            if (baseDataLvAdapter != null) {
                baseDataLvAdapter.pause();
            }
        }

        void resume() {
            if (baseDataAdapter != null) {
                baseDataAdapter.resume();
            }

            if (baseDataLvAdapter != null) {
                baseDataLvAdapter.resume();
            }
        }
    }

    /**
     * Called with each matched bean so its fields can be edited in place before the owning adapter
     * is notified.
     */
    public interface SyncItemDataListener {
        void onGetItemData(BaseDataBean baseDataBean);

    }
}
