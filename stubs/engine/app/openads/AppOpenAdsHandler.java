// Stand-in for the ad engine's app-open ad handler (engine.app.openads.AppOpenAdsHandler), part
// of the maker's ad service: only the switches the app sets around share, browse and rate actions.
// No app-open ad is ever loaded or shown, so nothing reads them back.
package engine.app.openads;

public final class AppOpenAdsHandler {
    public static boolean isAppOpenAdEnabled = true;
    public static boolean isBookmarkclickBoolean = true;
    public static boolean isInterstialAdShowing = false;
    public static boolean isAdAllowed = true;
    public static boolean showAdOnResume = true;
    public static boolean canShowAds = true;

    private AppOpenAdsHandler() {
    }
}
