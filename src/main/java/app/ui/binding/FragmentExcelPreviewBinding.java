/*
 * Binds a fragment_excel_preview layout whose root is a LinearLayout. inflate creates the view
 * tree and optionally attaches it, and the private constructor looks up each child by id once, so
 * callers afterwards read plain fields. getRoot returns the inflated root, which is the view a
 * fragment returns from onCreateView.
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

/** View binding for {@code R.layout.fragment_excel_preview}: the cell grid and its toolbar. */
public final class FragmentExcelPreviewBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView backButton;
    @NonNull public final TextView titleText;
    @NonNull public final TextView sheetButton;
    @NonNull public final TextView detailsButton;
    @NonNull public final TextView modeButton;
    @NonNull public final TextView menuButton;
    @NonNull public final RecyclerView cellsRecycler;

    private FragmentExcelPreviewBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.excel_back);
        titleText = rootView.findViewById(R.id.excel_title);
        sheetButton = rootView.findViewById(R.id.excel_sheet);
        detailsButton = rootView.findViewById(R.id.excel_details);
        modeButton = rootView.findViewById(R.id.excel_mode);
        menuButton = rootView.findViewById(R.id.excel_menu);
        cellsRecycler = rootView.findViewById(R.id.excel_cells);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentExcelPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root. Attaching is done by
        // hand and only when a parent exists, so a null parent with attachToParent true simply
        // skips it.
        View root = inflater.inflate(R.layout.fragment_excel_preview, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        // The cast requires the layout's root to be a LinearLayout.
        return new FragmentExcelPreviewBinding((LinearLayout) root);
    }
}
