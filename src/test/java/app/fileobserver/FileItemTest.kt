package app.fileobserver

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileItemTest {

    /** H13: the observer service gets its watched paths as a FileItem parcel, in order. */
    @Test
    fun pathsSurviveTheParcel() {
        val item = FileItem(arrayListOf("/sdcard/Download", "/sdcard/Documents"))
        val parcel = Parcel.obtain()
        item.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(item, FileItem.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
