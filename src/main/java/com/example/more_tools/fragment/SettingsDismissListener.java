/*
 * Refreshes the settings screen whenever the attached dialog is dismissed, whatever closed it.
 */
package com.example.more_tools.fragment;

import android.content.DialogInterface;

public final class SettingsDismissListener implements DialogInterface.OnDismissListener {
    public final SettingsFragment fragment;

    public SettingsDismissListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.fragment.refreshSettings();
    }
}
