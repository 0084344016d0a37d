/*
 * Inflates a list card row and resolves its views into typed final fields, failing fast when the
 * layout lacks any expected ID. The entry point is inflate: it inflates the layout without
 * attaching it and looks each ID up under the new root in a fixed order. On the first miss it
 * jumps out of the labelled block and reports that ID by its resource name. Three containers are
 * looked up only to confirm they exist, and the root itself fills both rootLayout and
 * headerLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.item_detail}.
 * Provides typed access to a single list card row.
 */
public final class ItemDetailBinding implements ViewBinding {

    /** Root view of the card layout. */
    @NonNull
    public final RelativeLayout rootLayout;

    /** Toggle button of the row. */
    @NonNull
    public final ToggleButton toggleButton;

    /** First icon. */
    @NonNull
    public final AppCompatImageView iconView;

    /** Image view. */
    @NonNull
    public final ImageView imageView;

    /** First label text. */
    @NonNull
    public final TextView titleView;

    /** Second label text. */
    @NonNull
    public final TextView subtitleView;

    /** Left icon. */
    @NonNull
    public final AppCompatImageView leftIcon;

    /** Right icon. */
    @NonNull
    public final AppCompatImageView rightIcon;

    /** Header layout; the same view as the root. */
    @NonNull
    public final RelativeLayout headerLayout;

    /** Value text. */
    @NonNull
    public final TextView valueView;

    /**
     * Stores the views as given. Because inflate passes the same RelativeLayout for rootLayout and
     * headerLayout, changes made through either field affect one view.
     */
    public ItemDetailBinding(@NonNull RelativeLayout rootLayout,
                             @NonNull ToggleButton toggleButton,
                             @NonNull AppCompatImageView iconView,
                             @NonNull ImageView imageView,
                             @NonNull TextView titleView,
                             @NonNull TextView subtitleView,
                             @NonNull AppCompatImageView leftIcon,
                             @NonNull AppCompatImageView rightIcon,
                             @NonNull RelativeLayout headerLayout,
                             @NonNull TextView valueView) {
        this.rootLayout = rootLayout;
        this.toggleButton = toggleButton;
        this.iconView = iconView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.headerLayout = headerLayout;
        this.valueView = valueView;
    }

    /**
     * Inflates with attachToRoot false, so the row comes back detached even when parent is
     * non-null; parent then only supplies layout params for the root. The caller must add the root
     * to a parent itself.
     */
    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent) {
        View rootView;
        RelativeLayout rootLayout;
        int id;
        ToggleButton toggleButton;
        AppCompatImageView iconView;
        ImageView imageView;
        TextView titleView;
        TextView subtitleView;
        AppCompatImageView leftIcon;
        AppCompatImageView rightIcon;
        TextView valueView;
        rootView = inflater.inflate(R.layout.item_detail, parent, false);
        // Each lookup sets id before searching, so when a check fails and breaks out of this
        // block, id still holds the missing ID and the message below names it. For example, if no
        // card_title view exists, every earlier check passes, id ends as R.id.card_title, and the
        // exception names that resource.
        missingId: {
            id = R.id.cal1;
            // findChildViewById searches only the views under rootView. The cast is not checked
            // against the layout file, so a view of another class with this ID throws
            // ClassCastException rather than taking the missing-ID path.
            toggleButton = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
            if (toggleButton == null) {
                break missingId;
            }

            id = R.id.customTextView;
            iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.cw_arrow;
            imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.detailTextView;
            titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.linkTextView;
            subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            id = R.id.list_delete_btn;
            leftIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.list_edit_btn;
            rightIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            // These views are only required to be present; they are not kept.
            id = R.id.x_value;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout without a check. This step sits between lookups
            // but leaves id unchanged, so a wrong root type surfaces as ClassCastException instead
            // of the missing-view error.
            rootLayout = (RelativeLayout) rootView;

            id = R.id.y_value;
            if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = R.id.z_value;
            if ((RelativeLayout) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = R.id.card_title;
            valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueView == null) {
                break missingId;
            }

            // rootLayout is passed twice, filling both the root and header fields with one view.
            return new ItemDetailBinding(rootLayout, toggleButton, iconView, imageView, titleView, subtitleView, leftIcon, rightIcon, rootLayout, valueView);
        }
        // Reached only through a break, so id is the first ID not found. getResourceName turns it
        // into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root RelativeLayout, the same object held in headerLayout.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
