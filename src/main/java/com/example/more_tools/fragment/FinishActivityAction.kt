/*
 * Closes the hosting MainActivity of a selected-pages screen when invoked as a callback.
 */
package com.example.more_tools.fragment

import com.example.more_tools.activity.MainActivity

class FinishActivityAction(val fragment: SelectedPdfPagesFragment) : () -> Unit {
    override fun invoke() {
        (fragment.activity as MainActivity).finish()
    }
}
