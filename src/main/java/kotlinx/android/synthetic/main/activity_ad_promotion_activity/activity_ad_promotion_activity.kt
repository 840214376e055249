// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_ad_promotion_activity.
package kotlinx.android.synthetic.main.activity_ad_promotion_activity

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.esf.R
import com.ralsanex.esf.views.RefreshLayout

/**
 * Each read runs findViewById again and nothing is cached, so the lookup depends on the activity's
 * content view containing this id.
 */
val Activity.rlAdPromotion: RefreshLayout get() = findViewById(R.id.rlAdPromotion)
val Activity.rvAdPromotion: RecyclerView get() = findViewById(R.id.rvAdPromotion)
val Activity.llEmptyAdPormotion: LinearLayout get() = findViewById(R.id.llEmptyAdPormotion)
val Activity.tvEmptyAdPormotion: TextView get() = findViewById(R.id.tvEmptyAdPormotion)
/**
 * findViewById's generic result is cast to Button here, so a different widget under this id fails
 * with a cast error on read.
 */
val Activity.btAdPromotion: Button get() = findViewById(R.id.btAdPromotion)
