package com.example.more_tools.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.example.more_tools.R;
import com.example.more_tools.activity.MainActivity;
import com.example.more_tools.util.FileUtils;
import com.ralroVo.documentreaderapp.ui.utils.AppUtil;

import java.io.File;

import app.fileselection.MediaListAdapter;
import app.ui.handlers.ClickHandler;
import pdftools.FileActions;

/**
 * One screen for the tools that rewrite a single PDF: lock, unlock, remove pages and compress.
 * The tool and the file come in the "tool" and "file_path" arguments.
 */
public class RemovePagesFragment extends Fragment implements FileActions.Callback, MediaListAdapter.OnItemActionListener {
    public static final String LOCK = "Add password";
    public static final String UNLOCK = "Remove password";
    public static final String REMOVE_PAGES = "Remove pages";
    public static final String COMPRESS = "Compress PDF";
    /** A locked PDF of a document list: its password is asked, then an unlocked copy opens in the reader. */
    public static final String DISPLAY_LOCKED = "Display Locked Pdf";

    public Activity activity;
    public String path;
    public Settings settings;
    public FileUtils pdfHandler;

    /** The search bar over the file list (open: handlers.ClickHandler 5, close: click.ClickHandler 5). */
    public boolean searchMode;
    public SearchView searchView;
    public View searchLayout;
    public View titleLayout;

    /** The lock dialog's listener (ReminderDialog.removeCallback). */
    public static final class RemovePagesCallbacks {
        public final RemovePagesFragment fragment;

        public RemovePagesCallbacks(RemovePagesFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** The remove-password dialog's listener (InputDialogFragment.listener). */
    public static final class InputListener {
        public final RemovePagesFragment fragment;

        public InputListener(RemovePagesFragment fragment) {
            this.fragment = fragment;
        }
    }

    /** The page-range dialog's callback (ReminderDialog.callback). */
    public static final class RangeCallback {
        private final RemovePagesFragment fragment;

        public RangeCallback(RemovePagesFragment fragment) {
            this.fragment = fragment;
        }

        public RemovePagesFragment getFragment() {
            return fragment;
        }
    }

    /** Runs the compress save for the quality sheet. */
    public static final class Settings {
        public final Context context;

        public Settings(Context context) {
            this.context = context;
        }

        /** Writes outputPath as inputPath compressed at quality (0–100), then shows the result. */
        public final class SaveTask extends AsyncTask<Void, Void, Boolean> {
            private final String inputPath;
            private final String outputPath;
            private final int quality;
            private final RemovePagesFragment fragment;

            public SaveTask(String inputPath, String outputPath, int quality, RemovePagesFragment fragment) {
                this.inputPath = inputPath;
                this.outputPath = outputPath;
                this.quality = quality;
                this.fragment = fragment;
            }

            @Override
            protected void onPreExecute() {
                ((MainActivity) fragment.activity).onFileOperationStarted();
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    new FileActions(fragment.activity).compressPdf(inputPath, outputPath, quality);
                    return true;
                } catch (Exception e) {
                    Log.e("SaveTask", "compress failed", e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                if (saved) {
                    fragment.showOperationResult(outputPath, COMPRESS);
                } else {
                    ((MainActivity) fragment.activity).dismissDialog();
                }
            }
        }
    }

    /** The host activity, as the tool dialogs' handlers read it (click.ClickHandler 8, ClickHandler2 11). */
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        settings = new Settings(context);
        pdfHandler = new FileUtils(activity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remove_pages, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        path = args.getString("file_path");
        ((TextView) view.findViewById(R.id.toolTitle)).setText(args.getString("tool"));
        if (path != null) {
            ((TextView) view.findViewById(R.id.fileName)).setText(new File(path).getName());
        }
        searchView = view.findViewById(R.id.pickerSearch);
        searchLayout = view.findViewById(R.id.searchLayout);
        titleLayout = view.findViewById(R.id.titleLayout);
        view.findViewById(R.id.pickerSearchIcon).setOnClickListener(new ClickHandler(this, 5));
        view.findViewById(R.id.pickerSearchClose).setOnClickListener(new app.ui.click.ClickHandler(this, 5));
        PdfPickerListKt.showPdfList(this, view, "RemovePagesFragment", this);
        if (path != null && savedInstanceState == null) {
            showToolDialog(args.getString("tool"));
        }
    }

    @Override
    public void onCountChanged(int count) {
    }

    /** A file picked from the list gets the tool's dialog. */
    @Override
    public void onPathSelected(String selectedPath) {
        path = selectedPath;
        requireArguments().putString("file_path", selectedPath);
        ((TextView) requireView().findViewById(R.id.fileName)).setText(new File(selectedPath).getName());
        showToolDialog(requireArguments().getString("tool"));
    }

    /**
     * Opens the tool's dialog on the file: the compress sheet, the password to remove, or the
     * password / page ranges dialog. Each dialog takes this fragment as its host.
     */
    private void showToolDialog(String tool) {
        String name = COMPRESS.equals(tool) ? "app.sheets.MediumQualityFragment"
                : UNLOCK.equals(tool) || DISPLAY_LOCKED.equals(tool) ? "app.sheets.InputDialogFragment"
                : "app.sheets.ReminderDialog";
        try {
            DialogFragment dialog = (DialogFragment) getChildFragmentManager().getFragmentFactory()
                    .instantiate(requireContext().getClassLoader(), name);
            dialog.setArguments(getArguments());
            dialog.show(getChildFragmentManager(), name);
        } catch (Fragment.InstantiationException e) {
            Log.e("RemovePagesFragment", "no dialog " + name, e);
        }
    }

    /** A file written by FileActions; the lock runs on a worker thread and hops to the UI. */
    @Override
    public void onFileCreated(@NonNull String outputPath, @NonNull String operation) {
        if ("Lock PDF".equals(operation)) {
            new LockPdfOnUiRunnable(this, outputPath).run();
        } else {
            showOperationResult(outputPath, operation);
        }
    }

    /**
     * Ends the progress and tells the document lists of the new file. A locked or unlocked file
     * opens in the reader (UnlockedPdfOpenTask); the other results are told in a toast.
     */
    public void showOperationResult(String outputPath, String operation) {
        ((MainActivity) activity).dismissDialog();
        AppUtil.INSTANCE.notifyFileSaved(activity);
        if ("Lock PDF".equals(operation) || "Unlock PDF".equals(operation)) {
            new Thread(new UnlockedPdfOpenTask(this, path, outputPath)).start();
        } else {
            Toast.makeText(activity, operation + ": " + outputPath, Toast.LENGTH_LONG).show();
        }
    }
}
