/*
 * Contract for plugins that handle runtime permission results, given the hosting fragment, the
 * extension and the raw request outcome.
 */
package com.ralsanex.imkit.plugin;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ralsanex.imkit.widget.ImExtension;

public interface IPluginPermissionCallback {

    int REQUEST_CODE_PERMISSION_PLUGIN = 0x000000FF;

    boolean onRequestPermissionResult(Fragment fragment, ImExtension root, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
}
