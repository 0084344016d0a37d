/*
 * Runs the app's main screen: a navigation host under a custom bottom bar, a toolbar, a banner
 * area and a loading overlay, all found by hand in createViewBinding. onCreate wires the bottom
 * bar to the nav controller, registers the deeplink receiver, starts an in-app update check and
 * then calls handleMapper. handleMapper either opens a file named in the launch intent in
 * DocReaderMainActivity, after an IO coroutine builds its MediaData, or routes a deeplink value to
 * a destination or tab. handleAppLaunch runs the launch-count prompts, ads, update prompts, push
 * registration and topic subscriptions; onActivityResult calls it when request 530 ends without
 * RESULT_OK. The returnedFromShare and permissionRequested flags carry state from one lifecycle
 * callback to a later one.
 */
package com.ralroVo.pdfreader.ui.activity

import adlisteners.AdRequestOptions
import applaunch.NewAppLaunchHandlerListner
import appupdate.AppUpdateFailureListener
import appupdate.AppUpdateHelper
import appupdate.AppUpdateSuccessListener
import appupdate.InstallStateListener
import cache.MediaCache
import app.fileselection.ActionClickListener2
import app.sheets.ManageFileSheetFragment
import commonbinding.LoadingLayoutBinding
import commonbinding.ToolbarLayoutBinding
import listeners.OnShareOptionClickListener
import listeners.OpenMapperInterface
import listeners.PermissionListner
import logger.AppLogger
import mainbinding.ActivityMainBinding
import mimetype.MimeTypeUtil
import pdfview.PdfFileListener
import requests.EngineRequest
import rewards.RewardedAdListener
import storage.BookmarkManager
import tasks.DelayedTask
import topics.TopicUnsubscribeListener
import utils.AppUtils
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import com.app.filemanager.FetchFileManager
import com.example.more_tools.fragment.PermissionRequestAction
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.firebase.messaging.FirebaseMessaging
import com.ralroVo.documentreaderapp.enums.ShareOptions
import com.ralroVo.documentreaderapp.ui.activity.DocReaderFetchCallback
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.activity.DocReaderNavListener
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.ralroVo.documentreaderapp.ui.utils.MediaScanner
import com.ralroVo.documentreaderapp.ui.utils.ScanCompletedListener
import com.ralroVo.pdfreader.R
import com.ralroVo.pdfreader.bottomNavigationView.CustomBottomBar
import com.ralroVo.pdfreader.ui.fragment.DashboardFragment
import engine.app.adshandler.AHandler
import engine.app.adshandler.EngineHandler
import engine.app.adshandler.GcmRegisterListener
import engine.app.adshandler.LaunchAdsRunnable
import engine.app.adshandler.PromptHandler
import engine.app.adshandler.TopicSubscribeListener
import engine.app.adshandler.TopicUpdateListener
import engine.app.fcm.GCMPreferences
import engine.app.openads.AppOpenAdsHandler
import engine.app.rest.request.DataRequest
import engine.app.rest.rest_utils.RestUtils
import engine.app.server.v2.DataHubConstant
import engine.app.server.v2.Slave
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Besides the lifecycle callbacks, the overrides below are reached through these interfaces;
 * onCreate registers the activity itself as the bottom bar's click listener.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(),
    OpenMapperInterface, OnShareOptionClickListener, NewAppLaunchHandlerListner,
    PermissionListner, PdfFileListener, CustomBottomBar.BottomBarClickListener {
    /**
     * Created in onCreate only while null and given this activity as context. onActivityResult
     * later reads its appUpdateManager and installStateListener to unregister the listener.
     */
    var appUpdateHelper: AppUpdateHelper? = null

    /**
     * One-shot flag read by onResume. If it is true and the media or storage permission is still
     * denied, onResume sets it back to true, so every later resume checks again. Once the
     * permission is granted, onResume opens the file chooser.
     */
    var permissionRequested = false




    /**
     * Only logs; a rename triggers no refresh here.
     */
    override fun onFileRenamed() {
        Log.d("onFileRenameCalled","true")


    }




    /**
     * Set by shareFiles and cleared by onRestart, which also sets
     * AppOpenAdsHandler.isAppOpenAdEnabled to false when the user comes back from the share
     * target.
     */
    var returnedFromShare: Boolean = false

    /**
     * Each named option passes a fixed target package to shareToSpecificApp; OTHER goes through
     * AppUtil.shareFiles with no target package.
     */
    override fun shareFiles(uris: ArrayList<Uri>, shareApp: ShareOptions) {
        // The flag is set before the share starts, so it is already true when onRestart runs on
        // return.
        returnedFromShare = true

        when (shareApp) {
            ShareOptions.WHATSAPP -> shareToSpecificApp(shareApp, "com.whatsapp", uris)
            ShareOptions.SKYPE -> shareToSpecificApp(shareApp, "com.skype.raider", uris)
            ShareOptions.TEAM -> shareToSpecificApp(shareApp, "com.microsoft.teams", uris)
            ShareOptions.GMAIL -> shareToSpecificApp(shareApp, "com.google.android.gm", uris)
            ShareOptions.OTHER -> AppUtil.shareFiles(this, uris)
        }


    }

    /**
     * Assigned in onCreate before handleMapper(null) runs. handleMapper's deeplink branches,
     * refreshDashboard and onNewIntent all read these, and any read before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navHostFragment: NavHostFragment
    lateinit var navController: NavHostController

    /**
     * Inflates activity_main with no parent and checks each required view in a fixed order:
     * adsLayout, bottomBar, adsCard, bottomDivider, toolbarLayout and its children,
     * fragmentContainerView, loadingLayout. missingId always holds the id being checked, so the
     * exception names the first view that is absent.
     */
    override fun createViewBinding(): ActivityMainBinding {
        val rootView = layoutInflater.inflate(R.layout.activity_main, null, false)
        var missingId = R.id.adsLayout
        val adsLayout = ViewBindings.findChildViewById<LinearLayout>(rootView, missingId)
        if (adsLayout != null) {
            missingId = R.id.bottomBar
            val bottomBar = ViewBindings.findChildViewById<CustomBottomBar>(rootView, missingId)
            if (bottomBar != null) {
                missingId = R.id.adsCard
                // adsCard and, further on, fragmentContainerView are only checked for presence and
                // are not stored in the binding; the nav host is looked up again by id in
                // onCreate.
                if (ViewBindings.findChildViewById<CardView>(rootView, missingId) != null) {
                    missingId = R.id.bottomDivider
                    val bottomDivider = ViewBindings.findChildViewById<View>(rootView, missingId)
                    if (bottomDivider != null) {
                        // The root must be a RelativeLayout; any other root type fails this cast
                        // with a ClassCastException rather than the missing-view message.
                        val root = rootView as RelativeLayout
                        missingId = R.id.toolbarLayout
                        val toolbarView = ViewBindings.findChildViewById<View>(rootView, missingId)
                        if (toolbarView != null) {
                            // views of the included toolbar layout
                            var toolbarMissingId = R.id.actionButton
                            // Lookups inside the toolbar search toolbarView, not the root, and
                            // track their own toolbarMissingId, so a missing toolbar child is
                            // named separately from the outer views.
                            val actionButton = ViewBindings.findChildViewById<TextView>(toolbarView, toolbarMissingId)
                            if (actionButton != null) {
                                toolbarMissingId = R.id.ivLogo
                                // ivLogo and ivPremium must exist but are not passed to
                                // ToolbarLayoutBinding.
                                if (ViewBindings.findChildViewById<ImageView>(toolbarView, toolbarMissingId) != null) {
                                    toolbarMissingId = R.id.ivPremium
                                    if (ViewBindings.findChildViewById<ImageView>(toolbarView, toolbarMissingId) != null) {
                                        // The toolbar container is passed twice to
                                        // ToolbarLayoutBinding, once as its root and once in a
                                        // second slot.
                                        val toolbarContainer = toolbarView as RelativeLayout
                                        toolbarMissingId = R.id.toolbar
                                        val toolbar = ViewBindings.findChildViewById<Toolbar>(toolbarView, toolbarMissingId)
                                        if (toolbar != null) {
                                            toolbarMissingId = R.id.titleText
                                            val titleText = ViewBindings.findChildViewById<TextView>(toolbarView, toolbarMissingId)
                                            if (titleText != null) {
                                                val toolbarLayout = ToolbarLayoutBinding(
                                                    toolbarContainer,
                                                    actionButton,
                                                    toolbarContainer,
                                                    toolbar,
                                                    titleText
                                                )
                                                missingId = R.id.fragmentContainerView
                                                if (ViewBindings.findChildViewById<FragmentContainerView>(rootView, missingId) != null) {
                                                    missingId = R.id.loadingLayout
                                                    val loadingView = ViewBindings.findChildViewById<View>(rootView, missingId)
                                                    if (loadingView != null) {
                                                        // The loading overlay gets its own binding through
                                                        // LoadingLayoutBinding.bind, which onCreate uses to
                                                        // reach loadingView and loadingText.
                                                        return ActivityMainBinding(
                                                            root,
                                                            adsLayout,
                                                            bottomBar,
                                                            bottomDivider,
                                                            toolbarLayout,
                                                            LoadingLayoutBinding.bind(loadingView)
                                                        )
                                                    }
                                                }
                                                // Reached only when fragmentContainerView or
                                                // loadingLayout is absent; missingId then holds that
                                                // id.
                                                throw NullPointerException(
                                                    "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when any toolbar child is absent; the message is built from
                            // toolbarView's resources and toolbarMissingId.
                            throw NullPointerException(
                                "Missing required view with ID: " + toolbarView.resources.getResourceName(toolbarMissingId)
                            )
                        }
                    }
                }
            }
        }
        // Reached when any check before the toolbar children fails, including toolbarLayout
        // itself.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }


    /**
     * Called with null from onCreate and with click_value from clickReceiver. It always reads the
     * activity's current intent, which onNewIntent does not replace. While from_action_view or
     * Noti Click is still present, the file branch runs and returnValue is ignored. The extras are
     * removed only after a file opens.
     */
    fun handleMapper(returnValue: String?) {

        if (intent != null) {

            // The three flags are read independently. SERVICE_NOTI_CLICK does not return early, so
            // one intent can run its block and then either the file branch or the deeplink branch.
            val isFromActionView = intent!!.getBooleanExtra("from_action_view", false)
            val notiClick = intent!!.getBooleanExtra("Noti Click", false)
            val isFromNoti2 = intent?.getBooleanExtra("SERVICE_NOTI_CLICK", false) ?: false

            Log.d("TAG", "onCreateViewNoti: >>> 33" + isFromNoti2 + isFromActionView + " " + notiClick)

            if (isFromNoti2) {
                AppOpenAdsHandler.isAppOpenAdEnabled = false
                // Index 3 is the tab that onBottomItemSelected reports as "setting".
                binding.bottomBar.setSelectedItem(3)

                // The file observer service starts from this path only while NOTIFICATION_PREF is
                // true; it defaults to false.
                val isMainNotEnabled = BookmarkManager.getPreferences(this)
                    .getBoolean("NOTIFICATION_PREF", false)

                if (isMainNotEnabled) {
                    startFileObserverService()
                }

            }

            if (isFromActionView || notiClick) {
                // The loader is shown on the main thread before the coroutine starts. Every exit
                // of the coroutine shown below ends in hideLoader on Main.
                showLoader()

                // Read on the main thread before the coroutine starts; the else branch reads
                // myFilePath inside the coroutine instead.
                val newFilePath: String? = getIntent().getStringExtra("New FILE PATH")
                // The file stat, bookmark lookup and PDF encryption check run on Dispatchers.IO;
                // only the UI steps go back to Main.
                lifecycleScope.launch(Dispatchers.IO) {

                    // Noti Click wins over from_action_view. When both are set, only New FILE PATH
                    // is used and myFilePath is never read.
                    val filePath: String? = if (notiClick) {
                        AppOpenAdsHandler.isAppOpenAdEnabled = false

                        // Without "New FILE PATH" nothing is opened and the loader goes.
                        newFilePath ?: return@launch withContext(Dispatchers.Main) { hideLoader() }

                    }

                    else {

                        Log.d("elseExceutedd","true")
                        // Without "myFilePath", the coroutine ends here and no file is opened.
                        // It hides the loader on the way out.
                        intent.getStringExtra("myFilePath")?.also { fileUriString ->
                            Log.d("handleMapper", "fileUriString: $fileUriString")
                        } ?: return@launch withContext(Dispatchers.Main) { hideLoader() }
                    }



                    // Both branches above return when the path is null, so filePath is non-null
                    // here. The file's existence is not checked: for a missing path, java.io.File
                    // reports length and lastModified as 0, and a MediaData is still built.
                    val file = filePath?.let { File(it) }

                    Log.d("MainActivity", "handleMapperfILE A13 : $file")

                    file?.let {


                        val mediaData = MediaData()
                        mediaData.setMediaPath(file.absolutePath)
                        mediaData.setMediaTitle(file.name)
                        mediaData.setMediaSize(file.length())
                        mediaData.setDateModified(file.lastModified())
                        mediaData.setUri(Uri.fromFile(file))

                        // The MIME type comes from the path string alone, through MimeTypeUtil.
                        mediaData.mediaMimeType = MimeTypeUtil.getMimeType(mediaData.getMediaPath())

                        Log.d(
                            "MainActivity",
                            "handleMapper A13 : " + filePath + " " + mediaData.getMediaPath()
                        )

                        // This is database.BookmarkManager, written out in full; it differs from
                        // the imported storage.BookmarkManager that is used for preferences
                        // elsewhere in this class.
                        val fileEntry =
                            database.BookmarkManager.getInstance(this@MainActivity).getBookmark(mediaData.getMediaPath())

                        Log.d("MainActivity", "handleMapper A13 : $fileEntry")

                        // With an entry, the bookmark flag is copied, and last viewed is set only
                        // when hasDate is true, from the parsed date. With no entry, the file is
                        // unbookmarked and last viewed keeps MediaData's default.
                        if (fileEntry != null) {
                            mediaData.setBookmark(fileEntry.bookmarked)
                            if (fileEntry.hasDate) {
                                mediaData.setLastViewed(
                                    AppUtil.parseDateToMillis(
                                        fileEntry.date
                                    )
                                )
                            }
                        } else {
                            mediaData.setBookmark(false)
                        }

                        // The suffix test is case-sensitive: "a.pdf" gets an encryption check,
                        // while "A.PDF" skips it and keeps the default lock value.
                        if (mediaData.getMediaPath().endsWith(".pdf")) {
                            mediaData.setLock(
                                AppUtil.isPdfEncrypted(
                                    mediaData.getMediaPath()
                                )
                            )
                        }

                        withContext(Dispatchers.Main) {
                            hideLoader()
                            // The reader receives the file through the shared
                            // MediaCache.selectedMedia, not through intent extras. It must be set
                            // before startActivity.
                            MediaCache.selectedMedia = mediaData


                            val intent = Intent(
                                this@MainActivity,
                                DocReaderMainActivity::class.java
                            )
                            // This extra is the only data sent in the intent itself.
                            intent.putExtra("PREVIEW FROM RECENT OR FILE MANAGER", true)
                            startActivity(intent)


                            // These removals stop a later handleMapper call, such as one from a
                            // deeplink broadcast, from reopening the file. myFilePath is not
                            // removed, but without from_action_view and Noti Click the file branch
                            // is not entered again.
                            getIntent().removeExtra("from_action_view")
                            getIntent().removeExtra("Noti Click")
                            getIntent().removeExtra("file_uri")
                            getIntent().removeExtra("New FILE PATH")
                            getIntent().removeExtra("SERVICE_NOTI_CLICK")



                        }


                    }
                }
            }

            else {
                // A broadcast value takes priority over the launch intent's click_value. For
                // example, returnValue "DL_SETTINGS" with launch click_value "DL_TOOLS" selects
                // tab 3.
                val deeplinkValue = returnValue ?: getIntent().getStringExtra("click_value")
                val launchType = getIntent().getStringExtra("click_type")
                // A deeplink is handled when the launch intent has "click_type" or the value comes
                // from a deeplink broadcast (returnValue). Unknown values do nothing.
                if ((launchType != null || returnValue != null) && deeplinkValue != null) {
                    when (deeplinkValue) {
                        "DL_TOOLS" -> {
                            // fromMapper and pageToOpen are the only arguments given to
                            // productsFragment. The three product deeplinks differ only in
                            // pageToOpen: "OPEN MORE TOOL", "All" or "PDF".
                            var bundle = Bundle()
                            bundle.putBoolean("fromMapper", true)
                            bundle.putString("pageToOpen", "OPEN MORE TOOL")
                            navController.navigate(R.id.productsFragment, bundle, null)
                            // The tools are the tools tab (its gate included): the reader host closes on
                            // "OPEN MORE TOOL" and shows it.
                            binding.bottomBar.setSelectedItem(2)
                        }

                        "DL_ALL_Files" -> {
                            // Same destination as DL_TOOLS but with "All", and no tab change.
                            var bundle = Bundle()
                            bundle.putBoolean("fromMapper", true)
                            bundle.putString("pageToOpen", "All")
                            navController.navigate(R.id.productsFragment, bundle, null)
                        }

                        "DL_PDF_FILES" -> {
                            // As above with "PDF".
                            var bundle = Bundle()
                            bundle.putBoolean("fromMapper", true)
                            bundle.putString("pageToOpen", "PDF")
                            navController.navigate(R.id.productsFragment, bundle, null)
                        }

                        "DL_RECENT_FILES" -> {
                            // Tab 1 is reported as "recent" by onBottomItemSelected.
                            binding.bottomBar.setSelectedItem(1)
                        }


                        "DL_SETTINGS" -> {
                            // Tab 3, the settings tab, is the same one the SERVICE_NOTI_CLICK path
                            // selects.
                            binding.bottomBar.setSelectedItem(3)
                        }
                    }
                }
            }
        }
    }

    /**
     * The media scan and the file fetch always run. The dashboard refresh happens only when the
     * first child of the nav host is a DashboardFragment. An empty child list gives null, so
     * nothing more is done.
     */
    override fun refreshDashboard() {

        Log.d("DocReaderBaseActivity", "onActivityResult A13 : >>>22")
        MediaScanner.scanMedia(this, ScanCompletedListener())
        FetchFileManager.fetchFiles(this, DocReaderFetchCallback(1))
        val fragments: List<Fragment> = navHostFragment.childFragmentManager.fragments



        val currentFrag: Fragment? = fragments.firstOrNull()

        if (currentFrag is DashboardFragment) {

            // The refresh-required flag is set before refreshFiles is called on the same fragment.
            currentFrag.setRefreshRequired(true)
            currentFrag.refreshFiles()

        }


    }


    /**
     * Runs in a fixed order: record the dashboard entry, then (for non-buyers only) a launch-count
     * prompt and a full ad, then update prompts, push registration, topic subscriptions, a delayed
     * LaunchAdsRunnable and the rewarded video load. Only the first block depends on purchase
     * state as a whole; the rewarded load checks it again on its own.
     */
    override fun handleAppLaunch() {

        val handler = AHandler.getInstance()

        val preferences = GCMPreferences(this)
        // Stores this class name as the dashboard name and the current time through
        // setFullAdsTimingExits before any prompt or ad runs.
        preferences.setDashboardName(MainActivity::class.java.name)
        preferences.setFullAdsTimingExits(System.currentTimeMillis())

        if (!Slave.hasPurchased(this)) {
                AppLogger.log("CHECK CHECK 1 PRO " + Slave.IS_PRO);
                AppLogger.log("CHECK CHECK 2 WEEKLY " + Slave.IS_WEEKLY);
                AppLogger.log("CHECK CHECK 3 MONTHLY " + Slave.IS_MONTHLY);
                AppLogger.log("CHECK CHECK 4 QUARTERLY " + Slave.IS_QUARTERLY);
                AppLogger.log("CHECK CHECK 5 HALF_YEARLY " + Slave.IS_HALFYEARLY);
                AppLogger.log("CHECK CHECK 6 YEARLY " + Slave.IS_YEARLY);
"here inside applaunch 02".let { AppLogger.log(it) };
                // The run block lets return@run end both the one-off loop and the repeating
                // checks. For example, an entry with launch_rate 3 and APP_LAUNCH_COUNT 3 shows
                // the rate prompt and skips every repeat rule. The full ad below is outside run
                // and still loads.
                run {
                    if (Slave.LAUNCH_NON_REPEAT_COUNT != null && Slave.LAUNCH_NON_REPEAT_COUNT.size > 0) {
                        var i = 0
                        while (i < Slave.LAUNCH_NON_REPEAT_COUNT.size) {
                            val launchRate: Int =
                                AppUtils.parseInt(Slave.LAUNCH_NON_REPEAT_COUNT.get(i).launch_rate)
                            val launchExit: Int =
                                AppUtils.parseInt(Slave.LAUNCH_NON_REPEAT_COUNT.get(i).launch_exit)
                            val launchFull: Int =
                                AppUtils.parseInt(Slave.LAUNCH_NON_REPEAT_COUNT.get(i).launch_full)
                            val launchRemoveads: Int =
                                AppUtils.parseInt(Slave.LAUNCH_NON_REPEAT_COUNT.get(i).launch_removeads)
                            AppLogger.log(
                                "handle launch count  " + DataHubConstant.APP_LAUNCH_COUNT + " " + launchRate + " "
                                        + launchExit + " " + launchFull + " " + launchRemoveads
                            );

                            // Within one entry, rate is checked first, then exit (the cp prompt),
                            // then remove-ads. Entries are checked in list order, and the first
                            // match wins.
                            if (DataHubConstant.APP_LAUNCH_COUNT == launchRate) {
                                "handle launch prompt inside 1 rate".let { AppLogger.log(it) };
                                // The static rate prompt is called only after the handler holds a
                                // PromptHandler.
                                if (handler.promptHandler == null) handler.promptHandler = PromptHandler()
                                PromptHandler.showRatePrompt(false, this)
                                return@run
                            } else if (DataHubConstant.APP_LAUNCH_COUNT == launchExit) {
                                "handle launch prompt ding check inside 2 cp start".let { AppLogger.log(it) };
                                AHandler.showCpPrompt(this)
                                return@run
                            } else if (DataHubConstant.APP_LAUNCH_COUNT == launchRemoveads) {
                                "handle launch prompt inside 4 removeads".let { AppLogger.log(it) };
                                AHandler.showRemoveAdsPrompt(
                                    this,
                                    "v2CallonAppLaunch"
                                )
                                return@run
                            }
                            i++
                        }
                    }
                    AppLogger.log(
                        "handle launch prompt repease " + DataHubConstant.APP_LAUNCH_COUNT + " " + Slave.LAUNCH_REPEAT_FULL_ADS + "  " + Slave.LAUNCH_REPEAT_EXIT + "  " + Slave.LAUNCH_REPEAT_RATE
                    );
                    // Repeat rules are launch periods, and only the first that matches fires, in
                    // the order exit, rate, remove-ads. For example, LAUNCH_REPEAT_EXIT "5" and a
                    // count of 10 gives 10 % 5 == 0, so the cp prompt shows and the rate rule is
                    // not checked.
                    if (Slave.LAUNCH_REPEAT_EXIT != null && !Slave.LAUNCH_REPEAT_EXIT.equals(
                            "",
                            ignoreCase = true
                        )
                        && DataHubConstant.APP_LAUNCH_COUNT % AppUtils.parseInt(Slave.LAUNCH_REPEAT_EXIT) == 0
                    ) {
                        "handle launch prompt inside 12 cp exit".let { AppLogger.log(it) };
                        AHandler.showCpPrompt(this)
                    } else if (Slave.LAUNCH_REPEAT_RATE != null && !Slave.LAUNCH_REPEAT_RATE.equals(
                            "",
                            ignoreCase = true
                        )
                        && DataHubConstant.APP_LAUNCH_COUNT % AppUtils.parseInt(Slave.LAUNCH_REPEAT_RATE) == 0
                    ) {
                        "handle launch prompt inside 11 rate".let { AppLogger.log(it) };
                        if (handler.promptHandler == null) {
                            handler.promptHandler = PromptHandler()
                        }
                        PromptHandler.showRatePrompt(false, this)
                    } else if (Slave.LAUNCH_REPEAT_REMOVEADS != null && !Slave.LAUNCH_REPEAT_REMOVEADS.equals(
                            "",
                            ignoreCase = true
                        )
                        && DataHubConstant.APP_LAUNCH_COUNT % AppUtils.parseInt(Slave.LAUNCH_REPEAT_REMOVEADS) == 0
                    ) {
                        "handle launch prompt inside 14 removeads".let { AppLogger.log(it) };
                        AHandler.showRemoveAdsPrompt(this,"v2CallonAppLaunch")
                    }
                }

            println("BBB AHandler.onFullAdLoaded111..." + Slave.hasPurchased(this))

            // Purchase state is checked again before the full ad under the MAIN_ACTIVITY key is
            // requested.
            if (!Slave.hasPurchased(this)) {
                val adOptions = AdRequestOptions()
                adOptions.mode = 0
                handler.showFullAds(this, "MAIN_ACTIVITY", adOptions)
            }

        }
        // Created for all users, buyers included, so the update prompts below can use it.
        if (handler.promptHandler == null) {
            handler.promptHandler = PromptHandler()
        }
        try {
            // An update type of "1" prompts on every launch whenever the installed version name
            // differs from Slave.UPDATES_version. Errors in this check are caught and printed.
            if (Slave.UPDATES_updateTYPE.equals("1") && !PromptHandler.getAppVersionName(
                    (this)
                ).equals(Slave.UPDATES_version)
            ) {
                PromptHandler.showUpdatePrompt(this, Slave.UPDATES_prompttext, true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        "checking ".plus(Slave.UPDATES_updateTYPE).let { AppLogger.log(it) }
        if (Slave.UPDATES_updateTYPE.equals("2") && !PromptHandler.getAppVersionName(
                (this)
            ).equals(Slave.UPDATES_version)) {
            // An update type of "2" prompts only on launches divisible by 3: counts 3, 6 and 9
            // prompt, while 4 and 5 do not.
            if (DataHubConstant.APP_LAUNCH_COUNT % 3 == 0) {
                PromptHandler.showUpdatePrompt(this, Slave.UPDATES_prompttext, false)
            }
        }


        val engineHandler = EngineHandler(this)

        // The context and preferences come from the EngineHandler, so the requests below use the
        // same preferences it updates.
        var context = engineHandler.context
        var enginePreferences = engineHandler.preferences

        println("353 Logs >> 00")

        // Registration is sent when the device counts as virtual, when it is not yet registered,
        // or when the stored GCM ID differs from "NA" in any letter case. It is sent only when the
        // network is available.
        if (RestUtils.isVirtual(context) || !enginePreferences.getGCMRegister()
            || !enginePreferences.getGCMID().equals("NA", ignoreCase = true)) {
            println("353 Logs >> 01")
            var dataRequest = DataRequest()
            var asyncRequest = EngineRequest(context, GcmRegisterListener(engineHandler), 2)
            // The stored GCM ID is put on the request handler before sendRequest, so the request
            // carries it.
            asyncRequest.requestHandler.gcmId = enginePreferences.getGCMID()
            if (asyncRequest.isNetworkAvailable()) {
                asyncRequest.requestHandler.sendRequest(
                    asyncRequest.requestType,
                    asyncRequest.url,
                    dataRequest
                )
            }
            println("EngineHandler.doGCMRequest already register")
        }




        // Topics are rebuilt when the app version differs from the stored topic app version, or
        // when not all topics are registered.
        if (!RestUtils.getVersion(context).equals(enginePreferences.getTopicAppVersion().toString(), ignoreCase = true) || !enginePreferences.getRegisterAllTopics()) {
            // Each topic is a prefix plus a value; for example, an app version of 2.1 gives the
            // topic "AV_2.1". The date and month topics share the DT_ prefix.
            var countryTopic = "C_" + RestUtils.getCountryCode(context)
            engineHandler.appVersionTopic = "AV_" + RestUtils.getVersion(context)
            var osTopic = "OS_" + RestUtils.getOSVersion(context)
            var deviceTopic = "DV_" + RestUtils.getDeviceVersion(context)
            var dateTopic = "DT_" + RestUtils.getDateofLos_Angeles()
            var monthTopic = "DT_" + RestUtils.getMonthofLos_Angeles()

            // Only the date topic falls back to the device clock when the Los Angeles date fails
            // validation; the month topic has no fallback.
            if (!RestUtils.validateJavaDate(RestUtils.getDateofLos_Angeles())) {
                dateTopic = "DT_" + RestUtils.getDate(System.currentTimeMillis())
                println("EngineHandler.createTopics not valid $dateTopic" )
            }

            // The list is rebuilt in a fixed order of seven entries, starting with "all", and
            // subscribedTopics is reset to an empty list.
            engineHandler.topics = ArrayList()
            engineHandler.topics.add("all")
            engineHandler.topics.add(countryTopic)
            engineHandler.topics.add(engineHandler.appVersionTopic)
            engineHandler.topics.add(osTopic)
            engineHandler.topics.add(deviceTopic)
            engineHandler.topics.add(dateTopic)
            engineHandler.topics.add(monthTopic)
            engineHandler.subscribedTopics = ArrayList()
            println("EngineHandler.createTopics " + enginePreferences.getAllSubscribeTopic())
            println("EngineHandler.createTopics topic ver " + engineHandler.appVersionTopic + " " + enginePreferences.getTopicAppVersion())

            // There are three cases. If the topics were never all subscribed, each one is
            // subscribed. Otherwise, if the version topic changed, the old one is swapped for the
            // new one. Otherwise, subscribeAllTopics runs only while registration is incomplete.
            if (!enginePreferences.getAllSubscribeTopic()) {
                var i = 0

                while (i < engineHandler.topics.size) {
                    var topic: String = engineHandler.topics.get(i)
                    // Each topic has its own try block, so a throwing topic does not stop the
                    // rest. Results arrive asynchronously through TopicSubscribeListener.
                    try {
                        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(
                            TopicSubscribeListener(
                                engineHandler,
                                topic
                            )
                        )
                    } catch (e: Exception) {
                        println("Subscribed to $topic topic failed " + e.message)
                    }
                    i++
                }
            } else if (!engineHandler.appVersionTopic.equals(enginePreferences.getTopicAppVersion(), ignoreCase = true)) {
                var oldVersionTopic = enginePreferences.getTopicAppVersion()
                var newVersionTopic = engineHandler.appVersionTopic
                // The unsubscribe and the subscribe are both started without waiting for each
                // other; each completes through its own listener.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(oldVersionTopic)
                    .addOnCompleteListener(
                        TopicUnsubscribeListener(
                            oldVersionTopic
                        )
                    )
                FirebaseMessaging.getInstance().subscribeToTopic(newVersionTopic).addOnCompleteListener(
                    TopicUpdateListener(
                        engineHandler,
                        newVersionTopic
                    )
                )
            } else {
                println("EngineHandler.createTopics hi meeenuuu ")
                if (!enginePreferences.getRegisterAllTopics()) {
                    engineHandler.subscribeAllTopics(engineHandler.topics)
                }
            }
        }






        // The no-argument Handler uses the calling thread's looper. LaunchAdsRunnable runs 2000 ms
        // later, after the prompts above were requested.
        Handler().postDelayed(LaunchAdsRunnable(handler, this), 2000)


        var rewardedListener = RewardedAdListener()

        // REWARDED_VIDEO_status must equal "true" exactly; "TRUE" loads nothing. This is the same
        // condition as shouldShowRewardedAd.
        if (!Slave.hasPurchased(this) && Slave.REWARDED_VIDEO_status.equals("true")) {
            val rewardedOptions = AdRequestOptions()
            rewardedOptions.mode = 0
            handler.loadRewardedVideo(
                this,
                rewardedOptions,
                rewardedListener
            );
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The toolbar action button shows only when Slave.ETC_1 is exactly "1"; any other value,
        // null included, hides it.
        if(Slave.ETC_1.equals("1"))
        {
            binding.toolbarLayout.actionButton.setVisibility(View.VISIBLE)
        }
        else
        {
            binding.toolbarLayout.actionButton.setVisibility(View.GONE)
        }

        binding.bottomBar.setOnBottomBarItemClickListener(this) //BottomBarClickListener interface method of this activity instance
        // The engine's deeplink clicks arrive as local broadcasts (unregistered in onDestroy).
        LocalBroadcastManager.getInstance(this).registerReceiver(clickReceiver, IntentFilter(CLICK_ACTION))

        // The boot_completed flag is consumed once: the service starts and the flag is reset to
        // false, so later launches do not start it from here.
        if (BookmarkManager.getPreferences(this).getBoolean("boot_completed", false)) {
            startFileObserverService()
            BookmarkManager.putBoolean(
                BookmarkManager.getPreferences(this),
                "boot_completed",
                false
            )
        }

        // The saved count under "All" is only logged, and it defaults to 0.
        val filesPrefs = getSharedPreferences("MyFilesPrefs", MODE_PRIVATE)
        val allFilesSize =
            filesPrefs?.getInt("All", 0)
        Log.d("fetchFilesSize", "total saved files-$allFilesSize")

        GCMPreferences(this)


        // Each new activity instance starts with a null helper, so a fresh helper is created on
        // every onCreate.
        if (appUpdateHelper == null) {
            // initializing the app update helper
            appUpdateHelper = AppUpdateHelper()
            appUpdateHelper?.context = this
        }


        // The update manager comes from the Play Core factory. The install state listener is
        // stored on the helper so that onActivityResult's 530 branch can unregister it. Success
        // and failure of the update-info task go to the two listener classes.
        appUpdateHelper?.let { helper ->

            helper.appUpdateManager = AppUpdateManagerFactory.create(helper.context)

            val appUpdateInfoTask =
                helper.appUpdateManager?.appUpdateInfo

            helper.installStateListener = InstallStateListener(helper)

            // checking if the update is available or not
            appUpdateInfoTask?.addOnSuccessListener(AppUpdateSuccessListener(helper, this))
                ?.addOnFailureListener(AppUpdateFailureListener(this))
        }


        // The cast fails if the container does not hold a NavHostFragment. This must run before
        // handleMapper and setupWithNavController, which both use the controller.
        navHostFragment =
            supportFragmentManager.findFragmentById(com.ralroVo.pdfreader.R.id.fragmentContainerView) as NavHostFragment
        navController = navHostFragment.navController as NavHostController

        // The bottom bar is bound to the controller before any deeplink selects a tab.
        binding.bottomBar.setupWithNavController(navController)

        navController.addOnDestinationChangedListener(DocReaderNavListener(this, 1))

        // Called after navController is ready, because the deeplink branches navigate or select
        // tabs.
        handleMapper(null)

        // handleMapper returns before its file coroutine finishes, so these overlay views are
        // hidden while a file may still be loading.
        binding.loadingLayout.loadingView.setVisibility(View.GONE)
        binding.loadingLayout.loadingText.setVisibility(View.GONE)

        // Files are fetched and the hidden-docs tree is deleted only with storage permission; the
        // deletion runs on IO here, unlike in onDestroy.
        if (hasStoragePermission()) {

            FetchFileManager.fetchFiles(this, DocReaderFetchCallback(1))

            lifecycleScope.launch(Dispatchers.IO) {
                AppUtil.deleteFileTreeSecondary(
                    this@MainActivity,
                    AppUtil.getHiddenDocsDirectory()
                )
            }
        }


        val fragmentToOpen = intent.getStringExtra("fragmentToOpen")
        if (fragmentToOpen != null) {
            // Only the value "OCR Reader" leads anywhere; any other fragmentToOpen value is
            // ignored.
            if (fragmentToOpen == "OCR Reader") {
                navController.navigate(R.id.OCRFragment,null, null)
            }
        }

        binding.toolbarLayout.actionButton.setOnClickListener(ActionClickListener2(this, 8))

        // The banner returned for the MAIN_ACTIVITY key is placed in adsLayout, which
        // createViewBinding requires.
        val bannerLayout = getBannerAd("MAIN_ACTIVITY")
        binding.adsLayout.addView(bannerLayout)


    }







    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("mRequestCode", requestCode.toString())
        // For 530, a RESULT_OK result does nothing here. Any other result unregisters the install
        // listener and falls back to handleAppLaunch.
        if (requestCode == 530) {
            if (resultCode != RESULT_OK) {
                // If the update is cancelled or fails, continue with the normal launch flow.
                appUpdateHelper?.appUpdateManager?.let { manager ->
                    appUpdateHelper?.installStateListener?.let { manager.unregisterListener(it) }
                }
                handleAppLaunch()
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            // Code 0 matches the chooser that onResume starts; the chosen URI is only logged.
            val selectedFileUri = data?.data
            selectedFileUri?.let {
                // Handle the selected file URI

                Log.d("testUri", "Selected file URI: $it")
                Log.d("FileChooser", "Selected file URI: $it")

            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // toString on a null result gives "null", so an absent extra logs "null" instead of
            // throwing.
            val selectedFileUri = data?.getSerializableExtra("resultKey").toString()
            Log.d("myResult", selectedFileUri)
        }
    }



    /**
     * Both extras must be present, and click_type must start with "deeplink" in any case, so
     * "DeepLink_home" passes. click_value reaches handleMapper as returnValue, which satisfies its
     * deeplink condition even without a launch click_type. Any exception is logged and not
     * rethrown.
     */
    val clickReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val click_type = intent.getStringExtra("click_type")
            val click_value = intent.getStringExtra("click_value")
            if (click_type != null && click_value != null) {
                try {
                    if (click_type.startsWith("deeplink", true)) {

                        handleMapper(click_value)


                    }
                } catch (e: Exception) {
                    Log.e("MainActivity", "Deeplink $click_value failed", e)
                }

            }
        }
    }

    /**
     * Any index other than 0, 1 or 2 maps to "setting"; for example, 5 also becomes "setting".
     */
    override fun onBottomItemSelected(itemIndex: Int) {
        val currentItemSelectedEventId: String =
            if (itemIndex == 0) {
                "home"
            } else if (itemIndex == 1) {
                "recent"
            } else if (itemIndex == 2) {
                "tools"
            } else {
                "setting"
            }

        // DelayedTask gets the event id 20 ms later on the calling thread's looper.
        Handler().postDelayed(DelayedTask(10,this,currentItemSelectedEventId), 20)

        Log.d("currentItemSelectedEventId",currentItemSelectedEventId)

    }

    /** A tool of the tools tab opens only with storage access: the tools read and write files. */
    fun canOpenTool(): Boolean = hasStoragePermission()

    /**
     * Asks for storage access through the guide sheet: its Confirm runs PermissionRequestAction's
     * storage case (the settings screen, or the 181 request below API 30), whose poll restarts
     * MainActivity and refetches the lists once access is given.
     */
    fun requestToolAccess(activity: MainActivity) {
        // The sheet is shown on the fragment manager of the activity passed in, tagged with the
        // sheet's simple class name.
        ManageFileSheetFragment(PermissionRequestAction(activity, 1))
            .show(activity.supportFragmentManager, ManageFileSheetFragment::class.java.simpleName)
    }

    /** A locked tool offers the rewarded unlock to a non-buyer while rewarded videos are switched on. */
    fun shouldShowRewardedAd(): Boolean =
        !Slave.hasPurchased(this) && Slave.REWARDED_VIDEO_status == "true"

    fun showPremiumScreen(activity: MainActivity) {
        // The premium intent is started from the activity passed in, not necessarily this
        // instance.
        activity.startActivity(AHandler.getInstance().getPremiumIntent(activity, "false", "MORE_TOOLS"))
    }



    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only a non-empty pdf_grid_file_path navigates. setIntent is not called, so handleMapper
        // keeps reading the original launch intent.
        val filePath = intent.getStringExtra("pdf_grid_file_path")
        if (filePath!=null && filePath.length > 0) {

            val bundle = Bundle()
            // The path is stored as a Serializable under file_path for PdfGridFragment.
            bundle.putSerializable("file_path",filePath)
            navController.navigate(R.id.PdfGridFragment,bundle,null)

        }
    }

    /**
     * onPause, onStop and onDestroy all send Refresh_File_Observer, so leaving and closing the
     * screen can send it several times.
     */
    override fun onPause() {
        super.onPause()

        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("Refresh_File_Observer"))

    }


    override fun onRestart() {
        super.onRestart()
        // Consumes the flag that shareFiles set, so the app-open ad flag is turned off only for
        // the first restart after a share.
        if(returnedFromShare)
        {
            AppOpenAdsHandler.isAppOpenAdEnabled=false
            returnedFromShare=false

        }
    }
    override fun onResume() {
        super.onResume()

        if(permissionRequested){
            permissionRequested=false

            // The permission checked depends on the API level: READ_MEDIA_IMAGES from API 33
            // (TIRAMISU), READ_EXTERNAL_STORAGE below.
            if (ContextCompat.checkSelfPermission(
                    (this),
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE"
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissionRequested=true
            } else {
                // The chooser accepts any MIME type and uses request code 0, which
                // onActivityResult handles.
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.setType("*/*")
                val chooseFile = Intent.createChooser(i, (this).getString(R.string.app_name))
                startActivityForResult(chooseFile, 0)
            }
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        Log.d("MainActOnDestCalled","true")
        Log.d("isNotiEnabled",BookmarkManager.getPreferences(this).getBoolean("NOTIFICATION_PREF", false).toString())

        // Unlike in onCreate, this deletion runs on the main thread, without a storage-permission
        // check.
        AppUtil.deleteFileTreeSecondary(
            (this),
            AppUtil.getHiddenDocsDirectory()
        );

        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("Refresh_File_Observer"))

        // This unregistration matches the registration in onCreate, so the receiver lives only as
        // long as this activity instance.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(clickReceiver)

    }

    companion object {
        /** Action of the engine's deeplink click broadcasts (extras click_type, click_value). */
        const val CLICK_ACTION = "engine.app.DEEPLINK_CLICK"

        /** Read by DocReaderBaseActivity before it restarts into MainActivity; nothing here sets it. */
        @JvmField var pendingClickValue: String? = null
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("Refresh_File_Observer"))
    }



}
