/*
 * Lists the contents of one folder, given by the "_seclected_dir" intent extra, and lets the user
 * open files or select several for bulk actions. initViews builds a FileSelector and a
 * ViewModelHolder whose view is this activity and asks it to load the folder. The folder is
 * fetched again on resume, and whenever an EventMessage arrives between onStart and onStop. A tap
 * opens a file in LandingActivity, while a long press starts an action mode in which taps toggle
 * selection; ending that mode clears the selection. toggleEmptyView swaps a panel of share, task,
 * open, import and delete buttons in and out of the footer.
 */
package com.tools.camscanner.newscan.ui;

import app.callbacks.CallbackHandler;
import app.callbacks.MultiCallback;
import app.callbacks.ResultMapper;
import app.contract.FileListView;
import app.events.EventMessage;
import app.fileselection.ActionClickListener;
import app.fileselection.ActionClickListener2;
import app.fileselection.ActionClickListener3;
import app.fileview.FileViewClickListener;
import app.listeners.FileItemListener;
import app.selection.FileSelector;
import app.storage.FileOperations;
import app.ui.binding.ListPanelBinding;
import app.viewmodel.ViewModelHolder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tools.camscanner.activity.CustomCameraActivity;
import com.tools.camscanner.activity.PopupClickListener;
import com.tools.camscanner.activity.PopupItemListener;
import com.tools.camscanner.activity.PopupMenuListener;
import com.tools.camscanner.base.ScannerBaseActivity;
import com.tools.camscanner.landing.ui.LandingActivity;
import com.tools.camscanner.newscan.ui.adapter.FileListAdapter;
import com.tools.camscanner.R;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashSet;

import search.SearchBar;

public class FileViewActivity extends ScannerBaseActivity implements FileItemListener, ActionMode.Callback, FileListView {

    /**
     * Child-count threshold: a footer holding more than this many views is emptied before reuse.
     */
    public static final int NO_CHILDREN = 0;
    /**
     * Cleared in onCreateActionMode. While it is false, onDestroyActionMode clears the selection
     * and then sets it to true.
     */
    public boolean multiSelect = false;
    public FileListAdapter adapter;
    /**
     * Non-null while an action mode runs; onFileClick tests it to choose between opening a file
     * and toggling its selection.
     */
    public ActionMode actionMode = null;
    public ListPanelBinding binding;
    /**
     * The search view of the running action mode, null otherwise.
     */
    public SearchView searchView;
    /**
     * Null until initViews reads a path; onResume and onEvent check it before fetching.
     */
    public File currentDir = null;
    /**
     * Stays null if initViews fails, which is why onResume, onEvent and onDestroy test it.
     */
    public ViewModelHolder presenter;

    public FileOperations fileOperations;

    @Override
    public final void initBinding() {
        // Inflated without a parent; its root is the RelativeLayout that becomes the content view.
        View view = getLayoutInflater().inflate(R.layout.scan_file_view, null, false);
        // Before each lookup, id is moved to the view about to be sought, so when the chain stops
        // it names the first missing view. For example, a layout lacking scanToolbar ends with id
        // = R.id.scanToolbar, and the exception names that view.
        int id = R.id.scanBodyLayout;
        LinearLayout bodyLayout = ViewBindings.findChildViewById(view, R.id.scanBodyLayout);
        if (bodyLayout != null) {
            id = R.id.scanContainer;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(view, R.id.scanContainer);
            if (footerLayout != null) {
                id = R.id.scanFooterLayout;
                LinearLayout contentLayout = ViewBindings.findChildViewById(view, R.id.scanFooterLayout);
                if (contentLayout != null) {
                    id = R.id.scanFab;
                    // The floating button must exist but is not kept in the binding; initViews
                    // finds it again by ID.
                    if ((FloatingActionButton) ViewBindings.findChildViewById(view, R.id.scanFab) != null) {
                        id = R.id.scanFileList;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.scanFileList);
                        if (recyclerView != null) {
                            id = R.id.scanToolbar;
                            MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.scanToolbar);
                            if (toolbar != null) {
                                id = R.id.scanLoadingView;
                                AVLoadingIndicatorView loadingView = ViewBindings.findChildViewById(view, R.id.scanLoadingView);
                                if (loadingView != null) {
                                    id = R.id.scanRefreshLayout;
                                    SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, R.id.scanRefreshLayout);
                                    if (refreshLayout != null) {
                                        id = R.id.scanCountText;
                                        TextView emptyText = ViewBindings.findChildViewById(view, R.id.scanCountText);
                                        if (emptyText != null) {
                                            // Only reached when all nine required views were
                                            // found; the return skips the exception below.
                                            binding = new ListPanelBinding((RelativeLayout) view, bodyLayout, footerLayout,
                                                    contentLayout, recyclerView, toolbar, loadingView, refreshLayout, emptyText);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View createContentView() {
        // binding is null until initBinding has run, so that call must come first.
        return binding.getRoot();
    }

    @Override
    public final void initViews() {
        Intent previousIntent = getIntent();
        if (previousIntent != null) {
            try {
                Bundle bundle = previousIntent.getExtras();
                // A missing extras bundle or path makes this throw, and the catch below then
                // leaves currentDir and presenter unset.
                String dirPath = bundle.getString("_seclected_dir");
                currentDir = new File(dirPath);

                FileSelector selector = new FileSelector();
                // The selection set must exist before the presenter uses the selector.
                selector.selectedFiles = new HashSet<>();
                ViewModelHolder presenter = new ViewModelHolder();
                presenter.view = this;
                presenter.selector = selector;
                // The first load runs before the field is assigned; the field is set only once
                // this call returns without throwing.
                presenter.fetchItems(currentDir);

                this.presenter = presenter;

                // The toolbar title is the folder's name, e.g. "Receipts" for a path ending in
                // /Receipts.
                setupToolbar(R.id.scanToolbar, currentDir.getName());
                ((SwipeRefreshLayout) binding.quaternaryView).setOnRefreshListener(new ResultMapper(this, 19));
                // The floating button starts a new scan.
                findViewById(R.id.scanFab).setOnClickListener(v -> startActivity(new Intent(this, CustomCameraActivity.class)));
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Runs when the action mode is created. It attaches a new search view to the search item and
     * clears multiSelect so the cleanup in onDestroyActionMode runs when this mode ends.
     */
    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.scan_file_view_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.scanMenuSearch);

        SearchView searchView = new SearchView(FileViewActivity.this);

        searchItem.setActionView(searchView);
        searchView.setOnQueryTextListener(new SearchBar(new CallbackHandler(this, 0), new MultiCallback(this, 15)));
        this.searchView = searchView;
        multiSelect = false;
        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false tells the framework the menu was not changed, so nothing is redrawn.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // No item is handled here; the search item works through the search view set on it.
        return false;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        // Both references are dropped first, so onFileClick goes back to opening files.
        actionMode = null;
        searchView = null;
        if (!multiSelect) {
            // Clear the selection and finish the action mode of the presenter's view
            ViewModelHolder presenter = this.presenter;
            // presenter.view is this activity, as set in initViews, so the cast and the binding
            // and adapter it reaches belong to this screen.
            HashSet<File> selectedFiles = presenter.selector.selectedFiles;
            FileViewActivity activity = (FileViewActivity) presenter.view;
            // The selection is cleared and the list redrawn only when the binding's primary view
            // exists.
            if (activity.binding.primaryView != null) {
                selectedFiles.clear();
                FileListAdapter listAdapter = activity.adapter;
                if (listAdapter != null) {
                    listAdapter.notifyDataSetChanged();
                }
            }
            // Set to true after the cleanup, so the flag stays true until the next action mode
            // resets it.
            activity.multiSelect = true;
            ActionMode currentMode = activity.actionMode;
            if (currentMode != null) {
                currentMode.finish();
            }
        }
        // Runs on every exit from the mode, whatever multiSelect was; the footer panel is removed
        // afterwards.
        adapter.resetSelection();
        toggleEmptyView(true);
    }

    /** The folder shown, where the import chooser starts. */
    public String getFolderPath() {
        return currentDir.getPath();
    }

    public final void showLoading() {
        // tertiaryView is the loading indicator, per the cast below; it is made visible before its
        // animation starts.
        binding.tertiaryView.setVisibility(View.VISIBLE);
        AVLoadingIndicatorView loadingView = (AVLoadingIndicatorView) binding.tertiaryView;
        loadingView.show();
    }

    /**
     * true removes the selection panel and hides the body layout; false shows the body layout and
     * installs a fresh panel.
     */
    @SuppressLint("WrongConstant")
    public final void toggleEmptyView(boolean containerState) {
        if (containerState) {
            ViewGroup emptyView = binding.footerLayout;
            // removeAllViews only runs when something is there; a null footer is skipped.
            if (emptyView != null && emptyView.getChildCount() > NO_CHILDREN) {
                emptyView.removeAllViews();
            }
            setViewVisibility(binding.bodyLayout, false);
        } else {
            setViewVisibility(binding.bodyLayout, true);
            // A new panel is inflated on each call. Removing the old children first means the
            // footer never holds two panels.
            View view = LayoutInflater.from(FileViewActivity.this).inflate(R.layout.scan_selection_panel, null, false);
            ViewGroup emptyView = binding.footerLayout;
            // If the footer is missing, the panel stays detached, though its buttons are still
            // wired below.
            if (emptyView != null) {
                if (emptyView.getChildCount() > NO_CHILDREN) {
                    emptyView.removeAllViews();
                }
                emptyView.addView(view);
            }
            LinearLayout shareButton = view.findViewById(R.id.scanPanelShare);
            LinearLayout taskButton = view.findViewById(R.id.scanPanelTask);
            LinearLayout openButton = view.findViewById(R.id.scanPanelOpen);
            LinearLayout importButton = view.findViewById(R.id.scanPanelImport);
            LinearLayout deleteButton = view.findViewById(R.id.scanPanelDelete);

            // Each button passes this activity and a fixed code to its listener; what the code
            // selects is decided inside those listener classes.
            shareButton.setOnClickListener(new app.ui.handlers.ClickHandler(FileViewActivity.this, 23));
            taskButton.setOnClickListener(new app.ui.click.ClickHandler(FileViewActivity.this, 21));
            openButton.setOnClickListener(new FileViewClickListener(FileViewActivity.this, 0));
            importButton.setOnClickListener(new ActionClickListener(FileViewActivity.this, 18));
            deleteButton.setOnClickListener(new ActionClickListener2(FileViewActivity.this, 13));
        }
    }

    @Override
    public final void onFileClick(File file, int position) {
        if (actionMode == null) {
            ViewModelHolder presenter = this.presenter;
            // Directories are ignored here; only files open.
            if (!file.isDirectory()) {
                String absolutePath = file.getAbsolutePath();
                FileViewActivity activity = (FileViewActivity) presenter.view;
                Log.d("aaaannnnc", "openSelectedFile path: " + absolutePath);
                Log.d("aaaannnnc", "openSelectedFile pos: " + position);
                // LandingActivity gets the file's absolute path under the same "_seclected_dir"
                // key this screen reads, plus the folder's name and false for "_from_where".
                Intent intent = new Intent(activity, LandingActivity.class);
                intent.putExtra("_seclected_dir", absolutePath);
                intent.putExtra("_selected_folder_name", activity.currentDir.getName());
                intent.putExtra("_from_where", false);
                activity.startActivity(intent);
            }
        } else {
            ViewModelHolder presenter = this.presenter;
            FileSelector selector = presenter.selector;
            // Toggles the file: one already in the selection gets false and is removed, and any
            // other gets true.
            selector.setItemSelected(presenter, file, !selector.selectedFiles.contains(file));
        }
    }

    @Override
    public final void onFileLongClick(File file, int position, boolean isSelected) {
        // A long press starts the action mode and always selects the pressed file; it never
        // toggles it off.
        // A mode already running is kept, so the earlier selection stays.
        if (actionMode == null)
            actionMode = FileViewActivity.this.startSupportActionMode(this);
        ViewModelHolder presenter = this.presenter;
        presenter.selector.setItemSelected(presenter, file, true);
    }

    @Override
    public final void onBackPressed() {
        // The selection panel is removed before the default back handling runs.
        toggleEmptyView(true);
        super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.scan_file_view_menu, menu);
        // Outside action mode the search item is hidden; only onCreateActionMode gives it a search
        // view.
        MenuItem addItem = menu.findItem(R.id.scanMenuSearch);
        addItem.setVisible(false);
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ViewModelHolder presenter = this.presenter;
        if (presenter != null) {
            // Detaches the view so the presenter no longer reaches this destroyed activity.
            // presenter is null if initViews failed.
            presenter.view = null;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.scanMenuMore) {
            // A new popup is built on each press of More. Each row gets its own listener: most
            // hold the popup, and the theme row holds this activity.
            PopupWindow popup = new PopupWindow(FileViewActivity.this);
            View view = LayoutInflater.from(FileViewActivity.this).inflate(R.layout.scan_more_popup, null);


            LinearLayout ll_capture = view.findViewById(R.id.scanPopupRow1);
            LinearLayout ll_gallery = view.findViewById(R.id.scanPopupRow2);
            LinearLayout ll_open_folder = view.findViewById(R.id.scanPopupRow3);
            LinearLayout ll_help = view.findViewById(R.id.scanPopupRow4);
            LinearLayout ll_change_theme = view.findViewById(R.id.scanPopupRow5);

            ll_capture.setOnClickListener(new ActionClickListener3(popup, 13));
            ll_gallery.setOnClickListener(new PopupItemListener(popup, 1));
            ll_open_folder.setOnClickListener(new PopupMenuListener(popup, 1));
            ll_help.setOnClickListener(new PopupClickListener(popup, 1));
            ll_change_theme.setOnClickListener(new FileViewClickListener(FileViewActivity.this, 1));

            // Focusable lets the popup take input focus, so it receives key input while shown.
            popup.setFocusable(true);
            // Set content width and height
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // With no background drawable, only the inflated layout's own background shows.
            popup.setBackgroundDrawable(null);
            popup.setContentView(view);
            // Show anchored to the toolbar
            popup.showAsDropDown(getMaterialToolbar(), 0, 0, Gravity.END);
        }
        // Checked separately from More; both cases fall through to the superclass call at the end.
        if (item.getItemId() == android.R.id.home) {
            showToast("clicked finish");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the foreground, so changes made elsewhere
        // appear. It is skipped if the folder is gone or the presenter was never built.
        if ((currentDir != null) && (currentDir.exists())) {
            if (presenter != null) {
                presenter.fetchItems(currentDir);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so events arrive only while the screen
        // is started.
        EventBus.getDefault().register(this);
    }

    /** The folder's content changed (a share or a popup posts this): read it again. */
    @Subscribe
    public void onEvent(EventMessage event) {
        // No thread mode is given, so EventBus calls this on the posting thread. The checks skip a
        // finishing screen, a failed setup or a deleted folder.
        if (!isFinishing() && presenter != null && currentDir != null && currentDir.exists()) {
            presenter.fetchItems(currentDir);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Any sticky EventMessage left is removed, so it isn't delivered again to a later sticky
        // subscriber.
        EventMessage event = EventBus.getDefault().getStickyEvent(EventMessage.class);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

}
