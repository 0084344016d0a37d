/*
 * Holds the toolbar include's root, app bar, toolbar, title and action text. Unlike an id-based
 * bind, it is filled through the public constructor, so the caller must pass the right views.
 */
package commonbinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/** View binding of the toolbar layout included in MainActivity's layout; the root is also the app bar. */
public final class ToolbarLayoutBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView actionButton;

    @NonNull
    public final RelativeLayout appBar;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    /**
     * Nothing checks that rootView and appBar are the same view; getRoot always returns rootView.
     */
    public ToolbarLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionButton,
                                @NonNull RelativeLayout appBar, @NonNull Toolbar toolbar,
                                @NonNull TextView titleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
