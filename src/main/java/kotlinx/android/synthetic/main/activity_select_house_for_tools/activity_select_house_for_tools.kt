// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_select_house_for_tools.
package kotlinx.android.synthetic.main.activity_select_house_for_tools

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.ralsanex.esf.R
import com.ralsanex.library.views.dropDownMenu.DropDownMenuBar

val Activity.house_type_tabs: TabLayout get() = findViewById(R.id.house_type_tabs)
/**
 * menuBar and menu_lay use the same ids as the house-manager accessors; a file importing both
 * packages must pick one, or the names clash.
 */
val Activity.menuBar: DropDownMenuBar get() = findViewById(R.id.menuBar)
val Activity.menu_lay: FrameLayout get() = findViewById(R.id.menu_lay)
/**
 * refresh is the androidx SwipeRefreshLayout here but the app's RefreshLayout for
 * activity_house_manager; the two cannot be swapped through these accessors.
 */
val Activity.refresh: SwipeRefreshLayout get() = findViewById(R.id.refresh)
val Activity.house_rv: RecyclerView get() = findViewById(R.id.house_rv)
