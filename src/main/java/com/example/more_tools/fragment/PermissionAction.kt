package com.example.more_tools.fragment

/**
 * The permission-guide action of a sheet or header row: ManageFileSheetFragment's Confirm and
 * ImageAdapter's header invoke it. PermissionRequestAction holds the app's own cases.
 */
interface PermissionAction : () -> Unit {
    fun onPermissionGuideClick()

    override fun invoke() = onPermissionGuideClick()
}
