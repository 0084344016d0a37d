/*
 * A Parcelable wrapper around a list of path strings, compared, hashed and printed by that list
 * alone. writeToParcel writes the list and CREATOR rebuilds an equal FileItem from it, so both
 * sides must agree on what is written.
 */
package app.fileobserver

import android.os.Parcel
import android.os.Parcelable

class FileItem(val filepath : ArrayList<String>) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileItem) return false

        if (filepath != other.filepath) return false

        return true
    }

    override fun hashCode(): Int {
        return filepath.hashCode()
    }

    override fun toString(): String {
        return "FileItem(filepath=$filepath)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(filepath)
    }

    class FileItemCreator : Parcelable.Creator<FileItem> {
        override fun createFromParcel(parcel: Parcel): FileItem {
            // The !! throws if the parcel holds a null list at this position.
            return FileItem(parcel.createStringArrayList()!!)
        }

        override fun newArray(size: Int): Array<FileItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileItem> = FileItemCreator()
    }
}
