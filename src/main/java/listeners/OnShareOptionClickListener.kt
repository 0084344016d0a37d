package listeners

import android.net.Uri
import com.ralroVo.documentreaderapp.enums.ShareOptions

/** A host that shares files to the app the user picked (MainActivity); the share screens call it. */
interface OnShareOptionClickListener {
    fun shareFiles(uris: ArrayList<Uri>, shareApp: ShareOptions)
}
