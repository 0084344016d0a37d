package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;

/**
 * View binding for a form layout with an input field, three rows and three toggles.
 */
public final class FormBinding implements ViewBinding {

    /** Root view of the layout. */
    @NonNull
    public final ConstraintLayout rootLayout;

    /** First dialog action button. */
    @NonNull
    public final AppCompatButton firstButton;

    /** Second dialog action button. */
    @NonNull
    public final AppCompatButton secondButton;

    /** Text input field. */
    @NonNull
    public final TextInputEditText inputField;

    /** First row container. */
    @NonNull
    public final LinearLayout rowOne;

    /** Second row container. */
    @NonNull
    public final LinearLayout rowTwo;

    /** Third row container. */
    @NonNull
    public final LinearLayout rowThree;

    /** First toggle control. */
    @NonNull
    public final ToggleButton toggleOne;

    /** Second toggle control. */
    @NonNull
    public final ToggleButton toggleTwo;

    /** Third toggle control. */
    @NonNull
    public final ToggleButton toggleThree;

    /**
     * Stores the ten views in parameter order with no lookup or null checks. The rows and the
     * toggles each share a type, so swapping two of them compiles but binds the wrong controls.
     */
    public FormBinding(@NonNull ConstraintLayout rootLayout,
                       @NonNull AppCompatButton firstButton,
                       @NonNull AppCompatButton secondButton,
                       @NonNull TextInputEditText inputField,
                       @NonNull LinearLayout rowOne,
                       @NonNull LinearLayout rowTwo,
                       @NonNull LinearLayout rowThree,
                       @NonNull ToggleButton toggleOne,
                       @NonNull ToggleButton toggleTwo,
                       @NonNull ToggleButton toggleThree) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.inputField = inputField;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.toggleOne = toggleOne;
        this.toggleTwo = toggleTwo;
        this.toggleThree = toggleThree;
    }

    /**
     * Returns the constraint layout passed first.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }
}
