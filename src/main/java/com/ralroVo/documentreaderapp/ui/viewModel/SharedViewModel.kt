package com.ralroVo.documentreaderapp.ui.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The images chosen for images to PDF, shared by the screens of one activity (paths or Uris). */
class SharedViewModel : ViewModel() {
    val selectedImagesUris = MutableLiveData<ArrayList<String>>(ArrayList())

    fun setSelectedImages(images: List<*>) {
        selectedImagesUris.value = ArrayList(images.map { it.toString() })
    }

    fun addSelectedImage(path: String) {
        val images = ArrayList(selectedImagesUris.value.orEmpty())
        if (!images.contains(path)) images.add(path)
        selectedImagesUris.value = images
    }
}
