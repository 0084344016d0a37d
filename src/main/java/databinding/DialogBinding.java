/*
 * Holds the selected-pages screen's root, its header and footer rows, the done button, lock and
 * search icons, and two titles. There is no inflate or bind here: every view is handed in through
 * the public constructor.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

/** View binding of fragment_selected_pdf_pages (SelectedPdfPagesFragment). */
public final class DialogBinding implements ViewBinding {
    @NonNull public final RelativeLayout rootLayout;
    @NonNull public final AppCompatButton doneTv;
    @NonNull public final ImageView folderLock;
    @NonNull public final RelativeLayout headLayout;
    @NonNull public final RelativeLayout footLayout;
    @NonNull public final ImageView searchIcon;
    @NonNull public final TextView toolBarTitle;
    @NonNull public final TextView titleText;

    public DialogBinding(@NonNull RelativeLayout rootLayout, @NonNull AppCompatButton doneTv,
                         @NonNull ImageView folderLock, @NonNull RelativeLayout headLayout,
                         @NonNull RelativeLayout footLayout, @NonNull ImageView searchIcon,
                         @NonNull TextView toolBarTitle, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.doneTv = doneTv;
        this.folderLock = folderLock;
        this.headLayout = headLayout;
        this.footLayout = footLayout;
        this.searchIcon = searchIcon;
        this.toolBarTitle = toolBarTitle;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The root is returned typed as View, although the field is a RelativeLayout.
        return rootLayout;
    }
}
