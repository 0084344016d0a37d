/*
 * Holds the already-inflated views of one language row so the list sets name, check state and icon
 * without lookups; getRoot returns the row's top ConstraintLayout.
 */
package com.example.languagemodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of one language row (layout language_item), built by LanguageItemViewFactory. */
public final class LanguageItemLayoutBinding implements ViewBinding {
    /**
     * The root is private and read through getRoot, while layout is exposed as its own field.
     */
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final ConstraintLayout layout;
    @NonNull public final AppCompatTextView nameText;
    @NonNull public final View divider;
    @NonNull public final AppCompatCheckBox checkBox;
    @NonNull public final AppCompatImageView icon;

    /**
     * Stores the given views as they are; nothing is inflated, looked up or checked here, so the
     * caller must pass the matching views of one row.
     */
    public LanguageItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
            @NonNull AppCompatTextView nameText, @NonNull View divider, @NonNull AppCompatCheckBox checkBox,
            @NonNull AppCompatImageView icon) {
        this.rootView = rootView;
        this.layout = layout;
        this.nameText = nameText;
        this.divider = divider;
        this.checkBox = checkBox;
        this.icon = icon;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
