package app.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tools.camscanner.newscan.ui.FileViewActivity;

import app.viewmodel.ViewModelHolder;
import tasks.TaskScheduler;

/**
 * Pull-to-refresh of the folder browser (kind 19): the folder is read again; as a folder task's
 * listener (kind 18) it names the presenter the task works for.
 */
public class ResultMapper implements SwipeRefreshLayout.OnRefreshListener, TaskScheduler.Listener {
    private final Object target;
    private final int kind;

    public ResultMapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onRefresh() {
        if (kind == 19) {
            FileViewActivity activity = (FileViewActivity) target;
            activity.presenter.fetchItems(activity.currentDir);
        }
    }

    @Override
    public ViewModelHolder holder() {
        return (ViewModelHolder) target;
    }

    @Override
    public void onProgress(int value, boolean enabled) {
        ((ViewModelHolder) target).onProgress(value, enabled);
    }
}
