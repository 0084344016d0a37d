package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import common.LanguageActivityBinding;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a layout with a content container and two included layouts.
 */
public final class MainContainerBinding implements ViewBinding {

    /** Root view of the layout. */
    @NonNull
    public final RelativeLayout rootLayout;

    /** Main content container layout. */
    @NonNull
    public final LinearLayout contentLayout;

    /** Binding of an included layout. */
    @NonNull
    public final LanguageActivityBinding headerBinding;

    /** Binding of the included toolbar layout. */
    @NonNull
    public final ToolbarBinding toolbarBinding;

    /**
     * Stores the views as given with no lookup or null checks, so the caller must pass the root,
     * container and both included bindings from one inflated layout.
     */
    public MainContainerBinding(@NonNull RelativeLayout rootLayout,
                                @NonNull LinearLayout contentLayout,
                                @NonNull LanguageActivityBinding headerBinding,
                                @NonNull ToolbarBinding toolbarBinding) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.headerBinding = headerBinding;
        this.toolbarBinding = toolbarBinding;
    }

    /**
     * Returns the relative layout passed first, not the content container or either included root.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
