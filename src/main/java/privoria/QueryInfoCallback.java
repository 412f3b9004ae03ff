/*
 * Receives the result of generating a Google Mobile Ads QueryInfo for one ad unit and passes it to
 * a SignalCallback. On success, the unit name and query string go to onQueryReady. On failure, the
 * error text is stored on the callback's result and the shared counter is updated here directly.
 */
package privoria;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.unity3d.scar.adapter.common.a_2;

import signals.SignalCallback;

public final class QueryInfoCallback extends QueryInfoGenerationCallback {
    public final String adUnit;
    public final SignalCallback signalCallback;

    public QueryInfoCallback(String str, SignalCallback signalCallback2) {
        this.adUnit = str;
        this.signalCallback = signalCallback2;
    }

    @Override
    public final void onFailure(String str) {
        SignalCallback signalCallback2 = this.signalCallback;
        signalCallback2.result.error = str;
        // The decrement and the check run under the counter's own lock, so concurrent callbacks
        // cannot interleave between them; b runs once a is zero or below.
        synchronized (signalCallback2.counter) {
            a_2 counter = signalCallback2.counter;
            counter.a--;
            if (counter.a <= 0 && counter.b != null) {
                counter.b.run();
            }
        }
    }

    @Override
    public final void onSuccess(QueryInfo queryInfo) {
        SignalCallback signalCallback2 = this.signalCallback;
        String str = this.adUnit;
        String query = queryInfo.getQuery();
        signalCallback2.onQueryReady(str, query, queryInfo);
    }
}
