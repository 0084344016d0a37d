package callback

/** The action that waits for storage access (DocReaderBaseActivity.pendingAction). */
fun interface PermissionCallback {
    fun onPermissionGranted()
}
