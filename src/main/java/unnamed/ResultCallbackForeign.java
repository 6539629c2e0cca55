package unnamed;


// Foreign cases of ResultCallback, moved out of it verbatim: ad-SDK and library code of a merged class that the
// app never reaches (each block keeps its first-commit text). This file stays out of the build.
final class ResultCallbackForeign {
    // ResultCallback, first commit lines 4-11
 * Forwards the result to one of two xa0.a overloads. The constructor argument order decides which
 * overload is called.
 */
public final class ResultCallback implements yads.xd1 {
    public final byte id;
    public final yads.re source;
    public final long longValue;
    public final int intValue;
    // ResultCallback, first commit lines 14-20
     * The (int, long) order sets id 0.
     */
    public ResultCallback(yads.re source, int i, long j) {
        this.id = 0;
        this.source = source;
        this.longValue = j;
        this.intValue = i;
    // ResultCallback, first commit lines 24-32
    public final void invoke(Object obj) {
        switch (this.id) {
            case 0:
                long j = this.longValue;
                yads.xa0.a(this.source, this.intValue, j, (yads.te) obj);
                return;
            default:
                yads.xa0.a(this.source, this.longValue, this.intValue, (yads.te) obj);
                return;
    // ResultCallback, first commit lines 37-43
     * The (long, int) order sets id 1, which passes the long before the int.
     */
    public ResultCallback(yads.re source, long j, int i) {
        this.id = 1;
        this.source = source;
        this.longValue = j;
        this.intValue = i;
}
