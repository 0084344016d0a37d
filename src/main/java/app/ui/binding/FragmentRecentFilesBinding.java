/*
 * Binds fragment_recent_files, whose root is a RelativeLayout, to a text view, a list and a
 * LinearLayout. Here inflate resolves the three children by id and hands them to a constructor
 * that only stores them, so the constructor does no lookups of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.R;

/** View binding for {@code R.layout.fragment_recent_files}: the type dropdown, the list and the empty state. */
public final class FragmentRecentFilesBinding implements ViewBinding {
    @NonNull private final RelativeLayout rootView;
    @NonNull public final TextView textView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final LinearLayout layout;

    private FragmentRecentFilesBinding(@NonNull RelativeLayout rootView, @NonNull TextView textView,
            @NonNull RecyclerView recyclerView, @NonNull LinearLayout layout) {
        this.rootView = rootView;
        this.textView = textView;
        this.recyclerView = recyclerView;
        this.layout = layout;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecentFilesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached; attaching, if wanted, is done on the next line.
        View root = inflater.inflate(R.layout.fragment_recent_files, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        // The views are found by the ids textView, recyclerView and layout, which match the field
        // names. The root must be a RelativeLayout or the cast throws.
        return new FragmentRecentFilesBinding((RelativeLayout) root,
                root.findViewById(R.id.textView), root.findViewById(R.id.recyclerView),
                root.findViewById(R.id.layout));
    }
}
