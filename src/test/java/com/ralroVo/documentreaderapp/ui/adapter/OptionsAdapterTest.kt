/*
 * One test binds FormatAdapter rows by hand, checks the row labels, and checks that a tap passes
 * the item to the callback. Two files are first placed in the shared Pictures folder so that the
 * "IMG" row's count has something to find.
 */
package com.ralroVo.documentreaderapp.ui.adapter

import android.os.Environment
import android.widget.FrameLayout
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.model.FormatItem
import host.HostMediaProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OptionsAdapterTest {

    /** B8: format rows show the localized title, "IMG" with its image count; a tap hands the item on. */
    @Test
    fun formatRowsShowTitlesAndTheImageCount() {
        HostMediaProvider.install()
        val pictures = File(Environment.getExternalStorageDirectory(), "Pictures").apply { mkdirs() }
        // The bytes need not form valid images; one .jpg and one .png must make the count 2.
        File(pictures, "a.jpg").writeBytes(byteArrayOf(1)); File(pictures, "b.png").writeBytes(byteArrayOf(2))
        val items = listOf(FormatItem(1, "PDF", R.drawable.ic_pdf), FormatItem(8, "IMG", R.drawable.ic_image))
        var picked: FormatItem? = null
        // The callback casts what it receives, so a non-FormatItem would fail the test with
        // ClassCastException.
        val adapter = FormatAdapter(items, "All") { picked = it as FormatItem; Unit }
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val titles = items.indices.map { position ->
            val holder = adapter.onCreateViewHolder(parent, 0) as OptionsAdapter.OptionViewHolder
            adapter.onBindViewHolder(holder, position)
            // Only the second row is tapped, so picked must be the IMG item.
            if (position == 1) holder.itemView.performClick()
            holder.binding.messageView.text.toString()
        }
        assertEquals(listOf("PDF", "IMG(2)"), titles)
        assertEquals(items[1], picked)
    }
}
