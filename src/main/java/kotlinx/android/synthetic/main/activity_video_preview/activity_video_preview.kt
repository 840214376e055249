// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_video_preview.
package kotlinx.android.synthetic.main.activity_video_preview

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralsanex.esf.R

/**
 * layout_root here is a LinearLayout, while the video-play property of the same name is a
 * RelativeLayout, so the imported package decides which type a caller gets.
 */
val Activity.layout_root: LinearLayout get() = findViewById(R.id.layout_root)
val Activity.layout_video: RelativeLayout get() = findViewById(R.id.layout_video)
val Activity.iv_video_cover: ImageView get() = findViewById(R.id.iv_video_cover)
/**
 * et_desc is an EditText looked up again on every read; its text lives in the view, not in this
 * property.
 */
val Activity.et_desc: EditText get() = findViewById(R.id.et_desc)
val Activity.iv_copy: ImageView get() = findViewById(R.id.iv_copy)
val Activity.tv_change_desc: TextView get() = findViewById(R.id.tv_change_desc)
val Activity.tv_save: TextView get() = findViewById(R.id.tv_save)
