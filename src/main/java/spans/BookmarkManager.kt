package spans

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat

/** Text-span helper: draws parts of a title in their own colours. */
object BookmarkManager {

    /** Sets [title] on [textView], each occurrence of a part's text drawn in that part's colour resource. */
    @JvmStatic
    fun setColoredTitle(textView: TextView, title: String, coloredParts: List<Pair<String, Int>>) {
        val text = SpannableString(title)
        for ((part, colorRes) in coloredParts) {
            if (part.isEmpty()) continue
            val color = ContextCompat.getColor(textView.context, colorRes)
            var start = title.indexOf(part)
            while (start >= 0) {
                text.setSpan(ForegroundColorSpan(color), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = title.indexOf(part, start + part.length)
            }
        }
        textView.text = text
    }
}
