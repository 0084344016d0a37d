// Stand-in for the ad engine's constants (engine.app.server.v2.DataHubConstant): the launch count
// of this run and the "not set" marker. The maker's bundled default ads config is not shipped, so
// parseAssetData gives an empty config.
package engine.app.server.v2;

import android.content.Context;

public final class DataHubConstant {
    public static int APP_LAUNCH_COUNT = 0;
    public static final String KEY_NA = "NA";

    public DataHubConstant(Context context) {
    }

    public String parseAssetData() {
        return "{}";
    }
}
