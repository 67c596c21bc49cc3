/* Stand-in for the PhotoPicker library (me.iwf.photopicker), which no registry serves: a small working picker that lists images on the device and returns the ticked paths. */
package me.iwf.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Lists the image files under the device's public Pictures and DCIM folders (newest first) and
 * lets the user tick up to the requested number. 确定 returns RESULT_OK with the paths under
 * {@link PhotoPicker#KEY_SELECTED_PHOTOS}; Back returns RESULT_CANCELED. There is no camera entry
 * and no preview. The views are built in code so the picker needs no resources.
 */
public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_READ_IMAGES = 1;

    private int maxCount;
    private boolean showGif;
    private final List<String> paths = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9));
        showGif = getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        setTitle("选择图片");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels);
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView emptyView = new TextView(this);
        emptyView.setText("没有找到图片");
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        listView.setEmptyView(emptyView);

        doneButton = new Button(this);
        root.addView(doneButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoPickerActivity.this, "最多只能选择" + maxCount + "张图片",
                            Toast.LENGTH_SHORT).show();
                }
                updateDoneButton();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });

        String permission = readImagesPermission();
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] {permission}, REQUEST_READ_IMAGES);
        }
        loadImages();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_IMAGES) {
            loadImages();
        }
    }

    private static String readImagesPermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        }
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /** Fills the list from the Pictures and DCIM folders; ticks are cleared. */
    private void loadImages() {
        // Only the public Pictures and DCIM folders on disk are walked here. The PhotoPicker
        // library instead lists the images that Android's MediaStore knows about, so pictures kept
        // elsewhere on the device never appear in this picker.
        List<File> files = new ArrayList<>();
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        paths.clear();
        labels.clear();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
            File parent = file.getParentFile();
            labels.add(parent == null ? file.getName() : parent.getName() + "/" + file.getName());
        }
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void collectImages(File dir, List<File> out) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collectImages(child, out);
            } else if (isImage(child.getName()) && !out.contains(child)) {
                out.add(child);
            }
        }
    }

    private boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || (showGif && lower.endsWith(".gif"));
    }

    private void updateDoneButton() {
        int count = listView.getCheckedItemCount();
        doneButton.setText("确定(" + count + "/" + maxCount + ")");
        doneButton.setEnabled(count > 0);
    }

    private void returnSelection() {
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                selected.add(paths.get(i));
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
