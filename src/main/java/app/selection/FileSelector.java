package app.selection;

import com.tools.camscanner.newscan.ui.FileViewActivity;

import java.io.File;
import java.util.HashSet;

import app.viewmodel.ViewModelHolder;

/** The folder browser's selection. */
public class FileSelector {
    public HashSet<File> selectedFiles = new HashSet<>();

    /**
     * Adds or removes the file, shows the selection panel while something is selected and titles
     * the action mode with the count; an emptied selection ends the action mode.
     */
    public void setItemSelected(ViewModelHolder holder, File file, boolean selected) {
        if (selected) {
            selectedFiles.add(file);
        } else {
            selectedFiles.remove(file);
        }
        FileViewActivity activity = (FileViewActivity) holder.view;
        if (activity == null) {
            return;
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
        if (activity.actionMode != null) {
            if (selectedFiles.isEmpty()) {
                activity.actionMode.finish();
            } else {
                activity.actionMode.setTitle(String.valueOf(selectedFiles.size()));
                activity.toggleEmptyView(false);
            }
        }
    }
}
