/*
 * Handles clicks for several fragments from one View.OnClickListener type. The kind value picks
 * the branch, and each branch casts owner to the fragment type it expects. A kind/owner mismatch
 * therefore throws a ClassCastException at click time rather than at construction. Kind 0 leaves
 * the merge screen, kind 1 starts page conversion, kind 2 opens search and any other kind closes
 * search.
 */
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

class FragmentClickListener(
    private val owner: Fragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(it: View) {
        // Any kind other than 0, 1 or 2 falls to the SplitFilesFragment branch.
        when (kind) {
            0 -> { val fragment = owner as MergeFilesFragment
                fragment.parentFragmentManager.popBackStack()
            }
            1 -> { val fragment = owner as PdfPagesGridFragment
                AnalyticsLogger.logFragmentEvent(fragment, "PDF_PAGES_GRID_CONVERT_CLICK")
                // Copies the current grid selection into a list before the conversion path reads
                // it.
                fragment.selectedPageList = fragment.pdfGridAdapter.selected.toList()
                // When filePath is null, only the event log and selection copy happen.
                fragment.filePath?.let { path ->
                    Log.d("pdfFilePath", path)
                    fragment.hostActivity!!
                    // Encrypted files first open a password dialog, and the one-slot passwords
                    // array is handed to its callback. Unencrypted files convert at once with a
                    // null password.
                    if (AppUtil.isPdfEncrypted(path)) {
                        val passwords = arrayOfNulls<String>(1)
                        fragment.activity?.let { context ->
                            // Asks for the document password before converting
                            val builder = MaterialDialog.Builder(context)
                            builder.title(R.string.enter_password)
                            builder.content(R.string.password_hint)
                            builder.inputType(InputType.TYPE_TEXT_VARIATION_PASSWORD)
                            builder.input(null, null, PasswordInputCallback(fragment, passwords))
                            builder.show()
                        }
                    } else {
                        fragment.startConversion(null)
                    }
                }
            }
            2 -> { val fragment = owner as PdfToImageFragment
                AnalyticsLogger.logEvent(fragment.mActivity, "PDF_TO_IMG_SEARCH_CLICK")
                // Switches the fragment into search mode: the search bar replaces the title, takes
                // focus and asks for the soft keyboard.
                fragment.isSearching = true
                fragment.searchLayout.visibility = View.VISIBLE
                fragment.titleLayout.visibility = View.GONE
                fragment.searchView.isFocusable = true
                fragment.searchView.requestFocusFromTouch()
                val inputManager: InputMethodManager = fragment.context!!.getSystemService(Context.
                INPUT_METHOD_SERVICE) as InputMethodManager
                // SHOW_IMPLICIT asks the input method to show without forcing it, targeting the
                // view that just gained focus.
                inputManager.showSoftInput(fragment.searchView.findFocus(), InputMethodManager.SHOW_IMPLICIT)
            }
            else -> { val fragment = owner as SplitFilesFragment
                // Collapses the search action view and drops its focus.
                fragment.searchView.onActionViewCollapsed()
                fragment.searchView.clearFocus()
            }
        }
    }
}
