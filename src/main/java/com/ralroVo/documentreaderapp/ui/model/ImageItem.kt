/*
 * The image travels through a Parcel with its selection flag. writeToParcel writes the uri, name,
 * path and flag in that order, and CREATOR reads them back in the same order. Any new field must
 * be added at the same place in both.
 */
package com.ralroVo.documentreaderapp.ui.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/** One image from the media store: its content Uri, display name and file path. */
class ImageItem(val uri: Uri, val displayName: String, val filePath: String?) : Parcelable {
    var isSelected: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeString(displayName)
        dest.writeString(filePath)
        dest.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageItem> {
            override fun createFromParcel(source: Parcel): ImageItem {
                // If the Uri reads back null, the !! throws; a null name becomes an empty string.
                val item = ImageItem(
                    source.readParcelable(Uri::class.java.classLoader)!!,
                    source.readString() ?: "",
                    source.readString()
                )
                item.isSelected = source.readInt() == 1
                return item
            }

            override fun newArray(size: Int): Array<ImageItem?> = arrayOfNulls(size)
        }
    }
}
