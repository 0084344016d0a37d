package com.tools.camscanner.base

/** A scanner activity that shows a progress indicator for its fragments. */
interface ProgressHost {
    fun showProgress()
    fun hideProgress()
}
