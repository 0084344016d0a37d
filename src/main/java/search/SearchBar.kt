package search

import androidx.appcompat.widget.SearchView

/**
 * Hands a search view's text, as it changes, to a [QueryListener], and a submitted text to a
 * [SubmitListener] (a search task with progress).
 */
class SearchBar(private val listener: QueryListener, private val submit: SubmitListener? = null) :
    SearchView.OnQueryTextListener {
    interface QueryListener {
        fun onQuery(s: String)
    }

    interface SubmitListener {
        fun onSubmit(s: String)
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        submit?.onSubmit(query)
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        listener.onQuery(newText)
        return true
    }
}
