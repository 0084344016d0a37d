package app.listeners;

import java.io.File;

/** Clicks on the folder browser's rows. */
public interface FileItemListener {
    void onFileClick(File file, int position);

    void onFileLongClick(File file, int position, boolean isSelected);
}
