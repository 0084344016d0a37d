/*
 * Routes one click to one of many screens, chosen by the kind number given at construction. Each
 * branch casts target to the single type it expects and acts on it directly, usually by passing a
 * result back and dismissing a dialog, or by opening a fragment, dialog or activity. The last
 * branch opens a link read from Slave's static fields, either as a Custom Tabs page whose toolbar
 * color depends on a view type parsed from Slave.ETC_4, or as a plain VIEW intent. Nothing is kept
 * between clicks except the two constructor values.
 */
package app.fileselection

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import analytics.AnalyticsLogger
import app.config.ConfigStore
import app.dialogs.CancelClickListener
import logging.AppLog
import app.sheets.ActionDialogFragment
import app.sheets.ChoiceDialogFragment
import app.sheets.MediumQualityFragment
import app.sheets.ToggleSheetFragment
import utils.AppUtils
import com.example.more_tools.activity.MainActivity
import com.example.more_tools.fragment.ImageToPdfFragment
import com.example.more_tools.fragment.ImagesGridFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.ui.fragment.FileListFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.FilterSortCallback
import com.ralroVo.pdfreader.ui.fragment.SettingsFragment
import com.tools.camscanner.activity.DeleteClickListener
import com.tools.camscanner.base.ScannerBaseActivity
import com.tools.camscanner.landing.ui.LandingActivity
import com.tools.camscanner.landing.ui.ShareDetailsActivity
import com.tools.camscanner.newscan.ui.FileViewActivity
import engine.app.adshandler.AHandler
import engine.app.exitapp.ExitAdsType2Activity
import engine.app.server.v2.Slave
import androidx.browser.customtabs.CustomTabsIntent
import com.ralroVo.pdfreader.R

/**
 * Every branch casts without checking, so a kind paired with a target of another type throws
 * ClassCastException on click. Kind 2 has no branch of its own, so it reaches the else branch like
 * any unlisted kind.
 */
class ActionClickListener2(
    private val target: Any,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The adapter's listener must be an ImageToPdfFragment; ImageListAdapter's add
                // tile creates this listener with kind 0.
                val listener = (target as ImageListAdapter).listener as ImageToPdfFragment
                val newFragment: Fragment = ImagesGridFragment()
                // activity!! throws if the fragment is no longer attached when the tile is tapped.
                val fragmentManager = listener.activity!!.supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // The grid replaces whatever fragment sits in R.id.frameLayout, and nothing is
                // added to the back stack.
                transaction.replace(R.id.frameLayout, newFragment, "findThisFragment")
                transaction.commit()

                (listener.activity as MainActivity).onFragmentEvent("IMAGE_TO_PDF_FRAGMENT", "default")
                Log.d("SelectedImagesAdapter", "Add image clicked")
            }

            1 -> {
                (target as BottomSheetDialog).dismiss()
            }

            3 -> {
                val dialog = target as ActionDialogFragment
                // With no listener the save callback is skipped, but the dialog is still
                // dismissed.
                dialog.listener?.onSaveClick()
                dialog.dismiss()
            }

            4 -> {
                val dialog = target as ToggleSheetFragment
                // The result is reported before dismissal, so the callback runs while the sheet is
                // still shown.
                dialog.onResult.invoke(true)
                dialog.dismiss()
            }

            5 -> {
                val fragment = target as MediumQualityFragment
                // binding!! throws once the fragment's view binding has been cleared.
                val selectedOption = fragment.binding!!.toggleOne
                fragment.toggleLowQuality(selectedOption)
            }

            6 -> {
                val dialog = target as ChoiceDialogFragment
                // This button always reports choice 3 to the dialog's owner.
                dialog.onChoice.invoke(3)
                dialog.dismiss()
            }

            7 -> {
                val activity = target as DocReaderMainActivity
                val navHostFragment = activity.navHostFragment
                // fragments[0] throws IndexOutOfBoundsException when the nav host has no child
                // fragment; when the first child is not a FileListFragment, the tap does nothing.
                val currentFragment = navHostFragment.childFragmentManager.fragments[0]

                if (currentFragment is FileListFragment) {
                    // The dialog opens in the list fragment's own child manager, under its class
                    // name as tag, with that fragment's display mode and a sort callback bound to
                    // it.
                    ChoiceDialogFragment(
                        currentFragment.displayMode,
                        FilterSortCallback(currentFragment, 0)
                    ).show(
                        currentFragment.childFragmentManager,
                        ChoiceDialogFragment::class.java.simpleName
                    )
                }
            }

            8 -> {
                val mainActivity = target as com.ralroVo.pdfreader.ui.activity.MainActivity
                AHandler.getInstance()
                // The intent comes from AHandler with the flag "false" and the source
                // "MAIN_ACTIVITY"; this activity is not finished, so it stays below the new
                // screen.
                val intent = AHandler.getLaunchIntent(mainActivity, "false", "MAIN_ACTIVITY")
                mainActivity.startActivity(intent)
            }

            9 -> {
                val fragment = target as SettingsFragment
                AnalyticsLogger.logFragmentEvent(
                    fragment,
                    "SETTINGS_MORE_APPS"
                )
                AppUtils().showMoreApps(fragment.activity)
            }

            10 -> {
                val activity = target as ScannerBaseActivity
                activity.finish()
            }

            11 -> {
                (target as LandingActivity).backClicked(view)
            }

            12 -> {
                val activity = target as ShareDetailsActivity
                // applyMode runs last, after the checks are cleared and shareMode is 2, so it sees
                // the finished state.
                activity.firstShareOption.isChecked = false
                activity.thirdShareOption.isChecked = false
                activity.fourthShareOption.isChecked = false
                activity.shareMode = 2
                activity.applyMode()
            }

            13 -> {
                val activity = target as FileViewActivity
                val presenter = activity.presenter
                val items = presenter.selector.selectedFiles

                items.size
                // The presenter's view must itself be a FileViewActivity because the dialog is
                // built on it; the delete and cancel buttons get listeners with kinds 2 and 1.
                val fileViewActivity = presenter.view as FileViewActivity

                AlertDialog.Builder(fileViewActivity)
                    .setTitle("Delete")
                    .setPositiveButton(
                        R.string.scan_delete,
                        DeleteClickListener(fileViewActivity, 2)
                    )
                    .setNegativeButton(
                        R.string.scan_cancel,
                        CancelClickListener(1)
                    )
                    .show()
            }

            else -> {
                // Nothing happens unless the game link is non-null and non-empty;
                // dashboardViewType starts at "2" and changes only if ETC_4 parses.
                val activity = target as ExitAdsType2Activity
                AHandler.getInstance()
                val url = Slave.game_ads_responce_Link
                if (url != null && !url.equals("", ignoreCase = true)) {
                    var dashboardViewType = "2"
                    AHandler.getInstance()
                    AHandler.prepareGameAds()
                    AHandler.getInstance()

                    val gameViewType = Slave.getGame_ads_responce_view_type_game
                    // A null or empty view type skips both paths below; the two string checks are
                    // independent, so a value matching neither opens nothing.
                    if (gameViewType != null && !gameViewType.equals("", ignoreCase = true)) {
                        AppLog.log(
                            StringBuilder("Hello openGameUrl hi test  url ")
                                .append(Slave.getGame_ads_responce_view_type_game).append(" "),
                            Slave.getGame_ads_responce_page_id,
                            "Utils"
                        )

                        if (Slave.getGame_ads_responce_view_type_game.equals("open_with_custom_tab", ignoreCase = true)) {
                            val intent = Intent("android.intent.action.VIEW")

                            var toolbarColor: Int? = null
                            try {
                                val etc4 = Slave.ETC_4
                                // ETC_4 is split on "#", trailing empty parts are dropped and the
                                // second part is used: "4" takes dashboard_view_type from
                                // ConfigStore, "1" to "3" are used as they are, and anything else
                                // keeps "2". For "a#3" the type becomes "3"; for "a#" only one
                                // part remains, split[1] throws, and the catch keeps "2".
                                if (etc4 != null && !etc4.equals("") && Slave.ETC_4.isNotEmpty() && Slave.ETC_4.contains("#")) {
                                    val split = Slave.ETC_4.split("#").dropLastWhile { it.isEmpty() }
                                    val type = split[1]
                                    if (type != null) {
                                        if (type == "4") {
                                            dashboardViewType = ConfigStore.getInstance().values.getString("dashboard_view_type")
                                        } else if (split[1] == "1" || split[1] == "2" || split[1] == "3") {
                                            dashboardViewType = split[1]
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                            // Only type "1" gets the game toolbar color; OR-ing with -0x1000000
                            // sets the alpha byte to 0xFF, so either color is fully opaque.
                            if (dashboardViewType == "1") {
                                toolbarColor = (-0x1000000 or ContextCompat.getColor(activity, R.color.game_tab_toolbar))
                            } else {
                                toolbarColor = (-0x1000000 or ContextCompat.getColor(activity, R.color.snackbar_text_color))
                            }

                            // The session extra, even with a null binder, is what marks a VIEW
                            // intent as a Custom Tabs request.
                            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                                val bundle = Bundle()
                                bundle.putBinder("android.support.customtabs.extra.SESSION", null)
                                intent.putExtras(bundle)
                            }
                            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)

                            val colorScheme = toolbarColor
                            val bundle = Bundle()
                            if (colorScheme != null) {
                                bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorScheme)
                            }
                            intent.putExtras(bundle)
                            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)

                            // putExtras copies the extras gathered on the plain intent onto the
                            // built intent, so the toolbar color, instant-apps and share-state
                            // values above replace the builder's defaults for those keys.
                            val builtIntent = CustomTabsIntent.Builder().build().also { it.intent.putExtras(intent) }

                            val gameLink = Slave.game_ads_responce_Link
                            if (gameLink != null && !gameLink.equals("", ignoreCase = true)) {
                                builtIntent.launchUrl(activity, Uri.parse(Slave.game_ads_responce_Link))
                            }
                        }

                        if (Slave.getGame_ads_responce_view_type_game.equals("open_with_chrome", ignoreCase = true)) {
                            // The link goes out as a plain VIEW intent that any app handling the
                            // URI may take; with no such app, startActivity throws
                            // ActivityNotFoundException.
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(Slave.game_ads_responce_Link))
                            activity.startActivity(intent)
                        }
                    }
                }
            }
        }
    }
}
