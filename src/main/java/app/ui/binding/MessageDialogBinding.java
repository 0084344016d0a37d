package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a message dialog layout with two buttons.
 */
public final class MessageDialogBinding implements ViewBinding {

    /** Root view of the layout. */
    @NonNull
    public final ConstraintLayout rootLayout;

    /** Body container. */
    @NonNull
    public final LinearLayout bodyLayout;

    /** Left dialog action button. */
    @NonNull
    public final AppCompatButton leftButton;

    /** Right dialog action button. */
    @NonNull
    public final AppCompatButton rightButton;

    /** Dialog message text. */
    @NonNull
    public final TextView messageView;

    /**
     * Stores the five views in parameter order. The left and right buttons share a type, so
     * swapping them compiles but wires handlers to the wrong button.
     */
    public MessageDialogBinding(@NonNull ConstraintLayout rootLayout,
                                @NonNull LinearLayout bodyLayout,
                                @NonNull AppCompatButton leftButton,
                                @NonNull AppCompatButton rightButton,
                                @NonNull TextView messageView) {
        this.rootLayout = rootLayout;
        this.bodyLayout = bodyLayout;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.messageView = messageView;
    }

    /**
     * Returns the constraint layout root rather than the body container.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
