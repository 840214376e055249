// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_house_news.
package kotlinx.android.synthetic.main.activity_house_news

import android.app.Activity
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.esf.R

/**
 * layout_root here is a LinearLayout, while the video-play accessor of the same name is a
 * RelativeLayout; the imported package decides the type, and each read looks the view up again.
 */
val Activity.layout_root: LinearLayout get() = findViewById(R.id.layout_root)
val Activity.tv_news_title: TextView get() = findViewById(R.id.tv_news_title)
val Activity.tv_next_news: TextView get() = findViewById(R.id.tv_next_news)
val Activity.et_news_content: EditText get() = findViewById(R.id.et_news_content)
val Activity.tv_copy: TextView get() = findViewById(R.id.tv_copy)
/**
 * rv_house is only looked up here; its adapter and layout manager are set wherever it is used.
 */
val Activity.rv_house: RecyclerView get() = findViewById(R.id.rv_house)
val Activity.layout_add_house: LinearLayout get() = findViewById(R.id.layout_add_house)
val Activity.tv_house_num: TextView get() = findViewById(R.id.tv_house_num)
val Activity.tv_preview: TextView get() = findViewById(R.id.tv_preview)
