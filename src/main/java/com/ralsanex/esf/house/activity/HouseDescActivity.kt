/*
 * Lets the user edit a house's description. On open it fetches the current text for the "houseId"
 * extra with a GET to house/desc and loads it into the editor, while a text watcher updates a
 * length counter and enables submit only for non-empty text. Submitting returns the edited text
 * and the same house id to the caller with RESULT_OK; nothing is sent to the server here.
 */
package com.ralsanex.esf.house.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.ralsanex.esf.R
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams

class HouseDescActivity : TitleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("编辑榜眼内容")
        addView(R.layout.activity_house_desc)

        findViewById<EditText>(R.id.house_desc_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.apply {
                    // For example, 12 characters show "12/100".
                    findViewById<TextView>(R.id.house_desc_size_tv).text = "${s.length}/100"
                    // The background and the enabled state switch together, so an empty editor
                    // shows the gray shape and cannot be submitted.
                    findViewById<TextView>(R.id.house_desc_sub_tv).setBackgroundResource(if (s.isNotEmpty()) R.drawable.shape_big_blue else R.drawable.shape_gray_big)
                    findViewById<TextView>(R.id.house_desc_sub_tv).isEnabled = s.isNotEmpty()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // This id goes into the request and, unchanged, into the returned result.
        val houseId = intent.getStringExtra("houseId")
        val params = RequestParams()
        params.put("houseid", houseId)
        HttpRequestUtil(this).doAsyncRequestGet(HttpConstant.getUrl("house/desc"), params, object : HttpRequestUtil.RequestCallBack() {
            override fun requestSuccess(json: String?, code: String?, message: String?) {
                val parseObject = JSONObject.parseObject(json)
                // The editor is filled only when the response has a content key. setText fires the
                // watcher, so the counter and button match the loaded text. Moving the selection
                // to the length puts the cursor at the end.
                if (parseObject.containsKey("content")) {
                    findViewById<EditText>(R.id.house_desc_et).setText(parseObject.getString("content"))
                    findViewById<EditText>(R.id.house_desc_et).setSelection(findViewById<EditText>(R.id.house_desc_et).length())
                }
            }

            override fun requestFailure(failureType: Int, msg: String?) {
                showToast(msg)
            }
        }, true)
        findViewById<TextView>(R.id.house_desc_sub_tv).setOnClickListener {
            val intent = Intent()
            intent.putExtra("desc", findViewById<EditText>(R.id.house_desc_et).text.toString())
            intent.putExtra("houseId", houseId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

    }
}
