package pdfreader.callbacks

import androidx.fragment.app.Fragment
import com.app.filemanager.utils.FileUtils
import java.io.File

/** The file manager's selection: the files a confirmed bulk operation (FragmentActionCallback 0) runs over. */
class FileListFragment : Fragment() {
    @JvmField var files: ArrayList<File> = ArrayList()

    class TaskCallback(@JvmField val fragment: FileListFragment) : FileUtils.FileOperationTask.Callback {
        override fun onOperationFinished(deleted: List<File>) {
            fragment.files.removeAll(deleted.toSet())
        }
    }
}
