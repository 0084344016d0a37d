package com.ralroVo.documentreaderapp.ui.ui.fragment

/** Runs after the full-screen ad of the text preview's launch button; nothing follows it. */
class ResultCallback : () -> Unit {
    override fun invoke() {}
}
