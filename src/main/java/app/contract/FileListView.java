package app.contract;

/** The folder browser's view side, driven by ViewModelHolder. */
public interface FileListView {
    void toggleEmptyView(boolean containerState);

    void showLoading();
}
