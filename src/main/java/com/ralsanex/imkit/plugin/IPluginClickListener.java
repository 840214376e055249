/*
 * Callback for a tapped plugin module, passed together with its position.
 */
package com.ralsanex.imkit.plugin;

public interface IPluginClickListener {
    void onClick(IPluginModule pluginModule, int position);
}
