package com.ralroVo.documentreaderapp.ui.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The pages chosen on the page grid and the select-pages screen, in their order (0-based). */
class PdfPagesViewModel : ViewModel() {
    private val pages = MutableLiveData<List<Int>>()
    val selectedPages: LiveData<List<Int>> get() = pages

    fun setSelectedPages(selected: List<Int>) {
        pages.value = selected
    }

    fun clearSelectedPages() {
        pages.value = emptyList()
    }
}
