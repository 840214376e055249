/*
 * Entry screen for recording a listing. Four buttons each open SelectHouseTypeDialog with a
 * different pair of flags. When a result comes back with request code 100 and RESULT_OK, it is
 * passed on unchanged to this screen's own caller, and the screen then closes.
 */
package com.ralsanex.esf.house.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.dialog.SelectHouseTypeDialog
import kotlinx.android.synthetic.main.activity_publish_house_main.*

class PublishHouseMainActivity : TitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_publish_house_main)
        setTitle("房源录入")

        tv_house_sale.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               // The first flag is true only for the two business buttons, and the second only for
               // the two rent buttons.
               SelectHouseTypeDialog(this@PublishHouseMainActivity , false, false).show()
            }
        })

        tv_house_rent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SelectHouseTypeDialog(this@PublishHouseMainActivity , false, true).show()
            }
        })

        tv_business_sale.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SelectHouseTypeDialog(this@PublishHouseMainActivity , true, false).show()
            }
        })

        tv_business_rent.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SelectHouseTypeDialog(this@PublishHouseMainActivity , true, true).show()
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a result that is not OK, is ignored and the screen stays
        // open.
        if (resultCode == RESULT_OK){
            if (requestCode == 100){
                setResult(Activity.RESULT_OK,data)
                finish()
            }
        }
    }



}
