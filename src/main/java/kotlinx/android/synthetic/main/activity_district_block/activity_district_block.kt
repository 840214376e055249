// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_district_block.
package kotlinx.android.synthetic.main.activity_district_block

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.esf.R

val Activity.district_rv: RecyclerView get() = findViewById(R.id.district_rv)
val Activity.block_rv: RecyclerView get() = findViewById(R.id.block_rv)
