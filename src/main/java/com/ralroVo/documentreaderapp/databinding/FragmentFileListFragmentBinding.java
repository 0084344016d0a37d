/*
 * Binds the fragment_file_list_fragment layout to typed fields. inflate builds the view tree and
 * can add it to a parent, then hands it to bind, which finds each of the eleven child views by id
 * and passes them to the private constructor. A missing id stops binding at once with an exception
 * that names the resource, so code using the binding can read every field without null checks.
 */
package com.ralroVo.documentreaderapp.databinding;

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
import androidx.viewbinding.ViewBindings;

import com.ralroVo.documentreaderapp.R;

/** View binding for {@code R.layout.fragment_file_list_fragment}. */
public final class FragmentFileListFragmentBinding implements ViewBinding {
    /**
     * Kept private and handed out only through getRoot, which the ViewBinding interface requires.
     */
    @NonNull private final RelativeLayout rootView;
    @NonNull public final RecyclerView rvFileList;
    @NonNull public final LinearLayout layoutSelection;
    @NonNull public final TextView tvSelectedCount;
    @NonNull public final TextView tvTotalCount;
    @NonNull public final LinearLayout layoutEmpty;
    @NonNull public final TextView tvEmptyMessage;
    @NonNull public final TextView buttonSelectAll;
    @NonNull public final TextView buttonShare;
    @NonNull public final TextView buttonMoveTo;
    @NonNull public final TextView buttonDelete;
    @NonNull public final TextView buttonCloseSelection;

    private FragmentFileListFragmentBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rvFileList,
            @NonNull LinearLayout layoutSelection, @NonNull TextView tvSelectedCount,
            @NonNull TextView tvTotalCount, @NonNull LinearLayout layoutEmpty,
            @NonNull TextView tvEmptyMessage, @NonNull TextView buttonSelectAll,
            @NonNull TextView buttonShare, @NonNull TextView buttonMoveTo, @NonNull TextView buttonDelete,
            @NonNull TextView buttonCloseSelection) {
        this.rootView = rootView;
        this.rvFileList = rvFileList;
        this.layoutSelection = layoutSelection;
        this.tvSelectedCount = tvSelectedCount;
        this.tvTotalCount = tvTotalCount;
        this.layoutEmpty = layoutEmpty;
        this.tvEmptyMessage = tvEmptyMessage;
        this.buttonSelectAll = buttonSelectAll;
        this.buttonShare = buttonShare;
        this.buttonMoveTo = buttonMoveTo;
        this.buttonDelete = buttonDelete;
        this.buttonCloseSelection = buttonCloseSelection;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFileListFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the returned view as the layout's own
        // RelativeLayout. Passing true would return the parent instead, and the cast in bind would
        // fail.
        View root = inflater.inflate(R.layout.fragment_file_list_fragment, parent, false);
        // With a null parent the flag is ignored and the view is returned unattached.
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static FragmentFileListFragmentBinding bind(@NonNull View rootView) {
        // The order of this array must match the indexes in the constructor call below: index 0 is
        // the RecyclerView, 1 and 4 are the LinearLayouts, and the rest are TextViews.
        int[] ids = {R.id.rvFileList, R.id.layoutSelection, R.id.tvSelectedCount, R.id.tvTotalCount,
                R.id.layoutEmpty, R.id.tvEmptyMessage, R.id.buttonSelectAll, R.id.buttonShare,
                R.id.buttonMoveTo, R.id.buttonDelete, R.id.buttonCloseSelection};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The search covers only rootView's own subtree, so an id that exists only in some
            // other layout is not found here.
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The message ends with the full resource name, such as …:id/tvTotalCount, so a
                // layout that has lost a view fails here rather than at first use.
                throw new NullPointerException("Missing required view with ID: "
                        .concat(rootView.getResources().getResourceName(ids[i])));
            }
        }
        // Each cast assumes the view type the layout declares; changing a view's type in the XML
        // without changing it here throws ClassCastException.
        return new FragmentFileListFragmentBinding((RelativeLayout) rootView, (RecyclerView) views[0],
                (LinearLayout) views[1], (TextView) views[2], (TextView) views[3], (LinearLayout) views[4],
                (TextView) views[5], (TextView) views[6], (TextView) views[7], (TextView) views[8],
                (TextView) views[9], (TextView) views[10]);
    }
}
