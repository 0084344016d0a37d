/*
 * Binds fragment_text_xml_preview_layout under a LinearLayout root. inflate builds the tree and
 * can attach it, and the private constructor resolves nine child views by id once. Seven of them
 * are kept as plain View, which is enough for click listeners and visibility, while the title and
 * content are TextViews so their text can be set.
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

import app.R;

/**
 * View binding for {@code R.layout.fragment_text_xml_preview_layout}: the toolbar buttons, the title
 * and the text.
 */
public final class FragmentTextXmlPreviewLayoutBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final View moreButton;
    @NonNull public final View launchButton;
    @NonNull public final View backButton;
    @NonNull public final View saveAsButton;
    @NonNull public final View closeButton;
    @NonNull public final View detailsButton;
    @NonNull public final View shareButton;
    @NonNull public final TextView titleText;
    @NonNull public final TextView contentText;

    private FragmentTextXmlPreviewLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        moreButton = rootView.findViewById(R.id.text_more);
        launchButton = rootView.findViewById(R.id.text_launch);
        backButton = rootView.findViewById(R.id.text_back);
        // saveAsButton is bound to the view with id text_save.
        saveAsButton = rootView.findViewById(R.id.text_save);
        closeButton = rootView.findViewById(R.id.text_close);
        detailsButton = rootView.findViewById(R.id.text_details);
        shareButton = rootView.findViewById(R.id.text_share);
        titleText = rootView.findViewById(R.id.text_title);
        contentText = rootView.findViewById(R.id.text_content);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTextXmlPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToRoot false. The root is added to parent afterwards
        // only when attachToParent is true and parent is non-null.
        View root = inflater.inflate(R.layout.fragment_text_xml_preview_layout, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        // Requires the layout's root to be a LinearLayout.
        return new FragmentTextXmlPreviewLayoutBinding((LinearLayout) root);
    }
}
