/*
 * Binds the picIv and delIv fields of SuggestImgAdapter.ViewHolder to their image views in the
 * item layout, and clears both fields again on unbind.
 */
package com.ralsanex.esf.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

public class SuggestImgAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SuggestImgAdapter.ViewHolder target;

    public SuggestImgAdapter$ViewHolder_ViewBinding(SuggestImgAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not an ImageView.
        target.picIv = Utils.findRequiredViewAsType(source, R.id.item_suggest_iv, "field 'picIv'", ImageView.class);
        target.delIv = Utils.findRequiredViewAsType(source, R.id.item_suggest_del_iv, "field 'delIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        SuggestImgAdapter.ViewHolder target = this.target;
        // Unbind may run only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.picIv = null;
        target.delIv = null;
    }
}
