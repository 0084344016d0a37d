/*
 * Bundles the root, body container and two buttons of a confirm dialog layout into one holder
 * whose fields never change after construction. The views are supplied already found by the
 * caller, and getRoot returns the root constraint layout as the single view for the whole layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a dialog layout with two buttons.
 */
public final class ConfirmDialogButtonsBinding implements ViewBinding {

    /** Root view of the layout. */
    @NonNull
    public final ConstraintLayout rootLayout;

    /** Body container. */
    @NonNull
    public final LinearLayout bodyLayout;

    /** First action button. */
    @NonNull
    public final AppCompatButton cancelButton;

    /** Second action button. */
    @NonNull
    public final AppCompatButton confirmButton;

    /**
     * Stores the four views as given. There is no lookup or null check here, so the NonNull
     * annotations are the only guard.
     */
    public ConfirmDialogButtonsBinding(@NonNull ConstraintLayout rootLayout,
                                       @NonNull LinearLayout bodyLayout,
                                       @NonNull AppCompatButton cancelButton,
                                       @NonNull AppCompatButton confirmButton) {
        this.rootLayout = rootLayout;
        this.bodyLayout = bodyLayout;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    /**
     * Returns the root constraint layout stored by the constructor.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
