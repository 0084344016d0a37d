/*
 * Handles row taps for three lists: kind picks the branch, and target and data are cast to that
 * branch's adapter and item. Kind 0 selects media files, toggling several at once when the source
 * is the merge screen and keeping a single choice otherwise. Kind 1 flips a bookmark and saves it,
 * and any other kind selects a billing plan unless the user already counts as premium. Each branch
 * ends by refreshing the rows it changed.
 */
package app.fileselection

import android.util.Log
import android.view.View
import android.widget.Toast
import analytics.AnalyticsLogger
import app.billing.BillingAdapter
import bookmarks.BookmarkManager
import com.ralroVo.documentreaderapp.ui.adapter.MediaListAdapter
import com.ralroVo.documentreaderapp.ui.model.MediaData
import engine.app.server.v2.Billing
import engine.app.server.v2.Slave
import com.ralroVo.pdfreader.R

class PageClickHandler(
    private val position: Int,
    private val target: Any,
    private val data: Any,
    private val kind: Int
) : View.OnClickListener {

    /**
     * Fixes kind to 1, the bookmark branch, for the media list adapter.
     */
    constructor(
        position: Int,
        adapter: MediaListAdapter,
        item: MediaData
    ) : this(position, adapter, item, 1)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val media = data as MediaData
                val adapter = target as app.fileselection.MediaListAdapter
                val action = "PDF_TO_IMG_FILE_ITEM_CLICK" + media.mediaTitle
                val context = adapter.activity
                AnalyticsLogger.logEvent(context, action)

                val selected = adapter.selectedPositions
                val source = adapter.source
                val listener = adapter.callback

                if (source == "MergeFilesFragment") {
                    if (!media.isLock) {
                        Log.d("togCalled", adapter.mediaList.size.toString() + "")

                        // position is the one captured when this handler was built; the callback
                        // gets the path on both select and unselect.
                        if (selected.contains(position)) {
                            selected.remove(position)
                        } else {
                            selected.add(position)
                        }

                        adapter.notifyItemChanged(position)
                        listener.onPathSelected(media.mediaPath)
                    } else {
                        Toast.makeText(context, "File is encrypted", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Single selection mode
                    if (!selected.contains(position)) {
                        if (selected.isNotEmpty()) {
                            // Single mode holds at most one position, so the first element is the
                            // earlier choice. For example, tapping row 4 while row 2 is selected
                            // clears 2, refreshes it, then adds 4.
                            val previous = selected.iterator().next()
                            selected.clear()
                            adapter.notifyItemChanged(previous as Int)
                        }

                        selected.add(position)
                        adapter.notifyItemChanged(position)
                    }

                    // The path is reported even when the tapped row was already selected.
                    listener.onPathSelected(media.mediaPath)
                }
            }

            1 -> {
                val item = data as MediaData
                val adapter = target as MediaListAdapter
                item.isBookmark = !item.isBookmark
                val context = adapter.context
                // The saved title is always the bookmark_added text, whichever way the flag went;
                // the last argument is true only when lastViewed is positive.
                val bookmarkManager = database.BookmarkManager.getInstance(context)
                val title = context.getString(R.string.bookmark_added)
                bookmarkManager.updateBookmark(
                    item.mediaPath,
                    title,
                    item.isBookmark,
                    item.lastViewed > 0
                )

                if (item.isBookmark) {
                    BookmarkManager.showMessage(context, context.getString(R.string.bookmark_added))
                } else {
                    BookmarkManager.showMessage(context, context.getString(R.string.bookmark_removed))
                }

                adapter.notifyItemChanged(position)
            }

            else -> {
                val billing = target as Billing
                val adapter = data as BillingAdapter
                val isPremium = Slave.IS_PRO

                // A yearly member may still upgrade to "pro"
                if (isPremium || !Slave.IS_YEARLY || !billing.billing_type.equals("pro")) {
                    // Reached unless a yearly, non-pro user taps the "pro" plan. Such a user
                    // tapping any other plan gets the toast here and the click stops.
                    if (Slave.IS_PRO || Slave.IS_YEARLY) {
                        Toast.makeText(adapter.context, "You are already a premium member", Toast.LENGTH_SHORT).show()
                        return
                    }

                    // A user with neither flag set is still stopped if the adapter reports this
                    // plan type as already held.
                    if (adapter.hasPremium(billing.billing_type)) {
                        Toast.makeText(adapter.context, "You are already a premium member", Toast.LENGTH_SHORT).show()
                        return
                    }
                }

                AnalyticsLogger.logEvent(adapter.context, "BILLING_PAGE_ITEM_CLICK")
                adapter.selectedIndex = position
                adapter.listener.onItemClick(position, view)
                // Every row rebinds, so each one is drawn against the new selectedIndex.
                adapter.notifyDataSetChanged()
            }
        }
    }
}
