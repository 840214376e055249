/*
 * Lets the user create a new ad promotion or edit an existing one passed in as an extra, then
 * saves it to the server. The form is filled from the bean, and text watchers, radio changes and
 * picker results call checkEnable to turn the submit button on or off. On submit, a newly picked
 * local image is uploaded first and its returned URL becomes picUrl before postData sends the
 * form. If the server answers with a list of forbidden words, a dialog can mask them and resend;
 * an empty answer ends the screen with RESULT_OK.
 */
package com.ralsanex.esf.community.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.ralsanex.esf.R
import com.ralsanex.esf.application.AppContext
import com.ralsanex.esf.base.TitleActivity
import com.ralsanex.esf.community.bean.AdPromotionBean
import com.ralsanex.esf.community.bean.CommunityInfoBean
import com.ralsanex.esf.community.dialog.ForbiddenWordsDialog
import com.ralsanex.esf.house.bean.HousePicBean
import com.ralsanex.esf.tools.activity.DistrictBlockActivity
import com.ralsanex.esf.utils.ImageUtils
import com.ralsanex.esf.utils.MediaEntity
import com.ralsanex.esf.utils.http.HttpConstant
import com.ralsanex.esf.utils.http.HttpRequestUtil
import com.ralsanex.esf.utils.http.RequestParams
import com.ralsanex.esf.views.MultiRowDialog
import com.ralsanex.library.utils.AsyncImageLoader
import com.makeramen.roundedimageview.RoundedImageView

class PublishAdActivity : TitleActivity(), RadioGroup.OnCheckedChangeListener {
    /**
     * Non-null only in edit mode; its presence decides the title, whether initData fills the form,
     * and whether postData sends an id.
     */
    private var adBean: AdPromotionBean? = null
    /**
     * blockCode and districtCode are used only when the block position is chosen; sinaid is used
     * only for the community position. Switching position clears the other side.
     */
    private var blockCode: String? = null
    private var districtCode: String? = null
    private var sinaid = ""

    /**
     * Local file path of a newly picked cover that has not been uploaded yet; empty means nothing
     * is pending, so submit posts the current picUrl as is.
     */
    public var imgPath = ""

    /**
     * Remote cover URL that is sent as picurl. It starts as a default image, is replaced by the
     * bean's URL when editing, and by the upload result after uploadPic.
     */
    private var picUrl = "http://static.example/agent_www_new/statics/images/ad_delivery/ad_upload_pic1.jpg";
    /**
     * initView runs before initData, so the listeners are already attached when initData fills the
     * fields, and the counters and checkEnable update from the filled values.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addView(R.layout.activity_publish_ad)
        adBean = intent.getSerializableExtra("AdBean") as AdPromotionBean?
        setTitle(if (adBean == null) "创建广告" else "编辑广告")
        initView()
        initData()
    }

    private fun initData() {
        // New ad: only the default cover is shown, and every field starts empty, so submit stays
        // disabled.
        if (adBean == null){
            AsyncImageLoader.getInstance(this).displayImage(picUrl,findViewById<RoundedImageView>(R.id.iv_cover))
            return
        }
        findViewById<RadioButton>(R.id.rb_rent).isChecked = "2" == adBean!!.tradetype
        if ("2" == adBean!!.position) {
            // Checking rb_block fires onCheckedChanged, which clears tv_community and sinaid; the
            // text and codes are set after it for that reason.
            findViewById<RadioButton>(R.id.rb_block).isChecked = true
            findViewById<TextView>(R.id.tv_community).text =
                adBean!!.districtName + "-" + adBean!!.blockName
            districtCode = adBean!!.district
            blockCode = adBean!!.block
        } else {
            findViewById<TextView>(R.id.tv_community).text = adBean!!.communictyName
            sinaid = adBean!!.sinaid
        }
        picUrl = adBean!!.picurl
        AsyncImageLoader.getInstance(this).displayImage(picUrl,findViewById<RoundedImageView>(R.id.iv_cover))
        findViewById<EditText>(R.id.et_title).setText(adBean!!.title)
        findViewById<EditText>(R.id.et_desc).setText(adBean!!.description)
        findViewById<EditText>(R.id.et_link).setText(adBean!!.url)
    }

    private fun initView(){
        findViewById<RadioGroup>(R.id.rg_ad_type).setOnCheckedChangeListener(this)
        findViewById<TextView>(R.id.tv_community).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout_cover).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_paste).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_enter).setOnClickListener(this)
        findViewById<EditText>(R.id.et_title).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.tv_title_word_num).text = "${s.length}/30字"
                checkEnable()
            }
        })
        findViewById<EditText>(R.id.et_desc).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                findViewById<TextView>(R.id.tv_desc_word_num).text = "${s.length}/80字"
                checkEnable()
            }
        })
        findViewById<EditText>(R.id.et_link).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {checkEnable()}
        })
    }

    /**
     * Sends position "2" for block or "1" for community, and tradetype "2" for rent or "1"
     * otherwise. Only the location keys for the chosen position are added.
     */
    private fun postData(){
        val params = RequestParams()
        adBean?.let { params.put("id",it.id) }
        params.put("position",if (findViewById<RadioButton>(R.id.rb_block).isChecked) "2" else "1")
        params.put("tradetype",if (findViewById<RadioButton>(R.id.rb_rent).isChecked) "2" else "1")
        params.put("picurl",picUrl)
        params.put("title",findViewById<EditText>(R.id.et_title).text.toString())
        params.put("description",findViewById<EditText>(R.id.et_desc).text.toString())
        params.put("url",findViewById<EditText>(R.id.et_link).text.toString())
        if (findViewById<RadioButton>(R.id.rb_block).isChecked){
            params.put("district",districtCode)
            params.put("block",blockCode)
        }else{
            params.put("sinaid",sinaid)
        }
        HttpRequestUtil(this).doAsyncRequestPost(HttpConstant.getUrl("ad/save"),params,object :HttpRequestUtil.RequestCallBack(){
            override fun requestSuccess(json: String, code: String, msg: String) {
                // The success body is read as a list of strings. A non-empty list means some words
                // were refused and nothing is finished yet; a null or empty list counts as saved.
                val list = JSON.parseArray(json,String::class.java);
                if (list!=null && list.size>0){
                    showWarningDialog(list)
                }else{
                    showToast("投放成功")
                    // RESULT_OK lets the caller know a save happened so it can refresh.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

            override fun requestFailure(failureType: Int, msg: String) {
               showToast(msg)
            }
        },true)
    }

    /**
     * On continue, each listed word is replaced by "**" in title, description and link, for
     * example title "abcd" with word "bc" becomes "a**d". The fields are rewritten, which fires
     * the watchers, and postData runs again. If the server returns words again, the dialog shows
     * again.
     */
    private fun showWarningDialog(words:List<String>){
        ForbiddenWordsDialog(this,words){
            //点击继续投放
            var title = findViewById<EditText>(R.id.et_title).text.toString()
            var desc = findViewById<EditText>(R.id.et_desc).text.toString()
            var link = findViewById<EditText>(R.id.et_link).text.toString()
            words.forEach {
                title = title.replace(it,"**")
                desc = desc.replace(it,"**")
                link = link.replace(it,"**")
            }
            findViewById<EditText>(R.id.et_title).setText(title)
            findViewById<EditText>(R.id.et_desc).setText(desc)
            findViewById<EditText>(R.id.et_link).setText(link)
            postData()
        }.show()
    }

    /**
     * Upload with pictype "vd"; the compressed image goes in the Filedata field. On success,
     * postData runs in the same flow, so the saved ad uses the new URL.
     */
    private fun uploadPic(){
        showLoadDialog()
        val params = RequestParams()
        params.put("pictype", "vd")
        // If compression throws, the error is printed and nothing is sent.
        try {
            params.put("Filedata", ImageUtils.compressImage(imgPath))
        } catch (e: Exception) {
            e.printStackTrace()
            closeLoadDialog()
            showToast("图片处理失败")
            return
        }
        HttpRequestUtil(this).doAsyncRequestPost(
            HttpConstant.getUrl("house/uploadpic"),
            params,
            object : HttpRequestUtil.RequestCallBack() {
                override fun requestSuccess(json: String, code: String, msg: String) {
                    val bean = JSON.parseObject(json, HousePicBean::class.java)
                    // picUrl and imgPath change only when the response parses. If it doesn't,
                    // imgPath stays set and postData still sends the old picUrl.
                    bean?.let {
                        picUrl = it.url
                        // Clearing imgPath makes a later submit skip the upload and reuse the URL
                        // just stored.
                        imgPath = ""
                    }
                    postData()
                }

                override fun requestFailure(failureType: Int, msg: String) {
                    showToast(msg)
                    // On failure the loading dialog closes and nothing is saved; imgPath is kept,
                    // so the next submit uploads again.
                    closeLoadDialog()
                }
            }
        )
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // The picker depends on the position: block opens DistrictBlockActivity with the
            // current codes (request 102), and community opens the search with the trade type
            // (request 101). onActivityResult handles both codes.
            R.id.tv_community -> {
                if (findViewById<RadioButton>(R.id.rb_block).isChecked) {
                    //板块
                    var intent = Intent(this, DistrictBlockActivity::class.java)
                    intent.putExtra("districtCode", districtCode)
                    intent.putExtra("blockCode", blockCode)
                    startActivityForResult(intent, 102)
                } else {
                    //搜索小区
                    var intent = Intent(this, SearchAdCommunityActivity::class.java)
                    intent.putExtra("tradetype", if(findViewById<RadioButton>(R.id.rb_rent).isChecked) "2" else "1")
                    startActivityForResult(intent, 101)
                }
            }
            R.id.layout_cover -> {
                MultiRowDialog(this)
                    .addItem("拍摄照片") {
                        takePhoto(object : TitleActivity.OnTakePhotoListener {
                            override fun onTakePhoto(path: String?) {
                                // A picked photo is only previewed and stored in imgPath here; it
                                // is uploaded when the user submits.
                                imgPath = path!!
                                AsyncImageLoader.getInstance(this@PublishAdActivity)
                                    .displayImageFromSDcard(
                                        imgPath,
                                        findViewById<RoundedImageView>(R.id.iv_cover)
                                    )
                                checkEnable()
                            }
                        })
                    }.addItem("从相册选择") {
                        ImageUtils.showImageSelector(
                            this,
                            1,
                            false,
                            false,
                            object : ImageUtils.OnSelectResultCallback {
                                override fun onSelectSuccess(
                                    images: MutableList<MediaEntity>?
                                ) {
                                    imgPath = images!![0].mediaPath
                                    AsyncImageLoader.getInstance(this@PublishAdActivity)
                                        .displayImageFromSDcard(
                                            imgPath,
                                            findViewById<RoundedImageView>(R.id.iv_cover)
                                        )
                                    checkEnable()
                                }
                            })
                    }.show()
            }
            // Fills the link field with the current user's shop_url, which fires the link watcher
            // and checkEnable.
            R.id.tv_paste -> {findViewById<EditText>(R.id.et_link).setText(AppContext.homebean.user.shop_url)}
            R.id.tv_enter -> {
                // A pending local image must be uploaded first; uploadPic calls postData itself
                // once the URL is known.
                if(!TextUtils.isEmpty(imgPath)) uploadPic()
                else postData()
            }
        }
    }

    /**
     * Changing the position clears the shown name and the other position's codes, so submit is
     * disabled until a new community or block is chosen. Ids other than these two only rerun
     * checkEnable.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_community -> {
                findViewById<TextView>(R.id.tv_community_text).text = "选择小区"
                blockCode = null
                districtCode = null
                findViewById<TextView>(R.id.tv_community).text = ""
            }
            R.id.rb_block -> {
                findViewById<TextView>(R.id.tv_community_text).text = "选择板块"
                sinaid = ""
                findViewById<TextView>(R.id.tv_community).text = ""
            }
        }
        checkEnable()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are ignored when the user cancels or no data comes back; checkEnable still runs.
        if (resultCode == Activity.RESULT_OK && data != null) when (requestCode) {
            101 -> {
                val communityEntity =
                    data.getSerializableExtra("community") as CommunityInfoBean.CommunityEntity
                findViewById<TextView>(R.id.tv_community).text = communityEntity.communityname
                // The community's sinaid becomes the location key that postData sends for the
                // community position.
                sinaid = communityEntity.sinaid
            }
            102 -> {
                districtCode = data.getStringExtra("districtCode")
                blockCode = data.getStringExtra("blockCode")
                // The label is "districtName-blockName", the same form initData builds from the
                // bean.
                findViewById<TextView>(R.id.tv_community).text =
                    data.getStringExtra("districtName") + "-" + data.getStringExtra("blockName")
            }
        }
        checkEnable()
    }

    /**
     * Submit is enabled only when a location name is shown, title, description and link are
     * non-empty, and there is either a pending local image or a picUrl. The button is dimmed to
     * half opacity when disabled.
     */
    fun checkEnable() {
     if(TextUtils.isEmpty(findViewById<TextView>(R.id.tv_community).text) ||
            TextUtils.isEmpty(findViewById<EditText>(R.id.et_title).text) ||
            TextUtils.isEmpty(findViewById<EditText>(R.id.et_desc).text) ||
            (TextUtils.isEmpty(imgPath) && TextUtils.isEmpty(picUrl)) ||
            TextUtils.isEmpty(findViewById<EditText>(R.id.et_link).text)
        ){
         findViewById<TextView>(R.id.tv_enter).alpha = 0.5f
         findViewById<TextView>(R.id.tv_enter).isEnabled = false
        }else{
         findViewById<TextView>(R.id.tv_enter).alpha = 1f
         findViewById<TextView>(R.id.tv_enter).isEnabled = true
     }
    }

    /**
     * The header back button and the system back button both go through the same discard
     * confirmation.
     */
    override fun onHeadBackClick() {
        showBackDialog()
    }

    override fun onBackPressed() {
        showBackDialog()
    }

    private fun showBackDialog(){
        // Choosing "是" finishes without saving; "否" has no listener and only closes the dialog.
        alertUtils.showDialog_Cancel(
            "当前信息没有保存，是否放弃本次填写数据",
            DialogInterface.OnClickListener { _, _ -> finish() },
            null,
            "是",
            "否"
        )
    }
}
