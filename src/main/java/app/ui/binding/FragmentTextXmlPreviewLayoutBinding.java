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
 * View binding for {@code R.layout.fragment_text_xml_preview_layout}: the toolbar buttons b (more),
 * c (launch), d (back), e (save as), f (close), g (details), h (share), the title j and the text k.
 */
public final class FragmentTextXmlPreviewLayoutBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final View b;
    @NonNull public final View c;
    @NonNull public final View d;
    @NonNull public final View e;
    @NonNull public final View f;
    @NonNull public final View g;
    @NonNull public final View h;
    @NonNull public final TextView j;
    @NonNull public final TextView k;

    private FragmentTextXmlPreviewLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        b = rootView.findViewById(R.id.text_more);
        c = rootView.findViewById(R.id.text_launch);
        d = rootView.findViewById(R.id.text_back);
        e = rootView.findViewById(R.id.text_save);
        f = rootView.findViewById(R.id.text_close);
        g = rootView.findViewById(R.id.text_details);
        h = rootView.findViewById(R.id.text_share);
        j = rootView.findViewById(R.id.text_title);
        k = rootView.findViewById(R.id.text_content);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTextXmlPreviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_text_xml_preview_layout, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return new FragmentTextXmlPreviewLayoutBinding((LinearLayout) root);
    }
}
