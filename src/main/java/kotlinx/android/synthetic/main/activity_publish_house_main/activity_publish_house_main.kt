// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_publish_house_main.
package kotlinx.android.synthetic.main.activity_publish_house_main

import android.app.Activity
import android.widget.TextView
import com.ralsanex.esf.R

val Activity.tv_house_sale: TextView get() = findViewById(R.id.tv_house_sale)
val Activity.tv_house_rent: TextView get() = findViewById(R.id.tv_house_rent)
val Activity.tv_business_sale: TextView get() = findViewById(R.id.tv_business_sale)
val Activity.tv_business_rent: TextView get() = findViewById(R.id.tv_business_rent)
