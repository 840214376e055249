// Stand-in for AndroidFilePicker (me.rosuh.filepicker.config.FilePickerManager): the one picker
// manager (a Kotlin object, used from Java as INSTANCE); it starts a set-up and hands back the
// paths picked last. Written from the app's callers.
package me.rosuh.filepicker.config;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class FilePickerManager {

    public static final FilePickerManager INSTANCE = new FilePickerManager();

    private FilePickerConfig config;
    private final List<String> picked = new ArrayList<>();

    private FilePickerManager() {
    }

    public FilePickerConfig from(Fragment fragment) {
        return new FilePickerConfig(fragment);
    }

    void start(FilePickerConfig config) {
        this.config = config;
        picked.clear();
    }

    public FilePickerConfig getConfig() {
        return config;
    }

    public void savePicked(List<String> paths) {
        picked.clear();
        picked.addAll(paths);
    }

    /** The paths picked in the last picker. */
    public List<String> obtainData() {
        return new ArrayList<>(picked);
    }
}
