/*
 * Gives typed access to the views of fragment_pdf_preview. inflate builds the hierarchy under a
 * LinearLayout root, and the constructor resolves the eight child views by id in one pass. getRoot
 * hands back that root for use as a fragment's or activity's content view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.R;

/** View binding for {@code R.layout.fragment_pdf_preview}: the pages and the tool buttons. */
public final class FragmentPdfPreviewBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView backButton;
    @NonNull public final TextView titleText;
    @NonNull public final TextView modeButton;
    @NonNull public final TextView menuButton;
    @NonNull public final RecyclerView pagesRecycler;
    @NonNull public final TextView mergeButton;
    @NonNull public final TextView splitButton;
    @NonNull public final TextView modifyButton;

    private FragmentPdfPreviewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches the whole subtree under the root, so these views may sit at any
        // depth of the layout.
        backButton = rootView.findViewById(R.id.pdf_back);
        titleText = rootView.findViewById(R.id.pdf_title);
        modeButton = rootView.findViewById(R.id.pdf_mode);
        menuButton = rootView.findViewById(R.id.pdf_menu);
        pagesRecycler = rootView.findViewById(R.id.pdf_pages);
        mergeButton = rootView.findViewById(R.id.pdf_merge);
        splitButton = rootView.findViewById(R.id.pdf_split);
        modifyButton = rootView.findViewById(R.id.pdf_modify);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPdfPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater apply the parent's layout
        // params without adding the view. The view is added separately on the next line when
        // asked.
        View root = inflater.inflate(R.layout.fragment_pdf_preview, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return new FragmentPdfPreviewBinding((LinearLayout) root);
    }
}
