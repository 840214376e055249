// Stand-in for AndroidFilePicker (me.rosuh.filepicker.engine.ImageLoadController): how the app
// loads a file's thumbnail into an ImageView for the picker. Written from the app's callers.
package me.rosuh.filepicker.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoadController {
    void display(Context context, ImageView imageView, Uri uri, Integer placeholderRes);
}
