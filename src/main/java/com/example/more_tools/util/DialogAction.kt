package com.example.more_tools.util

/** What a tool dialog's OK button does (ResultDispatcher's plain positive-button case). */
fun interface DialogAction {
    fun onPositive()
}
