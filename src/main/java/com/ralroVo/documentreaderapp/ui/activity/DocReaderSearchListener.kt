/*
 * Forwards every non-null query, both while typing and on submit, to
 * DocReaderMainActivity.filterDataReader for the held activity.
 */
package com.ralroVo.documentreaderapp.ui.activity

import androidx.appcompat.widget.SearchView

class DocReaderSearchListener(val activity: DocReaderMainActivity) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(query: String?): Boolean {
        if (query != null) {
            DocReaderMainActivity.filterDataReader(activity, query)

        }
        return false
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null) {
            DocReaderMainActivity.filterDataReader(activity, query)

        }
        // Returning false lets the SearchView run its default submit handling.
        return false
    }
}
