/*
 * Forwards a click on a list row to MediaListAdapter. It calls onSecondaryAction when built with
 * isSecondary true and onPrimaryAction otherwise, and always passes the row's MediaData.
 */
package com.ralroVo.documentreaderapp.ui.adapter

import android.view.View
import com.ralroVo.documentreaderapp.ui.model.MediaData

class MediaClickListener(
    private val isSecondary : Boolean,
    private val adapter : MediaListAdapter,
    private val mediaData : MediaData
    ) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (isSecondary) {
            adapter.onSecondaryAction(mediaData)
        } else {
            adapter.onPrimaryAction(mediaData)
        }
    }
}
