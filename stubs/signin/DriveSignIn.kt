// Stand-in for the cloud drive's sign-in service (an account service this build does not have):
// it keeps whether the user signed in, so the drive screen's own states run. No account is reached.
package signin

import android.content.Context

object DriveSignIn {
    private const val PREFS = "drive_sign_in"

    @JvmStatic
    fun isSignedIn(context: Context): Boolean =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("signed_in", false)

    @JvmStatic
    fun setSignedIn(context: Context, signedIn: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("signed_in", signedIn).apply()
    }
}
