/*
 * Feeds a ListView of beans, building each row from a shared frame whose middle part comes from
 * the provider picked by the bean's type. getView fills the frame's common views through
 * BaseDataAdapterHelper, then lets the provider build and bind the content view, and records any
 * video holder in attachedVideoItemList. The scroll listener keeps firstIndex and lastIndex in
 * step with the visible rows, drops holders that leave that range, and pauses or auto-plays videos
 * once scrolling stops. pause and resume forward to every tracked video holder, and the
 * constructor registers the adapter with BaseDataAdapterHelper for the given context.
 */
package com.ralsanex.esf.circle.baseData;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.circle.baseData.bean.BaseDataBean;
import com.ralsanex.esf.circle.baseData.providers.VideoDataProviders;

import java.util.ArrayList;
import java.util.List;

public class BaseDataLvAdapter<T extends BaseDataBean> extends BaseAdapter {
    /**
     * Video holders currently bound to rows, keyed by their position; shared by getView, the
     * scroll listener, pause and resume.
     */
    private List<VideoDataProviders.ViewHolder> attachedVideoItemList = new ArrayList<>();
    private Context context;
    private List<T> list;
    /**
     * Visible data range after header rows are subtracted, set in onScroll and read by the delayed
     * auto-play check.
     */
    private int firstIndex = 0, lastIndex = 0;
    /**
     * Time the list last became idle, or 0 while it is scrolling; the delayed auto-play runnable
     * reads it to see whether the list stayed idle.
     */
    private long lastIdleDate;
    /**
     * One options object shared by all rows; changes made through getOption apply on the next
     * getView call.
     */
    private BaseDataOption dataOption = new BaseDataOption();
    private OnDeleteItemListener onDeleteItemListener;
    private OnCreateExtendViewListener onCreateExtendViewListener;

    public BaseDataLvAdapter(Context context, List<T> list) {
        this(context, list, false, null);
    }

    /**
     * A null list view skips the scroll listener, so no auto-pause or auto-play happens unless
     * buildLvOnScrollListener is attached by the caller.
     */
    public BaseDataLvAdapter(final Context context, List<T> list, boolean autoPlayVideo, ListView lv) {
        this.context = context;
        this.list = list;
        if (lv != null) {
            setAutoPlayListener(lv, autoPlayVideo);
        }
        BaseDataAdapterHelper.addAttachedAdapter(context, this);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the list cannot tell rows apart by id.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        BaseDataViewHolder viewHolder;
        // Reuses a recycled row when one is given: the holder was stored as its tag when the row
        // was first inflated.
        if (view == null) {
            view = View.inflate(context, R.layout.item_base_data, null);
            viewHolder = new BaseDataViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (BaseDataViewHolder) view.getTag();
        }
        // Fills the shared header, text and bottom views and wires the delete listener before the
        // row-specific parts below are set.
        BaseDataAdapterHelper.bindBaseView(context, list.get(position), viewHolder, dataOption, position, onDeleteItemListener);

        viewHolder.bottomView.setVisibility(dataOption.isShowBottom() ? View.VISIBLE : View.GONE);
        // The divider shows only when both head-line flags are set, and never above the first row;
        // for example, position 0 always hides it.
        viewHolder.topLine.setVisibility((position != 0 && dataOption.isShowHeadLineEveryItem() && dataOption.isShowHeadLine()) ? View.VISIBLE : View.GONE);
        viewHolder.topLine.setOnClickListener(null);

        // The content area is emptied on every bind because a recycled row may still hold the
        // previous bean's provider view.
        viewHolder.contentLay.removeAllViews();
        BaseDataItemProvider provider = BaseDataUtils.getInstance().getProvider(list.get(position).getType());
        if (provider != null) {
            // A new item holder is made on every bind, so a video holder tracked for this position
            // may be a different object from the one just made.
            BaseDataItemViewHolder itemViewHolder = provider.createViewHolder(context);
            viewHolder.contentLay.addView(provider.bindView(context, position, list.get(position), itemViewHolder, dataOption), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder.itemView.setOnClickListener(provider.getOnClickListener(context, list.get(position)));
            // Only video content is tracked, so pause, resume and the scroll checks reach video
            // rows alone.
            if ((itemViewHolder instanceof VideoDataProviders.ViewHolder) && (provider instanceof VideoDataProviders)) {
                boolean isContain = false;
                // At most one video holder per position is tracked; a rebind at the same position
                // replaces the earlier holder.
                for (VideoDataProviders.ViewHolder holder : attachedVideoItemList) {
                    if (holder.getPosition() == position) {
                        if (holder != itemViewHolder) {
                            if (holder.isPlaying) {
                                holder.videoItemPlayer.onVideoPause();
                            }
                            attachedVideoItemList.set(attachedVideoItemList.indexOf(holder), (VideoDataProviders.ViewHolder) itemViewHolder);
                        }
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    attachedVideoItemList.add((VideoDataProviders.ViewHolder) itemViewHolder);
                }
            }
        }
        // Cleared for the same reason as the content area; left empty when no extend-view listener
        // is set.
        viewHolder.extendLay.removeAllViews();
        if (onCreateExtendViewListener != null) {
            viewHolder.extendLay.addView(onCreateExtendViewListener.onCreateExtendView(position), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    public void setOnCreateExtendViewListener(OnCreateExtendViewListener onCreateExtendViewListener) {
        this.onCreateExtendViewListener = onCreateExtendViewListener;
    }

    protected void setAutoPlayListener(ListView lv, final boolean autoPlayVideo) {
        // Replaces any scroll listener already set on the list view; the listener built here
        // forwards nothing.
        lv.setOnScrollListener(buildLvOnScrollListener(autoPlayVideo, null));
    }

    /**
     * Builds the listener that drives auto-pause and auto-play; a non-null onScrollListener
     * receives every event after this adapter's own handling.
     */
    public AbsListView.OnScrollListener buildLvOnScrollListener(final boolean autoPlayVideo, final AbsListView.OnScrollListener onScrollListener) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Any scroll movement clears the idle time, which cancels a pending auto-play
                // check.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    lastIdleDate = 0;
                } else {
                    lastIdleDate = System.currentTimeMillis();
                    // Pausing runs right away on every idle state, while playing waits for the
                    // delayed check below.
                    BaseDataAdapterHelper.checkAutoPause(context, attachedVideoItemList);

                    if (autoPlayVideo) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Plays only if the list is still idle after 500 ms: if idle
                                // starts at t=1000 and scrolling resumes at 1200, lastIdleDate
                                // becomes 0 and the check at 1500 does nothing; if the list goes
                                // idle again at 1300, the check at 1500 sees only 200 ms and
                                // skips, and the one at 1800 sees 500 ms and plays.
                                if (lastIdleDate != 0 && System.currentTimeMillis() - lastIdleDate > 499) {
                                    BaseDataAdapterHelper.checkAutoPlay(context, attachedVideoItemList, firstIndex, lastIndex);
                                }
                            }
                        }, 500);
                    }
                }
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(absListView, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int fistItem, int showCount, int totalCount) {
                // Subtracts header rows so that the indexes match data positions; with 2 headers,
                // 5 shown rows and a first item of 3, the range is 1 to 5.
                firstIndex = fistItem - ((ListView) absListView).getHeaderViewsCount();
                lastIndex = firstIndex + showCount - 1;
                // At most one off-screen holder is paused and dropped per callback, and the break
                // stops the loop right after the removal.
                for (VideoDataProviders.ViewHolder holder : attachedVideoItemList) {
                    if (holder.getPosition() < firstIndex || holder.getPosition() > lastIndex) {
                        if (holder.isPlaying) {
                            holder.videoItemPlayer.onVideoPause();
                        }
                        attachedVideoItemList.remove(holder);
                        break;
                    }
                }
                if (onScrollListener != null) {
                    // The forwarded first index is the header-adjusted firstIndex, not the raw
                    // fistItem.
                    onScrollListener.onScroll(absListView, firstIndex, showCount, totalCount);
                }
            }
        };
    }

    /**
     * Only holders still in attachedVideoItemList are reached; rows already dropped by onScroll
     * are not paused here.
     */
    public void pause() {
        for (VideoDataProviders.ViewHolder holder : attachedVideoItemList) {
            holder.pause();
        }
    }

    public void resume() {
        for (VideoDataProviders.ViewHolder holder : attachedVideoItemList) {
            holder.resume();
        }
    }

    public void setOnDeleteItemListener(OnDeleteItemListener onDeleteItemListener) {
        this.onDeleteItemListener = onDeleteItemListener;
    }

    public List<T> getList() {
        return list;
    }

    public BaseDataOption getOption() {
        return dataOption;
    }

    public interface OnCreateExtendViewListener {
        View onCreateExtendView(int position);
    }
}
