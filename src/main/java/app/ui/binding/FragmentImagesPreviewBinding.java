/*
 * Wraps an inflated fragment_images_preview tree so callers get typed fields instead of repeated
 * findViewById calls. inflate builds the tree, and the constructor resolves the seven child views
 * from the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import app.R;

/** View binding for {@code R.layout.fragment_images_preview}: the image pager and its buttons. */
public final class FragmentImagesPreviewBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView backButton;
    @NonNull public final TextView titleText;
    @NonNull public final TextView detailsButton;
    @NonNull public final TextView actionButton;
    @NonNull public final ViewPager viewPager;
    @NonNull public final TextView toPdfButton;
    @NonNull public final TextView deleteButton;

    private FragmentImagesPreviewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.images_back);
        titleText = rootView.findViewById(R.id.images_title);
        detailsButton = rootView.findViewById(R.id.images_details);
        // The field named actionButton is bound to the view with id images_share.
        actionButton = rootView.findViewById(R.id.images_share);
        viewPager = rootView.findViewById(R.id.images_pager);
        toPdfButton = rootView.findViewById(R.id.images_to_pdf);
        deleteButton = rootView.findViewById(R.id.images_delete);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentImagesPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is called with attachToRoot false. The view is added to parent afterwards
        // only when attachToParent is true and parent is non-null; otherwise the caller gets an
        // unattached root.
        View root = inflater.inflate(R.layout.fragment_images_preview, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        // Throws ClassCastException if the layout's root is not a LinearLayout.
        return new FragmentImagesPreviewBinding((LinearLayout) root);
    }
}
