/*
 * Shows a community's name, address and district-block label from the serializable "community"
 * extra; the enter button closes the screen with RESULT_OK and no result data, so the caller
 * learns only that the user confirmed.
 */
package com.ralsanex.esf.house.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.bean.CommunityBean

/**
 * description：小区信息页
 */
class CommunityInfoActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_community_info)
        setTitle("小区信息")
        initView()
    }

    fun initView() {
        // The cast fails if the extra is missing or is not a CommunityBean.
        val communityBean = intent.getSerializableExtra("community") as CommunityBean
        findViewById<TextView>(R.id.tv_community_name).text = communityBean.name
        findViewById<TextView>(R.id.tv_community_address).text = communityBean.add
        findViewById<TextView>(R.id.tv_community_district).text = communityBean.districtname + "-" + communityBean.blockname
        findViewById<TextView>(R.id.tv_enter).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

}
