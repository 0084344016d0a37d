/*
 * Holds one ad unit's query-generation outcome: the generated query info or its failure message.
 */
package ads.signals;

import com.google.android.gms.ads.query.QueryInfo;

public final class QueryInfoEntry {
    public String adUnitId;
    public QueryInfo queryInfo;
    public String error;

    public final QueryInfo getQueryInfo() {
        return this.queryInfo;
    }
}
