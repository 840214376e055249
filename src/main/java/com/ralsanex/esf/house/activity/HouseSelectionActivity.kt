/*
 * Lets the user pick entries from an option list passed in through the intent, then hands the
 * picked ones back as the activity result. initData marks as selected each option whose code
 * appears in the incoming selection string and fills haveSelectedList with those options. initView
 * binds the same list to the adapter, so every click handler must update both the entity
 * isSelected flags and haveSelectedList together. A title containing 选择特色标签 turns on a three-item
 * cap with 满二/满五 exclusion; any other title gets a select-all toggle whose state is kept in a view
 * tag. Tapping tv_house_selection returns haveSelectedList under "OptionEntity" and closes the
 * screen.
 */
package com.ralsanex.esf.house.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.house.adapter.HouseSelectionAdapter
import com.ralsanex.esf.house.bean.HouseOptionBean.OptionEntity
import com.ralsanex.esf.utils.StringUtils
import com.ralsanex.esf.views.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_house_selection.*

import java.io.Serializable

class HouseSelectionActivity : TitleActivity() {

    private lateinit var optionEntityList: ArrayList<OptionEntity> //可供选择的类型
    /**
     * Holds the same objects as optionEntityList, in the order they were picked, and that order is
     * the order of the returned result; removal goes through ArrayList equality on OptionEntity.
     */
    var haveSelectedList: ArrayList<OptionEntity> = ArrayList() //已经的选择的类型
    private lateinit var selectData: String//已选择的返回数据列表
    private lateinit var titleName: String

    private lateinit var houseSelectionAdapter: HouseSelectionAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_house_selection)
        initData()
        initView()
    }

    private fun initData() {

        // A missing extra yields an empty list, so the screen shows no rows and can only return an
        // empty selection; the cast to ArrayList is unchecked.
        optionEntityList =
            if (intent.getSerializableExtra("OptionEntity") != null) intent.getSerializableExtra("OptionEntity") as ArrayList<OptionEntity>
            else ArrayList()
        selectData =
            if (intent.getStringExtra("selectData") != null) "${intent.getStringExtra("selectData")}" else ""

        // If "Title" is absent the template turns null into the text "null", which never matches
        // the feature-tag check, so the screen falls into the select-all mode.
        titleName = "${intent.getStringExtra("Title")}"

        // Example: selectData "a,c" with option codes a, b, c marks a and c and leaves
        // haveSelectedList as [a, c], following the order of selectData; a code repeated in the
        // string adds the same entity twice.
        if (selectData.contains(",")) {
            val array = selectData.split(",")
            array.forEach { codeSelected ->
                optionEntityList.forEach {
                    if (codeSelected == it.code) {
                        it.isSelected = true
                        haveSelectedList.add(it)
                    }
                }
            }
        } else {
            // Without a comma the whole string is treated as one code and compared exactly.
            optionEntityList.forEach {
                if (selectData == it.code) {
                    it.isSelected = true
                    haveSelectedList.add(it)
                }
            }
        }
        title = titleName
    }

    private fun initView() {
        rv_house_selection.layoutManager = LinearLayoutManager(this)
        rv_house_selection.addItemDecoration(RecycleViewDivider(this, LinearLayoutManager.VERTICAL))
        houseSelectionAdapter = HouseSelectionAdapter(optionEntityList)
        rv_house_selection.adapter = houseSelectionAdapter

        // The title text alone chooses between the capped, exclusive mode and the select-all mode.
        if (titleName.contains("选择特色标签")) {

            iv_house_selection.visibility = View.GONE
            tv_house_selection_all.visibility = View.GONE
            tv_house_selection_Three.visibility = View.VISIBLE
            tv_house_selection_Three.text = StringUtils.setTextColor(this, "已选择${haveSelectedList.size}个", 3, 4, R.color.red)
            houseSelectionAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    when (view.id) {
                        R.id.iv_item_house_selection -> {
                            val optionEntity = optionEntityList[position]
                            // The cap only stops new selections: with three picked, tapping an
                            // unpicked row shows the toast, while tapping a picked row still falls
                            // through and deselects it.
                            if (!optionEntity.isSelected && haveSelectedList.size >= 3) {//选择数量轻狂判断
                                showToast("最多选择三项")
                            } else {
                                // With nothing picked yet there is nothing to conflict with, so
                                // the row is toggled directly in the else branch.
                                if (haveSelectedList.size > 0) {
                                    //满二与满五互斥，冲突时不切换选中状态，但仍刷新列表
                                    run check@{
                                        var haveSelectedErten = false
                                        var haveSelectedWuNian = false
                                        // Both flags are recomputed from the current picks on
                                        // every tap, so deselecting the 满五 item lets 满二 or 满两年 be
                                        // chosen on the next tap.
                                        haveSelectedList.forEach {
                                            if (it.name.contains("满二") || it.name.contains("满两年")) {
                                                haveSelectedErten = true
                                            }
                                            if (it.name.contains("满五"))
                                                haveSelectedWuNian = true
                                        }

                                        if (haveSelectedWuNian && optionEntity.name.contains("满二")) {
                                            showToast("满二，满五只能选择一个")
                                            return@check
                                        }
                                        if (haveSelectedWuNian && optionEntity.name.contains("满两年")) {
                                            showToast("满二，满五只能选择一个")
                                            return@check
                                        }
                                        if (haveSelectedErten && optionEntity.name.contains("满五")) {
                                            showToast("满二，满五只能选择一个")
                                            return@check
                                        }

                                        // Reached only when no conflict return fired; return@check
                                        // leaves just the run block, so the refresh and counter
                                        // update below still run after a rejected tap.
                                        optionEntityList[position].isSelected = !optionEntityList[position].isSelected
                                        if (optionEntityList[position].isSelected) {
                                            haveSelectedList.add(optionEntityList[position])
                                        } else if (haveSelectedList.contains(optionEntityList[position])) {
                                            haveSelectedList.remove(optionEntityList[position])
                                        }
                                    }
                                } else {
                                    optionEntityList[position].isSelected = !optionEntityList[position].isSelected
                                    if (optionEntityList[position].isSelected) {
                                        haveSelectedList.add(optionEntityList[position])
                                    } else if (haveSelectedList.contains(optionEntityList[position])) {
                                        haveSelectedList.remove(optionEntityList[position])
                                    }
                                }
                            }
                            // Rebuilding all rows keeps each row's checked state in step with the
                            // flags changed above, and the counter text is redrawn from the new
                            // list size.
                            adapter.notifyDataSetChanged()
                            tv_house_selection_Three.text = StringUtils.setTextColor(this@HouseSelectionActivity, "已选择${haveSelectedList.size}个", 3, 4, R.color.red)
                        }
                    }
                }
            })
        } else {
            iv_house_selection.visibility = View.VISIBLE
            tv_house_selection_all.visibility = View.VISIBLE
            tv_house_selection_Three.visibility = View.GONE

            houseSelectionAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    when (view.id) {
                        R.id.iv_item_house_selection -> {
                            // This mode has no cap or exclusion; every tap flips the row and adds
                            // or removes it from haveSelectedList.
                            optionEntityList[position].isSelected = !optionEntityList[position].isSelected
                            if (optionEntityList[position].isSelected) {
                                haveSelectedList.add(optionEntityList[position])
                            } else if (haveSelectedList.contains(optionEntityList[position])) {
                                haveSelectedList.remove(optionEntityList[position])
                            }
                            adapter.notifyDataSetChanged()
                            // The select-all icon and tag track whether every option is picked, so
                            // deselecting a single row after a select-all resets the toggle to
                            // normal.
                            if (haveSelectedList.size != optionEntityList.size) {
                                iv_house_selection.setTag(R.id.showSelectedAll, false)
                                iv_house_selection.setImageResource(R.mipmap.house_selection_normal)
                            } else {
                                iv_house_selection.setTag(R.id.showSelectedAll, true)
                                iv_house_selection.setImageResource(R.mipmap.house_selection_selected)
                            }
                        }
                    }
                }
            })

            // Seeds the tag before any click, because the click handler casts getTag to Boolean
            // and needs a value there; it is true when the incoming selection already covers every
            // option.
            if (haveSelectedList.size == optionEntityList.size) {
                iv_house_selection.setTag(R.id.showSelectedAll, true)
                iv_house_selection.setImageResource(R.mipmap.house_selection_selected)
            } else {
                iv_house_selection.setTag(R.id.showSelectedAll, false)
                iv_house_selection.setImageResource(R.mipmap.house_selection_normal)
            }

            iv_house_selection.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The list is emptied first and rebuilt from the flipped tag: select-all marks
                    // every entity and adds them in list order, while unselect-all clears every
                    // flag and leaves the list empty.
                    haveSelectedList.clear()
                    val showSelectedAll: Boolean = iv_house_selection.getTag(R.id.showSelectedAll) as Boolean
                    if (showSelectedAll) {
                        iv_house_selection.setTag(R.id.showSelectedAll, false)
                        iv_house_selection.setImageResource(R.mipmap.house_selection_normal)
                    } else {
                        iv_house_selection.setTag(R.id.showSelectedAll, true)
                        iv_house_selection.setImageResource(R.mipmap.house_selection_selected)
                    }

                    optionEntityList.forEach {
                        it.isSelected = iv_house_selection.getTag(R.id.showSelectedAll) as Boolean
                        if (it.isSelected) {
                            haveSelectedList.add(it)
                        }
                    }
                    houseSelectionAdapter.notifyDataSetChanged()
                }
            })
        }

        // Only the confirm tap sets a result; leaving any other way ends the screen without the
        // OptionEntity extra.
        tv_house_selection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                // The selected entities go back as one serializable ArrayList under the same
                // "OptionEntity" key used for the input.
                intent.putExtra("OptionEntity", haveSelectedList as Serializable)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }
}
