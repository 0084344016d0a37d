/*
 * Inflates the progress row and resolves its views into typed fields, checking six IDs in a fixed
 * order and failing on the first one absent. Two of those IDs name containers that are looked up
 * only to prove they exist and are then dropped. On a miss, the labelled block is left early. The
 * ID assigned last is then turned into its resource name for the exception message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.item_progress}.
 * Provides typed access to the progress row.
 */
public final class ProgressItemBinding implements ViewBinding {

    /** Root view of the progress item layout. */
    @NonNull
    public final ConstraintLayout rootLayout;

    /** First status icon. */
    @NonNull
    public final ImageView firstImage;

    /** Second status icon. */
    @NonNull
    public final ImageView secondImage;

    /** Progress bar. */
    @NonNull
    public final ProgressBar progressBar;

    /** Status message text. */
    @NonNull
    public final TextView messageView;

    public ProgressItemBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull ImageView firstImage,
                               @NonNull ImageView secondImage,
                               @NonNull ProgressBar progressBar,
                               @NonNull TextView messageView) {
        this.rootLayout = rootLayout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.progressBar = progressBar;
        this.messageView = messageView;
    }

    /**
     * Inflates with attachToRoot false, leaving the caller to add the root to a parent. A non-null
     * parent only supplies layout params.
     */
    @NonNull
    public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent) {
        View rootView;
        int id;
        ImageView firstImage;
        ImageView secondImage;
        ProgressBar progressBar;
        TextView messageView;
        rootView = inflater.inflate(R.layout.item_progress, parent, false);
        // id is assigned before each lookup so that, after a break, it identifies the view that
        // was not found. For example, a missing progress_status_text leaves id as
        // R.id.progress_status_text after five passing checks.
        missingId: {
            id = R.id.first_image;
            firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = R.id.second_image;
            secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            // These containers are only required to be present; they are not kept.
            id = R.id.progress_container;
            if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            id = R.id.progress_status_layout;
            if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) == null) {
                break missingId;
            }

            // The view under progress_status_image is cast to ProgressBar. A view of a different
            // class there throws ClassCastException rather than taking the missing-view path.
            id = R.id.progress_status_image;
            progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_status_text;
            messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout without a check. The two probed containers are
            // not passed on.
            return new ProgressItemBinding((ConstraintLayout) rootView, firstImage, secondImage, progressBar, messageView);
        }
        // Only reached through a break, so id holds the first missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
