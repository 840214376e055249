/*
 * Builds each cell in code, a frame layout holding a cropped image and a length label, and binds
 * it from a list of VideoInfo. The adapter keeps one selected index, -1 for none. A tap flips the
 * index, redraws every cell so the old choice loses its dimming, and then tells the listener.
 */
package com.ralsanex.esf.house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iknow.android.models.VideoInfo;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.ArrayList;

import a.a.a.a.c;

/**
 * The local videos to pick one from: a square cell each, its frame and length. Tapping a cell
 * selects it (and unselects the one before); tapping the selected cell unselects it. The selection
 * listener hears (selected, video) after each tap.
 */
public class VideoSelectAdapter extends RecyclerView.Adapter<VideoSelectAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<VideoInfo> videos;
    /**
     * A position, not a video, is stored, so it indexes videos as that list stands; -1 means
     * nothing is selected.
     */
    private int selected = -1;
    private c<Boolean, VideoInfo> selectionListener;

    public VideoSelectAdapter(Context context, ArrayList<VideoInfo> videos) {
        this.context = context;
        // A null list becomes an empty one, so counts and lookups still work when no videos are
        // given.
        this.videos = videos == null ? new ArrayList<>() : videos;
    }

    public void setSelectionListener(c<Boolean, VideoInfo> selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(context);
        // Height is a quarter of the list's width, e.g. 1080 px gives 270 px cells; before layout
        // the width is 0 and the cell wraps its content instead.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        ImageView frame = new ImageView(context);
        frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The dark gray shows until the frame image loads.
        frame.setBackgroundColor(Color.DKGRAY);
        cell.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView duration = new TextView(context);
        duration.setTextColor(Color.WHITE);
        // The length label sits in the bottom end corner, over the image.
        cell.addView(duration, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        return new ViewHolder(cell, frame, duration);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoInfo video = videos.get(position);
        // The picture is loaded from the video's file path on local storage.
        AsyncImageLoader.getInstance(context).displayImageFromSDcard(video.getVideoPath(), holder.frame);
        // The duration is divided by 1000 and shown as m:ss, e.g. 125000 gives 125 seconds, drawn
        // as 2:05.
        long seconds = video.getDuration() / 1000;
        holder.duration.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
        // The selected cell is drawn at half opacity.
        holder.itemView.setAlpha(selected == position ? 0.5f : 1f);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not at bind time, so a cell that has moved reports
            // where it is now.
            int pos = holder.getAdapterPosition();
            selected = selected == pos ? -1 : pos;
            // Every cell is redrawn because the earlier selected cell, wherever it is in the list,
            // must lose its dimming.
            notifyDataSetChanged();
            if (selectionListener != null) {
                // Sends (true, video) for a new choice and (false, null) when the tap cleared the
                // selection.
                selectionListener.a(selected >= 0, selected >= 0 ? videos.get(selected) : null);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView frame;
        final TextView duration;

        ViewHolder(View itemView, ImageView frame, TextView duration) {
            super(itemView);
            this.frame = frame;
            this.duration = duration;
        }
    }
}
