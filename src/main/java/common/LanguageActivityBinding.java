package common;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

/** View binding of the reader's search header include: the header row and its search view. */
public final class LanguageActivityBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final SearchView searchView;

    public LanguageActivityBinding(@NonNull RelativeLayout headerLayout, @NonNull SearchView searchView) {
        this.headerLayout = headerLayout;
        this.searchView = searchView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return headerLayout;
    }
}
