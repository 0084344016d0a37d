// Stand-in for the ad engine's launch hook (part of the maker's ad service): the screen that runs
// the launch-time prompts and ads.
package applaunch

interface NewAppLaunchHandlerListner {
    fun handleAppLaunch()
}
