package com.example.more_tools.fragment

import analytics.AnalyticsLogger
import android.content.Context
import android.text.InputType
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import callbacks.PasswordInputCallback
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.ralroVo.documentreaderapp.ui.utils.AppUtil

/**
 * One click listener shared by several fragments. kind picks the branch, and owner must be the
 * fragment type that branch casts to, or the click throws ClassCastException.
 */
class FragmentClickListener(
    private val owner: Fragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(it: View) {
        when (kind) {
            0 -> { val f = owner as MergeFilesFragment
                f.parentFragmentManager.popBackStack()
            }
            1 -> { val f = owner as PdfPagesGridFragment
                AnalyticsLogger.logFragmentEvent(f, "PDF_PAGES_GRID_CONVERT_CLICK")
                // The adapter's selected pages are copied at click time, so later selection
                // changes do not affect this conversion.
                f.selectedPageList = f.pdfGridAdapter.selected.toList()
                f.filePath?.let { path ->
                    Log.d("pdfFilePath", path)
                    f.hostActivity!!
                    // Encrypted files ask for a password first. The one-element array is handed to
                    // the dialog callback to receive it.
                    if (AppUtil.isPdfEncrypted(path)) {
                        val passwords = arrayOfNulls<String>(1)
                        f.activity?.let { context ->
                            // Asks for the document password before converting
                            val builder = MaterialDialog.Builder(context)
                            builder.title(R.string.enter_password)
                            builder.content(R.string.password_hint)
                            builder.inputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                            builder.input(null, null, PasswordInputCallback(f, passwords))
                            builder.show()
                        }
                    } else {
                        f.startConversion(null)
                    }
                }
            }
            2 -> { val f = owner as PdfToImageFragment
                AnalyticsLogger.logEvent(f.mActivity, "PDF_TO_IMG_SEARCH_CLICK")
                f.isSearching = true
                f.searchLayout.visibility = View.VISIBLE
                f.titleLayout.visibility = View.GONE
                f.searchView.isFocusable = true
                // Focus is requested before showSoftInput because the keyboard is shown for the
                // focused view.
                f.searchView.requestFocusFromTouch()
                val lManager: InputMethodManager = f.context!!.getSystemService(Context.
                INPUT_METHOD_SERVICE) as InputMethodManager
                lManager.showSoftInput(f.searchView.findFocus(), InputMethodManager.SHOW_IMPLICIT)
            }
            else -> { val f = owner as SplitFilesFragment
                f.searchView.onActionViewCollapsed()
                f.searchView.clearFocus()
            }
        }
    }
}
