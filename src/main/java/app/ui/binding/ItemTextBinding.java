/*
 * Inflates a single text row and pairs its root with the text view found under it, throwing at
 * inflate time if the text view's ID is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.item_text}.
 * Provides typed access to a single text row.
 */
public final class ItemTextBinding implements ViewBinding {

    /** Root view of the item layout. */
    @NonNull
    public final RelativeLayout rootLayout;

    /** Displayed text content. */
    @NonNull
    public final TextView messageView;

    public ItemTextBinding(@NonNull RelativeLayout rootLayout,
                           @NonNull TextView messageView) {
        this.rootLayout = rootLayout;
        this.messageView = messageView;
    }

    /**
     * Inflates detached, with attachToRoot false, so the caller must add the root to a parent. A
     * non-null parent only supplies layout params.
     */
    @NonNull
    public static ItemTextBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent) {
        View rootView;
        int id;
        TextView messageView;
        rootView = inflater.inflate(R.layout.item_text, parent, false);
        id = R.id.text_item;
        // The generic lookup infers TextView from the assigned variable. A null result means the
        // ID is missing and leads to a NullPointerException that names the resource.
        messageView = ViewBindings.findChildViewById(rootView, id);
        if (messageView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.text_item);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to RelativeLayout without a check, so a layout with another root type
        // fails here with ClassCastException.
        return new ItemTextBinding((RelativeLayout) rootView, messageView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
