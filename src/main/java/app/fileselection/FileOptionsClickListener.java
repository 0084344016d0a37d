/*
 * Opens the options list for one file row when its view is clicked: a titled MaterialDialog with
 * the file_options items, whose choice goes to a FileOptionsCallback built with the same adapter,
 * position and item. The adapter is refreshed right after the dialog is shown.
 */
package app.fileselection;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.more_tools.adapter.ViewFilesAdapter;
import com.ralroVo.pdfreader.R;

public final class FileOptionsClickListener implements View.OnClickListener {
    public final ViewFilesAdapter adapter;
    public final items.FileItem item;
    public final int position;

    public FileOptionsClickListener(ViewFilesAdapter viewFilesAdapter, int position, items.FileItem fileItem) {
        this.adapter = viewFilesAdapter;
        this.position = position;
        this.item = fileItem;
    }

    @Override
    public final void onClick(View view) {
        ViewFilesAdapter viewFilesAdapter = this.adapter;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(viewFilesAdapter.activity);
        builder.title(R.string.file_options);
        builder.items(R.array.file_options);
        // Ids are set beside the items, but the callback switches on the chosen item's index.
        builder.itemsIds(viewFilesAdapter.activity.getResources().getIntArray(R.array.file_option_ids));
        builder.itemsCallback(
                new FileOptionsCallback(viewFilesAdapter, this.position, this.item));
        builder.show();
        viewFilesAdapter.notifyDataSetChanged();
    }
}
