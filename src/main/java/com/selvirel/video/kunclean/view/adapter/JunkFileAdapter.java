/*
 * Shows files in a RecyclerView and tracks which are checked in a set kept beside the list.
 * setFiles replaces the list and prunes the set. Each bind wires the row's box to add or remove
 * its file and report the new checked list, and getCheckedFiles reads the set back in list order.
 * The listener is required at construction and hears after every change, including every setFiles
 * call.
 */
package com.selvirel.video.kunclean.view.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvirel.util.StringUtils;
import com.selvirel.video.kunclean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Files with name, size and a check box (unchecked at first); the listener hears each change of
 * the checked ones.
 */
public class JunkFileAdapter extends RecyclerView.Adapter<JunkFileAdapter.Holder> {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(List<File> checked);
    }

    private final List<File> files = new ArrayList<>();
    /**
     * Checked files, matched by File equality, which compares paths; kept apart from the list so a
     * check survives row recycling.
     */
    private final Set<File> checked = new HashSet<>();
    private final OnCheckedChangeListener listener;

    public JunkFileAdapter(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setFiles(List<File> list) {
        files.clear();
        files.addAll(list);
        // Drops checks for files that are not in the new list; files present in both lists keep
        // their check.
        checked.retainAll(files);
        notifyDataSetChanged();
        listener.onCheckedChanged(getCheckedFiles());
    }

    public List<File> getCheckedFiles() {
        List<File> list = new ArrayList<>();
        for (File f : files) {
            // Walking the list rather than the set gives the on-screen order.
            if (checked.contains(f)) {
                list.add(f);
            }
        }
        return list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_junk_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        File file = files.get(position);
        holder.name.setText(file.getName());
        holder.size.setText(StringUtils.formatSize(file.length()));
        // Detaches the recycled row's old listener first; otherwise setChecked below would fire it
        // and check or uncheck the file the row showed before.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(checked.contains(file));
        holder.check.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                checked.add(file);
            } else {
                checked.remove(file);
            }
            listener.onCheckedChanged(getCheckedFiles());
        });
        holder.itemView.setOnClickListener(v -> holder.check.toggle());
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        final TextView name;
        final TextView size;
        final CheckBox check;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.junk_file_name);
            size = view.findViewById(R.id.junk_file_size);
            check = view.findViewById(R.id.junk_file_check);
        }
    }
}
