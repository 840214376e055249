/*
 * Full-screen viewer for one image given by the "imageUrl" extra, shown in a zoomable PhotoView.
 * The back button and a tap on the photo both close it with finishAfterTransition, so a
 * shared-element return animation runs if one was set up. Saving is offered only after the image
 * has loaded: the success callback installs a long press that opens a bottom dialog with a save
 * item.
 */
package com.ralsanex.imkit.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.ralsanex.imkit.R;
import com.ralsanex.imkit.utils.ImageUtils;
import com.ralsanex.imkit.utils.ViewUtils;
import com.ralsanex.imlib.common.ImError;
import com.ralsanex.imlib.common.OnResultCallback;
import com.ralsanex.imlib.core.ImImageLoader;

public class PhotoTransitionToActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_transition_to);

        PhotoView photoView = findViewById(R.id.trans_iv_photo);

        findViewById(R.id.trans_back).setOnClickListener(v -> finishAfterTransition());

        String imageUrl = getIntent().getStringExtra("imageUrl");

        // Without a URL, nothing is loaded and the photo gets no long-press handler, but a tap
        // still closes the screen.
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
            ImImageLoader loader = ImImageLoader.getInstance();
            loader.loadImage(this, imageUrl, new OnResultCallback<Bitmap>() {
                @Override
                public void onSuccess(final Bitmap result) {
                    photoView.setOnLongClickListener(v -> {
                        new ViewUtils.BottomDialogBuilder(PhotoTransitionToActivity.this)
                                .addItem("保存图片", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Saves the bitmap delivered by the loader; only a
                                        // successful save shows a toast, and a failed one is
                                        // silent.
                                        boolean success = ImageUtils.saveBitmap(
                                                PhotoTransitionToActivity.this, result);
                                        if (success) {
                                            Toast.makeText(PhotoTransitionToActivity.this, "保存成功",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }).show();
                        // Consuming the long press keeps the tap handler from also closing the
                        // screen.
                        return true;
                    });
                }

                // Load errors are ignored, and the photo stays without a long-press handler.
                @Override
                public void onError(ImError e) {
                }
            }, photoView);

        }

        photoView.setOnClickListener((v) -> {
            finishAfterTransition();
        });
    }
}
