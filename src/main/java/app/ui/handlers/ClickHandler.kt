/*
 * Routes click events from many screens through one listener: the constructor takes a target
 * object and an integer kind, and onClick picks a branch by kind, casts target to the type that
 * branch expects and acts on it. The branches pick an app language, select pages, open or close
 * search bars, answer dialogs, show a sheet picker popup, share files through FileProvider, and
 * close or navigate screens. No state is kept between clicks; each branch reads and writes fields
 * of its own target. Kind and target type must match, because a mismatch fails at the cast with
 * ClassCastException.
 */
package app.ui.handlers

import analytics.AnalyticsLogger
import app.ui.binding.RecyclerListBinding
import bookmarks.BookmarkManager
import app.language.LanguageItem
import app.logging.AppLog
import app.sheets.ChoiceDialogFragment
import app.sheets.DeleteConfirmDialog
import app.sheets.ManageFileSheetFragment
import app.sheets.ReminderDialog
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.core.os.LocaleListCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.languagemodule.LanguageActivity
import com.example.more_tools.R
import com.example.more_tools.activity.CropImageActivity
import com.example.more_tools.fragment.FragmentResultHandler
import com.example.more_tools.fragment.PdfLockTask
import com.example.more_tools.fragment.PdfPagesGridFragment
import com.example.more_tools.fragment.PdfToImageFragment
import com.example.more_tools.fragment.RemovePagesFragment
import com.example.more_tools.fragment.SelectedPdfPagesFragment
import com.google.android.material.textfield.TextInputEditText
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.adapter.PageNumberAdapter
import com.ralroVo.documentreaderapp.ui.ui.fragment.ExcelPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.ImagesPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.PageNumberClickListener
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.TextXmlPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.BaseFragment
import com.tools.camscanner.activity.CamPreviewActivity
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.activity.MainActivityV3
import com.tools.camscanner.base.ScannerBaseActivity
import com.tools.camscanner.cropper.ui.CroppingActivityV3
import com.tools.camscanner.drive.ui.CloudRetrieveActivity
import com.tools.camscanner.fragment.ViewCaptureDocument
import com.tools.camscanner.landing.ui.ShareDetailsActivity
import com.tools.camscanner.newscan.ui.FileViewActivity
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import pdfreader.callbacks.FragmentActionCallback

/**
 * Each instance serves one click site, and target must be the type that the branch for kind casts
 * to. Kind values without their own branch fall through to the FileViewActivity branch at the end.
 */
class ClickHandler(
    val target: Any,
    val kind: Int
) : View.OnClickListener {

    /**
     * view may be null: only the sheet popup branch dereferences it, with !!, and the crop share
     * branch passes it on unchanged.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val act = target as LanguageActivity
                // A negative selectedIndex means no language is chosen yet, so the click does
                // nothing; otherwise the same index reads the list and is saved to prefs.
                if (act.selectedIndex >= 0) {
                    val languageItemList = act.languageList
                    if (languageItemList != null) {
                        // Both paths apply and save the locale in the same way and differ only in
                        // how they leave. When the screen was opened from elsewhere, it returns
                        // RESULT_OK with its own intent and finishes. Otherwise the app restarts
                        // at the splash activity whose class name is stored in prefs.
                        if (act.cameFromOutside) {
                            val languageItem =
                                languageItemList[act.selectedIndex] as LanguageItem?
                            val localeList = LocaleListCompat.forLanguageTags(languageItem?.tag)
                            AppCompatDelegate.setApplicationLocales(localeList)
                            val preferenceHelper = act.prefs
                            preferenceHelper?.setLanguage(act.selectedIndex)

                            // get(0) returns null when the locale list is empty, so the stored
                            // name then falls back to the default locale. The name is always in
                            // English, e.g. tag "fr" gives "French".
                            val locale = localeList.get(0)
                            val displayLocale = locale ?: Locale.getDefault()
                            val languageName = displayLocale.getDisplayLanguage(Locale.ENGLISH)

                            val preferenceHelper2 = act.prefs
                            preferenceHelper2?.setLanguageName(languageName)
                            act.setResult(Activity.RESULT_OK, act.getIntent())
                            act.finish()
                        } else {
                            val languageItem = languageItemList[act.selectedIndex] as LanguageItem?
                            val localeList = LocaleListCompat.forLanguageTags(languageItem?.tag)
                            AppCompatDelegate.setApplicationLocales(localeList)
                            val preferenceHelper = act.prefs
                            preferenceHelper?.setLanguage(act.selectedIndex)

                            val locale = localeList.get(0)

                            val displayLocale = locale ?: Locale.getDefault()
                            val languageName = displayLocale.getDisplayLanguage(Locale.ENGLISH)
                            Log.d(
                                "TAG",
                                "initClickListener: $languageName"
                            )
                            Log.d("TAG", "initClickListener: $localeList")
                            val preferenceHelper2 = act.prefs
                            preferenceHelper2?.setLanguageName(languageName)
                            // The intent is only started if prefs hold a splash class name.
                            // Without one, the language is still applied and saved, but this
                            // activity stays open.
                            val intent = Intent()
                            val preferenceHelper3 = act.prefs
                            val splashName = preferenceHelper3?.getSplashName()
                            if (splashName != null) {
                                // setClassName resolves the class inside this app's package. The
                                // flags drop the current back stack so the app starts fresh under
                                // the new locale.
                                intent.setClassName(act, splashName)
                                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                                intent.addFlags(268468224)
                                act.startActivity(intent)
                            }
                        }
                    }
                }

            }
            1 -> {
                val act = target as CropImageActivity
                // rotateRequested is raised before the rotator is asked for a 90-degree turn, and
                // each tap repeats both steps.
                act.rotateRequested = true
                act.rotator.rotateImage(90)
            }
            2 -> {
                // Only logs the string target; this kind has no other effect.
                val itemType = target as String
                Log.d("SelectedImagesAdapter", "Item clicked: $itemType")
            }
            3 -> {
                // Works as a select-all toggle: if every visible page is already selected, the
                // view model clears the selection; otherwise all positions are selected.
                val fragment = target as PdfPagesGridFragment
                val adapter = fragment.pdfGridAdapter
                val listener = adapter.selected
                // Only the counts are compared. For example, 5 of 5 selected clears the selection,
                // while 2 of 5 goes to the else branch and ends with 0 through 4 selected.
                if (listener.size == adapter.visiblePages.size) {
                    fragment.getViewModel().clearSelectedPages()
                } else {
                    // Clearing first means the set ends up holding exactly the numbers 0 to size -
                    // 1 and nothing else.
                    listener.clear()
                    val visiblePages = adapter.visiblePages
                    var i = 0
                    val size = visiblePages.size
                    while (i < size) {
                        listener.add(i)
                        i++
                    }
                    // Every visible row is rebound so its selected state redraws. The adapter's
                    // listener, if one is set, then gets the new selection as a list and its
                    // count.
                    adapter.notifyItemRangeChanged(
                        0,
                        adapter.visiblePages.size
                    )
                    val listener2 = adapter.listener
                    listener2?.onSelectionChanged(listener.toList())
                    val listener3 = adapter.listener
                    listener3?.onCountChanged(
                        listener.size
                    )
                }
            }
            4 -> {
                val fragment = target as PdfToImageFragment
                AnalyticsLogger.logEvent(
                    fragment.mActivity, "PDF_TO_IMG_SEARCH_CLOSE_CLICK"
                )
                fragment.searchView.onActionViewCollapsed()
                fragment.searchView.clearFocus()
            }
            5 -> {
                // Puts the fragment into search mode by swapping the title bar for the search bar,
                // then focuses the search view and asks for the soft keyboard.
                val fragment = target as RemovePagesFragment
                fragment.searchMode = true
                fragment.searchLayout.visibility = View.VISIBLE
                fragment.titleLayout.visibility = View.GONE
                fragment.searchView.isFocusable = true
                fragment.searchView.requestFocusFromTouch()
                // context!! throws if the fragment is no longer attached. findFocus returns the
                // focused view inside the search view, which is the one that must receive the
                // keyboard. SHOW_IMPLICIT marks the request as not directly asked for by the user.
                val inputMethodManager =
                    fragment.context!!.getSystemService(Context.INPUT_METHOD_SERVICE)
                            as InputMethodManager
                inputMethodManager.showSoftInput(fragment.searchView.findFocus(), InputMethodManager.SHOW_IMPLICIT)
            }
            6 -> {
                val fragment = target as SelectedPdfPagesFragment
                fragment.onBackPressed()
            }
            8 -> {
                val dialog = target as DeleteConfirmDialog
                dialog.callback.invoke(false)
                dialog.dismiss()
            }
            9 -> {
                val sheet = target as ManageFileSheetFragment
                sheet.callback.invoke()
                sheet.dismiss()
            }
            10 -> {
                val dialog = target as ReminderDialog
                // binding!! throws if the dialog's view is gone. The text is trimmed, so leading
                // and trailing spaces don't count toward the length.
                val text = (dialog.binding!!.inputField as TextInputEditText).text.toString().trim()
                // Input shorter than four characters is rejected
                if (text.length < 4) {
                    dialog.context?.let {
                        BookmarkManager.showMessage(
                            it, dialog.getString(R.string.more_tools_astrisk)
                        )
                    }
                } else if (text.length > 0) {
                    // Text of four or more characters goes, with the dialog's file path, to a
                    // PdfLockTask on a new background thread. The dialog dismisses even when no
                    // removeCallback is set, and in that case no task runs.
                    val removeCallback = dialog.removeCallback
                    if (removeCallback != null) {
                        // removeCallback must implement RemovePagesFragment.RemovePagesCallbacks,
                        // or this cast throws.
                        val callbacks = removeCallback as RemovePagesFragment.RemovePagesCallbacks
                        val filePath = dialog.filePath
                        Log.d("mPathh", filePath.toString())
                        Thread(
                            PdfLockTask(callbacks, filePath, text)
                        ).start()
                    }
                    dialog.dismiss()
                } else {
                    dialog.context?.let {
                        BookmarkManager.showMessage(
                            it, dialog.getString(R.string.error_text)
                        )
                    }
                }
            }
            11 -> {
                val dialog = target as ChoiceDialogFragment
                dialog.onChoice.invoke(6)
                dialog.dismiss()
            }
            12 -> {
                val act = target as DocReaderMainActivity
                // Marks search as open, swaps the toolbar header for the search header, then
                // focuses the search view and raises the keyboard. Each binding access is
                // null-safe.
                act.searchOpen = true
                val activityMainContainerBinding = act.containerBinding
                val toolbarLayout = activityMainContainerBinding?.toolbarBinding?.headerLayout
                toolbarLayout?.visibility = View.GONE
                activityMainContainerBinding?.headerBinding?.headerLayout?.visibility = View.VISIBLE
                activityMainContainerBinding?.headerBinding?.searchView?.isFocusable = true
                activityMainContainerBinding?.headerBinding?.searchView?.requestFocusFromTouch()
                val inputMethodManager =
                    act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(
                    activityMainContainerBinding?.headerBinding?.searchView?.findFocus(), InputMethodManager.SHOW_IMPLICIT
                )
            }
            13 -> {
                val fragment = target as ExcelPreviewFragment
                val sheetNames = fragment.sheetNames
                // A null sheet list counts as zero sheets, which gives an empty popup list.
                val numSheets = sheetNames?.size ?: 0
                val bind = RecyclerListBinding.inflateCompact(
                    LayoutInflater.from(fragment.context!!)
                )
                // The last argument makes the popup focusable, so it takes input focus while
                // shown. The same popup is passed into the PageNumberClickListener together with
                // the fragment.
                val popupWindow = PopupWindow(
                    bind.listLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true
                )
                val pageNumberAdapter = PageNumberAdapter(
                    numSheets,
                    PageNumberClickListener(
                        fragment,
                        popupWindow,
                        0
                    )
                )
                val recycler = bind.contentView as RecyclerView
                recycler.layoutManager = LinearLayoutManager(fragment.context)
                recycler.adapter = pageNumberAdapter
                // This branch needs the clicked view: view!! throws if onClick received null.
                val view = view
                // getLocationOnScreen fills in the x and y of the view's top-left corner. For
                // example, a 100 px tall view at y = 1200 places the popup's top-left at y = 1100,
                // one view height higher.
                val location = IntArray(2)
                view!!.getLocationOnScreen(location)
                // Show the popup just above the clicked view
                popupWindow.showAtLocation(
                    view,
                    Gravity.NO_GRAVITY,
                    location[0],
                    location[1] - view.height
                )
            }
            14 -> {
                val fragment = target as ImagesPreviewFragment
                // The delete confirmation reports through a FragmentResultHandler built from the
                // fragment and code 4. The dialog is shown in the child fragment manager and
                // tagged with its simple class name.
                val deleteConfirmDialog = DeleteConfirmDialog(
                    FragmentResultHandler(fragment, 4),
                    "delete_permanently"
                )
                deleteConfirmDialog.show(
                    fragment.childFragmentManager, DeleteConfirmDialog::class.java
                        .simpleName
                )
            }
            15 -> {
                val fragment = target as PdfPreviewFragment
                val mediaData = fragment.mediaData
                // Without mediaData there is nothing to open, so the click is ignored.
                if (mediaData != null) {
                    BaseFragment.openTool(fragment, "Modify PDF", mediaData, "PDF_PREVIEW_")
                }
            }
            16 -> {
                val fragment = target as TextXmlPreviewFragment
                // Same confirmation as kind 14, except that the click is logged first and the
                // dialog reports through FragmentActionCallback(3, fragment).
                AnalyticsLogger.logFragmentEvent(fragment, "TEXT_PREVIEW_DELETE")
                val deleteConfirmDialog = DeleteConfirmDialog(
                    FragmentActionCallback(3, fragment),
                    "delete_permanently"
                )
                deleteConfirmDialog.show(
                    fragment.childFragmentManager, DeleteConfirmDialog::class.java
                        .simpleName
                )
            }
            17 -> {
                val act = target as CamPreviewActivity
                try {
                    // Any export type other than the Pdf string, including a null exportConfig,
                    // shares the single current file; the Pdf type shares every image file at
                    // once. The outer try logs any exception from either path instead of letting
                    // it escape the click.
                    if (act.exportConfig?.exportType != act.getString(R.string.more_tools_Pdf))
                    {
                        var uri: Uri? = null
                        val file = act.currentFile
                        if (file != null) {
                            try {
                                // This path uses the fixed authority
                                // com.example.more_tools.shareFile, which must match a
                                // FileProvider declared in the manifest. A failure is logged and
                                // leaves uri null.
                                uri = FileProvider.getUriForFile(
                                    act, "com.example.more_tools.shareFile", file
                                )
                            } catch (e: Exception) {
                                Log.e(
                                    "share", "Error getting URI for file: $file", e
                                )
                            }
                        }
                        System.out.println("PreviewActivity.share 1234 ${uri} // ${act.currentFile}")
                        // Without a Uri there is nothing to hand on, so no chooser opens.
                        if (uri == null) return
                        val intent = Intent()
                        intent.action = "android.intent.action.SEND"
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.putExtra("android.intent.extra.STREAM", uri)
                        intent.type = "image/*"
                        act.startActivity(
                            Intent.createChooser(
                                intent, act.getString(R.string.share_title)
                            )
                        )
                    } else {
                        val fileList = act.shareUris
                        try {
                            // shareUris is emptied first so that a repeated tap doesn't send Uris
                            // from an earlier share along with the current ones.
                            fileList.clear()
                            Log.d(
                                "mProvider", "${act.getPackageName()}.provider"
                            )
                            for (file2 in act.imageFiles) {
                                try {
                                    // Each file is mapped through the authority packageName +
                                    // ".provider". A file that fails is logged and skipped, so the
                                    // chooser opens with the rest, even if none succeeded.
                                    val uri2 =
                                        FileProvider.getUriForFile(
                                            act,
                                            "${act.getPackageName()}.provider",
                                            file2
                                        )
                                    System.out.println(
                                        "PreviewActivity.share 33333 ${uri2} // ${file2}"
                                    )
                                    fileList.add(uri2)
                                    System.out.println(
                                        "PreviewActivity.share lll${fileList.size} // ${fileList}"
                                    )
                                } catch (e2: Exception) {
                                    Log.e(
                                        "share",
                                        "Error getting URI for file: $file2", e2
                                    )
                                }
                            }
                            val intent2 = Intent()
                            intent2.action = "android.intent.action.SEND_MULTIPLE"
                            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent2.putParcelableArrayListExtra(
                                "android.intent.extra.STREAM", fileList
                            )
                            intent2.type = "image/*"
                            act.startActivity(
                                Intent.createChooser(
                                    intent2,
                                    act.getString(R.string.share_title)
                                )
                            )
                        } catch (e3: Exception) {
                            Log.e("share", "Error sharing files", e3)
                        }
                    }
                } catch (e4: Exception) {
                    Log.e("share", "Error sharing files", e4)
                }
            }
            18 -> {
                val act = target as MainActivityV3
                act.finish()
            }
            19 -> {
                val act = target as ScannerBaseActivity
                act.finish()
            }
            20 -> {
                val act = target as CroppingActivityV3
                act.onShareImage(view)
            }
            21 -> {
                val act = target as CloudRetrieveActivity
                AppLog.post(EventBus.getDefault())
                act.binding.progressLayout.visibility = View.GONE
            }
            22 -> {
                val fragment = target as ViewCaptureDocument
                AnalyticsLogger.logFragmentEvent(
                    fragment, "CAM_SCANNER_RETAKE_CLICK"
                )
                val allStackTraces = Thread.getAllStackTraces()
                System.out.println(
                    "ViewCaptureDocument.listners dgskjdhfgk " + allStackTraces
                        .size + ' ' + allStackTraces.keys
                )
                // Navigates up first, then casts the host activity: getActivity() must return a
                // CustomCameraActivity, or the cast throws.
                fragment.findNavController().navigateUp()
                val cameraActivity = fragment.getActivity() as CustomCameraActivity
                cameraActivity.openWithTag(
                    "CAM_SCANNER_VIEW_CAPTURE_FRAGMENT",
                    "default"
                )
            }
            else -> {
                val act = target as FileViewActivity
                val selectedFiles = act.presenter.selector.selectedFiles
                // The presenter's view must itself be a FileViewActivity, and it serves as the
                // context that starts the new activity.
                val context: Context = act.presenter.view as FileViewActivity
                val shareList = arrayListOf<String>()
                selectedFiles.forEach {
                    // Read access stays with the owner: ShareDetailsActivity hands the files on
                    // through the FileProvider with a read grant.
                    it.setReadable(true, true)
                    val parse = Uri.fromFile(it).toString()
                    shareList.add(parse)
                }
                val intent = Intent(context, ShareDetailsActivity::class.java)
                intent.putExtra("shareList", shareList)
                intent.putExtra("hashset", selectedFiles)
                intent.putExtra("title", "Share")
                context.startActivity(intent)
                // The EventBus post through AppLog happens after startActivity returns, and
                // startActivity only queues the launch.
                AppLog.post(EventBus.getDefault())
            }
        }
    }
}
