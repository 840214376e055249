/*
 * Binds the one player view of a video list item holder and clears it again; unbind throws on a
 * second call, because the first call nulls the target it needs.
 */
package com.ralsanex.esf.circle.baseData.providers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoDataProviders$ViewHolder_ViewBinding implements Unbinder {
  private VideoDataProviders.ViewHolder target;

  public VideoDataProviders$ViewHolder_ViewBinding(VideoDataProviders.ViewHolder target, View source) {
    this.target = target;

    // Looks the view up by id and type, and fails at once if the inflated layout lacks it, so a
    // holder is never left with a null player.
    target.videoItemPlayer = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'videoItemPlayer'", StandardGSYVideoPlayer.class);
  }

  @Override
  public void unbind() {
    VideoDataProviders.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoItemPlayer = null;
  }
}
