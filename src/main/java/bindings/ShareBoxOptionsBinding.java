/*
 * Holds the views of one share-grid card, passed in already inflated, so callers reach the tint
 * card, icon and title without lookups; getRoot hands back the outer LinearLayout that the grid
 * adds.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** View binding for {@code R.layout.share_box_options}, one card of the share grid. */
public final class ShareBoxOptionsBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final CardView tintView;
    @NonNull public final ImageView iconView;
    @NonNull public final TextView titleView;

    /**
     * Only stores the given views; nothing is inflated or looked up here.
     */
    public ShareBoxOptionsBinding(@NonNull LinearLayout root, @NonNull CardView tintView,
            @NonNull ImageView iconView, @NonNull TextView titleView) {
        this.root = root;
        this.tintView = tintView;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
