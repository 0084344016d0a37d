/*
 * Ties the loading overlay's root view to its progress bar and caption by view id. bind is the
 * only way to create one, and it throws as soon as either child is missing.
 */
package commonbinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralroVo.pdfreader.R;

/** View binding of the loading overlay (loading_layout) included in MainActivity's layout. */
public final class LoadingLayoutBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar loadingView;

    @NonNull
    public final TextView loadingText;

    private LoadingLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar loadingView,
                                 @NonNull TextView loadingText) {
        this.rootView = rootView;
        this.loadingView = loadingView;
        this.loadingText = loadingText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingLayoutBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup that last ran, so the exception names whichever
        // view was not found: loadingView if the first lookup fails, loadingText if the second
        // does.
        int id = R.id.loadingView;
        ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
        if (loadingView != null) {
            id = R.id.loadingText;
            TextView loadingText = ViewBindings.findChildViewById(rootView, id);
            if (loadingText != null) {
                // The root is cast without a check, so a root of another type throws
                // ClassCastException.
                return new LoadingLayoutBinding((RelativeLayout) rootView, loadingView, loadingText);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + rootView.getResources().getResourceName(id));
    }
}
