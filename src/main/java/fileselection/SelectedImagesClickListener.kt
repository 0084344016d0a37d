package fileselection

import android.view.View
import com.example.more_tools.fragment.ImageToPdfFragment

/** Convert button of images to PDF once a selection was reported (mode 1): converts [images]. */
class SelectedImagesClickListener(val mode: Int, val fragment: ImageToPdfFragment, val images: List<*>) :
    View.OnClickListener {
    override fun onClick(view: View) {
        ImageToPdfFragment.convertImages.addAll(images.map { it.toString() })
        fragment.startConversion()
    }
}
