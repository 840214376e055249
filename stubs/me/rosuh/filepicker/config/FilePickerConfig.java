// Stand-in for AndroidFilePicker (me.rosuh.filepicker.config.FilePickerConfig): the picker being
// set up from a fragment (which storage it shows, thumbnail loader) and started for a result. Written from the app's callers.
package me.rosuh.filepicker.config;

import android.content.Intent;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import me.rosuh.filepicker.FilePickerActivity;
import me.rosuh.filepicker.engine.ImageLoadController;

public class FilePickerConfig {

    public static final String STORAGE_EXTERNAL_STORAGE = "STORAGE_EXTERNAL_STORAGE";
    public static final String STORAGE_CUSTOM_ROOT_PATH = "STORAGE_CUSTOM_ROOT_PATH";

    private final Fragment fragment;
    String storageName;
    String storageType = STORAGE_EXTERNAL_STORAGE;
    String customRootPath;
    ImageLoadController imageEngine;

    FilePickerConfig(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The picker here always picks one file. */
    public FilePickerConfig enableSingleChoice() {
        return this;
    }

    /** rootPath is STORAGE_EXTERNAL_STORAGE or STORAGE_CUSTOM_ROOT_PATH (see setCustomRootPath). */
    public FilePickerConfig storageType(String name, String rootPath) {
        storageName = name;
        storageType = rootPath;
        return this;
    }

    public FilePickerConfig setCustomRootPath(String path) {
        customRootPath = path;
        return this;
    }

    public FilePickerConfig imageEngine(ImageLoadController engine) {
        imageEngine = engine;
        return this;
    }

    public String getStorageName() {
        return storageName;
    }

    /** The folder the picker opens. */
    public String getRootPath() {
        return STORAGE_CUSTOM_ROOT_PATH.equals(storageType) && customRootPath != null
                ? customRootPath : Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public void forResult(int requestCode) {
        FilePickerManager.INSTANCE.start(this);
        fragment.startActivityForResult(new Intent(fragment.requireContext(), FilePickerActivity.class), requestCode);
    }
}
