// Stands in for the Kotlin Android Extensions synthetic accessors of layout activity_change_pwd.
package kotlinx.android.synthetic.main.activity_change_pwd

import android.app.Activity
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ralsanex.esf.R

/**
 * These extensions apply to any Activity and resolve against whatever layout that activity has
 * set, not only activity_change_pwd.
 */
val Activity.et_mobile: EditText get() = findViewById(R.id.et_mobile)
val Activity.et_code: EditText get() = findViewById(R.id.et_code)
val Activity.et_new_pwd: EditText get() = findViewById(R.id.et_new_pwd)
val Activity.et_confirm_pwd: EditText get() = findViewById(R.id.et_confirm_pwd)
/**
 * Typed as CheckBox, so the view with id checkbox must be a CheckBox or a subclass, or the read
 * fails with a cast error.
 */
val Activity.checkbox: CheckBox get() = findViewById(R.id.checkbox)
val Activity.tv_get_code: TextView get() = findViewById(R.id.tv_get_code)
val Activity.tv_submit: TextView get() = findViewById(R.id.tv_submit)
