/*
 * Binds fragment_pdf_share_generic to ten typed fields: an ad slot, a list of share options, the
 * toolbar texts, the file's name and path, two images and the action button. inflate creates the
 * tree under a LinearLayout root and may attach it. The private constructor resolves each view
 * once, so the binding can be passed around in place of the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.R;

/** View binding for {@code R.layout.fragment_pdf_share_generic}, the tools' result screen. */
public final class FragmentPdfShareGenericBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final FrameLayout adContainer;
    @NonNull public final RecyclerView shareRecycler;
    @NonNull public final TextView backButton;
    /**
     * titleButton is typed as a TextView despite its name and is found under the id
     * share_tool_title.
     */
    @NonNull public final TextView titleButton;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView fileNameText;
    @NonNull public final TextView filePathText;
    @NonNull public final ImageView ivPreviewImage;
    @NonNull public final ImageView lockIcon;
    /**
     * actionButton is the one field typed as Button.
     */
    @NonNull public final Button actionButton;

    private FragmentPdfShareGenericBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        adContainer = rootView.findViewById(R.id.share_ad);
        shareRecycler = rootView.findViewById(R.id.share_options);
        backButton = rootView.findViewById(R.id.share_back);
        titleButton = rootView.findViewById(R.id.share_tool_title);
        subtitleText = rootView.findViewById(R.id.share_subtitle);
        fileNameText = rootView.findViewById(R.id.share_file_name);
        filePathText = rootView.findViewById(R.id.share_file_path);
        ivPreviewImage = rootView.findViewById(R.id.share_preview);
        lockIcon = rootView.findViewById(R.id.share_lock);
        actionButton = rootView.findViewById(R.id.share_action);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPdfShareGenericBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params, since attachToRoot is false. The root is
        // added to parent by hand when attachToParent is true and parent is non-null.
        View root = inflater.inflate(R.layout.fragment_pdf_share_generic, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        // The layout's root must be a LinearLayout for this cast.
        return new FragmentPdfShareGenericBinding((LinearLayout) root);
    }
}
