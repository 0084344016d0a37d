/*
 * Performs the option a user picks from the options list of one file row in a ViewFilesAdapter.
 * The constructor keeps the adapter, the row position and the file item, and onSelection switches
 * on the chosen item's index to open, delete, process, print or share the file, show its details,
 * or open sheets and dialogs for renaming, entering a password, more options and adding a
 * watermark. Each branch takes its helpers from the adapter: FileUtils, FileActions, and the
 * preview, view and colour-picker state objects. Dialog branches only build and show their UI
 * here; the work on confirm happens in the listeners they attach.
 */
package app.fileselection;

import actions.DialogListener;
import pdftools.FileActions;
import actions.FileNameConfirmListener;
import actions.NameTextWatcher;
import actions.NameWatcher;
import actions.PrintDocument;
import actions.RenameClickListener;
import actions.RenameConfirmListener;
import actions.RenameTextWatcher;
import database.BookmarkManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.example.more_tools.adapter.ViewFilesAdapter;
import com.example.more_tools.util.FileUtils;
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.itextpdf.text.Font;

import java.io.File;
import java.util.ArrayList;
import analytics.AnalyticsLogger;
import com.ralroVo.pdfreader.R;

/**
 * The choice callback for a file's options list.
 */
public final class FileOptionsCallback implements MaterialDialog.ListCallback {

    /**
     * target holds the ViewFilesAdapter and payload the FileItem; onSelection casts them back, so
     * they must be of those types.
     */
    public final Object target;
    public final Object payload;
    public final int action;

    public FileOptionsCallback(ViewFilesAdapter viewFilesAdapter, int position,
            items.FileItem fileItem) {
        target = viewFilesAdapter;
        // action holds the row position.
        action = position;
        payload = fileItem;
    }

    @Override
    public final void onSelection(MaterialDialog listDialog, View itemView, int option, CharSequence text) {

        ViewFilesAdapter viewFilesAdapter = (ViewFilesAdapter) target;
        items.FileItem fileItem = (items.FileItem) payload;
        viewFilesAdapter.getClass();
        File pdfFile = fileItem.file;
        // The position was captured when the options list was opened, so the adapter's list may
        // have changed since.
        int position = action;
        FileActions fileActions = viewFilesAdapter.fileActions;
        FileUtils fileUtils = viewFilesAdapter.fileUtils;

        switch (option) {

            /* option is the index of the chosen list item */
            case 0:
                fileUtils.openFile(pdfFile.getPath(), FileUtils.FileType.PDF);
                break;

            case 1:
                // Guards against a stale position: with 4 rows, positions -1 and 4 are both
                // skipped, so nothing is deleted.
                if (-1 >= position || position >= viewFilesAdapter.fileList.size()) {
                    break;
                }
                // deleteFiles takes a list of positions, so the single row is wrapped in one.
                ArrayList<Integer> selection = new ArrayList<>();
                selection.add(position);
                viewFilesAdapter.deleteFiles(selection);
                break;

            case 2:
                viewFilesAdapter.processFile(position);
                break;

            case 3:
                fileUtils.getClass();

                PrintDocument printDocument = new PrintDocument();
                // The PrintDocument handed to PrintManager.print is given the file to print.
                printDocument.file = pdfFile;

                // "print" is the name behind Context.PRINT_SERVICE.
                PrintManager printManager = (PrintManager) fileUtils.activity.getSystemService(
                        "print");

                String jobName =
                        fileUtils.activity.getString(R.string.app_name) + " Document";
                // When there is no print service nothing is printed and no history entry is
                // written.
                if (printManager != null) {
                    printManager.print(jobName, printDocument, null);
                    Activity activity = fileUtils.activity;
                    // Records the print against the file's absolute path with the history_printed
                    // label.
                    BookmarkManager.getInstance(activity).updateBookmark(pdfFile.getAbsolutePath(),
                            activity.getString(R.string.history_printed), Boolean.FALSE,
                            Boolean.TRUE);
                }
                break;

            case 4:
                // The app's one FileProvider (the manifest's "<package>.provider").
                Uri pdfUri = FileProvider.getUriForFile(
                        fileUtils.activity, fileUtils.activity.getPackageName() + ".provider", pdfFile);
                ArrayList<Uri> uriList = new ArrayList<>();
                uriList.add(pdfUri);
                // shareFiles takes a list, so the one URI is wrapped.
                fileUtils.shareFiles(uriList);
                break;

            case 5:
                com.example.more_tools.util.PreviewSettings previewSettings =
                        viewFilesAdapter.previewSettings;
                previewSettings.getClass();
                // Format arguments in order: file name, path, last change, size.
                Object[] details = new Object[]{
                        pdfFile.getName(),
                        pdfFile.getPath(),
                        java.text.DateFormat.getDateTimeInstance().format(new java.util.Date(pdfFile.lastModified())),
                        FileUtils.formatSize(pdfFile.length())
                };
                TextView textView = new TextView(previewSettings.context);
                TextView titleView = new TextView(previewSettings.context);
                textView.setText(
                        String.format(previewSettings.context.getResources().getString(R.string.file_details), details));
                // Selectable text lets the user copy the name or path shown.
                textView.setTextIsSelectable(true);
                titleView.setText(R.string.result_details);
                titleView.setPadding(20, 10, 10, 10);
                titleView.setTextSize(30f);
                titleView.setTextColor(
                        previewSettings.context.getResources().getColor(R.color.page_number_text));
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(previewSettings.context);
                AlertDialog create = builder.create();
                builder.setView(textView);
                builder.setCustomTitle(titleView);
                builder.setPositiveButton(previewSettings.context.getResources().getString(R.string.details_ok), new DialogListener(create, 0));
                builder.create();
                builder.show();
                break;

            case 6:
                String path = pdfFile.getPath();
                fileActions.getClass();
                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                        fileActions.activity);
                // The rename sheet reuses the file_name_sheet layout; its text field has the id
                // password.
                View inflate = LayoutInflater.from(fileActions.activity)
                        .inflate(R.layout.file_name_sheet, null);
                bottomSheetDialog.setContentView(inflate);
                bottomSheetDialog.setTitle(R.string.rename_file);
                final View saveButton = inflate.findViewById(R.id.sheetSave);
                View cancelButton = inflate.findViewById(R.id.cancelButton);
                ((EditText) inflate.findViewById(
                        R.id.password)).addTextChangedListener(
                        new NameTextWatcher(fileActions, saveButton));
                bottomSheetDialog.show();
                saveButton.setEnabled(false);
                // RenameConfirmListener gets the old path, the adapter and the sheet.
                saveButton.setOnClickListener(
                        new RenameConfirmListener(fileActions, path, viewFilesAdapter,
                                bottomSheetDialog));
                // Cancel goes to an ActionClickListener2 holding the sheet.
                cancelButton.setOnClickListener(new ActionClickListener2(bottomSheetDialog, 1));
                break;

            case 7:
                String path2 = pdfFile.getPath();
                // The password sheet opens only when fileActions.canAccess returns true for the
                // path; otherwise this option does nothing.
                if (fileActions.canAccess(path2)) {
                    BottomSheetDialog bottomSheetDialog2 = new BottomSheetDialog(
                            fileActions.activity);
                    View inflate2 = LayoutInflater.from(fileActions.activity)
                            .inflate(R.layout.file_name_sheet, null);
                    bottomSheetDialog2.setContentView(inflate2);
                    bottomSheetDialog2.setTitle(R.string.enter_password);
                    View findViewById = inflate2.findViewById(R.id.sheetSave);
                    EditText editText = (EditText) inflate2.findViewById(
                            R.id.password);
                    ((TextView) inflate2.findViewById(
                            R.id.sheetLabel)).setText(R.string.file_password_label);
                    // A one-element array serves as a mutable holder: NameWatcher and
                    // FileNameConfirmListener both hold it, so text the watcher stores there can
                    // be read when the button is clicked.
                    final String[] typedName = new String[1];
                    editText.addTextChangedListener(
                            new NameWatcher(
                                    findViewById, typedName));
                    bottomSheetDialog2.show();
                    // The confirm button starts disabled; NameWatcher is handed it.
                    findViewById.setEnabled(false);
                    findViewById.setOnClickListener(
                            new FileNameConfirmListener(
                                    fileActions, path2, viewFilesAdapter, typedName,
                                    bottomSheetDialog2));
                    break;
                } else {
                    break;
                }
            case 8:
                String path3 = pdfFile.getPath();
                com.example.more_tools.util.ViewFilesState viewFilesState =
                        viewFilesAdapter.viewFilesState;
                // Only the title, buttons and dialog_file_more layout are set; no callbacks are
                // attached here.
                MaterialDialog.Builder buildOptions =
                        new MaterialDialog.Builder(
                                viewFilesState.context);
                buildOptions.title(R.string.file_more);
                buildOptions.positiveText(
                        android.R.string.ok);
                buildOptions.negativeText(
                        android.R.string.cancel);
                buildOptions.customView(R.layout.dialog_file_more, true);
                buildOptions.show();
                break;

            case 9:
                final String filePath = pdfFile.getPath();
                final com.example.more_tools.util.ColorPickerState colorPickerState =
                        viewFilesAdapter.colorPickerState;
                MaterialDialog.Builder buildDialog =
                        new MaterialDialog.Builder(
                                colorPickerState.context);
                buildDialog.title(R.string.add_watermark);
                buildDialog.customView(R.layout.dialog_watermark, true);
                buildDialog.positiveText(
                        android.R.string.ok);
                buildDialog.negativeText(
                        android.R.string.cancel);
                // Built rather than shown, so the OK button and custom view can be looked up and
                // wired before the dialog appears at the end.
                MaterialDialog dialog = buildDialog.build();

                MDButton okButton = dialog.getActionButton(DialogAction.POSITIVE);
                // A new ColorState each time keeps choices from an earlier watermark dialog out of
                // this one.
                colorPickerState.colorState = new pdfmodel.ColorState();
                View layout = dialog.getCustomView();
                EditText editColorName = layout.findViewById(R.id.watermarkText);
                EditText editColorHex = layout.findViewById(R.id.watermarkMargin);
                ColorPickerView dialogColor =
                        layout.findViewById(R.id.watermarkColor);
                EditText editColorTolerance =
                        layout.findViewById(R.id.watermarkSize);
                Spinner dialogToleranceLevel =
                        layout.findViewById(R.id.watermarkFont);
                Spinner dialogToleranceBand =
                        layout.findViewById(R.id.watermarkStyle);
                // The font spinner lists every iText Font.FontFamily value; the style spinner
                // lists the itp_watermark_styles strings.
                dialogToleranceLevel.setAdapter(
                        new ArrayAdapter(
                                colorPickerState.context, android.R.layout.simple_spinner_dropdown_item,
                                Font.FontFamily.values()));
                dialogToleranceBand.setAdapter(
                        new ArrayAdapter(
                                colorPickerState.context, android.R.layout.simple_spinner_dropdown_item,
                                colorPickerState.context.getResources()
                                        .getStringArray(
                                                R.array.itp_watermark_styles)));
                // Defaults: the watermarkMargin field starts at 0 and the watermarkSize field at
                // 50.
                editColorHex.setText("0");
                editColorTolerance.setText("50");
                // RenameTextWatcher watches the watermark text and is handed okButton, which
                // starts disabled just below.
                editColorName.addTextChangedListener(
                        new RenameTextWatcher(colorPickerState, okButton));
                okButton.setEnabled(false);
                // RenameClickListener gets every input view, the file path, the adapter and the
                // dialog, so the values are read when OK is clicked rather than now.
                okButton.setOnClickListener(
                        new RenameClickListener(colorPickerState, editColorName,
                                dialogToleranceLevel, dialogToleranceBand, editColorHex,
                                editColorTolerance, dialogColor, filePath, viewFilesAdapter,
                                dialog));
                dialog.show();
                break;

            default:
                break;
        }
    }
}
