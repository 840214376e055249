// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_video_play.
package kotlinx.android.synthetic.main.activity_video_play

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.VideoView
import com.ralsanex.esf.R

val Activity.layout_root: RelativeLayout get() = findViewById(R.id.layout_root)
val Activity.video_view: VideoView get() = findViewById(R.id.video_view)
