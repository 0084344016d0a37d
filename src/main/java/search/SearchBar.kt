package search

import androidx.appcompat.widget.SearchView

/** Hands a search view's text, as it changes, to a [QueryListener]. */
class SearchBar(private val listener: QueryListener) : SearchView.OnQueryTextListener {
    interface QueryListener {
        fun onQuery(s: String)
    }

    override fun onQueryTextSubmit(query: String): Boolean = false

    override fun onQueryTextChange(newText: String): Boolean {
        listener.onQuery(newText)
        return true
    }
}
