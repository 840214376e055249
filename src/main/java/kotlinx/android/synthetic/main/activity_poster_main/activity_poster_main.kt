// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_poster_main.
package kotlinx.android.synthetic.main.activity_poster_main

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ralsanex.esf.R

/**
 * poster_list_rv and poster_share_rv are separate RecyclerViews, each looked up anew on every
 * read; nothing here links them to poster_share_type_tabs.
 */
val Activity.poster_list_rv: RecyclerView get() = findViewById(R.id.poster_list_rv)
val Activity.poster_more_tv: TextView get() = findViewById(R.id.poster_more_tv)
val Activity.nine_corp_lay: LinearLayout get() = findViewById(R.id.nine_corp_lay)
val Activity.house_info_lay: LinearLayout get() = findViewById(R.id.house_info_lay)
val Activity.long_img_lay: LinearLayout get() = findViewById(R.id.long_img_lay)
val Activity.poster_video_edit_iv: ImageView get() = findViewById(R.id.poster_video_edit_iv)
/**
 * poster_share_type_tabs is the Material TabLayout; a view of any other class under this id would
 * fail the cast inferred from this type.
 */
val Activity.poster_share_type_tabs: TabLayout get() = findViewById(R.id.poster_share_type_tabs)
val Activity.poster_share_rv: RecyclerView get() = findViewById(R.id.poster_share_rv)
