// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_ad_history.
package kotlinx.android.synthetic.main.activity_ad_history

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralsanex.esf.R

val Activity.ad_history_rv: RecyclerView get() = findViewById(R.id.ad_history_rv)
val Activity.ad_history_srl: SwipeRefreshLayout get() = findViewById(R.id.ad_history_srl)
