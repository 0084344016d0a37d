/*
 * Sends a row tap to the adapter's SelectionListener with a fresh copy of images and the image
 * index.
 */
package app.fileselection

import android.view.View

class ItemClickListener(val adapter: ImageAdapter, val position: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        adapter.listener.onItemClicked(ArrayList(adapter.images), position)
    }
}
