/*
 * Shows a list of files as plain text rows in a RecyclerView and reports taps and long presses to
 * the FileItemListener. Selection is not stored here: each bind asks the hosting
 * FileViewActivity's presenter whether the file is selected, so a row's highlight changes only
 * when that row is rebound. resetSelection hands this adapter to a FileListController and runs
 * StepRunnable kind 12 on it.
 */
package com.tools.camscanner.newscan.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tools.camscanner.newscan.ui.FileViewActivity;

import java.io.File;
import java.util.List;

import app.actions.StepRunnable;
import app.listeners.FileItemListener;
import helpers.FileListController;

/** The folder browser's rows: one file name each; selected rows are highlighted. */
public class FileListAdapter extends FileListController.SelectionAdapter<FileListAdapter.Holder> {
    private final Activity activity;
    private final List<File> files;
    private final FileItemListener listener;

    public FileListAdapter(Activity activity, List<File> files, FileItemListener listener) {
        this.activity = activity;
        this.files = files;
        this.listener = listener;
    }

    /**
     * A layout manager the caller has already set is kept; only a RecyclerView with none gets a
     * vertical list.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The padding is in raw pixels, so rows look smaller on denser screens.
        row.setPadding(32, 32, 32, 32);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        File file = files.get(position);
        boolean selected = isSelected(file);
        holder.name.setText(file.getName());
        holder.name.setBackgroundColor(selected ? Color.LTGRAY : Color.TRANSPARENT);
        // The position is read when the click happens, not when the row was bound, so it stays
        // right after items move; it is -1 (NO_POSITION) if the row has been removed in the
        // meantime.
        holder.name.setOnClickListener(v -> listener.onFileClick(file, holder.getBindingAdapterPosition()));
        holder.name.setOnLongClickListener(v -> {
            // Selection is read again at press time, and returning true consumes the long press so
            // the click listener does not fire too.
            listener.onFileLongClick(file, holder.getBindingAdapterPosition(), isSelected(file));
            return true;
        });
    }

    /**
     * If the host is not a FileViewActivity, or its presenter is null, every file counts as
     * unselected and no row is highlighted.
     */
    private boolean isSelected(File file) {
        FileViewActivity host = activity instanceof FileViewActivity ? (FileViewActivity) activity : null;
        return host != null && host.presenter != null && host.presenter.selector.selectedFiles.contains(file);
    }

    /**
     * This is the same list the adapter draws from, so whoever changes it must also notify the
     * adapter.
     */
    public List<File> getItems() {
        return files;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /** Redraws every row without a highlight once the selection is over (StepRunnable 12). */
    public void resetSelection() {
        new StepRunnable(new FileListController(this), 12).run();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
