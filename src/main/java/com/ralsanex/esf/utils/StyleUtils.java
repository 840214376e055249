/*
 * Keeps remotely configured icons and colors current and applies them to views. updateStyle checks
 * the caller's version against the StyleListBean cached under "styleCache" and reports the cache
 * at once on a match. Otherwise it fetches "portal/styles", caches the result, and readyLoadStyle
 * preloads every image URL one at a time before the listener fires. loadStyleImg draws one style
 * item onto an ImageView, TextView or RadioButton, and radio buttons get checked and unchecked
 * selectors from createDrawableSelector and createColorSelector.
 */
package com.ralsanex.esf.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralsanex.esf.home.bean.StyleListBean;
import com.ralsanex.esf.utils.http.HttpConstant;
import com.ralsanex.esf.utils.http.HttpRequestUtil;
import com.ralsanex.esf.utils.http.RequestParams;
import com.ralsanex.library.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StyleUtils {

    public static void updateStyle(final Context context, String vs, final UpdateStyleListener listener){
        // An empty version or "0" returns at once, and the listener is never called.
        if(TextUtils.isEmpty(vs) || "0".equals(vs)){
            return;
        }
        if (!TextUtils.isEmpty(vs)) {
            StyleListBean styleCache = (StyleListBean) SharedPreferenceUtil.getSerializable(context, "styleCache");
            // A hit needs the cached bean's own vs to equal the requested one. It is reported at
            // once and nothing is downloaded.
            if (styleCache != null && styleCache.getVs() != null && styleCache.getVs().equals(vs)) {
                if (listener != null) {
                    listener.onUpdateStyle(styleCache);
                }
                return;
            }
        }
        HttpRequestUtil httpRequestUtil = new HttpRequestUtil(context);
        RequestParams requestParams = new RequestParams();
        httpRequestUtil.doAsyncRequestGet(HttpConstant.getUrl("portal/styles"), requestParams, new HttpRequestUtil.RequestCallBack() {
            @Override
            public void requestSuccess(String result, String successStatus, String message) {
                // A parsed bean with null styles is neither cached nor reported.
                StyleListBean styleListBean = JSONObject.parseObject(result, StyleListBean.class);
                if (styleListBean.getStyles() != null) {
                    // The cache is written before the images load, so a later call with the same
                    // version hits even while the preload is still running.
                    SharedPreferenceUtil.saveSerializable(context, "styleCache", styleListBean);
                } else {
                    return;
                }
                // Both the normal and the selected image of each item are queued, skipping empty
                // URLs. Two items that each have both images give four downloads.
                List<String> downloadList = new ArrayList<>();
                for (StyleListBean.StyleBean styleBean : styleListBean.getStyles()) {
                    for (StyleListBean.StyleBean.ListBean listBean : styleBean.getList()) {
                        if (!TextUtils.isEmpty(listBean.getImg())) {
                            downloadList.add(listBean.getImg());
                        }
                        if (!TextUtils.isEmpty(listBean.getImg_now())) {
                            downloadList.add(listBean.getImg_now());
                        }
                    }
                }
                readyLoadStyle(context, downloadList, styleListBean, listener);
            }

            @Override
            public void requestFailure(int failureType, String message) {
            }
        });

    }

    /**
     * Loads the head of the list, removes it whether the load succeeds or fails, then recurses.
     * Images are fetched strictly one after another, and the listener fires once the list is
     * empty. The list is used up in place, and an empty list reports at once.
     */
    private static void readyLoadStyle(final Context context,final List<String> downloadList, final StyleListBean styleListBean, final UpdateStyleListener listener){
        if (downloadList.size() != 0) {
                 AsyncImageLoader.getInstance(context).loadImage(downloadList.get(0), new AsyncImageLoader.ImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, String failReason ) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        downloadList.remove(0);
                        readyLoadStyle(context, downloadList,styleListBean, listener);
                    }
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        downloadList.remove(0);
                        readyLoadStyle(context, downloadList,styleListBean, listener);
                        }
                    });

        }else{
            if (listener != null) {
                listener.onUpdateStyle(styleListBean);
            }
        }
    }
    public static void loadStyleImg(final Context context , final View imageView, final StyleListBean.StyleBean.ListBean listBean){
        loadStyleImg( context ,  imageView, listBean, null, null);
    }
    public static void loadStyleImg(final Context context , final View imageView, final StyleListBean.StyleBean.ListBean listBean, ImageLoadingListener loadingListener){
        loadStyleImg( context ,  imageView, listBean, null, loadingListener);
    }
    public static void loadStyleImg(final Context context , final View imageView, final StyleListBean.StyleBean.ListBean listBean, final String fontColor){
        loadStyleImg( context ,  imageView, listBean, fontColor, null);
    }
    /**
     * An ImageView shows the normal image directly. Any other view loads the bitmap and uses it as
     * a compound drawable.
     */
    public static void loadStyleImg(final Context context , final View imageView, final StyleListBean.StyleBean.ListBean listBean, final String fontColor, final ImageLoadingListener loadingListener ){
        if(imageView == null){return;}
        if (imageView instanceof ImageView) {
            AsyncImageLoader.getInstance(context).displayImage(listBean.getImg(), (ImageView) imageView, new
                    AsyncImageLoader.ImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if(loadingListener != null){
                                loadingListener.onLoadingComplete(imageUri, view, loadedImage);
                            }
                        }
                    });
        } else {
            AsyncImageLoader.getInstance(context).loadImage(listBean.getImg(), new AsyncImageLoader.ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap unSelectImage) {
                    // A TextView, a RadioButton included, gets the image as its left drawable.
                    // fontColor must be something Color.parseColor accepts, such as "#RRGGBB".
                    if (imageView instanceof TextView) {
                        ((TextView) imageView).setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(context.getResources(), unSelectImage), null, null, null);
                        if(!TextUtils.isEmpty(fontColor)){
                            ((TextView) imageView).setTextColor(Color.parseColor(fontColor));
                        }
                    }
                    if (!TextUtils.isEmpty(listBean.getImg_now())) {
                  // A RadioButton with a selected image gets a second load. setCompoundDrawables
                  // then replaces all four drawables, clearing the left one in favor of a top
                  // selector. Its text then shows fontColor when checked and gray otherwise.
                  if(imageView instanceof  RadioButton) {
                      AsyncImageLoader.getInstance(context).loadImage(listBean.getImg_now(), new AsyncImageLoader.ImageLoadingListener() {
                          @Override
                          public void onLoadingComplete(String imageUri, View view, final Bitmap selectImage) {
                              ((RadioButton)imageView).setCompoundDrawables(null, createDrawableSelector(context, selectImage, unSelectImage), null, null);
                              if(!TextUtils.isEmpty(fontColor)){
                                  ((RadioButton)imageView).setTextColor(createColorSelector(Color.parseColor(fontColor), Color.parseColor("#979797")));
                              }
                          }
                      });
                  }

                    }
                    // This fires after the first image only, before a RadioButton's selected image
                    // has arrived. Load failures are not passed on to loadingListener.
                    if(loadingListener != null){
                        loadingListener.onLoadingComplete(imageUri, view, unSelectImage);
                    }
                }
            });
        }
    }


    /**
     * StateListDrawable uses the first state set that matches, so the checked, pressed and
     * selected entries must come before the empty default. The 30dp square bounds are needed
     * because setCompoundDrawables draws at the drawable's own bounds, not its intrinsic size.
     */
    public static StateListDrawable createDrawableSelector(Context mContext, Bitmap checkedPic, Bitmap unCheckPic) {
        BitmapDrawable checkedSD = new BitmapDrawable(mContext.getResources(), checkedPic);
        BitmapDrawable unCheckSD = new BitmapDrawable(mContext.getResources(), unCheckPic);
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_checked}, checkedSD);
        listDrawable.addState(new int[]{android.R.attr.state_pressed}, checkedSD);
        listDrawable.addState(new int[]{android.R.attr.state_selected}, checkedSD);
        listDrawable.addState(new int[]{}, unCheckSD);//default
        listDrawable.setBounds(0, 0, Utils.dp2px(mContext, 30), Utils.dp2px(mContext, 30));
        return listDrawable;
    }
    public static ColorStateList createColorSelector(int checkedColor, int unCheckColor){
        // colors and states pair up by index. The empty default comes last, so gray applies only
        // when none of the three states is set.
        int[] colors = new int[]{checkedColor, checkedColor,checkedColor, unCheckColor};
        int[][] states = new int[4][];
        states[0] = new int[] {android.R.attr.state_checked};
        states[1] = new int[] {android.R.attr.state_pressed};
        states[2] = new int[] {android.R.attr.state_selected};
        states[3] = new int[] {};
        return new ColorStateList(states, colors);
    }

    public interface UpdateStyleListener {
        void onUpdateStyle(StyleListBean styleListBean);
    }
    public interface ImageLoadingListener {
        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    }
}
