package app.viewmodel;

import java.io.File;

import app.callbacks.CallbackHandler;
import app.contract.FileListView;
import app.selection.FileSelector;
import tasks.TaskScheduler;

/** The folder browser's presenter: its view, its selection, and the folder tasks. */
public class ViewModelHolder {
    public FileListView view;
    public FileSelector selector;

    /** Reads the folder again on a background thread; CallbackHandler.populateFileList shows it. */
    public void fetchItems(File dir) {
        onProgress(0, true);
        new TaskScheduler(new CallbackHandler(this, 20), 0, TaskScheduler.DEFAULT);
    }

    /** A folder task's progress: the loader shows while it runs. */
    public void onProgress(int value, boolean enabled) {
        if (enabled && view != null) {
            view.showLoading();
        }
    }
}
