package com.ralroVo.pdfreader.ui.fragment

import analytics.AnalyticsLogger
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Switch
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.ralroVo.pdfreader.R
import com.ralroVo.pdfreader.ui.activity.BaseActivity
import com.ralroVo.pdfreader.ui.newfileobserver.FileObserverService
import engine.app.adshandler.AHandler
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Slave
import storage.BookmarkManager
import utils.AppUtils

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
            } else {
                requireContext().stopService(Intent(requireContext(), FileObserverService::class.java))
            }
        }

        // The three entries below do what fileselection.ActionClickListener 12,
        // fileselection.ActionClickListener2 9 (and click.ClickHandler 15 / ClickHandler2 19) and
        // handlers.ClickListener 16 do; those shared dispatchers wait in src/pending.
        ViewCompat.requireViewById<View>(view, R.id.settingsPrivacy).setOnClickListener {
            AnalyticsLogger.logFragmentEvent(this, "SETTINGS_PRIVACY_POLICY")
            AppOpenAdsHandler.isAdAllowed = false
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Slave.ABOUTDETAIL_PRIVACYPOLICY)))
        }
        ViewCompat.requireViewById<View>(view, R.id.settingsMoreApps).setOnClickListener {
            AnalyticsLogger.logFragmentEvent(this, "SETTINGS_MORE_APPS")
            AppUtils.openMoreApps(activity)
        }
        ViewCompat.requireViewById<View>(view, R.id.settingsPremium).setOnClickListener {
            AnalyticsLogger.logFragmentEvent(this, "SETTINGS_PREMIUM")
            startActivity(AHandler.getInstance().getPremiumIntent(requireContext(), "false", "SETTINGS_PREMIUM"))
        }
    }
}
