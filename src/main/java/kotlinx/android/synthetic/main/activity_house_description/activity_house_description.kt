// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_house_description.
package kotlinx.android.synthetic.main.activity_house_description

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.ralsanex.esf.R

val Activity.et_content: EditText get() = findViewById(R.id.et_content)
val Activity.tv_auto_desc: TextView get() = findViewById(R.id.tv_auto_desc)
val Activity.tv_select_temp: TextView get() = findViewById(R.id.tv_select_temp)
