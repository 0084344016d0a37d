/*
 * Runs when the user confirms deleting the rows at the given positions of a ViewFilesAdapter. It
 * drops those entries from the adapter's list while collecting their paths, clears the selection
 * and the caller's positions list, restores the title and refreshes the list, then shows a
 * snackbar with the message and an undo action. One AtomicInteger is shared by the
 * UndoClickListener and the DeleteSnackbarCallback, which also receives the removed paths.
 */
package app.fileselection;

import android.app.Activity;
import android.content.DialogInterface;

import com.example.more_tools.adapter.ViewFilesAdapter;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import com.ralroVo.pdfreader.R;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final ViewFilesAdapter adapter;
    public final int messageId;
    public final ArrayList positions;

    public DeleteConfirmListener(ViewFilesAdapter viewFilesAdapter, ArrayList arrayList, int messageId) {
        this.adapter = viewFilesAdapter;
        this.positions = arrayList;
        this.messageId = messageId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ViewFilesAdapter viewFilesAdapter = this.adapter;

        viewFilesAdapter.getClass();
        ArrayList<String> removeFileList = new ArrayList<>();
        // Highest position first, so each removal leaves the positions still to come in place.
        positions.sort(Collections.reverseOrder());
        Iterator<Integer> it = positions.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            int next = it.next();
            // Positions past the end of the list are skipped, e.g. position 4 when only 3 rows
            // remain.
            if (next >= viewFilesAdapter.fileList.size()) {
                continue;
            }

            // add file path to removeFileList
            removeFileList.add(viewFilesAdapter.fileList.get(next).file.getPath());
            // The int argument makes this remove by index, not by object.
            viewFilesAdapter.fileList.remove(next);
        }

        viewFilesAdapter.selectedItems.clear();
        positions.clear();
        viewFilesAdapter.activity.setTitle(R.string.app_name);
        viewFilesAdapter.notifyDataSetChanged();
        // onEmpty fires only when the deletions leave the list with no rows.
        if (viewFilesAdapter.fileList.size() == 0)
            viewFilesAdapter.emptyListener.onEmpty();

        AtomicInteger undone = new AtomicInteger();

        // create snackbar
        Activity mainActivity = viewFilesAdapter.activity;
        Objects.requireNonNull(mainActivity);
        // A duration of 0 is Snackbar.LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(mainActivity.findViewById(
                android.R.id.content), messageId, 0).setAction(
                        R.string.undo, new UndoClickListener(0, viewFilesAdapter, undone));
        snackbar.addCallback(
                        new ViewFilesAdapter.DeleteSnackbarCallback(viewFilesAdapter, undone, removeFileList)
        );

        snackbar.show();
    }
}
