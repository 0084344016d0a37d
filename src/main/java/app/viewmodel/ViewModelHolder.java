package app.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tools.camscanner.newscan.ui.FileViewActivity;
import com.tools.camscanner.newscan.ui.adapter.FileListAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.contract.FileListView;
import app.events.EventMessage;
import app.selection.FileSelector;

/** Loads the folder browser's files off the main thread and hands them to its view. */
public class ViewModelHolder {
    public FileListView view;
    public FileSelector selector;

    public void fetchItems(File dir) {
        if (view != null) {
            view.showLoading();
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File[] files = dir.listFiles(f -> f.isFile() && !f.isHidden());
            List<File> items = new ArrayList<>(files == null ? Collections.emptyList() : Arrays.asList(files));
            Collections.sort(items, Comparator.comparingLong(File::lastModified));
            main.post(() -> populateFileList(items));
        }).start();
    }

    /**
     * An empty folder posts an EventMessage and closes the screen with RESULT_OK; otherwise the
     * newest file comes first, the count label is set and the adapter is made.
     */
    void populateFileList(List<File> items) {
        FileViewActivity activity = (FileViewActivity) view;
        if (activity == null) {
            return;
        }
        ((SwipeRefreshLayout) activity.binding.quaternaryView).setRefreshing(false);
        if (items.isEmpty()) {
            EventBus.getDefault().post(new EventMessage());
            activity.setResult(-1);
            activity.finish();
        } else {
            Collections.reverse(items);
            String label = activity.getResources().getString(2132018313) + " <font color='#745BF6'>" + items.size() + "</font>";
            activity.binding.titleView.setText(Html.fromHtml(label), TextView.BufferType.SPANNABLE);
            FileListAdapter adapter = new FileListAdapter(activity, items, activity);
            activity.adapter = adapter;
            ((RecyclerView) activity.binding.primaryView).setAdapter(adapter);
        }
        ((AVLoadingIndicatorView) activity.binding.tertiaryView).hide();
    }
}
