package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.wang.avi.AVLoadingIndicatorView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by two layouts; {@link #variant} tells which one it was built for.
 */
public final class ListPanelBinding implements ViewBinding {

    /** 0 when built for the constraint-layout variant, 1 for the relative-layout variant. */
    public final int variant;

    /** Relative layout; the root view of the second variant. */
    @NonNull
    public final RelativeLayout rootLayout;

    /** Body container. */
    @NonNull
    public final LinearLayout bodyLayout;

    /** Root view of the first variant, a relative layout in the second. */
    @NonNull
    public final ViewGroup container;

    /** Footer container. */
    @NonNull
    public final LinearLayout footerLayout;

    /** Button in the first variant, list in the second. */
    @NonNull
    public final View primaryView;

    /** Button in the first variant, toolbar in the second. */
    @NonNull
    public final View secondaryView;

    /** Icon in the first variant, loading indicator in the second. */
    @NonNull
    public final View tertiaryView;

    /** Text view in the first variant, pull-to-refresh wrapper in the second. */
    @NonNull
    public final View quaternaryView;

    /** Title text view. */
    @NonNull
    public final TextView titleView;

    /**
     * Builds the variant-0 binding: the constraint layout becomes container and the root, while
     * rootLayout is an inner relative layout.
     */
    public ListPanelBinding(@NonNull ConstraintLayout container, @NonNull LinearLayout bodyLayout,
                            @NonNull AppCompatButton primaryView, @NonNull AppCompatButton secondaryView,
                            @NonNull ImageView tertiaryView, @NonNull LinearLayout footerLayout,
                            @NonNull RelativeLayout rootLayout, @NonNull TextView titleView,
                            @NonNull TextView quaternaryView) {
        this.variant = 0;
        this.container = container;
        this.bodyLayout = bodyLayout;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.footerLayout = footerLayout;
        this.rootLayout = rootLayout;
        this.titleView = titleView;
        this.quaternaryView = quaternaryView;
    }

    /**
     * Builds the variant-1 binding: rootLayout is the root and container is a second relative
     * layout. The four generic views hold a list, toolbar, loading indicator and refresh wrapper,
     * so callers must check variant before casting them.
     */
    public ListPanelBinding(@NonNull RelativeLayout rootLayout, @NonNull LinearLayout bodyLayout,
                            @NonNull RelativeLayout container, @NonNull LinearLayout footerLayout,
                            @NonNull RecyclerView primaryView, @NonNull MaterialToolbar secondaryView,
                            @NonNull AVLoadingIndicatorView tertiaryView, @NonNull SwipeRefreshLayout quaternaryView,
                            @NonNull TextView titleView) {
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.bodyLayout = bodyLayout;
        this.container = container;
        this.footerLayout = footerLayout;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.tertiaryView = tertiaryView;
        this.quaternaryView = quaternaryView;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The cast cannot fail: variant 0 is set only by the first constructor, whose container
        // parameter is a ConstraintLayout. Every other variant returns rootLayout.
        switch (variant) {
            case 0:
                return (ConstraintLayout) container;
            default:
                return rootLayout;
        }
    }
}
