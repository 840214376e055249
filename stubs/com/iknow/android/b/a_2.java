// Stand-in for the VideoTrimmer library's video helper under its shrunk name
// com.iknow.android.b.a_2, as the code imports it: a(context) lists the videos on the device from
// the media store, b(path) gives a video's length in seconds (0 when it can't be read). Written
// from the app's callers.
package com.iknow.android.b;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import com.iknow.android.models.VideoInfo;

import java.util.ArrayList;

public final class a_2 {

    private a_2() {
    }

    public static ArrayList<VideoInfo> a(Context context) {
        ArrayList<VideoInfo> videos = new ArrayList<>();
        String[] columns = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                VideoInfo info = new VideoInfo();
                info.setVideoPath(cursor.getString(0));
                info.setVideoName(cursor.getString(1));
                info.setDuration(cursor.getLong(2));
                info.setCreateTime(cursor.getString(3));
                videos.add(info);
            }
        }
        return videos;
    }

    public static long b(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
