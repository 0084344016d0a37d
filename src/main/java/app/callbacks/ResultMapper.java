package app.callbacks;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tools.camscanner.newscan.ui.FileViewActivity;

/** Pull-to-refresh of the folder browser (kind 19): the folder is read again. */
public class ResultMapper implements SwipeRefreshLayout.OnRefreshListener {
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
}
