/*
 * Lists tool results recorded in the bookmark store as "file name — operation" rows, keeping only
 * entries whose label is one of the history_operations strings. Loading runs through AsyncTask:
 * doInBackground calls readHistory, and onPostExecute passes the rows to showHistory, which
 * refills historyList in place and refreshes the adapter. LoadHistoryTask starts from
 * onViewCreated with no filter. HistoryFilterTask restricts the rows to the labels it is given.
 * checkedItems keeps the filter dialog's choices between openings.
 */
package com.example.more_tools.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.more_tools.R;
import com.ralroVo.documentreaderapp.ui.database.BookmarkEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import database.BookmarkManager;

/**
 * The PDFs the tools made (and what was done to them), as recorded in the bookmark store with an
 * operation label; the filter dialog keeps the checked operations.
 */
public class HistoryFragment extends Fragment {
    public Activity activity;
    /** One flag per entry of the filter dialog (R.array.history_operations). */
    public boolean[] checkedItems;
    public final ArrayList<String> historyList = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        // Sized from the same string array the dialog shows and set all true, so every operation
        // starts selected; it is rebuilt each time the fragment attaches.
        checkedItems = new boolean[getResources().getStringArray(R.array.history_operations).length];
        Arrays.fill(checkedItems, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter wraps historyList itself, which is why showHistory clears and refills that
        // list instead of replacing it.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, historyList);
        ((ListView) view.findViewById(R.id.historyList)).setAdapter(adapter);
        view.findViewById(R.id.filterButton).setOnClickListener(v -> showFilterDialog());
        // Runs before any filter is chosen, so the first list shows every known operation.
        new LoadHistoryTask(activity).execute();
    }

    /** The operations to show; the choices land in checkedItems (HistoryChoiceListener). */
    public void showFilterDialog() {
        String[] items = getResources().getStringArray(R.array.history_operations);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.history_filter)
                .setMultiChoiceItems(items, checkedItems, new HistoryChoiceListener(this))
                .setPositiveButton(android.R.string.ok, new HistoryOrCaptureClickListener(this, items, 0))
                .setNeutralButton(R.string.select_all, new DialogActionListener(this, 0))
                .show();
    }

    /** The recorded entries whose operation is one of labels (all of them when labels is null). */
    List<String> readHistory(List<String> labels) {
        ArrayList<String> rows = new ArrayList<>();
        BookmarkManager manager = BookmarkManager.getInstance(activity);
        List<String> operations = Arrays.asList(activity.getResources().getStringArray(R.array.history_operations));
        for (String path : manager.getPathList()) {
            BookmarkEntity entity = manager.getBookmark(path);
            // Entries with no record, no label, or a label outside history_operations are skipped
            // even when no filter is given.
            if (entity == null || entity.label == null || !operations.contains(entity.label)) continue;
            if (labels != null && !labels.contains(entity.label)) continue;
            // Joins the last path segment and the label, e.g. "report.pdf — <label>".
            rows.add(new File(path).getName() + " — " + entity.label);
        }
        return rows;
    }

    void showHistory(List<String> rows) {
        historyList.clear();
        historyList.addAll(rows);
        // notifyDataSetChanged makes the ListView redraw from the refilled historyList.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** Lists every recorded operation. */
    public class LoadHistoryTask extends AsyncTask<String, Void, List<String>> {
        public LoadHistoryTask(Activity activity) {
        }

        @Override
        protected List<String> doInBackground(String... strings) {
            // Runs on a background thread; null means every known operation is kept.
            return readHistory(null);
        }

        @Override
        protected void onPostExecute(List<String> rows) {
            // onPostExecute runs on the main thread, so the list and adapter are changed only
            // there.
            showHistory(rows);
        }
    }

    /** Lists the entries of the given operations (the checked filter items). */
    public class HistoryFilterTask extends AsyncTask<String[], Void, List<String>> {
        public HistoryFilterTask(Activity activity) {
        }

        @Override
        protected List<String> doInBackground(String[]... filters) {
            // Only the first array passed to execute is used, and its labels form the filter.
            return readHistory(Arrays.asList(filters[0]));
        }

        @Override
        protected void onPostExecute(List<String> rows) {
            showHistory(rows);
        }
    }
}
