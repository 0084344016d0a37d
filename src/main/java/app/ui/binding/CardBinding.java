/*
 * Holds typed references to the views of two card layouts in one binding type, so callers use the
 * same fields for either layout. Each constructor takes the concrete widget types of one layout
 * and stores them in fields declared with shared supertypes such as View and TextView. A caller
 * must therefore cast a field back to the widget it expects for the layout it built. No view
 * lookup happens here: whoever builds the binding supplies views already found, and getRoot hands
 * back the root constraint layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by two card layouts.
 */
public final class CardBinding implements ViewBinding {

    /** Root view of the layout. */
    @NonNull
    public final ConstraintLayout rootLayout;

    /** Footer container. */
    @NonNull
    public final LinearLayout footerLayout;

    /** Left button. */
    @NonNull
    public final AppCompatButton leftButton;

    /** Right button. */
    @NonNull
    public final AppCompatButton rightButton;

    /** Title text, or the input field in the edit layout. */
    @NonNull
    public final TextView titleView;

    /** Extra button, or an icon in the edit layout. */
    @NonNull
    public final View extraButton;

    /** Action button, or the input layout in the edit layout. */
    @NonNull
    public final View actionView;

    /** Avatar image, or a text view in the edit layout. */
    @NonNull
    public final View avatarView;

    /**
     * Constructor for the edit layout. Here titleView receives a TextInputEditText, extraButton an
     * ImageView, actionView a TextInputLayout and avatarView a plain TextView. Casting actionView
     * to a button for a binding built this way would throw ClassCastException.
     */
    public CardBinding(@NonNull ConstraintLayout rootLayout,
                       @NonNull LinearLayout footerLayout,
                       @NonNull AppCompatButton leftButton,
                       @NonNull AppCompatButton rightButton,
                       @NonNull TextInputEditText titleView,
                       @NonNull ImageView extraButton,
                       @NonNull TextInputLayout actionView,
                       @NonNull TextView avatarView) {
        this.rootLayout = rootLayout;
        this.footerLayout = footerLayout;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleView = titleView;
        this.extraButton = extraButton;
        this.actionView = actionView;
        this.avatarView = avatarView;
    }

    /**
     * Constructor for the non-edit card layout, with buttons in extraButton and actionView, a
     * MaterialTextView title and a ShapeableImageView avatar. Its parameters come in a different
     * order from the other overload, with footerLayout seventh instead of second. Which overload
     * runs is decided by the argument types alone.
     */
    public CardBinding(@NonNull ConstraintLayout rootLayout,
                       @NonNull AppCompatButton leftButton,
                       @NonNull AppCompatButton rightButton,
                       @NonNull MaterialTextView titleView,
                       @NonNull AppCompatButton extraButton,
                       @NonNull AppCompatButton actionView,
                       @NonNull LinearLayout footerLayout,
                       @NonNull ShapeableImageView avatarView) {
        this.rootLayout = rootLayout;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.titleView = titleView;
        this.extraButton = extraButton;
        this.actionView = actionView;
        this.footerLayout = footerLayout;
        this.avatarView = avatarView;
    }

    /**
     * Returns the root constraint layout given to either constructor. Nothing records which layout
     * the binding was built for, so callers must track that themselves.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
