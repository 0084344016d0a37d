// Stand-in for the ad engine's server-config holder (engine.app.server.v2.Slave), part of the
// maker's ad service. It holds what a fresh install has before the ad server has answered: empty
// values, no launch rules, no cross promotion and no purchase. Only a test may set a purchase flag.
package engine.app.server.v2;

import android.content.Context;

import java.util.ArrayList;

public final class Slave {
    /** One non-repeating launch rule: the launch numbers at which a prompt or ad is shown. */
    public static final class LaunchCount {
        public String launch_rate = "";
        public String launch_exit = "";
        public String launch_full = "";
        public String launch_removeads = "";
    }

    public static boolean IS_PRO = false;
    public static boolean IS_WEEKLY = false;
    public static boolean IS_MONTHLY = false;
    public static boolean IS_QUARTERLY = false;
    public static boolean IS_HALFYEARLY = false;
    public static boolean IS_YEARLY = false;

    public static ArrayList<LaunchCount> LAUNCH_NON_REPEAT_COUNT = new ArrayList<>();
    public static String LAUNCH_REPEAT_FULL_ADS = "";
    public static String LAUNCH_REPEAT_EXIT = "";
    public static String LAUNCH_REPEAT_RATE = "";
    public static String LAUNCH_REPEAT_REMOVEADS = "";

    public static String UPDATES_updateTYPE = "";
    public static String UPDATES_version = "";
    public static String UPDATES_prompttext = "";

    public static String REWARDED_VIDEO_status = "";
    public static String REWARDED_VIDEO_start_date = "";
    public static String REWARDED_VIDEO_nevigation = "";
    public static String REWARDED_VIDEO_perdaylimit = "";
    public static String REWARDED_VIDEO_freeusecount = "";

    public static String INAPP_EXPERIMENT_END_DATE = "";
    public static String RATE_APP_rateurl = "";
    public static String ABOUTDETAIL_PRIVACYPOLICY = "";
    public static String ETC_1 = "";
    public static String ETC_4 = "";

    public static String game_ads_responce_Link = "";
    public static String getGame_ads_responce_view_type_game = "";
    public static String getGame_ads_responce_page_id = "";

    public static ArrayList<CrossPromotionalBannerResponse> Cross_Promotional_Banner_List = new ArrayList<>();

    private Slave() {
    }

    /** True when any plan is owned; the billing stand-in never sets one. */
    public static boolean hasPurchased(Context context) {
        return IS_PRO || IS_WEEKLY || IS_MONTHLY || IS_QUARTERLY || IS_HALFYEARLY || IS_YEARLY;
    }
}
