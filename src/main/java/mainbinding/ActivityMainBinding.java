/*
 * Gathers the views of the main screen into typed fields, including two nested bindings for its
 * toolbar and loading layouts. The constructor stores what it is given without lookups, and
 * getRoot returns the outer RelativeLayout.
 */
package mainbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralroVo.pdfreader.bottomNavigationView.CustomBottomBar;

import commonbinding.LoadingLayoutBinding;
import commonbinding.ToolbarLayoutBinding;

/** View binding of MainActivity's layout (activity_main); MainActivity.createViewBinding looks the views up. */
public final class ActivityMainBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout adsLayout;

    @NonNull
    public final CustomBottomBar bottomBar;

    @NonNull
    public final View bottomDivider;

    /**
     * A nested binding, not a view: its own fields reach the included toolbar layout's views.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    /**
     * Likewise a nested binding for the included loading layout, so callers go through its fields.
     */
    @NonNull
    public final LoadingLayoutBinding loadingLayout;

    /**
     * Each argument is stored as passed; the caller must find them in the inflated layout.
     */
    public ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adsLayout,
                               @NonNull CustomBottomBar bottomBar, @NonNull View bottomDivider,
                               @NonNull ToolbarLayoutBinding toolbarLayout,
                               @NonNull LoadingLayoutBinding loadingLayout) {
        this.rootView = rootView;
        this.adsLayout = adsLayout;
        this.bottomBar = bottomBar;
        this.bottomDivider = bottomDivider;
        this.toolbarLayout = toolbarLayout;
        this.loadingLayout = loadingLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
