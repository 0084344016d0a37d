package com.tools.camscanner.base

import android.view.View

/**
 * A class that represents a runnable which sets the visibility of the view.
 */
class VisibilityRunnable(val view: View, val hidden: Boolean) : Runnable {
    /**
     * GONE also frees the view's layout space, unlike INVISIBLE.
     */
    override fun run() {
        if (hidden) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
        }
    }
}
