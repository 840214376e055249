// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_house_manager.
package kotlinx.android.synthetic.main.activity_house_manager

import android.app.Activity
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ralsanex.esf.R
import com.ralsanex.esf.views.RefreshLayout
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBar

/**
 * Activity accessors look the view up on every read with no caching. findViewById takes its type
 * argument from the declared property type, so the view under each id must be of that class.
 */
val Activity.title_left: TextView get() = findViewById(R.id.title_left)
val Activity.house_type_rg: RadioGroup get() = findViewById(R.id.house_type_rg)
val Activity.rb_sale: RadioButton get() = findViewById(R.id.rb_sale)
val Activity.rb_rent: RadioButton get() = findViewById(R.id.rb_rent)
val Activity.rb_auction: RadioButton get() = findViewById(R.id.rb_auction)
val Activity.house_add_tv: TextView get() = findViewById(R.id.house_add_tv)
/**
 * toolbar is the androidx Toolbar, not android.widget.Toolbar; a framework Toolbar under this id
 * would fail the cast when read.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tab_up_shelf: TabLayout get() = findViewById(R.id.tab_up_shelf)
/**
 * menuBar, menu_lay and house_rv have the same names and types as the accessors in
 * activity_select_house_for_tools, so a Kotlin file importing both packages gets ambiguous names.
 */
val Activity.menuBar: DropDownMenuBar get() = findViewById(R.id.menuBar)
val Activity.menu_lay: FrameLayout get() = findViewById(R.id.menu_lay)
/**
 * refresh here is the app's RefreshLayout, while the accessor of the same name for
 * activity_select_house_for_tools is a SwipeRefreshLayout; the imported package alone decides
 * which one a caller gets.
 */
val Activity.refresh: RefreshLayout get() = findViewById(R.id.refresh)
val Activity.house_rv: RecyclerView get() = findViewById(R.id.house_rv)
val Activity.manager_bottom_lay: LinearLayout get() = findViewById(R.id.manager_bottom_lay)
val Activity.bottom_stats_num_lay: LinearLayout get() = findViewById(R.id.bottom_stats_num_lay)
val Activity.stats_up_tv: TextView get() = findViewById(R.id.stats_up_tv)
val Activity.stats_release_tv: TextView get() = findViewById(R.id.stats_release_tv)
val Activity.stats_new_tv: TextView get() = findViewById(R.id.stats_new_tv)
val Activity.stats_bang_tv: TextView get() = findViewById(R.id.stats_bang_tv)
val Activity.stats_down_tv: TextView get() = findViewById(R.id.stats_down_tv)
val Activity.batch_tv: TextView get() = findViewById(R.id.batch_tv)
val Activity.manager_bottom_batch_lay: LinearLayout get() = findViewById(R.id.manager_bottom_batch_lay)
val Activity.batch_select_all_cb: CheckBox get() = findViewById(R.id.batch_select_all_cb)
val Activity.batch_up_down_tv: TextView get() = findViewById(R.id.batch_up_down_tv)
val Activity.batch_del_tv: TextView get() = findViewById(R.id.batch_del_tv)
val Activity.batch_cancel_tv: TextView get() = findViewById(R.id.batch_cancel_tv)
