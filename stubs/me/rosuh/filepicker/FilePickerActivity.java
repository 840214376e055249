// Stand-in for AndroidFilePicker's picker screen (me.rosuh.filepicker.FilePickerActivity): lists
// the folders and files under the set-up's root, opens a folder on a tap and goes back up with
// Back; a tap on a file picks it and returns RESULT_OK (single choice, the only mode the app
// uses). The picked path is read with FilePickerManager.obtainData(). Built in code with
// framework views; no thumbnails.
package me.rosuh.filepicker;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.rosuh.filepicker.config.FilePickerConfig;
import me.rosuh.filepicker.config.FilePickerManager;

public class FilePickerActivity extends Activity {

    private File root;
    private File current;
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilePickerConfig config = FilePickerManager.INSTANCE.getConfig();
        if (config == null) {
            finish();
            return;
        }
        if (config.getStorageName() != null) setTitle(config.getStorageName());
        root = new File(config.getRootPath());
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onPick(files.get(position)));
        setContentView(list);
        open(root);
    }

    private void open(File dir) {
        current = dir;
        files.clear();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children, (a, b) -> a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                if (!child.isHidden()) files.add(child);
            }
        }
        adapter.clear();
        for (File file : files) adapter.add(file.getName() + (file.isDirectory() ? "/" : ""));
    }

    private void onPick(File file) {
        if (file.isDirectory()) {
            open(file);
            return;
        }
        FilePickerManager.INSTANCE.savePicked(Collections.singletonList(file.getAbsolutePath()));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            open(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
