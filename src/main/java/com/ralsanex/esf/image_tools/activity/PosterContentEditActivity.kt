/*
 * Hosts HousePicShareInfoFragment so the user can edit poster text, then returns the edited data
 * to the caller. Both intent extras may be absent and are passed to the fragment as nullable
 * values. The confirm button puts the fragment's longPicEditInfo back under the same editBean key,
 * sets RESULT_OK and finishes.
 */
package com.ralsanex.esf.image_tools.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.bean.HouseBean
import com.ralsanex.esf.image_tools.bean.HouseEditBean
import com.ralsanex.esf.image_tools.fragment.HousePicShareInfoFragment

class PosterContentEditActivity : TitleActivity() {

    /**
     * Kept so the confirm handler can read the fragment's current edits, and assigned in onCreate
     * before that handler can run.
     */
    private lateinit var fragment: HousePicShareInfoFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("内容编辑")
        addView(R.layout.activity_poster_content_edit)

        val editBean = intent.getSerializableExtra("editBean") as HouseEditBean?
        val houseBean = intent.getSerializableExtra("houseBean") as HouseBean?

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        fragment = HousePicShareInfoFragment.newInstance(houseBean, editBean)

        fragmentTransaction.replace(R.id.fragment_share_info,fragment)
        fragmentTransaction.commit()

        findViewById<TextView>(R.id.poster_content_edit_btn).setOnClickListener {
            val intent = Intent()
            intent.putExtra("editBean", fragment.longPicEditInfo)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }
}
