package com.ralsanex.imkit.plugin;

import android.net.Uri;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.LinkedHashMap;

/**
 * What the input bar ({@link com.ralsanex.imkit.widget.ImExtension}) tells its conversation:
 * toggles, send, typing, plugin and menu taps, the board opening and closing, and the voice key.
 */
public interface IExtensionClickListener extends TextWatcher, View.OnKeyListener {

    void onEmoticonToggleClick(View v, ViewGroup extensionBoard);

    void onPluginToggleClick(View v, ViewGroup extensionBoard);

    void onSwitchToggleClick(View v, ViewGroup inputBoard);

    void onSendToggleClick(View v, String text);

    void onEditTextClick(EditText editText);

    void onPluginClicked(IPluginModule pluginModule, int position);

    void onMenuClick(int root, int sub);

    void onExtensionExpanded(int h);

    void onExtensionCollapsed();

    void onImageResult(LinkedHashMap<String, Integer> selectedMedias, boolean origin);

    void onLocationResult(double lat, double lng, String poi, Uri thumb);

    void onVoiceInputToggleTouch(View v, MotionEvent event);
}
