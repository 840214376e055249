/*
 * Binds a list of VideoPhaseListBean entries to RecyclerView rows. Each row shows a title, an
 * intro, and either a recorded video's thumbnail and duration or a placeholder with the maximum
 * allowed length. onBindViewHolder picks the state per row: it reads the video file from disk for
 * a thumbnail and opens it with MediaPlayer for its length, and it rewrites an entry's type to 0
 * when the file is gone. Taps on the thumbnail, re-record and delete controls log an analytics
 * event and are handed to the listeners registered through setOnCameraListener and
 * setOnDeleteListener, which must be set before any row is tapped.
 */
package com.ralsanex.esf.house.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.esf.R;
import com.ralsanex.esf.house.bean.VideoPhaseListBean;
import com.ralsanex.esf.utils.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 视频 拍摄列表
 */

public class VideoPhaseAdapter extends RecyclerView.Adapter<VideoPhaseAdapter.VideoPhaserHolder> {

    /**
     * Used both to inflate rows and as the context passed to the analytics events.
     */
    private Context context;
    /**
     * Backing list shared with the caller; the adapter reads entries by position and may change an
     * entry's type in place while binding.
     */
    private List<VideoPhaseListBean> list;
    /**
     * Both listeners stay null until their setters run; deleteEvent and cameraeEvent call them
     * without a null check, so a tap before registration throws NullPointerException.
     */
    private OnClickDeleteListener deleteListener;
    private OnClickCameraListener cameraListener;

    public VideoPhaseAdapter(Context context, List<VideoPhaseListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VideoPhaserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        return new VideoPhaserHolder(LayoutInflater.from(context).inflate(R.layout.item_videophase_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoPhaserHolder holder, final int position) {
        holder.item_videophase_title.setText(list.get(position).getTitle());
        holder.item_videophase_content.setText(list.get(position).getIntro());
        // getLineCount is only meaningful after the title has been laid out, so the check is
        // posted to run after layout. A title that wraps onto two or more lines leaves two lines
        // for the intro; a one-line title leaves three.
        holder.item_videophase_title.post(new Runnable() {
            @Override
            public void run() {
                int lines = holder.item_videophase_title.getLineCount();
                if (lines > 1) {
                    holder.item_videophase_content.setMaxLines(2);
                } else {
                    holder.item_videophase_content.setMaxLines(3);
                }
            }
        });

        // Type 1 is shown as recorded only when the path is non-null, non-empty and names an
        // existing file.
        if (list.get(position).getType() == 1) {
            if (list.get(position).getVideo_path() != null && !list.get(position).getVideo_path().equals("") && new File(list.get(position).getVideo_path()).exists()) {
                // Extracts a frame from the file and sets it as the row background; the kind value
                // 2 is passed straight through to ThumbnailUtils.
                Bitmap bitmap = getVideoThumb2(list.get(position).getVideo_path(), 2);
                holder.item_videophase_img.setBackground(new BitmapDrawable(bitmap));
                holder.item_videophase_linera_def.setVisibility(View.GONE);
                holder.item_videophase_content.setVisibility(View.GONE);
                holder.item_videophase_linear.setVisibility(View.VISIBLE);
                // Duration in whole seconds, shown as minutes and zero-padded seconds: 75 s gives
                // "1:15" and 65 s gives "1:05". A file MediaPlayer cannot open yields 0, shown as
                // "0:00".
                int time=getVideoTime(list.get(position).getVideo_path());
                String second;
                String s=time%60+"";
                if (time%60<10){
                    s="0"+s;
                    second=s;
                }else{
                    second=s;
                }
                holder.item_videophase_tv_time.setText(time/60+":"+second);
            } else {
                // Downgrades the entry in the shared list, so the check below renders the empty
                // state in this same pass and later taps treat the row as not yet recorded.
                list.get(position).setType(0);
            }
        }
        // A separate if rather than else, so entries just downgraded above also land here.
        if (list.get(position).getType() != 1) {
            // Clears any thumbnail left by a recycled row that previously showed a video.
            holder.item_videophase_img.setBackgroundResource(0);
            holder.item_videophase_linera_def.setVisibility(View.VISIBLE);
            holder.item_videophase_content.setVisibility(View.VISIBLE);
            holder.item_videophase_linear.setVisibility(View.GONE);

            // limit_max must be a decimal integer string, otherwise Integer.valueOf throws
            // NumberFormatException. Formatting mirrors the recorded case: 90 gives "1:30" and 5
            // gives "0:05".
            int maxtime = Integer.valueOf(list.get(position).getLimit_max());
            holder.item_videophase_tv_time.setText(maxtime/60+":" + (maxtime%60>9?maxtime%60:("0"+maxtime%60)));

        }

        // All three click handlers use the position captured when this row was bound, not the
        // holder's current adapter position.
        holder.item_videophase_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 logs the entry's hit key and starts a new recording with no path; any
                // other type asks the listener to play the stored path.
                if (list.get(position).getType()==0){
                    MobclickAgent.onEvent(context,list.get(position).getHit_key());
                    cameraeEvent(v,position,false,false,null);
                }else{
                    cameraeEvent(v,position,false,true,list.get(position).getVideo_path());
                }
            }
        });
        // Re-record is reported with isRecamera true, isPlay false and no path.
        holder.item_videophase_recamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"dianjichongxinpaishekey");
                cameraeEvent(v,position,true,false,null);
            }
        });

        holder.item_videophase_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"dianjishanchukey");

                deleteEvent(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Forwards the view and position unchanged to deleteListener.
     */
    public void deleteEvent(View v, int pos) {
        deleteListener.OnDeleteListener(v, pos);
    }
    /**
     * Forwards all arguments unchanged to cameraListener.
     */
    public void cameraeEvent(View v, int pos,boolean isRecamera,boolean isPlay,String videoPath) {
        cameraListener.OnCameraListener(v, pos,isRecamera,isPlay,videoPath);
    }


    /**
     * Looks up each row view once at creation, so binding does no findViewById calls.
     */
    class VideoPhaserHolder extends RecyclerView.ViewHolder {

        private TextView item_videophase_title;
        private TextView item_videophase_content;
        private TextView item_videophase_delete;
        private TextView item_videophase_recamera;
        private RelativeLayout item_videophase_img;
        private LinearLayout item_videophase_linear;
        private TextView item_videophase_tv_time;
        private LinearLayout item_videophase_linera_def;

        public VideoPhaserHolder(View itemView) {
            super(itemView);
            item_videophase_img= (RelativeLayout) itemView.findViewById(R.id.item_videophase_img);
            item_videophase_title = (TextView) itemView.findViewById(R.id.item_videophase_title);
            item_videophase_content = (TextView) itemView.findViewById(R.id.item_videophase_content);
            item_videophase_recamera = (TextView) itemView.findViewById(R.id.item_videophase_recamera);
            item_videophase_delete = (TextView) itemView.findViewById(R.id.item_videophase_delete);
            item_videophase_linear= (LinearLayout) itemView.findViewById(R.id.item_videophase_linear);
            item_videophase_linera_def= (LinearLayout) itemView.findViewById(R.id.item_videophase_linera_def);
            item_videophase_tv_time= (TextView) itemView.findViewById(R.id.item_videophase_tv_time);

        }
    }



    public void setOnDeleteListener(OnClickDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnClickDeleteListener {
        public void OnDeleteListener(View v, int position);
    }
    public void setOnCameraListener(OnClickCameraListener listener) {
        this.cameraListener = listener;
    }

    public interface OnClickCameraListener {
        public void OnCameraListener(View v, int position,boolean isRecamera,boolean isPlay,String videoPath);
    }

    /**
     * 获取视频缩略图
     * */
    public static Bitmap getVideoThumb2(String path, int kind) {

        // Returns ThumbnailUtils' result unchanged, which is null when no frame can be extracted.
        return ThumbnailUtils.createVideoThumbnail(path, kind);
    }
    /**
     * 获取视频时间
     * */
    public int getVideoTime(String mPath) {
        // Stays 0 when setDataSource or prepare throws IOException, so an unreadable file reports
        // zero seconds.
        int videoTime=0;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(mPath);
            // prepare is synchronous, so this blocks the calling thread, here the bind call, until
            // the file has been opened.
            mp.prepare();
            videoTime = mp.getDuration();
            // Integer division drops the fraction: 61500 ms becomes 61.
            videoTime=videoTime/1000;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on any exception, so the player is released whichever way the
            // try block ends.
            mp.release();
        }
        return videoTime;
    }
}
