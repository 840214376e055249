// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_house_management_activity.
package kotlinx.android.synthetic.main.activity_house_management_activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.esf.R
import com.ralsanex.esf.views.chartview.view.LineChartView

/**
 * Each Fragment accessor goes through view!!, so a read before the fragment's view exists or after
 * it is destroyed throws NullPointerException; every read calls findViewById again, and nothing is
 * cached.
 */
val Fragment.house_manager_ad_iv: ImageView get() = view!!.findViewById(R.id.house_manager_ad_iv)
val Fragment.vf_house_manager: ViewFlipper get() = view!!.findViewById(R.id.vf_house_manager)
val Fragment.tv_grounding_house: TextView get() = view!!.findViewById(R.id.tv_grounding_house)
val Fragment.tv_new_add_house: TextView get() = view!!.findViewById(R.id.tv_new_add_house)
val Fragment.tv_lastday_click_house: TextView get() = view!!.findViewById(R.id.tv_lastday_click_house)
val Fragment.ll_chartView: LinearLayout get() = view!!.findViewById(R.id.ll_chartView)
/**
 * findViewById takes its type argument from the declared property type, so the view under
 * chartView must be a LineChartView or the read fails its cast.
 */
val Fragment.chartView: LineChartView get() = view!!.findViewById(R.id.chartView)
val Fragment.rl_house_manager_esf: RelativeLayout get() = view!!.findViewById(R.id.rl_house_manager_esf)
val Fragment.rl_house_manager_rent: RelativeLayout get() = view!!.findViewById(R.id.rl_house_manager_rent)
val Fragment.rl_reliable_house: RelativeLayout get() = view!!.findViewById(R.id.rl_reliable_house)
val Fragment.rl_house_manage: RelativeLayout get() = view!!.findViewById(R.id.rl_house_manage)
/**
 * rv_house_manage and rl_house_manage differ by one letter and have different types, RecyclerView
 * and RelativeLayout.
 */
val Fragment.rv_house_manage: RecyclerView get() = view!!.findViewById(R.id.rv_house_manage)
