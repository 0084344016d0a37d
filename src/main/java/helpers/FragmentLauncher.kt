package helpers

import android.os.Handler
import android.os.Looper
import com.example.more_tools.fragment.ImageToPdfFragment
import com.example.more_tools.fragment.ShowImagesGridRunnable

/** Opens the image grid of images to PDF once the current click is handled. */
object FragmentLauncher {
    @JvmStatic
    fun launch(fragment: ImageToPdfFragment) {
        Handler(Looper.getMainLooper()).post(ShowImagesGridRunnable(fragment))
    }
}
