/*
 * Sets the ivImg, etText, ivDelete and etHref fields of AlbumPhotoActivity to views found by id,
 * and unbind sets them back to null. The one-argument constructor searches the window's decor
 * view, so the activity's layout must already be set when binding.
 */
package com.ralsanex.esf.circle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralsanex.esf.R;

/**
 * Binding class that assigns each bound view field of the activity from the inflated layout.
 * unbind() clears them again.
 */
public class AlbumPhotoActivity_ViewBinding implements Unbinder {
    private AlbumPhotoActivity target;

    public AlbumPhotoActivity_ViewBinding(AlbumPhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AlbumPhotoActivity_ViewBinding(AlbumPhotoActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws when no view has that id, naming the quoted field in
        // its message.
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        target.etHref = Utils.findRequiredViewAsType(source, R.id.et_href, "field 'etHref'", EditText.class);
    }

    @Override
    public void unbind() {
        AlbumPhotoActivity target = this.target;
        // unbind may run only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that any later call reaches the check above.
        this.target = null;

        target.ivImg = null;
        target.etText = null;
        target.ivDelete = null;
        target.etHref = null;
    }
}
