package ads.signals;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.unity3d.scar.adapter.common.DispatchGroup;

/**
 * Each outcome records its result on entry first, then calls adapter.leave(). Both fields must be set
 * before generate runs.
 */
public final class QueryInfoCallback extends QueryInfoGenerationCallback {
    public DispatchGroup adapter;
    public QueryInfoEntry entry;

    @Override
    public final void onFailure(String errorMessage) {
        this.entry.error = errorMessage;
        this.adapter.leave();
    }

    @Override
    public final void onSuccess(QueryInfo queryInfo) {
        this.entry.queryInfo = queryInfo;
        this.adapter.leave();
    }
}
