/*
 * Starts the system content picker for images, allowing several, and turns its result into a list
 * of URIs.
 */
package picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.example.more_tools.R

/** The system image picker (several images), answered in the fragment's onActivityResult. */
object ImagePicker {
    /**
     * Identifies the picker's result in the fragment's onActivityResult.
     */
    const val REQUEST_CODE = 2404

    @JvmStatic
    fun open(activity: Activity, fragment: Fragment) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        @Suppress("DEPRECATION")
        fragment.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.itp_select_images)), REQUEST_CODE)
    }

    /** The images a picker result holds. */
    @JvmStatic
    fun pickedUris(data: Intent?): List<Uri> {
        // Several picks arrive in clipData, while a single one may come only in data; a null
        // intent gives an empty list.
        val clip = data?.clipData ?: return listOfNotNull(data?.data)
        return (0 until clip.itemCount).map { clip.getItemAt(it).uri }
    }
}
