/*
 * Scans external storage for large picture or video files, lists them with check boxes and deletes
 * the checked ones. loadFiles runs findFiles in a first action and showFiles in a second. A delete
 * also ends in showFiles, which feeds the remaining files back to the adapter and the listener.
 * Subclasses change what is found by overriding findFiles, and they can react to deletions through
 * onFilesDeleted, which is called before the list is redrawn.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvirel.sdk.util.HandleActionManager;
import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.utils.FileFinder;
import com.selvirel.video.kunclean.view.adapter.JunkFileAdapter;
import com.selvirel.video.qkdbase.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A tab of the large-file clean: the pictures (type 1) or videos (type 4) under storage of
 * BIG_FILE_SIZE or more. Checked files are deleted; the size of what is left goes to the
 * JunkScanListener (the tab title).
 */
public class BigJunkFragment extends BaseFragment {

    /** Tells the size of a tab's files, by its type. */
    public interface JunkScanListener {
        void onJunkSizeChanged(int typeId, long junkSize);
    }

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 4;
    /** A file of this many bytes or more is a large file. */
    static final long BIG_FILE_SIZE = 10L * 1024 * 1024;
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "m4v", "webm");

    protected int type;
    private JunkScanListener junkScanListener;
    private JunkFileAdapter adapter;
    private final List<File> files = new ArrayList<>();
    private TextView summary;
    private TextView deleteButton;
    private View emptyView;

    public static BigJunkFragment newInstance(int type) {
        BigJunkFragment fragment = new BigJunkFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setJunkScanListener(JunkScanListener listener) {
        this.junkScanListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_big_junk;
    }

    @Override
    protected void initView(View view) {
        // Without arguments, or for any type other than TYPE_VIDEO, findFiles uses the picture
        // extensions.
        type = getArguments() == null ? TYPE_IMAGE : getArguments().getInt("type", TYPE_IMAGE);
        summary = view.findViewById(R.id.big_junk_summary);
        deleteButton = view.findViewById(R.id.big_junk_delete);
        emptyView = view.findViewById(R.id.big_junk_empty);
        RecyclerView list = view.findViewById(R.id.big_junk_list);
        list.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Each change of checks sums the checked files' current lengths for the delete button;
        // with none checked, the button is disabled and shows no size.
        adapter = new JunkFileAdapter(checked -> {
            long size = 0;
            for (File f : checked) {
                size += f.length();
            }
            deleteButton.setEnabled(!checked.isEmpty());
            deleteButton.setText(checked.isEmpty() ? "删除" : "删除 " + StringUtils.formatSize(size));
        });
        list.setAdapter(adapter);
        deleteButton.setOnClickListener(v -> deleteChecked());
    }

    @Override
    protected void initData() {
        loadFiles();
    }

    /** Finds the files on a worker thread, then shows them. */
    protected void loadFiles() {
        showLoading();
        // Filled by the first action, then handed to showFiles by the second.
        List<File> found = new ArrayList<>();
        HandleActionManager.getInstance().perform(() -> found.addAll(findFiles()), () -> {
            hideLoading();
            showFiles(found);
        });
    }

    /** This tab's files (run on a worker thread). */
    protected List<File> findFiles() {
        List<String> types = type == TYPE_VIDEO ? VIDEO_TYPES : IMAGE_TYPES;
        List<File> found = new ArrayList<>();
        // A file passes only if it is at least BIG_FILE_SIZE, which is 10 × 1024 × 1024 =
        // 10,485,760 bytes (a file of exactly that size counts), and its extension is in the
        // chosen list.
        FileFinder.find(Environment.getExternalStorageDirectory(), f -> f.length() >= BIG_FILE_SIZE
                && types.contains(extension(f)), found);
        return found;
    }

    static String extension(File file) {
        String name = file.getName();
        // Takes the text after the last dot, lowercased with Locale.US: "Clip.MP4" gives "mp4" and
        // "a.tar.gz" gives "gz". A name without a dot gives an empty string, which matches no
        // type.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    protected void showFiles(List<File> list) {
        files.clear();
        files.addAll(list);
        // Without a view, the list is stored but neither shown nor reported to the listener.
        if (summary == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        summary.setText(String.format("共%d个文件，%s", files.size(), StringUtils.formatSize(size)));
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter copies the list into its own, so later changes to files do not alter its
        // rows.
        adapter.setFiles(files);
        if (junkScanListener != null) {
            junkScanListener.onJunkSizeChanged(type, size);
        }
    }

    private void deleteChecked() {
        List<File> left = new ArrayList<>(files);
        for (File f : adapter.getCheckedFiles()) {
            // A file counts as gone if the delete worked or if it no longer exists. A file that
            // failed to delete stays listed, and stays checked, because the adapter keeps the
            // checks of files still present.
            if (f.delete() || !f.exists()) {
                left.remove(f);
            }
        }
        onFilesDeleted(left);
        showFiles(left);
    }

    /** The checked files are gone; left is what stays. */
    protected void onFilesDeleted(List<File> left) {
    }
}
