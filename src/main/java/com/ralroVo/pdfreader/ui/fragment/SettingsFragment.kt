package com.ralroVo.pdfreader.ui.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Switch
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.fileselection.ActionClickListener
import app.fileselection.ActionClickListener2
import app.ui.handlers.ClickListener
import com.ralroVo.pdfreader.R
import com.ralroVo.pdfreader.ui.activity.BaseActivity
import com.ralroVo.pdfreader.ui.newfileobserver.FileObserverService
import storage.BookmarkManager

/**
 * MainActivity's settings tab: language, new-file notifications ("NOTIFICATION_PREF" starts or
 * stops the file observer service), privacy policy, more apps and premium.
 */
class SettingsFragment : Fragment(R.layout.fragment_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requireViewById<View>(view, R.id.settingsLanguage).setOnClickListener {
            // LanguageActivity is named, not linked: it waits in src/pending with the shared click
            // dispatchers it needs.
            startActivity(Intent().setClassName(requireContext(), "com.example.languagemodule.LanguageActivity"))
        }

        val prefs = BookmarkManager.getPreferences(requireContext())
        val notificationSwitch = ViewCompat.requireViewById<Switch>(view, R.id.switchNotification)
        notificationSwitch.isChecked = prefs.getBoolean("NOTIFICATION_PREF", false)
        notificationSwitch.setOnCheckedChangeListener { _, checked ->
            BookmarkManager.putBoolean(prefs, "NOTIFICATION_PREF", checked)
            if (checked) {
                (requireActivity() as BaseActivity<*>).startFileObserverService()
                // From API 33 the notifications need POST_NOTIFICATIONS, asked with 184
                // (DocReaderBaseActivity.onRequestPermissionsResult).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.POST_NOTIFICATIONS), 184)
                }
            } else {
                requireContext().stopService(Intent(requireContext(), FileObserverService::class.java))
            }
        }

        ViewCompat.requireViewById<View>(view, R.id.settingsPrivacy).setOnClickListener(ActionClickListener(this, 12))
        ViewCompat.requireViewById<View>(view, R.id.settingsMoreApps).setOnClickListener(ActionClickListener2(this, 9))
        ViewCompat.requireViewById<View>(view, R.id.settingsPremium).setOnClickListener(ClickListener(this, 16))
    }
}
