package com.ralsanex.library.views.GlideImageView.progress;

import com.bumptech.glide.request.RequestOptions;

/**
 * GlideRequests 默认使用的请求选项(与 Glide 生成的 GlideOptions 同名)
 */
public final class GlideOptions extends RequestOptions {
}
