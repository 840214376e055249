/*
 * Shows poster style thumbnails, loading each item's small image URL into the row's ImageView with
 * Glide. A request listener hides the loading indicator once the image is ready. Both callbacks
 * return false, so Glide still sets the image or failure drawable on the target itself.
 */
package com.ralsanex.esf.image_tools.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralsanex.esf.R
import com.ralsanex.esf.image_tools.bean.PosterListBean

import java.util.ArrayList

/**
 * Desc 海报样式列表adapter
 */
class PosterListAdapter(private val context: Context, data:ArrayList<PosterListBean>): BaseQuickAdapter<PosterListBean, BaseViewHolder>(R.layout.item_poster_list,data) {
    override fun convert(helper: BaseViewHolder, item: PosterListBean) {
        val imageView = helper.getView<ImageView>(R.id.item_poster_iv)
        // When small is empty no load starts, so the row keeps whatever image and loading
        // indicator it already has, including those left from a recycled item.
        if (!TextUtils.isEmpty(item.small)) {
            Glide.with(context).load(item.small).addListener(object : RequestListener<Drawable?> {
                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    helper.setVisible(R.id.item_poster_loading,false)
                    return false
                }

                // On failure the loading indicator stays visible.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                    return false
                }

            }).into(imageView)
        }
    }
}
