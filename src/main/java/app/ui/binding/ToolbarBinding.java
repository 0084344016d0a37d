/*
 * Binds an already inflated top bar view to typed fields. Unlike the inflate methods in the
 * sibling bindings, bind takes the root view from the caller. It looks up the icons, toolbar and
 * title in a fixed order. On the first missing ID it leaves a labelled block and throws with that
 * ID's resource name. The root itself becomes both rootLayout and headerLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a top bar layout with four icons, a toolbar and a title.
 */
public final class ToolbarBinding implements ViewBinding {

    /** Root view of the top bar. */
    @NonNull
    public final RelativeLayout rootLayout;

    /** First icon. */
    @NonNull
    public final ImageView iconOne;

    /** Second icon. */
    @NonNull
    public final ImageView iconTwo;

    /** Third icon. */
    @NonNull
    public final ImageView iconThree;

    /** Fourth icon. */
    @NonNull
    public final ImageView iconFour;

    /** Header layout; the same view as the root. */
    @NonNull
    public final RelativeLayout headerLayout;

    /** Toolbar. */
    @NonNull
    public final Toolbar toolbar;

    /** Title text shown in the top bar. */
    @NonNull
    public final TextView titleView;

    /**
     * Stores the views as given. bind passes the same RelativeLayout as both rootLayout and
     * headerLayout.
     */
    public ToolbarBinding(@NonNull RelativeLayout rootLayout,
                          @NonNull ImageView iconOne,
                          @NonNull ImageView iconTwo,
                          @NonNull ImageView iconThree,
                          @NonNull ImageView iconFour,
                          @NonNull RelativeLayout headerLayout,
                          @NonNull Toolbar toolbar,
                          @NonNull TextView titleView) {
        this.rootLayout = rootLayout;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.headerLayout = headerLayout;
        this.toolbar = toolbar;
        this.titleView = titleView;
    }

    /**
     * rootView must be the top bar's own root, since headerLayout is cast from it directly and
     * only views under it are searched.
     */
    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        int id;
        ImageView iconOne;
        ImageView iconTwo;
        ImageView iconThree;
        ImageView iconFour;
        RelativeLayout headerLayout;
        Toolbar toolbar;
        TextView titleView;
        // id is set before every lookup, so after a break it names the view not found. For
        // example, if search_toolbar is missing, the four icon checks pass and id is left as
        // R.id.search_toolbar.
        missingId: {
            id = R.id.back_icon;
            iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = R.id.cancel_icon;
            iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = R.id.check_icon;
            iconThree = ViewBindings.findChildViewById(rootView, id);
            if (iconThree == null) {
                break missingId;
            }

            // The divider_view lookup is stored in iconFour, typed ImageView, so a view of another
            // class there throws ClassCastException instead of the missing-view error.
            id = R.id.divider_view;
            iconFour = ViewBindings.findChildViewById(rootView, id);
            if (iconFour == null) {
                break missingId;
            }

            // Casts the root without a check. This step leaves id unchanged, so a wrong root type
            // surfaces as ClassCastException.
            headerLayout = (RelativeLayout) rootView;

            id = R.id.search_toolbar;
            toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // headerLayout goes in as both the root and header arguments.
            return new ToolbarBinding(headerLayout, iconOne, iconTwo, iconThree, iconFour, headerLayout, toolbar, titleView);
        }
        // Only reached by a break, so id is the first missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root view that was passed to bind.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
