// Stand-in for the ad engine's preference store (engine.app.fcm.GCMPreferences), part of the
// maker's ad and messaging service: a plain SharedPreferences store of the values the app reads
// and writes. Nothing here talks to a server.
package engine.app.fcm;

import android.content.Context;
import android.content.SharedPreferences;

public class GCMPreferences {
    private final SharedPreferences prefs;

    public GCMPreferences(Context context) {
        prefs = context.getSharedPreferences("gcm_prefs", Context.MODE_PRIVATE);
    }

    public void setDashboardName(String name) {
        prefs.edit().putString("dashboard_name", name).apply();
    }

    public void setSplashName(String name) {
        prefs.edit().putString("splash_name", name).apply();
    }

    public String getSplashName() {
        return prefs.getString("splash_name", null);
    }

    public void setFullAdsTimingExits(long time) {
        prefs.edit().putLong("full_ads_timing_exits", time).apply();
    }

    public boolean isFirsttime() {
        return prefs.getBoolean("first_time", true);
    }

    public void setFirstTime(boolean firstTime) {
        prefs.edit().putBoolean("first_time", firstTime).apply();
    }

    public void setFirsttimeString(String firstTime) {
        prefs.edit().putString("first_time_string", firstTime).apply();
    }

    /** Times a rewarded feature (e.g. "REWARDED_FEATURE_3") has been used. */
    public int getFeatureValue(String feature) {
        return prefs.getInt(feature, 0);
    }

    public void setFeatureValue(String feature, int count) {
        prefs.edit().putInt(feature, count).apply();
    }

    public int getLastPerDayCount() {
        return prefs.getInt("last_per_day_count", 0);
    }

    public void languagePageShown(boolean shown) {
        prefs.edit().putBoolean("language_page_shown", shown).apply();
    }

    public int getLanguage() {
        return prefs.getInt("language", 0);
    }

    public void setLanguage(int index) {
        prefs.edit().putInt("language", index).apply();
    }

    public void setLanguageName(String name) {
        prefs.edit().putString("language_name", name).apply();
    }

    public boolean getGCMRegister() {
        return prefs.getBoolean("gcm_register", false);
    }

    public String getGCMID() {
        return prefs.getString("gcm_id", "NA");
    }

    public String getTopicAppVersion() {
        return prefs.getString("topic_app_version", "NA");
    }

    public void setTopicAppVersion(String topic) {
        prefs.edit().putString("topic_app_version", topic).apply();
    }

    public boolean getRegisterAllTopics() {
        return prefs.getBoolean("register_all_topics", false);
    }

    public void setRegisterAllTopics(boolean registered) {
        prefs.edit().putBoolean("register_all_topics", registered).apply();
    }

    public boolean getAllSubscribeTopic() {
        return prefs.getBoolean("all_subscribe_topic", false);
    }

    public void setAllSubscribeTopic(boolean subscribed) {
        prefs.edit().putBoolean("all_subscribe_topic", subscribed).apply();
    }
}
