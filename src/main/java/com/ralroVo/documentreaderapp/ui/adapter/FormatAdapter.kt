package com.ralroVo.documentreaderapp.ui.adapter

import com.ralroVo.documentreaderapp.ui.model.FormatItem

/**
 * The rows of the reader's format popup: the format items of OptionsAdapter, with the format now
 * in use; a tap hands the picked FormatItem to the listener.
 */
class FormatAdapter(options: List<FormatItem>, val selected: String, listener: (Any?) -> Any?) :
    OptionsAdapter(options, { listener.invoke(it) })
