/*
 * Routes clicks from many screens through one View.OnClickListener: the integer action code fixed
 * at construction selects a branch, and that branch casts component to the type it expects and
 * works on it directly. The cast runs only when a click arrives, so a component that does not
 * match its code fails with ClassCastException at click time, not at construction. Codes 0 through
 * 17 have their own branches. Any other code treats component as a FileViewActivity and opens a
 * file chooser.
 */
package app.fileselection

import org.greenrobot.eventbus.EventBus
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.more_tools.fragment.MergeFilesFragment
import com.example.more_tools.fragment.MultiActionCallback
import com.example.more_tools.fragment.SplitFilesFragment
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.adapter.FormatAdapter
import com.ralroVo.documentreaderapp.ui.ui.fragment.ExcelPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.FileListFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.TextXmlPreviewFragment
import com.ralroVo.pdfreader.ui.fragment.SettingsFragment
import com.tools.camscanner.base.ScannerBaseActivity
import com.tools.camscanner.cropper.ui.CroppingActivityV3
import com.tools.camscanner.landing.ui.LandingActivity
import com.tools.camscanner.landing.ui.ShareDetailsActivity
import com.tools.camscanner.newscan.ui.FileViewActivity
import analytics.AnalyticsLogger
import app.events.EventMessage
import app.filechooser.ChooserOptions
import app.filechooser.FileChooser
import app.listeners.ShareAnimationListener
import app.sheets.ChoiceDialogFragment
import app.sheets.ChooserDialog
import app.sheets.MediumQualityFragment
import app.sheets.ReminderDialog
import app.tasks.CroppingTask
import app.ui.binding.FragmentTextXmlPreviewLayoutBinding
import app.ui.binding.RecyclerListBinding
import app.callbacks.CallbackHandler
import engine.app.openads.AppOpenAdsHandler
import engine.app.server.v2.Slave
import com.ralroVo.pdfreader.R

// Shared click handler; [action] selects what is done with [component].
class ActionClickListener(val component: Any, val action: Int) : View.OnClickListener {
    /**
     * Only code 7 reads view, and it dereferences it with !!. Code 16 passes view on unchanged; no
     * other branch uses it.
     */
    override fun onClick(view: View?) {
        when (action) {
            // ImageAdapter attaches code 0 to its header row, so a header tap runs the adapter's
            // clickAction.
            0 -> (component as ImageAdapter).clickAction.invoke()
            1 -> {
                val fragment = component as MergeFilesFragment
                AnalyticsLogger.logEvent(fragment.context, "MERGE_FILES_SEARCH_CLOSE_CLICK")
                // The search view is collapsed first and then loses focus.
                fragment.searchView.onActionViewCollapsed()
                fragment.searchView.clearFocus()
            }
            2 -> {
                val fragment = component as SplitFilesFragment
                // Search mode is switched on by showing the search container and hiding the header
                // before the input takes focus.
                fragment.isSearching = true
                fragment.searchContainer.visibility = View.VISIBLE
                fragment.headerContainer.visibility = View.GONE
                fragment.searchInput.isFocusable = true
                // Focus must be requested before showSoftInput, because the target passed there is
                // searchInput.findFocus(), which is null unless the input holds focus.
                fragment.searchInput.requestFocusFromTouch()
                (fragment.context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(fragment.searchInput.findFocus(), InputMethodManager.SHOW_IMPLICIT)
            }
            3 -> {
                val fragment = component as MediumQualityFragment
                // binding!! requires the fragment's view to still exist.
                val binding = fragment.binding!!
                fragment.copyTextToClipboard(binding.toggleTwo)
            }
            // If no listener is set, the safe call makes this a no-op.
            4 -> (component as ReminderDialog).listener?.onClose()
            5 -> (component as ChooserDialog).dismiss()
            6 -> {
                val dialog = component as ChoiceDialogFragment
                // The choice callback receives 2 before the dialog closes, so it runs while the
                // dialog is still showing.
                dialog.onChoice.invoke(2)
                dialog.dismiss()
            }
            7 -> {
                val activity = component as DocReaderMainActivity
                val anchor = view!!
                val popupBinding = RecyclerListBinding.inflate(LayoutInflater.from(activity))
                // The last argument makes the popup focusable, so it takes key input while shown.
                val popupWindow = PopupWindow(popupBinding.listLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
                val selected = activity.selectedFilter
                // The callback gets the popup window along with the activity.
                val listener = MultiActionCallback(1, activity, popupWindow)
                val adapter = FormatAdapter(activity.formatItems, selected, listener)
                val recyclerView: RecyclerView = popupBinding.contentView as RecyclerView
                recyclerView.layoutManager = LinearLayoutManager(activity)
                recyclerView.adapter = adapter
                val location = IntArray(2)
                anchor.getLocationOnScreen(location)
                // Gravity.NO_GRAVITY takes x and y as screen coordinates, so the popup's top-left
                // corner sits one anchor height above the anchor's top. For example, an anchor at
                // (40, 300) with height 56 puts the popup at (40, 244).
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - anchor.height)
            }
            8 -> (component as ExcelPreviewFragment).getModeSheet()
            // If the fragment has no adapter, the safe call leaves selection mode untouched.
            9 -> (component as FileListFragment).adapter?.updateSelectionMode(false)
            10 -> (component as PdfPreviewFragment).getModeSheet()
            11 -> {
                val fragment = component as TextXmlPreviewFragment
                val textContent = fragment.binding.contentText.text.toString()
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The label is the media title plus " Text". When selectedMedia is null, the safe
                // call feeds null into the concatenation, giving "null Text".
                val clip = ClipData.newPlainText(fragment.selectedMedia?.mediaTitle + " Text", textContent)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.text_copied), Toast.LENGTH_SHORT).show()
            }
            12 -> {
                val fragment = component as SettingsFragment
                AnalyticsLogger.logFragmentEvent(fragment, "SETTINGS_PRIVACY_POLICY")
                // The flag is cleared before startActivity, so it is already false when the
                // external viewer comes to the front.
                AppOpenAdsHandler.isAdAllowed = false
                val privacyUrl = Uri.parse(Slave.ABOUTDETAIL_PRIVACYPOLICY)
                // If no installed app can handle ACTION_VIEW for this URI, startActivity throws
                // ActivityNotFoundException.
                fragment.startActivity(Intent(Intent.ACTION_VIEW, privacyUrl))
            }
            13 -> {
                val popupWindow = component as PopupWindow
                // An empty EventMessage goes to every subscriber of the default EventBus before
                // the popup is dismissed.
                EventBus.getDefault().post(EventMessage())
                popupWindow.dismiss()
            }
            14 -> (component as ScannerBaseActivity).finish()
            15 -> {
                val activity = component as CroppingActivityV3
                AnalyticsLogger.logEvent(activity, "CAM_SCANNER_ROTATE_CLICK")
                // These flag changes and the hidden adjust layout happen before the isProcessing
                // check, so they stay in effect even when the click is refused with the wait
                // toast.
                activity.isCropping = false
                activity.isRotating = true
                activity.binding.adjustLayout.visibility = View.GONE
                if (activity.isProcessing) {
                    Toast.makeText(activity, R.string.scan_wait, Toast.LENGTH_SHORT).show()
                } else {
                    activity.hideCropOverlay()
                    activity.binding.cropLayout.visibility = View.GONE
                    activity.binding.rotateLayout.visibility = View.VISIBLE
                    // Both checks ignore case. When scanMode matches neither export string,
                    // rotation runs on a new background thread. When it matches either one, the
                    // current pager page is rotated in place.
                    if (!activity.scanMode.equals(activity.getString(R.string.scan_export_pdf), ignoreCase = true)
                        && !activity.scanMode.equals(activity.getString(R.string.scan_export_image), ignoreCase = true)
                    ) {
                        activity.updateToolbar()
                        activity.isRotated = true
                        activity.updateButtons()
                        activity.isEdited = true
                        Log.e("checkRotate", "ImageRotate: 2 ")
                        // The CroppingTask runs on a plain Thread, off the UI thread, and is
                        // created with mode 1.
                        Thread(CroppingTask(activity, 1)).start()
                    } else {
                        Log.e("checkRotate", "ImageRotate: 1 ")
                        activity.isEdited = true
                        activity.isRotated = true
                        activity.invalidateOptionsMenu()
                        activity.updateButtons()
                        // The pager is rebuilt before pendingRotate is set and the current item is
                        // rotated.
                        activity.setupPager(activity.binding.viewPager, true)
                        activity.updateToolbar()
                        activity.pendingRotate = true
                        // The page index comes from the pager's currentItem after setupPager has
                        // run.
                        activity.rotatePage(activity.binding.viewPager.currentItem)
                    }
                }
            }
            // The clicked view is handed to deleteClicked.
            16 -> (component as LandingActivity).deleteClicked(view)
            17 -> {
                val activity = component as ShareDetailsActivity
                activity.shareOptionsLayout.visibility = View.VISIBLE
                // Alpha is reset to 0 after the layout is made visible, so the 500 ms animation
                // fades it in from fully transparent.
                activity.shareOptionsLayout.alpha = 0f
                activity.shareOptionsLayout.animate().setDuration(500L).alpha(1f).setListener(ShareAnimationListener(activity))
                // Options two to four are unchecked and shareMode becomes 1. The first option is
                // not changed here.
                activity.secondShareOption.isChecked = false
                activity.thirdShareOption.isChecked = false
                activity.fourthShareOption.isChecked = false
                activity.shareMode = 1
            }
            else -> {
                // This branch handles every code outside 0 to 17.
                val activity = component as FileViewActivity
                val chooser = FileChooser()
                chooser.activity = activity
                val extensions = arrayOf<String>()
                chooser.multiSelect = true
                val options = ChooserOptions()
                // The chooser lists both files and folders, receives an empty extension array, and
                // allows multiple selection.
                options.showFiles = true
                options.showFolders = true
                options.extensions = extensions
                chooser.options = options
                // init runs before rootPath, showHidden and listener are assigned. create and show
                // come last.
                chooser.init()
                chooser.rootPath = activity.folderPath
                chooser.showHidden = true
                // Chooser results go to a CallbackHandler that is built with the activity and code
                // 12.
                chooser.listener = CallbackHandler(activity, 12)
                chooser.create()
                chooser.show()
            }
        }
    }
}
