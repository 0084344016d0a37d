package com.tools.camscanner.viewmodel

import androidx.lifecycle.ViewModel

/** State shared by the scanner activity and its fragments. */
class HomeViewModel : ViewModel()
