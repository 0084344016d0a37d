/*
 * Holds typed references to the views of the language screen, so the activity uses fields instead
 * of id lookups. The public constructor only stores the views it is given, and the caller must
 * find them in the inflated layout. getRoot hands back the outer ConstraintLayout for the host to
 * display.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;

/** View binding of the language screen (layout activity_language_picker), bound by LanguageActivity. */
public final class LanguageActivityBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot, which returns it as a ConstraintLayout so no cast
     * is needed.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final LinearLayoutCompat appBar;
    @NonNull public final ConstraintLayout languageContent;
    @NonNull public final View divider;
    @NonNull public final RecyclerView rvLanguage;
    @NonNull public final LinearLayoutCompat layBtnContinue;
    @NonNull public final MaterialToolbar toolbar;

    /**
     * No lookup or check happens here; each argument is stored as passed.
     */
    public LanguageActivityBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayoutCompat appBar,
            @NonNull ConstraintLayout languageContent, @NonNull View divider, @NonNull RecyclerView rvLanguage,
            @NonNull LinearLayoutCompat layBtnContinue, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.languageContent = languageContent;
        this.divider = divider;
        this.rvLanguage = rvLanguage;
        this.layBtnContinue = layBtnContinue;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
