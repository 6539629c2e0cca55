/*
 * Captures the arguments of one analytics call and replays them when the callback fires. a casts
 * its argument to b and forwards target, label, both long values and that listener to d.a when
 * kind is 0, or to d.b otherwise. Because the fields are final, every replay sends the same
 * values.
 */
package unnamed;

public final class AnalyticsEventCallback implements com.zmaticoo.sdk.video.exo.util.m {

    public final byte kind;
    public final com.zmaticoo.sdk.video.exo.analytics.a target;
    public final String label;
    public final long firstValue;
    public final long secondValue;

    public AnalyticsEventCallback(com.zmaticoo.sdk.video.exo.analytics.a target, String str, long j, long j2, byte b) {
        this.kind = b;
        this.target = target;
        this.label = str;
        this.firstValue = j;
        this.secondValue = j2;
    }

    @Override // com.zmaticoo.sdk.video.exo.util.m
    public final void a(Object obj) {
        byte b = this.kind;
        com.zmaticoo.sdk.video.exo.analytics.a target = this.target;
        String str = this.label;
        long j = this.firstValue;
        long j2 = this.secondValue;
        // Passing a non-null object that is not a b here throws ClassCastException.
        com.zmaticoo.sdk.video.exo.analytics.b listener = (com.zmaticoo.sdk.video.exo.analytics.b) obj;
        switch (b) {
            case 0:
                com.zmaticoo.sdk.video.exo.analytics.d.a(target, str, j, j2, listener);
                return;
            // Every non-zero kind, including negative bytes, takes this branch.
            default:
                com.zmaticoo.sdk.video.exo.analytics.d.b(target, str, j, j2, listener);
                return;
        }
    }
}
