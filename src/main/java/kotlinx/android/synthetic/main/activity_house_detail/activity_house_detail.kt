// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_house_detail.
package kotlinx.android.synthetic.main.activity_house_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.esf.R

/**
 * Every property access repeats the view lookup, so keep the result in a local when it is read
 * many times, such as in a loop.
 */
val Activity.rv_house_detail: RecyclerView get() = findViewById(R.id.rv_house_detail)
val Activity.tv_click_count: TextView get() = findViewById(R.id.tv_click_count)
val Activity.tv_publish_data_key: TextView get() = findViewById(R.id.tv_publish_data_key)
val Activity.tv_publish_data: TextView get() = findViewById(R.id.tv_publish_data)
val Activity.tv_online_time: TextView get() = findViewById(R.id.tv_online_time)
/**
 * The declared RelativeLayout type must match the widget in the layout; if the layout changes that
 * widget's class, this type must change too, or reads fail with a cast error.
 */
val Activity.rl_house_detail_video: RelativeLayout get() = findViewById(R.id.rl_house_detail_video)
val Activity.tv_house_detail_video: TextView get() = findViewById(R.id.tv_house_detail_video)
val Activity.iv_house_detail_video: ImageView get() = findViewById(R.id.iv_house_detail_video)
val Activity.tv_confirm_publish: TextView get() = findViewById(R.id.tv_confirm_publish)
val Activity.rl_runnerUp_house: RelativeLayout get() = findViewById(R.id.rl_runnerUp_house)
val Activity.tv_runnerUp_house_publish: TextView get() = findViewById(R.id.tv_runnerUp_house_publish)
/**
 * Each getter looks up its own id, so renaming an id in the layout requires renaming the matching
 * property here too.
 */
val Activity.tv_house_detail_edit: TextView get() = findViewById(R.id.tv_house_detail_edit)
val Activity.tv_house_detail_down: TextView get() = findViewById(R.id.tv_house_detail_down)
val Activity.tv_house_detail_delete: TextView get() = findViewById(R.id.tv_house_detail_delete)
