/*
 * Collects extension-bar plugins into one list and builds RecyclerView adapters that render them.
 * addPlugins fills the shared list, and each ExtensionBarAdapter reads that same list for its item
 * count and rows. Each adapter is bound to one conversation target and one ImExtension. Tapping a
 * row calls hideBoard on the extension and then the plugin's onClick.
 */
package com.ralsanex.imkit.plugin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsanex.imkit.R;
import com.ralsanex.imkit.widget.ImExtension;

import java.util.ArrayList;
import java.util.List;

public class PluginBarAdapter {

    private List<IExtensionBarPlugin> mBarPluginModules = new ArrayList<>();

    public void addPlugins(List<IExtensionBarPlugin> plugins) {
        // A null list is skipped, and entries, including duplicates, are appended in order after
        // any already held.
        for (int i = 0; plugins != null && i < plugins.size(); i++) {
            mBarPluginModules.add(plugins.get(i));
        }
    }

    public IExtensionBarPlugin getPlugin(int pos) {
        // Throws IndexOutOfBoundsException when pos is outside 0 to size minus 1.
        return mBarPluginModules.get(pos);
    }

    public static class PluginBarViewHolder extends RecyclerView.ViewHolder {

        ImageView itemIv;

        public PluginBarViewHolder(View itemView) {
            super(itemView);
            itemIv = itemView.findViewById(R.id.im_extension_bar_item_iv);
        }
    }

    public ExtensionBarAdapter buildExtensionBarAdapter(String targetId, ImExtension imExtension) {
        return new ExtensionBarAdapter(targetId, imExtension);
    }

    /**
     * As an inner class it reads the enclosing mBarPluginModules directly rather than a copy, so
     * each adapter position is the same index in that list.
     */
    public class ExtensionBarAdapter extends RecyclerView.Adapter<PluginBarViewHolder> {

        private String targetId;
        private ImExtension imExtension;

        public ExtensionBarAdapter(String targetId, ImExtension imExtension) {
            this.targetId = targetId;
            this.imExtension = imExtension;
        }

        @NonNull
        @Override
        public PluginBarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PluginBarViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.im_ext_extension_bar_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PluginBarViewHolder holder, int position) {
            IExtensionBarPlugin pluginModule = mBarPluginModules.get(position);
            holder.itemIv.setBackground(pluginModule.obtainDrawable(imExtension.getContext()));
            holder.itemIv.setOnClickListener(view -> {
                // The board is hidden before the plugin handles the tap, which receives the
                // targetId captured when the adapter was built.
                imExtension.hideBoard();
                pluginModule.onClick(targetId, imExtension);
            });
        }

        @Override
        public int getItemCount() {
            return mBarPluginModules.size();
        }
    }
}
