/*
 * Binds feed items into a RecyclerView. Each row gets its shared header, text and action views
 * from BaseDataAdapterHelper, then a type-specific content view from the provider that
 * BaseDataUtils returns for the item type. When auto-play is on, convert tags video rows so the
 * child attach and detach listeners can keep attachedVideoItemList in step with the video rows on
 * screen. A scroll listener then asks the helper to start one of them once scrolling settles. The
 * constructor registers the adapter with the helper under its context, which lets pause, resume
 * and praise or reply count updates reach it later.
 */
package com.ralsanex.esf.circle.baseData;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.baseData.providers.VideoDataProviders;

import java.util.ArrayList;
import java.util.List;

public class BaseDataAdapter extends BaseQuickAdapter<BaseDataBean, BaseDataViewHolder> {

    private Context context;
    /**
     * Video view holders whose rows are attached to the RecyclerView right now; the attach
     * listeners fill and empty this list, and pause, resume and checkAutoPlay walk it.
     */
    private List<VideoDataProviders.ViewHolder> attachedVideoItemList = new ArrayList<>();

    private OnDeleteItemListener onDeleteItemListener;
    /**
     * Display switches read on every bind; callers change them through getOption, and rows already
     * bound keep their old look until they are bound again.
     */
    private BaseDataOption dataOption = new BaseDataOption();
    private OnCreateExtendViewListener onCreateExtendViewListener;

    /**
     * @param autoPlayVideo 是否支持自动播放视频
     * @param recyclerView  如果autoPlayVideo=true;则RecyclerView不能为null;
     */
    public BaseDataAdapter(Context context, List<BaseDataBean> data, boolean autoPlayVideo, RecyclerView recyclerView) {
        super(R.layout.item_base_data, data);
        this.context = context;
        // A null RecyclerView turns auto-play off even when autoPlayVideo is true, because the
        // listeners need a view to attach to.
        if (autoPlayVideo && recyclerView != null) {
            setAutoPlayListener(recyclerView);
        }
        // Registration is keyed by the context, so the helper can later pause, resume or clear
        // every adapter of one screen together.
        BaseDataAdapterHelper.addAttachedAdapter(context, this);
    }

    public BaseDataAdapter(Context context, List<BaseDataBean> data) {
        this(context, data, false, null);
    }

    @Override
    protected void convert(BaseDataViewHolder helper, BaseDataBean item) {


        // This position is captured by the delete callback, the position tag and the extend view;
        // it also hides the top line for position 0, so the first row has no line above it.
        int adapterPosition = helper.getAdapterPosition();

        //base view bind
        BaseDataAdapterHelper.bindBaseView(context, item, helper, dataOption, adapterPosition, onDeleteItemListener);
        helper.bottomView.setVisibility(dataOption.isShowBottom() ? View.VISIBLE : View.GONE);
        // The line shows only when both head-line options are on and the row is not the first.
        helper.topLine.setVisibility(adapterPosition != 0
                && dataOption.isShowHeadLineEveryItem()
                && dataOption.isShowHeadLine() ? View.VISIBLE : View.GONE);

        //content providerview
        helper.contentLay.removeAllViews();
        // Rows are recycled, so the previous item's click listener, tags and content are cleared
        // before rebinding; otherwise a non-video row could keep a video row's tags and be tracked
        // by the attach listener.
        helper.topLine.setOnClickListener(null);
        helper.itemView.setTag(R.id.dataAdapterViewHolder, null);
        helper.itemView.setTag(R.id.dataAdapterProvider, null);
        helper.itemView.setTag(R.id.dataAdapterPosition, null);
        BaseDataItemProvider provider = BaseDataUtils.getInstance().getProvider(item.getType());


        if (provider != null) {
            // A new item view holder and content view are created on every bind rather than
            // reused; the content fills the width and wraps its height.
            BaseDataItemViewHolder viewHolder = provider.createViewHolder(context);
            helper.contentLay.addView(provider.bindView(context, adapterPosition, item, viewHolder, dataOption),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            helper.itemView.setOnClickListener(provider.getOnClickListener(context, item));

            // Only video rows are tagged, and the attach listeners act only on tagged rows; the
            // stored position is what their duplicate check compares.
            if (viewHolder instanceof VideoDataProviders.ViewHolder
                    && provider instanceof VideoDataProviders) {
                helper.itemView.setTag(R.id.dataAdapterViewHolder, viewHolder);
                helper.itemView.setTag(R.id.dataAdapterProvider, provider);
                helper.itemView.setTag(R.id.dataAdapterPosition, adapterPosition);
            }
        }
        // The extend area is rebuilt on each bind from the listener, given the row position.
        helper.extendLay.removeAllViews();
        if (onCreateExtendViewListener != null) {
            helper.extendLay.addView(onCreateExtendViewListener.onCreateExtendView(adapterPosition),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Time the list last became idle; zero means scrolling is in progress, and any pending
     * auto-play check then skips.
     */
    private long lastIdleDate;

    protected void setAutoPlayListener(RecyclerView recyclerView) {
        // Clearing first removes every child-attach listener on this RecyclerView, including
        // listeners other code added, so only this adapter's listener stays active.
        recyclerView.clearOnChildAttachStateChangeListeners();
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                BaseDataItemViewHolder viewHolder = (BaseDataItemViewHolder) view.getTag(R.id.dataAdapterViewHolder);
                BaseDataItemProvider provider = (BaseDataItemProvider) view.getTag(R.id.dataAdapterProvider);


                if (viewHolder == null || provider == null) {
                    return;
                }

                if (provider instanceof VideoDataProviders
                        && viewHolder instanceof VideoDataProviders.ViewHolder) {
                    // Duplicates are detected by position, so a second holder for a position
                    // already tracked is not added.
                    int adapterPosition = (int) view.getTag(R.id.dataAdapterPosition);
                    boolean isContain = false;
                    for (VideoDataProviders.ViewHolder v : attachedVideoItemList) {
                        if (v.getPosition() == adapterPosition) {
                            isContain = true;
                            break;
                        }
                    }
                    if (!isContain) {
                        attachedVideoItemList.add((VideoDataProviders.ViewHolder) viewHolder);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                BaseDataItemViewHolder viewHolder = (BaseDataItemViewHolder) view.getTag(R.id.dataAdapterViewHolder);
                BaseDataItemProvider provider = (BaseDataItemProvider) view.getTag(R.id.dataAdapterProvider);

                if (viewHolder == null || provider == null) {
                    return;
                }

                if (provider instanceof VideoDataProviders
                        && viewHolder instanceof VideoDataProviders.ViewHolder) {

                    // Holders are matched with equals. Returning right after the removal keeps the
                    // for-each loop from stepping over a modified list, which would throw
                    // ConcurrentModificationException.
                    for (VideoDataProviders.ViewHolder v : attachedVideoItemList) {
                        if (v.equals(viewHolder)) {

                            v.pause();
                            attachedVideoItemList.remove(v);
                            return;
                        }
                    }

                }
            }
        });

        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastIdleDate = System.currentTimeMillis();
                    // The Handler binds to the thread that delivers scroll callbacks. Example:
                    // idle at t sets lastIdleDate to t, and the check at t+500 sees 500 > 400 and
                    // runs. If scrolling restarted and settled again at t+300, the first check
                    // sees 200 and skips, and the check posted at t+800 runs instead.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (lastIdleDate != 0
                                    && System.currentTimeMillis() - lastIdleDate > 400) {
                                BaseDataAdapterHelper.checkAutoPlay(context, attachedVideoItemList);
                            }

                        }
                    }, 500);
                } else {
                    lastIdleDate = 0;
                }
            }
        });
    }

    /**
     * Pauses every tracked video; the helper's pauseAttachedAdapter reaches this through the
     * registry entry.
     */
    public void pause() {
        for (VideoDataProviders.ViewHolder v : attachedVideoItemList) {
            v.pause();
        }
    }

    public void resume() {
        for (VideoDataProviders.ViewHolder v : attachedVideoItemList) {
            v.resume();
        }
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.onDeleteItemListener = onDeleteItemListener;
    }

    public BaseDataOption getOption() {
        return dataOption;
    }

    public void setOnCreateExtendViewListener(OnCreateExtendViewListener onCreateExtendViewListener) {
        this.onCreateExtendViewListener = onCreateExtendViewListener;
    }

    /**
     * Supplies the view for each row's extend area and is called on every bind; a view that
     * already has a parent cannot be added again, so each call needs a view without one.
     */
    public interface OnCreateExtendViewListener {
        View onCreateExtendView(int position);
    }

}
