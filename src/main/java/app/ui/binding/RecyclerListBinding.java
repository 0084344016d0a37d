/*
 * Wraps a list screen. Two inflate methods build the binding from one of two list layouts, each
 * requiring a RecyclerView with the recycler ID, and a second constructor covers a
 * constraint-layout variant. The variant number set at construction is the only record of which
 * layout was used. getRoot switches on it to pick the field that holds the root view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.language_activity}, {@code R.layout.activity_language}
 * and a third layout rooted in a constraint layout.
 */
public final class RecyclerListBinding implements ViewBinding {

    /** 0 and 1 for the two list layouts, 2 for the constraint-layout variant. */
    public final int variant;

    /** Root view of the list layouts, a linear layout in the third variant. */
    @NonNull
    public final LinearLayout listLayout;

    /** RecyclerView of the list layouts, root view of the third variant. */
    @NonNull
    public final ViewGroup contentView;

    /**
     * Used by both inflate methods with variant 0 or 1. variant must be one of those here, since
     * getRoot casts contentView to ConstraintLayout for any other value.
     */
    public RecyclerListBinding(@NonNull LinearLayout listLayout,
                               @NonNull RecyclerView contentView,
                               int variant) {
        this.variant = variant;
        this.listLayout = listLayout;
        this.contentView = contentView;
    }

    /**
     * Sets variant to 2 so getRoot returns contentView, the constraint-layout root. In this
     * variant listLayout is an inner linear layout.
     */
    public RecyclerListBinding(@NonNull ConstraintLayout contentView,
                               @NonNull LinearLayout listLayout) {
        this.variant = 2;
        this.contentView = contentView;
        this.listLayout = listLayout;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater) {
        View rootView;
        int id;
        RecyclerView contentView;
        // Inflates with a null parent and attachToRoot false, so the root gets no layout params
        // from a parent at inflation time.
        rootView = inflater.inflate(R.layout.language_activity, null, false);
        id = R.id.recycler;
        contentView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (contentView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.recycler);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new RecyclerListBinding((LinearLayout) rootView, contentView, 0);
    }

    /**
     * Same steps as inflate but using the second list layout, tagging the binding with variant 1.
     */
    @NonNull
    public static RecyclerListBinding inflateCompact(@NonNull LayoutInflater inflater) {
        View rootView;
        int id;
        RecyclerView contentView;
        rootView = inflater.inflate(R.layout.activity_language, null, false);
        id = R.id.recycler;
        contentView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (contentView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.recycler);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new RecyclerListBinding((LinearLayout) rootView, contentView, 1);
    }

    @NonNull
    @Override
    public View getRoot() {
        // Variants 0 and 1 keep the root in listLayout. Every other value takes the default
        // branch, which casts contentView to ConstraintLayout.
        switch (variant) {
            case 0:
            case 1:
                return listLayout;
            default:
                return (ConstraintLayout) contentView;
        }
    }
}
