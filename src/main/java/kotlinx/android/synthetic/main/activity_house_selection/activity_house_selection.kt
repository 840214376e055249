// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_house_selection.
package kotlinx.android.synthetic.main.activity_house_selection

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.esf.R

/**
 * Each accessor looks its view up on every read; tv_house_selection and tv_house_selection_all are
 * separate ids, and neither caches its view.
 */
val Activity.tv_house_selection_all: TextView get() = findViewById(R.id.tv_house_selection_all)
val Activity.tv_house_selection_Three: TextView get() = findViewById(R.id.tv_house_selection_Three)
/**
 * The ImageView type must match the view declared under iv_house_selection, or the read fails its
 * cast.
 */
val Activity.iv_house_selection: ImageView get() = findViewById(R.id.iv_house_selection)
val Activity.rv_house_selection: RecyclerView get() = findViewById(R.id.rv_house_selection)
val Activity.tv_house_selection: TextView get() = findViewById(R.id.tv_house_selection)
