// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_house_template.
package kotlinx.android.synthetic.main.activity_house_template

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.esf.R

val Activity.recycler: RecyclerView get() = findViewById(R.id.recycler)
val Activity.tv_empty: TextView get() = findViewById(R.id.tv_empty)
val Activity.layout_bottom: LinearLayout get() = findViewById(R.id.layout_bottom)
val Activity.tv_enter: TextView get() = findViewById(R.id.tv_enter)
