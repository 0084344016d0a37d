package app.fileview;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tools.camscanner.activity.DeleteClickListener;
import com.tools.camscanner.landing.ui.ShareDetailsActivity;
import com.tools.camscanner.newscan.ui.FileViewActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import app.events.EventMessage;

/**
 * The folder browser's buttons: 0 ends the selection, 1 reads the folder again, 2 shares the
 * selected files, 3 asks before deleting them. Kinds 2 and 3 stand in for the share
 * (handlers.ClickHandler, else) and delete (ActionClickListener2, 13) dispatcher branches.
 */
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
                if (activity.actionMode != null) {
                    activity.actionMode.finish();
                }
                break;
            case 1:
                activity.presenter.fetchItems(activity.currentDir);
                break;
            case 2: {
                HashSet<File> files = activity.presenter.selector.selectedFiles;
                ArrayList<Uri> uris = new ArrayList<>();
                for (File file : files) {
                    file.setReadable(true, false);
                    uris.add(Uri.fromFile(file));
                }
                Intent intent = new Intent(activity, ShareDetailsActivity.class);
                intent.putExtra("shareList", uris);
                intent.putExtra("hashset", files);
                intent.putExtra("title", "Share");
                activity.startActivity(intent);
                EventBus.getDefault().post(new EventMessage());
                break;
            }
            default:
                new AlertDialog.Builder(activity)
                        .setTitle("Delete")
                        .setPositiveButton(2132017521, new DeleteClickListener(activity, 2))
                        .setNegativeButton(2132017379, null)
                        .show();
        }
    }
}
