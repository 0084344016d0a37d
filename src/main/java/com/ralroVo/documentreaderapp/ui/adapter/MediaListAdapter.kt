/*
 * Shows document files in a RecyclerView with ad rows mixed in. getItemCount adds the ad slots to
 * the file count, and getItemViewType marks rows 1, 12, 23 and so on as ads. onBindViewHolder maps
 * every other row back to an index into files by subtracting the ad rows above it. A file row
 * shows name, last-viewed date, size, a lock for encrypted PDFs, a bookmark icon and a type icon
 * picked from the MIME type, and it routes clicks to the adapter's callbacks. An ad row hosts a
 * view fetched from viewProvider by a key built from fileType.
 */
package com.ralroVo.documentreaderapp.ui.adapter

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemDetailBinding
import app.ui.binding.SimpleListItemBinding
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.reflect.KFunction1
import app.fileselection.PageClickHandler

class MediaListAdapter(
    internal val context: Context,
    var files: ArrayList<MediaData>,
    val onItemAction: (MediaData, Int) -> Unit,
    val onPrimaryAction: KFunction1<MediaData, Unit>,
    val onSecondaryAction: KFunction1<MediaData, Unit>,
    private val viewProvider: (String) -> View ,
    private val fileType: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the views of one file row. Every lateinit field is assigned in onCreateViewHolder
     * right after construction, so onBindViewHolder can read them without a check.
     */
    inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var fileName: TextView
        lateinit var date: TextView
        lateinit var size: TextView
        lateinit var bookmarkIcon: AppCompatImageView
        lateinit var moreIcon: AppCompatImageView
        lateinit var thumbnail: ImageView
        lateinit var itemLayout: RelativeLayout
        lateinit var lockIcon : AppCompatImageView
    }

    /**
     * Holds one ad row; adsContainer is refilled with the provided ad view on each bind.
     */
    inner class AdsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var adsContainer: LinearLayout
    }


    private val baseNumber = 2    // The first ad is shown at position baseNumber - 1
    private val repeatInterval = 11  // Repeat after every 11 items

    /**
     * Ad slots repeat every 11 rows, that is after every 10 files: with 25 files,
     * (25 - 2) / 10 + 1 = 3 ads, giving 28 rows. With 0 or 1 file there are no ads.
     */
    override fun getItemCount(): Int {
        val numberOfAds = if (files.size >= baseNumber) {
            (files.size - baseNumber) / (repeatInterval - 1) + 1
        } else {
            0 // Skip ads if the list is too small
        }
        return files.size + numberOfAds
    }

    /**
     * Ad slots sit at row 1 and then every 11 rows, so rows 1, 12 and 23 get type 1. With 25 files
     * there are 28 rows: 3 ad rows, and file rows at 0, 2 to 11, 13 to 22 and 24 to 27.
     */
    override fun getItemViewType(position: Int): Int {

        val shouldShowAd = if (position == baseNumber - 1 || (position > baseNumber - 1 && (position - baseNumber + 1) % repeatInterval == 0)) {
            true // Show ad after the base number and every 11th item
        } else {
            false
        }
        // A slot that falls on the last row is bound as a file row instead of an ad.
        return if (shouldShowAd && position != itemCount - 1) {
            1 // View type for AdsViewHolder
        } else {
            0 // View type for FileViewHolder
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FileViewHolder -> {
                // Counts the ad rows above this one. A file at row 13 has (13 - 2) / 11 + 1 = 2
                // ads above it and shows files[11]; row 0 has none.
                val adsCount = if (position >= baseNumber) {
                    (position - baseNumber) / repeatInterval + 1
                } else {
                    0
                }// Calculate ads before this position
                val adjustedIndex = position - adsCount
                val item = files[adjustedIndex]
                val file = File(item.mediaPath)
                val fileName = file.name
                val fileMimeType = item.mediaMimeType
                // The lock icon and the click route below both follow this result, so an encrypted
                // file opens through onSecondaryAction.
                val isEncrypted = AppUtil.isPdfEncrypted(item.mediaPath)
                holder.fileName.text = fileName
                val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                var date = sdf.format(item.lastViewed)
                // A last-viewed time that formats as the day of epoch zero is taken as unset. The
                // item's lastViewed is then overwritten with the current time, so the change stays
                // on the MediaData after this bind.
                if (date == "01/01/1970") {
                    item.lastViewed = System.currentTimeMillis()
                    date = sdf.format(item.lastViewed)
                }
                holder.date.text = date
                // The size is read from the file on disk on every bind, not from MediaData; a
                // missing file reports a length of 0.
                val fileSizeFormatted = Formatter.formatFileSize(context, file.length())
                holder.size.text = fileSizeFormatted
                holder.lockIcon.isVisible = isEncrypted

                holder.bookmarkIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        context.resources,
                        if (item.isBookmark) R.drawable.ic_bookmark_on else R.drawable.ic_bookmark_off,
                        null
                    )
                )

                // The MIME checks are substring tests taken in order, and the first match wins.
                if (item.mediaMimeType.contains("pdf")) {
                    holder.thumbnail.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_pdf
                        )
                    )
                } else if (item.mediaMimeType.contains("msword") || item.mediaMimeType.contains(
                        "wordprocessingml.document"
                    )
                ) {
                    holder.thumbnail.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_doc
                        )
                    )
                } else if (item.mediaMimeType.contains("ms-powerpoint") || item.mediaMimeType.contains(
                        "presentationml.presentation"
                    )
                ) {
                    holder.thumbnail.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_ppt
                        )
                    )
                } else if (item.mediaMimeType.contains("ms-excel") || item.mediaMimeType.contains(
                        "spreadsheetml.sheet"
                    )
                ) {
                    holder.thumbnail.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_excel
                        )
                    )
                } else if (item.mediaMimeType.contains("comma-separated-values") || item.mediaMimeType.contains(
                        "csv"
                    )
                ) {
                    holder.thumbnail.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_cvs
                        )
                    )
                } else if (item.mediaMimeType.contains("xml")) {
                    // This test must stay after the Office tests. A type such as
                    // application/vnd.openxmlformats-officedocument.wordprocessingml.document also
                    // contains "xml" and would get the XML icon if tested first.
                    holder.thumbnail.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_xml
                        )
                    )
                } else if (item.mediaMimeType.contains("plain")) {
                    holder.thumbnail.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_txt
                        )
                    )
                }
                // Encrypted files take the adapter's secondary action and all others the primary
                // one.
                holder.itemLayout.setOnClickListener(MediaClickListener(isEncrypted,this, item))
                // Set click listeners
                holder.bookmarkIcon.setOnClickListener(PageClickHandler(position,this,item))
                // Both this handler and the bookmark handler above get the row position, which
                // counts ad rows, and not adjustedIndex into files.
                holder.moreIcon.setOnClickListener(FileMoreClickListener(position,this,item))
            }

            is AdsViewHolder -> {
                // The key is the fixed prefix plus fileType, so each list type asks viewProvider
                // for its own ad view.
                val adViewKey = "RECENT_FILES_FRAGMENT" +"_"+ fileType
                val adView = viewProvider(adViewKey)
                // Show the preloaded banner view in this holder
                val adsContainer = holder.adsContainer
                // Clearing first keeps a recycled ad holder from holding an older ad view next to
                // the new one.
                adsContainer.removeAllViews()
                adsContainer.addView(adView)
                adsContainer.visibility = View.VISIBLE

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val binding = SimpleListItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent
                )
                AdsViewHolder(binding.root).apply {
                    adsContainer = binding.contentLayout
                }
            }

            else -> {
                val view =
                    ItemDetailBinding.inflate(LayoutInflater.from(parent.context), parent)
                // Maps the binding's generic view names onto the holder's fields; a wrong pairing
                // would show data in the wrong view.
                FileViewHolder(view.root).apply {
                    fileName = view.valueView
                    date = view.titleView
                    size = view.subtitleView
                    bookmarkIcon = view.leftIcon
                    moreIcon = view.rightIcon
                    thumbnail = view.imageView
                    lockIcon = view.iconView
                    itemLayout = view.headerLayout
                }
            }
        }
    }
}
