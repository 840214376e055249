/*
 * Contract for an extension-bar item, which supplies its icon and handles taps for a conversation
 * target.
 */
package com.ralsanex.imkit.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ralsanex.imkit.widget.ImExtension;

public interface IExtensionBarPlugin {
    Drawable obtainDrawable(Context context);

    void onClick(String targetId, ImExtension extension);
}
