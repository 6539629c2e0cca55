/*
 * Captures a yads.re object, a string and two long values. A later callback with a yads.te
 * argument passes all five on to one of two static yads.xa0 methods.
 */
package unnamed;

public final  class TrackingCallback implements yads.xd1 {

    public final byte kind;
    public final yads.re client;
    public final String placement;
    public final long startTime;
    public final long endTime;

    @Override
    public void invoke(Object request) {
        // 0 selects xa0.b and any other byte selects xa0.a. Both branches cast the argument to
        // yads.te and throw ClassCastException on any other type.
        switch(this.kind) {
            case 0:
                yads.te event = (yads.te)request;
                yads.xa0.b(this.client, this.placement, this.startTime, this.endTime, event);
                return;
            default:
                yads.te response = (yads.te) request;
                yads.xa0.a(this.client, this.placement, this.startTime, this.endTime, response);
        }
    }

    public TrackingCallback(yads.re client, String placement, long startTime,
                            long endTime, byte kind) {
        this.kind = kind;
        this.client = client;
        this.placement = placement;
        this.startTime = startTime;
        this.endTime = endTime;
    }

}
