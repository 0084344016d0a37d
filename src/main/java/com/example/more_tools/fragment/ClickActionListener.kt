/*
 * Routes clicks from several unrelated screens through one View.OnClickListener, choosing the
 * action by the branch number given at construction. Each branch casts host and payload to the
 * types it expects, so the three constructor values must be paired as that branch requires, or the
 * cast throws ClassCastException on click. Branches 0 and 1 open a file path, branch 2 pushes an
 * image preview screen, and branch 3 builds and shows a popup menu. Any other value closes a
 * dialog together with its billing activity.
 */
package com.example.more_tools.fragment

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import app.ui.click.ClickHandler2
import com.example.more_tools.R
import com.example.more_tools.util.FileUtils
import com.ralroVo.documentreaderapp.ui.ui.fragment.ImagesPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfShareGenericFragment
import com.tools.camscanner.activity.MainActivityV3
import com.tools.camscanner.activity.PopupClickListener
import com.tools.camscanner.activity.PopupMenuListener
import com.tools.camscanner.activity.PopupItemListener
import engine.app.inapp.BillingListActivitytheme1
import app.fileselection.ActionClickListener3

class ClickActionListener(
    val host: View.OnCreateContextMenuListener,
    val payload: Any,
    val branch: Int
) : View.OnClickListener {
    /**
     * The view argument is used only by branch 3, as the anchor whose window the popup is shown
     * over.
     */
    override fun onClick(view: View) {
        when (branch) {
            // Payload is a file path string, opened here as plain text and in branch 1 as a PDF.
            0 -> (host as ExtractTextFragment).fileUtils.openFile(payload as String, FileUtils.FileType.TXT)
            1 -> (host as RemoveDuplicatePagesFragment).fileUtils.openFile(payload as String, FileUtils.FileType.PDF)
            2 -> {
                val fragment = host as PdfShareGenericFragment
                @Suppress("UNCHECKED_CAST")
                val items = payload as ArrayList<Parcelable>
                val previewFragment: Fragment = ImagesPreviewFragment()
                val bundle = Bundle()
                // The preview screen reads the list under allImagesList and starts at index 0; the
                // list's size is not checked before the screen is replaced.
                bundle.putParcelableArrayList("allImagesList", items)
                Log.d("listSizee", items.size.toString())
                bundle.putInt("selectedPosition", 0)
                previewFragment.arguments = bundle
                // Adding the transaction to the back stack lets Back undo the replacement and show
                // the previous fragment again.
                fragment.requireActivity().supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.frameLayout, previewFragment, null)
                    .addToBackStack(null)
                    .commit()
                fragment.logEvent("PDF_SHARE_GENERIC_CLASS", null)
            }
            3 -> {
                val activity = host as MainActivityV3
                val inflater = payload as LayoutInflater
                // Each of the five row listeners receives this same window, so every row acts on
                // the popup that contains it.
                val window = PopupWindow(activity)
                val popupView = inflater.inflate(R.layout.scan_more_popup, null)
                val firstOption: View = popupView.findViewById<LinearLayout>(R.id.scanPopupRow1)
                val secondOption: View = popupView.findViewById<LinearLayout>(R.id.scanPopupRow2)
                val thirdOption: View = popupView.findViewById<LinearLayout>(R.id.scanPopupRow3)
                val fourthOption: View = popupView.findViewById<LinearLayout>(R.id.scanPopupRow4)
                val fifthOption: View = popupView.findViewById<LinearLayout>(R.id.scanPopupRow5)
                firstOption.setOnClickListener(PopupItemListener(window, 0))
                secondOption.setOnClickListener(PopupMenuListener(window, 0))
                thirdOption.setOnClickListener(PopupClickListener(window, 0))
                fourthOption.setOnClickListener(ClickHandler2(window, 21))
                fifthOption.setOnClickListener(ActionClickListener3(window, 13))
                // Focusable lets the popup take key input, and wrap-content sizing makes it
                // exactly as large as the inflated layout.
                window.isFocusable = true
                window.width = ViewGroup.LayoutParams.WRAP_CONTENT
                window.height = ViewGroup.LayoutParams.WRAP_CONTENT
                window.setBackgroundDrawable(null)
                window.contentView = popupView
                // Shown in the bottom-end corner of the clicked view's window
                window.showAtLocation(view, Gravity.BOTTOM or Gravity.END, 0, 0)
            }
            else -> {
                // Host is the dialog and payload the billing activity; the dialog is cancelled
                // before the activity finishes.
                val dialog = host as Dialog
                val activity: Activity = payload as BillingListActivitytheme1
                dialog.cancel()
                activity.finish()
            }
        }
    }
}
