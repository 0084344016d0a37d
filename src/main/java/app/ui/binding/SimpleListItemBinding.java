/*
 * Inflates a list row whose root linear layout contains one required content row, and exposes
 * both. inflate throws at once, naming the resource, if the content row's ID is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.item_simple}.
 * Provides typed access to a single list row.
 */
public final class SimpleListItemBinding implements ViewBinding {

    /** Root view of the item layout. */
    @NonNull
    public final LinearLayout rootLayout;

    /** Content row. */
    @NonNull
    public final LinearLayout contentLayout;

    public SimpleListItemBinding(@NonNull LinearLayout rootLayout,
                                 @NonNull LinearLayout contentLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
    }

    /**
     * Inflates detached, so the caller adds the root to a parent. A non-null parent only supplies
     * layout params.
     */
    @NonNull
    public static SimpleListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent) {
        View rootView;
        int id;
        LinearLayout contentLayout;
        rootView = inflater.inflate(R.layout.item_simple, parent, false);
        id = R.id.item_content;
        // The generic lookup infers LinearLayout from the variable, so a view of another class
        // under this ID throws ClassCastException here.
        contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.item_content);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to LinearLayout without a check and kept alongside the content row
        // found beneath it.
        return new SimpleListItemBinding((LinearLayout) rootView, contentLayout);
    }

    /**
     * Returns the root linear layout, not the inner content row.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
