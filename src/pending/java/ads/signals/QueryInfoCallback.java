package ads.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.unity3d.scar.adapter.common.a_2;

/**
 * Each outcome records its result on entry first, then calls adapter.d(). Both fields must be set
 * before generate runs.
 */
public final class QueryInfoCallback extends QueryInfoGenerationCallback {
    public a_2 adapter;
    public QueryInfoEntry entry;

    @Override
    public final void onFailure(String str) {
        this.entry.error = str;
        this.adapter.d();
    }

    @Override
    public final void onSuccess(QueryInfo queryInfo) {
        this.entry.queryInfo = queryInfo;
        this.adapter.d();
    }
}
