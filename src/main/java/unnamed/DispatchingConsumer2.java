package unnamed;

/**
 * One consumer class for five handlers; the kind fixed at construction picks which one gets the
 * event.
 */
public final class DispatchingConsumer2 implements yads.xd1 {
    public final byte kind;

    public final yads.re context;

    public DispatchingConsumer2(yads.re requestContext, byte kind) {
        this.kind = kind;
        this.context = requestContext;
    }

    @Override
    public final void invoke(Object o) {
        byte kind = this.kind;
        yads.re requestContext = this.context;
        // Input that is not a te throws ClassCastException here.
        yads.te event = (yads.te) o;
        // The kind selects which handler receives the event
        switch (kind) {
            case 0:
                yads.xa0.d(requestContext, event);
                break;
            case 1:
                yads.xa0.a(requestContext, event);
                break;
            case 2:
                yads.xa0.b(requestContext, event);
                break;
            case 3:
                yads.xa0.e(requestContext, event);
                break;
            // Every kind outside 0 to 3 lands here, not only 4.
            default:
                yads.xa0.c(requestContext, event);
                break;
        }
    }
}
