/*
 * Decides whether to show a rewarded or free-use prompt for a numbered feature, and builds that
 * prompt as a full-screen dialog. Per-feature quotas come from the '#'-separated server string
 * Slave.REWARDED_VIDEO_freeusecount. An entry of "R" selects the rewarded-video layout, while a
 * number is compared with the feature's stored value from GCMPreferences. showRewardedPrompt runs
 * getFeatureQuota, shouldShowPrompt and isRewardedAvailable, then either shows the dialog with its
 * handlers sharing one PromptParams or calls the caller's onNotShown. isRewardedAvailable changes
 * the stored rewarded count on each call that passes its gates, so the number of calls matters.
 */
package rewarded;

import adapters.ClickAdapter;

import ads.AdRequestOptions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.example.more_tools.fragment.ActionClickListener;
import com.example.more_tools.fragment.FragmentClickListener2;

import androidx.core.content.ContextCompat;

import callbacks.AdCallback;

import app.fileselection.ActionClickListener3;

import utils.AppUtils;
import utils.ConsentInfo;

import engine.app.adshandler.AHandler;
import engine.app.fcm.GCMPreferences;
import engine.app.server.v2.Slave;

public final class RewardedUtils {
    /**
     * Host activity for the dialog, the ad calls and the network check in RewardedClickListener.
     * It is typed as Activity, but the constructor requires a FragmentActivity.
     */
    public final Activity activity;
    /**
     * Preference store built from the activity. It is read for each feature's stored count and for
     * the day's rewarded count.
     */
    public final GCMPreferences preferences;

    /**
     * Marker with no methods. PromptParams implements it, so click handlers can hold prompt data
     * under this type.
     */
    public interface PromptTag {
    }

    /**
     * Called by showRewardedPrompt when shouldShowPrompt returns false, so the caller can continue
     * without a dialog.
     */
    public interface RewardCallback {
        void onNotShown();
    }

    public RewardedUtils(FragmentActivity activity) {
        this.activity = activity;
        this.preferences = new GCMPreferences(activity);
    }

    // Picks the feature's entry from the '#'-separated server value, "" if missing.
    public static String getFeatureQuota(String featureName) {
        // A null server string, or one without '#', yields "" before the feature name is looked
        // at.
        String str = Slave.REWARDED_VIDEO_freeusecount;
        if (str != null && str.contains("#")) {
            try {
                // String.split drops trailing empty entries, so "3#R#" gives two entries and "#"
                // gives none. An empty array falls through to the "" return.
                String[] split = str.split("#");
                if (split.length > 0) {
                    String value = "";
                    // Feature N reads entry N-1. With "3#R#0", FEATURE_1 gives "3", FEATURE_2
                    // gives "R" and FEATURE_3 gives "0", while FEATURE_4 throws
                    // ArrayIndexOutOfBoundsException, which the catch below handles.
                    switch (featureName) {
                        case "REWARDED_FEATURE_1":
                            value = split[0];
                            break;
                        case "REWARDED_FEATURE_2":
                            value = split[1];
                            break;
                        case "REWARDED_FEATURE_3":
                            value = split[2];
                            break;
                        case "REWARDED_FEATURE_4":
                            value = split[3];
                            break;
                        case "REWARDED_FEATURE_5":
                            value = split[4];
                            break;
                        case "REWARDED_FEATURE_6":
                            value = split[5];
                            break;
                        case "REWARDED_FEATURE_7":
                            value = split[6];
                            break;
                        case "REWARDED_FEATURE_8":
                            value = split[7];
                            break;
                        case "REWARDED_FEATURE_9":
                            value = split[8];
                            break;
                        case "REWARDED_FEATURE_10":
                            value = split[9];
                            break;
                        case "REWARDED_FEATURE_11":
                            value = split[10];
                            break;
                        case "REWARDED_FEATURE_12":
                            value = split[11];
                            break;
                        case "REWARDED_FEATURE_13":
                            value = split[12];
                            break;
                        case "REWARDED_FEATURE_14":
                            value = split[13];
                            break;
                        case "REWARDED_FEATURE_15":
                            value = split[14];
                            break;
                        case "REWARDED_FEATURE_16":
                            value = split[15];
                            break;
                        case "REWARDED_FEATURE_17":
                            value = split[16];
                            break;
                        case "REWARDED_FEATURE_18":
                            value = split[17];
                            break;
                        case "REWARDED_FEATURE_19":
                            value = split[18];
                            break;
                        case "REWARDED_FEATURE_20":
                            value = split[19];
                            break;
                        case "REWARDED_FEATURE_21":
                            value = split[20];
                            break;
                        case "REWARDED_FEATURE_22":
                            value = split[21];
                            break;
                        case "REWARDED_FEATURE_23":
                            value = split[22];
                            break;
                    }
                    // A name outside the 23 cases keeps the initial "", so an unknown feature
                    // looks the same as a missing entry.
                    return value;
                }
            } catch (Exception e) {
                // Catches out-of-range indexes, and a null feature name, which makes a String
                // switch throw NullPointerException. Both end in "".
                e.printStackTrace();
            }
            return "";
        }
        return "";
    }

    /**
     * Returns false for purchasers. Returns true for an "R" quota when isRewardedAvailable agrees,
     * and for any integer quota other than -1, including 0. Otherwise, including "", "F", other
     * text and -1, it returns false. For example, "5" gives true and "-1" gives false.
     */
    public static boolean shouldShowPrompt(Activity activity, String feature) {
        try {
            String quota = getFeatureQuota(feature);
            System.out.println("Alex RewardedUtils.isShowIAPPrompt " + quota);

            if (Slave.hasPurchased(activity))
                return false;
            // && short-circuits, so isRewardedAvailable and its count changes run only for "R"
            // quotas.
            if (quota.equals("R") && isRewardedAvailable(activity)) {
                return true;
            }
            try {
                // Integer.parseInt throws on "" or "R". The inner catch absorbs that, so those
                // quotas end in false.
                if (Integer.parseInt(quota) != -1) {
                    return true;
                }
            } catch (Exception e) {
                // not a number
            }
            quota.equals("F");
            return false;
        } catch (Exception e) {
            // Any other failure, such as a null feature name reaching the checks, also yields
            // false.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only for non-purchasers, and only when all of these hold: the status is "true",
     * the install's day count has reached the start day, the per-day limit is not "0", and the
     * stored count, after updateRewardedCount(-1), is at least the navigation threshold. Any
     * exception, for example from a null status string, gives false.
     */
    public static boolean isRewardedAvailable(Activity activity) {

        if (Slave.hasPurchased(activity)) {
            return false;
        }
        try {
            Log.d("REWARDED_VIDEO_status", Slave.REWARDED_VIDEO_status);
            Log.d("REWARDED_VIDEO_nevigation", Slave.REWARDED_VIDEO_nevigation);
            if (Slave.REWARDED_VIDEO_status.equals("true")
                    && AppUtils.getDayCount(activity) >= AppUtils.toInt(Slave.REWARDED_VIDEO_start_date)) {
                if (!Slave.REWARDED_VIDEO_perdaylimit.equals("0")) {
                    // The count is changed before it is read, so the comparison sees the value
                    // already adjusted in the "rewardedservicecount" preference.
                    AppUtils.updateRewardedCount(activity, -1);
                    if (activity.getSharedPreferences("rewardedservicecount", Context.MODE_PRIVATE).getInt("rewardedservicecount", 0)
                            >= AppUtils.toInt(Slave.REWARDED_VIDEO_nevigation)) {
                        // Set with 0 once the threshold is met, before returning true.
                        // RewardedClickListener repeats the same steps before it shows the video.
                        AppUtils.updateRewardedCount(activity, 0);
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds and shows the prompt dialog for one feature, or calls callback.onNotShown when
     * shouldShowPrompt is false.
     */
    public final void showRewardedPrompt(String feature, RewardCallback callback) {
        // Stays -1 for a name outside the 23 cases. Each case reads the preference under the same
        // name, so every known name behaves like getFeatureValue(feature).
        int lastDayCount = -1;
        switch (feature) {
            case "REWARDED_FEATURE_1":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_1");
                break;
            case "REWARDED_FEATURE_10":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_10");
                break;
            case "REWARDED_FEATURE_11":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_11");
                break;
            case "REWARDED_FEATURE_12":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_12");
                break;
            case "REWARDED_FEATURE_13":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_13");
                break;
            case "REWARDED_FEATURE_14":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_14");
                break;
            case "REWARDED_FEATURE_15":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_15");
                break;
            case "REWARDED_FEATURE_16":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_16");
                break;
            case "REWARDED_FEATURE_17":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_17");
                break;
            case "REWARDED_FEATURE_18":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_18");
                break;
            case "REWARDED_FEATURE_19":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_19");
                break;
            case "REWARDED_FEATURE_2":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_2");
                break;
            case "REWARDED_FEATURE_20":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_20");
                break;
            case "REWARDED_FEATURE_21":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_21");
                break;
            case "REWARDED_FEATURE_22":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_22");
                break;
            case "REWARDED_FEATURE_23":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_23");
                break;
            case "REWARDED_FEATURE_3":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_3");
                break;
            case "REWARDED_FEATURE_4":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_4");
                break;
            case "REWARDED_FEATURE_5":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_5");
                break;
            case "REWARDED_FEATURE_6":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_6");
                break;
            case "REWARDED_FEATURE_7":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_7");
                break;
            case "REWARDED_FEATURE_8":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_8");
                break;
            case "REWARDED_FEATURE_9":
                lastDayCount = preferences.getFeatureValue("REWARDED_FEATURE_9");
                break;
        }

        // Diagnostic output that evaluates both checks one more time, so it may already change the
        // stored rewarded count before the decision below.
        System.out.println("Alex RewardedUtils.showRewardedAndContinuePrompt "+ shouldShowPrompt(activity, feature) + " " +isRewardedAvailable(activity));

        // shouldShowPrompt runs again here, and with an "R" quota this is one more
        // isRewardedAvailable call.
        if (shouldShowPrompt(activity, feature)) {
            PromptParams params = new PromptParams(this, feature, callback);
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(rewarded.common.R.layout.dialog_right_removeads);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ViewCompat.MEASURED_STATE_MASK));
            // MATCH_PARENT in both directions makes the dialog fill the window.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Back presses and outside touches do not dismiss the dialog, so closing depends on
            // the handlers set below.
            dialog.setCancelable(false);
            RelativeLayout remobtnLay = (RelativeLayout) dialog.findViewById(rewarded.common.R.id.remobtnLay);
            View adslonglinear = dialog.findViewById(rewarded.common.R.id.adslonglinear);
            RelativeLayout bt_removeAd = (RelativeLayout) dialog.findViewById(rewarded.common.R.id.bt_removeAd);
            LinearLayout mainpur_btn_LL = (LinearLayout) dialog.findViewById(rewarded.common.R.id.mainpur_btn_LL);
            LinearLayout premuim_layout_LL = (LinearLayout) dialog.findViewById(rewarded.common.R.id.premuim_layout_LL);
            ImageView closeddialogImgView = (ImageView) dialog.findViewById(rewarded.common.R.id.closeddialogImgView);
            ImageView imgViewright = (ImageView) dialog.findViewById(rewarded.common.R.id.rightimgdialog);
            TextView premuim_txt = (TextView) dialog.findViewById(rewarded.common.R.id.premuim_txt);
            TextView premuim_numtxt = (TextView) dialog.findViewById(rewarded.common.R.id.premuim_numtxt);
            TextView removeads_adstxt = (TextView) dialog.findViewById(rewarded.common.R.id.removeads_adstxt);
            ProgressBar promptProgress = (ProgressBar) dialog.findViewById(rewarded.common.R.id.promptProgress);
            ProgressBar purchaseprogress = (ProgressBar) dialog.findViewById(rewarded.common.R.id.purchaseprogress);
            imgViewright.setImageDrawable(ContextCompat.getDrawable(activity, rewarded.common.R.drawable.ic_assetdownload_personalised));
            LinearLayout pursubbtnlinear = (LinearLayout) dialog.findViewById(rewarded.common.R.id.pursubbtnlinear);
            // An ad view for the "INAPP_PROMPT_" slot is placed inside the dialog before the
            // layout choice is made.
            pursubbtnlinear.addView(AHandler.getInstance().getAdView(activity, "INAPP_PROMPT_"));
            System.out.println("Alex AHandler.showRemoveAdsDialog "+ isRewardedAvailable(activity));
            // With an "R" quota, the reward button replaces the remove-ads button. This condition
            // and the log before it each call isRewardedAvailable again. If it returns false here,
            // an "R" quota falls through to the numeric branch.
            if (getFeatureQuota(feature).equals("R") && isRewardedAvailable(activity)) {
                bt_removeAd.setVisibility(View.GONE);
                remobtnLay.setVisibility(View.VISIBLE);

                ConsentInfo consentInfo = ConsentInfo.getInstance(activity);
                // When consent info is present and granted, adslonglinear is hidden. Otherwise a
                // rewarded video is preloaded for non-purchasers while the status is "true".
                if (consentInfo.info != null && consentInfo.isGranted) {
                    adslonglinear.setVisibility(View.GONE);
                } else {
                    AHandler handler = AHandler.getInstance();
                    // The anonymous class overrides nothing, so every method keeps AdCallback's
                    // own behaviour.
                    AdCallback loadCallback = new AdCallback() {};
                    if (!Slave.hasPurchased(activity) && Slave.REWARDED_VIDEO_status.equals("true")) {
                        AdRequestOptions options = new AdRequestOptions();
                        options.type = 0;
                        handler.loadRewardedVideo(activity, options, loadCallback);
                    }
                }
                // The day's rewarded count is compared with the per-day limit. At or above the
                // limit, the progress layout and the reward button are hidden, and
                // watchads_noredemo_txt is shown.
                if (preferences.getLastPerDayCount() >= AppUtils.toInt(Slave.REWARDED_VIDEO_perdaylimit)) {
                    premuim_layout_LL.setVisibility(View.GONE);
                    remobtnLay.setVisibility(View.GONE);
                    premuim_txt.setText(activity.getResources().getString(rewarded.common.R.string.watchads_noredemo_txt));
                } else {
                    // Below the limit, a bar and a text show usage. With a limit of "3" and a
                    // count of 1, the bar stands at 1 of 3 and the text reads "1/3".
                    premuim_txt.setText(activity.getResources().getString(rewarded.common.R.string.watchads_sub_txt, AppUtils.toInt(Slave.REWARDED_VIDEO_perdaylimit)));
                    promptProgress.setMax(AppUtils.toInt(Slave.REWARDED_VIDEO_perdaylimit));
                    promptProgress.setProgress(preferences.getLastPerDayCount());
                    premuim_numtxt.setText(preferences.getLastPerDayCount() + "/" + Slave.REWARDED_VIDEO_perdaylimit);
                }
            } else {
                // In the numeric path, the reward controls are hidden and the quota string is
                // converted with AppUtils.toInt.
                premuim_layout_LL.setVisibility(View.GONE);
                remobtnLay.setVisibility(View.GONE);
                int freeUseCount = AppUtils.toInt(getFeatureQuota(feature));
                // A quota of 0 shows the ads_iapdialog_unlockall text and no remove-ads button.
                if (freeUseCount == 0) {
                    premuim_txt.setText(activity.getResources().getString(rewarded.common.R.string.ads_iapdialog_unlockall));
                    bt_removeAd.setVisibility(View.GONE);
                } else if (lastDayCount >= freeUseCount) {
                    // A stored count at or past the quota, for example 5 of 5, hides the
                    // remove-ads button and shows watchads_noredemo_txt.
                    premuim_layout_LL.setVisibility(View.GONE);
                    bt_removeAd.setVisibility(View.GONE);
                    premuim_txt.setText(activity.getResources().getString(rewarded.common.R.string.watchads_noredemo_txt));
                } else {
                    // Otherwise the button stays visible with progress. A quota of "5" with a
                    // stored count of 2 gives a bar at 2 of 5 and the text "2/5".
                    bt_removeAd.setVisibility(View.VISIBLE);
                    premuim_txt.setText(activity.getResources().getString(rewarded.common.R.string.premuim_num, freeUseCount));
                    purchaseprogress.setMax(freeUseCount);
                    purchaseprogress.setProgress(lastDayCount);
                    removeads_adstxt.setText(lastDayCount + "/" + freeUseCount);
                }
            }
            // remobtnLay gets RewardedClickListener, which may request the rewarded video. The
            // numbered handlers from other packages receive the dialog, the shared PromptParams or
            // this instance.
            remobtnLay.setOnClickListener(new RewardedClickListener(this, params, dialog, activity));
            adslonglinear.setOnClickListener(new ClickAdapter(4, this, activity));
            bt_removeAd.setOnClickListener(new ActionClickListener(3, dialog, params));
            closeddialogImgView.setOnClickListener(new FragmentClickListener2(7, dialog, params));
            mainpur_btn_LL.setOnClickListener(new ActionClickListener3(params, 14));
            // The dialog is shown last, after every visibility and handler has been set.
            dialog.show();
        } else {
            // Without a dialog, control returns to the caller only through this callback.
            callback.onNotShown();
        }
    }
}
