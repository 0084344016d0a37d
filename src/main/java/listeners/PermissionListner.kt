package listeners

/** A host whose dashboard reloads once storage access is granted (MainActivity). */
interface PermissionListner {
    fun refreshDashboard()
}
