/*
 * Routes clicks from two folder-browser controls by kind. Kind 0 closes the open action mode, kind
 * 1 asks the presenter to read the current folder again, and any other kind does nothing.
 */
package app.fileview;

import android.view.View;

import com.tools.camscanner.newscan.ui.FileViewActivity;

/** The folder browser's buttons: 0 ends the selection, 1 reads the folder again. */
public class FileViewClickListener implements View.OnClickListener {
    private final FileViewActivity activity;
    private final int kind;

    public FileViewClickListener(FileViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // With no action mode open, the click has no effect.
                if (activity.actionMode != null) {
                    activity.actionMode.finish();
                }
                break;
            case 1:
                activity.presenter.fetchItems(activity.currentDir);
                break;
        }
    }
}
