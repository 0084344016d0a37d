/*
 * Collects ad query signals for interstitial and rewarded ad unit ids and reports them to a
 * handler. collectSignals enters a new dispatch group once per id. requestQueryInfo stores a fresh
 * entry in the static cache under that id before generation starts; the callback fills that entry
 * and leaves the group. When the group empties, the reporter reads every cached entry and sends a
 * JSON map of id to query, an empty string, or the last error.
 */
package ads.signals;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.DispatchGroup;
import com.unity3d.services.ads.gmascar.handlers.SignalsHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import signals.SignalProvider;
import state.AdSignalState;

public final class SignalsCollector implements SignalProvider {
    /**
     * Shared by all instances and calls, and keyed by ad unit id. This class never removes
     * entries, so a later report also sees ids from earlier calls, and a repeated id replaces its
     * earlier entry.
     */
    public static AdSignalState cache = new AdSignalState();

    public final class SignalsReporter implements Runnable {
        public SignalsHandler handler;

        // Reports the collected queries, or the last error when none were collected.
        @Override
        public final void run() {
            Map queries = new HashMap();
            String lastError = null;
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) cache.entries).entrySet()) {
                QueryInfoEntry queryInfoEntry = (QueryInfoEntry) entry.getValue();
                String str2 = queryInfoEntry.adUnitId;
                QueryInfo queryInfo = queryInfoEntry.queryInfo;
                // A failed or still-pending entry adds its id with a null query, so the map counts
                // every cached id, not only the successful ones.
                queries.put(str2, queryInfo != null ? queryInfo.getQuery() : null);
                str2 = queryInfoEntry.error;
                if (str2 != null) {
                    // A later error overwrites an earlier one, so which error is kept depends on
                    // the cache's iteration order.
                    lastError = str2;
                }
            }
            if (queries.size() > 0) {
                this.handler.onSignalsCollected(new JSONObject(queries).toString());
            } else if (lastError == null) {
                this.handler.onSignalsCollected("");
            } else {
                this.handler.onSignalsCollectionFailed(lastError);
            }
        }
    }

    public static void requestQueryInfo(Context context, String adUnitId, AdFormat adFormat, DispatchGroup group) {
        AdRequest build = new AdRequest.Builder().build();
        QueryInfoEntry queryInfoEntry = new QueryInfoEntry();
        queryInfoEntry.adUnitId = adUnitId;
        QueryInfoCallback queryInfoCallback = new QueryInfoCallback();
        queryInfoCallback.adapter = group;
        queryInfoCallback.entry = queryInfoEntry;
        // Stored before generate starts, so the callback always writes into an entry the cache
        // already holds.
        cache.entries.put(adUnitId, queryInfoEntry);
        QueryInfo.generate(context, adFormat, build, queryInfoCallback);
    }

    @Override
    public final void collectSignals(Context context, String[] interstitialIds, String[] rewardedIds, SignalsHandler signalsHandler) {
        DispatchGroup group = new DispatchGroup();
        // group.enter() is called once per request, always before that request is issued.
        for (String adUnitId : interstitialIds) {
            group.enter();
            requestQueryInfo(context, adUnitId, AdFormat.INTERSTITIAL, group);
        }
        for (String adUnitId : rewardedIds) {
            group.enter();
            requestQueryInfo(context, adUnitId, AdFormat.REWARDED, group);
        }
        // The reporter is attached only after every request has been issued. It runs here on the
        // calling thread when no request is still pending.
        SignalsReporter signalsReporter = new SignalsReporter();
        signalsReporter.handler = signalsHandler;
        group.notify(signalsReporter);
    }
}
