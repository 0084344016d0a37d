package com.ralroVo.documentreaderapp.ui.activity

/**
 * What runs after the launch ad once storage access was granted (DocReaderBaseActivity's poll): the
 * poll has already started MainActivity, so nothing is left to do.
 */
class MainActivityLauncher : () -> Unit {
    override fun invoke() {
    }
}
