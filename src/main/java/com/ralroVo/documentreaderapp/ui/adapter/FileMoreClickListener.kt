package com.ralroVo.documentreaderapp.ui.adapter

import android.view.View
import com.ralroVo.documentreaderapp.ui.model.MediaData

/** The more icon of a recent row: hands the item and its adapter position to onItemAction. */
class FileMoreClickListener(
    private val position: Int,
    private val adapter: MediaListAdapter,
    private val mediaData: MediaData
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onItemAction(mediaData, position)
    }
}
