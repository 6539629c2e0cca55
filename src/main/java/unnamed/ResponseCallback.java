package unnamed;

/**
 * Adapter that casts each received value to te and passes it, with three captured objects, to one
 * of two static methods on xa0.
 */
public final class ResponseCallback implements yads.xd1 {

    public final yads.re target;
    public final yads.yv0 source;
    public final yads.ia0 data;
    public final byte kind;

    public ResponseCallback(yads.re target, yads.yv0 source, yads.ia0 data, byte kind) {
        this.kind = kind;
        this.target = target;
        this.source = source;
        this.data = data;
    }

    @Override
    public final void invoke(Object value) {
        byte kind = this.kind;
        yads.te event;
        yads.re target;
        yads.yv0 source;
        yads.ia0 data;
        // Both branches load the same fields and make the same cast; only the target differs, a
        // for code 0 and b for any other code.
        switch(kind) {
            case 0:
                target = this.target;
                source = this.source;
                data = this.data;
                event = (yads.te)value;
                yads.xa0.a(target, source, data, event);
                return;
            default:
                target = this.target;
                source = this.source;
                data = this.data;
                event = (yads.te)value;
                yads.xa0.b(target, source, data, event);
        }
    }
}
