/*
 * Routes an incoming event to one of two static handlers on yads.xa0. Each handler receives the
 * stored target, the stored argument and the input cast to yads.te, and the byte kind fixed at
 * construction picks the handler.
 */
package unnamed;

public final class CallbackConsumer implements yads.xd1 {
    public final byte kind;
    public final yads.re target;
    public final yads.dc2 argument;

    public CallbackConsumer(yads.re target, yads.lm0 argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void invoke(Object input) {
        // Kind 0 calls xa0.a and every other kind value calls xa0.b, with identical arguments.
        switch (kind) {
            case 0:
                {
                    yads.dc2 argument = this.argument;
                    yads.te event = (yads.te) input;
                    yads.xa0.a(this.target, argument, event);
                    return;
                }
            default:
                {
                    yads.dc2 argument = this.argument;
                    yads.te event = (yads.te) input;
                    yads.xa0.b(this.target, argument, event);
                    return;
                }
        }
    }
}
